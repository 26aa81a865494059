package br.com.zalleto.issweb.util.enums;

/**
 * Who sees a manual, stored in VISIBILIDADE_MAN: "P" everyone on the public portal, "A" only
 * logged-in (authenticated) users.
 */
public enum Visibilidade {

    PUBLICO("P", "Público"),
    AUTENTICADO("A", "Autenticado");

    private final String valor;
    private final String descricao;

    Visibilidade(String valor, String descricao) {
        this.valor = valor;
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public String getDescricao() {
        return descricao;
    }
}
