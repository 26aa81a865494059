/*
 * Maps single-digit string codes "0" to "4" to the mode in which an exported service is supplied,
 * each with a descriptive label.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum ModoPrestacaoExportacao {

    DESCONHECIDO("0", "Desconhecido (tipo não informado na nota de origem)"),
    TRANSFRONTEIRICO("1", "Transfronteiriço"),
    CONSUMO_NO_BRASIL("2", "Consumo no Brasil"),
    MOVIMENTO_TEMPORARIO_PF("3", "Movimento Temporário de Pessoas Físicas"),
    CONSUMO_NO_EXTERIOR("4", "Consumo no Exterior");

    public final String codigo;
    public final String descricao;

    private ModoPrestacaoExportacao(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static ModoPrestacaoExportacao of(String codigo) {
        if (codigo != null) {
            for (ModoPrestacaoExportacao value : values()) {
                if (value.codigo.equals(codigo)) {
                    // The lookup is a linear scan with exact equality, so "01" finds nothing even
                    // though it reads as 1.
                    return value;
                }
            }
        }
        // Null or no match gives null, not DESCONHECIDO.
        return null;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

}
