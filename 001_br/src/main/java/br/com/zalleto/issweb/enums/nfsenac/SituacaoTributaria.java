/*
 * Maps three-digit string tax-situation codes to constants that carry a label plus eight boolean
 * flags describing which IBS/CBS treatments apply, such as reduced rate, deferral, credit transfer
 * or base-calculation reduction. Callers resolve a stored code with of and then read the flags to
 * decide what the situation entails.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum SituacaoTributaria {

    /**
     * Flag order in each constant follows the constructor: ibsCbs, ibsCbsMonofasico, reduzido,
     * diferimento, transferenciaCredito, creditoPresumido, ajusteCompetencia, redutorBaseCalculo;
     * for example "515" sets ibsCbs, reduzido and diferimento.
     */
    TRIBUTACAO_INTEGRAL("000", "Tributação integral", true, false, false, false, false, false, false, false),
    TRIBUTACAO_ALIQUOTAS_UNIFORMES("010", "Tributação com alíquotas uniformes", true, false, false, false, false, false, false, false),
    TRIBUTACAO_ALIQUOTA_REDUZIDA("011", "Tributação com alíquotas uniformes reduzidas", true, false, true, false, false, false, false, false),
    ALIQUOTA_REDUZIDA("200", "Alíquota reduzida", true, false, true, false, false, false, false, false),
    ALIQUOTA_FIXA("220", "Alíquota fixa", true, false, false, false, false, false, false, false),
    /**
     * Constants are not in code order, as "222" precedes "221"; this does not affect of, since it
     * scans every constant by code.
     */
    REDUCAO_BASE_CALCULO("222", "Redução de base de cálculo", true, false, false, false, false, false, false, true),
    ALIQUOTA_FIXA_PROPORCIONAL("221", "Alíquota fixa proporcional", true, false, false, false, false, false, false, false),
    /**
     * ISENCAO, IMUNIDADE_NAO_INCIDENCIA and TRIBUTACAO_REGIME_ESPECIFICO set no flag at all.
     */
    ISENCAO("400", "Isenção", false, false, false, false, false, false, false, false),
    IMUNIDADE_NAO_INCIDENCIA("410", "Imunidade e não incidência", false, false, false, false, false, false, false, false),
    DIFERIMENTO("510", "Diferimento", true, false, false, true, false, false, false, false),
    DIFERIMENTO_REDUCAO_ALIQUOTA("515", "Diferimento com redução de alíquota", true, false, true, true, false, false, false, false),
    SUSPENSAO("550", "Suspensão", true, false, false, false, false, false, false, false),
    /**
     * TRIBUTACAO_MONOFASICA is the only constant with ibsCbsMonofasico set, and it leaves ibsCbs
     * false.
     */
    TRIBUTACAO_MONOFASICA("620", "Tributação monofásica", false, true, false, false, false, false, false, false),
    /**
     * Codes "800", "810" and "811" each set just one flag, transferenciaCredito, creditoPresumido
     * and ajusteCompetencia respectively, and are the only constants that set it.
     */
    TRANSFERENCIA_CREDITO("800", "Transferência de crédito", false, false, false, false, true, false, false, false),
    AJUSTE_IBS_CBS("810", "Ajuste de IBS na ZFM", false, false, false, false, false, true, false, false),
    AJUSTES("811", "Ajustes", false, false, false, false, false, false, true, false),
    TRIBUTACAO_REGIME_ESPECIFICO("820", "Tributação em declaração de regime específico", false, false, false, false, false, false, false, false),
    EXCLUSAO_BASE_CALCULO("830", "Exclusão de base de cálculo", true, false, false, false, false, false, false, false);

    public final String codigo;
    public final String descricao;
    public boolean ibsCbs;
    public boolean ibsCbsMonofasico;
    public boolean reduzido;
    public boolean diferimento;
    public boolean transferenciaCredito;
    public boolean creditoPresumido;
    public boolean ajusteCompetencia;
    public boolean redutorBaseCalculo;

    private SituacaoTributaria(String codigo, String descricao, boolean ibsCbs, boolean ibsCbsMonofasico, boolean reduzido, boolean diferimento, boolean transferenciaCredito, boolean creditoPresumido, boolean ajusteCompetencia, boolean redutorBaseCalculo) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.ibsCbs = ibsCbs;
        this.ibsCbsMonofasico = ibsCbsMonofasico;
        this.reduzido = reduzido;
        this.diferimento = diferimento;
        this.transferenciaCredito = transferenciaCredito;
        this.creditoPresumido = creditoPresumido;
        this.ajusteCompetencia = ajusteCompetencia;
        this.redutorBaseCalculo = redutorBaseCalculo;
    }

    public static SituacaoTributaria of(String codigo) {
        if (codigo != null) {
            for (SituacaoTributaria value : values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or an unknown code like "999" falls back to TRIBUTACAO_INTEGRAL ("000"), which has
        // only ibsCbs set, so the result is never null.
        return SituacaoTributaria.TRIBUTACAO_INTEGRAL;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

}
