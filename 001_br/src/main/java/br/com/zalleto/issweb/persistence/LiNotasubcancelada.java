/*
 * Maps one row of LI_NOTASUBCANCELADA, which records a cancelled invoice (LiNotafiscal) and,
 * optionally, the invoice that substitutes it, together with the reason, a credit value and audit
 * stamps. The composite key sits in an embedded LiNotasubcanceladaPK, and both invoice links are
 * read through join columns that the entity never writes. The foreign-key values therefore come
 * from the key and from codSubNfeNca. Lifecycle callbacks fill the inclusion and alteration
 * stamps. Extra constructors build partly filled instances from loose values, with no lookup, for
 * read and display use.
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
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_NOTASUBCANCELADA", catalog = "", schema = "")
public class LiNotasubcancelada extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Holds company and invoice codes; the insert-only COD_EMP_NCA and COD_NFE_NCA joins below
     * reuse these columns, so changing the key is the only way to repoint the cancelled-invoice
     * link.
     */
    @EmbeddedId
    protected LiNotasubcanceladaPK liNotasubcanceladaPK;
    
    @Column(name = "DATACANCELA_NCA")
    @Temporal(TemporalType.DATE)
    private Date datacancelaNca;
    @Size(max = 4000)
    @Column(name = "DETALHEMOTIVO_NCA", length = 0)
    private String detalhemotivoNca;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_NCA", length = 30)
    private String loginIncNca;
    @Column(name = "DTA_INC_NCA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncNca;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_NCA", length = 30)
    private String loginAltNca;
    @Column(name = "DTA_ALT_NCA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltNca;
    /**
     * This column is the writable source of the substitute-invoice link, because that join marks
     * CODSUB_NFE_NCA read-only; set this number rather than liNotafiscalSub to change which
     * invoice substitutes.
     */
    @Column(name = "CODSUB_NFE_NCA")
    private Integer codSubNfeNca;
    @Column(name = "VALORCREDITO_NCA")
    private Double valorcreditoNca;
    @Column(name = "USUARIO_NCA")
    private String usuarioNca;
    @Size(max = 1)
    @Column(name = "COD_MOTIVO_NACIONAL_NCA")
    private String codMotivoNacionalNca;

    /**
     * Required link (optional = false), so a row whose company and invoice codes match no invoice
     * cannot be loaded into this field.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NCA", referencedColumnName = "COD_EMP_NFS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_NFE_NCA", referencedColumnName = "COD_NFS", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiNotafiscal liNotafiscalCanc;
    
    /**
     * Shares COD_EMP_NCA with the cancelled link, so the substitute is always looked up within the
     * same company; it is optional, and a null codSubNfeNca leaves it empty.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NCA", referencedColumnName = "COD_EMP_NFS", insertable = false, updatable = false),
        @JoinColumn(name = "CODSUB_NFE_NCA", referencedColumnName = "COD_NFS", insertable = false, updatable = false)})
    @ManyToOne()
    private LiNotafiscal liNotafiscalSub;
    
    /**
     * Not persisted; holds whatever number or date a caller pairs with the reason for display, and
     * is set only through the two-argument constructor or its setter.
     */
    @Transient
    private Object numeroOuDataCanceladaSubstituida;

    public LiNotasubcancelada() {
    }

    public LiNotasubcancelada(LiNotasubcanceladaPK liNotasubcanceladaPK) {
        this.liNotasubcanceladaPK = liNotasubcanceladaPK;
    }

    public LiNotasubcancelada(int codEmpNca, int codNfeNca) {
        this.liNotasubcanceladaPK = new LiNotasubcanceladaPK(codEmpNca, codNfeNca);
    }
    
    /**
     * Leaves the key null, so hashCode returns 0 and equals matches any other keyless instance
     * until the key getter is called or a key is set.
     */
    public LiNotasubcancelada(String motivoCancSubst, Object numeroOuData) {
        detalhemotivoNca = motivoCancSubst;
        numeroOuDataCanceladaSubstituida = numeroOuData;
    }
    
    /**
     * Builds a detached LiNotafiscal from the number, issue date and status; the entity manager
     * does not track that object, and it carries no key of its own.
     */
    public LiNotasubcancelada(int codEmpNca, int codNfeNca, Double valorcredito, Long nrnotaNfs, Date dataemissaoNfs, String statusNfs) {
        this.liNotasubcanceladaPK = new LiNotasubcanceladaPK(codEmpNca, codNfeNca);
        valorcreditoNca = valorcredito;
        liNotafiscalCanc = new LiNotafiscal(nrnotaNfs, dataemissaoNfs, statusNfs);
    }

    /**
     * Creates an empty key on first access so callers can fill its fields without a null check;
     * this also means merely reading the key assigns one to the entity.
     */
    public LiNotasubcanceladaPK getLiNotasubcanceladaPK() {
        if(liNotasubcanceladaPK==null) {
            liNotasubcanceladaPK = new LiNotasubcanceladaPK();
        }
        return liNotasubcanceladaPK;
    }

    public void setLiNotasubcanceladaPK(LiNotasubcanceladaPK liNotasubcanceladaPK) {
        this.liNotasubcanceladaPK = liNotasubcanceladaPK;
    }

    public Date getDatacancelaNca() {
        return datacancelaNca;
    }

    public void setDatacancelaNca(Date datacancelaNca) {
        this.datacancelaNca = datacancelaNca;
    }

    public String getDetalhemotivoNca() {
        return detalhemotivoNca;
    }

    public void setDetalhemotivoNca(String detalhemotivoNca) {
        this.detalhemotivoNca = detalhemotivoNca;
    }

    public String getLoginIncNca() {
        return loginIncNca;
    }

    public void setLoginIncNca(String loginIncNca) {
        this.loginIncNca = loginIncNca;
    }

    public Date getDtaIncNca() {
        return dtaIncNca;
    }

    public void setDtaIncNca(Date dtaIncNca) {
        this.dtaIncNca = dtaIncNca;
    }

    public String getLoginAltNca() {
        return loginAltNca;
    }

    public void setLoginAltNca(String loginAltNca) {
        this.loginAltNca = loginAltNca;
    }

    public Date getDtaAltNca() {
        return dtaAltNca;
    }

    public void setDtaAltNca(Date dtaAltNca) {
        this.dtaAltNca = dtaAltNca;
    }

    public Integer getCodSubNfeNca() {
        return codSubNfeNca;
    }

    public void setCodSubNfeNca(Integer codSubNfeNca) {
        this.codSubNfeNca = codSubNfeNca;
    }

    public Double getValorcreditoNca() {
        return valorcreditoNca;
    }

    public void setValorcreditoNca(Double valorcreditoNca) {
        this.valorcreditoNca = valorcreditoNca;
    }

    public LiNotafiscal getLiNotafiscalCanc() {
        return liNotafiscalCanc;
    }

    public void setLiNotafiscalCanc(LiNotafiscal liNotafiscalCanc) {
        this.liNotafiscalCanc = liNotafiscalCanc;
    }

    public LiNotafiscal getLiNotafiscalSub() {
        return liNotafiscalSub;
    }

    public void setLiNotafiscalSub(LiNotafiscal liNotafiscalSub) {
        this.liNotafiscalSub = liNotafiscalSub;
    }

    public String getUsuarioNca() {
        return usuarioNca;
    }

    public void setUsuarioNca(String usuarioNca) {
        this.usuarioNca = usuarioNca;
    }

    public String getCodMotivoNacionalNca() {
        return codMotivoNacionalNca;
    }

    public void setCodMotivoNacionalNca(String codMotivoNacionalNca) {
        this.codMotivoNacionalNca = codMotivoNacionalNca;
    }

    public Object getNumeroOuDataCanceladaSubstituida() {
        return numeroOuDataCanceladaSubstituida;
    }

    public void setNumeroOuDataCanceladaSubstituida(Object numeroOuDataCanceladaSubstituida) {
        this.numeroOuDataCanceladaSubstituida = numeroOuDataCanceladaSubstituida;
    }
    
    /**
     * Reads the field directly, not the getter, so an instance whose key was never set or read
     * hashes to 0 and one with a key hashes exactly as its key does.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liNotasubcanceladaPK != null ? liNotasubcanceladaPK.hashCode() : 0);
        return hash;
    }

    /**
     * Compares keys only: two instances with null keys are equal, and with a non-null key the
     * result is whatever LiNotasubcanceladaPK.equals returns.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiNotasubcancelada)) {
            return false;
        }
        LiNotasubcancelada other = (LiNotasubcancelada) object;
        if ((this.liNotasubcanceladaPK == null && other.liNotasubcanceladaPK != null) || (this.liNotasubcanceladaPK != null && !this.liNotasubcanceladaPK.equals(other.liNotasubcanceladaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiNotasubcancelada[ liNotasubcanceladaPK=" + liNotasubcanceladaPK + " ]";
    }

    /**
     * Goes through the lazy getter, so the value returned is never null even for a freshly
     * constructed instance.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiNotasubcanceladaPK();
    }
    
    /**
     * Runs before insert and overwrites datacancelaNca with the current date, so a cancellation
     * date set by the caller is not kept on a new row; the inclusion login is always the literal
     * ISSWEB.
     */
    @PrePersist
    public void atribuiDataInclusao() {
        setDtaIncNca(new Date());
        setDatacancelaNca(new Date());
        setLoginIncNca("ISSWEB");
    }
    
    /**
     * Runs before each update flush, refreshing the alteration timestamp and login while leaving
     * the inclusion stamps and the cancellation date unchanged.
     */
    @PreUpdate
    public void atribuiDataAlteracao() {
        setDtaAltNca(new Date());
        setLoginAltNca("ISSWEB");
    }
}
