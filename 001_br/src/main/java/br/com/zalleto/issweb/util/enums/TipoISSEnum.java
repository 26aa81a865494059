/*
 * Lists the ISSQN charging modes under two-digit text codes whose descriptions repeat the code,
 * and both lookups fall back to NAO_POSSUI instead of returning null.
 */
package br.com.zalleto.issweb.util.enums;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

public enum TipoISSEnum {

    NAO_POSSUI("01", "01 - Não Possui ISSQN"),
    ESTIMATIVA("02", "02 - Estimativa"),
    SOBRE_FATURAMENTO("03", "03 - Sobre Faturamento"),
    FIXO("04", "04 - Fixo");

    private final String id;
    private final String descricao;

    private TipoISSEnum(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public String getId() {
        return this.id;
    }

    /**
     * When Utils.isNullOrEmpty(id) is true, the loop is skipped. Unknown codes also end at
     * NAO_POSSUI, so a caller cannot tell "01" from bad input.
     */
    public static TipoISSEnum get(String id) {
        if (!Utils.isNullOrEmpty(id)) {
            for (TipoISSEnum t : values()) {
                if (t.getId().equals(id)) {
                    return t;
                }
            }
        }
        return NAO_POSSUI;
    }

    /**
     * Converts the number to text through Formatacao.preencherComZeros with width 2, then reuses
     * the String lookup. It matches only if that yields the two-digit form such as "03".
     */
    public static TipoISSEnum get(Integer id) {
        if (id != null) {
            return get(Formatacao.preencherComZeros(id.toString(), 2));
        }
        return NAO_POSSUI;
    }
}
