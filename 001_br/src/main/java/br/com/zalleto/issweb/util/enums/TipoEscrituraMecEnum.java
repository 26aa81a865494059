package br.com.zalleto.issweb.util.enums;

/**
 * Writing type of an economic movement. Both fields hold the full "NN - text" label that is
 * stored in TIPOESCRITURA_MEC, so callers may compare the column with either.
 */
public enum TipoEscrituraMecEnum {

    NORMAL("01 - Normal", "01 - Normal"),
    COMPLEMENTAR("02 - Complementar", "02 - Complementar"),
    SEM_MOVIMENTO("03 - Sem Movimento", "03 - Sem Movimento"),
    INFORMATIVO("04 - Informativo", "04 - Informativo");

    private final String sigla;
    private final String descricao;

    TipoEscrituraMecEnum(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Exact match on the stored label. Null or an unknown label returns null.
     */
    public static TipoEscrituraMecEnum get(String sigla) {
        for (TipoEscrituraMecEnum t : values()) {
            if (t.getSigla().equals(sigla)) {
                return t;
            }
        }
        return null;
    }
}
