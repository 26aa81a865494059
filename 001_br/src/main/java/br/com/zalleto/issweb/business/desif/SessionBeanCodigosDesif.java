/*
 * Reads DESIF tax codes (LiTributadesif) and their municipal mappings (LiTributamunic) for one
 * company through JPA, offering paged searches, matching row counts, key lookups and checks on
 * active rows. Each search and its count are built by one private builder, so both always apply
 * the same filters, and a caller pages by asking for the count and then for slices of the list.
 * Because of the class-level NOT_SUPPORTED attribute, methods run outside any transaction unless a
 * method declares otherwise.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.persistence.LiTributadesif;
import br.com.zalleto.issweb.persistence.LiTributadesifPK;
import br.com.zalleto.issweb.persistence.LiTributamunic;
import br.com.zalleto.issweb.persistence.LiTributamunicPK;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCodigosDesif implements SessionBeanCodigosDesifLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;
    @EJB(name = "SessionBeanPlanoContas")
    SessionBeanPlanoContasLocal ejbPlanoContas;

    @Override
    public List<LiTributadesif> queryLiTributadesifFindByLiTributadesif(int codEmp, String conta, String descricao, int firstResult, int maxResults) {
        Query q = montarQueryLiTributadesif("B", codEmp, conta, descricao);
        // A firstResult of zero or less starts at the first row, and a maxResults of zero or less
        // returns every match, so 0 and 0 turn paging off. With 20 and 10 the query returns the
        // 21st to 30th codes in codTde order.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        List<LiTributadesif> codigos = q.getResultList();

        return codigos;
    }

    @Override
    public Integer gueryLiTributadesifRowCount(int codEmp, String conta, String descricao) {
        Query q = montarQueryLiTributadesif("C", codEmp, conta, descricao);
        // JPA count queries normally yield Long, so the value is converted through its text form;
        // a count above Integer.MAX_VALUE would make Integer.valueOf throw NumberFormatException.
        // Any other result is cast directly.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    /**
     * A tipo of "B" selects the entities and sorts them; any other value selects only the count,
     * with no ordering. Each filter is appended only when its argument is non-empty, and its
     * parameter is bound under the same test, since setParameter on a name the query lacks throws
     * IllegalArgumentException.
     */
    private Query montarQueryLiTributadesif(String tipo, int codEmp, String codigo, String descricao) {
        StringBuilder sb = new StringBuilder("select");
        if ("B".equals(tipo)) {
            sb.append(" c ");
        } else {
            sb.append(" count(c.liTributadesifPK.codTde)");
        }
        sb.append(" from LiTributadesif c");
        sb.append(" where c.liTributadesifPK.codEmpTde = :codEmp");
        if (!Utils.isNullOrEmpty(codigo)) {
            sb.append(" and c.liTributadesifPK.codTde like :codigo");
        }
        if (!Utils.isNullOrEmpty(descricao)) {
            sb.append(" and upper(c.descricaoTde) like :descricao");
        }
        if ("B".equals(tipo)) {
            sb.append(" order by c.liTributadesifPK.codTde");
        }
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        if (!Utils.isNullOrEmpty(codigo)) {
            // This is a prefix match: codigo "12" binds "12%" and finds "12", "123" and "12A". Any
            // % or _ the caller typed also acts as a wildcard.
            q.setParameter("codigo", codigo.concat("%"));
        }
        if (!Utils.isNullOrEmpty(descricao)) {
            // Both the column and the pattern are upper-cased, so "caixa" and "Caixa" both match
            // descriptions starting with "CAIXA".
            q.setParameter("descricao", descricao.toUpperCase().concat("%"));
        }
        return q;
    }

    @Override
    public LiTributadesif queryLiTributadesifFindById(int codEmp, String codigo) {
        // em.find returns null when no row has this company and code.
        return em.find(LiTributadesif.class, new LiTributadesifPK(codEmp, codigo));
    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public List<LiTributamunic> queryLiTributamunicFindByLiTributamunic(int codEmp, int exercicio, String codigoDesif, String codMunicipal, String descricao, int firstResult, int maxResults) {
        Query q = montarQueryLiTributamunic("B", codEmp, exercicio, codigoDesif, codMunicipal, descricao);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();
    }

    @Override
    public Integer gueryLiTributamunicRowCount(int codEmp, int exercicio, String codigoDesif, String codMunicipal, String descricao) {
        Query q = montarQueryLiTributamunic("C", codEmp, exercicio, codigoDesif, codMunicipal, descricao);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    /**
     * The list form uses a constructor expression, so each result is a new LiTributamunic built
     * from the listed fields plus valorVra from the matched LiValoratividade, not a loaded entity.
     * The join is written in the where clause, so a code whose activity has no LiValoratividade
     * row for the exercicio is left out of both the list and the count.
     */
    private Query montarQueryLiTributamunic(String tipo, int codEmp, int exercicio, String codigoDesif, String codMunicipal, String descricao) {
        StringBuilder sb = new StringBuilder("select");
        if ("B".equals(tipo)) {
            sb.append(" new br.com.zalleto.issweb.persistence.LiTributamunic(c.liTributamunicPK,c.ativaTmu,c.anovigTmu,c.mesvigTmu,c.liTributadesif,v.valorVra) ");
        } else {
            sb.append(" count(c.liTributamunicPK.codTdeTmu)");
        }
        sb.append(" from LiTributamunic c, LiValoratividade v");
        sb.append(" where c.liTributamunicPK.codEmpTmu = :codEmp");
        sb.append(" and v.liValoratividadePK.codAtvVra = c.liTributadesif.liAtivdesdo.liAtivdesdoPK.codAtvAtd");
        sb.append(" and v.liValoratividadePK.codAtdVra = c.liTributadesif.liAtivdesdo.liAtivdesdoPK.codAtd");
        sb.append(" and v.liValoratividadePK.exercicioVra = :exercicio");
        if (!Utils.isNullOrEmpty(codigoDesif)) {
            sb.append(" and c.liTributamunicPK.codTmu like :codigoDesif");
        }
        if (!Utils.isNullOrEmpty(codMunicipal)) {
            sb.append(" and c.liTributamunicPK.codTdeTmu like :codMunicipal");
        }
        if (!Utils.isNullOrEmpty(descricao)) {
            sb.append(" and upper(c.liTributadesif.descricaoTde) like :descricao");
        }
        if ("B".equals(tipo)) {
            sb.append(" order by c.liTributamunicPK.codTmu");
        }
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("exercicio", exercicio);
        if (!Utils.isNullOrEmpty(codigoDesif)) {
            q.setParameter("codigoDesif", codigoDesif.concat("%"));
        }
        if (!Utils.isNullOrEmpty(codMunicipal)) {
            q.setParameter("codMunicipal", codMunicipal.concat("%"));
        }
        if (!Utils.isNullOrEmpty(descricao)) {
            q.setParameter("descricao", descricao.toUpperCase().concat("%"));
        }
        return q;
    }

    @Override
    public LiTributamunic queryLiTributamunicFindById(int codEmp, String codigoDesif, String codMunicipal) {
        return em.find(LiTributamunic.class, new LiTributamunicPK(codEmp, codigoDesif, codMunicipal));
    }

    /**
     * TRUE when at least one active ('S') row exists whose anovigTmu is at least ano and whose
     * mesvigTmu is at least mes. Year and month are compared together as one date.
     */
    @Override
    public Boolean queryLiTributamunicVerificaSeEstaVigente(int codEmp, String codDesif, int ano, int mes) {
        StringBuilder sb = new StringBuilder();
        sb.append("select c from LiTributamunic c");
        sb.append(" where c.liTributamunicPK.codEmpTmu = :codEmp");
        sb.append(" and c.liTributamunicPK.codTmu = :codigoDesif");
        sb.append(" and c.ativaTmu = 'S'");
        // With mes 10, a row whose anovigTmu is ano + 1 and whose mesvigTmu is 2 counts. A row
        // with anovigTmu equal to ano and mesvigTmu 10 also counts, but one with mesvigTmu 9 in
        // that year does not. Every matching row is loaded only to test whether the list is empty.
        sb.append(" and (c.anovigTmu > :ano");
        sb.append(" or (c.anovigTmu = :ano and c.mesvigTmu >= :mes))");
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codigoDesif", codDesif);
        q.setParameter("ano", ano);
        q.setParameter("mes", mes);
        List result = q.getResultList();
        if (result.isEmpty()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public LiTributamunic queryLiTributamunicFindByDesif(int codEmp, String codDesif) {
        StringBuilder sb = new StringBuilder();
        sb.append("select c from LiTributamunic c");
        sb.append(" where c.liTributamunicPK.codEmpTmu = :codEmp");
        sb.append(" and c.liTributamunicPK.codTmu = :codigoDesif");
        sb.append(" and c.ativaTmu = 'S'");
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codigoDesif", codDesif);
        // The result is null when no active row exists. More than one active row for the company
        // and code makes getSingleResult throw NonUniqueResultException, which is not caught here.
        try {
            LiTributamunic singleResult = (LiTributamunic) q.getSingleResult();
            return singleResult;
        } catch (NoResultException e) {
            return null;
        }
    }

}
