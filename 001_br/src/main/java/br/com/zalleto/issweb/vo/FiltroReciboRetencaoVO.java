/*
 * Holds the criteria for looking up a withholding receipt: the company and its CNPJ, the query
 * type, and whether to generate a debt for a city-hall taker. The optional note details (number,
 * emission date, species, series, authenticity code, provider and taker documents) are filled
 * through setters. Both person-type fields start as the JURIDICA value.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;

import java.util.Date;

public class FiltroReciboRetencaoVO {

    private int empresa;
    private String cnpjEmpresa;
    /**
     * Fixed at construction, though the setter can change it later.
     */
    private boolean gerarDividaTomadorPrefeitura;
    private String codigoAutenticidade;
    /**
     * Taker and provider start as legal persons; a screen must set the physical-person value to
     * search by CPF.
     */
    private String tipoPessoaTomador = TipoPessoaEnum.JURIDICA.getValor();
    private String tipoPessoaPrestador = TipoPessoaEnum.JURIDICA.getValor();
    private String cpfCnpjPassTomador;
    private String cpfCnpjPrestador;
    private Long nroNota;
    private Date dtEmissao;
    /**
     * Boxed, so the constructor accepts null, and callers reading it must handle that.
     */
    private Integer tipoConsulta;
    private Integer codigoEspecie;
    private Integer codigoSerie;
    /**
     * Starts false and is changed only by its setter; the constructor does not take it.
     */
    private boolean permitirReciboRetencaoEmAberto = false;

    /**
     * The only constructor, so every instance starts with these four values. Note number, emission
     * date, species, series and authenticity code stay null until their setters run.
     */
    public FiltroReciboRetencaoVO(int empresa, String cnpjEmpresa, boolean gerarDividaTomadorPrefeitura, Integer tipoConsulta) {
        this.empresa = empresa;
        this.cnpjEmpresa = cnpjEmpresa;
        this.gerarDividaTomadorPrefeitura = gerarDividaTomadorPrefeitura;
        this.tipoConsulta = tipoConsulta;
    }

    public int getEmpresa() {
        return empresa;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
    }

    public String getCodigoAutenticidade() {
        return codigoAutenticidade;
    }

    public void setCodigoAutenticidade(String codigoAutenticidade) {
        this.codigoAutenticidade = codigoAutenticidade;
    }

    public String getTipoPessoaTomador() {
        return tipoPessoaTomador;
    }

    public void setTipoPessoaTomador(String tipoPessoaTomador) {
        this.tipoPessoaTomador = tipoPessoaTomador;
    }

    public String getTipoPessoaPrestador() {
        return tipoPessoaPrestador;
    }

    public void setTipoPessoaPrestador(String tipoPessoaPrestador) {
        this.tipoPessoaPrestador = tipoPessoaPrestador;
    }

    public String getCpfCnpjPassTomador() {
        return cpfCnpjPassTomador;
    }

    public void setCpfCnpjPassTomador(String cpfCnpjPassTomador) {
        this.cpfCnpjPassTomador = cpfCnpjPassTomador;
    }

    public String getCpfCnpjPrestador() {
        return cpfCnpjPrestador;
    }

    public void setCpfCnpjPrestador(String cpfCnpjPrestador) {
        this.cpfCnpjPrestador = cpfCnpjPrestador;
    }

    public Long getNroNota() {
        return nroNota;
    }

    public void setNroNota(Long nroNota) {
        this.nroNota = nroNota;
    }

    public Date getDtEmissao() {
        return dtEmissao;
    }

    public void setDtEmissao(Date dtEmissao) {
        this.dtEmissao = dtEmissao;
    }

    public Integer getTipoConsulta() {
        return tipoConsulta;
    }

    public void setTipoConsulta(Integer tipoConsulta) {
        this.tipoConsulta = tipoConsulta;
    }

    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }

    public boolean isGerarDividaTomadorPrefeitura() {
        return gerarDividaTomadorPrefeitura;
    }

    public void setGerarDividaTomadorPrefeitura(boolean gerarDividaTomadorPrefeitura) {
        this.gerarDividaTomadorPrefeitura = gerarDividaTomadorPrefeitura;
    }

    public Integer getCodigoEspecie() {
        return codigoEspecie;
    }

    public void setCodigoEspecie(Integer codigoEspecie) {
        this.codigoEspecie = codigoEspecie;
    }

    public Integer getCodigoSerie() {
        return codigoSerie;
    }

    public void setCodigoSerie(Integer codigoSerie) {
        this.codigoSerie = codigoSerie;
    }

    public boolean isPermitirReciboRetencaoEmAberto() {
        return permitirReciboRetencaoEmAberto;
    }

    public void setPermitirReciboRetencaoEmAberto(boolean permitirReciboRetencaoEmAberto) {
        this.permitirReciboRetencaoEmAberto = permitirReciboRetencaoEmAberto;
    }

}
