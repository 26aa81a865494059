/*
 * Finds, applies and lists the credits a taxpayer registration holds within a module. Credits come
 * from two sources: cancelled invoices that carry a credit value (LiNotasubcancelada) and manual
 * credits (LiCreditoManual). Each use of a credit against a guide is stored as a
 * LiCanceladacredito row that links the guide, the source and the amount credited.
 * recuperarCreditoAtualizado merges unused automatic credits, unused manual credits and the
 * leftover balance of partly used ones. inserirLiCanceladacredito and atualizarCreditosGuias write
 * usage rows, zerarValoresCreditados resets their amounts, and the other readers sum, count or
 * page through them. Every query fixes the company code to 1.
 */
package br.com.zalleto.issweb.business.guia;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.LiCanceladacredito;
import br.com.zalleto.issweb.persistence.LiCreditoManual;
import br.com.zalleto.issweb.persistence.LiNotasubcancelada;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.TipoCredito;
import br.com.zalleto.issweb.vo.CreditoVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJBException;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * By default methods run without a transaction; only the three writing methods override this with
 * REQUIRED, so reads never join a caller's transaction.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCredito extends SessionBeanGenerico {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return this.em;
    }

    /**
     * Groups the usage rows by their source (invoice or manual credit) and subtracts the summed
     * credited amounts from the source's original value; e.g. an invoice credit of 100 used for 30
     * and 20 on two guides leaves 50. The WHERE clause tests each row before grouping, so a source
     * passes if any single row leaves a positive remainder; the Java loop then keeps only groups
     * whose available balance is positive.
     */
    public List<CreditoVO> recuperarCreditosRestantes(int codMod, String cadastro) {
        StringBuilder sb = new StringBuilder("select new br.com.zalleto.issweb.vo.CreditoVO");
        sb.append("(c.codNfeNcc, c.codCmnNcc, nc.nrnotaNfs, nc.dataemissaoNfs, nc.statusNfs, cm.datacreditoCmn, "
                + "coalesce(nsc.valorcreditoNca,0) - sum(coalesce(c.valorcreditadoNcc,0)), "
                + "coalesce(cm.vlrcreditoCmn,0) - sum(coalesce(c.valorcreditadoNcc,0)))");
        sb.append(" from LiCanceladacredito c");
        sb.append(" inner join c.liGuiasiss g");
        sb.append(" left join c.liCreditoManual cm");
        sb.append(" left join c.liNotasubcancelada nsc");
        sb.append(" left join nsc.liNotafiscalCanc nc");
        // Although this is a left join, the condition on p.situacaoPar below also drops guides
        // with no installment, because a null situation fails the comparison.
        sb.append(" left join g.fiParcela p");
        sb.append(" where c.liCanceladacreditoPK.codEmpNcc = :codEmp");
        sb.append(" and ( (coalesce(nsc.valorcreditoNca,0) - coalesce(c.valorcreditadoNcc,0) ) > 0 or (coalesce(cm.vlrcreditoCmn,0) - coalesce(c.valorcreditadoNcc,0)) > 0)");
        // Only usage rows on guides with status 'N' whose installment is not cancelled count
        // against the balance.
        sb.append(" and g.statusGis = 'N'");
        sb.append(" and g.cadastroGis = :cadastro");
        sb.append(" and g.codModGis = :codMod");
        sb.append(" and p.situacaoPar <> :cancelada");

        sb.append(" GROUP BY c.codNfeNcc, c.codCmnNcc, nc.nrnotaNfs, nc.dataemissaoNfs, nc.statusNfs, cm.datacreditoCmn, "
                + "nsc.valorcreditoNca, cm.vlrcreditoCmn");

        // The CreditoVO constructor expression must match the order and types of the select list
        // above, including the two computed differences.
        Query q = em.createQuery(sb.toString(), CreditoVO.class);

        q.setParameter("codEmp", 1);
        q.setParameter("cadastro", cadastro);
        q.setParameter("codMod", codMod);
        q.setParameter("cancelada", SituacaoDivida.CANCELADA.getId());

        try {
            List<CreditoVO> listaCredEncontrada = q.getResultList();
            // Returns null rather than an empty list when nothing is found, so callers must check
            // for null, as recuperarCreditoAtualizado does.
            if (listaCredEncontrada == null || listaCredEncontrada.isEmpty()) {
                return null;
            }
            List<CreditoVO> listaCreditos = new ArrayList<>();
            for (CreditoVO creditoVO : listaCredEncontrada) {
                if (creditoVO.getCreditoDisponivel() != null && creditoVO.getCreditoDisponivel().compareTo(0D) > 0) {
                    listaCreditos.add(creditoVO);
                }
            }
            return listaCreditos;
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Lists cancelled invoices with a positive credit for this module and registration that are
     * eligible and not yet used. The result holds only the fields passed to the LiNotasubcancelada
     * constructor, not fully loaded entities.
     */
    public List<LiNotasubcancelada> queryLiNotasubcanceladaFindCreditos(int codMod, String cadastro) {
        StringBuilder sb = new StringBuilder("select new ").append(LiNotasubcancelada.class.getName());
        sb.append("(c.liNotasubcanceladaPK.codEmpNca, c.liNotasubcanceladaPK.codNfeNca, c.valorcreditoNca, nc.nrnotaNfs, nc.dataemissaoNfs, nc.statusNfs)");
        sb.append(" from LiNotasubcancelada c");
        sb.append(" inner join c.liNotafiscalCanc nc");
        sb.append(" where c.liNotasubcanceladaPK.codEmpNca = :codEmp");
        sb.append(" and c.valorcreditoNca > 0");
        sb.append(" and nc.codModNfs = :codMod");
        sb.append(" and nc.cadastroNfs = :cadastro");
        // The invoice must appear on a guide whose installment is paid in any of the three paid
        // situations (current year, debt or in court).
        sb.append(" and exists (");
        sb.append(" select 1 from LiGuiasissnota g");
        sb.append(" where g.liGuiasiss.fiParcela.situacaoPar in (:pagaExercicio, :pagaDivida, :pagaAjuizada)");
        sb.append(" and g.liGuiasissnotaPK.codEmpGno = c.liNotasubcanceladaPK.codEmpNca");
        sb.append(" and g.liGuiasissnotaPK.codNfsGno = c.liNotasubcanceladaPK.codNfeNca)");
        // An invoice is excluded once it has a usage row on a guide whose installment is not
        // cancelled, so credits used only on cancelled guides become available again.
        sb.append(" and not exists (");
        sb.append(" select 1 from LiCanceladacredito cc");
        sb.append(" where cc.codNfeNcc = c.liNotasubcanceladaPK.codNfeNca");
        sb.append(" and cc.liGuiasiss.fiParcela.situacaoPar <> :cancelada)");

        Query q = em.createQuery(sb.toString());

        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("pagaExercicio", SituacaoDivida.PAGA_EXERCICIO.getId());
        q.setParameter("pagaDivida", SituacaoDivida.PAGA_DIVIDA.getId());
        q.setParameter("pagaAjuizada", SituacaoDivida.PAGA_AJUIZADA.getId());
        q.setParameter("cancelada", SituacaoDivida.CANCELADA.getId());

        return q.getResultList();
    }

    /**
     * Returns automatic credits first, then manual ones, then leftover balances from
     * recuperarCreditosRestantes. Automatic and manual entries carry their full source value as
     * the available credit, and each entry is tagged with its TipoCredito so later steps can tell
     * the sources apart.
     */
    public List<CreditoVO> recuperarCreditoAtualizado(int codMod, String cadastro) {
        List<CreditoVO> listaRetorno = new ArrayList<>();
        // getResultList returns an empty list rather than null, so these loops need no null guard;
        // only the leftover list can be null.
        List<LiNotasubcancelada> listaNotasubcancelada = queryLiNotasubcanceladaFindCreditos(codMod, cadastro);
        for (LiNotasubcancelada liNotasubcancelada : listaNotasubcancelada) {
            CreditoVO creditoVO = new CreditoVO();
            creditoVO.setDataEmissaoNfe(liNotasubcancelada.getLiNotafiscalCanc().getDataemissaoNfs());
            creditoVO.setNroNfe(liNotasubcancelada.getLiNotafiscalCanc().getNrnotaNfs());
            creditoVO.setSituacaoNfe(liNotasubcancelada.getLiNotafiscalCanc().getStatusNfs());
            creditoVO.setCreditoDisponivel(liNotasubcancelada.getValorcreditoNca());
            creditoVO.setTipoCredito(TipoCredito.AUTOMATICO);
            listaRetorno.add(creditoVO);
        }
        List<LiCreditoManual> listaCreditosManuais = queryLiCreditoManualFindCreditos(codMod, cadastro);
        for (LiCreditoManual liCreditoManual : listaCreditosManuais) {
            CreditoVO creditoVO = new CreditoVO();
            creditoVO.setCreditoDisponivel(liCreditoManual.getVlrcreditoCmn());
            // Manual entries carry the manual credit key and date instead of invoice number, date
            // and status.
            creditoVO.setCodCreditoManual(liCreditoManual.getLiCreditoManualPK().getCodCmn());
            creditoVO.setTipoCredito(TipoCredito.MANUAL);
            creditoVO.setDataCreditoManual(liCreditoManual.getDatacreditoCmn());
            listaRetorno.add(creditoVO);
        }
        List<CreditoVO> creditosRestantes = recuperarCreditosRestantes(codMod, cadastro);
        if (creditosRestantes != null && !creditosRestantes.isEmpty()) {
            listaRetorno.addAll(creditosRestantes);
        }
        return listaRetorno;
    }

    /**
     * One builder serves both the paged list and its row count, so both always filter the same
     * usage rows: every row for the registration and module, whatever the guide or installment
     * status.
     */
    private Query getQueryCreditosUtilizados(boolean contar, int codMod, String cadastro) {
        StringBuilder sb = new StringBuilder("select");
        if (contar) {
            sb.append(" count(*)");
        } else {
            sb.append(" new br.com.zalleto.issweb.vo.CreditoVO(c.codNfeNcc, nc.nrnotaNfs, nc.dataemissaoNfs, nc.statusNfs,");
            sb.append(" c.valorcreditadoNcc, c.codGisNcc, c.codCmnNcc, cm.datacreditoCmn)");
        }
        sb.append(" from LiCanceladacredito c");
        sb.append(" inner join c.liGuiasiss g");
        sb.append(" left join c.liCreditoManual cm");
        sb.append(" left join c.liNotasubcancelada ns");
        sb.append(" left join ns.liNotafiscalCanc nc");
        sb.append(" where c.liCanceladacreditoPK.codEmpNcc = :empresa");
        sb.append(" and g.cadastroGis = :cadastro");
        sb.append(" and g.codModGis = :modulo");

        // Ordering is added only to the list form; the count query needs none.
        if (!contar) {
            sb.append(" order by nc.nrnotaNfs desc");
        }

        Query q = em.createQuery(sb.toString());

        q.setParameter("empresa", 1);
        q.setParameter("cadastro", cadastro);
        q.setParameter("modulo", codMod);

        return q;
    }

    /**
     * A firstResult or maxResults of zero or less leaves that bound unset, so (0, 0) returns every
     * row.
     */
    public List<CreditoVO> buscarCreditosUtilizados(int codMod, String cadastro, int firstResult, int maxResults) {
        Query q = getQueryCreditosUtilizados(Boolean.FALSE, codMod, cadastro);

        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * JPQL count(*) yields a Long, converted here through its text; e.g. 42L becomes "42" and then
     * 42. A count above Integer.MAX_VALUE would make parseInt throw. The Integer branch covers a
     * provider that returns Integer instead.
     */
    public int buscarCreditosUtilizadosRowCount(int codMod, String cadastro) {
        Query q = getQueryCreditosUtilizados(Boolean.TRUE, codMod, cadastro);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.parseInt(res.toString());
        } else {
            return (Integer) res;
        }
    }

    /**
     * Sums valorcreditadoNcc over every usage row of the guide, starting from 0, so a guide with
     * no rows returns 0.0. Each value is unboxed, so each row needs a non-null amount.
     */
    public Double calcularValorCreditoGuia(int codGis) {
        StringBuilder sb = new StringBuilder("select c from LiCanceladacredito c");
        sb.append(" where c.liCanceladacreditoPK.codEmpNcc = :codEmp");
        sb.append(" and c.codGisNcc = :codGis");

        Query q = em.createQuery(sb.toString(), LiCanceladacredito.class);

        q.setParameter("codEmp", 1);
        q.setParameter("codGis", codGis);

        Double valorCreditos = 0D;
        List<LiCanceladacredito> liCanceladacreditos = q.getResultList();
        if (liCanceladacreditos != null && !liCanceladacreditos.isEmpty()) {
            for (LiCanceladacredito nota : liCanceladacreditos) {
                valorCreditos += nota.getValorcreditadoNcc();
            }
        }
        return valorCreditos;
    }

    /**
     * Bulk-updates the credited amount to 0 on every usage row of the guide but keeps the rows. A
     * bulk JPQL update bypasses the persistence context, so entities already loaded in the same
     * context keep their old values. Any failure is wrapped in ZalletoException.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void zerarValoresCreditados(int codGis) throws ZalletoException {
        StringBuilder sb = new StringBuilder("update LiCanceladacredito c");
        sb.append(" set c.valorcreditadoNcc = 0");
        sb.append(" where c.liCanceladacreditoPK.codEmpNcc = :codEmp");
        sb.append(" and c.codGisNcc = :codGis");

        try {
            em.createQuery(sb.toString())
                    .setParameter("codEmp", 1)
                    .setParameter("codGis", codGis)
                    .executeUpdate();
        } catch (Exception e) {
            throw new ZalletoException(e);
        }
    }

    /**
     * For each existing usage row of the guide that refers to an invoice, and each credit VO for
     * the same invoice marked as used with a positive amount, inserts a new usage row for the
     * guide carrying the VO's amount. Existing rows are not changed. A null list inserts nothing,
     * and two existing rows for one invoice produce two inserts for a matching VO.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void atualizarCreditosGuias(List<CreditoVO> listaCredito, int codGis) {

        List<LiCanceladacredito> liCanceladacreditos = recuperarLiCanceladacredito(codGis);

        if (listaCredito != null) {
            for (LiCanceladacredito liCanceladacredito : liCanceladacreditos) {
                for (CreditoVO creditoVO : listaCredito) {
                    if (liCanceladacredito.getCodNfeNcc() != null && Objects.equals(liCanceladacredito.getCodNfeNcc(), creditoVO.getCodNfe()) && creditoVO.getUtilizouCredito() && creditoVO.getCreditoUtilizado().compareTo(0D) > 0) {
                        int codNcc;
                        try {
                            codNcc = getNovaChaveTabelaAsInteger(LiCanceladacredito.class);
                        } catch (Exception e) {
                            // EJBException is a system exception, so the container rolls back the
                            // REQUIRED transaction, undoing rows already persisted in this call.
                            throw new EJBException(e);
                        }
                        LiCanceladacredito liCanceladacreditoInsert = new LiCanceladacredito(1, codNcc);
                        liCanceladacreditoInsert.setCodNfeNcc(creditoVO.getCodNfe());
                        liCanceladacreditoInsert.setCodGisNcc(codGis);
                        liCanceladacreditoInsert.setValorcreditadoNcc(creditoVO.getCreditoUtilizado());
                        em.persist(liCanceladacreditoInsert);
                        // Flushing after each persist writes the row immediately, so database
                        // errors surface here rather than at commit.
                        em.flush();
                    }
                }

            }
        }
    }

    /**
     * Spreads maxValorDescontavel over the invoices first, then over the manual credits. Each row
     * takes the smaller of the source's credit and what remains. E.g. with a maximum of 150 and
     * invoices of 100 and 80, rows of 100 and 50 are written and the method returns before any
     * manual credit. If the credits sum to less than the maximum, every source gets a full row and
     * the rest goes unused.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void inserirLiCanceladacredito(int codGis, List<LiNotasubcancelada> listaNotas, List<LiCreditoManual> creditosManuais, Double maxValorDescontavel) throws ZalletoException {
        for (LiNotasubcancelada liNotasubcancelada : listaNotas) {

            int codNcc = getNovaChaveTabelaAsInteger(LiCanceladacredito.class);
            LiCanceladacredito liCanceladacredito = new LiCanceladacredito(1, codNcc);
            liCanceladacredito.setCodGisNcc(codGis);
            liCanceladacredito.setCodNfeNcc(liNotasubcancelada.getLiNotasubcanceladaPK().getCodNfeNca());
            Double credito = liNotasubcancelada.getValorcreditoNca();

            // A maximum that starts at 0 still writes one row: a positive credit fails this test,
            // so a row of 0 is stored before the return below.
            if (maxValorDescontavel.compareTo(credito) >= 0) {
                liCanceladacredito.setValorcreditadoNcc(credito);
                maxValorDescontavel -= credito;
            } else {
                liCanceladacredito.setValorcreditadoNcc(maxValorDescontavel);
                maxValorDescontavel = 0D;
            }
            em.persist(liCanceladacredito);
            em.flush();

            // Exact equality with zero holds after the else branch sets 0D, or when the
            // subtraction consumes a credit equal to the remainder.
            if (maxValorDescontavel.compareTo(0D) == 0) {
                return;
            }

        }

        // Reached only if the invoices did not use up the maximum, including when listaNotas is
        // empty.
        for (LiCreditoManual liCreditoManual : creditosManuais) {
            int codNcc = getNovaChaveTabelaAsInteger(LiCanceladacredito.class);
            LiCanceladacredito liCanceladacredito = new LiCanceladacredito(1, codNcc);
            liCanceladacredito.setCodGisNcc(codGis);
            liCanceladacredito.setCodCmnNcc(liCreditoManual.getLiCreditoManualPK().getCodCmn());
            Double credito = liCreditoManual.getVlrcreditoCmn();

            if (maxValorDescontavel.compareTo(credito) >= 0) {
                liCanceladacredito.setValorcreditadoNcc(credito);
                maxValorDescontavel -= credito;
            } else {
                liCanceladacredito.setValorcreditadoNcc(maxValorDescontavel);
                maxValorDescontavel = 0D;
            }
            em.persist(liCanceladacredito);
            em.flush();

            if (maxValorDescontavel.compareTo(0D) == 0) {
                return;
            }

        }

    }

    /**
     * Returns every usage row of the guide for company 1. atualizarCreditosGuias uses these rows
     * to match invoices.
     */
    public List<LiCanceladacredito> recuperarLiCanceladacredito(int codGis) {
        StringBuilder sb = new StringBuilder("select c from LiCanceladacredito c");
        sb.append(" where c.liCanceladacreditoPK.codEmpNcc = :codEmp");
        sb.append(" and c.codGisNcc = :codGis");

        Query q = em.createQuery(sb.toString(), LiCanceladacredito.class);

        q.setParameter("codEmp", 1);
        q.setParameter("codGis", codGis);

        return q.getResultList();
    }

    /**
     * Lists manual credits with a positive value for the module and registration that are not
     * flagged as cancelled (null or 'N'). A credit is also excluded once it has a usage row on a
     * guide whose installment is not cancelled. As with the invoice query, the objects hold only
     * the constructor fields.
     */
    public List<LiCreditoManual> queryLiCreditoManualFindCreditos(int codMod, String cadastro) {
        StringBuilder sb = new StringBuilder("select new ").append(LiCreditoManual.class.getName());
        sb.append("(cm.liCreditoManualPK.codEmpCmn, cm.liCreditoManualPK.codCmn, cm.anoCompetenciaCmn, cm.mesCompetenciaCmn, cm.vlrcreditoCmn, cm.datacreditoCmn)");
        sb.append(" from LiCreditoManual cm");
        sb.append(" where cm.liCreditoManualPK.codEmpCmn = :codEmp");
        sb.append(" and cm.vlrcreditoCmn > 0");
        sb.append(" and cm.codModCmn = :codMod");
        sb.append(" and cm.codCadCmn = :cadastro");
        sb.append(" and (cm.canceladoCmn is null or cm.canceladoCmn = 'N')");
        sb.append(" and not exists (");
        sb.append("     select 1 from LiCanceladacredito cc");
        sb.append("     where cc.liCanceladacreditoPK.codEmpNcc = cm.liCreditoManualPK.codEmpCmn");
        sb.append("     and cc.codCmnNcc = cm.liCreditoManualPK.codCmn");
        // The path through liGuiasiss and fiParcela joins implicitly as inner joins, so a usage
        // row lacking a guide or installment does not block the credit.
        sb.append("     and cc.liGuiasiss.fiParcela.situacaoPar <> :cancelada");
        sb.append(" )");

        Query q = em.createQuery(sb.toString());

        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("cancelada", SituacaoDivida.CANCELADA.getId());

        return q.getResultList();
    }

}
