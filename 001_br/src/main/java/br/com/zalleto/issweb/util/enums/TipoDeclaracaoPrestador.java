package br.com.zalleto.issweb.util.enums;

/**
 * Code stored in UTILIZADECLAPRESTADOR_CNT / _MBL: "N" the contributor does not declare services
 * provided, "C" declares them in the complete form, "S" in the simplified one.
 */
public enum TipoDeclaracaoPrestador {

    NAO_UTILIZA("N"),
    COMPLETA("C"),
    SIMPLIFICADA("S");

    private final String valor;

    TipoDeclaracaoPrestador(String valor) {
        this.valor = valor;
    }

    /**
     * Exact match on the stored code. Null or an unknown code returns null.
     */
    public static TipoDeclaracaoPrestador get(String valor) {
        for (TipoDeclaracaoPrestador t : values()) {
            if (t.valor.equals(valor)) {
                return t;
            }
        }
        return null;
    }
}
