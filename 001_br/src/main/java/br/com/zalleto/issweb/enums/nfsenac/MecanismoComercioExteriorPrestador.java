/*
 * Maps two-digit string codes "00" to "08" to the foreign-trade support mechanism used on the
 * provider side, each with a descriptive label; of resolves a code, and the getters return the
 * same values as the public fields.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum MecanismoComercioExteriorPrestador {

    DESCONHECIDO("00", "Desconhecido (tipo não informado na nota de origem)"),
    NENHUM("01", "Nenhum"),
    ACC("02", "ACC - Adiantamento sobre Contrato de Câmbio – Redução a Zero do IR e do IOF"),
    ACE("03", "ACE – Adiantamento sobre Cambiais Entregues - Redução a Zero do IR e do IOF"),
    BNDES_EXIM_POS_EMBARQUE("04", "BNDES-Exim Pós-Embarque – Serviços"),
    BNDES_EXIM_PRE_EMBARQUE("05", "BNDES-Exim Pré-Embarque - Serviços"),
    FGE("06", "FGE - Fundo de Garantia à Exportação"),
    PROEX_EQUALIZACAO("07", "PROEX - EQUALIZAÇÃO"),
    PROEX_FINANCIAMENTO("08", "PROEX - Financiamento");

    public final String codigo;
    public final String descricao;

    private MecanismoComercioExteriorPrestador(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static MecanismoComercioExteriorPrestador of(String codigo) {
        if (codigo != null) {
            for (MecanismoComercioExteriorPrestador value : values()) {
                // Matching is exact string equality, so "2" does not match "02"; codes must keep
                // their leading zero.
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or an unmatched code returns null.
        return null;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

}
