/*
 * Searches currency rows (GrMoeda) by code, name or symbol and returns MoedaVO projections, and
 * offers two lookups by exact code. As a singleton with default container-managed concurrency, its
 * methods run one at a time, and under NOT_SUPPORTED none of them opens a transaction.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrMoeda;
import br.com.zalleto.issweb.vo.MoedaVO;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Singleton
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanMoeda {

  @PersistenceContext(unitName = "ISS_Web")
  private EntityManager em;

  public List<MoedaVO> findMoedasByCodigo(String query) {
    // Grouping on all three projected fields collapses rows that repeat the same currency, and the
    // filter sits in having so it applies to those groups; the code is cast to string so that like
    // works, and a query of "8" is bound as "%8%".
    return em.createQuery("select new br.com.zalleto.issweb.vo.MoedaVO(codigoMda, nomeMda, simboloMda) from GrMoeda "
            + "group by codigoMda, nomeMda, simboloMda "
            + "having cast(codigoMda as string) like :codigo",
            MoedaVO.class)
            .setParameter("codigo", "%" + query + "%")
            .getResultList();
  }

  public List<MoedaVO> findMoedasByNomeOrSimbolo(String query) {
    // Both sides are upper-cased so the match ignores case, and the same wildcard text is bound
    // twice, once for the name and once for the symbol.
    return em.createQuery("select new br.com.zalleto.issweb.vo.MoedaVO(codigoMda, nomeMda, simboloMda) from GrMoeda "
            + "group by codigoMda, nomeMda, simboloMda "
            + "having upper(nomeMda) like upper(:nome) "
            + "or upper(cast(simboloMda as string)) like upper(:simbolo)",
            MoedaVO.class)
            .setParameter("nome", "%" + query + "%")
            .setParameter("simbolo", "%" + query + "%")
            .getResultList();
  }

  public boolean existsMoedaByCodigo(String codigo) {
    List<Integer> list = em.createQuery("select 1 from GrMoeda where codigoMda = :codigo", Integer.class)
            .setParameter("codigo", codigo).getResultList();
    return !list.isEmpty();
  }

  public GrMoeda findMoedaByCodigo(String codigo) {
    // When several rows share the code, the first row in the database's unspecified order is
    // returned.
    List<GrMoeda> list = em.createQuery("from GrMoeda where codigoMda = :codigo", GrMoeda.class)
            .setParameter("codigo", codigo).getResultList();
    if (list.isEmpty()) {
      return null;
    }
    return list.get(0);
  }

}
