/*
 * Ways a Simples rate was obtained, keyed by a one-letter value. Each description except NENHUMA
 * is a phrase ending in "em " with a trailing space, and get falls back to NENHUMA, whose
 * description is empty.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoCalculoAliquotaSimples {
    CALCULADA_PGDAS("S", "Calculada conforme dados do PGDAS em "),
    CALCULADA_PGDAS_ANEXO_CONTRIBUINTE("T", "Calculada conforme faturamento do PGDAS e anexo informado pelo contribuinte em "),
    CALCULADA_SISTEMA("A", "Calculada conforme dados do sistema em "),
    CALCULADA_FATURAMENTO_SISTEMA("F", "Calculada conforme faturamento do sistema em "),
    CALCULADA_FATURAMENTO_SISTEMA_ANEXO_CONTRIBUINTE("G", "Calculada conforme faturamento do sistema e anexo informado pelo contribuinte em "),
    CONFIGURADA_CONTRIBUINTE("M", "Informada manualmente pelo contribuinte em "),
    NENHUMA("N", "");

    private String valor;
    private String descricao;

    TipoCalculoAliquotaSimples(String valor, String descricao) {
        this.valor = valor;
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public String getDescricao() {
        return descricao;
    }

    public static TipoCalculoAliquotaSimples get(String id) {
        for (TipoCalculoAliquotaSimples t : values()) {
            // A null id matches nothing and returns NENHUMA, as does any code other than S, T, A,
            // F, G or M, lowercase letters included.
            if (t.getValor().equals(id)) {
                return t;
            }
        }

        return TipoCalculoAliquotaSimples.NENHUMA;
    }
}
