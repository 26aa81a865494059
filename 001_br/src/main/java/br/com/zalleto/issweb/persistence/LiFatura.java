/*
 * Maps one LI_FATURA row, which belongs to an LiNotafiscal, as a JPA entity whose id is the
 * embedded three-part LiFaturaPK. The key's company and note codes are the same columns the note
 * join uses, so the note association is read-only and the link is written only through the key.
 * Lifecycle callbacks fill the inclusion date and login before the first insert, and the change
 * date and login before each update, so callers need not set these audit columns. Identity,
 * hashing and getChavePrimaria all rest on the embedded key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_FATURA", catalog = "", schema = "")
public class LiFatura extends POJOGenerico implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Composite id. Its COD_EMP_FNO and COD_NFS_FNO columns are also the join columns to the note
     * below, so setting the key is what links this row to its LiNotafiscal.
     */
    @EmbeddedId
    protected LiFaturaPK liFaturaPK;
    @Column(name = "DATAVENCI_FNO")
    @Temporal(TemporalType.DATE)
    private Date datavenciFno;
    /**
     * Bean validation rejects values longer than one character.
     */
    @Size(max = 1)
    @Column(name = "TIPOPAGAMENTO_FNO")
    private String tipopagamentoFno;
    @Size(max = 25)
    @Column(name = "NUMERO_FNO")
    private String numeroFno;
    @Column(name = "VALOR_FNO")
    private Double valorFno;
    @Size(max = 256)
    @Column(name = "OBS_FNO")
    private String obsFno;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_FNO")
    private String loginIncFno;
    @Column(name = "DTA_INC_FNO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncFno;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_FNO")
    private String loginAltFno;
    @Column(name = "DTA_ALT_FNO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltFno;
    /**
     * Both join columns are insertable=false and updatable=false, so assigning a different
     * LiNotafiscal never changes the stored row; the link comes from liFaturaPK. With
     * optional=false, the provider treats the note as always present.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_FNO", referencedColumnName = "COD_EMP_NFS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_NFS_FNO", referencedColumnName = "COD_NFS", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiNotafiscal liNotafiscal;

    public LiFatura() {
    }

    public LiFatura(LiFaturaPK liFaturaPK) {
        this.liFaturaPK = liFaturaPK;
    }

    public LiFatura(int codEmpFno, int codFno, int codNfsFno) {
        this.liFaturaPK = new LiFaturaPK(codEmpFno, codFno, codNfsFno);
    }

    /**
     * Sets the key and the descriptive fields; the change audit fields and the note stay null. The
     * inclusion date and user given here are replaced by atualizarDataInclusao when the entity is
     * first persisted.
     */
    public LiFatura(int codEmpFno, int codFno, int codNfsFno, Date dataVencimento, Date dataInclusao, String usuarioInclusao,
            String numero, String obs, String tipoPagamento, Double valor) {
        this.liFaturaPK = new LiFaturaPK(codEmpFno, codFno, codNfsFno);
        this.datavenciFno = dataVencimento;
        this.dtaIncFno = dataInclusao;
        this.loginIncFno = usuarioInclusao;
        this.numeroFno = numero;
        this.obsFno = obs;
        this.tipopagamentoFno = tipoPagamento;
        this.valorFno = valor;
    }

    /**
     * When no key was set, this creates an all-zero key on first access and keeps it. As a result,
     * this getter and getChavePrimaria never return null.
     */
    public LiFaturaPK getLiFaturaPK() {
        if (this.liFaturaPK == null) {
            this.liFaturaPK = new LiFaturaPK();
        }
        return liFaturaPK;
    }

    public void setLiFaturaPK(LiFaturaPK liFaturaPK) {
        this.liFaturaPK = liFaturaPK;
    }

    public Date getDatavenciFno() {
        return datavenciFno;
    }

    public void setDatavenciFno(Date datavenciFno) {
        this.datavenciFno = datavenciFno;
    }

    public String getTipopagamentoFno() {
        return tipopagamentoFno;
    }

    public void setTipopagamentoFno(String tipopagamentoFno) {
        this.tipopagamentoFno = tipopagamentoFno;
    }

    public String getNumeroFno() {
        return numeroFno;
    }

    public void setNumeroFno(String numeroFno) {
        this.numeroFno = numeroFno;
    }

    /**
     * A null amount reads as 0.0, so callers summing values need no null check. The field itself
     * stays null, and since mapping is on the fields, the provider still stores null unless a
     * value is set.
     */
    public Double getValorFno() {
        if (this.valorFno == null) {
            return 0.0;
        }
        return valorFno;
    }

    public void setValorFno(Double valorFno) {
        this.valorFno = valorFno;
    }

    public String getObsFno() {
        return obsFno;
    }

    public void setObsFno(String obsFno) {
        this.obsFno = obsFno;
    }

    public String getLoginIncFno() {
        return loginIncFno;
    }

    public void setLoginIncFno(String loginIncFno) {
        this.loginIncFno = loginIncFno;
    }

    public Date getDtaIncFno() {
        return dtaIncFno;
    }

    public void setDtaIncFno(Date dtaIncFno) {
        this.dtaIncFno = dtaIncFno;
    }

    public String getLoginAltFno() {
        return loginAltFno;
    }

    public void setLoginAltFno(String loginAltFno) {
        this.loginAltFno = loginAltFno;
    }

    public Date getDtaAltFno() {
        return dtaAltFno;
    }

    public void setDtaAltFno(Date dtaAltFno) {
        this.dtaAltFno = dtaAltFno;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    /**
     * The hash comes only from the key, matching equals, and is 0 with no key. The field is read
     * directly, so this does not trigger the lazy key creation in getLiFaturaPK.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liFaturaPK != null ? liFaturaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiFatura)) {
            return false;
        }
        LiFatura other = (LiFatura) object;
        // Instances are equal when their keys are equal or when both keys are null. The other
        // object's key is read from its field, not through the lazy getter.
        if ((this.liFaturaPK == null && other.liFaturaPK != null) || (this.liFaturaPK != null && !this.liFaturaPK.equals(other.liFaturaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiFatura[ liFaturaPK=" + liFaturaPK + " ]";
    }

    /**
     * Goes through the getter, so a missing key is replaced by an all-zero one instead of
     * returning null.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiFaturaPK();
    }

    /**
     * Runs before the first insert and overwrites any inclusion date and login already on the
     * object with the current time and the fixed login ISSWEB.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncFno(new Date());
        setLoginIncFno("ISSWEB");
    }

    /**
     * Runs before each update the provider flushes, replacing the change date and login; the
     * inclusion fields keep their values.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltFno(new Date());
        setLoginAltFno("ISSWEB");
    }

}
