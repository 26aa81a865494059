/*
 * Maps one row of LI_CLASS_TRIB to a JPA entity keyed by the string codCtb, with a name, a
 * description, a three-character code in cstCtb and two dates. Identity rests on codCtb alone, and
 * getSituacaoTributaria turns the stored code into a SituacaoTributaria through
 * SituacaoTributaria.of.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.nfsenac.SituacaoTributaria;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_CLASS_TRIB")
public class LiClassTrib implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole key; equals and hashCode call methods on it, so it must be set before an instance is
	 * compared or put in a hash-based collection.
	 */
	@Id
	@NotNull
	@Column(name = "COD_CTB", nullable = false)
	private String codCtb;

	@Size(max = 256)
	@Column(name = "NOME_CTB", length = 256)
	private String nomeCtb;

	@Size(max = 4096)
	@Column(name = "DESCRICAO_CTB", length = 4096)
	private String descricaoCtb;

	@Size(max = 3)
	@Column(name = "CST_CTB", length = 3)
	private String cstCtb;
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day on the Date is dropped
	 * when written.
	 */
	@Column(name = "DINI_VIG_CTB")
	@Temporal(TemporalType.DATE)
	private Date diniVigCtb;
	
	@Column(name = "DFIM_VIG_CTB")
	@Temporal(TemporalType.DATE)
	private Date dfimVigCtb;

	public LiClassTrib() {
	}

    public LiClassTrib(String codCtb) {
        this.codCtb = codCtb;
    }

	public String getCodCtb() {
		return codCtb;
	}

	public void setCodCtb(String codCtb) {
		this.codCtb = codCtb;
	}

	public String getNomeCtb() {
		return nomeCtb;
	}

	public void setNomeCtb(String nomeCtb) {
		this.nomeCtb = nomeCtb;
	}
	
	public String getDescricaoCtb() {
		return descricaoCtb;
	}

	public void setDescricaoCtb(String descricaoCtb) {
		this.descricaoCtb = descricaoCtb;
	}

	public String getCstCtb() {
		return cstCtb;
	}

	public void setCstCtb(String nomTipCep) {
		this.cstCtb = nomTipCep;
	}

	public Date getDiniVigCtb() {
		return diniVigCtb;
	}

	public void setDiniVigCtb(Date diniVigCtb) {
		this.diniVigCtb = diniVigCtb;
	}

	public Date getDfimVigCtb() {
		return dfimVigCtb;
	}

	public void setDfimVigCtb(Date dfimVigCtb) {
		this.dfimVigCtb = dfimVigCtb;
	}

	@Override
	public boolean equals(Object o) {
		// The getClass comparison means a subclass instance never equals a plain LiClassTrib, even
		// with the same codCtb.
		if ((o == null) || (getClass() != o.getClass())) return false;
		LiClassTrib that = (LiClassTrib) o;
		return this.codCtb.equals(that.codCtb);
	}

	@Override
	public int hashCode() {
		return codCtb.hashCode();
	}	
	
	public SituacaoTributaria getSituacaoTributaria() {
		// Derived from cstCtb on every call, so it follows any later setCstCtb.
		return SituacaoTributaria.of(cstCtb);
	}
}
