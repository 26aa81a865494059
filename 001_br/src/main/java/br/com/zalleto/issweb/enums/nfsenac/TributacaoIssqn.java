/*
 * Maps the one-digit code for how ISSQN applies to an operation (taxable, export, non-incidence,
 * immunity) to a constant with its label.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TributacaoIssqn {

    OPERACAO_TRIBUTAVEL("1", "1 - Operação tributável"),
    EXPORTACAO_DE_SERVICO("2", "2 - Exportação de serviço"),
    NAO_INCIDENCIA("3", "3 - Não Incidência"),
    IMUNIDADE("4", "4 - Imunidade");

    private TributacaoIssqn(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Returns null for null or any code outside "1" to "4", including "0".
     */
    public final static TributacaoIssqn of(String codigo) {
        if (codigo != null) {
            for (TributacaoIssqn value : TributacaoIssqn.values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        return null;
    }

    public final String codigo;
    public final String descricao;

}
