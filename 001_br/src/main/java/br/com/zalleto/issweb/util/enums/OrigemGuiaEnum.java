/*
 * Enumerates seven origins, each keyed by a one-letter valor with a description, and resolves a
 * constant from that letter.
 */
package br.com.zalleto.issweb.util.enums;

public enum OrigemGuiaEnum {

    DEC_PRESTADOR("P", "Declaração Prestador"),
    DEC_TOMADOR("T", "Declaração Tomador"),
    NOTA_CONVENCIONAL("C", "NFS-e Convencional"),
    NOTA_AVULSA("A", "NFS-e Avulsa"),
    DEC_DESIF("I", "DESIF"),
    DEC_SIMPLIFICADA("S", "Declaração Simplificada"),
    NORMAL("N", "NFS-e");

    /**
     * These fields are not final, so setValor changes the constant for the whole program, and get
     * then matches the new letter instead.
     */
    private String valor;
    private String descricao;

    private OrigemGuiaEnum(String valor, String descricao) {
        this.valor = valor;
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Compares with equals on the stored letter, so lookup is case-sensitive; null or an unknown
     * letter returns null.
     */
    public static OrigemGuiaEnum get(final String id) {
        for (OrigemGuiaEnum t : OrigemGuiaEnum.values()) {
            if (t.getValor().equals(id)) {
                return t;
            }
        }
        return null;
    }
}
