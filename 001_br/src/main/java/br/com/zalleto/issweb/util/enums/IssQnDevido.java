/*
 * Enumerates the municipalities where IssQn is owed, each with an id from 1 to 3 and a
 * description, and turns a stored Integer id back into a constant.
 */
package br.com.zalleto.issweb.util.enums;

import br.com.zalleto.util.Utils;

public enum IssQnDevido {
    MUNICIPIO_PRESTADOR(1, "IssQn devido no município do prestador"),
    MUNICIPIO_PRESTACAO(2, "IssQn devido no município da prestação"),
    MUNICIPIO_TOMADOR(3, "IssQn devido no município do tomador");

    private final int id;
    private final String descricao;

    private IssQnDevido(final int id, final String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getId() {
        return id;
    }

    /**
     * Ids that Utils.isNullOrZero accepts, and any id other than 1, 2 or 3, resolve to
     * MUNICIPIO_PRESTADOR, so this method itself never returns null.
     */
    public static IssQnDevido getMunicipioIssQnDevido(final Integer id) {
        if (Utils.isNullOrZero(id)) {
            return MUNICIPIO_PRESTADOR;
        }

        for (IssQnDevido e : values()) {
            if (id.intValue() == e.getId()) {
                return e;
            }
        }
        return MUNICIPIO_PRESTADOR;
    }
}
