/*
 * Backs a report page of invoices with federal tax retention, letting the user filter by emission
 * period, ISS-retained flag, service taker and invoice number range. validarGeracao checks only
 * that the period is in order and reports the outcome through the podeImprimir callback parameter.
 * gerar rebuilds the filter map and asks the apuracao EJB for the matching invoices. It then
 * streams a PDF with the company data, a user label and the period text. The FiltrosConsulta
 * object is the state these steps share.
 */
package br.com.zalleto.issweb.mb.adm.relatorio;

import br.com.zalleto.issweb.business.relatorio.SessionbeanApuracao;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.consulta.FiltroEnum;
import br.com.zalleto.issweb.vo.consulta.FiltrosConsulta;
import br.com.zalleto.issweb.vo.consulta.FiltrosMap;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class RelatorioTributosFederaisMB implements Serializable {

    /**
     * Filter values bound from the page form. Only the period, ISS flag, taker CNPJ, taker name
     * and invoice numbers are copied into the filter map by carregarFiltros.
     */
    private Date inicioPeriodo;
    private Date finalPeriodo;
    private Integer nroNotaInicio;
    private Integer nroNotaFinal;
    private Double valorNotaInicio;
    private Double valorNotaFinal;
    /**
     * Defaults to the legal-person value of TipoPessoaEnum.
     */
    private String tipoTomador = TipoPessoaEnum.JURIDICA.getValor();
    private String cnpjTomador;
    private String razaoSocialTomador;
    /**
     * Defaults to "S", so the ISS-retained filter is applied unless the page clears this field.
     */
    private String issRetido = "S";
    private FiltrosConsulta filtrosConsulta;

    @EJB
    private SessionbeanApuracao ejbApuracao;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    @PostConstruct
    public void init() {
        // Starts from a fresh FiltrosMap, then always restricts to the logged-in contributor's
        // module and register.
        filtrosConsulta = new FiltrosConsulta(new FiltrosMap());
        filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.MODULO, loginMB.getUsuarioLogado().getContribuinteVO().getModulo());
        filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.CADASTRO, loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
    }
    
    /**
     * Both dates are added even when null. String fields are added only when Utils.isNullOrEmpty
     * is false, and the invoice numbers only when non-null. An empty taker name therefore adds no
     * name filter at all.
     */
    private void carregarFiltros() {
        filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.NOTA_DATA_EMISSAO_INICIO, getInicioPeriodo());
        filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.NOTA_DATA_EMISSAO_FINAL, getFinalPeriodo());
        
        if(!Utils.isNullOrEmpty(getIssRetido())) {
            filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.NOTA_ISS_RETIDO, getIssRetido());
        }
        if(!Utils.isNullOrEmpty(getCnpjTomador())) {
            filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.TOMADOR_CNPJ, getCnpjTomador());
        }
        if(!Utils.isNullOrEmpty(getRazaoSocialTomador())) {
            filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.TOMADOR_NOME, getRazaoSocialTomador());
        }
        
        if(getNroNotaInicio() != null) {
            filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.NOTA_NRO_INICIO, getNroNotaInicio());
        }
        if(getNroNotaFinal() != null) {
            filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.NOTA_NRO_FINAL, getNroNotaFinal());
        }
    }

    public void validarGeracao() {
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", true);
        // Requires both dates to be set. compareTo above zero means the start is after the end,
        // while equal dates pass as a one-day period.
        if (inicioPeriodo.compareTo(finalPeriodo) > 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.periodoInvalido", null);
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", false);
        }
    }

    public void gerar() throws IOException {
        // Calling init first replaces the filter map. A filter set in an earlier run and left
        // empty now does not carry over, since carregarFiltros only adds entries.
        init();
        carregarFiltros();
        // For admins, the user label comes from the admin bundle key admin.topo.usuario.adm in the
        // view's locale. The period text is the two formatted dates joined by " à ".
        RelatoriosIssWeb.gerarPDFStreamRelatorioTributosFederais(
                loginMB.getUsuarioLogado().getContribuinteVO(),
                portalMB.getEmpresa(),
                ejbApuracao.getNotafiscalComRetencaoTributosFederais(filtrosConsulta),
                loginMB.getUsuarioLogado().isAdmin()
                    ? ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "admin.topo.usuario.adm", null, JsfUtil.getContext().getViewRoot().getLocale())
                    : loginMB.getUsuarioLogado().getNomeUsuario(),
                Formatacao.getDataFormatada(getInicioPeriodo()).concat(" à ").concat(Formatacao.getDataFormatada(getFinalPeriodo())),
                JsfUtil.getResponse()
        );
    }

    public Date getFinalPeriodo() {
        return finalPeriodo;
    }

    public void setFinalPeriodo(Date finalPeriodo) {
        this.finalPeriodo = finalPeriodo;
    }

    public Date getInicioPeriodo() {
        return inicioPeriodo;
    }

    public void setInicioPeriodo(Date inicioPeriodo) {
        this.inicioPeriodo = inicioPeriodo;
    }

    public String getIssRetido() {
        return issRetido;
    }

    public void setIssRetido(String issRetido) {
        this.issRetido = issRetido;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public Integer getNroNotaInicio() {
        return nroNotaInicio;
    }

    public void setNroNotaInicio(Integer nroNotaInicio) {
        this.nroNotaInicio = nroNotaInicio;
    }

    public Integer getNroNotaFinal() {
        return nroNotaFinal;
    }

    public void setNroNotaFinal(Integer nroNotaFinal) {
        this.nroNotaFinal = nroNotaFinal;
    }

    public Double getValorNotaInicio() {
        return valorNotaInicio;
    }

    public void setValorNotaInicio(Double valorNotaInicio) {
        this.valorNotaInicio = valorNotaInicio;
    }

    public Double getValorNotaFinal() {
        return valorNotaFinal;
    }

    public void setValorNotaFinal(Double valorNotaFinal) {
        this.valorNotaFinal = valorNotaFinal;
    }

    public String getCnpjTomador() {
        return cnpjTomador;
    }

    public void setCnpjTomador(String cnpjTomador) {
        this.cnpjTomador = cnpjTomador;
    }

    public String getRazaoSocialTomador() {
        return razaoSocialTomador;
    }

    public void setRazaoSocialTomador(String razaoSocialTomador) {
        this.razaoSocialTomador = razaoSocialTomador;
    }

    public String getTipoTomador() {
        return tipoTomador;
    }

    public void setTipoTomador(String tipoTomador) {
        this.tipoTomador = tipoTomador;
    }
}
