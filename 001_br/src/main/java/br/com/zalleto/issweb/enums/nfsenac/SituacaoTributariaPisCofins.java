/*
 * Maps two-digit PIS/COFINS tax-situation codes "00" to "09" to constants whose descriptions
 * already start with the code, such as "01 - Operação Tributável com Alíquota Básica", so a label
 * can be shown without formatting the code again.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum SituacaoTributariaPisCofins {

    NENHUM("00", "00 - Nenhum"),
    ALIQUOTA_BASICA("01", "01 - Operação Tributável com Alíquota Básica"),
    ALIQUOTA_DIFERENCIADA("02", "02 - Operação Tributável com Alíquota Diferenciada"),
    ALIQUOTA_UNIDADE("03", "03 - Operação Tributável com Alíquota por Unidade de Medida de Produto"),
    MONOFASICA("04", "04 - Operação Tributável monofásica - Revenda a Alíquota Zero"),
    SUBSTITUICAO("05", "05 - Operação Tributável por Substituição Tributária"),
    ALIQUOTA_ZERO("06", "06 - Operação Tributável a Alíquota Zero"),
    CONTRIBUICAO("07", "07 - Operação Tributável da Contribuição"),
    SEM_INCIDENCIA_CONTRIB("08", "08 - Operação sem Incidência da Contribuição"),
    SUSPENSAO_CONTRIB("09", "09 - Operação com Suspensão da Contribuição");

    public final String codigo;
    public final String descricao;

    private SituacaoTributariaPisCofins(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static SituacaoTributariaPisCofins of(String codigo) {
        if (codigo != null) {
            for (SituacaoTributariaPisCofins value : values()) {
                // Only the bare code matches: "01" finds ALIQUOTA_BASICA, but "1" or the full
                // label does not.
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or an unknown code returns null instead of NENHUM, so "no situation" and "unknown
        // input" stay distinguishable.
        return null;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

}
