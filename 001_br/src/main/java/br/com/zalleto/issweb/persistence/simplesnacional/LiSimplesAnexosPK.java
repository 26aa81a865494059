/*
 * Embeddable composite key of LiSimplesAnexos, built from the int columns COD_EMP_SIA and COD_SIA.
 * equals needs both fields to match, and hashCode folds both in order, so keys with swapped values
 * differ.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiSimplesAnexosPK implements Serializable {

	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_EMP_SIA", nullable = false)
	private int codEmpSia;

	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_SIA", nullable = false)
	private int codSia;

	public LiSimplesAnexosPK() {
	}

	public int getCodEmpSia() {
		return codEmpSia;
	}

	public void setCodEmpSia(int codEmpSia) {
		this.codEmpSia = codEmpSia;
	}

	public int getCodSia() {
		return codSia;
	}

	public void setCodSia(int codSia) {
		this.codSia = codSia;
	}

	/**
	 * Applies multiplier 71 to each field: key (1, 2) gives (71 * 7 + 1) * 71 + 2 = 35360, while
	 * (2, 1) gives 35430.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 71 * hash + this.codEmpSia;
		hash = 71 * hash + this.codSia;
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
		// The exact class check makes a subclass instance with equal fields still unequal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LiSimplesAnexosPK other = (LiSimplesAnexosPK) obj;
		if (this.codEmpSia != other.codEmpSia) {
			return false;
		}
		if (this.codSia != other.codSia) {
			return false;
		}
		return true;
	}

}
