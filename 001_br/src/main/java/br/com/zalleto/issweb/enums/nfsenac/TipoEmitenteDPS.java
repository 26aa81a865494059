/*
 * Maps string codes "1" to "3" to who issues the DPS: provider, customer or intermediary.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoEmitenteDPS {

    PRESTADOR("1", "Prestador"),
    TOMADOR("2", "Tomador"),
    INTERMEDIARIO("3", "Intermediário");

    public final String codigo;
    public final String descricao;

    private TipoEmitenteDPS(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static TipoEmitenteDPS of(String codigo) {
        if (codigo != null) {
            for (TipoEmitenteDPS value : TipoEmitenteDPS.values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // There is no code "0"; it, null or any other unmatched string returns null.
        return null;
    }

}
