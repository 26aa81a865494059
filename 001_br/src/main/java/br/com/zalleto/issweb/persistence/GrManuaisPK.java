/*
 * Embeddable two-integer composite key for GrManuais, mapped to COD_EMP_MAN and COD_MAN. Equality
 * and hashing use both values.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrManuaisPK implements Serializable {

	/**
	 * Primitive int, so an unset key part reads as 0 rather than null.
	 */
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_EMP_MAN", nullable = false)
	private int codEmpMan;
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_MAN", nullable = false)
	private int codMan;

	public GrManuaisPK() {
	}

	public GrManuaisPK(int codEmpMan, int codMan) {
		this.codEmpMan = codEmpMan;
		this.codMan = codMan;
	}

	public int getCodEmpMan() {
		return codEmpMan;
	}

	public void setCodEmpMan(int codEmpMan) {
		this.codEmpMan = codEmpMan;
	}

	public int getCodMan() {
		return codMan;
	}

	public void setCodMan(int codMan) {
		this.codMan = codMan;
	}

	/**
	 * Sums the two parts, so (1, 2) and (2, 1) both hash to 3. Equals still tells them apart by
	 * comparing each field.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += codEmpMan;
		hash += codMan;
		return hash;
	}

	/**
	 * Any object that is not a GrManuaisPK gives false, including null, because instanceof is
	 * false for null.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof GrManuaisPK)) {
			return false;
		}
		GrManuaisPK other = (GrManuaisPK) object;
		if (this.codEmpMan != other.codEmpMan) {
			return false;
		}
		if (this.codMan != other.codMan) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "br.com.zalleto.issweb.persistence.GrManuaisPK[ codEmpMan=" + codEmpMan + ", codMan=" + codMan + " ]";
	}

}
