/*
 * Three invoice states keyed by a one-letter code, with a linear lookup that returns null for an
 * unknown or null code.
 */
package br.com.zalleto.issweb.util.enums;

public enum SituacaoNotasFiscaisEnum {

    NORMAL("N", "Normal"),
    CANCELADA("C", "Cancelada"),
    SUBSTITUIDA("S", "Substituida");

    private final String sigla;
    private final String descricao;

    private SituacaoNotasFiscaisEnum(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    public static SituacaoNotasFiscaisEnum get(String id) {
        for (SituacaoNotasFiscaisEnum t : values()) {
            // Calling equals on the constant's code keeps a null id from throwing; a null simply
            // matches nothing.
            if (t.getSigla().equals(id)) {
                return t;
            }
        }
        return null;
    }

}
