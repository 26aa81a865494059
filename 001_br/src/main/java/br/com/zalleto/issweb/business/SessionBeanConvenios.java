/*
 * Reads collection agreements for a company. It returns the web agreements enabled for ISS, one
 * web agreement by its key, and the collection agreements that cover given revenue and module
 * pairs. The bean is stateless, exposed without an interface, and runs its reads outside any
 * transaction.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.FiConvarrecadacao;
import br.com.zalleto.issweb.persistence.GrConveniosWeb;
import br.com.zalleto.issweb.persistence.GrConveniosWebPK;
import br.com.zalleto.issweb.vo.ReceitaModulo;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConvenios {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    public List<GrConveniosWeb> queryGrConveniosWebFind2Iss(final int codEmp) {
        StringBuilder sb = new StringBuilder();
        sb.append(" select c from GrConveniosWeb c");
        sb.append(" where c.grConveniosWebPK.codEmpCvw = :codEmp");
        // Only rows flagged 'S' are returned, sorted by description; the untyped query gives a raw
        // list.
        sb.append(" and c.isswebCvw = 'S'");
        sb.append(" order by c.descricaoCvw");

        return em.createQuery(sb.toString())
                .setParameter("codEmp", codEmp)
                .getResultList();
    }

    public GrConveniosWeb queryGrConveniosWebFindById(int codEmp, String codcbe, String codbco) {
        // em.find returns null when no agreement has this key.
        return em.find(GrConveniosWeb.class, new GrConveniosWebPK(codEmp, codcbe, codbco));
    }

    public List<FiConvarrecadacao> recuperarConveniosArrecadacao(int codEmp, List<ReceitaModulo> receitaModuloCondicoes) {
        StringBuilder queryString = new StringBuilder();
        queryString.append(" select distinct c from FiConvarrecadacao c ");
        queryString.append(" where c.fiConvarrecadacaoPK.codEmpCao = :codEmp ");
        // Each pair adds its own exists clause joined by AND, so an agreement must match every
        // pair. An empty list returns all agreements of the company. For example, two pairs give
        // two subqueries, and both must hold.
        for (ReceitaModulo receitaModulo : receitaModuloCondicoes) {
            queryString.append(" and exists ( ");
            queryString.append("    select 1 from FiConarrecadaRecprincipal cr ");
            queryString.append("    where cr.fiConarrecadaRecprincipalPK.codEmpCrp = c.fiConvarrecadacaoPK.codEmpCao");
            queryString.append("    and cr.fiConarrecadaRecprincipalPK.codCaoCrp = c.fiConvarrecadacaoPK.codCao");
            queryString.append("    and cr.fiConarrecadaRecprincipalPK.codModCrp = ").append(receitaModulo.getModulo());
            // Revenue code 0 is accepted as well as the pair's own revenue.
            queryString.append("    and cr.fiConarrecadaRecprincipalPK.codRepCrp in (0, ").append(receitaModulo.getReceita()).append(")");
            queryString.append(" ) ");
        }
        return em.createQuery(queryString.toString(), FiConvarrecadacao.class)
                .setParameter("codEmp", codEmp).getResultList();
    }

}
