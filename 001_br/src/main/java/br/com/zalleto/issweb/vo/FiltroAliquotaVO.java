/*
 * Holds the inputs for an aliquota lookup in one mutable object that callers fill by chaining. The
 * chain starts at novoFiltroAliquotaVO, and each com... method writes one field and returns the
 * same instance for the next call. No setter checks or converts its argument, so null and zero are
 * kept as given. Primitive fields read as false or 0 until set, and wrapper and object fields read
 * as null. Because the instance is changed in place, anyone holding a reference to it sees every
 * later com... call.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.TipoAliquotaEnum;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;

import java.util.Date;

public class FiltroAliquotaVO {

    private TipoAliquotaEnum tipoAliquota;
    /**
     * Being a primitive int, an unset municipality reads as 0, so 0 and "not given" cannot be told
     * apart here.
     */
    private int municipioGerador;
    private boolean mobil;
    private TipoISSEnum tipoIss;
    /**
     * Boolean.FALSE is auto-unboxed to false, which is the value a boolean field has anyway, so
     * this and the similar initialisers below only make the default visible.
     */
    private boolean optanteSimples = Boolean.FALSE;
    private boolean mei = Boolean.FALSE;
    private Date dataAberturaMbl;
    private String cadastroMbl;
    private ExigibilidadeISS exigibilidadeISS;
    private OrigemGuiaEnum origemGuiaEnum;
    private boolean fixarIncidencia = Boolean.FALSE;
    private boolean manteraliquotsimplesincfora = Boolean.FALSE;
    /**
     * A Double wrapper, so it stays null until comAliquotaConfigurada is called, and unboxing it
     * into a double before then throws NullPointerException.
     */
    private Double aliquotaConfigurada;
    /**
     * Three possible states: null when never set, TRUE or FALSE.
     */
    private Boolean aliquotaImportadaDAS;
    
    private RegimeEspecialTributacao regimeEspecialTributacao;
    /**
     * The reference is kept as passed, so changes the caller makes to that DadosIncidenciaVO
     * afterwards show up through this filter.
     */
    private DadosIncidenciaVO dadosIncidenciaVO;
    /**
     * The Date object is stored, not copied, so mutating it later with setTime changes the
     * competência this filter reports.
     */
    private Date competenciaNota;
    private AliquotaSimplesNacional aliquotaSimplesNacional;
    private boolean impostoRetido;
    private boolean permitirAliquotaBranco = Boolean.FALSE;

    /**
     * Same as calling the constructor; it gives the chain a readable start, e.g.
     * novoFiltroAliquotaVO().comMunicipioGerador(10).comMei(true).
     */
    public static FiltroAliquotaVO novoFiltroAliquotaVO() {
        return new FiltroAliquotaVO();
    }

    public TipoAliquotaEnum getTipoAliquota() {
        return tipoAliquota;
    }

    /**
     * Returns this rather than a copy, so calling it twice on one instance simply overwrites the
     * earlier value.
     */
    public FiltroAliquotaVO comTipoAliquota(TipoAliquotaEnum tipoAliquota) {
        this.tipoAliquota = tipoAliquota;
        return this;
    }

    public int getMunicipioGerador() {
        return municipioGerador;
    }

    public FiltroAliquotaVO comMunicipioGerador(int municipioGerador) {
        this.municipioGerador = municipioGerador;
        return this;
    }

    public TipoISSEnum getTipoIss() {
        return tipoIss;
    }

    public FiltroAliquotaVO comTipoIss(TipoISSEnum tipoIss) {
        this.tipoIss = tipoIss;
        return this;
    }

    public boolean isFixarIncidencia() {
        return fixarIncidencia;
    }

    public FiltroAliquotaVO comFixarIncidencia(boolean fixarIncidencia) {
        this.fixarIncidencia = fixarIncidencia;
        return this;
    }

    public boolean isOptanteSimples() {
        return optanteSimples;
    }

    public FiltroAliquotaVO comOptanteSimples(boolean optanteSimples) {
        this.optanteSimples = optanteSimples;
        return this;
    }

    public boolean isMei() {
        return mei;
    }

    public FiltroAliquotaVO comMei(boolean mei) {
        this.mei = mei;
        return this;
    }

    public boolean isMobil() {
        return mobil;
    }

    public FiltroAliquotaVO comMobil(boolean mobil) {
        this.mobil = mobil;
        return this;
    }

    public boolean isManteraliquotsimplesincfora() {
        return manteraliquotsimplesincfora;
    }

    public FiltroAliquotaVO comManteraliquotsimplesincfora(boolean manteraliquotsimplesincfora) {
        this.manteraliquotsimplesincfora = manteraliquotsimplesincfora;
        return this;
    }

    public OrigemGuiaEnum getOrigemGuiaEnum() {
        return origemGuiaEnum;
    }

    public FiltroAliquotaVO comOrigemGuiaEnum(OrigemGuiaEnum origemGuiaEnum) {
        this.origemGuiaEnum = origemGuiaEnum;
        return this;
    }

    public Double getAliquotaConfigurada() {
        return aliquotaConfigurada;
    }

    public FiltroAliquotaVO comAliquotaConfigurada(Double aliquotaConfigurada) {
        this.aliquotaConfigurada = aliquotaConfigurada;
        return this;
    }

    /**
     * Returns the wrapper unchanged; writing if (filtro.getAliquotaImportadaDAS()) on a filter
     * where comAliquotaImportadaDAS was never called throws NullPointerException during unboxing.
     */
    public Boolean getAliquotaImportadaDAS() {
        return aliquotaImportadaDAS;
    }

    public FiltroAliquotaVO comAliquotaImportadaDAS(Boolean aliquotaImportadaDAS) {
        this.aliquotaImportadaDAS = aliquotaImportadaDAS;
        return this;
    }

    public Date getDataAberturaMbl() {
        return dataAberturaMbl;
    }

    /**
     * Stores the caller's Date instance as is, with no defensive copy.
     */
    public FiltroAliquotaVO comDataAberturaMbl(Date dataAberturaMbl) {
        this.dataAberturaMbl = dataAberturaMbl;
        return this;
    }

    public String getCadastroMbl() {
        return cadastroMbl;
    }

    public FiltroAliquotaVO comCadastroMbl(String cadastroMbl) {
        this.cadastroMbl = cadastroMbl;
        return this;
    }

    public ExigibilidadeISS getExigibilidadeISS() {
        return exigibilidadeISS;
    }

    public FiltroAliquotaVO comExigibilidadeISS(ExigibilidadeISS exigibilidadeISS) {
        this.exigibilidadeISS = exigibilidadeISS;
        return this;
    }

    public RegimeEspecialTributacao getRegimeEspecialTributacao() {
        return regimeEspecialTributacao;
    }

    public FiltroAliquotaVO comRegimeEspecialTributacao(RegimeEspecialTributacao regimeEspecialTributacao) {
        this.regimeEspecialTributacao = regimeEspecialTributacao;
        return this;
    }

    public DadosIncidenciaVO getDadosIncidenciaVO() {
        return dadosIncidenciaVO;
    }

    public FiltroAliquotaVO comDadosIncidenciaVO(DadosIncidenciaVO dadosIncidenciaVO) {
        this.dadosIncidenciaVO = dadosIncidenciaVO;
        return this;
    }

    public Date getCompetenciaNota() {
        return competenciaNota;
    }

    public FiltroAliquotaVO comCompetenciaNota(Date competenciaNota) {
        this.competenciaNota = competenciaNota;
        return this;
    }

    public AliquotaSimplesNacional getAliquotaSimplesNacional() {
        return aliquotaSimplesNacional;
    }

    public FiltroAliquotaVO comAliquotaSimplesNacional(AliquotaSimplesNacional aliquotaSimplesNacional) {
        this.aliquotaSimplesNacional = aliquotaSimplesNacional;
        return this;
    }

    public boolean isImpostoRetido() {
        return impostoRetido;
    }

    public FiltroAliquotaVO comImpostoRetido(boolean impostoRetido) {
        this.impostoRetido = impostoRetido;
        return this;
    }

    public boolean isPermitirAliquotaBranco() {
        return permitirAliquotaBranco;
    }

    /**
     * The last of the chained setters; like the others it returns this, so it can sit anywhere in
     * the chain.
     */
    public FiltroAliquotaVO comPermitirAliquotaBranco(boolean permitirAliquotaBranco) {
        this.permitirAliquotaBranco = permitirAliquotaBranco;
        return this;
    }    

}
