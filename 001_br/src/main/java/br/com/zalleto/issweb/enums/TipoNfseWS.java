package br.com.zalleto.issweb.enums;

public enum TipoNfseWS {

    JALNEMEX('A'),
    NACIONAL('N');

    public final char codigo;

    private TipoNfseWS(char codigo) {
        this.codigo = codigo;
    }

    /**
     * Only the first character counts, so "JALNEMEX" and "A" both give JALNEMEX; null or empty input
     * gives null.
     */
    public static TipoNfseWS of(String codigo) {
        return codigo != null && !codigo.isEmpty() ? of(codigo.charAt(0)) : null;
    }

    public static TipoNfseWS of(Character codigo) {
        if (codigo != null) {
            for (TipoNfseWS value : values()) {
                if (value.codigo == codigo) {
                    return value;
                }
            }
        }
        return null;
    }
}
