/*
 * Reverses an ISS payment guide and its instalment inside one transaction opened by estornarGuia.
 * The flow is fixed: check that the instalment is in the EXERCICIO situation, cancel it against
 * the company's single cash bank, and persist a FiCancela record. Guides of accumulated-billing
 * origin then have their linked instalments reset to minimum value. Finally, credits are zeroed or
 * the declaration movement is reopened, the guide is marked ESTORNADA and a history row is
 * written. The private helpers are called directly, so they run in the caller's transaction, and
 * every bulk update is stamped with login "ISSWEB".
 */
package br.com.zalleto.issweb.business.guia;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.persistence.FiCancela;
import br.com.zalleto.issweb.persistence.FiCancelaPK;
import br.com.zalleto.issweb.persistence.FiParcela;
import br.com.zalleto.issweb.persistence.FiParcelaPK;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.StatusGuiaIss;
import br.com.zalleto.issweb.util.enums.TipoGuia;
import br.com.zalleto.issweb.util.enums.TipoValorParcela;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParcelaVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

/**
 * The class default of NOT_SUPPORTED means any method without its own attribute runs outside a
 * transaction; only estornarGuia opens one.
 */
@Stateless
@LocalBean
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanEstorno {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @EJB
    private SessionBeanCobrancaAcumulada ejbCobrancaAcumulada;

    @EJB
    private SessionBeanHistoricoParcela ejbHistoricoParcela;

    @EJB
    private SessionBeanCredito ejbCredito;

    @EJB(name = "SessionBeanMovimento")
    private SessionBeanMovimentoLocal ejbMovimento;

    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void estornarGuia(GrConfissweb grConfissweb, final GuiaIssVO guiaIssVO, String justificativa) throws ZalletoException {

        // Company code is fixed at 1 here and in the update queries; the other three key parts
        // come from the guide.
        FiParcelaPK liParcelaPK = new FiParcelaPK(1, guiaIssVO.getCodDiv(), guiaIssVO.getParcelaPar(), guiaIssVO.getTpPar());

        // The check runs first so that a rejected instalment throws before any row is updated or
        // persisted.
        parcelaPermiteEstorno(liParcelaPK);
        estornar(liParcelaPK, justificativa);

        // Only accumulated-billing origin guides have linked instalments to restore; other guide
        // types skip straight to finalization.
        if (TipoGuia.COBRANCA_ACUMULADA_ORIGEM.equals(guiaIssVO.getTipoGuia())) {

            List<ParcelaVO> parcelaVOList = ejbCobrancaAcumulada.getParcelasAtualizadas(guiaIssVO.getFiLancamentoPK());

            if (parcelaVOList != null && !parcelaVOList.isEmpty()) {
                // A null or empty list leaves no linked instalment to reset.
                for (ParcelaVO parcelaVO : parcelaVOList) {
                    liParcelaPK = new FiParcelaPK(1, parcelaVO.getDivida(), parcelaVO.getParcela(), parcelaVO.getTppar());
                    // Each linked instalment is reset by its own update, always using company 1
                    // whatever the ParcelaVO holds.
                    voltarParcelaParaValorMinimo(liParcelaPK);
                }
            }
        }

        finalizarEstorno(grConfissweb, guiaIssVO);
    }

    /**
     * Bulk JPQL update that bypasses the persistence context, so FiParcela entities already loaded
     * are not refreshed. It changes a row only when its ehminimoPar currently equals the
     * COBRANCA_ACUMULADA id; otherwise zero rows change and no error is raised.
     */
    private void voltarParcelaParaValorMinimo(FiParcelaPK fiParcelaPK) {

        StringBuilder sb = new StringBuilder("update FiParcela p set");
        sb.append(" p.ehminimoPar = :valorMinimo,");
        sb.append(" p.loginAltPar = :usuarioLogado,");
        sb.append(" p.dtaAltPar   = current_date");
        sb.append(" where p.fiParcelaPK.codEmpPar = :empresa");
        sb.append(" and p.fiParcelaPK.codDivPar   = :divida");
        sb.append(" and p.fiParcelaPK.parcelaPar  = :parcela");
        sb.append(" and p.fiParcelaPK.tpPar       = :tpPar");
        sb.append(" and p.ehminimoPar             = :cobrancaAcumulada");

        final Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("divida", fiParcelaPK.getCodDivPar());
        q.setParameter("parcela", fiParcelaPK.getParcelaPar());
        q.setParameter("tpPar", fiParcelaPK.getTpPar());
        q.setParameter("valorMinimo", TipoValorParcela.VALOR_MINIMO.getId());
        q.setParameter("cobrancaAcumulada", TipoValorParcela.COBRANCA_ACUMULADA.getId());
        q.setParameter("usuarioLogado", "ISSWEB");
        q.executeUpdate();
    }

    /**
     * The cash account is looked up before the cancelling update. A missing or ambiguous account
     * therefore throws with nothing written, and FiCancela is persisted only after the instalment
     * update succeeds.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    private void estornar(final FiParcelaPK fiParcelaPK, String justificativa) throws ZalletoException {

        cancelarParcela(fiParcelaPK, recuperarContaCaixa());

        final FiCancela fiCancela = new FiCancela();
        fiCancela.setJustificaCan(justificativa);
        fiCancela.setProcessoCan("ISSWEB");
        fiCancela.setDtaIncCan(new Date());
        // The cancellation key is derived from the instalment key, so it identifies the same
        // company, debt, instalment and type.
        fiCancela.setFiCancelaPK(new FiCancelaPK(fiParcelaPK));
        fiCancela.setCodMotCan(1);

        em.persist(fiCancela);
    }

    /**
     * Runs after the instalment is cancelled and closes out the guide itself.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    private void finalizarEstorno(GrConfissweb grConfissweb, GuiaIssVO guiaIssVO) throws ZalletoException {

        // The credit branch needs both a null or zero declaration-movement code and an origin
        // other than DEC_DESIF. For example, code 0 with origin DEC_DESIF takes the else branch
        // and looks up movement 0.
        if (Utils.isNullOrZero(guiaIssVO.getCodMecDecpsGis())
                && !OrigemGuiaEnum.DEC_DESIF.getValor().equals(guiaIssVO.getOrigemGis())) {
            //estornar guias sem decl de notas
            ejbCredito.zerarValoresCreditados(guiaIssVO.getCodGis());
        } else {
            //estornar guias com decl de notas
            LiMovimentoeco liMovimentoeco = ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(guiaIssVO.getCodEmpGis(), guiaIssVO.getCodMecDecpsGis()));

            // When no movement is found nothing is reopened, but the status update and history
            // insert still run.
            if (liMovimentoeco != null) {
                ejbMovimento.reAbrirMovimento(grConfissweb, liMovimentoeco);
            }
        }

        atualizarStatusGuia(guiaIssVO.getCodGis());

        ejbHistoricoParcela.inserirHistorico(guiaIssVO.getCodGis(), guiaIssVO.getCodDivGis(), guiaIssVO.getParcelaParGis(), guiaIssVO.getTpParGis(), null, null, null, null, true);
    }

    /**
     * The projection builds a partial FiParcela through its constructor, holding only the
     * situation and its description, which is all this check reads.
     */
    private void parcelaPermiteEstorno(final FiParcelaPK fiParcelaPK) throws ZalletoException {
        {
            StringBuilder sb = new StringBuilder("select new ").append(FiParcela.class.getName());
            sb.append("(p.situacaoPar, s.descricaoSit)");
            sb.append(" from FiParcela p");
            sb.append(" inner join p.fiSituacao s");
            sb.append(" where p.fiParcelaPK.codEmpPar = :empresa");
            sb.append(" and p.fiParcelaPK.codDivPar   = :divida");
            sb.append(" and p.fiParcelaPK.parcelaPar  = :parcela");
            sb.append(" and p.fiParcelaPK.tpPar       = :tpParcela");
            TypedQuery<FiParcela> q = em.createQuery(sb.toString(), FiParcela.class);
            q.setParameter("empresa", fiParcelaPK.getCodEmpPar());
            q.setParameter("divida", fiParcelaPK.getCodDivPar());
            q.setParameter("parcela", fiParcelaPK.getParcelaPar());
            q.setParameter("tpParcela", fiParcelaPK.getTpPar());

            FiParcela fiParcela;
            try {
                // A missing row becomes a ZalletoException. More than one row raises
                // NonUniqueResultException, which this catch does not handle.
                fiParcela = q.getSingleResult();
            } catch (NoResultException e) {
                throw new ZalletoException("estornarGuia.proibido");
            }

            // Any situation other than EXERCICIO is refused, and the situation description is
            // passed along as the message argument.
            if (SituacaoDivida.EXERCICIO.getId() != fiParcela.getSituacaoPar()) {
                throw new ZalletoException("estornarGuia.proibido", new Object[]{fiParcela.getFiSituacao().getDescricaoSit()});
            }
        }
    }

    /**
     * Expects exactly one bank of company 1 flagged caixaBco = "S". With zero or with two such
     * banks, the query throws, and this surfaces as the caixaSemConta error.
     */
    private Integer recuperarContaCaixa() throws ZalletoException {
        try {
            return (Integer) em.createQuery("select b.grBancoPK.codBco from GrBanco b where b.grBancoPK.codEmpBco = :codEmp and b.caixaBco = :caixa")
                    .setParameter("codEmp", 1)
                    .setParameter("caixa", "S").getSingleResult();
        } catch (NoResultException | NonUniqueResultException e) {
            throw new ZalletoException("estornarGuia.proibido.caixaSemConta");
        }
    }

    /**
     * Marks the instalment as cancelled with situation CANCELADA and records the cash bank as its
     * bank. Cancel, change, movement and payment dates all receive the same current_date.
     */
    private void cancelarParcela(FiParcelaPK fiParcelaPK, Integer contaCaixa) {

        StringBuilder sb = new StringBuilder("update FiParcela p");
        sb.append(" set p.canceladoPar = :cancelado, p.datacancelaPar = current_date, p.situacaoPar =:situacao, p.dtaAltPar = current_date, p.datamovimPar = current_date, p.datapagtoPar = current_date, p.codBcoPar = :contaCaixa, p.loginAltPar = :usuarioLogado");
        sb.append(" where p.fiParcelaPK.codEmpPar = :codEmpPar and p.fiParcelaPK.codDivPar = :codDivPar and p.fiParcelaPK.parcelaPar = :parcelaPar and p.fiParcelaPK.tpPar = :tpPar");

        final Query q = em.createQuery(sb.toString());
        q.setParameter("cancelado", "S");
        q.setParameter("situacao", SituacaoDivida.CANCELADA.getId());
        q.setParameter("contaCaixa", contaCaixa);
        q.setParameter("usuarioLogado", "ISSWEB");

        q.setParameter("codEmpPar", fiParcelaPK.getCodEmpPar());
        q.setParameter("codDivPar", fiParcelaPK.getCodDivPar());
        q.setParameter("parcelaPar", fiParcelaPK.getParcelaPar());
        q.setParameter("tpPar", fiParcelaPK.getTpPar());

        q.executeUpdate();
    }

    /**
     * Marks the guide ESTORNADA for company 1 only. An unknown codGis updates zero rows silently.
     */
    private void atualizarStatusGuia(final int codGis) {
        StringBuilder sb = new StringBuilder("update LiGuiasiss g");
        sb.append(" set g.statusGis = :estornada,");
        sb.append(" g.dtaAltGis     = current_date,");
        sb.append(" g.loginAltGis   = :usuarioLogado");
        sb.append(" where g.liGuiasissPK.codEmpGis = :empresa");
        sb.append(" and g.liGuiasissPK.codGis      = :codigoGuia");

        final Query q = em.createQuery(sb.toString());
        q.setParameter("estornada", StatusGuiaIss.ESTORNADA.getId());
        q.setParameter("usuarioLogado", "ISSWEB");
        q.setParameter("empresa", 1);
        q.setParameter("codigoGuia", codGis);

        q.executeUpdate();
    }
}
