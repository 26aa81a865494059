/*
 * Maps one row of LI_USUARIOCADCNAE, keyed by company, user and a string code in
 * LiUsuariocadcnaePK. Its data columns are a principal marker and a one-character release flag. It
 * extends POJOGenerico and returns its embedded key from getChavePrimaria. JPA callbacks set the
 * inclusion timestamp and login before insert and the alteration pair before update, replacing any
 * caller values.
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
@Table(name = "LI_USUARIOCADCNAE", catalog = "", schema = "")
public class LiUsuariocadcnae extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Only this key takes part in equals, hashCode and getChavePrimaria.
     */
    @EmbeddedId
    protected LiUsuariocadcnaePK liUsuariocadcnaePK;
    /**
     * Marker column with no size constraint, unlike liberadoUcn.
     */
    @Column(name = "PRINCIPAL_UCN")
    private String principalUcn;
    /**
     * Filled by atualizarDataInclusao before insert.
     */
    @Column(name = "LOGIN_INC_UCN")
    private String loginIncUcn;
    @Column(name = "DTA_INC_UCN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncUcn;
    /**
     * Filled by atualizarDataAlteracao before each update.
     */
    @Column(name = "LOGIN_ALT_UCN")
    private String loginAltUcn;
    @Column(name = "DTA_ALT_UCN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltUcn;
    /**
     * One-character flag, limited by bean validation.
     */
    @Size(max = 1)
    @Column(name = "LIBERADO_UCN")
    private String liberadoUcn;
    

    public LiUsuariocadcnae() {
    }

    public LiUsuariocadcnae(LiUsuariocadcnaePK liUsuariocadcnaePK) {
        this.liUsuariocadcnaePK = liUsuariocadcnaePK;
    }

    /**
     * Builds the three-part key; the data columns stay null until set.
     */
    public LiUsuariocadcnae(int codEmpUcn, int codUsrUcn, String codCnaUcn) {
        this.liUsuariocadcnaePK = new LiUsuariocadcnaePK(codEmpUcn, codUsrUcn, codCnaUcn);
    }

    public LiUsuariocadcnaePK getLiUsuariocadcnaePK() {
        return liUsuariocadcnaePK;
    }

    public void setLiUsuariocadcnaePK(LiUsuariocadcnaePK liUsuariocadcnaePK) {
        this.liUsuariocadcnaePK = liUsuariocadcnaePK;
    }

    public String getPrincipalUcn() {
        return principalUcn;
    }

    public void setPrincipalUcn(String principalUcn) {
        this.principalUcn = principalUcn;
    }

    public String getLoginIncUcn() {
        return loginIncUcn;
    }

    public void setLoginIncUcn(String loginIncUcn) {
        this.loginIncUcn = loginIncUcn;
    }

    public Date getDtaIncUcn() {
        return dtaIncUcn;
    }

    public void setDtaIncUcn(Date dtaIncUcn) {
        this.dtaIncUcn = dtaIncUcn;
    }

    public String getLoginAltUcn() {
        return loginAltUcn;
    }

    public void setLoginAltUcn(String loginAltUcn) {
        this.loginAltUcn = loginAltUcn;
    }

    public Date getDtaAltUcn() {
        return dtaAltUcn;
    }

    public void setDtaAltUcn(Date dtaAltUcn) {
        this.dtaAltUcn = dtaAltUcn;
    }

    public String getLiberadoUcn() {
        return liberadoUcn;
    }

    public void setLiberadoUcn(String liberadoUcn) {
        this.liberadoUcn = liberadoUcn;
    }

    @Override
    public int hashCode() {
        // Delegates to the key's hash; a null key gives 0.
        int hash = 0;
        hash += (liUsuariocadcnaePK != null ? liUsuariocadcnaePK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiUsuariocadcnae)) {
            return false;
        }
        LiUsuariocadcnae other = (LiUsuariocadcnae) object;
        if ((this.liUsuariocadcnaePK == null && other.liUsuariocadcnaePK != null) || (this.liUsuariocadcnaePK != null && !this.liUsuariocadcnaePK.equals(other.liUsuariocadcnaePK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiUsuariocadcnae[ liUsuariocadcnaePK=" + liUsuariocadcnaePK + " ]";
    }

    /**
     * Returns the key field itself, the same object the getter returns.
     */
    @Override
    public Object getChavePrimaria() {
        return this.liUsuariocadcnaePK;
    }

    /**
     * Runs before the first insert: stamps the current time and a fixed login literal.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncUcn(new Date());
        this.setLoginIncUcn("ISSWEB");
    }

    /**
     * Runs before each update, stamping the alteration pair the same way.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltUcn(new Date());
        this.setLoginAltUcn("ISSWEB");
    }
    
}
