/*
 * Records one audit event per installment (parcela) of a debt, describing either the guia that
 * generated it or its cancellation by reversal. inserirHistorico builds the event and history
 * texts from the flags and origin code, takes a new id from getNovaChaveTabelaAsInteger, and
 * persists the row through the injected EntityManager. getEntityManager hands that same manager to
 * the inherited base-class logic.
 */
package br.com.zalleto.issweb.business.guia;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.FiEventoParcela;
import br.com.zalleto.issweb.persistence.FiEventoParcelaPK;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@LocalBean
@Stateless
public class SessionBeanHistoricoParcela extends SessionBeanGenerico {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Realiza a inserção do histórico do lançamento
     */
    public void inserirHistorico(int codGis, Integer codDiv, Integer parcelaPar, Integer TpPar, String origemGis, Integer codMecDecps, Integer exercicio,
            Integer mes, boolean isEstono) throws ZalletoException {
        // A null or zero debt code means there is nothing to attach the event to, so no row is
        // written.
        if (Utils.isNullOrZero(codDiv)) {
            return;
        }

        String evento, historico;
        String tipoEvento = "LANCAMENTO";

        // A reversal takes precedence, so origemGis and codMecDecps are ignored here. Only this
        // branch sets the event type to CANCELAMENTO.
        if (isEstono) {
            evento = "CANCELAMENTO POR ESTORNO DA GUIA DE ISSQN";
            historico = "CANCELAMENTO POR ESTORNO DA GUIA DE ISSQN Nº " + codGis;
            tipoEvento = "CANCELAMENTO";
        } else {
            // origemGis must be non-null on this branch, because a switch on a null String throws
            // NullPointerException.
            switch (origemGis) {
                case "I":
                    historico = "Gerado pela Guia Nº " + codGis
                            + " da Escrituração de Movimento de Instituição Financeira da Referência "
                            + mes + "/" + exercicio;
                    evento = "GERAÇÃO GUIA DECL. INST. FINANCEIRA";
                    break;
                case "T":
                case "N":
                case "P":
                    // Without codMecDecps, control falls through to default. For example, origin
                    // "T" with a null codMecDecps gets "GERAÇÃO MOVIMENTO ECONOMICO".
                    if (codMecDecps != null) {
                        evento = "GERAÇÃO GUIA DECLARAÇÃO SIMPLIFICADA";
                        historico = "Gerado pela Guia Nº " + codGis
                                + " da Escrituração de Movimento Simplificado de ISSQN da Referência "
                                + mes + "/" + exercicio + " Origem: " + codMecDecps;
                        break;
                    }
                default:
                    evento = "GERAÇÃO MOVIMENTO ECONOMICO";
                    historico = "Gerado pela Guia Nº " + codGis
                            + " do Movimento Economico do ISSQN da Referência " + mes + "/" + exercicio;
                    break;
            }
        }

        Date dataInsercao = new Date();
        FiEventoParcela fiEventoParcela = new FiEventoParcela();

        /*  PK  */
        fiEventoParcela.setFiEventoParcelaPK(new FiEventoParcelaPK());
        fiEventoParcela.getFiEventoParcelaPK().setCodEmpFep(1);
        // The id comes from the base class's key generator for this entity, not from the database
        // at insert time.
        fiEventoParcela.getFiEventoParcelaPK().setIdFep(getNovaChaveTabelaAsInteger(FiEventoParcela.class));

        /*  Dados  */
        fiEventoParcela.setCodDivFep(codDiv);
        fiEventoParcela.setParcelaFep(parcelaPar);
        fiEventoParcela.setTpParFep(TpPar);
        fiEventoParcela.setTipoeventoFep(tipoEvento);
        fiEventoParcela.setEventoFep(evento);
        fiEventoParcela.setHistoricoFep(historico);

        /*  Auditoria  */
        fiEventoParcela.setLoginIncFep("ISSWEB");
        fiEventoParcela.setDtaIncFep(dataInsercao);

        // The row is only scheduled for insertion in the caller's transaction, so a later rollback
        // discards it.
        em.persist(fiEventoParcela);
    }

    @Override
    public EntityManager getEntityManager() {
        return em;
    }
}
