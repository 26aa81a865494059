/*
 * Abstract serializable base for nota fiscal pages that holds the session login and portal beans.
 * JSF fills them through the setters named by the @ManagedProperty expressions, and the container
 * injects the nota fiscal EJB. Nothing here calls any of them.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.faces.bean.ManagedProperty;

public abstract class NotaFiscal implements Serializable {

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    /**
     * Package-private, so subclasses in this package use it directly.
     */
    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotaFiscal;

    public LoginMB getLoginMB() {
        return loginMB;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public PortalMB getPortalMB() {
        return portalMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
