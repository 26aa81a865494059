/*
 * Runs JPA reads of GrObras in a stateless no-interface EJB, outside any container transaction.
 * The paged search and its row count share one private builder, so they apply the same company,
 * code, ART number and name filters and differ only in the select clause and ordering. Two lookups
 * by year and work code fix the company to 1; one returns the ART number alone, the other a
 * partial GrObras or null.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrObras;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanObras {
    
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;
    
    /**
     * Returns one page, newest first by inclusion date; a firstResult or maxResults of zero or
     * below is not set, so the query starts at row one or has no limit.
     */
    public List<GrObras> queryGrObrasFindByObras(GrObras grObras, int firstResult, int maxResults) {
        Query q = this.montarQueryGrObrasFindByObras(Boolean.FALSE, grObras);
        
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        
        return q.getResultList();
    }
    
    public int queryGrObrasFindByObrasRowCount(GrObras grObras) {
        Query q = this.montarQueryGrObrasFindByObras(Boolean.TRUE, grObras);
        // JPQL count yields a Long; the Integer branch covers a provider returning Integer, and a
        // count above Integer.MAX_VALUE makes Integer.valueOf throw NumberFormatException.
        Object res = q.getSingleResult();
        
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }
    
    /**
     * grObras and its primary key must be non-null because codEmpObr is always bound.
     */
    private Query montarQueryGrObrasFindByObras(boolean isContar, GrObras grObras) {
        StringBuilder queryString = new StringBuilder("select");
        
        if (!isContar) {
            queryString.append(" o");
        } else {
            queryString.append(" count(o.grObrasPK.codObr)");
        }
        
        queryString.append(" from GrObras o");
        queryString.append(" where o.grObrasPK.codEmpObr = :codEmp");
        
        // Each optional clause added here has a matching test before binding below; if they
        // disagree, setParameter fails on an unknown name or the query runs with one left unbound.
        if (!Utils.isNullOrZero(grObras.getGrObrasPK().getCodObr())) {
            queryString.append(" and o.grObrasPK.codObr = :codObr");
        }
        if (grObras.getNartobraObr() != null && !"".equals(grObras.getNartobraObr())) {
            queryString.append(" and o.nartobraObr = :nartobraObr");
        }
        if (grObras.getNomeObr() != null && !"".equals(grObras.getNomeObr())) {
            queryString.append(" and upper(o.nomeObr) like :nomeObr");
        }
        
        if (!isContar) {
            queryString.append(" order by o.dtaIncObr desc");
        }
        
        Query q = this.em.createQuery(queryString.toString());
        q.setParameter("codEmp", grObras.getGrObrasPK().getCodEmpObr());
        
        if (!Utils.isNullOrZero(grObras.getGrObrasPK().getCodObr())) {
            q.setParameter("codObr", grObras.getGrObrasPK().getCodObr());
        }
        if (grObras.getNartobraObr() != null && !"".equals(grObras.getNartobraObr())) {
            q.setParameter("nartobraObr", grObras.getNartobraObr());
        }
        if (grObras.getNomeObr() != null && !"".equals(grObras.getNomeObr())) {
            // Trimming and upper-casing to match upper(o.nomeObr) turns " ponte " into "%PONTE%",
            // a case-insensitive contains match.
            q.setParameter("nomeObr", "%".concat(grObras.getNomeObr().trim().toUpperCase()).concat("%"));
        }
        
        return q;
    }
    
    public String getNumeroArt(int exercicio, int codigoObra){
                // getSingleResult throws NoResultException when no work matches, unlike getObra,
                // which returns null.
                Query q = em.createQuery("select o.nartobraObr from GrObras o where o.grObrasPK.codEmpObr = :empresa and o.grObrasPK.exercicioObr = :exercicio and o.grObrasPK.codObr = :obra", String.class);
                q.setParameter("empresa",1);
                q.setParameter("exercicio",exercicio);
                q.setParameter("obra",codigoObra);
                return (String) q.getSingleResult();
    }
    
    public GrObras getObra(int exercicio, int codigoObra){
        // The constructor expression fills only company, code, year and ART number, so GrObras
        // needs a constructor taking those four and the result has no other fields set.
        StringBuilder sb = new StringBuilder("select new ").append(GrObras.class.getName());
        sb.append("(o.grObrasPK.codEmpObr, o.grObrasPK.codObr, o.grObrasPK.exercicioObr, o.nartobraObr)");
        sb.append(" from GrObras o");
        sb.append(" where o.grObrasPK.codEmpObr = :empresa and o.grObrasPK.exercicioObr = :exercicio and o.grObrasPK.codObr = :obra");
        
        Query q = em.createQuery(sb.toString(),GrObras.class);
        q.setParameter("empresa", 1);
        q.setParameter("exercicio", exercicio);
        q.setParameter("obra", codigoObra);
        try {
          GrObras obra = (GrObras) q.getSingleResult();
          return obra;
        } catch (NoResultException | NonUniqueResultException e) {
          return null;
        }
    }
}
