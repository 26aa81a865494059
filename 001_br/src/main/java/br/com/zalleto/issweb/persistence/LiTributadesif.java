/*
 * Maps a row of LI_TRIBUTADESIF, keyed by an embedded company code and code pair, to an entity
 * that owns two child lists and points to one LiAtivdesdo row. JPA lifecycle callbacks set the
 * inclusion date and login before the first insert, and the alteration date and login before each
 * update, so callers need not set these audit fields. equals and hashCode rest only on the
 * embedded key, and getChavePrimaria returns that key for the POJOGenerico contract.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_TRIBUTADESIF")
public class LiTributadesif extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Embedded key that names the row. equals, hashCode and getChavePrimaria all depend on it, so
     * it has to be set before the entity is persisted or compared.
     */
    @EmbeddedId
    protected LiTributadesifPK liTributadesifPK;
    @Size(max = 100)
    @Column(name = "DESCRICAO_TDE", length = 100)
    private String descricaoTde;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_TDE", length = 30)
    private String loginIncTde;
    /**
     * TemporalType.DATE keeps only the calendar date, so the time of day from new Date() in the
     * callbacks is not stored.
     */
    @Column(name = "DTA_INC_TDE")
    @Temporal(TemporalType.DATE)
    private Date dtaIncTde;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_TDE", length = 30)
    private String loginAltTde;
    @Column(name = "DTA_ALT_TDE")
    @Temporal(TemporalType.DATE)
    private Date dtaAltTde;
    /**
     * mappedBy makes the liTributadesif field on each child own the foreign key. CascadeType.ALL
     * means persisting, merging or removing this entity does the same to every entity in both
     * lists.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "liTributadesif")
    private List<LiPlanocontasgeral> liPlanocontasgeralList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "liTributadesif")
    private List<LiTributamunic> liTributamunicList;
    /**
     * The three join columns are neither insertable nor updatable, so assigning liAtivdesdo does
     * not write them through this field. COD_EMP_TDE is written through the embedded key instead.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_TDE", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATV_TDE", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATD_TDE", referencedColumnName = "COD_ATD", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiAtivdesdo liAtivdesdo;

    public LiTributadesif() {
    }

    public LiTributadesif(LiTributadesifPK liTributadesifPK) {
        this.liTributadesifPK = liTributadesifPK;
    }

    public LiTributadesif(int codEmpTde, String codTde) {
        this.liTributadesifPK = new LiTributadesifPK(codEmpTde, codTde);
    }

    /**
     * The company code codEmpTde is reused as the first part of the LiAtivdesdo key, so the entity
     * and its related row share one company.
     */
    public LiTributadesif(int codEmpTde, String codTde,
            String codAtvAtd, String codAtd) {
        this.liTributadesifPK = new LiTributadesifPK(codEmpTde, codTde);
        this.liAtivdesdo = new LiAtivdesdo(codEmpTde, codAtvAtd, codAtd);
    }

    public LiTributadesifPK getLiTributadesifPK() {
        return liTributadesifPK;
    }

    public void setLiTributadesifPK(LiTributadesifPK liTributadesifPK) {
        this.liTributadesifPK = liTributadesifPK;
    }

    public String getDescricaoTde() {
        return descricaoTde;
    }

    public void setDescricaoTde(String descricaoTde) {
        this.descricaoTde = descricaoTde;
    }

    public String getLoginIncTde() {
        return loginIncTde;
    }

    public void setLoginIncTde(String loginIncTde) {
        this.loginIncTde = loginIncTde;
    }

    public Date getDtaIncTde() {
        return dtaIncTde;
    }

    public void setDtaIncTde(Date dtaIncTde) {
        this.dtaIncTde = dtaIncTde;
    }

    public String getLoginAltTde() {
        return loginAltTde;
    }

    public void setLoginAltTde(String loginAltTde) {
        this.loginAltTde = loginAltTde;
    }

    public Date getDtaAltTde() {
        return dtaAltTde;
    }

    public void setDtaAltTde(Date dtaAltTde) {
        this.dtaAltTde = dtaAltTde;
    }

    public List<LiPlanocontasgeral> getLiPlanocontasgeralList() {
        return liPlanocontasgeralList;
    }

    public void setLiPlanocontasgeralList(List<LiPlanocontasgeral> liPlanocontasgeralList) {
        this.liPlanocontasgeralList = liPlanocontasgeralList;
    }

    public List<LiTributamunic> getLiTributamunicList() {
        return liTributamunicList;
    }

    public void setLiTributamunicList(List<LiTributamunic> liTributamunicList) {
        this.liTributamunicList = liTributamunicList;
    }

    public LiAtivdesdo getLiAtivdesdo() {
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes only from the key, so two instances with equal keys hash alike whatever
        // their other fields hold. A null key gives 0.
        hash += (liTributadesifPK != null ? liTributadesifPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiTributadesif)) {
            return false;
        }
        LiTributadesif other = (LiTributadesif) object;
        // Two entities without keys compare equal, because both null keys pass. Once keys exist,
        // LiTributadesifPK.equals decides.
        if ((this.liTributadesifPK == null && other.liTributadesifPK != null) || (this.liTributadesifPK != null && !this.liTributadesifPK.equals(other.liTributadesifPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiTributadesif[ liTributadesifPK=" + liTributadesifPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return getLiTributadesifPK();
    }
    
    /**
     * Runs before the entity is first persisted. It overwrites any inclusion date or login set by
     * the caller with today and the fixed login string.
     */
    @PrePersist
    public void atualizarDataInclusao() {

        this.setDtaIncTde(new Date());
        this.setLoginIncTde("ISSWEB");
    }

    /**
     * Runs before an update is flushed to the database and stamps only the alteration fields. The
     * inclusion fields keep their first values.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {

        this.setDtaAltTde(new Date());
        this.setLoginAltTde("ISSWEB");
    }
}
