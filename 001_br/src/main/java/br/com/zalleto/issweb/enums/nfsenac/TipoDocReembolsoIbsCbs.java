/*
 * Maps string codes "0" to "2" to the kind of document backing a reimbursement: national DF-e,
 * non-national fiscal document or non-fiscal document.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoDocReembolsoIbsCbs {

    DFE_NACIONAL("0", "DF-e nacional"),
    DOC_FISCAL_OUTRO("1", "Documento fiscal não-nacional"),
    DOC_OUTRO("2", "Documento não-fiscal");

    /**
     * These fields are private, so callers read them through getCodigo and getDescricao, and of
     * matches through getCodigo.
     */
    private final String codigo;
    private final String descricao;

    TipoDocReembolsoIbsCbs(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public static TipoDocReembolsoIbsCbs of(String codigo) {
        if (codigo != null) {
            for (TipoDocReembolsoIbsCbs value : values()) {
                if (value.getCodigo().equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or no match returns null.
        return null;
    }
}
