/*
 * Kinds of generated NFS-e, each with a three-digit code string and a description; the codes jump
 * from 103 to 107.
 */
package br.com.zalleto.issweb.nacional.enums;

public enum SituacaoNfse {

    NFSE_GERADA           ("100", "NFS-e Gerada"),
    NFSE_SUBSTITUICAO     ("101", "NFS-e de Substituição Gerada"),
    NFSE_DECISAO_JUDICIAL ("102", "NFS-e de Decisão Judicial"),
    NFSE_AVULSA           ("103", "NFS-e Avulsa"),
    NFSE_MEI              ("107", "NFS-e MEI");

    /**
     * Codes are strings, so comparisons must use equals, not numeric values.
     */
    public final String codigo;
    public final String descricao;

    private SituacaoNfse(String value, String descricao) {
        this.codigo = value;
        this.descricao = descricao;
    }
}
