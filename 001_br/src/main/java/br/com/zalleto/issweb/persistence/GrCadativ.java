/*
 * Maps a row of GR_CADATIV, identified by a four-part embedded key, and links it to an LiAtivdesdo
 * row through three key columns. Both identity and hashing come only from the key. JPA lifecycle
 * callbacks stamp the inclusion time and login before insert, and the alteration time and login
 * before each update, so callers need not fill the audit fields. The codleiAtd value lives only in
 * memory.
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
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CADATIV", catalog = "", schema = "")
public class GrCadativ implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected GrCadativPK grCadativPK;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CAC")
    private String loginIncCac;
    @Column(name = "DTA_INC_CAC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCac;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CAC")
    private String loginAltCac;
    @Column(name = "DTA_ALT_CAC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCac;
    /**
     * These join columns are the same physical columns as the company, activity and detail parts
     * of the embedded key. They are marked non-insertable and non-updatable, so the key alone
     * writes them, and pointing liAtivdesdo at another row does not change what is stored.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_CAC", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATV_CAC", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATD_CAC", referencedColumnName = "COD_ATD", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiAtivdesdo liAtivdesdo;
    /**
     * Transient, so it is never read from or written to the table. It is only filled by the String
     * constructor or the setter.
     */
    @Transient
    private String codleiAtd;

    public GrCadativ() {
    }

    public GrCadativ(GrCadativPK grCadativPK) {
        this.grCadativPK = grCadativPK;
    }

    /**
     * This constructor leaves the key null. Such an instance hashes to 0 and equals any other
     * GrCadativ whose key is also null.
     */
    public GrCadativ(String codleiAtd) {
        this.codleiAtd = codleiAtd;
    }

    public GrCadativ(int codEmpCac, String codCntCac, String codAtvCac, String codAtdCac) {
        this.grCadativPK = new GrCadativPK(codEmpCac, codCntCac, codAtvCac, codAtdCac);
    }

    public GrCadativPK getGrCadativPK() {
        return grCadativPK;
    }

    public void setGrCadativPK(GrCadativPK grCadativPK) {
        this.grCadativPK = grCadativPK;
    }

    public String getLoginIncCac() {
        return loginIncCac;
    }

    public void setLoginIncCac(String loginIncCac) {
        this.loginIncCac = loginIncCac;
    }

    public Date getDtaIncCac() {
        return dtaIncCac;
    }

    public void setDtaIncCac(Date dtaIncCac) {
        this.dtaIncCac = dtaIncCac;
    }

    public String getLoginAltCac() {
        return loginAltCac;
    }

    public void setLoginAltCac(String loginAltCac) {
        this.loginAltCac = loginAltCac;
    }

    public Date getDtaAltCac() {
        return dtaAltCac;
    }

    public void setDtaAltCac(Date dtaAltCac) {
        this.dtaAltCac = dtaAltCac;
    }

    /**
     * When no link is loaded or set, the getter creates an empty LiAtivdesdo and keeps it in the
     * field. Callers never receive null, and later calls return that same placeholder.
     */
    public LiAtivdesdo getLiAtivdesdo() {
        if (liAtivdesdo == null) {
            liAtivdesdo = new LiAtivdesdo();
        }
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    public String getCodleiAtd() {
        return codleiAtd;
    }

    public void setCodleiAtd(String codleiAtd) {
        this.codleiAtd = codleiAtd;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (grCadativPK != null ? grCadativPK.hashCode() : 0);
        return hash;
    }

    /**
     * Two instances are equal when both keys are null or the keys are equal. All other fields,
     * including the audit data, are ignored.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrCadativ)) {
            return false;
        }
        GrCadativ other = (GrCadativ) object;
        if ((this.grCadativPK == null && other.grCadativPK != null) || (this.grCadativPK != null && !this.grCadativPK.equals(other.grCadativPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.business.GrCadativ[ grCadativPK=" + grCadativPK + " ]";
    }

    /**
     * Runs before the insert and overwrites any inclusion date or login the caller set, using the
     * current time and a fixed login string.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncCac(new Date());
        setLoginIncCac("ISSWEB");
    }

    /**
     * Runs before each update flush and only touches the alteration pair, so the inclusion date
     * and login keep their first values.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltCac(new Date());
        setLoginAltCac("ISSWEB");
    }

}
