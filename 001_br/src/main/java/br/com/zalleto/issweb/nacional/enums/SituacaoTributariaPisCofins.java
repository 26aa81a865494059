/*
 * PIS/COFINS tax situation codes from "00" to "09". Each constant holds a two-digit, zero-padded
 * code string and a description that repeats the code as a prefix, such as "01 - ...". There is no
 * reverse lookup in this enum.
 */
package br.com.zalleto.issweb.nacional.enums;

public enum SituacaoTributariaPisCofins {

    NENHUM                 ("00", "00 - Nenhum"),
    ALIQUOTA_BASICA        ("01", "01 - Operação Tributável com Alíquota Básica"),
    ALIQUOTA_DIFERENCIADA  ("02", "02 - Operação Tributável com Alíquota Diferenciada"),
    ALIQUOTA_UNIDADE       ("03", "03 - Operação Tributável com Alíquota por Unidade de Medida de Produto"),
    MONOFASICA             ("04", "04 - Operação Tributável monofásica - Revenda a Alíquota Zero"),
    SUBSTITUICAO           ("05", "05 - Operação Tributável por Substituição Tributária"),
    ALIQUOTA_ZERO          ("06", "06 - Operação Tributável a Alíquota Zero"),
    CONTRIBUICAO           ("07", "07 - Operação Tributável da Contribuição"),
    SEM_INCIDENCIA_CONTRIB ("08", "08 - Operação sem Incidência da Contribuição"),
    SUSPENSAO_CONTRIB      ("09", "09 - Operação com Suspensão da Contribuição");
    ;

    /**
     * The leading zero is part of the value, so "1" does not equal "01" when compared with equals.
     */
    public final String codigo;
    /**
     * Already starts with the code, so it can be displayed alone without joining codigo.
     */
    public final String descricao;

    private SituacaoTributariaPisCofins(String value, String descricao) {
        this.codigo = value;
        this.descricao = descricao;
    }

}
