/*
 * Maps one row of LI_CARTACORRECAO_ELETRONICA to a JPA entity keyed by the embedded two-part
 * LiCartacorrecaoEletronicaPK, with Bean Validation limits on the required columns. Scalar fields
 * carry the stored values, while the liNotafiscal relation is read through the company and note
 * columns without ever writing them. getCartaCorrecao builds a display label from numeroCce and
 * datahoraCce, and equals, hashCode and getChavePrimaria all work from the embedded key alone.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Formatacao;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_CARTACORRECAO_ELETRONICA")
public class LiCartacorrecaoEletronica extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Composite identity: equals, hashCode and getChavePrimaria depend only on this object, so it
     * should be set before the entity is placed in hash-based collections.
     */
    @EmbeddedId
    protected LiCartacorrecaoEletronicaPK liCartacorrecaoEletronicaPK;
    /**
     * COD_NFS_CCE is written only through this field, because the liNotafiscal join column with
     * the same name is read-only.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_NFS_CCE")
    private Integer codNfsCce;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_CCE")
    private int codModCce;
    /**
     * Validation rejects an empty value or one longer than 25 characters.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_CCE")
    private String cadastroCce;
    @Basic(optional = false)
    @NotNull
    @Column(name = "DATAHORA_CCE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date datahoraCce;
    @Basic(optional = false)
    @NotNull
    @Lob
    @Size(min = 1, max = 2147483647)
    @Column(name = "DESCRICAO_CCE")
    private String descricaoCce;
    @Basic(optional = false)
    @NotNull
    @Column(name = "NUMERO_CCE")
    private Integer numeroCce;
    /**
     * Must hold 3 to 30 characters. The alteration login below has only an upper limit and may be
     * null.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 3, max = 30)
    @Column(name = "LOGIN_INC_CCE")
    private String loginIncCce;
    @Basic(optional = false)
    @NotNull
    @Column(name = "DTA_INC_CCE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCce;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CCE")
    private String loginAltCce;
    @Column(name = "DTA_ALT_CCE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCce;
    @Column(name = "COD_USR_CCE")
    private Integer codUsrCce;
    /**
     * Both join columns are insertable=false and updatable=false, so assigning liNotafiscal
     * changes no stored column. The loaded note is the one whose COD_EMP_NFS and COD_NFS equal
     * COD_EMP_CCE from the key and COD_NFS_CCE from codNfsCce.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_CCE", referencedColumnName = "COD_EMP_NFS",
            insertable = false, updatable = false),
        @JoinColumn(name = "COD_NFS_CCE", referencedColumnName = "COD_NFS",
            insertable = false, updatable = false)})
    @ManyToOne
    private LiNotafiscal liNotafiscal;

    /**
     * No-argument constructor that JPA uses to instantiate rows read from the table.
     */
    public LiCartacorrecaoEletronica() {
    }

    public LiCartacorrecaoEletronica(
    		LiCartacorrecaoEletronicaPK liCartacorrecaoEletronicaPK) {
        this.liCartacorrecaoEletronicaPK = liCartacorrecaoEletronicaPK;
    }

    /**
     * Sets the key and most required values, but codNfsCce and cadastroCce stay null and must be
     * set before validation accepts the entity.
     */
    public LiCartacorrecaoEletronica(
    		LiCartacorrecaoEletronicaPK liCartacorrecaoEletronicaPK,
    		Date datahoraCce, String descricaoCce, int numeroCce,
    		String loginIncCce, Date dtaIncCce) {
        this.liCartacorrecaoEletronicaPK = liCartacorrecaoEletronicaPK;
        this.datahoraCce = datahoraCce;
        this.descricaoCce = descricaoCce;
        this.numeroCce = numeroCce;
        this.loginIncCce = loginIncCce;
        this.dtaIncCce = dtaIncCce;
    }

    /**
     * codCce is boxed into the key's Integer field.
     */
    public LiCartacorrecaoEletronica(int codEmpCce, int codCce) {
        this.liCartacorrecaoEletronicaPK = new LiCartacorrecaoEletronicaPK(codEmpCce, codCce);
    }

    public LiCartacorrecaoEletronicaPK getLiCartacorrecaoEletronicaPK() {
        return liCartacorrecaoEletronicaPK;
    }

    public void setLiCartacorrecaoEletronicaPK(
    		LiCartacorrecaoEletronicaPK liCartacorrecaoEletronicaPK) {
        this.liCartacorrecaoEletronicaPK = liCartacorrecaoEletronicaPK;
    }

    public Integer getCodNfsCce() {
        return codNfsCce;
    }

    public void setCodNfsCce(Integer codNfsCce) {
        this.codNfsCce = codNfsCce;
    }

    public Date getDatahoraCce() {
        return datahoraCce;
    }

    public void setDatahoraCce(Date datahoraCce) {
        this.datahoraCce = datahoraCce;
    }

    public String getDescricaoCce() {
        return descricaoCce;
    }

    public void setDescricaoCce(String descricaoCce) {
        this.descricaoCce = descricaoCce;
    }

    public Integer getNumeroCce() {
        return numeroCce;
    }

    public void setNumeroCce(Integer numeroCce) {
        this.numeroCce = numeroCce;
    }

    public String getLoginIncCce() {
        return loginIncCce;
    }

    public void setLoginIncCce(String loginIncCce) {
        this.loginIncCce = loginIncCce;
    }

    public int getCodModCce() {
        return codModCce;
    }

    public void setCodModCce(int codModCce) {
        this.codModCce = codModCce;
    }

    public String getCadastroCce() {
        return cadastroCce;
    }

    public void setCadastroCce(String cadastroCce) {
        this.cadastroCce = cadastroCce;
    }

    public Date getDtaIncCce() {
        return dtaIncCce;
    }

    public void setDtaIncCce(Date dtaIncCce) {
        this.dtaIncCce = dtaIncCce;
    }

    public String getLoginAltCce() {
        return loginAltCce;
    }

    public void setLoginAltCce(String loginAltCce) {
        this.loginAltCce = loginAltCce;
    }

    public Date getDtaAltCce() {
        return dtaAltCce;
    }

    public void setDtaAltCce(Date dtaAltCce) {
        this.dtaAltCce = dtaAltCce;
    }

    public Integer getCodUsrCce() {
        return codUsrCce;
    }

    public void setCodUsrCce(Integer codUsrCce) {
        this.codUsrCce = codUsrCce;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }
	
    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    /**
     * Requires numeroCce to be non-null, since toString is called on it. For numeroCce 5 the text
     * starts with "Carta Correção nº 5 anexada em " and ends with datahoraCce formatted using the
     * day/month/year hour:minute:second pattern.
     */
    public String getCartaCorrecao() {
        return new StringBuilder("Carta Correção nº ")
            .append(getNumeroCce().toString())
            .append(" anexada em ")
            .append(Formatacao.getDataHoraFormatada(getDatahoraCce(), "dd/MM/yyyy HH:mm:ss"))
            .toString();
    }

    /**
     * A null key hashes to 0, which matches equals treating two key-less instances as equal.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liCartacorrecaoEletronicaPK != null ? liCartacorrecaoEletronicaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof lets a subclass instance compare equal to this class, unlike the getClass
        // check in the key class.
        if (!(object instanceof LiCartacorrecaoEletronica)) {
            return false;
        }
        LiCartacorrecaoEletronica other = (LiCartacorrecaoEletronica) object;
        if ((this.liCartacorrecaoEletronicaPK == null && other.liCartacorrecaoEletronicaPK != null)
                || (this.liCartacorrecaoEletronicaPK != null && !this.liCartacorrecaoEletronicaPK.equals(other.liCartacorrecaoEletronicaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCartacorrecaoEletronica[ liCartacorrecaoEletronicaPK="
                + liCartacorrecaoEletronicaPK + " ]";
    }

    /**
     * Hands the embedded key to callers that work with the generic primary key object.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiCartacorrecaoEletronicaPK();
    }
}
