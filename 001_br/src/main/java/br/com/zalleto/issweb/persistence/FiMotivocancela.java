/*
 * Maps one row of FI_MOTIVOCANCELA as a JPA entity keyed by the embedded FiMotivocancelaPK. It
 * holds a description plus inclusion and alteration audit columns. The @PrePersist and @PreUpdate
 * callbacks stamp these with the current time and the login "ISSWEB". equals and hashCode look
 * only at the key object, so the key must be set and left unchanged while the entity sits in a
 * hashed collection.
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
@Table(name = "FI_MOTIVOCANCELA", catalog = "", schema = "")
public class FiMotivocancela implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Set by the key-taking constructors or setFiMotivocancelaPK. It is null after the no-argument
     * constructor.
     */
    @EmbeddedId
    protected FiMotivocancelaPK fiMotivocancelaPK;
    @Size(max = 60)
    @Column(name = "DESCRICAO_MOT", length = 60)
    private String descricaoMot;
    /**
     * Capped at 30 characters. The "ISSWEB" value written by the callback fits well within that.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_MOT", length = 30)
    private String loginIncMot;
    @Column(name = "DTA_INC_MOT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncMot;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_MOT", length = 30)
    private String loginAltMot;
    @Column(name = "DTA_ALT_MOT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltMot;

    public FiMotivocancela() {
    }

    public FiMotivocancela(FiMotivocancelaPK fiMotivocancelaPK) {
        this.fiMotivocancelaPK = fiMotivocancelaPK;
    }

    /**
     * Creates the key from the two ints so a caller can build an identified entity in one step.
     */
    public FiMotivocancela(int codEmpMot, int codMot) {
        this.fiMotivocancelaPK = new FiMotivocancelaPK(codEmpMot, codMot);
    }

    public FiMotivocancelaPK getFiMotivocancelaPK() {
        return fiMotivocancelaPK;
    }

    public void setFiMotivocancelaPK(FiMotivocancelaPK fiMotivocancelaPK) {
        this.fiMotivocancelaPK = fiMotivocancelaPK;
    }

    public String getDescricaoMot() {
        return descricaoMot;
    }

    public void setDescricaoMot(String descricaoMot) {
        this.descricaoMot = descricaoMot;
    }

    public String getLoginIncMot() {
        return loginIncMot;
    }

    public void setLoginIncMot(String loginIncMot) {
        this.loginIncMot = loginIncMot;
    }

    public Date getDtaIncMot() {
        return dtaIncMot;
    }

    public void setDtaIncMot(Date dtaIncMot) {
        this.dtaIncMot = dtaIncMot;
    }

    public String getLoginAltMot() {
        return loginAltMot;
    }

    public void setLoginAltMot(String loginAltMot) {
        this.loginAltMot = loginAltMot;
    }

    public Date getDtaAltMot() {
        return dtaAltMot;
    }

    public void setDtaAltMot(Date dtaAltMot) {
        this.dtaAltMot = dtaAltMot;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from the key alone, and a null key gives 0. Replacing the key changes the
        // hash.
        hash += (fiMotivocancelaPK != null ? fiMotivocancelaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiMotivocancela)) {
            return false;
        }
        FiMotivocancela other = (FiMotivocancela) object;
        // Both keys null counts as equal. If only this key is null the result is false. If only
        // the other is null, FiMotivocancelaPK.equals(null) returns false, so the whole method
        // also returns false.
        if ((this.fiMotivocancelaPK == null && other.fiMotivocancelaPK != null) || (this.fiMotivocancelaPK != null && !this.fiMotivocancelaPK.equals(other.fiMotivocancelaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiMotivocancela[ fiMotivocancelaPK=" + fiMotivocancelaPK + " ]";
    }

    /**
     * Invoked before insert; replaces any inclusion date and login set earlier with now and
     * "ISSWEB".
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncMot(new Date());
        setLoginIncMot("ISSWEB");
    }
    
    /**
     * Invoked before an update of a modified managed entity. Only the alteration pair is
     * refreshed.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltMot(new Date());
        setLoginAltMot("ISSWEB");
    }
    
}
