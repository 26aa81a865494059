/*
 * Reads and writes monthly LiInformativofiscal statements with JPQL on the injected EntityManager,
 * and sums either their declared revenue or the revenue of matching invoice items. One query
 * builder serves both the paged listing and its count. The save path reuses that listing to reject
 * a second statement with the same codEmp, codMod, cadastro, year and month. Revenue lookups take
 * a provider and either a month window that spans two years or a single YYYYMM reference. Reads
 * run without a transaction, and only the save and remove methods join one.
 */
package br.com.zalleto.issweb.business.informativoFiscal;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.LiInformativofiscal;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Calendar;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * The class-level NOT_SUPPORTED suspends any caller transaction during the queries. salvar and
 * removerEntidade override it with REQUIRED so that their writes run inside one.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanInformativoFiscal extends SessionBeanGenerico {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Hands this bean's injected ISS_Web context to the SessionBeanGenerico accessor.
     */
    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    public List<LiInformativofiscal> buscarInformativoFiscalPorReferencia(LiInformativofiscal liInformativofiscal, int firstResult, int maxResults) {

        Query q = montarQueryInformativoFiscal(liInformativofiscal, Boolean.FALSE);

        // Zero or a negative value leaves that bound unset. Passing 0, 0 therefore returns every
        // matching row, and isLiInformativofiscalJaCadastrado relies on this.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return (List<LiInformativofiscal>) q.getResultList();
    }

    public Integer buscarInformativoFiscalPorReferenciaCount(LiInformativofiscal liInformativofiscal) {

        Query q = montarQueryInformativoFiscal(liInformativofiscal, Boolean.TRUE);

        Object res = q.getSingleResult();
        // JPA count queries return Long. The value passes through its string form into an Integer,
        // so a count above Integer.MAX_VALUE would throw NumberFormatException.
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    /**
     * Both callers share this one filter, so the list and the count always agree. codEmp, codMod
     * and cadastro are always applied. Year and month are applied only when each is non-null and
     * non-zero, so a set year with month 0 matches every month of that year.
     */
    private Query montarQueryInformativoFiscal(LiInformativofiscal liInformativofiscal, boolean isContar) {

        StringBuilder sb = new StringBuilder("select");
        if (!isContar) {
            sb.append(" i");
        } else {
            sb.append(" count(i.liInformativofiscalPK.codIfs)");
        }
        sb.append(" from LiInformativofiscal i");
        sb.append(" where i.liInformativofiscalPK.codEmpIfs = :codEmp");
        sb.append(" and i.codModIfs = :codMod");
        sb.append(" and i.cadastroIfs = :cadastro");
        if (liInformativofiscal.getAnoIfs() != null && liInformativofiscal.getAnoIfs() != 0) {
            sb.append(" and i.anoIfs = :exercicio");
        }
        if (liInformativofiscal.getMesIfs() != null && liInformativofiscal.getMesIfs() != 0) {
            sb.append(" and i.mesIfs = :referencia");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liInformativofiscal.getLiInformativofiscalPK().getCodEmpIfs());
        q.setParameter("codMod", liInformativofiscal.getCodModIfs());
        q.setParameter("cadastro", liInformativofiscal.getCadastroIfs());
        // These conditions must mirror the ones that appended the clauses above, because JPA
        // rejects a parameter that is not named in the query string.
        if (liInformativofiscal.getAnoIfs() != null && liInformativofiscal.getAnoIfs() != 0) {
            q.setParameter("exercicio", liInformativofiscal.getAnoIfs());
        }
        if (liInformativofiscal.getMesIfs() != null && liInformativofiscal.getMesIfs() != 0) {
            q.setParameter("referencia", liInformativofiscal.getMesIfs());
        }

        return q;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiInformativofiscal salvar(LiInformativofiscal liInformativofiscal) throws ZalletoException {
        // The duplicate check runs before a key is assigned, so a codIfs of 0 still marks the
        // record as new inside it.
        if(isLiInformativofiscalJaCadastrado(liInformativofiscal)){
            throw new ZalletoException("informativoFiscal.cadastro.existente");
        }
        
        if(liInformativofiscal.getLiInformativofiscalPK().getCodIfs() == 0){
            // Only a new record with codIfs 0 gets a fresh key from getNovaChaveTabelaAsInteger.
            // An existing key is kept as it is.
            liInformativofiscal.getLiInformativofiscalPK().setCodIfs(getNovaChaveTabelaAsInteger(LiInformativofiscal.class));
        }
        return manterEntidadeGenerica(liInformativofiscal);
    }
    
    /**
     * Runs the unpaged listing with the record's own filters. A match counts as a duplicate when
     * the record is new, or when the first match has a different codIfs. Saving the very record
     * that is the first match is therefore allowed.
     */
    private Boolean isLiInformativofiscalJaCadastrado(LiInformativofiscal informativofiscal){
        Boolean retorno = Boolean.FALSE;
        
        List<LiInformativofiscal> informativofiscalBaseList = buscarInformativoFiscalPorReferencia(informativofiscal, 0, 0);
        if(informativofiscalBaseList != null && !informativofiscalBaseList.isEmpty()){
            if(informativofiscal.getLiInformativofiscalPK().getCodIfs() == 0 || informativofiscal.getLiInformativofiscalPK().getCodIfs() != informativofiscalBaseList.get(0).getLiInformativofiscalPK().getCodIfs()){
                retorno = Boolean.TRUE;
            }
        }
        return retorno;
    }
    
    /**
     * The final date comes before the initial one in the parameter list. Months are Calendar.MONTH
     * plus one, since that field counts from 0. codEmp is fixed at 1 and is not read from the
     * provider.
     */
    public Double buscarReceitasInformativoProporcional(PrestadorVO prestadorVO, Calendar calendarFinal, Calendar calendarInicial) {
        
        // Each matching row contributes the total of its five revenue columns to the sum.
        StringBuilder sb = new StringBuilder("select sum(i.recVendaMercIfs + i.recTransEstaIfs + i.recTransMuniIfs + i.recComincIfs + i.outrasRecIfs) ");
        sb.append(" from LiInformativofiscal i");
        sb.append(" where i.liInformativofiscalPK.codEmpIfs = :codEmp");
        sb.append(" and i.codModIfs = :codMod");
        sb.append(" and i.cadastroIfs = :cadastro");
        // The window spans two calendar years: from the start month through December of the start
        // year, plus January through the final month of the final year. For example, October of
        // one year to March of the next matches months 10–12 and 1–3. When both dates fall in the
        // same year, each range is also bounded by the other month, so only the window matches.
        sb.append(" and ((i.mesIfs between :mesInicioAnoInicio and 12 and i.anoIfs = :anoInicio and (i.anoIfs <> :anoFinal or i.mesIfs <= :mesFinalAnoFinal)) or (i.mesIfs between 1 and :mesFinalAnoFinal and i.anoIfs = :anoFinal and (i.anoIfs <> :anoInicio or i.mesIfs >= :mesInicioAnoInicio)))");
        
        Query q = em.createQuery(sb.toString());
        
        q.setParameter("codEmp", Integer.valueOf(1));
        q.setParameter("codMod", Integer.valueOf(prestadorVO.getModulo().getId()));
        q.setParameter("cadastro", prestadorVO.getCadastro());
        q.setParameter("mesInicioAnoInicio", calendarInicial.get(Calendar.MONTH) + 1);
        q.setParameter("anoInicio", calendarInicial.get(Calendar.YEAR));
        q.setParameter("mesFinalAnoFinal", calendarFinal.get(Calendar.MONTH) + 1);
        q.setParameter("anoFinal", calendarFinal.get(Calendar.YEAR));
        Double retorno = (Double) q.getSingleResult();
        
        // SUM over no rows yields null, which is returned as 0.
        return retorno != null ? retorno : 0;
    }
    
    // referencia no formato AAAAMM
    public Double buscarReceitasInformativoReferencia(PrestadorVO prestadorVO, int referencia) {
        
        StringBuilder sb = new StringBuilder("select sum(i.recVendaMercIfs + i.recTransEstaIfs + i.recTransMuniIfs + i.recComincIfs + i.outrasRecIfs) ");
        sb.append(" from LiInformativofiscal i");
        sb.append(" where i.liInformativofiscalPK.codEmpIfs = :codEmp");
        sb.append(" and i.codModIfs = :codMod");
        sb.append(" and i.cadastroIfs = :cadastro");
        sb.append(" and i.mesIfs = :mes");
        sb.append(" and i.anoIfs = :ano");
        
        Query q = em.createQuery(sb.toString());
        
        q.setParameter("codEmp", Integer.valueOf(1));
        q.setParameter("codMod", Integer.valueOf(prestadorVO.getModulo().getId()));
        q.setParameter("cadastro", prestadorVO.getCadastro());
        // The first four digits become the year and the rest the month, so a trailing 07 parses to
        // month 7. With exactly four digits the month string is empty and parseInt throws
        // NumberFormatException. With fewer than four digits substring throws
        // StringIndexOutOfBoundsException.
        q.setParameter("ano", Integer.parseInt(String.valueOf(referencia).substring(0, 4)));
        q.setParameter("mes", Integer.parseInt(String.valueOf(referencia).substring(4)));
        Double retorno = (Double) q.getSingleResult();
        
        return retorno != null ? retorno : 0;
    }
    
    /**
     * Invoice revenue for the statement's codMod, cadastro, year and month is the total item value
     * minus the total unconditional discount, with a null discount counted as 0. Notes whose type
     * is DEC_TOMADOR or whose status is not NORMAL are left out. The period is taken from the
     * linked LiMovimentoeco, not from the note.
     */
    public Double buscarReceitasNotas(LiInformativofiscal liInformativofiscal) {
        Double faturamento;
        StringBuilder sb = new StringBuilder("select sum(it.valorNfi) - sum(coalesce(it.descincondicionalNfi, 0)) from LiNotafiscalItens it");
        sb.append(" inner join it.liNotafiscal n");
        sb.append(" inner join n.liMovimentoeco m");
        sb.append(" where it.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and n.tiponotaNfs <> :tipoNota");
        sb.append(" and n.codModNfs = :modulo");
        sb.append(" and n.cadastroNfs = :cadastro");
        sb.append(" and n.statusNfs = :normal");
        sb.append(" and m.anoMec = :exercicio");
        sb.append(" and m.mesMec = :mes");
        
        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", Integer.valueOf(1));
        q.setParameter("tipoNota", TipoNotaEnum.DEC_TOMADOR.getValor());
        q.setParameter("modulo", liInformativofiscal.getCodModIfs());
        q.setParameter("cadastro", liInformativofiscal.getCadastroIfs());
        q.setParameter("exercicio", liInformativofiscal.getAnoIfs());
        q.setParameter("mes", liInformativofiscal.getMesIfs());
        q.setParameter("normal", StatusNotaFiscalEnum.NORMAL.getId());
        
        // Both sums are null when no item matches, so the difference is null and 0 is returned.
        faturamento = (Double) q.getSingleResult();
        return (faturamento != null ? faturamento : Double.valueOf(0));
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removerEntidade(LiInformativofiscal liInformativofiscal) {
        super.removerEntidade(liInformativofiscal);
    }
}
