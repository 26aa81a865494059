/*
 * Takes an uploaded file and hands its input stream to the session bean for processing with the
 * argument 1. The result is reported as a page message that names the file.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbptLocal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.IOException;
import java.io.Serializable;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.RequestScoped;

import org.primefaces.event.FileUploadEvent;

@ManagedBean
@RequestScoped
public class ImportarTabelaIBPTMB implements Serializable{

    @EJB(name = "SessionBeanAtividadeIbpt")
    SessionBeanAtividadeIbptLocal ejbAtividadesIbpt;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    
    /**
     * A ZalletoException shows its own bundle key and parameters from the admin bundle. An
     * IOException shows the general import error with the file name. Runtime exceptions are not
     * caught here.
     */
    public void importar(FileUploadEvent event) {
        try {            
            ejbAtividadesIbpt.processar(event.getFile().getInputstream(), 1);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.importacao.sucesso", new Object[]{event.getFile().getFileName()});
        } catch (IOException | ZalletoException e) {
            if(e instanceof ZalletoException){
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ((ZalletoException) e).getResource_bundle_key(), ((ZalletoException) e).getParams());
            }else{
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.importacao.erro", new Object[]{event.getFile().getFileName()});
            }
        }
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
}
