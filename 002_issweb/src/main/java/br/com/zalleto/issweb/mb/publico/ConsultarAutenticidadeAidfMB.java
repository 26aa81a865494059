/*
 * Backs a public JSF page that checks an AIDF's authenticity. verificarHash looks up the AIDF for
 * the portal's current company by the typed code, warns when none exists, and keeps the result for
 * the two print actions. imprimir and imprimirAIDF stream PDF reports built from that stored AIDF
 * plus company data taken from portalMB. On any exception they log it and show an error message.
 * The taxpayer data used by the full AIDF report is fetched from the user session bean on first
 * access.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanAidfLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.ContribuinteVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ConsultarAutenticidadeAidfMB implements Serializable {

    @EJB(name = "SessionBeanAidf")
    private SessionBeanAidfLocal ejbAidf;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    /**
     * Injected through setPortalMB; supplies the current company, whose code scopes the lookup and
     * whose logo, name, department and address fill the reports.
     */
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    private String codAid;
    private String hash;
    /**
     * Set by verificarHash and null when no match was found; both print methods pass it on
     * unchecked.
     */
    private LiAidf liAidf;
    /**
     * Cached after the first lookup in getContribuinteVO.
     */
    private ContribuinteVO contribuinteVO;

    /**
     * Must run before either print action, since they read the AIDF this stores.
     */
    public void verificarHash() {
        liAidf = ejbAidf.queryLiAidfConsultarAutenticidade(portalMB.getEmpresa().getCodEmp(), codAid);

        if (liAidf == null) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultaAutenticidade.notaInexistente", null);
        }
    }

    public void imprimir() {
        try {
            RelatoriosIssWeb.gerarPDFStreamAIDFAutenticidade(getLiAidf(), portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(), portalMB.getEmpresa().getDeptEmp(),
                    JsfUtil.getResponse(), JsfUtil.getRequest());
        } catch (Exception ex) {
            Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, null, ex);
            addErroRelatorio();
        }
    }

    public void imprimirAIDF() {
        try {
            // Builds the address line as street, number, district and formatted CEP, joined with
            // fixed separators.
            String endereco = portalMB.getEmpresa().getLograEmp()
                    + ", N\u00ba: " + portalMB.getEmpresa().getNumeroEmp()
                    + " - " + portalMB.getEmpresa().getBairroEmp()
                    + " - CEP: " + portalMB.getEmpresa().getCepEmpFormatado();

            // The report generator takes a list, so the single looked-up AIDF is wrapped in one.
            List<LiAidf> listLiAidf = new ArrayList<>();
            listLiAidf.add(getLiAidf());

            RelatoriosIssWeb.gerarPDFStreamAidf(getContribuinteVO(), listLiAidf, portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(), portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(), endereco, "", JsfUtil.getResponse(),
                    JsfUtil.getRequest(), portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (Exception ex) {
            Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, null, ex);
            addErroRelatorio();
        }
    }

    /**
     * Adds a global message (null client id) with the same text as both summary and detail.
     */
    private void addErroRelatorio() {
        String msg = "N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio.";
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, msg));
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getCodAid() {
        return codAid;
    }

    public void setCodAid(String codAid) {
        this.codAid = codAid;
    }

    public LiAidf getLiAidf() {
        return liAidf;
    }

    public void setLiAidf(LiAidf liAidf) {
        this.liAidf = liAidf;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO) {
        this.contribuinteVO = contribuinteVO;
    }

    /**
     * Looks up the taxpayer once, by the AIDF's register code under the mobiliary module; returns
     * null while no AIDF is loaded.
     */
    public ContribuinteVO getContribuinteVO() {
        if (contribuinteVO == null && liAidf != null) {
            this.contribuinteVO = ejbUsuarios.getContribuintePorCadastro(liAidf.getCodMblAid(), Modulo.get(Modulo.MOBILIARIO.getId()));
        }

        return contribuinteVO;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
