/*
 * Stores and reads simplified ISS declarations that belong to an economic movement, found by the
 * movement's company code and movement code. The class-level NOT_SUPPORTED makes reads run with no
 * transaction, and only the save method opens one. Listing and counting share one JPQL builder, so
 * both use the same filter. The summary and the ISS total add up the same rows, and the summary is
 * further limited to one incidence municipality. Saving checks the taxpayer's closing date,
 * replaces the special-regime code with its description, then persists or merges, using the key
 * generator inherited from SessionBeanGenerico.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.ResumoMovimentoVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanDeclaracaoSimplificada extends SessionBeanGenerico implements SessionBeanDeclaracaoSimplificadaLocal {

    /**
     * Container-injected context for the ISS_Web unit; getEntityManager passes it to the inherited
     * generic methods.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Used only to default the incidence municipality to the company's IBGE code.
     */
    @EJB(name = "SessionBeanEmpresa")
    SessionBeanEmpresaLocal ejbEmpresa;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * Builds one query for two uses: operacao "B" selects whole declarations, newest first, and
     * any other value counts the same rows, so the list and its row count always use the same
     * filter.
     */
    private Query retornaQueryLiDeclaracaosimplificadaFindByLiMovimentoeco(LiMovimentoeco liMovimentoeco, String operacao) {
        StringBuilder sb = new StringBuilder("select");
        if ("B".equals(operacao)) {
            sb.append(" d");
        } else {
            sb.append(" count(d.liDeclaracaosimplificadaPK.codDsi)");
        }
        sb.append(" from LiDeclaracaosimplificada d");
        sb.append(" where d.liDeclaracaosimplificadaPK.codEmpDsi = :pCodEmp");
        sb.append(" and d.codMecDsi = :pCodMec");
        if ("B".equals(operacao)) {
            sb.append(" order by d.datadeclaraDsi desc");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("pCodEmp", liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("pCodMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());

        return q;
    }

    @Override
    public List<LiDeclaracaosimplificada> queryLiDeclaracaosimplificadaFindByLiMovimentoeco(LiMovimentoeco liMovimentoeco, int firstResult, int maxResults) {
        Query q = this.retornaQueryLiDeclaracaosimplificadaFindByLiMovimentoeco(liMovimentoeco, "B");
        // Values of zero or less leave paging off, so (0, 0) returns every matching row.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        List<LiDeclaracaosimplificada> declaracoes = q.getResultList();

        return declaracoes;
    }

    @Override
    public Integer gueryLiDeclaracaosimplificadaFindByLiMovimentoecoRowCount(LiMovimentoeco liMovimentoeco) {
        Query q = this.retornaQueryLiDeclaracaosimplificadaFindByLiMovimentoeco(liMovimentoeco, "C");
        Object res = q.getSingleResult();

        // A JPQL count yields a Long, which is converted through its string form; a count beyond
        // the int range makes Integer.valueOf throw NumberFormatException.
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiDeclaracaosimplificada salvarDeclaracaoSimplificada(LiDeclaracaosimplificada liDeclaracaosimplificada, ContribuinteVO contribuinteVO) throws ZalletoException {

        // The closing-date check applies only to mobiliary-module taxpayers that are still flagged
        // active and have a closing date; a null contribuinteVO skips it.
        if (contribuinteVO != null) {
            if (Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())) {
                if (contribuinteVO.isAtivoMobiliario() && (contribuinteVO.getDataEncerramento() != null)) {
                    // A compareTo result of 0 also counts as closed, so a declaration dated on the
                    // closing day itself is rejected.
                    if (liDeclaracaosimplificada.getDatadeclaraDsi().compareTo(contribuinteVO.getDataEncerramento()) >= 0) {
                        throw new ZalletoException("notaFiscal.dataEmissao.empresaAtividadeEncerrada");
                    }
                }
            }
        }

        // After this step the field holds the regime description, not the code: a non-empty code
        // is mapped through RegimeEspecialTributacao, while null or "" becomes the NAOPOSSUI
        // description.
        if (liDeclaracaosimplificada.getRegimeespecialtribDsi() != null && !"".equals(liDeclaracaosimplificada.getRegimeespecialtribDsi())) {
            liDeclaracaosimplificada.setRegimeespecialtribDsi(RegimeEspecialTributacao.getRegime(liDeclaracaosimplificada.getRegimeespecialtribDsi()).getDescricao());
        } else {
            liDeclaracaosimplificada.setRegimeespecialtribDsi(RegimeEspecialTributacao.NAOPOSSUI.getDescricao());
        }

        //se a chave primaria não estiver setada, gera uma nova chave unica
        if ((liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().getCodDsi() == 0)
                || (liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().getCodEmpDsi() == 0)) {
            // Only codDsi is regenerated, from the GrChavesWeb command for this entity's table.
            // That lookup throws ZalletoException when no command exists, and it yields -1 when
            // the generated value is neither BigInteger nor BigDecimal.
            liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().setCodDsi(super.getNovaChaveTabelaAsInteger(LiDeclaracaosimplificada.class));

            em.persist(liDeclaracaosimplificada);
        } else {
            // On this path the method still returns the caller's instance, not the managed copy
            // that merge produces.
            em.merge(liDeclaracaosimplificada);
        }

        // Flushing inside the REQUIRED transaction makes insert or update errors surface from this
        // call rather than at commit.
        em.flush();

        return liDeclaracaosimplificada;
    }

    @Override
    public ResumoMovimentoVO getResumoMovimentoSimplificado(LiMovimentoeco liMovimentoeco, Integer municipioIncidencia) {
        // A null municipality defaults to the company's IBGE code; if that lookup returns null,
        // Integer.valueOf throws NumberFormatException.
        if (municipioIncidencia == null) {
            municipioIncidencia = Integer.valueOf(ejbEmpresa.queryCodIbgeFindById());
        }

        StringBuilder sb = new StringBuilder("select new ");
        sb.append(ResumoMovimentoVO.class.getName());
        // coalesce turns the sums over an empty set into 0, so the VO always receives three
        // numbers, even for a movement with no declarations.
        sb.append("(coalesce(sum(s.valorfaturaDsi),0), coalesce(sum(s.deducaofaturaDsi),0), coalesce(sum(s.valorissDsi),0))");
        sb.append(" from LiDeclaracaosimplificada s");
        sb.append(" where s.liDeclaracaosimplificadaPK.codEmpDsi = :codEmp");
        sb.append(" and s.codMecDsi = :codMec");
        sb.append(" and s.cdMunicipioIncidenciaIssDsi = :codMunicipioIncidencia");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("codMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        q.setParameter("codMunicipioIncidencia", municipioIncidencia);

        return (ResumoMovimentoVO) q.getSingleResult();
    }

    @Override
    public Double getValorIssDeclaracao(LiMovimentoecoPK liMovimentoecoPK) {
        // Totals ISS over all of the movement's declarations, whatever their incidence
        // municipality, and gives 0 when there are none.
        StringBuilder sb = new StringBuilder("select coalesce(sum(s.valorissDsi),0)");
        sb.append(" from LiDeclaracaosimplificada s");
        sb.append(" where s.liDeclaracaosimplificadaPK.codEmpDsi = :codEmp");
        sb.append(" and s.codMecDsi = :codMec");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liMovimentoecoPK.getCodEmpMec());
        q.setParameter("codMec", liMovimentoecoPK.getCodMec());

        return (Double) q.getSingleResult();
    }

    @Override
    public boolean isMovimentoSemLancamento(LiMovimentoecoPK liMovimentoPK) {

        StringBuilder sb = new StringBuilder("select");
        sb.append(" count(d.liDeclaracaosimplificadaPK.codDsi)");
        sb.append(" from LiDeclaracaosimplificada d");
        sb.append(" where d.liDeclaracaosimplificadaPK.codEmpDsi = :codEmp");
        sb.append(" and d.codMecDsi = :codMec");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liMovimentoPK.getCodEmpMec());
        q.setParameter("codMec", liMovimentoPK.getCodMec());

        Object res = q.getSingleResult();

        // This is the same count the row-count query makes, so a movement with zero declarations
        // counts as having no entries.
        if (Integer.valueOf(res.toString()) > 0) {
            return false;
        }
        return true;

    }
}
