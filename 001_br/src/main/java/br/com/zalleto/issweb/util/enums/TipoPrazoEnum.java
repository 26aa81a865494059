/*
 * Deadline-counting modes keyed by one-letter codes, with two factory methods that return the
 * subsets offered for competence and for cancellation or substitution deadlines.
 */
package br.com.zalleto.issweb.util.enums;

import java.util.ArrayList;
import java.util.List;

public enum TipoPrazoEnum {
    /* CONTAGEM DE DIAS CORRIDOS */

    DIAS_CORRIDOS("C", "Dias Corridos"),
    DATA_FIXA("F", "Data Fixa"),
    LIVRE_EXERCICIO("L", "Livre Exercício"),
    ULTIMO_DIA_MES("M", "Último dia do mês de emissão");

    private String valor;
    private String descricao;

    TipoPrazoEnum(String valor, String descricao) {
        this.valor = valor;
        this.descricao = descricao;
    }

    public String getValor() {
        return this.valor;
    }

    /**
     * Both setters change the shared enum constant for every user in the JVM. After setValor, get
     * matches only the new code.
     */
    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Compares each constant's code with equals, so a null id or an unknown letter returns null.
     */
    public static TipoPrazoEnum get(String id) {
        for (TipoPrazoEnum t : values()) {
            if (t.getValor().equals(id)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns a new mutable list on each call holding only DIAS_CORRIDOS and LIVRE_EXERCICIO, so
     * callers may edit it freely.
     */
    public static List<TipoPrazoEnum> getListaCompetencia() {
        List<TipoPrazoEnum> lista = new ArrayList<>(2);
        lista.add(TipoPrazoEnum.DIAS_CORRIDOS);
        lista.add(TipoPrazoEnum.LIVRE_EXERCICIO);
        return lista;
    }

    /**
     * Returns all four modes in a fixed order that differs from declaration order: DIAS_CORRIDOS,
     * DATA_FIXA, ULTIMO_DIA_MES, LIVRE_EXERCICIO.
     */
    public static List<TipoPrazoEnum> getListaCancelamentoSubstituicao() {
        List<TipoPrazoEnum> lista = new ArrayList<>(2);
        lista.add(TipoPrazoEnum.DIAS_CORRIDOS);
        lista.add(TipoPrazoEnum.DATA_FIXA);
        lista.add(TipoPrazoEnum.ULTIMO_DIA_MES);
        lista.add(TipoPrazoEnum.LIVRE_EXERCICIO);
        return lista;
    }

}
