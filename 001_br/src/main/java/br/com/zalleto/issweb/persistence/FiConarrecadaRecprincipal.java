/*
 * Maps FI_CONARRECADA_RECPRINCIPAL, a link row joining a FiConvarrecadacao to a FiRecprincipal
 * through a four-part embedded key, plus inclusion and alteration audit fields. The key columns
 * are written through the embedded id, while both relations reuse the same columns read-only, so
 * changing a link means changing the key, not the related objects. Equality and hashing use only
 * the key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_CONARRECADA_RECPRINCIPAL")
public class FiConarrecadaRecprincipal implements Serializable {
	private static final long serialVersionUID = 1L;

	
    /**
     * Holds COD_EMP_CRP, COD_CAO_CRP, COD_MOD_CRP and COD_REP_CRP; unlike FiCancela it is not
     * created lazily, so it stays null until set.
     */
    @EmbeddedId
    protected FiConarrecadaRecprincipalPK fiConarrecadaRecprincipalPK;
	@Size(max = 30)
    @Column(name = "LOGIN_INC_CRP")
	private String loginIncCrp;
	@Column(name = "DTA_INC_CRP")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncCrp;
	@Size(max = 30)
    @Column(name = "LOGIN_ALT_CRP")
	private String loginAltCrp;
	@Column(name = "DTA_ALT_CRP")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltCrp;
	/**
	 * insertable and updatable are false because COD_EMP_CRP and COD_CAO_CRP are already mapped by
	 * the embedded key; the provider reads this relation from those columns but never writes them
	 * from it.
	 */
	@JoinColumns({
				  @JoinColumn(insertable = false, updatable = false, name = "COD_EMP_CRP", referencedColumnName = "COD_EMP_CAO"),
                          @JoinColumn(insertable = false, updatable = false, name = "COD_CAO_CRP", referencedColumnName = "COD_CAO")
						  })
    @ManyToOne(optional = false)
	private FiConvarrecadacao fiConvarrecadacao;
    
	@JoinColumns({
				  // COD_EMP_CRP is shared with the relation above, so both related rows are
				  // matched on the same COD_EMP_CRP value held in the key.
				  @JoinColumn(insertable = false, updatable = false, name = "COD_EMP_CRP", referencedColumnName = "COD_EMP_REP"),
                          @JoinColumn(insertable = false, updatable = false, name = "COD_MOD_CRP", referencedColumnName = "COD_MOD_REP"),
                          @JoinColumn(insertable = false, updatable = false, name = "COD_REP_CRP", referencedColumnName = "COD_REP")
						  })
	@ManyToOne(optional = false)
	private FiRecprincipal fiRecprincipal;

	public FiConarrecadaRecprincipal() {
	}

	public FiConarrecadaRecprincipalPK getFiConarrecadaRecprincipalPK() {
		return fiConarrecadaRecprincipalPK;
	}

	public void setFiConarrecadaRecprincipalPK(FiConarrecadaRecprincipalPK fiConarrecadaRecprincipalPK) {
		this.fiConarrecadaRecprincipalPK = fiConarrecadaRecprincipalPK;
	}

	public String getLoginIncCrp() {
		return loginIncCrp;
	}

	public void setLoginIncCrp(String loginIncCrp) {
		this.loginIncCrp = loginIncCrp;
	}

	public Date getDtaIncCrp() {
		return dtaIncCrp;
	}

	public void setDtaIncCrp(Date dtaIncCrp) {
		this.dtaIncCrp = dtaIncCrp;
	}

	public String getLoginAltCrp() {
		return loginAltCrp;
	}

	public void setLoginAltCrp(String loginAltCrp) {
		this.loginAltCrp = loginAltCrp;
	}

	public Date getDtaAltCrp() {
		return dtaAltCrp;
	}

	public void setDtaAltCrp(Date dtaAltCrp) {
		this.dtaAltCrp = dtaAltCrp;
	}

	public FiConvarrecadacao getFiConvarrecadacao() {
		return fiConvarrecadacao;
	}

	public void setFiConvarrecadacao(FiConvarrecadacao fiConvarrecadacao) {
		this.fiConvarrecadacao = fiConvarrecadacao;
	}

	public FiRecprincipal getFiRecprincipal() {
		return fiRecprincipal;
	}

	public void setFiRecprincipal(FiRecprincipal fiRecprincipal) {
		this.fiRecprincipal = fiRecprincipal;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires the exact same runtime class, so an instance of a subclass with the same key is
		// not equal.
		if (o == null || getClass() != o.getClass()) return false;
		FiConarrecadaRecprincipal that = (FiConarrecadaRecprincipal) o;
		return Objects.equals(fiConarrecadaRecprincipalPK, that.fiConarrecadaRecprincipalPK);
	}

	@Override
	public int hashCode() {
		// Objects.hash of one value gives 31 plus that value's hash, or 31 when the key is null.
		return Objects.hash(fiConarrecadaRecprincipalPK);
	}

	@Override
	public String toString() {
		// Appends both related entities through their own toString, so printing this entity also
		// prints both related objects.
		return "FiConarrecadaRecprincipal{" +
				"fiConarrecadaRecprincipalPK=" + fiConarrecadaRecprincipalPK +
				", loginIncCrp='" + loginIncCrp + '\'' +
				", dtaIncCrp=" + dtaIncCrp +
				", loginAltCrp='" + loginAltCrp + '\'' +
				", dtaAltCrp=" + dtaAltCrp +
				", fiConvarrecadacao=" + fiConvarrecadacao +
				", fiRecprincipal=" + fiRecprincipal +
				'}';
	}
}
