/*
 * Models which of PIS, COFINS and CSLL were withheld, as a one-digit code with a label; of turns a
 * String or Character code into a constant, and the is...Retido methods split the combined code
 * into one flag per tax.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoRetencaoPisCofinsCsll {

    PIS_COFINS_CSLL_NAO("0", "0 - PIS/COFINS/CSLL Não Retidos"),
    PIS_COFINS_RETIDO("1", "1 - PIS/COFINS Retido"),
    NAO_RETIDO("2", "2 - PIS/COFINS Não Retido"),
    PIS_COFINS_CSLL_RETIDOS("3", "3 - PIS/COFINS/CSLL Retidos"),
    PIS_COFINS_RETIDO_CSLL_NAO("4", "4 - PIS/COFINS Retidos, CSLL Não Retido"),
    PIS_RETIDO_COFINS_CSLL_NAO("5", "5 - PIS Retido, COFINS/CSLL Não Retido"),
    COFINS_RETIDO_PIS_CSLL_NAO("6", "6 - COFINS Retido, PIS/CSLL Não Retido"),
    COFINS_CSLL_RETIDO_PIS_NAO("7", "7 - PIS Não Retido, COFINS/CSLL Retidos"),
    CSLL_RETIDO_PIS_COFINS_NAO("8", "8 - PIS/COFINS Não Retidos, CSLL Retido"),
    PIS_CSLL_RETIDO_COFINS_NAO("9", "9 - COFINS Não Retido, PIS/CSLL Retidos");

    private TipoRetencaoPisCofinsCsll(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Converts the character to a one-letter string and delegates, so '3' resolves to
     * PIS_COFINS_CSLL_RETIDOS.
     */
    public final static TipoRetencaoPisCofinsCsll of(Character codigo) {
        return codigo == null ? null : of(codigo.toString());
    }

    /**
     * Exact match against the code; null or an unknown value such as "10" returns null.
     */
    public final static TipoRetencaoPisCofinsCsll of(String codigo) {
        if (codigo != null) {
            for (TipoRetencaoPisCofinsCsll value : TipoRetencaoPisCofinsCsll.values()) {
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

    /**
     * True for codes 1, 3, 4, 5 and 9; codes 0 and 2 leave all three flags false.
     */
    public boolean isPisRetido() {
        return this == PIS_COFINS_RETIDO || this == PIS_COFINS_CSLL_RETIDOS
                || this == PIS_COFINS_RETIDO_CSLL_NAO || this == PIS_RETIDO_COFINS_CSLL_NAO
                || this == PIS_CSLL_RETIDO_COFINS_NAO;
    }

    /**
     * True for codes 1, 3, 4, 6 and 7.
     */
    public boolean isCofinsRetido() {
        return this == PIS_COFINS_RETIDO || this == PIS_COFINS_CSLL_RETIDOS
                || this == PIS_COFINS_RETIDO_CSLL_NAO || this == COFINS_RETIDO_PIS_CSLL_NAO
                || this == COFINS_CSLL_RETIDO_PIS_NAO;
    }

    /**
     * True for codes 3, 7, 8 and 9; for example code 9 gives PIS and CSLL withheld but not COFINS.
     */
    public boolean isCsllRetido() {
        return this == PIS_COFINS_CSLL_RETIDOS || this == PIS_CSLL_RETIDO_COFINS_NAO
                || this == COFINS_CSLL_RETIDO_PIS_NAO || this == CSLL_RETIDO_PIS_COFINS_NAO;
    }

    public final String codigo;
    public final String descricao;

}
