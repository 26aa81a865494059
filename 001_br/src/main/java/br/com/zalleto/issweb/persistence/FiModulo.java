/*
 * Maps one row of FI_MODULO as a JPA entity identified by the embedded FiModuloPK. Besides a
 * description it carries audit columns for inclusion and alteration. Lifecycle callbacks fill
 * these just before insert and update, using the current time and the fixed login "ISSWEB".
 * Identity, through equals and hashCode, rests solely on the key object, so the key must be in
 * place before the entity goes into hashed collections.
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
@Table(name = "FI_MODULO", catalog = "", schema = "")
public class FiModulo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Only the two constructors taking key data set this. With the no-argument constructor it
     * stays null until setFiModuloPK is called.
     */
    @EmbeddedId
    protected FiModuloPK fiModuloPK;
    @Size(max = 60)
    @Column(name = "DESCRICAO_MOD")
    private String descricaoMod;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_MOD")
    private String loginIncMod;
    @Column(name = "DTA_INC_MOD")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncMod;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_MOD")
    private String loginAltMod;
    @Column(name = "DTA_ALT_MOD")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltMod;

    public FiModulo() {
    }

    public FiModulo(FiModuloPK fiModuloPK) {
        this.fiModuloPK = fiModuloPK;
    }

    /**
     * Builds a fresh FiModuloPK from the two ints, so callers need not create the key object
     * themselves.
     */
    public FiModulo(int codEmpMod, int codMod) {
        this.fiModuloPK = new FiModuloPK(codEmpMod, codMod);
    }

    public FiModuloPK getFiModuloPK() {
        return fiModuloPK;
    }

    public void setFiModuloPK(FiModuloPK fiModuloPK) {
        this.fiModuloPK = fiModuloPK;
    }

    public String getDescricaoMod() {
        return descricaoMod;
    }

    public void setDescricaoMod(String descricaoMod) {
        this.descricaoMod = descricaoMod;
    }

    public String getLoginIncMod() {
        return loginIncMod;
    }

    public void setLoginIncMod(String loginIncMod) {
        this.loginIncMod = loginIncMod;
    }

    public Date getDtaIncMod() {
        return dtaIncMod;
    }

    public void setDtaIncMod(Date dtaIncMod) {
        this.dtaIncMod = dtaIncMod;
    }

    public String getLoginAltMod() {
        return loginAltMod;
    }

    public void setLoginAltMod(String loginAltMod) {
        this.loginAltMod = loginAltMod;
    }

    public Date getDtaAltMod() {
        return dtaAltMod;
    }

    public void setDtaAltMod(Date dtaAltMod) {
        this.dtaAltMod = dtaAltMod;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key, so the hash changes if the key is replaced. An entity without a
        // key hashes to 0.
        hash += (fiModuloPK != null ? fiModuloPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiModulo)) {
            return false;
        }
        FiModulo other = (FiModulo) object;
        // A null key on this side matches only a null key on the other. A non-null key is compared
        // with FiModuloPK.equals, which returns false when the other key is null.
        if ((this.fiModuloPK == null && other.fiModuloPK != null) || (this.fiModuloPK != null && !this.fiModuloPK.equals(other.fiModuloPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.temp.FiModulo[ fiModuloPK=" + fiModuloPK + " ]";
    }
    
    
    /**
     * Runs before the first insert and overwrites any inclusion date or login the caller set.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncMod(new Date());
        setLoginIncMod("ISSWEB");
    }
    
    /**
     * Runs before an update of a changed managed entity. It stamps only the alteration fields,
     * leaving the inclusion values untouched.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltMod(new Date());
        setLoginAltMod("ISSWEB");
    }
    
}
