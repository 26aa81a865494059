/*
 * Opens a movimento through the inherited AbrirMovimentoMB logic, with tipoMec set to
 * INSTITUICAO_FINANCEIRA's value before getMovimento is called.
 */
package br.com.zalleto.issweb.mb.desif;

import br.com.zalleto.issweb.mb.adm.movimento.AbrirMovimentoMB;
import br.com.zalleto.issweb.util.enums.TipoMovimento;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class AbrirMovimentoDesifMB extends AbrirMovimentoMB {

    @PostConstruct
    public void init() {
        tipoMec = TipoMovimento.INSTITUICAO_FINANCEIRA.getValor();
        getMovimento();
    }

}
