/*
 * Looks up Pix charge records and collection agreements through the ISS_Web persistence unit.
 * recuperarPix builds a JPQL query whose filter depends on the guide type. A normal guide is
 * matched by debt, installment and installment type; any other guide is matched by launch code and
 * type. A second switch on the same value then binds the parameters. The other two methods find a
 * bank agreement by its composite key and list the collection agreements that satisfy every
 * module/revenue condition given.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.FiConvarrecadacao;
import br.com.zalleto.issweb.persistence.FiGuiaPix;
import br.com.zalleto.issweb.persistence.GrConveniosWeb;
import br.com.zalleto.issweb.persistence.GrConveniosWebPK;
import br.com.zalleto.issweb.util.enums.TipoBoleto;
import br.com.zalleto.issweb.util.enums.TipoGuia;
import br.com.zalleto.issweb.vo.ReceitaModulo;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanPix {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    public FiGuiaPix recuperarPix(GuiaIssVO guiaIssVO) {
        // Any guide type other than TipoGuia.NORMAL, null included, is treated as grouped
        // installments, since NORMAL.equals(null) is false.
        TipoBoleto tipoBoleto = TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? TipoBoleto.PADRAO : TipoBoleto.PARCELAS_AGRUPADAS;
        StringBuilder sb = new StringBuilder("select p ");
        sb.append(" from FiGuiaPix p");
        sb.append(" where p.fiGuiaPixPK.codEmpPix  = :codigoEmpresa");

        // This switch and the binding switch below must stay in step. Every named parameter
        // appended here has to be bound there, or the query fails when it runs.
        switch (tipoBoleto) {
            case PARCELAS_AGRUPADAS: {
                sb.append(" and p.codLanPix = :codigoLancamento");
                sb.append(" and p.tpLanPix = :tpLancamento");
                break;
            }
            case PADRAO: {
                sb.append(" and p.codDivPix = :codigoDivida");
                sb.append(" and p.parcelaPix = :parcela");
                sb.append(" and p.tpParPix = :tpPar");
                break;
            }
        }

        Query q = em.createQuery(sb.toString(), FiGuiaPix.class);
        // The company code is fixed at 1 and does not come from the guide.
        q.setParameter("codigoEmpresa", 1);

        switch (tipoBoleto) {
            case PARCELAS_AGRUPADAS: {
                q.setParameter("codigoLancamento", guiaIssVO.getFiLancamentoPK().getCodLan());
                q.setParameter("tpLancamento", guiaIssVO.getFiLancamentoPK().getTpLan());
                break;
            }
            case PADRAO: {
                q.setParameter("codigoDivida", guiaIssVO.getCodDiv());
                q.setParameter("parcela", guiaIssVO.getParcelaPar());
                q.setParameter("tpPar", guiaIssVO.getTpPar());
                break;
            }
        }

        // No match returns null. More than one match makes getSingleResult throw
        // NonUniqueResultException, which is not caught here.
        try {
            return (FiGuiaPix) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * em.find returns null when no row has this company, cedente and bank key.
     */
    public GrConveniosWeb queryGrConveniosWebFindById(int codEmp, String cedente, String banco) {
        return em.find(GrConveniosWeb.class, new GrConveniosWebPK(codEmp, cedente, banco));
    }

    /**
     * Each ReceitaModulo adds its own exists clause joined with AND, so a returned agreement needs
     * a principal-revenue row for every pair. Within one pair, a row with revenue code 0 also
     * matches. An empty list leaves only the company filter, so every agreement of that company is
     * returned.
     */
    public List<FiConvarrecadacao> recuperarConveniosArrecadacao(int codEmp, List<ReceitaModulo> receitaModuloCondicoes) {
        StringBuilder queryString = new StringBuilder();
        queryString.append(" select distinct c from FiConvarrecadacao c ");
        queryString.append(" where c.fiConvarrecadacaoPK.codEmpCao = :codEmp ");

        for (ReceitaModulo receitaModulo : receitaModuloCondicoes) {
            queryString.append(" and exists ( ");
            queryString.append("    select 1 from FiConarrecadaRecprincipal cr ");
            queryString.append("    where cr.fiConarrecadaRecprincipalPK.codEmpCrp = c.fiConvarrecadacaoPK.codEmpCao");
            queryString.append("    and cr.fiConarrecadaRecprincipalPK.codCaoCrp = c.fiConvarrecadacaoPK.codCao");
            queryString.append("    and cr.fiConarrecadaRecprincipalPK.codModCrp = ").append(receitaModulo.getModulo());
            queryString.append("    and cr.fiConarrecadaRecprincipalPK.codRepCrp in (0, ").append(receitaModulo.getReceita()).append(")");
            queryString.append(" ) ");
        }

        return em.createQuery(queryString.toString(), FiConvarrecadacao.class)
                .setParameter("codEmp", codEmp)
                .getResultList();
    }

}
