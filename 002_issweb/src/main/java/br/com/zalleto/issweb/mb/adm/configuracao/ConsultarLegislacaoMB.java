/*
 * Loads the legislation list when the view-scoped bean is created, by asking the session bean for
 * entries with the argument 1, and exposes it to the page.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanLegislacaoLocal;
import br.com.zalleto.issweb.persistence.GrLegislacao;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ConsultarLegislacaoMB implements Serializable {
    
    private List<GrLegislacao> grLegislacaoList;
    
@EJB(name="SessionBeanLegislacao")
SessionBeanLegislacaoLocal ejbLegislacao;
    
    /**
     * Runs after injection, so ejbLegislacao is already set before the first query.
     */
    @PostConstruct
    public void iniciar(){
        consultarLegislacao();
    }
    
    public void consultarLegislacao(){
        grLegislacaoList = ejbLegislacao.recuperarLegislacaoIss(1);
    }
    
    public List<GrLegislacao> getGrLegislacaoList() {
        return grLegislacaoList;
    }

    public void setGrLegislacaoList(List<GrLegislacao> grLegislacaoList) {
        this.grLegislacaoList = grLegislacaoList;
    }
    
}
