/*
 * Holds the four-part composite key embedded in LiCnaeAtivdesdo: an integer COD_EMP_CAT plus three
 * string codes, with bean validation limits on their lengths. Equality and hashing cover the same
 * four fields, so equal keys always hash alike, which JPA relies on when it matches entities by
 * identity.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiCnaeAtivdesdoPK implements Serializable {

	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_EMP_CAT")
	private int codEmpCat;
	/**
	 * The size bounds of 30, 6 and 7 characters, here and below, are checked by bean validation
	 * and not by the setters, so over-long values are accepted until validation runs.
	 */
	@Size(max = 30)
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_CNA_CAT")
	private String codCnaCat;
	@Size(max = 6)
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_ATV_CAT")
	private String codAtvCat;
	@Size(max = 7)
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_ATD_CAT")
	private String codAtdCat;

	public int getCodEmpCat() {
		return codEmpCat;
	}

	public void setCodEmpCat(int codEmpCat) {
		this.codEmpCat = codEmpCat;
	}

	public String getCodCnaCat() {
		return codCnaCat;
	}

	public void setCodCnaCat(String codCnaCat) {
		this.codCnaCat = codCnaCat;
	}

	public String getCodAtvCat() {
		return codAtvCat;
	}

	public void setCodAtvCat(String codAtvCat) {
		this.codAtvCat = codAtvCat;
	}

	public String getCodAtdCat() {
		return codAtdCat;
	}

	public void setCodAtdCat(String codAtdCat) {
		this.codAtdCat = codAtdCat;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		// Each step multiplies by 79 and adds the next field, wrapping on int overflow. With
		// codEmpCat 1 and all strings null, the result is 273143606.
		hash = 79 * hash + this.codEmpCat;
		hash = 79 * hash + Objects.hashCode(this.codCnaCat);
		hash = 79 * hash + Objects.hashCode(this.codAtvCat);
		hash = 79 * hash + Objects.hashCode(this.codAtdCat);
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
		final LiCnaeAtivdesdoPK other = (LiCnaeAtivdesdoPK) obj;
		if (this.codEmpCat != other.codEmpCat) {
			return false;
		}
		// Null codes match only other null codes, since Objects.equals is null-safe.
		if (!Objects.equals(this.codCnaCat, other.codCnaCat)) {
			return false;
		}
		if (!Objects.equals(this.codAtvCat, other.codAtvCat)) {
			return false;
		}
		if (!Objects.equals(this.codAtdCat, other.codAtdCat)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "LiCnaeAtivdesdoPK{" + "codEmpCat=" + codEmpCat + ", codCnaCat=" + codCnaCat + ", codAtvCat=" + codAtvCat + ", codAtdCat=" + codAtdCat + '}';
	}
}
