/*
 * Embeddable composite key for GrMenuIssWeb, made of two int columns, COD_EMP_MIW and
 * COD_MENU_MIW, which equals compares field by field.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrMenuIssWebPK implements Serializable {

	/**
	 * Primitive int, so the no-argument constructor leaves both parts at 0.
	 */
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_EMP_MIW")
	private int codEmpMin;
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_MENU_MIW")
	private int codmenuMin;

	public GrMenuIssWebPK() {
	}
	/**
	 * Takes Integer arguments that are unboxed into the int fields, so passing null throws
	 * NullPointerException.
	 */
	public GrMenuIssWebPK(Integer codEmpMin, Integer codmenuMin) {
		this.codEmpMin = codEmpMin;
		this.codmenuMin = codmenuMin;
	}

	public int getCodmenuMin() {
		return codmenuMin;
	}

	public void setCodmenuMin(int codmenuMin) {
		this.codmenuMin = codmenuMin;
	}

	public int getCodEmpMin() {
		return codEmpMin;
	}

	public void setCodEmpMin(int codEmpMin) {
		this.codEmpMin = codEmpMin;
	}

	/**
	 * Starts from seed 7 and folds in codmenuMin, then codEmpMin, with multiplier 11. For
	 * codEmpMin 1 and codmenuMin 2 this gives 7*11+2 = 79, then 79*11+1 = 870.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 11 * hash + this.codmenuMin;
		hash = 11 * hash + this.codEmpMin;
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GrMenuIssWebPK)) {
			return false;
		}
		GrMenuIssWebPK other = (GrMenuIssWebPK) obj;
		if (this.codEmpMin != other.codEmpMin) {
			return false;
		}
		if (this.codmenuMin != other.codmenuMin) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "GrMenuIssWebPK{" + "codmenuMin=" + codmenuMin + ", codEmpMin=" + codEmpMin + '}';
	}

	
}
