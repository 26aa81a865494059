/*
 * Holds registration states, each identified by its full "NN - text" label, with a lookup by label
 * and an active check by two-digit code. getCodigoAtivos concatenates the two-digit prefixes of
 * five states, and isAtivo scans that string in pairs. Marking another state as active therefore
 * means adding it to the concat chain.
 */
package br.com.zalleto.issweb.util.enums;

import br.com.zalleto.util.Utils;

/**
 * Both fields hold the full "NN - text" label.
 */
public enum SituacaoMobiliario {

    ATIVO("01 - Ativo", "01 - Ativo"),
    SUSPENSO("02 - Suspenso", "02 - Suspenso"),
    BAIXADO("03 - Baixado", "03 - Baixado"),
    INATIVO("04 - Inativo", "04 - Inativo"),
    TEMPO_DETERMINADO("05 - Tempo Determinado", "05 - Tempo Determinado"),
    PUBLICO("06 - Público", "06 - Público"),
    BAIXA_OMISSAO("07 - Baixa Omissão", "07 - Baixa Omissão"),
    CANCELADO("08 - Cancelado", "08 - Cancelado"),
    PARALISADA("09 - Paralisada", "09 - Paralisada"),
    BAIXADA_EXOFICIO("10 - Baixada Ex-Oficio", "10 - Baixada Ex-Oficio"),
    INATIVA_EXOFICIO("11 - Inativa Ex-Oficio", "11 - Inativa Ex-Oficio"),
    SUSPENSO_EXOFICIO("12 - Suspenso Ex-Oficio", "12 - Suspenso Ex-Oficio"),
    ATIVO_PROVISORIO("13 - Ativo Provisório", "13 - Ativo Provisório"),
    ATIVO_IRREGULAR("14 - Ativo Irregular", "14 - Ativo Irregular"),
    INDEFERIDO("15 - Indeferido", "15 - Indeferido"),
    PROCESSO_ABERTURA("16 - Em Processo de Abertura", "16 - Em Processo de Abertura"),
    PROCESSO_ALTERACAO("17 - Em processo de Alteração", "17 - Em processo de Alteração"),
    PROCESSO_PARALIZACAO("18 - Em Processo de Paralização Temporária", "18 - Em Processo de Paralização Temporária"),
    PROCESSO_BAIXA("19 - Em Processo de Baixa", "19 - Em Processo de Baixa"),
    EXCLUSAO_LOGICA("99 - Exclusão Lógica", "99 - Exclusão Lógica");

    private final String id;
    private final String descricao;

    SituacaoMobiliario(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }
    
    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    public static SituacaoMobiliario get(String situacao) {
        if (!Utils.isNullOrEmpty(situacao)) {
            for (SituacaoMobiliario t : values()) {
                if (t.getId().equals(situacao)) {
                    return t;
                }
            }
        }
        // Null, empty or unmatched input all return ATIVO. The match is on the whole label, so
        // "03" alone yields ATIVO, not BAIXADO.
        return SituacaoMobiliario.ATIVO;
    }

    public static String getCodigoAtivos() {
        // Takes the first two characters of each label ("01", "06", "13", "14", "17"), giving
        // "0106131417".
        return ATIVO.getId().substring(0, 2)
                .concat(PUBLICO.getId().substring(0, 2))
                .concat(ATIVO_PROVISORIO.getId().substring(0, 2))
                .concat(ATIVO_IRREGULAR.getId().substring(0, 2))
                .concat(PROCESSO_ALTERACAO.getId().substring(0, 2));
    }

    /**
     * Expects a two-digit code such as "13", matched whole against each two-digit code. A null id
     * throws NullPointerException.
     */
    public static boolean isAtivo(final String id) {
        final String codigos = getCodigoAtivos();
        // Stepping by two compares only aligned pairs. With "0106131417", "61" spans two codes and
        // is never matched, while "13" matches at i = 4; the loop ends when i reaches 10.
        for (int i = 0; i + 2 <= codigos.length(); i += 2) {
            if (id.equals(codigos.substring(i, i + 2))) {
                return true;
            }
        }
        return false;
    }
}
