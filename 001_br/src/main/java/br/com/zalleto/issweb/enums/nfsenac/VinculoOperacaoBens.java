/*
 * Maps a one-digit code saying whether an operation is tied to an import or export declaration to
 * a constant with a label, and back again via of.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum VinculoOperacaoBens {

    /**
     * Code "0" marks a value the source note left out, distinct from "1", which is an explicit no.
     */
    DESCONHECIDO("0", "Desconhecido (tipo não informado na nota de origem)"),
    NAO("1", "Não"),
    VINCULADA_IMPORTACAO("2", "Vinculada - Declaração de Importação"),
    VINCULADA_EXPORTACAO("3", "Vinculada - Declaração de Exportação");

    private VinculoOperacaoBens(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static VinculoOperacaoBens of(String codigo) {
        if (codigo != null) {
            for (VinculoOperacaoBens value : VinculoOperacaoBens.values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        return null;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public final String codigo;
    public final String descricao;
}
