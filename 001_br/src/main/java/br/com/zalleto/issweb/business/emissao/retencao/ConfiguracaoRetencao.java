/*
 * Holds one set of withholding rules read from database columns: a legal code, two minimum amounts
 * and thirteen yes/no flags. One flag is tied to the tax-responsible column; the other twelve say
 * whether withholding is allowed or required for individuals, companies and MEI, each inside or
 * outside the municipality. getSQL supplies a parenthesized column list on alias d, choosing one
 * of two lists by whether the provider is outside the municipality, and the constructor takes its
 * sixteen arguments in that same order. The string flags become booleans once, in the constructor,
 * and the class offers only getters, so nothing changes them afterwards.
 */
package br.com.zalleto.issweb.business.emissao.retencao;

/**
 *
 * @brief Classe que representa as configuracoes de reteção referentes a uma
 * atividade no sistema, ou na nota preenchida.
 */
public class ConfiguracaoRetencao {

    private String codigoLeiLc116;
    /**
     * Both minimums are boxed Doubles copied straight from the arguments, so they are null when
     * the source value is null, and unboxing them without a null check throws
     * NullPointerException.
     */
    private Double valorMinimoRetencaoServico;
    private Double valorMinimoRetencaoISS;
    /**
     * Filled from the permiteretapenasaresptribut column of whichever list getSQL returned, and
     * true only when that column holds "S".
     */
    private boolean retencaoObrigatoriaResponsavelTributario;
    private boolean permiteRetencaoPessoaFisicaMunicipio;
    private boolean permiteRetencaoPessoaFisicaFora;
    private boolean permiteRetencaoPessoaJuridicaMunicipio;
    private boolean permiteRetencaoPessoaJuridicaFora;
    private boolean permiteRetencaoMeiMunicipio;
    private boolean permiteRetencaoMeiFora;
    private boolean obrigaRetencaoPessoaFisicaMunicipio;
    private boolean obrigaRetencaoPessoaFisicaFora;
    private boolean obrigaRetencaoPessoaJuridicaMunicipio;
    private boolean obrigaRetencaoPessoaJuridicaFora;
    private boolean obrigaRetencaoMeiMunicipio;
    private boolean obrigaRetencaoMeiFora;

    /**
     * Column order is positional: entry n feeds constructor parameter n, so adding, removing or
     * reordering a column needs the same change in the constructor and in SQL_PRESTADOR_FORA.
     */
    private static final String SQL_PRESTADOR_MUNICIPIO = "(d.codleiAtd, d.permiteretapenasaresptributAtd, "
            + "d.valorMinimoRetencaoServico, d.valorMinimoRetencaoiss, d.permiteRetencaoPFMunicicio, d.permiteRetencaoPFFora, "
            + "d.permiteRetencaoPJMunicicio, d.permiteRetencaoPJFora, d.permiteRetencaoMeiMunicipio, d.permiteRetencaoMeiFora, "
            + "d.obrigaRetencaoPFMunicipio, d.obrigaRetencaoPFFora, d.obrigaRetencaoPJMunicipio, d.obrigaRetencaoPJFora, d.obrigaRetencaoMeiMunicipio, "
            + "d.obrigaRetencaoMeiFora)";

    /**
     * Same sixteen positions as SQL_PRESTADOR_MUNICIPIO; d.codleiAtd is shared, and every other
     * column is the PrestadorFora counterpart of the entry at that position.
     */
    private static final String SQL_PRESTADOR_FORA = "(d.codleiAtd, d.permiteretapenasaresptributPrestadorFora, "
            + "d.valorMinimoRetencaoServicoPrestadorFora, d.valorMinimoRetencaoissPrestadorFora, d.permiteRetencaoPFMunicicioPrestadorFora, "
            + "d.permiteRetencaoPFForaPrestadorFora, d.permiteRetencaoPJMunicicioPrestadorFora, d.permiteRetencaoPJForaPrestadorFora, "
            + "d.permiteRetencaoMeiMunicipioPrestadorFora, d.permiteRetencaoMeiForaPrestadorFora, d.obrigaRetencaoPFMunicipioPrestadorFora, "
            + "d.obrigaRetencaoPFForaPrestadorFora, d.obrigaRetencaoPJMunicipioPrestadorFora, d.obrigaRetencaoPJForaPrestadorFora, "
            + "d.obrigaRetencaoMeiMunicipioPrestadorFora, d.obrigaRetencaoMeiForaPrestadorFora)";

    public ConfiguracaoRetencao(String codleiAtd, String permiteretapenasaresptributAtd,
            Double valorMinimoRetencaoServico, Double valorMinimoRetencaoISS, String permiteRetencaoPFMunicicio,
            String permiteRetencaoPFFora, String permiteRetencaoPJMunicicio, String permiteRetencaoPJFora,
            String permiteRetencaoMeiMunicipio, String permiteRetencaoMeiFora, String obrigaRetencaoPFMunicipio,
            String obrigaRetencaoPFFora, String obrigaRetencaoPJMunicipio, String obrigaRetencaoPJFora,
            String obrigaRetencaoMeiMunicipio, String obrigaRetencaoMeiFora) {
        this.codigoLeiLc116 = codleiAtd;
        this.valorMinimoRetencaoServico = valorMinimoRetencaoServico;
        this.valorMinimoRetencaoISS = valorMinimoRetencaoISS;
        // A flag is true only for exactly "S"; null, "N" or lowercase "s" all give false, and
        // putting the literal first keeps a null column from throwing.
        this.retencaoObrigatoriaResponsavelTributario = "S".equals(permiteretapenasaresptributAtd);
        this.permiteRetencaoPessoaFisicaMunicipio = "S".equals(permiteRetencaoPFMunicicio);
        this.permiteRetencaoPessoaFisicaFora = "S".equals(permiteRetencaoPFFora);
        this.permiteRetencaoPessoaJuridicaMunicipio = "S".equals(permiteRetencaoPJMunicicio);
        this.permiteRetencaoPessoaJuridicaFora = "S".equals(permiteRetencaoPJFora);
        this.permiteRetencaoMeiMunicipio = "S".equals(permiteRetencaoMeiMunicipio);
        this.permiteRetencaoMeiFora = "S".equals(permiteRetencaoMeiFora);
        this.obrigaRetencaoPessoaFisicaMunicipio = "S".equals(obrigaRetencaoPFMunicipio);
        this.obrigaRetencaoPessoaFisicaFora = "S".equals(obrigaRetencaoPFFora);
        this.obrigaRetencaoPessoaJuridicaMunicipio = "S".equals(obrigaRetencaoPJMunicipio);
        this.obrigaRetencaoPessoaJuridicaFora = "S".equals(obrigaRetencaoPJFora);
        this.obrigaRetencaoMeiMunicipio = "S".equals(obrigaRetencaoMeiMunicipio);
        this.obrigaRetencaoMeiFora = "S".equals(obrigaRetencaoMeiFora);
    }

    /**
     * For example getSQL(true) yields the list starting d.codleiAtd,
     * d.permiteretapenasaresptributPrestadorFora, while getSQL(false) yields the municipal list;
     * both name alias d, so the surrounding query must bind that alias.
     */
    public static String getSQL(boolean prestadorFora) {
        return prestadorFora ? SQL_PRESTADOR_FORA : SQL_PRESTADOR_MUNICIPIO;
    }

    public String getCodigoLeiLc116() {
        return codigoLeiLc116;
    }

    public Double getValorMinimoRetencaoServico() {
        return valorMinimoRetencaoServico;
    }

    public Double getValorMinimoRetencaoISS() {
        return valorMinimoRetencaoISS;
    }

    public boolean isRetencaoObrigatoriaResponsavelTributario() {
        return retencaoObrigatoriaResponsavelTributario;
    }

    /**
     * The permite and obriga getters pair up by person type and place: for instance
     * isPermiteRetencaoMeiFora and isObrigaRetencaoMeiFora come from the tenth and sixteenth
     * columns of the chosen list.
     */
    public boolean isPermiteRetencaoPessoaFisicaMunicipio() {
        return permiteRetencaoPessoaFisicaMunicipio;
    }

    public boolean isPermiteRetencaoPessoaFisicaFora() {
        return permiteRetencaoPessoaFisicaFora;
    }

    public boolean isPermiteRetencaoPessoaJuridicaMunicipio() {
        return permiteRetencaoPessoaJuridicaMunicipio;
    }

    public boolean isPermiteRetencaoPessoaJuridicaFora() {
        return permiteRetencaoPessoaJuridicaFora;
    }

    public boolean isPermiteRetencaoMeiMunicipio() {
        return permiteRetencaoMeiMunicipio;
    }

    public boolean isPermiteRetencaoMeiFora() {
        return permiteRetencaoMeiFora;
    }

    /**
     * Obriga flags are set independently of the permite flags; the constructor does not make a
     * true obriga flag imply its permite counterpart, so callers see each column exactly as
     * stored.
     */
    public boolean isObrigaRetencaoPessoaFisicaMunicipio() {
        return obrigaRetencaoPessoaFisicaMunicipio;
    }

    public boolean isObrigaRetencaoPessoaFisicaFora() {
        return obrigaRetencaoPessoaFisicaFora;
    }

    public boolean isObrigaRetencaoPessoaJuridicaMunicipio() {
        return obrigaRetencaoPessoaJuridicaMunicipio;
    }

    public boolean isObrigaRetencaoPessoaJuridicaFora() {
        return obrigaRetencaoPessoaJuridicaFora;
    }

    public boolean isObrigaRetencaoMeiMunicipio() {
        return obrigaRetencaoMeiMunicipio;
    }

    public boolean isObrigaRetencaoMeiFora() {
        return obrigaRetencaoMeiFora;
    }

}
