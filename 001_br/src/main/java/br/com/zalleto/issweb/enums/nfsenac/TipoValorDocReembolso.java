/*
 * Lists the categories of reimbursement or pass-through values a document can carry, each a
 * two-digit code with a label, and resolves a raw code back to its constant through of.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoValorDocReembolso {
    TIPO_01("01", "01 - Repasse de remuneração por intermediação de imóveis a demais corretores envolvidos na operação"),
    TIPO_02("02", "02 - Repasse de valores a fornecedor relativo a fornecimento intermediado por agência de turismo"),
    TIPO_03("03", "03 - Reembolso ou ressarcimento recebido por agência de propaganda e publicidade por valores pagos relativos a serviços de produção externa por conta e ordem de terceiro"),
    TIPO_04("04", "04 - Reembolso ou ressarcimento recebido por agência de propaganda e publicidade por valores pagos relativos a serviços de mídia por conta e ordem de terceiro"),
    TIPO_99("99", "99 - Outros reembolsos ou ressarcimentos recebidos por valores pagos relativos a operações por conta e ordem de terceiro");

    /**
     * Private, so the code and label are read only through getCodigo and getDescricao.
     */
    private final String codigo;
    private final String descricao;

    private TipoValorDocReembolso(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Compares the whole string, so codes must keep the leading zero: "01" gives TIPO_01 while "1"
     * returns null, as does null or an unlisted code such as "05".
     */
    public static TipoValorDocReembolso of(String codigo) {
        if (codigo != null) {
            for (TipoValorDocReembolso value : TipoValorDocReembolso.values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        return null;
    }
}
