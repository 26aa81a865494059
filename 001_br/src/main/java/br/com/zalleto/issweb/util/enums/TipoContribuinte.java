/*
 * Taxpayer categories, each with a short label and a longer explanatory text, but no code field
 * and no lookup method, so a constant can be reached only by name or ordinal. Most labels match
 * the nome values of TipoCredenciamento; DEC_PRESTADOR and NENHUM have no counterpart there.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoContribuinte {
    CONVENCIONAL("Convencional", "Contribuinte ativo, prestador de serviços, estabelecido neste Município, que emite nota fiscal de forma habitual"),
    AVULSO("Avulso", "Contribuinte ativo, prestador de serviços, que emite nota fiscal com pouca frequência"),
    INSTITUICAO_FINANCEIRA("Inst. Financeira", "Pessoa jurídica autorizada pelo Banco Central a funcionar como instituição financeira, que deve registrar os serviços prestados no mês por meio da DES-IF"),
    PJ_FORA_MUNICIPIO("PJ Fora Mun.", "Empresa estabelecida em outro Município que presta serviços no território deste Município"),
    TOMADOR("Tomador de Serviços", "Pessoa física ou jurídica que é tomadora de serviços prestados neste Município"),
    DEC_PRESTADOR("Prestador de Serviço", "Pessoa jurídica, estabelecida ou não no Município, que deve registrar os serviços prestados no Município por meio de declaração de prestador do tipo completa ou simplificada e que não emite nota fiscal"),
    GRAFICA("Gráfica", "empresa responsável por confeccionar formulários de documentos fiscais"),
    /**
     * Both strings are set, the details being empty, so callers get a non-null value rather than
     * null.
     */
    NENHUM("Nenhum", "");

    private final String descricao;
    /**
     * Holds the longer explanation; TipoCredenciamento keeps the same kind of text in its
     * descricao field.
     */
    private final String detalhes;

    TipoContribuinte(String descricao, String detalhes) {
        this.descricao = descricao;
        this.detalhes = detalhes;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDetalhes() {
        return detalhes;
    }
}
