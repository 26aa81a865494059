/*
 * Edits the portal configuration record that holds the correction-letter settings. init loads the
 * record once for the view, after the EJB has been injected, and the form binds to it through the
 * getter and setter. salvar saves the record. When the save succeeds, it shows a success message
 * and clears the configuration held by portalMB. When any exception is thrown, it is logged and
 * shown as an error, and neither of those two steps runs.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CartacorrecaoMB implements Serializable{

    @EJB(name="SessionBeanConfig")
    SessionBeanConfigLocal ejbConfig;
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;
    private GrConfissweb grConfissweb;
    
    /**
     * Runs after injection, so ejbConfig is set. Because the bean is view-scoped, the record is
     * loaded once per view, not on every request.
     */
    @PostConstruct
    public void init(){
        setGrConfissweb(ejbConfig.queryGrConfisswebFindByCartaCorrecao());
    }
    
    public void salvar(){
        try {
            ejbConfig.salvarConfiguracaoCartaCorrecao(getGrConfissweb());
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
            // Clearing the copy in portalMB stops it from going on with the configuration it held
            // before this save.
            portalMB.setGrConfissweb(null);
        } catch (Exception e) {
              Logger.getLogger(CartacorrecaoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
               JsfUtil.addErrorMessage(e);
        }
    }

    public GrConfissweb getGrConfissweb() {
        return grConfissweb;
    }

    public void setGrConfissweb(GrConfissweb grConfissweb) {
        this.grConfissweb = grConfissweb;
    }
 
    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
    
    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
    
}
