/*
 * Maps table LI_CANCELADACREDITO, keyed by the embedded LiCanceladacreditoPK, to a credit row that
 * refers to an LiGuiasiss record and, through nullable codes, to LiNotasubcancelada and
 * LiCreditoManual records. All three associations reuse COD_EMP_NCC and are read-only, so the code
 * fields and the key decide which rows they load. Two transient fields carry working values
 * between callers and are never stored. The lifecycle callbacks set the inclusion or alteration
 * timestamp on every write and fill in the matching login with a fixed literal only when none was
 * supplied.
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_CANCELADACREDITO", catalog = "", schema = "")
public class LiCanceladacredito extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected LiCanceladacreditoPK liCanceladacreditoPK;

    /**
     * Nullable code; together with COD_EMP_NCC it selects the LiNotasubcancelada row.
     */
    @Column(name = "COD_NFE_NCC")
    private Integer codNfeNcc;
    @Column(name = "COD_CMN_NCC")
    private Integer codCmnNcc;
    /**
     * A primitive int, so it defaults to 0 rather than null. Together with COD_EMP_NCC it selects
     * the LiGuiasiss row loaded by the mandatory join.
     */
    @NotNull
    @Column(name = "COD_GIS_NCC", nullable = false)
    private int codGisNcc;
    @Column(name = "VALORCREDITADO_NCC", precision = 15, scale = 15)
    private Double valorcreditadoNcc;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_NCC", length = 30)
    private String loginIncNcc;
    @Column(name = "DTA_INC_NCC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncNcc;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_NCC", length = 30)
    private String loginAltNcc;
    @Column(name = "DTA_ALT_NCC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltNcc;

    /**
     * Mandatory association, read-only like the others: COD_EMP_NCC comes from the embedded key
     * and COD_GIS_NCC from codGisNcc.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NCC", referencedColumnName = "COD_EMP_GIS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_GIS_NCC", referencedColumnName = "COD_GIS", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiGuiasiss liGuiasiss;

    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NCC", referencedColumnName = "COD_EMP_NCA", insertable = false, updatable = false),
        @JoinColumn(name = "COD_NFE_NCC", referencedColumnName = "COD_NFE_NCA", insertable = false, updatable = false)})
    @ManyToOne
    private LiNotasubcancelada liNotasubcancelada;

    /**
     * Keyed by COD_EMP_NCC and codCmnNcc; the same key column feeds all three joins, so each
     * joined row shares the key's COD_EMP_NCC value.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NCC", referencedColumnName = "COD_EMP_CMN", insertable = false, updatable = false),
        @JoinColumn(name = "COD_CMN_NCC", referencedColumnName = "COD_CMN", insertable = false, updatable = false)})
    @ManyToOne
    private LiCreditoManual liCreditoManual;

    /**
     * Transient: held only in memory, lost when the entity is reloaded, and ignored by equals and
     * hashCode.
     */
    @Transient
    private Double novoValorCreditoMesmaNotaSubCan;
    @Transient
    private Boolean usouCredito;

    public LiCanceladacredito() {
    }

    public LiCanceladacredito(LiCanceladacreditoPK liCanceladacreditoPK) {
        this.liCanceladacreditoPK = liCanceladacreditoPK;
    }

    /**
     * Builds the embedded key from its two parts, so (3, 42) gives a key whose toString shows
     * codEmpNcc=3, codNcc=42.
     */
    public LiCanceladacredito(int codEmpNcc, int codNcc) {
        this.liCanceladacreditoPK = new LiCanceladacreditoPK(codEmpNcc, codNcc);
    }

    public LiCanceladacreditoPK getLiCanceladacreditoPK() {
        return liCanceladacreditoPK;
    }

    public void setLiCanceladacreditoPK(LiCanceladacreditoPK liCanceladacreditoPK) {
        this.liCanceladacreditoPK = liCanceladacreditoPK;
    }

    public Integer getCodNfeNcc() {
        return codNfeNcc;
    }

    public void setCodNfeNcc(Integer codNfeNcc) {
        this.codNfeNcc = codNfeNcc;
    }

    public Double getValorcreditadoNcc() {
        // A null value is read back as 0.0, so callers can add credited values without a null
        // check, but the field and the column can still hold null.
        return this.valorcreditadoNcc == null ? 0D : valorcreditadoNcc;
    }

    public void setValorcreditadoNcc(Double valorcreditadoNcc) {
        this.valorcreditadoNcc = valorcreditadoNcc;
    }

    public String getLoginIncNcc() {
        return loginIncNcc;
    }

    public void setLoginIncNcc(String loginIncNcc) {
        this.loginIncNcc = loginIncNcc;
    }

    public Date getDtaIncNcc() {
        return dtaIncNcc;
    }

    public void setDtaIncNcc(Date dtaIncNcc) {
        this.dtaIncNcc = dtaIncNcc;
    }

    public String getLoginAltNcc() {
        return loginAltNcc;
    }

    public void setLoginAltNcc(String loginAltNcc) {
        this.loginAltNcc = loginAltNcc;
    }

    public Date getDtaAltNcc() {
        return dtaAltNcc;
    }

    public void setDtaAltNcc(Date dtaAltNcc) {
        this.dtaAltNcc = dtaAltNcc;
    }

    public int getCodGisNcc() {
        return codGisNcc;
    }

    public void setCodGisNcc(int codGisNcc) {
        this.codGisNcc = codGisNcc;
    }

    public Integer getCodCmnNcc() {
        return codCmnNcc;
    }

    public void setCodCmnNcc(Integer codCmnNcc) {
        this.codCmnNcc = codCmnNcc;
    }

    public LiCreditoManual getLiCreditoManual() {
        return liCreditoManual;
    }

    public void setLiCreditoManual(LiCreditoManual liCreditoManual) {
        this.liCreditoManual = liCreditoManual;
    }

    public LiGuiasiss getLiGuiasiss() {
        return liGuiasiss;
    }

    public void setLiGuiasiss(LiGuiasiss liGuiasiss) {
        this.liGuiasiss = liGuiasiss;
    }

    public LiNotasubcancelada getLiNotasubcancelada() {
        return liNotasubcancelada;
    }

    public void setLiNotasubcancelada(LiNotasubcancelada liNotasubcancelada) {
        this.liNotasubcancelada = liNotasubcancelada;
    }

    public Double getNovoValorCreditoMesmaNotaSubCan() {
        return novoValorCreditoMesmaNotaSubCan;
    }

    public void setNovoValorCreditoMesmaNotaSubCan(Double novoValorCreditoMesmaNotaSubCan) {
        this.novoValorCreditoMesmaNotaSubCan = novoValorCreditoMesmaNotaSubCan;
    }

    public Boolean getUsouCredito() {
        return usouCredito;
    }

    public void setUsouCredito(Boolean usouCredito) {
        this.usouCredito = usouCredito;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's sum-based hash, so key (10, 5) hashes to 15; an entity without a
        // key hashes to 0.
        hash += (liCanceladacreditoPK != null ? liCanceladacreditoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiCanceladacredito)) {
            return false;
        }
        LiCanceladacredito other = (LiCanceladacredito) object;
        // Two entities without a key are equal to each other; once a key is set, equality is
        // exactly key equality.
        if ((this.liCanceladacreditoPK == null && other.liCanceladacreditoPK != null) || (this.liCanceladacreditoPK != null && !this.liCanceladacreditoPK.equals(other.liCanceladacreditoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCanceladacredito[ liCanceladacreditoPK=" + liCanceladacreditoPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return this.getLiCanceladacreditoPK();
    }

    /**
     * Runs before INSERT: the inclusion date is always replaced by the current time, while a
     * non-empty login already set is kept and only a null or empty one becomes ISSWEB.
     */
    @PrePersist
    public void insercao() {
        this.setDtaIncNcc(new Date());

        if (this.getLoginIncNcc() == null || this.getLoginIncNcc().isEmpty()) {
            this.setLoginIncNcc("ISSWEB");
        }
    }

    /**
     * Runs before an UPDATE is flushed and follows the same rule. loginAltNcc is not cleared after
     * the write, so a login set for one update stays and keeps the default from being applied on
     * later updates of the same instance.
     */
    @PreUpdate
    public void atualizacao() {
        this.setDtaAltNcc(new Date());
        if (this.getLoginAltNcc() == null || this.getLoginAltNcc().isEmpty()) {
            this.setLoginAltNcc("ISSWEB");
        }
    }

}
