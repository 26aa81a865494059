/*
 * Maps LI_GUIASISSNOTA as a JPA entity in which each row links one LiGuiasiss to one LiNotafiscal,
 * keyed by the three-int LiGuiasissnotaPK. Both many-to-one links are read-only, so the stored
 * association is decided only by the key fields codEmpGno, codGisGno and codNfsGno; the relation
 * objects merely read those columns back. Lifecycle callbacks stamp the audit login and time
 * fields just before insert and update. Equality and hashing follow the key alone.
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
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_GUIASISSNOTA", catalog = "", schema = "")
public class LiGuiasissnota extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiGuiasissnotaPK liGuiasissnotaPK;
    /**
     * This login and DTA_INC_GNO are overwritten by atualizarDataInclusao before insert; the two
     * fields that follow are set only by atualizarDataAlteracao on update.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_GNO")
    private String loginIncGno;
    @Column(name = "DTA_INC_GNO")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaIncGno;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_GNO")
    private String loginAltGno;
    @Column(name = "DTA_ALT_GNO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltGno;
    /**
     * Owning side of LiGuiasiss.liGuiasissnotaList. Because it is non-insertable and
     * non-updatable, assigning it does not write COD_EMP_GNO or COD_GIS_GNO, so the key must
     * already hold the parent's codEmpGis and codGis.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_GNO", referencedColumnName = "COD_EMP_GIS", insertable = false, updatable = false)
        , @JoinColumn(name = "COD_GIS_GNO", referencedColumnName = "COD_GIS", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiGuiasiss liGuiasiss;
    /**
     * COD_EMP_GNO is shared with the link above, so LiNotafiscal and LiGuiasiss are both looked up
     * with the same company code; COD_NFS_GNO comes from codNfsGno in the key. Assigning this
     * field does not write either column.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_GNO", referencedColumnName = "COD_EMP_NFS", insertable = false, updatable = false)
        , @JoinColumn(name = "COD_NFS_GNO", referencedColumnName = "COD_NFS", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiNotafiscal liNotafiscal;

    /**
     * No-arg constructor that JPA uses to build instances from loaded rows.
     */
    public LiGuiasissnota() {
    }

    public LiGuiasissnota(LiGuiasissnotaPK liGuiasissnotaPK) {
        this.liGuiasissnotaPK = liGuiasissnotaPK;
    }

    /**
     * The three ints become the key and so fix both links: codEmpGno with codGisGno selects the
     * LiGuiasiss, and codEmpGno with codNfsGno selects the LiNotafiscal.
     */
    public LiGuiasissnota(int codEmpGno, int codGisGno, int codNfsGno) {
        this.liGuiasissnotaPK = new LiGuiasissnotaPK(codEmpGno, codGisGno, codNfsGno);
    }

    public LiGuiasissnotaPK getLiGuiasissnotaPK() {
        return liGuiasissnotaPK;
    }

    public void setLiGuiasissnotaPK(LiGuiasissnotaPK liGuiasissnotaPK) {
        this.liGuiasissnotaPK = liGuiasissnotaPK;
    }

    public String getLoginIncGno() {
        return loginIncGno;
    }

    public void setLoginIncGno(String loginIncGno) {
        this.loginIncGno = loginIncGno;
    }

    public Date getDtaIncGno() {
        return dtaIncGno;
    }

    public void setDtaIncGno(Date dtaIncGno) {
        this.dtaIncGno = dtaIncGno;
    }

    public String getLoginAltGno() {
        return loginAltGno;
    }

    public void setLoginAltGno(String loginAltGno) {
        this.loginAltGno = loginAltGno;
    }

    public Date getDtaAltGno() {
        return dtaAltGno;
    }

    public void setDtaAltGno(Date dtaAltGno) {
        this.dtaAltGno = dtaAltGno;
    }

    public LiGuiasiss getLiGuiasiss() {
        return liGuiasiss;
    }

    public void setLiGuiasiss(LiGuiasiss liGuiasiss) {
        this.liGuiasiss = liGuiasiss;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    /**
     * Hashes only the key, and a null key gives 0, matching equals below.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liGuiasissnotaPK != null ? liGuiasissnotaPK.hashCode() : 0);
        return hash;
    }

    /**
     * As in LiGuiasiss, only the key counts: the audit fields and the linked objects are ignored,
     * and two instances with null keys are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiGuiasissnota)) {
            return false;
        }
        LiGuiasissnota other = (LiGuiasissnota) object;
        if ((this.liGuiasissnotaPK == null && other.liGuiasissnotaPK != null) || (this.liGuiasissnotaPK != null && !this.liGuiasissnotaPK.equals(other.liGuiasissnotaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.business.LiGuiasissnota[ liGuiasissnotaPK=" + liGuiasissnotaPK + " ]";
    }

    /**
     * Returns the embedded key object itself, so changes made through that reference alter this
     * entity's key.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getLiGuiasissnotaPK();
    }
    
    /**
     * Before insert, replaces the inclusion time and login with the current time and the fixed
     * text ISSWEB; the change fields stay as they are until atualizarDataAlteracao runs on update.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncGno(new Date());
        setLoginIncGno("ISSWEB");
    }

    /**
     * Runs before each database update of this entity and leaves the inclusion fields untouched.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltGno(new Date());
        setLoginAltGno("ISSWEB");
    }

}
