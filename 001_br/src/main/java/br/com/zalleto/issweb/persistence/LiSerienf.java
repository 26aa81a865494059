/*
 * Maps one row of the LI_SERIENF table through JPA, keyed by an embedded LiSerienfPK pair of
 * company code and record code, and holds a series text plus who inserted and last changed the row
 * and when. The provider calls the two lifecycle hooks before insert and update, so the entity
 * fills its own audit columns and callers do not. Equality and hashing depend only on the embedded
 * key, so two instances with the same pair count as the same row. getChave and getChavePrimaria
 * expose that key to code built on POJOGenerico, the first as text and the second as the key
 * object.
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
@Table(name = "LI_SERIENF", catalog = "", schema = "")
public class LiSerienf extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Composite key. It stays null after the no-argument constructor until it is set or until
     * getLiSerienfPK creates one.
     */
    @EmbeddedId
    protected LiSerienfPK liSerienfPK;
    /**
     * Bean Validation rejects a value longer than 50 characters.
     */
    @Size(max = 50)
    @Column(name = "SERIE_SNF")
    private String serieSnf;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_SNF")
    private String loginIncSnf;
    @Column(name = "DTA_INC_SNF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncSnf;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_SNF")
    private String loginAltSnf;
    @Column(name = "DTA_ALT_SNF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltSnf;

    public LiSerienf() {
    }

    public LiSerienf(LiSerienfPK liSerienfPK) {
        this.liSerienfPK = liSerienfPK;
    }

    public LiSerienf(int codEmpSnf, int codSnf) {
        this.liSerienfPK = new LiSerienfPK(codEmpSnf, codSnf);
    }

    public LiSerienfPK getLiSerienfPK() {
        // Lazily creates an empty key (both codes 0) so that getChave never meets null.
        // getChavePrimaria, equals and hashCode read the field directly and can still see null.
        if(liSerienfPK == null){
            liSerienfPK = new LiSerienfPK();
        }
        return liSerienfPK;
    }

    public void setLiSerienfPK(LiSerienfPK liSerienfPK) {
        this.liSerienfPK = liSerienfPK;
    }

    public String getSerieSnf() {
        return serieSnf;
    }

    public void setSerieSnf(String serieSnf) {
        this.serieSnf = serieSnf;
    }

    public String getLoginIncSnf() {
        return loginIncSnf;
    }

    public void setLoginIncSnf(String loginIncSnf) {
        this.loginIncSnf = loginIncSnf;
    }

    public Date getDtaIncSnf() {
        return dtaIncSnf;
    }

    public void setDtaIncSnf(Date dtaIncSnf) {
        this.dtaIncSnf = dtaIncSnf;
    }

    public String getLoginAltSnf() {
        return loginAltSnf;
    }

    public void setLoginAltSnf(String loginAltSnf) {
        this.loginAltSnf = loginAltSnf;
    }

    public Date getDtaAltSnf() {
        return dtaAltSnf;
    }

    public void setDtaAltSnf(Date dtaAltSnf) {
        this.dtaAltSnf = dtaAltSnf;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash so it agrees with equals. An entity without a key hashes to
        // 0.
        hash += (liSerienfPK != null ? liSerienfPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiSerienf)) {
            return false;
        }
        LiSerienf other = (LiSerienf) object;
        // Two instances whose keys are both null count as equal. Otherwise the key's equals
        // decides.
        if ((this.liSerienfPK == null && other.liSerienfPK != null)
                || (this.liSerienfPK != null && !this.liSerienfPK.equals(other.liSerienfPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiSerienf[ liSerienfPK=" + liSerienfPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return liSerienfPK;
    }

    /**
     * Builds "company;code" through the lazy getter. A key of 3 and 12 gives "3;12". An entity
     * without a key gets an empty key as a side effect and returns "0;0".
     */
    public String getChave() {
        return getLiSerienfPK().getCodEmpSnf() + ";" + getLiSerienfPK().getCodSnf();
    }

    @PrePersist
    public void atualizarDataInclusao() {
        // Overwrites any inclusion date and login the caller set with the current time and the
        // fixed login "ISSWEB".
        setDtaIncSnf(new Date());
        setLoginIncSnf("ISSWEB");
    }

    @PreUpdate
    public void atualizarDataAlteracao() {
        // Runs only on updates, so the inclusion fields stamped at insert keep their values.
        setDtaAltSnf(new Date());
        setLoginAltSnf("ISSWEB");
    }

}
