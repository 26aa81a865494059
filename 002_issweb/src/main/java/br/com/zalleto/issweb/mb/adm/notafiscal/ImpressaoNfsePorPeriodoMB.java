/*
 * View-scoped bean that prints the logged-in contribuinte's invoices chosen by number range or
 * date period. buscar runs the query and reports through the podeImprimir callback parameter
 * whether printing may proceed. Under MODULO_DIVERSOS with paid tax required, it rejects the whole
 * result if any non-retained invoice lacks a paid guide. gerar turns the current notas into a
 * talão PDF on the response, so it relies on an earlier buscar. Unlike the other screens it does
 * not extend ConsultaNfse; it gets its EJBs and the login and portal beans through injection.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class ImpressaoNfsePorPeriodoMB implements Serializable {

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotaFiscal;
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    @EJB
    private SessionBeanGuiaIss ejbGuiaIss;
    /**
     * Defaults to "P" the first time getOpcao is called while it is null.
     */
    private String opcao;
    private Date date1;
    private Date date2;
    private Integer nroNota1;
    private Integer nroNota2;
    /**
     * Cached after the first getConfiguracadastro call.
     */
    private LiConfiguracadastro configuracadastro;
    /**
     * Result of the last buscar; cleared when the paid-tax check fails or when atualizaValores
     * runs.
     */
    private List<LiNotafiscal> notas;
    /**
     * Injected by JSF through setLoginMB and setPortalMB, which is why those setters exist.
     */
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    /**
     * getNotas never returns null, so an empty list is passed through when nothing was found.
     * Every exception is caught and only logged with the contribuinte's CPF/CNPJ.
     */
    public void gerar() throws IOException {
        try {
            RelatoriosIssWeb.gerarPDFNFSeTalao(loginMB.getUsuarioLogado().getContribuinteVO(), getConfiguracadastro(),
                    getNotas(), portalMB
                            .getEmpresa(), JsfUtil.getResponse(), portalMB.getGrConfissweb().getLayoutNfsCiw(), JsfUtil
                                    .getRequest(), portalMB.getGrConfissweb()
                                            .getUrlMascaradaCiw());
        } catch (Exception e) {
            Logger.getLogger(ImpressaoNfsePorPeriodoMB.class.getName()).log(Level.SEVERE,
                    JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
        }
    }

    public void buscar() {
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);
        // Passes both number bounds and both dates exactly as entered, together with the constant
        // 1 and the contribuinte's code.
        setNotas(ejbNotaFiscal.queryLiNotaFiscalFindByPeriodoOuFaixa(getNroNota1(), getNroNota2(), getDate1(), getDate2(), 1,
                loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte()));
        if (getNotas() != null && !getNotas().isEmpty()) {
            // The paid-tax check runs only when the result is non-empty.
            if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_DIVERSOS
                    && portalMB.getLiConfig() != null
                    && portalMB.getLiConfig().isExigirImpostoPago()) {
                for (LiNotafiscal nota : getNotas()) {
                    // Retained invoices are skipped. The first non-retained invoice without a paid
                    // guide adds one warning, sets podeImprimir to FALSE, clears notas and
                    // returns. Example: with three invoices where the second is unpaid, the third
                    // is never checked.
                    if (!nota.isRetido() && !ejbGuiaIss.getNotaComImpostoPago(nota.getLiNotafiscalPK().getCodNfs())) {
                        JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                                "notaFiscal.envioImpressaoNota.somenteComGuiaPaga", null);
                        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
                        setNotas(null);
                        return;
                    }
                }
            }
        } else {
            // A null query result reaches this branch too, because getNotas turns a null list into
            // an empty one.
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.lista.vazia", null);
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
        }
    }

    /**
     * Clears both criteria pairs and the results but leaves opcao as it is.
     */
    public void atualizaValores() {
        setDate1(null);
        setDate2(null);
        setNroNota1(null);
        setNroNota2(null);
        setNotas(null);
    }

    /**
     * Loads the settings once, using the contribuinte's cadastro, the constant 1 and the module
     * id. If none exist, it caches a default object with both e-mail flags set to "S", so the
     * query is not repeated.
     */
    public LiConfiguracadastro getConfiguracadastro() {
        if (configuracadastro == null) {
            configuracadastro = ejbContribuintes.queryConfiguraCadastroFindByContribuinte(loginMB.getUsuarioLogado()
                    .getContribuinteVO().getCadastro(), 1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            if (configuracadastro == null) {
                configuracadastro = new LiConfiguracadastro();
                configuracadastro.setEnviaemailtomadorCca("S");
                configuracadastro.setRecebeemailprestadorCca("S");
            }
        }
        return configuracadastro;
    }

    public String getOpcao() {
        if (opcao == null) {
            setOpcao("P");
        }
        return opcao;
    }

    public void setOpcao(String opcao) {
        this.opcao = opcao;
    }

    /**
     * Lazily replaces null with an empty list, so setNotas(null) reads back as an empty list.
     */
    public List<LiNotafiscal> getNotas() {
        if (notas == null) {
            notas = new ArrayList<>();
        }
        return notas;
    }

    public void setNotas(List<LiNotafiscal> notas) {
        this.notas = notas;
    }

    public Date getDate1() {
        return date1;
    }

    public void setDate1(Date date1) {
        this.date1 = date1;
    }

    public Date getDate2() {
        return date2;
    }

    public void setDate2(Date date2) {
        this.date2 = date2;
    }

    public Integer getNroNota1() {
        return nroNota1;
    }

    public void setNroNota1(Integer nroNota1) {
        this.nroNota1 = nroNota1;
    }

    public Integer getNroNota2() {
        return nroNota2;
    }

    public void setNroNota2(Integer nroNota2) {
        this.nroNota2 = nroNota2;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
