/*
 * Looks up a protocol record by the key the user typed and tells the page, through an ajax
 * callback parameter, whether to hide the captcha. consultar stores the lookup result in
 * protocolo, which the view reads back through its getter. limpar resets the typed fields and the
 * result so the form starts empty.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class ConsultarProtocoloMB implements Serializable {

    @EJB(name = "SessionBeanProtocoloLocal")
    private SessionBeanProtocoloLocal sessionBeanProtocoloLocal;

    private String chaveProtocolo;
    private Integer ano;
    private GrProtocoloIss protocolo;

    public void consultar() {
        // A null result means there is no record for the key; the result replaces any earlier one,
        // so a failed search also drops a previous result.
        protocolo = sessionBeanProtocoloLocal.queryGrProtocoloIssFindProtocolo(chaveProtocolo);
        // hideCaptcha starts TRUE and is set again to FALSE when nothing is found, so a found
        // record hides the captcha and a miss keeps it and shows a warning.
        PrimeFaces.current().ajax().addCallbackParam("hideCaptcha", Boolean.TRUE);
        if (protocolo == null) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultarProtocolo.protocoloInexistente", null);
            PrimeFaces.current().ajax().addCallbackParam("hideCaptcha", Boolean.FALSE);
        }
    }

    public void limpar() {
        // Clearing protocolo as well as the inputs removes any shown result, not only the typed
        // values.
        protocolo = null;
        ano = null;
        chaveProtocolo = null;

    }

    /**
     * @return the ano
     */
    public Integer getAno() {
        return ano;
    }

    /**
     * @param ano the ano to set
     */
    public void setAno(Integer ano) {
        this.ano = ano;
    }

    /**
     * @return the chaveProtocolo
     */
    public String getChaveProtocolo() {
        return chaveProtocolo;
    }

    /**
     * @param chaveProtocolo the chaveProtocolo to set
     */
    public void setChaveProtocolo(String chaveProtocolo) {
        this.chaveProtocolo = chaveProtocolo;
    }

    /**
     * @return the protocolo
     */
    public GrProtocoloIss getProtocolo() {
        return protocolo;
    }

    /**
     * @param protocolo the protocolo to set
     */
    public void setProtocolo(GrProtocoloIss protocolo) {
        this.protocolo = protocolo;
    }

    /**
     * @return the sessionBeanProtocoloLocal
     */
    public SessionBeanProtocoloLocal getSessionBeanProtocoloLocal() {
        return sessionBeanProtocoloLocal;
    }

    /**
     * @param sessionBeanProtocoloLocal the sessionBeanProtocoloLocal to set
     */
    public void setSessionBeanProtocoloLocal(SessionBeanProtocoloLocal sessionBeanProtocoloLocal) {
        this.sessionBeanProtocoloLocal = sessionBeanProtocoloLocal;
    }
}
