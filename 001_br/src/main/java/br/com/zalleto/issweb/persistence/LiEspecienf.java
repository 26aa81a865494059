/*
 * JPA entity for LI_ESPECIENF, keyed by the two-int LiEspecienfPK, with an optional especieEnf of
 * up to 50 characters and Inc and Alt login/date pairs. Lifecycle callbacks set the Inc pair on
 * first persist and the Alt pair on each update, both with the fixed login "ISSWEB". Any values
 * callers set there are overwritten. It extends POJOGenerico and exposes its key through
 * getChavePrimaria, and through getChave as a semicolon-joined string. Equality and hashing depend
 * only on the key.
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
@Table(name = "LI_ESPECIENF", catalog = "", schema = "")
public class LiEspecienf extends POJOGenerico implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiEspecienfPK liEspecienfPK;
    @Size(max = 50)
    @Column(name = "ESPECIE_ENF")
    private String especieEnf;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_ENF")
    private String loginIncEnf;
    @Column(name = "DTA_INC_ENF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncEnf;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_ENF")
    private String loginAltEnf;
    @Column(name = "DTA_ALT_ENF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltEnf;

    public LiEspecienf() {
    }

    public LiEspecienf(LiEspecienfPK liEspecienfPK) {
        this.liEspecienfPK = liEspecienfPK;
    }

    public LiEspecienf(int codEmpEnf, int codEnf) {
        this.liEspecienfPK = new LiEspecienfPK(codEmpEnf, codEnf);
    }

    /**
     * Creates an empty (0, 0) key on first access when none is set, so getChave and
     * getChavePrimaria never see null. After this call, equals compares against that (0, 0) key
     * instead of null.
     */
    public LiEspecienfPK getLiEspecienfPK() {
        if (liEspecienfPK == null) {
            liEspecienfPK = new LiEspecienfPK();
        }
        return liEspecienfPK;
    }

    public void setLiEspecienfPK(LiEspecienfPK liEspecienfPK) {
        this.liEspecienfPK = liEspecienfPK;
    }

    public String getEspecieEnf() {
        return especieEnf;
    }

    public void setEspecieEnf(String especieEnf) {
        this.especieEnf = especieEnf;
    }

    public String getLoginIncEnf() {
        return loginIncEnf;
    }

    public void setLoginIncEnf(String loginIncEnf) {
        this.loginIncEnf = loginIncEnf;
    }

    public Date getDtaIncEnf() {
        return dtaIncEnf;
    }

    public void setDtaIncEnf(Date dtaIncEnf) {
        this.dtaIncEnf = dtaIncEnf;
    }

    public String getLoginAltEnf() {
        return loginAltEnf;
    }

    public void setLoginAltEnf(String loginAltEnf) {
        this.loginAltEnf = loginAltEnf;
    }

    public Date getDtaAltEnf() {
        return dtaAltEnf;
    }

    public void setDtaAltEnf(Date dtaAltEnf) {
        this.dtaAltEnf = dtaAltEnf;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liEspecienfPK != null ? liEspecienfPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiEspecienf)) {
            return false;
        }
        LiEspecienf other = (LiEspecienf) object;
        if ((this.liEspecienfPK == null && other.liEspecienfPK != null) || (this.liEspecienfPK != null && !this.liEspecienfPK.equals(other.liEspecienfPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiEspecienf[ liEspecienfPK=" + liEspecienfPK + " ]";
    }
    
    /**
     * Reads through the getter, so it also triggers the lazy key creation.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiEspecienfPK();
    }
    
    /**
     * Joins the two key parts with a semicolon: codEmpEnf 3 and codEnf 12 give "3;12". An entity
     * with no key set yet gives "0;0".
     */
    public String getChave(){
        return getLiEspecienfPK().getCodEmpEnf() + ";" +
               getLiEspecienfPK().getCodEnf();
    }
    
    /**
     * Runs before the first insert and leaves the Alt fields untouched.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncEnf(new Date());
        setLoginIncEnf("ISSWEB");
    }

    /**
     * Runs before each update is written, replacing the Alt date with the current time.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltEnf(new Date());
        setLoginAltEnf("ISSWEB");
    }
}
