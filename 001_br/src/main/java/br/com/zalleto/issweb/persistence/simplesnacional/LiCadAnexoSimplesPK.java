/*
 * Embeddable composite key for LI_CAD_ANEXO_SIMPLES, made of a company code, two activity codes, a
 * module code and a registration string. LiCadAnexoSimples uses it both as its id and as the basis
 * of its own equality, so equals and hashCode here decide when two rows are the same.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiCadAnexoSimplesPK implements Serializable {

	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_EMP_CAS")
	private int codEmpCas;
	@Basic(optional = false)
	@NotNull
	@Size(min = 1, max = 6)
	@Column(name = "COD_ATV_CAS")
	private String codAtvCas;
	@Basic(optional = false)
	@NotNull
	@Size(min = 1, max = 7)
	@Column(name = "COD_ATD_CAS")
	private String codAtdCas;
	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_MOD_CAS")
	private int codModCas;
	@Basic(optional = false)
	@NotNull
	@Size(min = 1, max = 25)
	@Column(name = "CADASTRO_CAS")
	private String cadastroCas;

	public int getCodEmpCas() {
		return codEmpCas;
	}

	public void setCodEmpCas(int codEmpCas) {
		this.codEmpCas = codEmpCas;
	}

	public String getCodAtvCas() {
		return codAtvCas;
	}

	public void setCodAtvCas(String codAtvCas) {
		this.codAtvCas = codAtvCas;
	}

	public String getCodAtdCas() {
		return codAtdCas;
	}

	public void setCodAtdCas(String codAtdCas) {
		this.codAtdCas = codAtdCas;
	}

	public int getCodModCas() {
		return codModCas;
	}

	public void setCodModCas(int codModCas) {
		this.codModCas = codModCas;
	}

	public String getCadastroCas() {
		return cadastroCas;
	}

	public void setCadastroCas(String cadastroCas) {
		this.cadastroCas = cadastroCas;
	}

	/**
	 * Combines all five fields with multiplier 11, in the same set that equals compares, so equal
	 * keys always produce equal hashes. Null strings add 0.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 11 * hash + this.codEmpCas;
		hash = 11 * hash + Objects.hashCode(this.codAtvCas);
		hash = 11 * hash + Objects.hashCode(this.codAtdCas);
		hash = 11 * hash + this.codModCas;
		hash = 11 * hash + Objects.hashCode(this.cadastroCas);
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
		final LiCadAnexoSimplesPK other = (LiCadAnexoSimplesPK) obj;
		if (this.codEmpCas != other.codEmpCas) {
			return false;
		}
		if (this.codModCas != other.codModCas) {
			return false;
		}
		if (!Objects.equals(this.codAtvCas, other.codAtvCas)) {
			return false;
		}
		if (!Objects.equals(this.codAtdCas, other.codAtdCas)) {
			return false;
		}
		if (!Objects.equals(this.cadastroCas, other.cadastroCas)) {
			return false;
		}
		return true;
	}
}
