/*
 * When the view is created, starts a new CONTADORES mobiliário request carrying the UF of the
 * portal's company and stores it through the inherited mobiliário setter.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoMobiliario;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ContadoresCredenciamentoMB extends AbstractCredenciamentoMobiliario {
    
    
    @PostConstruct
    public void iniciar() {
        setSolicitacaoCredenciamentoMobiliario(new SolicitacaoCredenciamentoMobiliario(TipoCredenciamento.CONTADORES, portalMB.getEmpresa().getUfEmp()));
    }
}
