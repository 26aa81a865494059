/*
 * Lists the period-history fields, each constant carrying a description string spelled exactly
 * like its own name, so of can turn a stored text back into a constant.
 */
package br.com.zalleto.issweb.enums;

public enum CampoHistoricoPeriodo {

                                    SIMPLESNACIOAL("SIMPLESNACIOAL"),
                                    REGIMEINCENTIVO("REGIMEINCENTIVO"),
                                    REGIMEESPECIAL("REGIMEESPECIAL"),
                                    EXIGIBILIDADE("EXIGIBILIDADE"),
                                    CAMPOAPLICACAOALSIMPLES("CAMPOAPLICACAOALSIMPLES"),
                                    ALIQUOTASIMPLES("ALIQUOTASIMPLES"),
                                    TIPOISS("TIPOISS");

    private final String descricao;

    private CampoHistoricoPeriodo(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Matches descricao exactly and case-sensitively. Null, empty or unknown text such as
     * "simplesnacioal" returns null, so callers must check the result.
     */
    public static CampoHistoricoPeriodo of(String descricao) {
        if (descricao != null && !descricao.isEmpty()) {
            for (CampoHistoricoPeriodo value : CampoHistoricoPeriodo.values()) {
                if (value.descricao.equals(descricao)) {
                    return value;
                }
            }
        }
        return null;
    }

    public String getDescricao() {
        return descricao;
    }
}
