/*
 * Backs a JSF view that lists the logged-in contribuinte's RPS in a lazy, paged table filtered by
 * series, date range and RPS number range, and prints the same selection as a PDF. listar creates
 * the model on first use and sets its row count from the count query with the current filters.
 * load then fetches each page with the bean's current filter fields, so listar must run again
 * after the filters change. imprimir builds a readable summary of the active filters for the
 * report, reruns the query with 0 for offset and page size, and streams the PDF to the HTTP
 * response.
 */
package br.com.zalleto.issweb.mb.adm.relatorio;

import br.com.zalleto.issweb.business.relatorio.SessionBeanRelatorio;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.RpsVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

/**
 * Classe MB para filtros de relatórios de RPS
 *
 */
@ManagedBean
@ViewScoped
public class RelatorioRpsMB implements Serializable {

    /**
     * The raw value goes to the queries as typed; only the printed filter summary trims it and
     * makes it upper case.
     */
    private String serie;
    private Date dataRpsInicio;
    private Date dataRpsFim;
    /**
     * A null value and 0 are treated alike when the printed summary is built, but both go to the
     * queries unchanged.
     */
    private Integer numeroRpsInicio;
    private Integer numeroRpsFim;
    /**
     * Created lazily by recuperarRps and kept for the life of the view, because the bean is view
     * scoped.
     */
    private BaseEntityDataModel<RpsVO> lazyModelRps;

    /**
     * Set by JSF through setLoginMB, and the logged-in user's module id and cadastro restrict
     * every RPS query here.
     */
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;
    
    @EJB
    private SessionBeanRelatorio ejbRelatorio;

    /**
     * recuperarRps is called first because lazyModelRps is null until then, and setRowCount needs
     * an instance. The count query takes the same seven filter values that load passes to
     * buscarRps.
     */
    public void listar() {
        recuperarRps();
        lazyModelRps.setRowCount(ejbRelatorio.buscarRpsCount(1,
                loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                dataRpsInicio, dataRpsFim, numeroRpsInicio, numeroRpsFim,
                serie));
    }

    /**
     * After the first call, the same instance is returned. Its load reads the filter fields when a
     * page is requested, not their values when the model was created.
     */
    public BaseEntityDataModel<RpsVO> recuperarRps() {
        if (lazyModelRps == null) {
            lazyModelRps = new BaseEntityDataModel<RpsVO>() {

                @Override
                public List<RpsVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If a new search returns no more rows than the current offset, restart at the
                    // first page. Example: with a row count of 30 and first at 40, first becomes
                    // 0.
                    if (lazyModelRps.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbRelatorio.buscarRps(1, 
                            loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                            loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                            dataRpsInicio, dataRpsFim, numeroRpsInicio, numeroRpsFim,
                            serie, first, pageSize);
                }
            };
        }
        return lazyModelRps;
    }

    public void imprimir() throws IOException {
        try {
            // Each part of the summary ends with ";" and the later parts begin with a space. For
            // example, RPS numbers 5 to 9 and series " ab " give " Rps: 5 à 9; Série: AB;".
            StringBuilder filtros = new StringBuilder();
            // Only the start date decides whether the date part is shown. The end date is
            // formatted and appended whatever its value.
            if (dataRpsInicio != null) {
                filtros.append("Data Rps: ").append(Formatacao.getDataFormatada(dataRpsInicio)).append(" à ").append(Formatacao.getDataFormatada(dataRpsFim)).append(";");
            }

            // The number part needs a start that is non-null and non-zero; the end number is
            // appended as it is.
            if (numeroRpsInicio != null && numeroRpsInicio != 0) {
                filtros.append(" Rps: ").append(numeroRpsInicio).append(" à ").append(numeroRpsFim).append(";");
            }

            if (!Utils.isNullOrEmpty(serie)) {
                filtros.append(" Série: ").append(this.serie.trim().toUpperCase()).append(";");
            }

            // The filter summary is passed as plain text for the report. The query itself gets the
            // raw filter values, with 0 for offset and page size.
            RelatoriosIssWeb.gerarPDFStreamRelatorioRps(
                    ejbRelatorio.buscarRps(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), dataRpsInicio, dataRpsFim, 
                            numeroRpsInicio, numeroRpsFim, serie, 0, 0),
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getCidadeEmp() + "-" + portalMB.getEmpresa().getUfEmp(),
                    (loginMB.getUsuarioLogado().isAdmin()) ? ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                            "admin.topo.usuario.adm", null, JsfUtil.getContext().getViewRoot().getLocale()) : loginMB.getUsuarioLogado().getNomeUsuario(),
                    filtros.toString(),
                    JsfUtil.getResponse());
        } catch (Exception e) {
            // A failure is logged at SEVERE with the contribuinte's CPF/CNPJ and rethrown, so the
            // request ends in error instead of completing as if the report was generated.
            Logger.getLogger(RelatorioRpsMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            throw new IOException(e);
        }
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }


    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Date getDataRpsInicio() {
        return dataRpsInicio;
    }

    public void setDataRpsInicio(Date dataRpsInicio) {
        this.dataRpsInicio = dataRpsInicio;
    }

    public Date getDataRpsFim() {
        return dataRpsFim;
    }

    public void setDataRpsFim(Date dataRpsFim) {
        this.dataRpsFim = dataRpsFim;
    }

    public Integer getNumeroRpsInicio() {
        return numeroRpsInicio;
    }

    public void setNumeroRpsInicio(Integer numeroRpsInicio) {
        this.numeroRpsInicio = numeroRpsInicio;
    }

    public Integer getNumeroRpsFim() {
        return numeroRpsFim;
    }

    public void setNumeroRpsFim(Integer numeroRpsFim) {
        this.numeroRpsFim = numeroRpsFim;
    }

    public BaseEntityDataModel<RpsVO> getLazyModelRps() {
        return lazyModelRps;
    }

    public void setLazyModelRps(BaseEntityDataModel<RpsVO> lazyModelRps) {
        this.lazyModelRps = lazyModelRps;
    }
}
