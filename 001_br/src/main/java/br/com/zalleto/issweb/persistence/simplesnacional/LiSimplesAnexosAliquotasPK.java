/*
 * Embeddable composite key of LiSimplesAnexosAliquotas, made of the two int columns COD_EMP_SAA
 * and COD_SAA. Both fields are primitives, so an unset key reads as zeros rather than null. equals
 * and hashCode compare both values, which lets the key work in the persistence context and in
 * hash-based collections.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiSimplesAnexosAliquotasPK implements Serializable {

	/**
	 * This field is a primitive and is never null, so a fresh key holds 0 until a setter runs.
	 */
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_EMP_SAA", nullable = false)
	private int codEmpSaa;

	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_SAA", nullable = false)
	private int codSaa;

	public LiSimplesAnexosAliquotasPK() {
	}

	public int getCodEmpSaa() {
		return codEmpSaa;
	}

	public void setCodEmpSaa(int codEmpSaa) {
		this.codEmpSaa = codEmpSaa;
	}

	public int getCodSaa() {
		return codSaa;
	}

	public void setCodSaa(int codSaa) {
		this.codSaa = codSaa;
	}

	/**
	 * Folds both fields with multiplier 11: key (1, 2) gives (11 * 7 + 1) * 11 + 2 = 860.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 11 * hash + this.codEmpSaa;
		hash = 11 * hash + this.codSaa;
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
		final LiSimplesAnexosAliquotasPK other = (LiSimplesAnexosAliquotasPK) obj;
		if (this.codEmpSaa != other.codEmpSaa) {
			return false;
		}
		if (this.codSaa != other.codSaa) {
			return false;
		}
		return true;
	}

}
