/*
 * Enumerates six systems, each with an id from 1 to 6 and a display name, and resolves a constant
 * from its id.
 */
package br.com.zalleto.issweb.util.enums;

public enum SistemaEnum {

    ISSWEB(1, "ISSWEB"),
    SIAWEB(2, "SIAWEB"),
    ATUALIZADOR(3, "Atualizador"),
    SERVICOSWEB(4, "ServicosWeb"),
    ITBIWEB(5, "ITBIWeb"),
    ABERTURAEMPRESA(6, "Abertura de Empresas");

    private final int id;
    private final String descricao;

    private SistemaEnum(int id, String descricao) {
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
     * A linear scan by id; 0, 7 or any other unmatched id returns null, so callers must handle it.
     */
    public static SistemaEnum get(final int id) {
        for (SistemaEnum t : SistemaEnum.values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }
}
