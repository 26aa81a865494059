/*
 * Lists special tax regimes, each with a byte id from 0 to 8 and a Portuguese label.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum RegimeEspecialTributacao {

    NAOPOSSUI((byte) 0, "Não Possui"),
    MICROEMPRESAMUNICIPAL((byte) 1, "Microempresa municipal"),
    ESTIMATIVA((byte) 2, "Estimativa"),
    SOCIEDADEPROFISSIONAIS((byte) 3, "Sociedade de Profissionais"),
    COOPERATIVA((byte) 4, "Cooperativa"),
    MEI((byte) 5, "Microempresário Individual (MEI)"),
    MEEPP((byte) 6, "Microempresário e Empresa de Pequeno Porte (ME EPP)"),
    ME((byte) 7, "Microempresário (ME)"),
    EPP((byte) 8, "Empresa de Pequeno Porte (EPP)");

    public final byte id;
    public final String descricao;

    private RegimeEspecialTributacao(byte id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    /**
     * Looks up by the label text, not by id: the argument must equal a descricao exactly, accents
     * and case included, so "Estimativa" finds ESTIMATIVA while "2", "estimativa" or null return
     * null.
     */
    public static RegimeEspecialTributacao of(String descricao) {
        if (descricao != null) {
            for (RegimeEspecialTributacao value : RegimeEspecialTributacao.values()) {
                if (value.descricao.equals(descricao)) {
                    return value;
                }
            }
        }
        return null;
    }

}
