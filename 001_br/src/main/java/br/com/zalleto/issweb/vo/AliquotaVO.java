/*
 * Holds one tax rate as shown to users: whether it falls under Simples Nacional, whether it is
 * locked, its numeric value and a description. Only the value can change after construction, and
 * getValorFormatado renders it as a percentage whose precision follows the Simples Nacional flag.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.util.Formatacao;

import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AliquotaVO {

    private boolean simplesNacional;
    private boolean bloqueada;
    private Double valor;
    private String descricao;

    public AliquotaVO(boolean simplesNacional, boolean bloqueada, Double valor, String descricao) {
        this.simplesNacional = simplesNacional;
        this.bloqueada = bloqueada;
        this.valor = valor;
        this.descricao = descricao;
    }

    public static AliquotaVO criarAliquota(boolean simplesNacional, boolean bloqueada, Double valor, String descricao) {
        return new AliquotaVO(simplesNacional, bloqueada, valor, descricao);
    }

    public boolean isSimplesNacional() {
        return simplesNacional;
    }

    public boolean isBloqueada() {
        return bloqueada;
    }

    public Double getValor() {
        return valor;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    /**
     * Simples Nacional rates get four decimal places and all others two; getValorFormatado passes
     * this count to the formatter.
     */
    public int getDecimalPlaces() {
        return isSimplesNacional() ? 4 : 2;
    }

    public String getValorFormatado() {
        // Returns null both when no value is set and when formatting throws ParseException;
        // otherwise the formatted number gets a trailing percent sign.
        try {
            return valor != null ? Formatacao.formataValor(valor, 2, getDecimalPlaces()).concat("%") : null;
        } catch (ParseException ex) {
            Logger.getLogger(NotaFiscalVO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

}
