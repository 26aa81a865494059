/*
 * JPA entity for table LI_IND_OP, keyed by a single string, codIdp, with three optional text
 * columns. Equality, hashing and toString all rely on codIdp alone. Unlike the other entities in
 * these files, it does not extend POJOGenerico.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_IND_OP")
public class LiIndOp implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The key is a String set by the caller. equals and hashCode call methods on it, so it must be
	 * non-null before either one is used.
	 */
	@Id
	@NotNull
	@Column(name = "COD_IDP", nullable = false)
	private String codIdp;

	@Size(max = 256)
	@Column(name = "TIPO_OPERACAO_IDP", length = 256)
	private String tipoOperacaoIdp;

	@Size(max = 256)
	@Column(name = "CARACTERISTICA_IDP", length = 256)
	private String caracteristicaIdp;

	@Size(max = 100)
	@Column(name = "FORNECIMENTO_IDP", length = 256)
	private String fornecimentoIdp;

	public LiIndOp() {

	}

	public LiIndOp(String codIdp) {
		this.codIdp = codIdp;
	}

	public String getCodIdp() {
		return codIdp;
	}

	public void setCodIdp(String codIdp) {
		this.codIdp = codIdp;
	}

	public String getTipoOperacaoIdp() {
		return tipoOperacaoIdp;
	}

	public void setTipoOperacaoIdp(String tipoOperacaoIdp) {
		this.tipoOperacaoIdp = tipoOperacaoIdp;
	}

	public String getCaracteristicaIdp() {
		return caracteristicaIdp;
	}

	public void setCaracteristicaIdp(String caracteristicaIdp) {
		this.caracteristicaIdp = caracteristicaIdp;
	}

	public String getFornecimentoIdp() {
		return fornecimentoIdp;
	}

	public void setFornecimentoIdp(String fornecimentoIdt) {
		this.fornecimentoIdp = fornecimentoIdt;
	}

	@Override
	public boolean equals(Object o) {
		// Because it compares getClass, an instance equals only objects of exactly the same
		// runtime class, never a subclass instance.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		LiIndOp liIndOp = (LiIndOp) o;
		return codIdp.equals(liIndOp.codIdp);
	}

	@Override
	public int hashCode() {
		return codIdp.hashCode();
	}

	@Override
	public String toString() {
		// Prints the simple class name and the key; for example, codIdp "X" gives LiIndOp[id=X].
		return String.format("%s[id=%s]", getClass().getSimpleName(), getCodIdp());
	}

}
