/*
 * Requests that a user's password be sent for the CPF/CNPJ typed on the public form. The call
 * passes along the portal's e-mail settings, company, ISS configuration and a context path, all
 * taken from the injected portalMB.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class EsqueciSenhaMB implements Serializable {

    private String cpfCnpj;
    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuario;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    public void enviarSenha() {
        try {
            // The context path passed on is derived from the configuration's masked URL.
            ejbUsuario.enviarSenha(portalMB.getConfEmail(), portalMB.getEmpresa(), portalMB.getGrConfissweb(), getCpfCnpj(), JsfUtil.getContextPathIssWeb(portalMB.getGrConfissweb().getUrlMascaradaCiw()));
            // Cleared only on success. After a ZalletoException the typed value stays so the user
            // can correct it.
            setCpfCnpj(null);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "esqueciSenha.msg.sucesso", null);
        } catch (ZalletoException ex) {
            // A ZalletoException is turned into a message from the public resource bundle; other
            // exceptions are not caught here.
            JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), ex);
        }
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
