/*
 * Enumerates three NFS layouts, each with an id, a numbered label and a relatorio key, and
 * resolves a constant from its id.
 */
package br.com.zalleto.issweb.util.enums;

public enum LayoutNfsEnum {

    PADRAO(1, "1- Detalhado(Padrão)", "padrao"),
    SIMPLIFICADO(2, "2- Simplificado", "simplificado"),
    CODIGO_BARRAS(3, "3- Com Código de Barras", "codigo_barras");

    private final int id;
    private final String descricao;
    private final String relatorio;

    private LayoutNfsEnum(int id, String descricao, String relatorio) {
        this.id = id;
        this.descricao = descricao;
        this.relatorio = relatorio;
    }

    public int getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getRelatorio() {
        return relatorio;
    }

    /**
     * Matches on the declared id rather than the ordinal, so 1 gives PADRAO and 3 gives
     * CODIGO_BARRAS; anything else returns null.
     */
    public static LayoutNfsEnum get(final int id) {
        for (LayoutNfsEnum t : LayoutNfsEnum.values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }
}
