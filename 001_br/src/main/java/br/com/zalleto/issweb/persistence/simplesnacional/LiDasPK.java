/*
 * Embeddable three-part key for LI_DAS: a company code, a declaration id and a sequence string.
 * LiDas uses it as its id, and its equals and hashCode define key identity.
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
public class LiDasPK implements Serializable {

	@Basic(optional = false)
	@NotNull
	@Column(name = "COD_EMP_DAS", nullable = false)
	private int codEmpDas;
	@Basic(optional = false)
	@NotNull
	@Size(min = 1, max = 17)
	@Column(name = "IDDECLARACAO_DAS", nullable = false)
	private String iddeclaracaoDas;
	@Basic(optional = false)
	@NotNull
	@Size(min = 1, max = 3)
	@Column(name = "IDDECLARACAOSEQ_DAS", nullable = false)
	private String iddeclaracaoseqDas;

	public int getCodEmpDas() {
		return codEmpDas;
	}

	public void setCodEmpDas(int codEmpDas) {
		this.codEmpDas = codEmpDas;
	}

	public String getIddeclaracaoDas() {
		return iddeclaracaoDas;
	}

	public void setIddeclaracaoDas(String iddeclaracaoDas) {
		this.iddeclaracaoDas = iddeclaracaoDas;
	}

	public String getIddeclaracaoseqDas() {
		return iddeclaracaoseqDas;
	}

	public void setIddeclaracaoseqDas(String iddeclaracaoseqDas) {
		this.iddeclaracaoseqDas = iddeclaracaoseqDas;
	}

	/**
	 * Uses instanceof, so an instance of a subclass can compare equal. Null string fields match
	 * only other null string fields.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof LiDasPK))
			return false;
		LiDasPK liDasPK = (LiDasPK) o;
		return this.codEmpDas == liDasPK.codEmpDas
				&& Objects.equals(this.iddeclaracaoDas, liDasPK.iddeclaracaoDas)
				&& Objects.equals(this.iddeclaracaoseqDas, liDasPK.iddeclaracaoseqDas);
	}

	/**
	 * Hashes the same three fields that equals compares, so equal keys always hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(codEmpDas, iddeclaracaoDas, iddeclaracaoseqDas);
	}
}
