/*
 * Maps a row of LI_TRIBUTAMUNIC, keyed by a three-part embedded key, to an entity with an active
 * flag, a validity year and month, audit fields and a many-to-one link back to LiTributadesif. The
 * link reuses the first two key columns, so the key, not the liTributadesif field, decides which
 * parent row is referenced. The aliquota value lives only in memory. As in LiTributadesif,
 * lifecycle callbacks fill the inclusion and alteration date and login, and equality rests only on
 * the embedded key.
 */
package br.com.zalleto.issweb.persistence;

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
@Table(name = "LI_TRIBUTAMUNIC")
public class LiTributamunic extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiTributamunicPK liTributamunicPK;
    /**
     * Bean Validation and the column both cap this value at one character.
     */
    @Size(max = 1)
    @Column(name = "ATIVA_TMU", length = 1)
    private String ativaTmu;
    /**
     * These are nullable Integer columns, so an unset year or month is stored as NULL rather than
     * 0.
     */
    @Column(name = "ANOVIG_TMU")
    private Integer anovigTmu;
    @Column(name = "MESVIG_TMU")
    private Integer mesvigTmu;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_TMU", length = 30)
    private String loginIncTmu;
    @Column(name = "DTA_INC_TMU")
    @Temporal(TemporalType.DATE)
    private Date dtaIncTmu;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_TMU", length = 30)
    private String loginAltTmu;
    @Column(name = "DTA_ALT_TMU")
    @Temporal(TemporalType.DATE)
    private Date dtaAltTmu;
    /**
     * COD_EMP_TMU and COD_TMU are also the first two key columns, so they are read-only here. The
     * parent row is chosen by codEmpTmu and codTmu in the key, and setting liTributadesif alone
     * does not change which row is referenced.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_TMU", referencedColumnName = "COD_EMP_TDE", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "COD_TMU", referencedColumnName = "COD_TDE", nullable = false, insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiTributadesif liTributadesif;
    /**
     * Transient, so the value is never written to or read from the table. It is null after loading
     * and must be set again each time it is needed.
     */
    @Transient
    private Double aliquota;

    public LiTributamunic() {
    }

    public LiTributamunic(LiTributamunicPK liTributamunicPK) {
        this.liTributamunicPK = liTributamunicPK;
    }

    public LiTributamunic(int codEmpTmu, String codTmu, String codTdeTmu) {
        this.liTributamunicPK = new LiTributamunicPK(codEmpTmu, codTmu, codTdeTmu);
    }

    /**
     * Sets both the key and liTributadesif. Only the key columns are stored, so the given
     * liTributadesif must carry the same company code and code as the key's first two parts for
     * the in-memory link to match the database.
     */
    public LiTributamunic(LiTributamunicPK liTributamunicPK, String ativaTmu, Integer anovigTmu, Integer mesvigTmu, LiTributadesif liTributadesif, Double aliquota) {
        this.liTributamunicPK = liTributamunicPK;
        this.ativaTmu = ativaTmu;
        this.anovigTmu = anovigTmu;
        this.mesvigTmu = mesvigTmu;
        this.liTributadesif = liTributadesif;
        this.aliquota = aliquota;
    }

    public LiTributamunicPK getLiTributamunicPK() {
        return liTributamunicPK;
    }

    public void setLiTributamunicPK(LiTributamunicPK liTributamunicPK) {
        this.liTributamunicPK = liTributamunicPK;
    }

    public String getAtivaTmu() {
        return ativaTmu;
    }

    public void setAtivaTmu(String ativaTmu) {
        this.ativaTmu = ativaTmu;
    }

    public Integer getAnovigTmu() {
        return anovigTmu;
    }

    public void setAnovigTmu(Integer anovigTmu) {
        this.anovigTmu = anovigTmu;
    }

    public Integer getMesvigTmu() {
        return mesvigTmu;
    }

    public void setMesvigTmu(Integer mesvigTmu) {
        this.mesvigTmu = mesvigTmu;
    }

    public String getLoginIncTmu() {
        return loginIncTmu;
    }

    public void setLoginIncTmu(String loginIncTmu) {
        this.loginIncTmu = loginIncTmu;
    }

    public Date getDtaIncTmu() {
        return dtaIncTmu;
    }

    public void setDtaIncTmu(Date dtaIncTmu) {
        this.dtaIncTmu = dtaIncTmu;
    }

    public String getLoginAltTmu() {
        return loginAltTmu;
    }

    public void setLoginAltTmu(String loginAltTmu) {
        this.loginAltTmu = loginAltTmu;
    }

    public Date getDtaAltTmu() {
        return dtaAltTmu;
    }

    public void setDtaAltTmu(Date dtaAltTmu) {
        this.dtaAltTmu = dtaAltTmu;
    }

    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    public LiTributadesif getLiTributadesif() {
        return liTributadesif;
    }

    public void setLiTributadesif(LiTributadesif liTributadesif) {
        this.liTributadesif = liTributadesif;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the key feeds the hash, and a null key gives 0.
        hash += (liTributamunicPK != null ? liTributamunicPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiTributamunic)) {
            return false;
        }
        LiTributamunic other = (LiTributamunic) object;
        // Two null keys count as equal. Otherwise LiTributamunicPK.equals compares all three
        // parts.
        if ((this.liTributamunicPK == null && other.liTributamunicPK != null) || (this.liTributamunicPK != null && !this.liTributamunicPK.equals(other.liTributamunicPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiTributamunic[ liTributamunicPK=" + liTributamunicPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return getLiTributamunicPK();
    }
    
    /**
     * Before the first insert, sets the inclusion date to today (stored as a date only) and the
     * inclusion login to a fixed string. Any values the caller set are replaced.
     */
    @PrePersist
    public void atualizarDataInclusao() {

        this.setDtaIncTmu(new Date());
        this.setLoginIncTmu("ISSWEB");
    }

    /**
     * Before each update, sets the alteration date and login. The inclusion fields stay as first
     * written.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {

        this.setDtaAltTmu(new Date());
        this.setLoginAltTmu("ISSWEB");
    }
}
