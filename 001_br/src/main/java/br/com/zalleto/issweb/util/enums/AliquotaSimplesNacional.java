/*
 * Lists three constants and resolves one from its ordinal position.
 */
package br.com.zalleto.issweb.util.enums;

public enum AliquotaSimplesNacional {

    NAO_OPTANTE,
    ALIQUOTA_SIMPLES,
    ALIQUOTA_MUNICIPIO;

    public static AliquotaSimplesNacional get(final int id) {
        for (AliquotaSimplesNacional t : AliquotaSimplesNacional.values()) {
            if (t.ordinal() == id) {
                return t;
            }
        }
        // Any id outside 0..2, negatives included, falls back to NAO_OPTANTE.
        return NAO_OPTANTE;
    }
}
