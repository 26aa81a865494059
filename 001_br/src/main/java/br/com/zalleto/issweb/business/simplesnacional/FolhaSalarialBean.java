/*
 * Lists, counts, saves and removes salary payroll records (LiFolhaSalarial) and sums a provider's
 * payroll over a twelve-month window. Listing and counting share one JPQL builder that filters by
 * company 1, module and registration, and by year and month when those are set. salvar uses that
 * count to reject a second record for the same reference before giving a new one its key. Methods
 * run without a transaction by default, while salvar and remover require one; the inherited
 * persistence helpers reach em through getEntityManager.
 */
package br.com.zalleto.issweb.business.simplesnacional;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.simplesnacional.LiFolhaSalarial;
import br.com.zalleto.issweb.persistence.simplesnacional.LiFolhaSalarialPK;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class FolhaSalarialBean extends SessionBeanGenerico {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    public List<LiFolhaSalarial> getFolhaSalarialRPorReferencia(LiFolhaSalarial liFolhaSalarial, int firstResult, int maxResults) {
        Query q = getQueryLiFolhaSalarial(liFolhaSalarial, Boolean.FALSE);
        // A firstResult or maxResults of zero or less leaves that paging limit unset, so passing 0
        // and 0 returns every matching row.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    public int getFolhaSalarialPorReferenciaCount(LiFolhaSalarial liFolhaSalarial) {
        Query q = getQueryLiFolhaSalarial(liFolhaSalarial, Boolean.TRUE);
        Object res = q.getSingleResult();
        // JPQL count yields a Long, which is converted through its string form; the Integer cast
        // is for a provider that already returns an Integer.
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    private Query getQueryLiFolhaSalarial(LiFolhaSalarial liFolhaSalarial, boolean contar) {
        final StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" f");
        } else {
            sb.append(" count(f.liFolhaSalarialPK.codLfs)");
        }
        sb.append(" from LiFolhaSalarial f");
        sb.append(" where f.liFolhaSalarialPK.codEmpLfs = :empresa");
        sb.append("            and f.codModLfs = :modulo");
        sb.append("          and f.cadastroLfs = :cadastro");
        // Year and month filters are added only when the value is not null or zero. The same tests
        // guard the bindings below, so each named parameter in the text is bound and no absent one
        // is.
        if (!Utils.isNullOrZero(liFolhaSalarial.getAnoLfs())) {
            sb.append(" and f.anoLfs = :exercicio");
        }
        if (!Utils.isNullOrZero(liFolhaSalarial.getMesLfs())) {
            sb.append(" and f.mesLfs = :mes");
        }
        Query q = em.createQuery(sb.toString());
        // The company part of the key is fixed at 1, the same value salvar puts in new keys.
        q.setParameter("empresa", 1);
        q.setParameter("modulo", liFolhaSalarial.getCodModLfs());
        q.setParameter("cadastro", liFolhaSalarial.getCadastroLfs());
        if (!Utils.isNullOrZero(liFolhaSalarial.getAnoLfs())) {
            q.setParameter("exercicio", liFolhaSalarial.getAnoLfs());
        }
        if (!Utils.isNullOrZero(liFolhaSalarial.getMesLfs())) {
            q.setParameter("mes", liFolhaSalarial.getMesLfs());
        }
        return q;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiFolhaSalarial salvar(LiFolhaSalarial liFolhaSalarial) throws ZalletoException {
        // Only new records (no key, or a code of null or zero) are checked. The count uses the
        // record's module and registration and, when set, its year and month. So a record with
        // neither year nor month clashes with any existing record for that registration.
        if (isFolhaSalarialJaDeclarada(liFolhaSalarial)) {
            throw new ZalletoException("informativoFiscal.cadastro.existente");
        }
        if (liFolhaSalarial.getLiFolhaSalarialPK() == null
                || Utils.isNullOrZero(liFolhaSalarial.getLiFolhaSalarialPK().getCodLfs())) {
            // A new record gets company 1 and the next code from getNovaChaveTabelaAsInteger. A
            // record that already has a code keeps it, and manterEntidadeGenerica stores it as an
            // update.
            liFolhaSalarial.setLiFolhaSalarialPK(new LiFolhaSalarialPK(1, getNovaChaveTabelaAsInteger(LiFolhaSalarial.class)));
        }
        return manterEntidadeGenerica(liFolhaSalarial);
    }

    private boolean isFolhaSalarialJaDeclarada(LiFolhaSalarial liFolhaSalarial) {
        if (liFolhaSalarial.getLiFolhaSalarialPK() == null
                || Utils.isNullOrZero(liFolhaSalarial.getLiFolhaSalarialPK().getCodLfs())) {
            int qtde = getFolhaSalarialPorReferenciaCount(liFolhaSalarial);
            return qtde > 0;
        }
        return Boolean.FALSE;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void remover(LiFolhaSalarial liFolhaSalarial) {
        removerEntidade(liFolhaSalarial);
    }

    public BigDecimal getFolhaSalarial12UltimosAoAnterior(PrestadorVO prestadorVO) {
        // Worked example: run in May, the final calendar moves to March and its last day. The
        // initial calendar becomes 1 April of the previous year, so the window runs April through
        // March. Run in February, the final month is December; month index 12 rolls over in the
        // lenient Calendar to January of the same year, and both branches then cover that one full
        // year.
        Calendar calendarFinal = Calendar.getInstance();
        calendarFinal.add(Calendar.MONTH, -2);
        calendarFinal.set(Calendar.DAY_OF_MONTH, calendarFinal.getActualMaximum(Calendar.DAY_OF_MONTH));

        Calendar calendarInicial = Calendar.getInstance();
        calendarInicial.set(calendarFinal.get(Calendar.YEAR) - 1, calendarFinal.get(Calendar.MONTH) + 1, 1);

        StringBuilder sb = new StringBuilder("select sum(coalesce(r.salariosLfs, 0) + coalesce(r.prolaboreLfs, 0) ");
        sb.append("+ coalesce(r.inssLfs, 0) + coalesce(r.fgtsLfs, 0))");
        sb.append(" from LiFolhaSalarial r");
        sb.append(" where r.liFolhaSalarialPK.codEmpLfs = :empresa and r.codModLfs = :modulo");
        sb.append(" and r.cadastroLfs = :cadastro");
        // The first branch takes the tail of the starting year and the second the head of the
        // final year. Together they span twelve months.
        sb.append(" and ((r.mesLfs between :mesInicioAnoInicio and 12 and r.anoLfs = :anoInicio) ");
        sb.append(" or (r.mesLfs between 1 and :mesFinalAnoFinal and r.anoLfs = :anoFinal))");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("modulo", prestadorVO.getModulo().getId());
        q.setParameter("cadastro", prestadorVO.getCadastro());
        q.setParameter("mesInicioAnoInicio", calendarInicial.get(Calendar.MONTH) + 1);
        q.setParameter("anoInicio", calendarInicial.get(Calendar.YEAR));
        q.setParameter("mesFinalAnoFinal", calendarFinal.get(Calendar.MONTH) + 1);
        q.setParameter("anoFinal", calendarFinal.get(Calendar.YEAR));
        // sum over no rows gives null, which is returned as zero.
        Double result = (Double) q.getSingleResult();
        if (result == null) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(result.doubleValue());
    }

    @Override
    public EntityManager getEntityManager() {
        return em;
    }
}
