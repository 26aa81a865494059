/*
 * A taxpayer's Simples Nacional status, held as a one-digit code string with a description. The of
 * method maps a received code to a constant, and isOptante reduces the three states to a yes-or-no
 * answer.
 */
package br.com.zalleto.issweb.nacional.enums;

public enum SituacaoSimplesNacional {

    NAO_OPTANTE  ("1", "Não Optante"),
    OPTANTE_MEI  ("2", "Optante - Microempreendedor Individual (MEI)"),
    OPTANTE_MEEPP("3", "Optante - Microempresa ou Empresa de Pequeno Porte (ME/EPP)");

    public final String codigo;
    public final String descricao;

    private SituacaoSimplesNacional(String value, String descricao) {
        this.codigo = value;
        this.descricao = descricao;
    }

    /**
     * Exact equals match on codigo; null or an unknown code such as "4" returns null rather than
     * throwing.
     */
    public static SituacaoSimplesNacional of(String value) {
        if (value != null) {
            for (SituacaoSimplesNacional item : SituacaoSimplesNacional.values()) {
                if (item.codigo.equals(value)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Any constant other than NAO_OPTANTE counts as opting in, so both MEI and ME/EPP return true.
     */
    public boolean isOptante() {
        return this != NAO_OPTANTE;
    }
}
