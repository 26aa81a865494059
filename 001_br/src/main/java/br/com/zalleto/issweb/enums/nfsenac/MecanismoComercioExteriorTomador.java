/*
 * Maps two-digit string codes "00" to "26" to the foreign-trade mechanism or incentive regime that
 * applies on the customer side, each with a descriptive label. The public fields and the getters
 * expose the same values, and of is the way back from a stored code to a constant.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum MecanismoComercioExteriorTomador {

    /**
     * DESCONHECIDO ("00") marks notes whose origin did not state a mechanism, while NENHUM ("01")
     * means explicitly none; the two are distinct codes.
     */
    DESCONHECIDO("00", "Desconhecido (tipo não informado na nota de origem)"),
    NENHUM("01", "Nenhum"),
    ADM_PUBLICA("02", "Adm. Pública e Repr. Internacional"),
    ALUGUEL_MAQUINAS("03", "Alugueis e Arrend. Mercantil de maquinas, equip., embarc. e aeronaves"),
    ARREND_AERONAVES("04", "Arrendamento Mercantil de aeronave para empresa de transporte aéreo público"),
    COMISSAO("05", "Comissão a agentes externos na exportação"),
    DESPESAS("06", "Despesas de armazenagem, mov. e transporte de carga no exterior"),
    FIFA_SUBSIDIARIA("07", "Eventos FIFA (subsidiária)"),
    FIFA("08", "Eventos FIFA"),
    FRETES_EMBARCACOES("09", "Fretes, arrendamentos de embarcações ou aeronaves e outros"),
    MATERIAL_AERONAUTICO("10", "Material Aeronáutico"),
    PROMO_BENS_EXT("11", "Promoção de Bens no Exterior"),
    PROMO_TURISTICOS("12", "Promoção de Dest. Turísticos Brasileiros"),
    PROMO_BRASIL("13", "Promoção do Brasil no Exterior"),
    PROMO_SERVICOS("14", "Promoção Serviços no Exterior"),
    RECINE("15", "RECINE"),
    RECOPA("16", "RECOPA"),
    REGISTRO_MARCAS("17", "Registro e Manutenção de marcas, patentes e cultivares"),
    REICOMP("18", "REICOMP"),
    REIDI("19", "REIDI"),
    REPENEC("20", "REPENEC"),
    REPES("21", "REPES"),
    RETAERO("22", "RETAERO"),
    RETID("23", "RETID"),
    ROYALTIES("24", "Royalties, Assistência Técnica, Científica e Assemelhados"),
    SERVICOS_OMC("25", "Serviços de avaliação da conformidade vinculados aos Acordos da OMC"),
    ZPE("26", "ZPE");

    public final String codigo;
    public final String descricao;

    private MecanismoComercioExteriorTomador(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static MecanismoComercioExteriorTomador of(String codigo) {
        if (codigo != null) {
            for (MecanismoComercioExteriorTomador value : values()) {
                // Comparison is exact and case-sensitive on the string, so "7" or " 07" will not
                // find FIFA_SUBSIDIARIA; only "07" does.
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Returns null rather than DESCONHECIDO when nothing matches or the code is null.
        return null;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

}
