/*
 * Accreditation types keyed by a short code, each with a display name and a longer description,
 * plus a linear lookup by code that returns null when nothing matches. The name and description
 * pair follows TipoContribuinte's descricao and detalhes under different field names.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoCredenciamento {

    CONVENCIONAL("C", "Convencional", "Contribuinte ativo, prestador de serviços, estabelecido neste Município, que emite nota fiscal de forma habitual"),
    /**
     * Uses the two-letter code "CO", the only code longer than one character, and repeats
     * CONVENCIONAL's description word for word.
     */
    CONTADORES("CO", "Contadores", "Contribuinte ativo, prestador de serviços, estabelecido neste Município, que emite nota fiscal de forma habitual"),
    AVULSO("A", "Avulso", "Contribuinte ativo, prestador de serviços, que emite nota fiscal com pouca frequência"),
    INSTITUICAO_FINANCEIRA("I", "Inst. Financeira", "Pessoa jurídica autorizada pelo Banco Central a funcionar como instituição financeira, que deve registrar os serviços prestados no mês por meio da DES-IF"),
    CONTRIBUINTE_FORA_MUNICIPIO("O", "PJ Fora Mun.", "Empresa estabelecida em outro Município que presta serviços no território deste Município"),
    TOMADOR("T", "Tomador de Serviços", "Pessoa física ou jurídica que é tomadora de serviços prestados neste Município"),
    GRAFICA("G", "Gráfica", "Empresa responsável por confeccionar formulários de documentos fiscais"),
    DECLARACAO_SIMPLIFICADA("S", "Cartório ou Pedágio", "Empresa estabelecido neste Município que declara resumidamente a movimentação do mês");

    private final String id;
    private final String nome;
    private final String descricao;

    TipoCredenciamento(String id, String nome, String descricao) {
        this.id = id;
        this.nome = nome;
        this.descricao = descricao;
    }

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public static TipoCredenciamento get(String id) {
        for (TipoCredenciamento t : values()) {
            // Matching is exact and case-sensitive, so "co" or "c" finds nothing. A null id also
            // returns null, since equals(null) is false.
            if (t.getId().equals(id)) {
                return t;
            }
        }
        return null;
    }
}
