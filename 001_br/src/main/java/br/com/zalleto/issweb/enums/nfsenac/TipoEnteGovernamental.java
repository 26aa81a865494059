/*
 * Maps integer codes 1 to 4 to the level of government entity, União, state, Distrito Federal or
 * municipality, each with a label.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoEnteGovernamental {

    UNIAO(1, "União"),
    ESTADO(2, "Estado"),
    DISTRITO_FEDERAL(3, "Distrito Federal"),
    MUNICIPIO(4, "Município");

    public final Integer codigo;
    public final String descricao;

    private TipoEnteGovernamental(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static TipoEnteGovernamental of(Integer codigo) {
        if (codigo != null) {
            for (TipoEnteGovernamental value : values()) {
                // equals compares the boxed Integer by value, so any Integer holding 4 matches
                // MUNICIPIO.
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Code 0, any code above 4, or null returns null.
        return null;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

}
