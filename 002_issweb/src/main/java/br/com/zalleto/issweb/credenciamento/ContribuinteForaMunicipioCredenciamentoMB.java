/*
 * When the view is created, starts a new CONTRIBUINTE_FORA_MUNICIPIO self-credentialing request
 * carrying the UF of the portal's company, giving the inherited wizard its request from the first
 * call.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoProprio;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ContribuinteForaMunicipioCredenciamentoMB extends AbstractCredenciamentoProprio {
    
    @PostConstruct
    public void iniciar() {
        setSolicitacaoCredenciamentoProprio(new SolicitacaoCredenciamentoProprio(TipoCredenciamento.CONTRIBUINTE_FORA_MUNICIPIO, portalMB.getEmpresa().getUfEmp()));
    }
    
}
