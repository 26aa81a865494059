/*
 * Reads and saves LiTermoslivroiss records for company code 1. Every method runs outside a
 * transaction except salvar. The list and count methods share one JPQL builder, so their filter is
 * the same: an exercise of 0 selects every exercise, and any other value selects only that one.
 * The list is ordered with the newest exercise first and can be paged. getUltimoTermo uses the
 * same ordering and takes the top row.
 */
package br.com.zalleto.issweb.business.termoslivro;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanTermosLivroFiscal extends SessionBeanGenerico implements SessionBeanTermosLivroFiscalLocal{
    
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * Paging values of 0 or less are not applied. For example, (2024, 20, 10) returns rows 21 to
     * 30 of exercise 2024, while (0, 0, 0) returns every term of the company.
     */
    @Override
    public List<LiTermoslivroiss> buscarLiTermoslivroissPorExercicio(int exercicio, int firstResult, int maxResults) {
        Query q = montarQueryLiTermoslivroiss(exercicio, Boolean.FALSE);
        
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        
        return q.getResultList();
    }

    @Override
    public int buscarLiTermoslivroissPorReferenciaCount(int exercicio) {
        Query q = montarQueryLiTermoslivroiss(exercicio, Boolean.TRUE);
        Object res = q.getSingleResult();
        
        // Converts the count to int whether the provider returns a Long or an Integer. A Long
        // above Integer.MAX_VALUE makes Integer.valueOf throw NumberFormatException.
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }
    
    /**
     * With contar true the select is a single count and gets no order by. The exercicio parameter
     * is bound only when its clause was appended, because binding a name that is absent from the
     * query fails.
     */
    private Query montarQueryLiTermoslivroiss(int exercicio, boolean contar) {
        StringBuilder sb = new StringBuilder("select");
        
        if (contar) {
            sb.append(" count(tl.liLivrotermosPK.exercicioTli)");
        } else {
            sb.append(" tl");
        }
        sb.append(" from LiTermoslivroiss tl where tl.liLivrotermosPK.codEmpTli = :codEmp");
        
        if (exercicio != 0) {
            sb.append(" and tl.liLivrotermosPK.exercicioTli = :exercicio");
        }
        if (!contar) {
            sb.append(" order by tl.liLivrotermosPK.exercicioTli desc");
        }
        
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        
        if (exercicio != 0) {
            q.setParameter("exercicio", exercicio);
        }
        
        return q;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiTermoslivroiss salvar(LiTermoslivroiss liTermoslivroiss) {
        return manterEntidadeGenerica(liTermoslivroiss);
    }

    @Override
    public LiTermoslivroiss getUltimoTermo() {
        StringBuilder sb = new StringBuilder("select tl from LiTermoslivroiss tl where tl.liLivrotermosPK.codEmpTli = :codEmp");
        sb.append(" order by tl.liLivrotermosPK.exercicioTli desc");
        
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        // Limiting the query to one row lets getSingleResult return the term with the highest
        // exercise instead of failing when several terms exist. An empty table gives null.
        q.setMaxResults(1);
        
        try {
            return (LiTermoslivroiss) q.getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
        
    }
}
