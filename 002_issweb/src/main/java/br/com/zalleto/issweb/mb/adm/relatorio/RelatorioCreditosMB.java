/*
 * Backs a JSF view that shows the logged-in contribuinte's credits in one of two ways: a plain
 * list of available credits, or a lazy, paged table of used credits. It also prints the selected
 * kind as a PDF. tipoCredito picks the mode: "D" loads the available list and drops the lazy
 * model, and any other value builds the lazy model with its row count and drops the list, so at
 * most one of the two is set after listar. setTipoCredito calls listar itself, so changing the
 * mode reloads the data at once. init loads the available list when the bean is created, which
 * matches the "D" default.
 */
package br.com.zalleto.issweb.mb.adm.relatorio;

import br.com.zalleto.issweb.business.guia.SessionBeanCredito;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.CreditoVO;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class RelatorioCreditosMB implements Serializable {

    /**
     * Only "D" selects available credits; every other value, null included, selects used credits.
     */
    private String tipoCredito = "D"; //disponíveis
    /**
     * Filled only in "D" mode. imprimir prints this stored list instead of querying again, so the
     * PDF shows the list as it was last loaded.
     */
    private List<CreditoVO> creditosDisponiveis;
    /**
     * Set to null whenever "D" is chosen, so switching back to used credits builds a new model
     * through recuperarCreditoUtilizados.
     */
    private BaseEntityDataModel<CreditoVO> lazyModelCreditos;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @EJB
    SessionBeanCredito ejbCredito;

    /**
     * Runs once when JSF creates the view-scoped bean, after injection, so loginMB is already
     * available to the query.
     */
    @PostConstruct
    public void init() {
        listarCreditosDisponiveis();
    }

    /**
     * Each branch clears the other mode's data, so the view can tell which mode is active by which
     * property is non-null.
     */
    public void listar() {
        if ("D".equals(getTipoCredito())) {
            listarCreditosDisponiveis();
            setLazyModelCreditos(null);
        } else {
            listarCreditosUtilizados();
            setCreditosDisponiveis(null);
        }
    }

    public void listarCreditosDisponiveis() {
        setCreditosDisponiveis(ejbCredito.recuperarCreditoAtualizado(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()));
    }

    /**
     * The row count is set after the model is assigned. load reads it on each page request to
     * decide whether to restart from offset 0.
     */
    public void listarCreditosUtilizados() {
        setLazyModelCreditos(recuperarCreditoUtilizados());
        lazyModelCreditos.setRowCount(ejbCredito.buscarCreditosUtilizadosRowCount(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()));
    }

    /**
     * The credits query takes only the module id and cadastro; besides the paging values, no
     * filter from this bean reaches it.
     */
    public BaseEntityDataModel<CreditoVO> recuperarCreditoUtilizados() {
        if (lazyModelCreditos == null) {
            lazyModelCreditos = new BaseEntityDataModel<CreditoVO>() {

                @Override
                public List<CreditoVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If the row count is at or below the requested offset, restart at the first page.
                    // Example: with a row count of 8 and first at 10, first becomes 0.
                    if (lazyModelCreditos.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbCredito.buscarCreditosUtilizados(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), first, pageSize);
                }
            };
        }
        return lazyModelCreditos;
    }

    /**
     * In "D" mode the cached list is printed as is. In any other mode the used-credits query runs
     * again with 0 for offset and page size.
     */
    public void imprimir() throws IOException {
        try {
            RelatoriosIssWeb.gerarPDFStreamRelatorioCreditos(
                    "D".equals(getTipoCredito()) ? getCreditosDisponiveis() : ejbCredito.buscarCreditosUtilizados(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), 0, 0),
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getCidadeEmp() + "-" + portalMB.getEmpresa().getUfEmp(),
                    (loginMB.getUsuarioLogado().isAdmin()) ? ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                            "admin.topo.usuario.adm", null, JsfUtil.getContext().getViewRoot().getLocale()) : loginMB.getUsuarioLogado().getNomeUsuario(),
                    JsfUtil.getResponse()
            );
        } catch (Exception e) {
            // A failure is logged at SEVERE with the contribuinte's CPF/CNPJ and rethrown, so the
            // request fails instead of completing as a download.
            Logger.getLogger(RelatorioCreditosMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            throw new IOException(e);
        }
    }

    public String getTipoCredito() {
        return tipoCredito;
    }

    /**
     * Setting the value also runs listar, so each assignment from the view triggers the matching
     * queries and replaces both data properties.
     */
    public void setTipoCredito(String tipoCredito) {
        this.tipoCredito = tipoCredito;
        listar();
    }

    public BaseEntityDataModel<CreditoVO> getLazyModelCreditos() {
        return lazyModelCreditos;
    }

    public void setLazyModelCreditos(BaseEntityDataModel<CreditoVO> lazyModelCreditos) {
        this.lazyModelCreditos = lazyModelCreditos;
    }

    public List<CreditoVO> getCreditosDisponiveis() {
        return creditosDisponiveis;
    }

    public void setCreditosDisponiveis(List<CreditoVO> creditosDisponiveis) {
        this.creditosDisponiveis = creditosDisponiveis;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
