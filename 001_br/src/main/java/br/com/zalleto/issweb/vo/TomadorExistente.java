/*
 * Describes a service taker's tax situation from a document number, a municipality code and flag
 * or code texts. Two static factories and two constructors each fill a different subset of fields.
 * Whatever a path leaves unset stays null or false, and afterwards only the responsibility flag,
 * the municipality code and the document can change. Single-letter flags become booleans and coded
 * texts become enums, while the is-methods derive locality and person type from the stored code
 * and document.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.SituacaoMobiliario;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

public class TomadorExistente {

    private boolean optanteSimplesNacional;
    private boolean responsavelTributario = false;
    /**
     * True only when the flag text was "O". It has no setter, so it never changes after
     * construction.
     */
    private boolean responsavelTributarioExcecaoSimplesNacional = false;
    private SituacaoMobiliario situacaoMobiliario;
    private Integer codigoIbgeMunicipio;
    private RegimeEspecialTributacao regimeTributacao;
    private ExigibilidadeISS exigibilidade;
    private String cnpjCpf;
    private TipoISSEnum tipoIss;
    private String inscricaoMunicipal;

    public TomadorExistente() {
    }
    
    /**
     * Strips the document with remove_caracteres_cpf_cnpj and sets only document, municipality and
     * a false responsibility flag. situacaoMobiliario stays null here, unlike the three-argument
     * constructor, which sets ATIVO.
     */
    public static TomadorExistente criarTomadorExistentePorGrTomador(String cnpjCpf, Integer codigoIbgeTomador){
        TomadorExistente tomadorExistente = new TomadorExistente();
        tomadorExistente.setCnpjCpf(Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf));
        tomadorExistente.setCodigoIbgeMunicipio(codigoIbgeTomador);
        tomadorExistente.setResponsavelTributario(false);
        return tomadorExistente;
    }
    
    public static TomadorExistente criarTomadorExistentePorContribuinteVO(ContribuinteVO contribuinteVO){
        TomadorExistente tomadorExistente = new TomadorExistente();
        // The document is copied unchanged, not stripped as in the other factory.
        tomadorExistente.setCnpjCpf(contribuinteVO.getCpfCnpj());
        // A null or zero municipality code falls back to the address country code. For example,
        // codigoMunicipio 0 stores codigoPais, which fails isTomadorDoMunicipio unless it equals
        // CODIGO_IBGE_CIDADE. getEndereco must not return null.
        tomadorExistente.setCodigoIbgeMunicipio(Utils.isNullOrZero(contribuinteVO.getEndereco().getCodigoMunicipio())
            ? contribuinteVO.getEndereco().getCodigoPais() : contribuinteVO.getEndereco().getCodigoMunicipio());
        tomadorExistente.setResponsavelTributario(contribuinteVO.isResponsavelTributario());
        return tomadorExistente;
    }

    public TomadorExistente(final String cnpjCpf,
            final String responsavelTributario,
            final Integer codigoIbgeMunicipio) {
        this.cnpjCpf = Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf);
        // Flag "O" sets both responsibility flags and "S" sets only the general one; any other
        // text, including null or lowercase letters, leaves both false.
        if ("O".equals(responsavelTributario)) {// responsável também na exceção do Simples Nacional
            this.responsavelTributario = true;
            this.responsavelTributarioExcecaoSimplesNacional = true;
        } else if ("S".equals(responsavelTributario)) {
            this.responsavelTributario = true;
        }
        this.codigoIbgeMunicipio = codigoIbgeMunicipio;
        
        // tomador criado por este construtor é considerado ativo
        this.situacaoMobiliario = SituacaoMobiliario.ATIVO;
    }       

    public TomadorExistente(final String optanteSimplesNacional,
            final String responsavelTributario,
            final String situacaoMobiliario,
            final Integer codigoIbgeMunicipio,
            final String regimeTributacao,
            final String exigibilidade,
            final String cnpjCpf,
            final String tipoIss,
            final String inscricaoMunicipal) {

        // Only the exact text "S" makes the taker an optant; null or any other value gives false.
        this.optanteSimplesNacional = "S".equals(optanteSimplesNacional);
        if ("O".equals(responsavelTributario)) {// responsável também na exceção do Simples Nacional
            this.responsavelTributario = true;
            this.responsavelTributarioExcecaoSimplesNacional = true;
        } else if ("S".equals(responsavelTributario)) {
            this.responsavelTributario = true;
        }
        // Each coded text is looked up only when it is non-null and non-empty; otherwise the field
        // stays null, so callers must handle missing enums.
        this.situacaoMobiliario = !Utils.isNullOrEmpty(situacaoMobiliario) ? SituacaoMobiliario.get(situacaoMobiliario) : null;
        this.codigoIbgeMunicipio = codigoIbgeMunicipio;
        this.regimeTributacao = !Utils.isNullOrEmpty(regimeTributacao) ? RegimeEspecialTributacao.getRegime(regimeTributacao) : null;
        this.exigibilidade = !Utils.isNullOrEmpty(exigibilidade) ? ExigibilidadeISS.getExigibilidade(exigibilidade) : null;
        // Stored as given, without the character stripping the three-argument constructor applies.
        this.cnpjCpf = cnpjCpf;
        this.tipoIss = !Utils.isNullOrEmpty(tipoIss) ? TipoISSEnum.get(tipoIss) : null;
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    public boolean isOptanteSimplesNacional() {
        return optanteSimplesNacional;
    }

    public boolean isResponsavelTributario() {
        return responsavelTributario;
    }

    public SituacaoMobiliario getSituacaoMobiliario() {
        return situacaoMobiliario;
    }

    public Integer getCodigoIbgeMunicipio() {
        return codigoIbgeMunicipio;
    }

    public RegimeEspecialTributacao getRegimeTributacao() {
        return regimeTributacao;
    }

    public ExigibilidadeISS getExigibilidade() {
        return exigibilidade;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public TipoISSEnum getTipoIss() {
        return tipoIss;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setResponsavelTributario(boolean responsavelTributario) {
        this.responsavelTributario = responsavelTributario;
    }

    public void setCodigoIbgeMunicipio(Integer codigoIbgeMunicipio) {
        this.codigoIbgeMunicipio = codigoIbgeMunicipio;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }
    
    /**
     * Compares the stored IBGE code with the city constant; a null code gives false.
     */
    public boolean isTomadorDoMunicipio(){
        return Constantes.CODIGO_IBGE_CIDADE.equals(getCodigoIbgeMunicipio());
    }
    
    /**
     * The emptiness check runs first, so the CPF validator never sees null or empty text; the CNPJ
     * check below works the same way.
     */
    public boolean isPessoaFisica() {
        return !Utils.isNullOrEmpty(cnpjCpf) && Utils.valida_cpf(cnpjCpf);
    }

    public boolean isPessoaJuridica() {
        return !Utils.isNullOrEmpty(cnpjCpf) && Utils.valida_cnpj(cnpjCpf);
    }

    public boolean isResponsavelTributarioExcecaoSimplesNacional() {
        return responsavelTributarioExcecaoSimplesNacional;
    }
}
