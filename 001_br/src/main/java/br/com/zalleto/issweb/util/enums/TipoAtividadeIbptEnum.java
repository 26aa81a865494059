package br.com.zalleto.issweb.util.enums;

/**
 * Which activity code keys a contributor's IBPT tax load: the NBS code or the LC 116 service item.
 * The one-character value is stored in TIPO_ATIVIDADE_IBPT_CCA.
 */
public enum TipoAtividadeIbptEnum {

    ATIVIDADE_NBS("N"),
    ATIVIDADE_LC116("L");

    private final String valor;

    TipoAtividadeIbptEnum(String valor) {
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }

    /**
     * Exact match on the stored value. Null or an unknown value returns null.
     */
    public static TipoAtividadeIbptEnum get(String valor) {
        for (TipoAtividadeIbptEnum t : values()) {
            if (t.getValor().equals(valor)) {
                return t;
            }
        }
        return null;
    }
}
