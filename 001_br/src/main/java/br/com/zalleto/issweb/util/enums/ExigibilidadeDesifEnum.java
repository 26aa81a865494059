package br.com.zalleto.issweb.util.enums;

/**
 * Motivo de não exigibilidade of the DES-IF record 0430 (Motv_Nao_Exig), codes 1 and 2.
 */
public enum ExigibilidadeDesifEnum {

    DECISAO_JUDICIAL(1, "Exigibilidade suspensa por decisão judicial"),
    PROCESSO_ADMINISTRATIVO(2, "Exigibilidade suspensa por processo administrativo");

    private final int id;
    private final String descricao;

    ExigibilidadeDesifEnum(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the reason with this code, or null for any other code.
     */
    public static ExigibilidadeDesifEnum get(int id) {
        for (ExigibilidadeDesifEnum e : values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
