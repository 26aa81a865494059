/*
 * Maps one row of LI_SIMPLES_ANEXOS_ALIQUOTAS to a JPA entity keyed by LiSimplesAnexosAliquotasPK.
 * Each row holds a lower and an upper limit, a nominal rate, an amount to deduct and Double
 * columns named after IRPJ, CSLL, COFINS, PIS/PASEP, CPP and ISS, plus audit columns for insertion
 * and change. Plain accessors expose the raw columns. getAliquotaNominal, getAliquotaISS and
 * getValorDeduzir convert three of them to BigDecimal for callers that do decimal arithmetic.
 * Identity rests on the key alone.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_SIMPLES_ANEXOS_ALIQUOTAS", catalog = "", schema = "")
public class LiSimplesAnexosAliquotas implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	protected LiSimplesAnexosAliquotasPK liSimplesAnexosAliquotasPK;

	/**
	 * Stored as a plain Integer column rather than a JPA association, so loading this row never
	 * loads a related entity. Any link to another table is made by the caller's own queries.
	 */
	@Column(name = "COD_SIA_SAA")
	private Integer codSiaSaa;

	/**
	 * Limits, rates and deduction are Double, so their values pass through binary floating point
	 * before the BigDecimal getters below see them.
	 */
	@Column(name = "LIMITE_INICIAL_SAA")
	private Double limiteInicialSaa;

	@Column(name = "LIMITE_FINAL_SAA")
	private Double limiteFinalSaa;

	/**
	 * Holds the rate as stored in the column. getAliquotaNominal divides it by 100, so a stored
	 * 15.5 becomes 0.155.
	 */
	@Column(name = "ALIQUOTA_NOMINAL_SAA")
	private Double aliquotaNominalSaa;

	@Column(name = "VALOR_DEDUZIR_SAA")
	private Double valorDeduzirSaa;

	@Column(name = "IRPJ_SAA")
	private Double irpjSaa;

	@Column(name = "CSLL_SAA")
	private Double csllSaa;

	@Column(name = "COFINS_SAA")
	private Double cofinsSaa;

	@Column(name = "PISPASEP_SAA")
	private Double pispasepSaa;

	@Column(name = "CPP_SAA")
	private Double cppSaa;

	@Column(name = "ISS_SAA")
	private Double issSaa;

	/**
	 * These login columns declare no length, unlike those in LiSimplesAnexos, so only Bean
	 * Validation enforces the 30-character limit.
	 */
	@Size(max = 30)
	@Column(name = "LOGIN_INC_SAA")
	private String loginIncSaa;

	@Column(name = "DTA_INC_SAA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncSaa;

	@Size(max = 30)
	@Column(name = "LOGIN_ALT_SAA")
	private String loginAltSaa;

	@Column(name = "DTA_ALT_SAA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltSaa;

	public LiSimplesAnexosAliquotas() {
	}

	public LiSimplesAnexosAliquotasPK getLiSimplesAnexosAliquotasPK() {
		return liSimplesAnexosAliquotasPK;
	}

	public void setLiSimplesAnexosAliquotasPK(LiSimplesAnexosAliquotasPK liSimplesAnexosAliquotasPK) {
		this.liSimplesAnexosAliquotasPK = liSimplesAnexosAliquotasPK;
	}

	public Integer getCodSiaSaa() {
		return codSiaSaa;
	}

	public void setCodSiaSaa(Integer codSiaSaa) {
		this.codSiaSaa = codSiaSaa;
	}

	public Double getLimiteInicialSaa() {
		return limiteInicialSaa;
	}

	public void setLimiteInicialSaa(Double limiteInicialSaa) {
		this.limiteInicialSaa = limiteInicialSaa;
	}

	public Double getLimiteFinalSaa() {
		return limiteFinalSaa;
	}

	public void setLimiteFinalSaa(Double limiteFinalSaa) {
		this.limiteFinalSaa = limiteFinalSaa;
	}

	public Double getAliquotaNominalSaa() {
		return aliquotaNominalSaa;
	}

	public void setAliquotaNominalSaa(Double aliquotaNominalSaa) {
		this.aliquotaNominalSaa = aliquotaNominalSaa;
	}

	public Double getValorDeduzirSaa() {
		return valorDeduzirSaa;
	}

	public void setValorDeduzirSaa(Double valorDeduzirSaa) {
		this.valorDeduzirSaa = valorDeduzirSaa;
	}

	public Double getIrpjSaa() {
		return irpjSaa;
	}

	public void setIrpjSaa(Double irpjSaa) {
		this.irpjSaa = irpjSaa;
	}

	public Double getCsllSaa() {
		return csllSaa;
	}

	public void setCsllSaa(Double csllSaa) {
		this.csllSaa = csllSaa;
	}

	public Double getCofinsSaa() {
		return cofinsSaa;
	}

	public void setCofinsSaa(Double cofinsSaa) {
		this.cofinsSaa = cofinsSaa;
	}

	public Double getPispasepSaa() {
		return pispasepSaa;
	}

	public void setPispasepSaa(Double pispasepSaa) {
		this.pispasepSaa = pispasepSaa;
	}

	public Double getCppSaa() {
		return cppSaa;
	}

	public void setCppSaa(Double cppSaa) {
		this.cppSaa = cppSaa;
	}

	public Double getIssSaa() {
		return issSaa;
	}

	public void setIssSaa(Double issSaa) {
		this.issSaa = issSaa;
	}

	public String getLoginIncSaa() {
		return loginIncSaa;
	}

	public void setLoginIncSaa(String loginIncSaa) {
		this.loginIncSaa = loginIncSaa;
	}

	public Date getDtaIncSaa() {
		return dtaIncSaa;
	}

	public void setDtaIncSaa(Date dtaIncSaa) {
		this.dtaIncSaa = dtaIncSaa;
	}

	public String getLoginAltSaa() {
		return loginAltSaa;
	}

	public void setLoginAltSaa(String loginAltSaa) {
		this.loginAltSaa = loginAltSaa;
	}

	public Date getDtaAltSaa() {
		return dtaAltSaa;
	}

	public void setDtaAltSaa(Date dtaAltSaa) {
		this.dtaAltSaa = dtaAltSaa;
	}

	/**
	 * BigDecimal.valueOf uses the shortest decimal string of the double, so 15.5 yields 15.5 and
	 * movePointLeft(2) gives exactly 0.155. The column must be non-null, because unboxing a null
	 * Double throws NullPointerException.
	 */
	public BigDecimal getAliquotaNominal() {
		return BigDecimal.valueOf(aliquotaNominalSaa).movePointLeft(2);
	}

	/**
	 * Same conversion for the ISS column: a stored 5.0 becomes 0.050. A null value also throws
	 * here.
	 */
	public BigDecimal getAliquotaISS() {
		return BigDecimal.valueOf(issSaa).movePointLeft(2);
	}

	/**
	 * Unlike the two rate getters, the deduction is not scaled, so 22500.0 stays 22500.0. A null
	 * value throws on unboxing.
	 */
	public BigDecimal getValorDeduzir() {
		return BigDecimal.valueOf(valorDeduzirSaa);
	}

	/**
	 * The hash uses only the key: 29 * 7 + key hash, so key (1, 2) gives 203 + 860 = 1063.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 29 * hash + Objects.hashCode(this.liSimplesAnexosAliquotasPK);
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
		final LiSimplesAnexosAliquotas other = (LiSimplesAnexosAliquotas) obj;
		// Only keys are compared, so rows that share a key are equal even if any rate or limit
		// differs. Two instances without a key are also equal.
		if (!Objects.equals(this.liSimplesAnexosAliquotasPK, other.liSimplesAnexosAliquotasPK)) {
			return false;
		}
		return true;
	}

}
