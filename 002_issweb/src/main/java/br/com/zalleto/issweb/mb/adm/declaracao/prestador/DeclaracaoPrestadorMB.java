/*
 * Backs the provider declaration page on top of the movement-opening bean. It fixes the movement
 * type to provider and reloads the movement passed as a flash attribute. It then decides whether
 * that movement may still be changed, asking the EJB that matches how the declaration was made.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.prestador;

import br.com.zalleto.issweb.business.SessionBeanDeclaracaoSimplificadaLocal;
import br.com.zalleto.issweb.mb.adm.movimento.AbrirMovimentoMB;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class DeclaracaoPrestadorMB extends AbrirMovimentoMB {

    @EJB(name = "SessionBeanDeclaracaoSimplificada")
    SessionBeanDeclaracaoSimplificadaLocal ejbDecSimplificada;

    @PostConstruct
    public void init() {
        // The type is set before anything else so the inherited logic handles this as a provider
        // movement.
        tipoMec = TipoMovimento.PRESTADOR.getValor();
        Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");
        if (codMec != null && codMec > 0) {
            setMovimento(ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));
        }
        // Without a movement code, `movimento` is not loaded here and `podeAlterar` keeps whatever
        // the parent holds. A complete declaration is checked by the movement EJB and a simplified
        // one by the simplified-declaration EJB.
        if (movimento != null) {
            if (OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor().equals(movimento.getOrigemMec())) {//Declaração Completa
                podeAlterar = ejbMovimento.isMovimentoSemLancamento(movimento.getLiMovimentoecoPK());
            } else {//Declaração Simplificada
                podeAlterar = ejbDecSimplificada.isMovimentoSemLancamento(movimento.getLiMovimentoecoPK());
            }
        }
    }

}
