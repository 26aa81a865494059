/*
 * Maps a FI_RECPRINCIPAL row to a JPA entity keyed by FiRecprincipalPK, which its convenience
 * constructor builds from three ints. The row also carries text columns, a one-character column,
 * an optional Integer and audit fields. Unlike FiReceitas, it implements Serializable directly
 * rather than extending POJOGenerico, so it offers no getChavePrimaria. Equality and hashing rest
 * on the key alone, and the lifecycle callbacks stamp the audit columns with the current time and
 * a fixed login on insert and update.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_RECPRINCIPAL", catalog = "", schema = "")
public class FiRecprincipal implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Sole input of equals and hashCode; keep it stable while the entity sits in a hash-based
     * collection.
     */
    @EmbeddedId
    protected FiRecprincipalPK fiRecprincipalPK;
    @Column(name = "FUNANO_REP", length = 0)
    private String funanoRep;
    @Column(name = "FUNFIVIDA_REP", length = 0)
    private String funfividaRep;
    /**
     * Bean Validation caps this at 60 characters, matching the declared column length.
     */
    @Size(max = 60)
    @Column(name = "DESCRICAO_REP", length = 60)
    private String descricaoRep;
    @Size(max = 40)
    @Column(name = "AGRUPAMENTO_REP", length = 40)
    private String agrupamentoRep;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_REP", length = 30)
    private String loginIncRep;
    /**
     * TIMESTAMP keeps both the date and the time of day; set by atualizarDataInclusao.
     */
    @Column(name = "DTA_INC_REP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncRep;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_REP", length = 30)
    private String loginAltRep;
    @Column(name = "DTA_ALT_REP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltRep;
    /**
     * At most one character, both by validation and by the declared column length.
     */
    @Size(max = 1)
    @Column(name = "VINCPARCELAMENTO_REP",length = 1)
    private String vincparcelamentoRep;
    /**
     * Integer wrapper, so an absent value stays null instead of 0.
     */
    @Column(name = "CODPARCE_REP")
    private Integer codparceRep;

    /**
     * Needed by JPA for loading rows; it leaves the key null.
     */
    public FiRecprincipal() {
    }

    public FiRecprincipal(FiRecprincipalPK fiRecprincipalPK) {
        this.fiRecprincipalPK = fiRecprincipalPK;
    }

    /**
     * Sets only the key and the description; everything else, audit fields included, waits for the
     * callbacks or setters.
     */
    public FiRecprincipal(int codEmpRep, int codModRep, int codRep, String descricao) {
        this.fiRecprincipalPK = new FiRecprincipalPK(codEmpRep, codModRep, codRep);
        this.descricaoRep = descricao;
    }

    public FiRecprincipalPK getFiRecprincipalPK() {
        return fiRecprincipalPK;
    }

    public void setFiRecprincipalPK(FiRecprincipalPK fiRecprincipalPK) {
        this.fiRecprincipalPK = fiRecprincipalPK;
    }

    public String getFunanoRep() {
        return funanoRep;
    }

    public void setFunanoRep(String funanoRep) {
        this.funanoRep = funanoRep;
    }

    public String getFunfividaRep() {
        return funfividaRep;
    }

    public void setFunfividaRep(String funfividaRep) {
        this.funfividaRep = funfividaRep;
    }

    public String getDescricaoRep() {
        return descricaoRep;
    }

    public void setDescricaoRep(String descricaoRep) {
        this.descricaoRep = descricaoRep;
    }

    public String getAgrupamentoRep() {
        return agrupamentoRep;
    }

    public void setAgrupamentoRep(String agrupamentoRep) {
        this.agrupamentoRep = agrupamentoRep;
    }

    public String getLoginIncRep() {
        return loginIncRep;
    }

    public void setLoginIncRep(String loginIncRep) {
        this.loginIncRep = loginIncRep;
    }

    public Date getDtaIncRep() {
        return dtaIncRep;
    }

    public void setDtaIncRep(Date dtaIncRep) {
        this.dtaIncRep = dtaIncRep;
    }

    public String getLoginAltRep() {
        return loginAltRep;
    }

    public void setLoginAltRep(String loginAltRep) {
        this.loginAltRep = loginAltRep;
    }

    public Date getDtaAltRep() {
        return dtaAltRep;
    }

    public void setDtaAltRep(Date dtaAltRep) {
        this.dtaAltRep = dtaAltRep;
    }

    public String getVincparcelamentoRep() {
        return vincparcelamentoRep;
    }

    public void setVincparcelamentoRep(String vincparcelamentoRep) {
        this.vincparcelamentoRep = vincparcelamentoRep;
    }

    public Integer getCodparceRep() {
        return codparceRep;
    }

    public void setCodparceRep(Integer codparceRep) {
        this.codparceRep = codparceRep;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key, and yields 0 when the key is null.
        hash += (fiRecprincipalPK != null ? fiRecprincipalPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiRecprincipal)) {
            return false;
        }
        FiRecprincipal other = (FiRecprincipal) object;
        // Two instances with null keys count as equal, and non-key columns such as descricaoRep
        // never affect the result.
        if ((this.fiRecprincipalPK == null && other.fiRecprincipalPK != null) || (this.fiRecprincipalPK != null && !this.fiRecprincipalPK.equals(other.fiRecprincipalPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiRecprincipal[ fiRecprincipalPK=" + fiRecprincipalPK + " ]";
    }

    @PrePersist
    public void atualizarDataInclusao() {
        // Before insert, overwrites any inclusion date and login the caller supplied; the
        // alteration fields stay null until an update.
        this.setDtaIncRep(new Date());
        this.setLoginIncRep("ISSWEB");
    }

    @PreUpdate
    public void atualizarDataAlteracao() {
        // Before each update, restamps the alteration fields; the inclusion fields keep their
        // stored values.
        this.setDtaAltRep(new Date());
        this.setLoginAltRep("ISSWEB");
    }
}
