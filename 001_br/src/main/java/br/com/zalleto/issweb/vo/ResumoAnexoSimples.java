/*
 * Holds the figures for one Simples Nacional calculation period and serves them as display
 * strings. Amounts are kept as BigDecimal starting at zero, and the getters with the same names
 * return them formatted with the shared DecimalFormat. getReceitaBruta gives the unformatted sum
 * of note revenue and other revenue.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.util.enums.PeriodoApuracaoAliquotaSimples;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ResumoAnexoSimples {

    private PeriodoApuracaoAliquotaSimples periodoApuracaoAliquotaSimples;
    private BigDecimal receitaNotas = BigDecimal.ZERO;
    private BigDecimal outrasreceitasInformativo = BigDecimal.ZERO;
    private BigDecimal folhaSalarial = BigDecimal.ZERO;
    private BigDecimal fatorr = BigDecimal.ZERO;
    private String periodo = "";
    /**
     * The pattern groups thousands and keeps two decimals, using symbols from the default locale;
     * under an English locale, 1334.5 becomes "1,334.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    public PeriodoApuracaoAliquotaSimples getPeriodoApuracaoAliquotaSimples() {
        return periodoApuracaoAliquotaSimples;
    }

    public void setPeriodoApuracaoAliquotaSimples(PeriodoApuracaoAliquotaSimples periodoApuracaoAliquotaSimples) {
        this.periodoApuracaoAliquotaSimples = periodoApuracaoAliquotaSimples;
    }

    public void setReceitaNotas(BigDecimal receitaNotas) {
        this.receitaNotas = receitaNotas;
    }

    public BigDecimal getOutrasreceitasInformativo() {
        return outrasreceitasInformativo;
    }

    public void setOutrasreceitasInformativo(BigDecimal outrasreceitasInformativo) {
        this.outrasreceitasInformativo = outrasreceitasInformativo;
    }

    public void setFolhaSalarial(BigDecimal folhaSalarial) {
        this.folhaSalarial = folhaSalarial;
    }

    public void setFatorr(BigDecimal fatorr) {
        this.fatorr = fatorr;
    }

    public String getReceitaBrutaTotal() {
        return decimalFormat.format(getReceitaBruta());
    }
    
    public String getReceitaNotas() {
        return decimalFormat.format(receitaNotas);
    }

    public String getOutrasReceitas() {
        return decimalFormat.format(outrasreceitasInformativo);
    }
    
    public String getFolhaSalarial() {
        return decimalFormat.format(folhaSalarial);
    }

    public String getFatorr() {
        return decimalFormat.format(fatorr);
    }

    /**
     * Example: notes of 1234.50 plus other revenue of 100.00 give 1334.50. If null is set into
     * either field, add throws.
     */
    public BigDecimal getReceitaBruta() {
        return receitaNotas.add(outrasreceitasInformativo);
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }
    
    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }
    
    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }
    
    /**
     * periodoApuracaoAliquotaSimples has no default, so it must be set before this is called or a
     * NullPointerException is thrown.
     */
    public String getDetalhes() {
        return "Receita declarada nos ".concat(periodoApuracaoAliquotaSimples.getDescricao());
    }
}
