/*
 * Mutable holder of one note's summary: the rate with the Simples Nacional flag, the activity and
 * LC 116 codes, and seven Double amounts. Callers fill it through setters and read it back through
 * getters. The rate, the flag and the two desdobro texts have setters but no getters in this
 * class. No field is derived from another, so whoever fills the object must compute totals such as
 * the net value or the base.
 */
package br.com.zalleto.issweb.util;

/**
 * Resumo dos valores e da atividade de uma nota fiscal, montado a partir dos seus itens
 * (LiNotafiscal.getInfoNotaFiscal). Os valores comecam em zero.
 */
public class InfoNotaFiscal {

    /**
     * Null until setAliquota is called; the String codes likewise start as null.
     */
    private Double aliquota;
    private boolean optanteSimplesNacional;
    private String codAtv;
    private String codAtd;
    private String codigoLeiLc116;
    private String atividadeDesdobro;
    private String atividadeDesdobroCompleta;
    /**
     * The amounts start at 0.0 so a getter returns zero, not null, before anything is set; passing
     * null to a setter replaces that zero with null.
     */
    private Double valorNota = 0.0;
    private Double deducoesBaseCalculo = 0.0;
    private Double descontosCondicionados = 0.0;
    private Double descontosIncondicionados = 0.0;
    private Double valorIncentivo = 0.0;
    private Double valorLiquido = 0.0;
    private Double baseCalculo = 0.0;

    /**
     * @param aliquota aliquota do item
     * @param optanteSimplesNacional se o prestador e optante do Simples Nacional
     */
    public void setAliquota(Double aliquota, boolean optanteSimplesNacional) {
        // The rate and the Simples Nacional flag are written only together, so a single call keeps
        // them paired.
        this.aliquota = aliquota;
        this.optanteSimplesNacional = optanteSimplesNacional;
    }

    public String getCodAtv() {
        return codAtv;
    }

    public void setCodAtv(String codAtv) {
        this.codAtv = codAtv;
    }

    public String getCodAtd() {
        return codAtd;
    }

    public void setCodAtd(String codAtd) {
        this.codAtd = codAtd;
    }

    public String getCodigoLeiLc116() {
        return codigoLeiLc116;
    }

    public void setCodigoLeiLc116(String codigoLeiLc116) {
        this.codigoLeiLc116 = codigoLeiLc116;
    }

    public void setAtividadeDesdobro(String atividadeDesdobro) {
        this.atividadeDesdobro = atividadeDesdobro;
    }

    public void setAtividadeDesdobroCompleta(String atividadeDesdobroCompleta) {
        this.atividadeDesdobroCompleta = atividadeDesdobroCompleta;
    }

    public Double getValorNota() {
        return valorNota;
    }

    /**
     * Replaces the stored value rather than adding to it, so the caller must sum several items
     * before calling.
     */
    public void setValorNota(Double valorNota) {
        this.valorNota = valorNota;
    }

    public Double getDeducoesBaseCalculo() {
        return deducoesBaseCalculo;
    }

    public void setDeducoesBaseCalculo(Double deducoesBaseCalculo) {
        this.deducoesBaseCalculo = deducoesBaseCalculo;
    }

    public Double getDescontosCondicionados() {
        return descontosCondicionados;
    }

    public void setDescontosCondicionados(Double descontosCondicionados) {
        this.descontosCondicionados = descontosCondicionados;
    }

    public Double getDescontosIncondicionados() {
        return descontosIncondicionados;
    }

    public void setDescontosIncondicionados(Double descontosIncondicionados) {
        this.descontosIncondicionados = descontosIncondicionados;
    }

    public Double getValorIncentivo() {
        return valorIncentivo;
    }

    public void setValorIncentivo(Double valorIncentivo) {
        this.valorIncentivo = valorIncentivo;
    }

    public Double getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Double getBaseCalculo() {
        return baseCalculo;
    }

    public void setBaseCalculo(Double baseCalculo) {
        this.baseCalculo = baseCalculo;
    }
}
