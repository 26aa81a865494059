/*
 * ISSQN withholding types, each with a one-digit code string and a description. The of method maps
 * a received code to a constant. isRetido says whether tax is withheld, and toResponsavel maps a
 * withheld type onto the ResponsavelRetencao enum.
 */
package br.com.zalleto.issweb.nacional.enums;

import br.com.zalleto.issweb.util.enums.ResponsavelRetencao;

public enum TipoRetencaoISSQN {

    NAO_RETIDO          ("1", "Não Retido"),
    RETIDO_TOMADOR      ("2", "Retido pelo Tomador"),
    RETIDO_INTERMEDIARIO("3", "Retido pelo Intermediário");

    public final String codigo;
    public final String descricao;

    private TipoRetencaoISSQN(String value, String descricao) {
        this.codigo = value;
        this.descricao = descricao;
    }

    /**
     * Exact equals match on codigo; null or an unknown code returns null.
     */
    public static TipoRetencaoISSQN of(String value) {
        if (value != null) {
            for (TipoRetencaoISSQN item : TipoRetencaoISSQN.values()) {
                if (item.codigo.equals(value)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Only NAO_RETIDO answers false.
     */
    public boolean isRetido() {
        return this == RETIDO_TOMADOR || this == RETIDO_INTERMEDIARIO;
    }

    /**
     * NAO_RETIDO has no responsible party and yields null, so check isRetido first or handle null.
     */
    public ResponsavelRetencao toResponsavel() {
        if (this == RETIDO_TOMADOR) {
            return ResponsavelRetencao.TOMADOR;
        }
        if (this == RETIDO_INTERMEDIARIO) {
            return ResponsavelRetencao.INTERMEDIARIO;
        }
        return null;
    }

}
