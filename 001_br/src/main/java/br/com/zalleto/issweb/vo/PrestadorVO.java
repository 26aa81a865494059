/*
 * Groups the service-provider attributes that tax rules read: the municipality and whether
 * incidence is fixed to the place of service. It also holds the module, registration data, the
 * tax-incentive flag, the Simples Nacional rate band and optional informed or fixed rates. Each
 * constructor fills a different subset and leaves the rest at their defaults, while the boolean
 * query methods derive answers from the stored fields.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.Modulo;

import java.util.Date;

public class PrestadorVO {

    private Municipio municipio;
    private boolean incidenciaFixaLocalPrestacao;
    private Modulo modulo;
    private String cadastro;
    /**
     * Starts as false and stays false unless the constructor that takes cadastro, or the setter,
     * changes it.
     */
    private boolean incentivoFiscal = Boolean.FALSE;
    /**
     * Starts as NAO_OPTANTE. Only the constructor taking a rate band replaces it, and that
     * constructor maps null to NAO_OPTANTE as well.
     */
    private AliquotaSimplesNacional aliquotaSimplesNacional = AliquotaSimplesNacional.NAO_OPTANTE;

    private String cnpj;
    private Date dataAbertura;
    private String codigoContribuinte;
    private Double aliquotaInformada;
    private Double aliqFixaNfe;

    public PrestadorVO(Municipio municipio, boolean incidenciaFixaLocalPrestacao) {
        this.municipio = municipio;
        this.incidenciaFixaLocalPrestacao = incidenciaFixaLocalPrestacao;
    }

    public PrestadorVO(Municipio municipio, boolean incidenciaFixaLocalPrestacao, Modulo modulo, String cnpj, String codigoContribuinte) {
        this.municipio = municipio;
        this.incidenciaFixaLocalPrestacao = incidenciaFixaLocalPrestacao;
        this.modulo = modulo;
        this.cnpj = cnpj;
        this.codigoContribuinte = codigoContribuinte;
    }

    public PrestadorVO(Municipio municipio, boolean incidenciaFixaLocalPrestacao,
            AliquotaSimplesNacional aliquotaSimplesNacional) {
        this.municipio = municipio;
        this.incidenciaFixaLocalPrestacao = incidenciaFixaLocalPrestacao;
        this.aliquotaSimplesNacional = aliquotaSimplesNacional == null? AliquotaSimplesNacional.NAO_OPTANTE : aliquotaSimplesNacional;
    }

    public PrestadorVO(Municipio municipio, boolean incidenciaFixaLocalPrestacao, Modulo modulo, String cadastro, boolean incentivoFiscal) {
        this.municipio = municipio;
        this.incidenciaFixaLocalPrestacao = incidenciaFixaLocalPrestacao;
        this.modulo = modulo;
        this.cadastro = cadastro;
        this.incentivoFiscal = incentivoFiscal;
    }

    public Municipio getMunicipio() {
        return municipio;
    }

    public void setMunicipio(Municipio municipio) {
        this.municipio = municipio;
    }

    public boolean isIncidenciaFixaLocalPrestacao() {
        return incidenciaFixaLocalPrestacao;
    }

    public void setIncidenciaFixaLocalPrestacao(boolean incidenciaFixaLocalPrestacao) {
        this.incidenciaFixaLocalPrestacao = incidenciaFixaLocalPrestacao;
    }

    public Modulo getModulo() {
        return modulo;
    }

    public void setModulo(Modulo modulo) {
        this.modulo = modulo;
    }

    public String getCadastro() {
        return cadastro;
    }

    public void setCadastro(String cadastro) {
        this.cadastro = cadastro;
    }

    public boolean isIncentivoFiscal() {
        return incentivoFiscal;
    }

    public void setIncentivoFiscal(boolean incentivoFiscal) {
        this.incentivoFiscal = incentivoFiscal;
    }

    /**
     * True when the municipality's code equals Constantes.CODIGO_IBGE_CIDADE. municipio must be
     * non-null, or calling getCdMunicipio throws a NullPointerException.
     */
    public boolean isMunicipio() {
        return Constantes.CODIGO_IBGE_CIDADE.equals(municipio.getCdMunicipio());
    }

    /**
     * equals is called on the constant, so a null modulo gives false instead of an exception.
     */
    public boolean isMobiliario() {
        return Modulo.MOBILIARIO.equals(this.modulo);
    }

    public AliquotaSimplesNacional getAliquotaSimplesNacional() {
        return aliquotaSimplesNacional;
    }

    /**
     * Unlike the constructor, this setter keeps a null value, so getAliquotaSimplesNacional can
     * then return null.
     */
    public void setAliquotaSimplesNacional(AliquotaSimplesNacional aliquotaSimplesNacional) {
        this.aliquotaSimplesNacional = aliquotaSimplesNacional;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public Date getDataAbertura() {
        return dataAbertura;
    }

    public void setDataAbertura(Date dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public String getCodigoContribuinte() {
        return codigoContribuinte;
    }

    public void setCodigoContribuinte(String codigoContribuinte) {
        this.codigoContribuinte = codigoContribuinte;
    }

    public Double getAliquotaInformada() {
        return aliquotaInformada;
    }

    public void setAliquotaInformada(Double aliquotaInformada) {
        this.aliquotaInformada = aliquotaInformada;
    }

    public Double getAliqFixaNfe() {
        return aliqFixaNfe;
    }

    public void setAliqFixaNfe(Double aliqFixaNfe) {
        this.aliqFixaNfe = aliqFixaNfe;
    }

    /**
     * True only for a positive fixed rate: null, 0.0 and negatives give false, while 2.5 gives
     * true.
     */
    public boolean isAliqFixaNfe() {
        return aliqFixaNfe != null && aliqFixaNfe > 0D;
    }
}
