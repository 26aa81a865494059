/*
 * Backs a JSF view that lists the logged-in contribuinte's NFS-e in a lazy, paged table, filtered
 * by a situacao code and a date range, and prints the same selection as a PDF. listar creates the
 * table model on first use and stores the total from the count query. The model's load then
 * fetches one page at a time with the same filters, so listar must run whenever the filters
 * change. imprimir reruns the query with 0 for offset and page size and streams the PDF to the
 * HTTP response, with a header built from portalMB's company data.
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
import br.com.zalleto.issweb.vo.NfseCanceladaSubstituidaVO;
import br.com.zalleto.util.Formatacao;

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

@ManagedBean
@ViewScoped
public class RelatorioCanceladasSubstituidasMB implements Serializable {

    /**
     * Sent to both the count query and the page query, and also printed; it starts as "C" until
     * the view submits another value.
     */
    private String situacao = "C";
    /**
     * The date range is read by load each time a page is requested, so new dates take effect on
     * the next load, but the row count only changes when listar runs again.
     */
    private Date dataInicio;
    private Date dataFim;
    /**
     * Created once by recuperarNotasCanceladasSubstituidas and kept for the life of the view
     * because the bean is view scoped.
     */
    private BaseEntityDataModel<NfseCanceladaSubstituidaVO> lazyModelCancSubs;

    /**
     * Set by JSF through setLoginMB, so the setter must stay; the logged-in user's module id and
     * cadastro restrict every query in this bean.
     */
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @EJB
    private SessionBeanRelatorio ejbRelatorio;

    /**
     * The model is created before setRowCount is called, because lazyModelCancSubs is null until
     * the first call to recuperarNotasCanceladasSubstituidas. The row count set here is what load
     * compares against to decide whether to reset the offset.
     */
    public void listar() {
        recuperarNotasCanceladasSubstituidas();
        lazyModelCancSubs.setRowCount(ejbRelatorio.buscarNotaCanceladaSubstituidaCount(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), dataInicio, dataFim, situacao));
    }

    /**
     * After the first call, the same instance is returned. Its load reads the bean's filter fields
     * when it runs, not their values when the model was built.
     */
    public BaseEntityDataModel<NfseCanceladaSubstituidaVO> recuperarNotasCanceladasSubstituidas() {
        if (lazyModelCancSubs == null) {
            lazyModelCancSubs = new BaseEntityDataModel<NfseCanceladaSubstituidaVO>() {

                @Override
                public List<NfseCanceladaSubstituidaVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If a new search returns no more rows than the current offset, go back to the
                    // first page instead of asking for a page past the end. Example: with a row
                    // count of 15 and first at 20, first becomes 0.
                    if (lazyModelCancSubs.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbRelatorio.buscarNotaCanceladaSubstituida(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), dataInicio, dataFim, situacao, first, pageSize);
                }
            };
        }
        return lazyModelCancSubs;
    }

    /**
     * The report and the table share filters, so the PDF follows the current situacao and dates
     * even if listar has not been run since they changed.
     */
    public void imprimir() throws IOException {
        try {
            // Admin users are shown as a localized label from the admin bundle instead of their
            // own name; the period text is the two formatted dates joined by " à ".
            RelatoriosIssWeb.gerarPDFStreamRelatorioCanceladasSubstituidas(
                    ejbRelatorio.buscarNotaCanceladaSubstituida(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), dataInicio, dataFim, situacao, 0, 0),
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getCidadeEmp() + "-" + portalMB.getEmpresa().getUfEmp(),
                    (loginMB.getUsuarioLogado().isAdmin()) ? ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                            "admin.topo.usuario.adm", null, JsfUtil.getContext().getViewRoot().getLocale()) : loginMB.getUsuarioLogado().getNomeUsuario(),
                    Formatacao.getDataFormatada(dataInicio) + " à " + Formatacao.getDataFormatada(dataFim),
                    situacao,
                    JsfUtil.getResponse()
            );
        } catch (Exception e) {
            // A failure is logged at SEVERE with the contribuinte's CPF/CNPJ and then passed on
            // to the caller as an IOException.
            Logger.getLogger(RelatorioCanceladasSubstituidasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            throw new IOException(e);
        }
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public BaseEntityDataModel<NfseCanceladaSubstituidaVO> getLazyModelCancSubs() {
        return lazyModelCancSubs;
    }

    public void setLazyModelCancSubs(BaseEntityDataModel<NfseCanceladaSubstituidaVO> lazyModelCancSubs) {
        this.lazyModelCancSubs = lazyModelCancSubs;
    }
}
