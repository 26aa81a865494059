/*
 * Maps the PIS/COFINS withholding codes "1" to "4" to constants that carry a display label, and
 * maps a code back to its constant. Both lookups return null instead of throwing when the input is
 * null or matches no code.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoRetencaoPisCofins {

    PIS_COFINS_RETIDO("1", "1 - PIS/COFINS Retido"),
    NAO_RETIDO("2", "2 - PIS/COFINS Não Retido"),
    PIS_RETIDO("3", "3 - PIS Retido/COFINS Não Retido"),
    COFINS_RETIDO("4", "4 - PIS Não Retido/COFINS Retido");

    final public String codigo;
    final public String descricao;

    private TipoRetencaoPisCofins(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static TipoRetencaoPisCofins of(Character codigo) {
        // Converts the character to a one-letter string, so '3' becomes "3" and resolves to
        // PIS_RETIDO through the String lookup.
        return codigo == null ? null : of(codigo.toString());
    }

    public static TipoRetencaoPisCofins of(String codigo) {
        if (codigo != null) {
            for (TipoRetencaoPisCofins value : TipoRetencaoPisCofins.values()) {
                // Exact, case-sensitive match, so "03" or " 3" finds nothing and the method
                // returns null.
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        return null;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public String getDescricao() {
        return this.descricao;
    }

}
