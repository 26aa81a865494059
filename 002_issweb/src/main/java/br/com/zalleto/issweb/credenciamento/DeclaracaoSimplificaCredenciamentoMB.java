/*
 * Backing bean for the simplified-declaration accreditation view: when JSF creates it, iniciar
 * seeds the inherited request with type DECLARACAO_SIMPLIFICADA and the company's UF from
 * portalMB, and all other behavior comes from AbstractCredenciamentoMobiliario.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoMobiliario;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class DeclaracaoSimplificaCredenciamentoMB extends AbstractCredenciamentoMobiliario {

    @PostConstruct
    public void iniciar() {
        setSolicitacaoCredenciamentoMobiliario(new SolicitacaoCredenciamentoMobiliario(TipoCredenciamento.DECLARACAO_SIMPLIFICADA, portalMB.getEmpresa().getUfEmp()));
    }
}
