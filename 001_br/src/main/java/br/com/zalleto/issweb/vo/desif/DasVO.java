/*
 * Holds one record of values identified by codDependencia, subtitulo and a desif string. The
 * record includes Double amounts for credit and debit entries, taxable revenue, deductions, base,
 * rate and incentive, plus two text discriminations, a primitive int reason code and a process
 * string. All fields are plain mutable properties, and no value is computed from another.
 */
package br.com.zalleto.issweb.vo.desif;

public class DasVO {

	    private String codDependencia;
	    private String subtitulo;
	    private String desif;
	    /**
	     * These Double fields start null. valorLancamentosCredito and valorLancamentosDebito are
	     * stored independently, and nothing here nets one against the other or derives
	     * valorReceitaTributavel from them.
	     */
	    private Double valorLancamentosCredito;
	    private Double valorLancamentosDebito;
	    private Double valorReceitaTributavel;
	    private Double valorDeducoes;
	    private String discriminacaoDeducoes;
	    /**
	     * Not derived from the revenue and deduction fields. With valorReceitaTributavel at 500.0
	     * and valorDeducoes at 100.0, valorBaseCalculo stays null until a caller sets it.
	     */
	    private Double valorBaseCalculo;
	    private Double aliquota;
	    private Double valorIncentivo;
	    private String discriminacaoIncentivo;
	    /**
	     * A primitive int that defaults to 0, so an unset reason and an explicit 0 look the same
	     * to readers. processoSuspensaoExigibilidade is not tied to it by any check.
	     */
	    private int motivoNaoExigibilidade;
	    private String processoSuspensaoExigibilidade;
	    
	    /**
	     * Each accessor stores or returns its field as is, with no trimming of strings or rounding
	     * of amounts.
	     */
	    public String getCodDependencia() {
	        return codDependencia;
	    }
	    public void setCodDependencia(String codDependencia) {
	        this.codDependencia = codDependencia;
	    }
	    public String getSubtitulo() {
	        return subtitulo;
	    }
	    public void setSubtitulo(String subtitulo) {
	        this.subtitulo = subtitulo;
	    }
	    public String getDesif() {
	        return desif;
	    }
	    public void setDesif(String desif) {
	        this.desif = desif;
	    }
	    public Double getValorLancamentosCredito() {
	        return valorLancamentosCredito;
	    }
	    public void setValorLancamentosCredito(Double valorLancamentosCredito) {
	        this.valorLancamentosCredito = valorLancamentosCredito;
	    }
	    public Double getValorLancamentosDebito() {
	        return valorLancamentosDebito;
	    }
	    public void setValorLancamentosDebito(Double valorLancamentosDebito) {
	        this.valorLancamentosDebito = valorLancamentosDebito;
	    }
	    public Double getValorReceitaTributavel() {
	        return valorReceitaTributavel;
	    }
	    public void setValorReceitaTributavel(Double valorReceitaTributavel) {
	        this.valorReceitaTributavel = valorReceitaTributavel;
	    }
	    public Double getValorDeducoes() {
	        return valorDeducoes;
	    }
	    public void setValorDeducoes(Double valorDeducoes) {
	        this.valorDeducoes = valorDeducoes;
	    }
	    public String getDiscriminacaoDeducoes() {
	        return discriminacaoDeducoes;
	    }
	    public void setDiscriminacaoDeducoes(String discriminacaoDeducoes) {
	        this.discriminacaoDeducoes = discriminacaoDeducoes;
	    }
	    public Double getValorBaseCalculo() {
	        return valorBaseCalculo;
	    }
	    public void setValorBaseCalculo(Double valorBaseCalculo) {
	        this.valorBaseCalculo = valorBaseCalculo;
	    }
	    public Double getAliquota() {
	        return aliquota;
	    }
	    public void setAliquota(Double aliquota) {
	        this.aliquota = aliquota;
	    }
	    public Double getValorIncentivo() {
	        return valorIncentivo;
	    }
	    public void setValorIncentivo(Double valorIncentivo) {
	        this.valorIncentivo = valorIncentivo;
	    }
	    public String getDiscriminacaoIncentivo() {
	        return discriminacaoIncentivo;
	    }
	    public void setDiscriminacaoIncentivo(String discriminacaoIncentivo) {
	        this.discriminacaoIncentivo = discriminacaoIncentivo;
	    }
	    public int getMotivoNaoExigibilidade() {
	        return motivoNaoExigibilidade;
	    }
	    public void setMotivoNaoExigibilidade(int motivoNaoExigibilidade) {
	        this.motivoNaoExigibilidade = motivoNaoExigibilidade;
	    }
	    public String getProcessoSuspensaoExigibilidade() {
	        return processoSuspensaoExigibilidade;
	    }
	    public void setProcessoSuspensaoExigibilidade(String processoSuspensaoExigibilidade) {
	        this.processoSuspensaoExigibilidade = processoSuspensaoExigibilidade;
	    }
}
