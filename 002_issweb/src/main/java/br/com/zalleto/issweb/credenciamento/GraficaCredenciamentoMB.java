/*
 * Backing bean for the graphic-printer accreditation view, built on AbstractCredenciamentoSimples.
 * iniciar seeds a GRAFICA request from the company data in portalMB. receberSolicitacao hands that
 * request to the inherited enviarSolicitacaoCredenciamento, together with ejbGrafica and a save
 * method looked up by reflection. imprimirSolicitacao passes the same request to the inherited
 * print method.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.business.SessionBeanGraficaLocal;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.exception.ZalletoException;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class GraficaCredenciamentoMB extends AbstractCredenciamentoSimples implements Credenciamento {

    @EJB
    SessionBeanGraficaLocal ejbGrafica;
    
    @PostConstruct
    public void iniciar() {
        setSolicitacaoCredenciamentoSimples(new SolicitacaoCredenciamentoSimples(TipoCredenciamento.GRAFICA, portalMB.getEmpresa().getUfEmp(), portalMB.getEmpresa().getMasccontribEmp()));
    }

    @Override
    public void receberSolicitacao() {
        try {
            // getMethod searches the runtime class of the injected reference, so a public
            // salvarSolicitacaoCredenciamento(SolicitacaoCredenciamentoSimples) must exist there;
            // if it is renamed, the failure shows up only at runtime as NoSuchMethodException.
            enviarSolicitacaoCredenciamento(ejbGrafica, ejbGrafica.getClass().getMethod("salvarSolicitacaoCredenciamento", SolicitacaoCredenciamentoSimples.class), getSolicitacaoCredenciamentoSimples());
        } catch (ZalletoException | NoSuchMethodException | SecurityException ex) {
            JsfUtil.addErrorMessage(ex);
        }
    }

    @Override
    public void imprimirSolicitacao() {
        imprimirSolicitacao(getSolicitacaoCredenciamentoSimples());
    }
}
