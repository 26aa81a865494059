/*
 * Maps one row of GR_REL_RECEITAS, identified by the three-part GrRelReceitasPK of company code,
 * receita code and type text, together with a one-character value and audit fields. Identity in
 * equals and hashCode rests entirely on that key. JPA lifecycle callbacks stamp the insertion and
 * alteration audit columns just before the provider writes the row.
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
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_REL_RECEITAS", catalog = "", schema = "")
public class GrRelReceitas implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Key object held by this entity; replacing or mutating it after the entity is placed in a
     * hash-based collection changes its hash.
     */
    @EmbeddedId
    protected GrRelReceitasPK grRelReceitasPK;
    /**
     * At most one character; Bean Validation rejects longer strings when validation runs.
     */
    @Size(max = 1)
    @Column(name = "SAIRZERADA_RRC", length = 1)
    private String sairzeradaRrc;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_RRC", length = 30)
    private String loginIncRrc;
    @Column(name = "DTA_INC_RRC")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaIncRrc;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_RRC", length = 30)
    private String loginAltRrc;
    @Column(name = "DTA_ALT_RRC")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaAltRrc;

    public GrRelReceitas() {
    }

    public GrRelReceitas(GrRelReceitasPK grRelReceitasPK) {
        this.grRelReceitasPK = grRelReceitasPK;
    }

    /**
     * Convenience constructor that builds the composite key in one step from its three parts.
     */
    public GrRelReceitas(int codEmpRrc, int codRecRrc, String tpRrc) {
        this.grRelReceitasPK = new GrRelReceitasPK(codEmpRrc, codRecRrc, tpRrc);
    }

    public GrRelReceitasPK getGrRelReceitasPK() {
        return grRelReceitasPK;
    }

    public void setGrRelReceitasPK(GrRelReceitasPK grRelReceitasPK) {
        this.grRelReceitasPK = grRelReceitasPK;
    }

    public String getSairzeradaRrc() {
        return sairzeradaRrc;
    }

    public void setSairzeradaRrc(String sairzeradaRrc) {
        this.sairzeradaRrc = sairzeradaRrc;
    }

    public String getLoginIncRrc() {
        return loginIncRrc;
    }

    public void setLoginIncRrc(String loginIncRrc) {
        this.loginIncRrc = loginIncRrc;
    }

    public Date getDtaIncRrc() {
        return dtaIncRrc;
    }

    public void setDtaIncRrc(Date dtaIncRrc) {
        this.dtaIncRrc = dtaIncRrc;
    }

    public String getLoginAltRrc() {
        return loginAltRrc;
    }

    public void setLoginAltRrc(String loginAltRrc) {
        this.loginAltRrc = loginAltRrc;
    }

    public Date getDtaAltRrc() {
        return dtaAltRrc;
    }

    public void setDtaAltRrc(Date dtaAltRrc) {
        this.dtaAltRrc = dtaAltRrc;
    }

    @Override
    public int hashCode() {
        // The hash is the key's hash, or 0 when the key is null.
        int hash = 0;
        hash += (grRelReceitasPK != null ? grRelReceitasPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrRelReceitas)) {
            return false;
        }
        GrRelReceitas other = (GrRelReceitas) object;
        // Two instances with null keys compare equal, and a null key never equals a non-null one;
        // otherwise the decision goes to GrRelReceitasPK.equals.
        if ((this.grRelReceitasPK == null && other.grRelReceitasPK != null) || (this.grRelReceitasPK != null && !this.grRelReceitasPK.equals(other.grRelReceitasPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrRelReceitas[ grRelReceitasPK=" + grRelReceitasPK + " ]";
    }

    /**
     * Called by the provider before insert; it overwrites any inclusion date or login the caller
     * set, recording the current time and the fixed login ISSWEB.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncRrc(new Date());
        this.setLoginIncRrc("ISSWEB");
    }

    /**
     * Runs before each update is flushed, so the alteration fields hold the time of the last write
     * rather than values the caller assigned; the inclusion fields are left untouched.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltRrc(new Date());
        this.setLoginAltRrc("ISSWEB");
    }
}
