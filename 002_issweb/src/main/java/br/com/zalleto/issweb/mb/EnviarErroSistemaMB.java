/*
 * Backing bean for the error-report form. The error details shown to the user, plus a note and a
 * contact e-mail, are bound through its setters. enviarEmail then sends them through
 * SessionBeanComunicacao, along with the logged-in user's identity, the client IP and the portal's
 * mail configuration. With no scope annotation JSF keeps the bean for one request, so every field
 * must arrive with the same submit that triggers enviarEmail.
 */
package br.com.zalleto.issweb.mb;

import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
public class EnviarErroSistemaMB {

    /**
     * These six fields mirror ErroMB's error details, but here there is no lazy lookup, so each
     * stays null unless the form posts it back.
     */
    private String stackTrace;
    private Date dataOcorrencia;
    private String exceptionMessage;
    private String requestURI;
    private String exceptionType;
    private Integer statusCode;
    private String obs;
    private String emailContato;
    /**
     * Property injection relies on the public setter setLoginMB below; portalMB likewise needs
     * setPortalMB.
     */
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;
    @EJB
    private SessionBeanComunicacao ejbComunicacao;

    public void enviarEmail() {
        // The remote address put into the mail is the address of this submit, not of the request
        // that originally failed.
        HttpServletRequest request = (HttpServletRequest) JsfUtil.getContext().getExternalContext().getRequest();

        try {
            // loginMB can be absent, so the user name and display name fall back to null. The URI
            // and status code are taken from the bean's own fields, as submitted with the form.
            ejbComunicacao.enviarEmailErros(portalMB.getConfEmail(), portalMB.getEmpresa(), loginMB != null ? loginMB.getUserName() : null, loginMB != null && loginMB.getUsuarioLogado() != null ? loginMB.getUsuarioLogado().getNomeUsuario() : null, emailContato, obs, request.getRemoteAddr(), dataOcorrencia, requestURI, statusCode, exceptionType, exceptionMessage, stackTrace);
            // The success message is added only when the mail call returns without throwing.
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "suporte.msgErro.emailEnviado", null);

        } catch (ZalletoException ex) {
            // Failures from the mail service are translated with the admin bundle, while the
            // success text comes from the general bundle.
            JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex);
        }
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setDataOcorrencia(Date dataOcorrencia) {
        this.dataOcorrencia = dataOcorrencia;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public Date getDataOcorrencia() {
        return dataOcorrencia;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getRequestURI() {
        return requestURI;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getEmailContato() {
        return emailContato;
    }

    public void setEmailContato(String emailContato) {
        this.emailContato = emailContato;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
}
