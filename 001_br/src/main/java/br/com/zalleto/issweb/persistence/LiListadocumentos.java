/*
 * JPA entity for table LI_LISTADOCUMENTOS, identified by the two-int embedded key
 * LiListadocumentosPK. It holds a description marked non-optional, a type string and audit columns
 * for insertion and change. The @PrePersist and @PreUpdate callbacks fill those audit columns with
 * the current time and the login ISSWEB. equals and hashCode consider only the key, so instances
 * with equal keys are equal regardless of description or type.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "LI_LISTADOCUMENTOS", catalog = "", schema = "")

public class LiListadocumentos implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiListadocumentosPK liListadocumentosPK;
    /**
     * Marked non-optional for the persistence provider, yet only the key-and-description
     * constructor sets it; the other constructors leave it null until setDescricaoLdo is called.
     */
    @Basic(optional = false)
    @Column(name = "DESCRICAO_LDO")
    private String descricaoLdo;
    @Column(name = "TP_LDO")
    private String tpLdo;
    @Column(name = "LOGIN_INC_LDO")
    private String loginIncLdo;
    @Column(name = "DTA_INC_LDO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLdo;
    @Column(name = "LOGIN_ALT_LDO")
    private String loginAltLdo;
    @Column(name = "DTA_ALT_LDO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltLdo;

    public LiListadocumentos() {
    }

    /**
     * Holds the given key object itself, so changes made through the caller's reference alter this
     * entity's identity.
     */
    public LiListadocumentos(LiListadocumentosPK liListadocumentosPK) {
        this.liListadocumentosPK = liListadocumentosPK;
    }

    public LiListadocumentos(LiListadocumentosPK liListadocumentosPK, String descricaoLdo) {
        this.liListadocumentosPK = liListadocumentosPK;
        this.descricaoLdo = descricaoLdo;
    }

    /**
     * Creates a new key with codEmpLdo first and codLdo second.
     */
    public LiListadocumentos(int codEmpLdo, int codLdo) {
        this.liListadocumentosPK = new LiListadocumentosPK(codEmpLdo, codLdo);
    }

    public LiListadocumentosPK getLiListadocumentosPK() {
        return liListadocumentosPK;
    }

    public void setLiListadocumentosPK(LiListadocumentosPK liListadocumentosPK) {
        this.liListadocumentosPK = liListadocumentosPK;
    }

    public String getDescricaoLdo() {
        return descricaoLdo;
    }

    public void setDescricaoLdo(String descricaoLdo) {
        this.descricaoLdo = descricaoLdo;
    }

    public String getTpLdo() {
        return tpLdo;
    }

    public void setTpLdo(String tpLdo) {
        this.tpLdo = tpLdo;
    }

    public String getLoginIncLdo() {
        return loginIncLdo;
    }

    public void setLoginIncLdo(String loginIncLdo) {
        this.loginIncLdo = loginIncLdo;
    }

    public Date getDtaIncLdo() {
        return dtaIncLdo;
    }

    public void setDtaIncLdo(Date dtaIncLdo) {
        this.dtaIncLdo = dtaIncLdo;
    }

    public String getLoginAltLdo() {
        return loginAltLdo;
    }

    public void setLoginAltLdo(String loginAltLdo) {
        this.loginAltLdo = loginAltLdo;
    }

    public Date getDtaAltLdo() {
        return dtaAltLdo;
    }

    public void setDtaAltLdo(Date dtaAltLdo) {
        this.dtaAltLdo = dtaAltLdo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key adds 0, so every keyless instance hashes to 0.
        hash += (liListadocumentosPK != null ? liListadocumentosPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiListadocumentos)) {
            return false;
        }
        LiListadocumentos other = (LiListadocumentos) object;
        // Fails only when just this key is null or when this key differs; two keyless instances
        // are equal, and a keyless one never equals a keyed one.
        if ((this.liListadocumentosPK == null && other.liListadocumentosPK != null) || (this.liListadocumentosPK != null && !this.liListadocumentosPK.equals(other.liListadocumentosPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiListadocumentos[ liListadocumentosPK=" + liListadocumentosPK + " ]";
    }

    /**
     * Runs before insert, replacing any inclusion date or login a caller assigned.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncLdo(new Date());
        this.setLoginIncLdo("ISSWEB");
    }

    /**
     * Runs before an update is written and sets only the change columns, keeping the values stored
     * at insert.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltLdo(new Date());
        this.setLoginAltLdo("ISSWEB");
    }
    
}
