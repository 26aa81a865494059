/*
 * Keeps running BigDecimal sums of conditional and unconditional discounts, base deductions,
 * fiscal incentive and the services total. It also derives each sum's ratio to the services total.
 * Each adicionar method adds a Double to its sum, and every sum starts at zero. The getPercentual
 * methods divide at read time, so all amounts should be added before any ratio is read.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.util.Formatacao;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DescontosDeducoes {

	/**
	 * Starting at BigDecimal.ZERO lets the adders and the getters work before anything has been
	 * added.
	 */
	BigDecimal descontoCondicional = BigDecimal.ZERO;
	BigDecimal descontoIncondicional = BigDecimal.ZERO;
	BigDecimal deducaoBase = BigDecimal.ZERO;
	BigDecimal deducaoBaseTotal = BigDecimal.ZERO;
	BigDecimal incentivoFiscal = BigDecimal.ZERO;
	BigDecimal totalServicos = BigDecimal.ZERO;

	public BigDecimal getDescontoCondicional() {
		return descontoCondicional;
	}

	public BigDecimal getDescontoIncondicional() {
		return descontoIncondicional;
	}

	public BigDecimal getDeducaoBase() {
		return deducaoBase;
	}

	/**
	 * Recomputed on each call from the other two sums, e.g. 20.00 unconditional discount plus
	 * 30.00 deduction gives 50.00.
	 */
	public BigDecimal getDeducaoBaseTotal() {
		return getDescontoIncondicional().add(getDeducaoBase());
	}

	public BigDecimal getIncentivoFiscal() {
		return incentivoFiscal;
	}

	public BigDecimal getTotalServicos() {
		return totalServicos;
	}

	/**
	 * BigDecimal.valueOf uses the double's shortest decimal string, so 10.5 adds as exactly 10.5.
	 * A null Double throws NullPointerException on unboxing.
	 */
	public void adicionarDeducaoBase(Double valor) {
		deducaoBase = deducaoBase.add(BigDecimal.valueOf(valor));
	}

	public void adicionarDescontoCondicional(Double valor) {
		descontoCondicional = descontoCondicional.add(BigDecimal.valueOf(valor));
	}

	public void adicionarDescontoIncondicional(Double valor) {
		descontoIncondicional = descontoIncondicional.add(BigDecimal.valueOf(valor));
	}

	public void adicionarIncentivoFiscal(Double valor) {
		// This is the only adder that passes its amount through Formatacao.roundUp before summing.
		incentivoFiscal = incentivoFiscal.add(Formatacao.roundUp(BigDecimal.valueOf(valor)));
	}

	public void adicionarTotalServicos(Double valor) {
		totalServicos = totalServicos.add(BigDecimal.valueOf(valor));
	}

	/**
	 * The result is a fraction, not a percentage, at ten decimals like the maximum it is compared
	 * with, e.g. 15.00 / 200.00 = 0.0750000000. A zero total throws ArithmeticException.
	 */
	public BigDecimal getPercentualDescontoCondicional() {
		return getDescontoCondicional().divide(getTotalServicos(), 10, RoundingMode.HALF_UP);
	}

	/**
	 * Same ten-decimal fraction as the conditional ratio, e.g. 20.00 / 200.00 = 0.0750000000. A
	 * zero total throws ArithmeticException.
	 */
	public BigDecimal getPercentualDescontoIncondicional() {
		return getDescontoIncondicional().divide(getTotalServicos(), 10, RoundingMode.HALF_UP);
	}

	/**
	 * Only four decimals, e.g. 30.00 / 200.00 = 0.1500. A zero total throws.
	 */
	public BigDecimal getPercentualDeducaoBase() {
		return getDeducaoBase().divide(getTotalServicos(), 4, RoundingMode.HALF_UP);
	}

	public BigDecimal getPercentualDeducaoBaseCalculo() {
		// The result is fixed at the four-decimal scale of the ratio above. It throws when the
		// unconditional discount equals the services total.
		return getDeducaoBase().divide(getTotalServicos().subtract(getDescontoIncondicional()), 4, RoundingMode.HALF_UP);
	}

	/**
	 * Divides the already rounded incentive sum, giving a ten-decimal fraction. A zero total
	 * throws.
	 */
	public BigDecimal getPercentualIncentivoFiscal() {
		return getIncentivoFiscal().divide(getTotalServicos(), 10, RoundingMode.HALF_UP);
	}

}
