/*
 * Groups an ISS tax setting as two boolean flags and two strings, all plain mutable properties
 * with no checks.
 */
package br.com.zalleto.issweb.vo.cadastro;

public class TributacaoISS {

    /**
     * Primitive booleans default to false, so a new instance reads false for both flags until they
     * are set.
     */
    private boolean optanteSimplesNacional;
    private boolean regimeIncentivo;
    /**
     * exigibilidade and regimeTributacao are free-form strings here, and no set of allowed values
     * is enforced.
     */
    private String exigibilidade;
    private String regimeTributacao;

    public boolean isOptanteSimplesNacional() {
        return optanteSimplesNacional;
    }

    public void setOptanteSimplesNacional(boolean optanteSimplesNacional) {
        this.optanteSimplesNacional = optanteSimplesNacional;
    }

    public boolean isRegimeIncentivo() {
        return regimeIncentivo;
    }

    public void setRegimeIncentivo(boolean regimeIncentivo) {
        this.regimeIncentivo = regimeIncentivo;
    }

    public String getExigibilidade() {
        return exigibilidade;
    }

    public void setExigibilidade(String exigibilidade) {
        this.exigibilidade = exigibilidade;
    }

    public String getRegimeTributacao() {
        return regimeTributacao;
    }

    public void setRegimeTributacao(String regimeTributacao) {
        this.regimeTributacao = regimeTributacao;
    }
}
