/*
 * Reads a company's COSIF accounts (LiCosif) through JPA, outside any transaction. A paged search
 * and its row count share one private query builder, so both apply the same prefix filters. The
 * remaining methods look up one account by key, list the accounts that are no account's superior,
 * and test whether an account is a superior. Superior links come from contasuperiorCsi and are
 * compared only within the same company.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.persistence.LiCosif;
import br.com.zalleto.issweb.persistence.LiCosifPK;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCosif implements SessionBeanCosifLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public List<LiCosif> queryLiCosifFindByLiCosif(int codEmp, String conta, String descricao, int firstResult, int maxResults) {
        Query q = montarQueryLiCosif("B", codEmp, conta, descricao);
        // A firstResult and maxResults of 0 and 0 return every match, while 40 and 20 return the
        // 41st to 60th accounts in contaCsi order.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        List<LiCosif> contas = q.getResultList();

        return contas;
    }

    @Override
    public Integer gueryLiCosifRowCount(int codEmp, String conta, String descricao) {
        Query q = montarQueryLiCosif("C", codEmp, conta, descricao);
        // A Long count is converted through its text form, and a count above Integer.MAX_VALUE
        // would throw NumberFormatException.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    /**
     * A tipo of "B" returns sorted entities, and any other value returns a count. Filters and
     * their parameters are added under the same non-empty test, so no parameter is left unbound
     * and none is bound without being used.
     */
    private Query montarQueryLiCosif(String tipo, int codEmp, String conta, String descricao) {
        StringBuilder sb = new StringBuilder("select");
        if ("B".equals(tipo)) {
            sb.append(" c ");
        } else {
            sb.append(" count(c.liCosifPK.contaCsi)");
        }
        sb.append(" from LiCosif c");
        sb.append(" where c.liCosifPK.codEmpCsi = :codEmp");
        if (!Utils.isNullOrEmpty(conta)) {
            sb.append(" and c.liCosifPK.contaCsi like :conta");
        }
        if (!Utils.isNullOrEmpty(descricao)) {
            sb.append(" and upper(c.descricaoCsi) like :descricao");
        }
        if ("B".equals(tipo)) {
            sb.append(" order by c.liCosifPK.contaCsi");
        }
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        if (!Utils.isNullOrEmpty(conta)) {
            // A conta of "1.1" binds "1.1%", matching that account and every code that starts with
            // it. The descricao is upper-cased to match the upper-cased column.
            q.setParameter("conta", conta.concat("%"));
        }
        if (!Utils.isNullOrEmpty(descricao)) {
            q.setParameter("descricao", descricao.toUpperCase().concat("%"));
        }
        return q;
    }

    /**
     * Keeps only accounts that no LiCosif row of the same company names as contasuperiorCsi, so accounts with
     * subaccounts are excluded. An empty conta or descricao leaves that filter out.
     */
    @Override
    public List<LiCosif> queryLiCosifNaoTributaveis(int codEmp, String conta, String descricao) {
        StringBuilder sb = new StringBuilder("select c from LiCosif c");
        sb.append(" where c.liCosifPK.codEmpCsi = :codEmp");
        // Unlike montarQueryLiCosif, only the empty string skips a filter here, tested with
        // "".equals rather than Utils.isNullOrEmpty.
        if (!"".equals(conta)) {
            sb.append(" and c.liCosifPK.contaCsi like :conta");
        }
        if (!"".equals(descricao)) {
            sb.append(" and upper(c.descricaoCsi) like :descricao");
        }
        // The subquery is correlated. For accounts 1 and 1.1 where 1.1 has contasuperiorCsi 1,
        // account 1 is dropped, and 1.1 is kept unless some row names 1.1 as its superior.
        sb.append(" and not exists (select 1 from LiCosif co where co.liCosifPK.codEmpCsi = c.liCosifPK.codEmpCsi and c.liCosifPK.contaCsi = co.contasuperiorCsi)");
        sb.append(" order by c.liCosifPK.contaCsi");
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        if (!"".equals(conta)) {
            q.setParameter("conta", conta.concat("%"));
        }
        if (!"".equals(descricao)) {
            q.setParameter("descricao", descricao.toUpperCase().concat("%"));
        }
        return q.getResultList();
    }

    @Override
    public LiCosif queryLiCosifFindByById(int codEmp, String conta) {
        // Returns null when the company has no account with this code.
        return em.find(LiCosif.class, new LiCosifPK(codEmp, conta));
    }

    @Override
    public Boolean queryLiCosifVerificaSeEhContaSuperior(int codEmp, String conta) {
        StringBuilder sb = new StringBuilder();
        sb.append(" select c.contasuperiorCsi from LiCosif c");
        sb.append(" where c.liCosifPK.codEmpCsi = :codEmp");
        sb.append(" and c.contasuperiorCsi = :conta");
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("conta", conta);
        // At most one row is fetched, since only existence matters. TRUE means some account of the
        // company lists conta as its superior, the same condition that the subquery in
        // queryLiCosifNaoTributaveis uses to exclude an account.
        List result = q.setMaxResults(1).getResultList();
        if (result.isEmpty()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }
}
