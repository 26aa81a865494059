/*
 * Serializable holder of three movement totals, invoiced amount, deductions and ISS, filled
 * through the constructor or the setters with no computation of its own.
 */
package br.com.zalleto.issweb.vo;

import java.io.Serializable;

public class ResumoMovimentoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The totals are boxed Doubles and may be null, so callers that unbox them into arithmetic
     * must check first, or they get a NullPointerException.
     */
    private Double faturaValor;
    private Double deducaoValor;
    private Double issValor;

    public ResumoMovimentoVO() {
    }
    
    public ResumoMovimentoVO(Double faturaValor, Double deducaoValor, Double issValor) {
        this.faturaValor = faturaValor;
        this.deducaoValor = deducaoValor;
        this.issValor = issValor;
    }

    public Double getFaturaValor() {
        return faturaValor;
    }

    public void setFaturaValor(Double faturaValor) {
        this.faturaValor = faturaValor;
    }

    public Double getDeducaoValor() {
        return deducaoValor;
    }

    public void setDeducaoValor(Double deducaoValor) {
        this.deducaoValor = deducaoValor;
    }

    public Double getIssValor() {
        return issValor;
    }

    public void setIssValor(Double issValor) {
        this.issValor = issValor;
    }
}
