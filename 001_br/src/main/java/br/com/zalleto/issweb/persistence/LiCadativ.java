/*
 * Maps one row of table LI_CADATIV to a JPA entity whose identity is the four-part embedded key
 * LiCadativPK. Each row also holds two quantities, a start and end date, and audit columns. It
 * links to one LiAtivdesdo through three of the key's own columns, which are read-only on the
 * association, so the stored link follows the key rather than the liAtivdesdo field. equals,
 * hashCode and getChavePrimaria all rely on that key, and lifecycle callbacks stamp the audit
 * fields before insert and update.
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

/**
 * 
 * Persistência da tabela LI_CADATIV do banco de dados.
 *  */
@Entity
@Table(name = "LI_CADATIV")
public class LiCadativ extends POJOGenerico {
	private static final long serialVersionUID = 1L;
	/**
	 * Composite key with no generation strategy; it must be set, directly or through the
	 * four-argument constructor, before the entity is persisted.
	 */
	@EmbeddedId
    protected LiCadativPK liCadativPK;
    @Column(name = "ISS_QTDE_CTV")
    private Double issQtdeCtv;
    @Column(name = "TXL_QTDE_CTV")
    private Double txlQtdeCtv;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CTV")
    private String loginIncCtv;
    @Column(name = "DTA_INC_CTV")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCtv;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CTV")
    private String loginAltCtv;
    @Column(name = "DTA_ALT_CTV")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCtv;
    @Column(name = "DATAINICIO_CTV")
    @Temporal(TemporalType.DATE)
    private Date datainicioCtv;
    @Column(name = "DATAFIM_CTV")
    @Temporal(TemporalType.DATE)
    private Date datafimCtv;
    /**
     * These three join columns are the same columns that LiCadativPK maps, so they are marked
     * insertable = false and updatable = false to keep a single writable mapping. Assigning
     * another LiAtivdesdo therefore does not change what is saved. optional = false declares that
     * the referenced row must exist.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_CTV", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATV_CTV", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATD_CTV", referencedColumnName = "COD_ATD", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiAtivdesdo liAtivdesdo;

    /**
     * Not stored in the table; it only carries a value in memory, for example one set through the
     * single-String constructor.
     */
    @Transient
    private String codleiAtd;

    public LiCadativ() {
    }

    public LiCadativ(LiCadativPK liCadativPK) {
        this.liCadativPK = liCadativPK;
    }

    /**
     * Leaves the key null, so the instance holds codleiAtd but has no key to be persisted with.
     */
    public LiCadativ(String codleiAtd) {
        this.codleiAtd = codleiAtd;
    }

    /**
     * Also leaves the key null; it only carries the date range.
     */
    public LiCadativ(Date datainicioCtv, Date datafimCtv) {
        this.datainicioCtv = datainicioCtv;
        this.datafimCtv = datafimCtv;
    }

    /**
     * Builds the key from its four parts, in the same order as the LiCadativPK constructor.
     */
    public LiCadativ(int codEmpCtv, String codAtvCtv, String codAtdCtv, String codMblCtv) {
        this.liCadativPK = new LiCadativPK(codEmpCtv, codAtvCtv, codAtdCtv, codMblCtv);
    }

    public LiCadativPK getLiCadativPK() {
        return liCadativPK;
    }

    public void setLiCadativPK(LiCadativPK liCadativPK) {
        this.liCadativPK = liCadativPK;
    }

    public Double getIssQtdeCtv() {
        return issQtdeCtv;
    }

    public void setIssQtdeCtv(Double issQtdeCtv) {
        this.issQtdeCtv = issQtdeCtv;
    }

    public Double getTxlQtdeCtv() {
        return txlQtdeCtv;
    }

    public void setTxlQtdeCtv(Double txlQtdeCtv) {
        this.txlQtdeCtv = txlQtdeCtv;
    }

    public String getLoginIncCtv() {
        return loginIncCtv;
    }

    public void setLoginIncCtv(String loginIncCtv) {
        this.loginIncCtv = loginIncCtv;
    }

    public Date getDtaIncCtv() {
        return dtaIncCtv;
    }

    public void setDtaIncCtv(Date dtaIncCtv) {
        this.dtaIncCtv = dtaIncCtv;
    }

    public String getLoginAltCtv() {
        return loginAltCtv;
    }

    public void setLoginAltCtv(String loginAltCtv) {
        this.loginAltCtv = loginAltCtv;
    }

    public Date getDtaAltCtv() {
        return dtaAltCtv;
    }

    public void setDtaAltCtv(Date dtaAltCtv) {
        this.dtaAltCtv = dtaAltCtv;
    }

    public Date getDatainicioCtv() {
        return datainicioCtv;
    }

    public void setDatainicioCtv(Date datainicioCtv) {
        this.datainicioCtv = datainicioCtv;
    }

    public Date getDatafimCtv() {
        return datafimCtv;
    }

    public void setDatafimCtv(Date datafimCtv) {
        this.datafimCtv = datafimCtv;
    }

    public LiAtivdesdo getLiAtivdesdo() {
    	// Replaces a null association with a new, empty LiAtivdesdo, so callers never get null.
    	// That object is not persisted, and because the join columns are read-only it does not
    	// change the saved row.
    	if(liAtivdesdo==null){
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
        // Delegates to the key's hash, or returns 0 while the key is null.
        hash += (liCadativPK != null ? liCadativPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiCadativ)) {
            return false;
        }
        LiCadativ other = (LiCadativ) object;
        // Entities whose keys are both null compare equal to each other.
        if ((this.liCadativPK == null && other.liCadativPK != null) || (this.liCadativPK != null && !this.liCadativPK.equals(other.liCadativPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCadativ[ liCadativPK=" + liCadativPK + " ]";
    }
    
	/**
	 * Runs before the first insert and overwrites any inclusion login or time that the caller set.
	 */
	@PrePersist
	public void atualizarDataInclusao() {
		setDtaIncCtv(new Date());
		setLoginIncCtv("ISSWEB");
	}
	
	/**
	 * Runs before an update flush and leaves the inclusion fields unchanged.
	 */
	@PreUpdate
	public void atualizarDataAlteracao() {
		setDtaAltCtv(new Date());
		setLoginAltCtv("ISSWEB");
	}

	/**
	 * Exposes the embedded key through the superclass's accessor; it returns null when no key has
	 * been set.
	 */
	@Override
	public Object getChavePrimaria() {
		return getLiCadativPK();
	}
    
}
