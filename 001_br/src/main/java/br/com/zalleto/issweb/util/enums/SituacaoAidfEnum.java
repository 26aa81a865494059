package br.com.zalleto.issweb.util.enums;

/**
 * Situation of an AIDF, stored in STATUS_AID: requested on insert ("S"), authorized ("A", the
 * only one whose number ranges are accepted) and executed by the printer ("E").
 */
public enum SituacaoAidfEnum {

    SOLICITADA("S", "Solicitada"),
    AUTORIZADA("A", "Autorizada"),
    EXECUTADA("E", "Executada");

    private final String sigla;
    private final String descricao;

    SituacaoAidfEnum(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }
}
