/*
 * Enumerates six movement origins, each with a string code and a description, and finds the
 * constant whose code equals a given string.
 */
package br.com.zalleto.issweb.util.enums;

public enum OrigemMovimentoEnum {

    CONVENCIONAL("NFSENORMAL", "NFS-e Convencional"),
    AVULSA("NFSEAVULSA", "NFS-e Avulsa"),
    PRESTADOR_COMPLETA("DECPC", "Declaração Serviços Prestados"),
    PRESTADOR_SIMPLIFICADA("DECPS", "Declaração Serviços Prestados Simplificada"),
    TOMADOR_COMPLETA("DECTC", "Declaração Serviços Tomados"),
    DESIF("DESIF", "Desif");
    private final String valor;
    private final String descricao;

    private OrigemMovimentoEnum(String valor, String descricao) {
        this.valor = valor;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValor() {
        return valor;
    }

    /**
     * Uses an exact, case-sensitive match on valor: DECPS gives PRESTADOR_SIMPLIFICADA, while
     * decps, null or an unknown code returns null.
     */
    public static OrigemMovimentoEnum get(final String id) {
        for (OrigemMovimentoEnum t : OrigemMovimentoEnum.values()) {
            if (t.getValor().equals(id)) {
                return t;
            }
        }
        return null;
    }
}
