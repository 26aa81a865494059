/*
 * Movement roles keyed by one-letter codes P, T and I.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoMovimento {

    PRESTADOR("P", "Prestador"), TOMADOR("T", "Tomador"), INSTITUICAO_FINANCEIRA("I", "Instituição Financeira");

    private final String valor;
    private final String descricao;

    TipoMovimento(String valor, String descricao) {
        this.valor = valor;
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Exact, case-sensitive match on the letter. Null, "p" or any other code returns null.
     */
    public static TipoMovimento get(String valor) {
        for (TipoMovimento t : values()) {
            if (t.getValor().equals(valor)) {
                return t;
            }
        }
        return null;
    }

}
