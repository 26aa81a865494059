/*
 * Manages the tomador records registered under the logged-in contributor's CPF or CNPJ. init loads
 * them once into cadastrosList, using loginMB, which JSF injects before @PostConstruct runs. The
 * page selects one entry into tomador, which mudarPaginas passes to the next page as the flash
 * attribute "id" and which excluir deletes. buscarTomador sends users who have no tomador records
 * to "meucadastro" on full page loads.
 */
package br.com.zalleto.issweb.mb.adm.tomador;

import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class CadastrosTomadorMB implements Serializable {

    @EJB(name = "SessionBeanTomador")
    SessionBeanTomadorLocal ejbTomadores;

    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuario;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    private List<GrTomador> cadastrosList;
    private GrTomador tomador;

    @PostConstruct
    public void init() {
        // The list is read once per view, so changes made elsewhere appear only in a new view;
        // excluir keeps it in step by removing the entry itself.
        cadastrosList = ejbTomadores.buscarTomadoresCnpjCpf(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj());
    }

    public void buscarTomador() {
        // Checks only on full (non-ajax) requests, since JSF cannot follow a redirect the same way
        // during a partial request.
        if (!JsfUtil.getContext().getPartialViewContext().isAjaxRequest()) {
            if (ejbTomadores.buscarTotalTomadorCnpjCpf(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()) == 0) {
                try {
                    // The redirect target is relative to the current URL; an IOException is logged
                    // and shown as a message instead.
                    FacesContext.getCurrentInstance().getExternalContext().redirect("meucadastro");
                } catch (IOException ex) {
                    Logger.getLogger(CadastrosTomadorMB.class.getName()).log(Level.SEVERE, null, ex);
                    JsfUtil.addErrorMessage(ex);
                }
            }
        }
    }

    public String mudarPaginas(String pagina) {
        // Requires a selected tomador; its code travels in the flash scope under "id", so it
        // survives exactly one redirect to the returned outcome.
        JsfUtil.setFlashAttribute("id", tomador.getGrTomadorPK().getCodTom());
        return pagina;
    }

    public void fecharJanela() {
        setTomador(null);
    }

    public void excluir() {
        try {
            // The entry leaves the displayed list before the EJB call, so if excluir throws, the
            // message is shown, the row stays hidden and the selection is not cleared.
            getCadastrosList().remove(getTomador());
            ejbTomadores.excluir(getTomador());
            fecharJanela();
        } catch (Exception ex) {
            Logger.getLogger(CadastrosTomadorMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(ex);
        }
    }

    public List<GrTomador> getCadastrosList() {
        return cadastrosList;
    }

    public GrTomador getTomador() {
        return tomador;
    }

    public void setTomador(GrTomador tomador) {
        this.tomador = tomador;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

}
