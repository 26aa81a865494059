/*
 * Maps one row of table LI_CNAE_ATIVDESDO, identified by the four-column key embedded from
 * LiCnaeAtivdesdoPK. It also exposes two optional, read-only many-to-one links that reuse those
 * key columns as foreign keys. Identity, hashing and text form depend only on the key, so the
 * linked objects play no part in equality.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "LI_CNAE_ATIVDESDO", catalog = "", schema = "")
public class LiCnaeAtivdesdo implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	protected LiCnaeAtivdesdoPK liCnaeAtivdesdoPK;
	/**
	 * Joins on COD_EMP_CAT and COD_CNA_CAT. Both columns are insertable = false and updatable =
	 * false, so the key values decide the stored link, and calling setLiCnae does not change those
	 * columns.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_CAT", referencedColumnName = "COD_EMP_CNA", insertable = false, updatable = false),
		@JoinColumn(name = "COD_CNA_CAT", referencedColumnName = "COD_CNA", insertable = false, updatable = false)})
	@ManyToOne(optional = true)
	private LiCnae liCnae;
	/**
	 * Shares COD_EMP_CAT with the join above, so a row resolves both links only when the
	 * COD_EMP_CNA and COD_EMP_ATD values it points to are the same.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_CAT", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
		@JoinColumn(name = "COD_ATV_CAT", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
		@JoinColumn(name = "COD_ATD_CAT", referencedColumnName = "COD_ATD", insertable = false, updatable = false)})
	@ManyToOne(optional = true)
	private LiAtivdesdo liAtivdesdo;

	public LiCnaeAtivdesdoPK getLiCnaeAtivdesdoPK() {
		return liCnaeAtivdesdoPK;
	}

	public void setLiCnaeAtivdesdoPK(LiCnaeAtivdesdoPK liCnaeAtivdesdoPK) {
		this.liCnaeAtivdesdoPK = liCnaeAtivdesdoPK;
	}

	public LiCnae getLiCnae() {
		return liCnae;
	}

	public void setLiCnae(LiCnae liCnae) {
		this.liCnae = liCnae;
	}

	public LiAtivdesdo getLiAtivdesdo() {
		return liAtivdesdo;
	}

	public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
		this.liAtivdesdo = liAtivdesdo;
	}

	@Override
	public int hashCode() {
		// Starts at 7 and mixes in the key hash: a key hashing to 3 gives 97 * 7 + 3 = 682, and a
		// null key gives 679.
		int hash = 7;
		hash = 97 * hash + Objects.hashCode(this.liCnaeAtivdesdoPK);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LiCnaeAtivdesdo other = (LiCnaeAtivdesdo) obj;
		// Two instances whose keys are both null count as equal, since Objects.equals treats null
		// and null as equal.
		if (!Objects.equals(this.liCnaeAtivdesdoPK, other.liCnaeAtivdesdoPK)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "LiCnaeAtivdesdo{" + "liCnaeAtivdesdoPK=" + liCnaeAtivdesdoPK + '}';
	}
}
