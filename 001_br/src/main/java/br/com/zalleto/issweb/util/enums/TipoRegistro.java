/*
 * Record types of a declaration layout, each keyed by a unique four-character code such as "0410"
 * and carrying an uppercase title, with get resolving a code read from input.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoRegistro {

    REGISTRO_0000("0000", "IDENTIFICAÇÃO DA DECLARACAO"),   
    REGISTRO_0100("0100", "PLANO GERAL DE CONTAS COMENTADO - PGCC"),
    REGISTRO_0200("0200", "TABELA DE TARIFAS DE SERVIÇOS DA INSTITUIÇÃO"),
    REGISTRO_0300("0300", "TABELA DE IDENTIFICAÇÃO DE SERVIÇOS DE REMUNERAÇÃO VARIÁVEL"),
    REGISTRO_0400("0400", "IDENTIFICAÇÃO DA DEPENDÊNCIA"),
    REGISTRO_0410("0410", "BALANCETE ANAlÍTICO MENSAL"),
    REGISTRO_0420("0420", "DEMONSTRATIVO DE RATEIO DE RECEITAS"),
    REGISTRO_0430("0430", "DEMONSTRATIVO DA APURAÇÃO DA RECEITA TRIBUTÁVEL e DO ISSQN MENSAL DEVIDO POR SUBTÍTULO"),
    REGISTRO_0440("0440", "DEMONSTRATIVO DO ISSQN MENSAL A RECOLHER"),
    REGISTRO_1000("1000", "DEMONSTRATIVO DAS PARTIDAS DOS LANÇAMENTOS CONTÁBEIS");

    private final String identificacao;
    private final String descricao;

    TipoRegistro(String identificacao, String descricao) {
        this.identificacao = identificacao;
        this.descricao = descricao;
    }

    public String getIdentificacao() {
        return identificacao;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Exact, case-sensitive match on the full code. "410" without its leading zero, or null, finds
     * nothing and returns null, so callers must handle a missing type. Because codes are unique,
     * at most one constant can match.
     */
    public static TipoRegistro get(String identificacao) {
        for (TipoRegistro t : values()) {
            if (t.getIdentificacao().equals(identificacao)) {
                return t;
            }
        }
        return null;
    }

}
