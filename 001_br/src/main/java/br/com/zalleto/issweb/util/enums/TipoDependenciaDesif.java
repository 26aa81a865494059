/*
 * Dependency types keyed by integer code 1 to 5, looked up through a static HashMap that is filled
 * from values() once, when the class initialises.
 */
package br.com.zalleto.issweb.util.enums;

import java.util.HashMap;
import java.util.Map;

public enum TipoDependenciaDesif {

    MATRIZ(1, "Matriz"),
    FILIALOUAGENCIA(2, "Filial ou agência"),
    UNDADMINISTRATIVA(3, "Unidade Administrativa"),
    POSTOSERVICO(4, "Posto de Serviço"),
    OUTROS(5, "Outros");

    private int codigo;
    private String descricao;

    TipoDependenciaDesif(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public static TipoDependenciaDesif getTipoDependencia(int id) {

        // The int is boxed to an Integer key. An unknown code throws IllegalArgumentException with
        // the code in the message instead of returning null.
        TipoDependenciaDesif tipoDependencia = mapping.get(id);

        if (tipoDependencia == null) {
            throw new IllegalArgumentException("Tipo de Dependencia:" + id);
        }

        return tipoDependencia;
    }

    /**
     * Declared after the method, but it is still set up during class initialisation, before any
     * call to getTipoDependencia can run.
     */
    private static final Map<Integer, TipoDependenciaDesif> mapping = new HashMap();

    static {
        for (TipoDependenciaDesif tpDependenciaDesif : TipoDependenciaDesif.values()) {
            mapping.put(tpDependenciaDesif.getCodigo(), tpDependenciaDesif);
        }
    }
}
