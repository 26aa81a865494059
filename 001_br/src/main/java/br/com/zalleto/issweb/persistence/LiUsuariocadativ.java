/*
 * Maps one row of LI_USUARIOCADATIV, keyed by a company code, a user code and two string codes
 * held in LiUsuariocadativPK. Its data columns are a text code and a one-character release flag.
 * It extends POJOGenerico and exposes its key through getChavePrimaria. JPA lifecycle callbacks
 * fill the inclusion fields before insert and the alteration fields before update, so values a
 * caller sets in those four columns are replaced.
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
@Table(name = "LI_USUARIOCADATIV", catalog = "", schema = "")
public class LiUsuariocadativ extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Identity of the entity: equals, hashCode and getChavePrimaria read only this key.
     */
    @EmbeddedId
    protected LiUsuariocadativPK liUsuariocadativPK;
    @Column(name = "COD_LEI_UCA")
    private String codLeiUca;
    /**
     * Set by atualizarDataInclusao before insert, together with dtaIncUca.
     */
    @Column(name = "LOGIN_INC_UCA")
    private String loginIncUca;
    @Column(name = "DTA_INC_UCA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncUca;
    /**
     * Set by atualizarDataAlteracao before each update, together with dtaAltUca.
     */
    @Column(name = "LOGIN_ALT_UCA")
    private String loginAltUca;
    @Column(name = "DTA_ALT_UCA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltUca;
    /**
     * One-character flag, limited by bean validation.
     */
    @Size(max = 1)
    @Column(name = "LIBERADO_UCA")
    private String liberadoUca;

    public LiUsuariocadativ() {
    }

    public LiUsuariocadativ(LiUsuariocadativPK liUsuariocadativPK) {
        this.liUsuariocadativPK = liUsuariocadativPK;
    }

    /**
     * Builds the four-part key from its parts; the data columns remain null.
     */
    public LiUsuariocadativ(int codEmpUca, int codUsrUca, String codAtvUca, String codAtdUca) {
        this.liUsuariocadativPK = new LiUsuariocadativPK(codEmpUca, codUsrUca, codAtvUca, codAtdUca);
    }

    public LiUsuariocadativPK getLiUsuariocadativPK() {
        return liUsuariocadativPK;
    }

    public void setLiUsuariocadativPK(LiUsuariocadativPK liUsuariocadativPK) {
        this.liUsuariocadativPK = liUsuariocadativPK;
    }

    public String getCodLeiUca() {
        return codLeiUca;
    }

    public void setCodLeiUca(String codLeiUca) {
        this.codLeiUca = codLeiUca;
    }

    public String getLoginIncUca() {
        return loginIncUca;
    }

    public void setLoginIncUca(String loginIncUca) {
        this.loginIncUca = loginIncUca;
    }

    public Date getDtaIncUca() {
        return dtaIncUca;
    }

    public void setDtaIncUca(Date dtaIncUca) {
        this.dtaIncUca = dtaIncUca;
    }

    public String getLoginAltUca() {
        return loginAltUca;
    }

    public void setLoginAltUca(String loginAltUca) {
        this.loginAltUca = loginAltUca;
    }

    public Date getDtaAltUca() {
        return dtaAltUca;
    }

    public void setDtaAltUca(Date dtaAltUca) {
        this.dtaAltUca = dtaAltUca;
    }

    public String getLiberadoUca() {
        return liberadoUca;
    }

    public void setLiberadoUca(String liberadoUca) {
        this.liberadoUca = liberadoUca;
    }

    @Override
    public int hashCode() {
        // Delegates to the key's hash; a null key gives 0.
        int hash = 0;
        hash += (liUsuariocadativPK != null ? liUsuariocadativPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiUsuariocadativ)) {
            return false;
        }
        LiUsuariocadativ other = (LiUsuariocadativ) object;
        if ((this.liUsuariocadativPK == null && other.liUsuariocadativPK != null) || (this.liUsuariocadativPK != null && !this.liUsuariocadativPK.equals(other.liUsuariocadativPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiUsuariocadativ[ liUsuariocadativPK=" + liUsuariocadativPK + " ]";
    }

    /**
     * Hands the embedded key object to the superclass contract, through its getter.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getLiUsuariocadativPK();
    }
    
    /**
     * Runs before the first insert: stamps the current time and a fixed login literal.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncUca(new Date());
        this.setLoginIncUca("ISSWEB");
    }

    /**
     * Runs before each update with the same fixed login literal.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltUca(new Date());
        this.setLoginAltUca("ISSWEB");
    }
    
}
