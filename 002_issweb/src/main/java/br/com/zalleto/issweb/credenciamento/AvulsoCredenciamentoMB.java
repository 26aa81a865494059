/*
 * When the view is created, fills the inherited wizard with a new AVULSO self-credentialing
 * request carrying the UF of the portal's company, so the form methods have a request from their
 * first call.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoProprio;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class AvulsoCredenciamentoMB extends AbstractCredenciamentoProprio {
    
    
    @PostConstruct
    public void iniciar() {
        setSolicitacaoCredenciamentoProprio(new SolicitacaoCredenciamentoProprio(TipoCredenciamento.AVULSO, portalMB.getEmpresa().getUfEmp()));
    }

}
