/*
 * Each constant pairs a one-character tie code with a Portuguese label, and of() turns a stored or
 * received code back into its constant.
 */
package br.com.zalleto.issweb.enums.nfsenac;

/**
 * Tie between provider and taker in a foreign trade service (vincPrest of the national DPS).
 */
public enum VinculoPartesExportacao {

    SEM_VINCULO("0", "Sem vínculo com o tomador/prestador"),
    CONTROLADA("1", "Controlada"),
    CONTROLADORA("2", "Controladora"),
    COLIGADA("3", "Coligada"),
    MATRIZ("4", "Matriz"),
    FILIAL("5", "Filial ou sucursal"),
    OUTRO_VINCULO("6", "Outro vínculo"),
    DESCONHECIDO("9", "Desconhecido (tipo não informado na nota de origem)");

    public final String codigo;
    public final String descricao;

    private VinculoPartesExportacao(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Searches by exact string match, so null, an unknown code such as "7", or a padded one such
     * as " 1" all return null, and callers must handle a missing tie.
     */
    public static VinculoPartesExportacao of(String codigo) {
        if (codigo != null) {
            for (VinculoPartesExportacao value : values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        return null;
    }
}
