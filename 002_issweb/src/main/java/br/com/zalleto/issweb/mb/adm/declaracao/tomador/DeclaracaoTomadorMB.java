/*
 * Opens the movement form for service-taker declarations: init fixes the movement type to TOMADOR,
 * reloads the movement whose code came in the flash and sets podeAlterar for it.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.tomador;

import br.com.zalleto.issweb.mb.adm.movimento.AbrirMovimentoMB;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.TipoMovimento;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class DeclaracaoTomadorMB extends AbrirMovimentoMB {

    @PostConstruct
    public void init() {
        this.tipoMec = this.tipoMec = TipoMovimento.TOMADOR.getValor();

        // This is the same codMec flash key that AceiteNotasTomadorMB.mudarPaginas writes; a null
        // or non-positive code loads nothing.
        Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");
        if (codMec != null && codMec > 0) {
            setMovimento(ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));
        }

        if (movimento != null) {
            // podeAlterar takes the result of isMovimentoSemLancamento for the loaded movement.
            podeAlterar = ejbMovimento.isMovimentoSemLancamento(movimento.getLiMovimentoecoPK());
        }
    }
}
