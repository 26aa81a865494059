/*
 * Backs the editing of one fiscal-book term record, choosing when the bean is created which record
 * to show, and saving it through the term session bean. init prefers the exercise passed in the
 * flash scope, falls back to the latest stored term moved forward by one year, and finally builds
 * a new record for the current calendar year.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.termoslivro.SessionBeanTermosLivroFiscalLocal;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;
import br.com.zalleto.issweb.persistence.LiTermoslivroissPK;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TermoLivroFiscalMB implements Serializable {

    private LiTermoslivroiss liTermoslivroiss;

    @EJB(name = "SessionBeanTermosLivroFiscal")
    private SessionBeanTermosLivroFiscalLocal ejbTermoslivro;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @PostConstruct
    public void init() {

        // The exercise arrives through the flash scope, so it is only present on the request that
        // redirected here; null or non-positive values skip the lookup.
        Integer exer = (Integer) JsfUtil.getFlashAttribute("exercicio");
        if (exer != null && exer > 0) {
            liTermoslivroiss = ejbTermoslivro.buscarEntidadePorCodigo(new LiTermoslivroiss(1, exer));
        }
        if (liTermoslivroiss == null) {
            liTermoslivroiss = ejbTermoslivro.getUltimoTermo();

            if (liTermoslivroiss != null) {
                // Prepares the next exercise from the latest term, so exercise N is shown as N +
                // 1, by changing the key of the entity that was returned.
                liTermoslivroiss.getLiLivrotermosPK().setExercicioTli(liTermoslivroiss.getLiLivrotermosPK().getExercicioTli() + 1);
            } else {
                liTermoslivroiss = new LiTermoslivroiss(new LiTermoslivroissPK(1, GregorianCalendar.getInstance().get(Calendar.YEAR)));
            }
        }
    }

    public void salvar() {
        try {
            // Replaces the held record with the one salvar returns, so later edits work on the
            // saved instance.
            setLiTermoslivroiss(ejbTermoslivro.salvar(liTermoslivroiss));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(TermoLivroFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public LiTermoslivroiss getLiTermoslivroiss() {
        return liTermoslivroiss;
    }

    public void setLiTermoslivroiss(LiTermoslivroiss liTermoslivroiss) {
        this.liTermoslivroiss = liTermoslivroiss;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

}
