/*
 * Runs report queries for two listings: cancelled or substituted NFS-e notes, and RPS records.
 * Each listing has a private builder that writes the JPQL and binds its parameters, a public
 * method that applies paging and returns value objects, and a public method that runs the same
 * builder in count mode. Callers must pass identical filters to the list and count methods so that
 * page totals agree. The bean is stateless, exposed without an interface, and runs outside
 * container transactions.
 */
package br.com.zalleto.issweb.business.relatorio;

import br.com.zalleto.issweb.vo.NfseCanceladaSubstituidaVO;
import br.com.zalleto.issweb.vo.RpsVO;
import br.com.zalleto.util.Utils;

import java.util.Date;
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
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanRelatorio {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Mode "B" projects rows into NfseCanceladaSubstituidaVO and any other value counts them;
     * situacao both decides whether the substitute note is joined and is bound as the status
     * filter.
     */
    private Query montarQueryNotaCanceladaSubstituida(int codEmp, int codMod, String cadastro, Date dataInicio, Date dataFim,
            String situacao, String tipoQuery) {
        StringBuilder sb = new StringBuilder("select");
        if ("B".equals(tipoQuery)) {
            sb.append(" new ").append(NfseCanceladaSubstituidaVO.class.getName());
            sb.append("(nsc.liNotasubcanceladaPK.codNfeNca, n.nrnotaNfs, n.dataemissaoNfs, ");
            sb.append("n.dataemissaorpsNfs, n.valorissNfs, nsc.datacancelaNca, ");
            sb.append("nsc.detalhemotivoNca, ");
            // Correlated subqueries fetch the user name from LiUsuario by user code and from
            // SeUsuario by web login, both matched against usuarioNca, so either one can come back
            // null.
            sb.append("(select u.nomeUsr from LiUsuario u where nsc.liNotasubcanceladaPK.codEmpNca = u.liUsuarioPK.codEmpUsr and nsc.usuarioNca = u.liUsuarioPK.codUsr), ");
            sb.append("(select se.nomeUsr from SeUsuario se where nsc.liNotasubcanceladaPK.codEmpNca = se.seUsuarioPK.codEmpUsr and nsc.usuarioNca = se.loginwebUsr)");
            // With "S" the constructor receives 10 arguments instead of 9, so
            // NfseCanceladaSubstituidaVO needs a constructor for each arity.
            if ("S".equals(situacao)) {
                sb.append(", ns.nrnotaNfs");
            }
            sb.append(")");
        } else {
            sb.append(" count(nsc.liNotasubcanceladaPK.codNfeNca)");
        }

        sb.append(" from LiNotasubcancelada nsc");
        sb.append(" inner join nsc.liNotafiscalCanc n");
        // The inner join keeps only notes that have a linked substitute note when situacao is "S".
        if ("S".equals(situacao)) {
            sb.append(" inner join nsc.liNotafiscalSub ns");
        }
        sb.append(" where nsc.liNotasubcanceladaPK.codEmpNca = :codEmp");
        sb.append(" and n.codModNfs = :codMod and n.cadastroNfs = :cadastro");
        // Only notes of type 'A' or 'C' are reported.
        sb.append(" and n.tiponotaNfs in ('A','C')");
        sb.append(" and n.statusNfs = :status");
        // The RPS emission date is cast to a date and used when present, otherwise the note's own
        // emission date is used; both bounds are inclusive.
        sb.append(" and COALESCE (CAST(n.dataemissaorpsNfs as date), n.dataemissaoNfs) >= :dataInicial");
        sb.append(" and COALESCE (CAST(n.dataemissaorpsNfs as date), n.dataemissaoNfs) <= :dataFinal");

        Query q = em.createQuery(sb.toString());
        // Every parameter is bound on each call because the where clause above is fixed and names
        // all six.
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("status", situacao);
        q.setParameter("dataInicial", dataInicio);
        q.setParameter("dataFinal", dataFim);
        return q;
    }

    public List<NfseCanceladaSubstituidaVO> buscarNotaCanceladaSubstituida(int codEmp, int codMod, String cadastro,
            Date dataInicio, Date dataFim, String situacao, int firstResult, int maxResults) {

        Query q = montarQueryNotaCanceladaSubstituida(codEmp, codMod, cadastro, dataInicio, dataFim, situacao, "B");

        // Zero or negative values skip the offset or limit, as in the count and list pair above.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();
    }

    public Integer buscarNotaCanceladaSubstituidaCount(int codEmp, int codMod, String cadastro,
            Date dataInicio, Date dataFim, String situacao) {

        Query q = montarQueryNotaCanceladaSubstituida(codEmp, codMod, cadastro, dataInicio, dataFim, situacao, "C");

        // The count usually arrives as Long and is narrowed through its text; a value past
        // Integer.MAX_VALUE would throw NumberFormatException.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    /**
     * Builds the RPS query: company, module and cadastro are always filtered, while the date
     * range, number range and series each apply only when given.
     */
    private Query montarQueryRps(int codEmp, int codMod, String cadastro, Date dataRpsInicio, Date dataRpsFim,
            Integer numeroRpsInicio, Integer numeroRpsFim, String serie, String tipoQuery) {
        StringBuilder sb = new StringBuilder("select");
        if ("B".equals(tipoQuery)) {
            sb.append(" new ").append(RpsVO.class.getName());
            sb.append("(n.liNotafiscalPK.codNfs, n.numerorpsNfs, n.serierpsNfs, n.dataemissaorpsNfs, n.statusNfs, n.nrnotaNfs, n.dataemissaoNfs, n.valorissNfs)");
        } else {
            sb.append(" count(n.liNotafiscalPK.codNfs)");
        }

        sb.append(" from LiNotafiscal n");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :codEmp");
        sb.append(" and n.codModNfs = :codMod and n.cadastroNfs = :cadastro");
        // Only notes of type 'C' that carry an RPS number are listed.
        sb.append(" and n.tiponotaNfs in ('C')");
        sb.append(" and n.numerorpsNfs is not null");

        // The date range is switched on by dataRpsInicio alone; dataRpsFim is then bound as well,
        // so callers must supply both.
        if (dataRpsInicio != null) {
            sb.append(" and CAST(n.dataemissaorpsNfs as date) >= :dataInicial");
            sb.append(" and CAST(n.dataemissaorpsNfs as date) <= :dataFinal");
        }

        // A start number of 0 or null drops the range even if an end is given; for example 10 and
        // 20 keep RPS 10 through 20, both ends included.
        if (numeroRpsInicio != null && numeroRpsInicio != 0) {
            sb.append(" and n.numerorpsNfs between :numeroRpsInicio and :numeroRpsFim");
        }

        // The series is matched exactly after upper-casing; only the parameter is trimmed, not the
        // column.
        if (!Utils.isNullOrEmpty(serie)) {
            sb.append(" and upper(n.serierpsNfs) = :serie");
        }

        // Ordering is added only for the list, newest RPS number first, because a count does not
        // use it.
        if ("B".equals(tipoQuery)) {
            sb.append(" order by n.numerorpsNfs desc");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        if (dataRpsInicio != null) {
            q.setParameter("dataInicial", dataRpsInicio);
            q.setParameter("dataFinal", dataRpsFim);
        }

        if (numeroRpsInicio != null && numeroRpsInicio != 0) {
            q.setParameter("numeroRpsInicio", numeroRpsInicio);
            q.setParameter("numeroRpsFim", numeroRpsFim);
        }

        if (!Utils.isNullOrEmpty(serie)) {
            // For example " a1 " is bound as "A1".
            q.setParameter("serie", serie.trim().toUpperCase());
        }
        return q;
    }

    public List<RpsVO> buscarRps(int codEmp, int codMod, String cadastro, Date dataRpsInicio, Date dataRpsFim,
            Integer numeroRpsInicio, Integer numeroRpsFim, String serie, int firstResult, int maxResults) {

        Query q = montarQueryRps(codEmp, codMod, cadastro, dataRpsInicio, dataRpsFim,
                numeroRpsInicio, numeroRpsFim, serie, "B");

        // Paging is applied only when positive, so 0 and 0 return every matching RPS.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();
    }

    public Integer buscarRpsCount(int codEmp, int codMod, String cadastro, Date dataRpsInicio, Date dataRpsFim,
            Integer numeroRpsInicio, Integer numeroRpsFim, String serie) {
        Query q = montarQueryRps(codEmp, codMod, cadastro, dataRpsInicio, dataRpsFim,
                numeroRpsInicio, numeroRpsFim, serie, "C");

        // Same Long-to-Integer narrowing as the other count methods, with the same overflow limit.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }
}
