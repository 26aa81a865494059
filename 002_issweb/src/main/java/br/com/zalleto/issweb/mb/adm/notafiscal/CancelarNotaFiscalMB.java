/*
 * Backing bean for a JSF page that cancels one fiscal note and then e-mails the contributor about
 * it. init reads the note code from the flash scope and loads the note and the logged-in
 * contributor's registration settings. If no valid code is present, it redirects to pesquisarNF
 * instead. salvar then passes the loaded note and the two reason fields from the form to the
 * cancellation bean. After that it sends the e-mail, queues a success message and navigates back
 * to pesquisarNF.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanCancelamento;
import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

/**
 * View scope keeps the note loaded in init alive across postbacks of the same page, so salvar
 * works on that same instance.
 */
@ManagedBean
@ViewScoped
public class CancelarNotaFiscalMB implements Serializable {

    /**
     * Loaded once in init. salvar passes it to the cancellation and uses its key to fetch the note
     * again for the e-mail.
     */
    private LiNotafiscal liNotafiscal;
    /**
     * Bound from the form and passed unchanged, with the free-text reason, as the cancellation
     * reason.
     */
    private String codigoMotivoCancelamento;
    private String motivoCancelamento;
    /**
     * Settings of the logged-in contributor, loaded in init and used only as an e-mail argument.
     */
    private LiConfiguracadastro liConfiguracadastro;

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotaFiscal;
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    @EJB
    private SessionBeanCancelamento ejbCancelamento;
    @EJB
    private SessionBeanComunicacao ejbComunicacao;
    
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @PostConstruct
    public void init() {
        // Set in the flash by the page that opened this one, so it is readable only for this
        // request.
        Integer codNfs = (Integer) JsfUtil.getFlashAttribute("codNfs");

        // A missing, zero or negative code, such as 0, skips loading and sends the user back to
        // the search page.
        if (codNfs != null && codNfs > 0) {
            // The first component of the composite key is always 1 here; only the note code
            // varies.
            liNotafiscal = ejbNotaFiscal.queryLiNotafiscalFindByCancelarSubstituir(new LiNotafiscalPK(1, codNfs));
            liConfiguracadastro = ejbContribuintes.queryLiConfiguraCadastroFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO());
        } else {
            try {
                // After this redirect the bean's fields stay null, since nothing was loaded.
                FacesContext.getCurrentInstance().getExternalContext().redirect("pesquisarNF");
            } catch (IOException e) {
                Logger.getLogger(CancelarNotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
                JsfUtil.addErrorMessage(e);
            }
        }
    }

    public String salvar() {
        try {
            // The last argument identifies who cancelled. Admins are recorded by username, others
            // by their numeric user code; for example, code 42 becomes "42".
            ejbCancelamento.cancelarNotaFiscal(portalMB.getLiConfig(),
                    getLiNotafiscal(),
                    getCodigoMotivoCancelamento(),
                    getMotivoCancelamento(),
                    loginMB.getUsuarioLogado().isAdmin()
                    ? loginMB.getUsuarioLogado().getUsername()
                    : String.valueOf(loginMB.getUsuarioLogado().getCodigoUsuario()));

            //Email contribuinte
            try {
            // The note is fetched again by its code instead of reusing the bean's instance.
            ejbComunicacao.enviarEmailNfse(
                    portalMB.getConfEmail(),
                    portalMB.getEmpresa(),
                    getLiConfiguracadastro(),
                    ejbNotaFiscal.getLiNotafiscalFindById(liNotafiscal.getLiNotafiscalPK().getCodNfs()),
                    portalMB.getGrConfissweb(),
                    null,
                    JsfUtil.getContextPathIssWeb(portalMB.getGrConfissweb().getUrlMascaradaCiw()));
            } catch (Exception emailEx) {
                // The invoice is already cancelled, so an e-mail failure is only logged.
                Logger.getLogger(CancelarNotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), emailEx);
            }

            // Looks up the localized word for the document type in the view's locale and inserts
            // it into the success message as its placeholder.
            String item = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.notaFiscal", null, JsfUtil.getContext().getViewRoot().getLocale());
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cancelamento.sucesso", new Object[]{item});
            // Keeps the queued message in the flash so it still shows if navigating to pesquisarNF
            // involves a redirect.
            JsfUtil.getContext().getExternalContext().getFlash().setKeepMessages(true);

            return "pesquisarNF";

        } catch (ZalletoException e) {
            // A non-empty bundle key yields a localized message from the admin bundle. Otherwise
            // the exception itself is shown.
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (Exception ex) {
            // E-mail failures after cancelarNotaFiscal has returned are handled where they occur.
            Logger.getLogger(CancelarNotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        }
        // Returning null keeps the user on this page with the error messages visible.
        return null;
    }

    /**
     * Creates an empty note on first access when none was loaded, so page expressions never
     * dereference null.
     */
    public LiNotafiscal getLiNotafiscal() {
        if (liNotafiscal == null) {
            liNotafiscal = new LiNotafiscal();
        }
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public String getCodigoMotivoCancelamento() {
        return codigoMotivoCancelamento;
    }

    public void setCodigoMotivoCancelamento(String codigoMotivoCancelamento) {
        this.codigoMotivoCancelamento = codigoMotivoCancelamento;
    }

    public String getMotivoCancelamento() {
        return motivoCancelamento;
    }

    public void setMotivoCancelamento(String motivoCancelamento) {
        this.motivoCancelamento = motivoCancelamento;
    }

    public LiConfiguracadastro getLiConfiguracadastro() {
        return liConfiguracadastro;
    }

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
