/*
 * Counts SeTipoprot protocol types or lists them one page at a time, with an optional
 * case-insensitive substring filter on the description. Both public query methods build their JPQL
 * through one private builder, so a count and a page that use the same descricao match the same
 * rows. Lookup by code goes straight to the entity manager, and no container transaction is used.
 */
package br.com.zalleto.issweb.business.protocolo;

import br.com.zalleto.issweb.persistence.SeTipoprot;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanTipoProtocolo implements SessionBeanTipoProtocoloLocal {

    /**
     * Container-injected entity manager for the ISS_Web persistence unit; the bean keeps no other
     * state.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public Integer querySeTipoprotFindByTipoProtocoloRowCount(String descricao) {
        // Mode "C" makes the builder select count(t.codigoPtt) instead of entities.
        Query q = montarQuerySeTipoprotFindByTipoProtocolo("C", descricao);
        Object res = q.getSingleResult();
        // A JPQL count usually comes back as Long, so it is converted through its text; a count
        // above Integer.MAX_VALUE would make Integer.valueOf throw NumberFormatException.
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    @Override
    public List<SeTipoprot> querySeTipoprotFindByTipoProtocolo(String descricao, int firstResult, int maxResults) {
        Query q = montarQuerySeTipoprotFindByTipoProtocolo("B", descricao);

        // Zero or negative paging values leave the query unbounded; for example firstResult 0 with
        // maxResults 20 returns the first 20 rows.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();
    }

    /**
     * Mode "B" selects whole entities and any other value selects a count, so callers must pass
     * exactly "B" to get rows.
     */
    private Query montarQuerySeTipoprotFindByTipoProtocolo(String tipoQuery, String descricao) {
        StringBuilder queryString = new StringBuilder("select");
        if ("B".equals(tipoQuery)) {
            queryString.append(" t");
        } else {
            queryString.append(" count(t.codigoPtt)");
        }

        queryString.append(" from SeTipoprot t");
        // A null or empty descricao drops the where clause, so every protocol type is counted or
        // returned.
        if (!Utils.isNullOrEmpty(descricao)) {
            queryString.append(" where upper(t.descricaoPtt) like :descricao");
        }

        Query q = em.createQuery(queryString.toString());
        if (!Utils.isNullOrEmpty(descricao)) {
            // For example "taxa" becomes "%TAXA%", which matches any description containing it in
            // any case because the column is upper-cased too; a % or _ typed by the user also acts
            // as a wildcard.
            q.setParameter("descricao", "%".concat(descricao.toUpperCase()).concat("%"));
        }

        return q;
    }

    @Override
    public SeTipoprot querySeTipoprotFindById(int codProtocolo) {
        // em.find returns null when no row has this code.
        return em.find(SeTipoprot.class, codProtocolo);
    }
}
