/*
 * Builds and runs JPQL queries that list, count and look up ISS payment slips for one registration
 * and module. getGuias and getGuiasCount pick a debt-linked query or a note-linked query from the
 * request's billing type. Both reuse the same builder with a count flag, so the list and the count
 * apply identical filters. The two note lookups return a single slip for a note code, or null when
 * zero or several rows match. Every query binds the company code to 1.
 */
package br.com.zalleto.issweb.business.guia;

import br.com.zalleto.issweb.persistence.LiGuiasiss;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.StatusGuiaIss;
import br.com.zalleto.issweb.util.enums.TipoCobrancaGuia;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.util.Utils;

import java.util.ArrayList;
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

/**
 * NOT_SUPPORTED makes every method run outside any container transaction; the bean only reads.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConsultaGuias {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Returns one page of slips: a firstResult of zero or less starts at the first row, and a
     * maxResults of zero or less means no limit. For example, 20 and 10 return rows 21 to 30 of
     * the descending slip-code order.
     */
    public List<GuiaIssVO> getGuias(ParametroGuiaVO parametroGuiaVO, int firstResult, int maxResults) {

        // Only COM_DIVIDA selects the debt query; any other billing type, including null, falls
        // through to the note-linked query.
        Query q = TipoCobrancaGuia.COM_DIVIDA.equals(parametroGuiaVO.getTipoCobrancaGuia())
                ? getQueryComDivida(Boolean.FALSE, parametroGuiaVO)
                : getQuerySemDivida(Boolean.FALSE, parametroGuiaVO);

        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * Runs the same builder as getGuias with the count flag set, so the total matches the filters
     * used for paging.
     */
    public int getGuiasCount(ParametroGuiaVO parametroGuiaVO) {
        Query q = TipoCobrancaGuia.COM_DIVIDA.equals(parametroGuiaVO.getTipoCobrancaGuia())
                ? getQueryComDivida(Boolean.TRUE, parametroGuiaVO)
                : getQuerySemDivida(Boolean.TRUE, parametroGuiaVO);

        // A Long count is converted through its string form, so a value above Integer.MAX_VALUE
        // throws NumberFormatException; any other result is cast to int, which requires it to be
        // an Integer.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.parseInt(res.toString());
        }
        return (int) res;
    }

    /**
     * Starts from the slip and left-joins installment, debt, situation, revenue lines, principal
     * revenue, module and launch. The revenue join yields one row per revenue line, which the sums
     * and grouping below collapse.
     */
    private Query getQueryComDivida(boolean isContar, ParametroGuiaVO parametroGuiaVO) {
        StringBuilder hql = new StringBuilder();
        hql.append("select");

        // In list mode the selected columns feed a GuiaIssVO constructor, so their count, order
        // and types must match one of its constructors.
        if (!isContar) {
            hql.append(" new ").append(GuiaIssVO.class.getName());
            hql.append("(g.liGuiasissPK.codEmpGis, g.liGuiasissPK.codGis, g.dtaIncGis, g.origemGis, g.codMecDecpsGis,");
            hql.append(" g.observacaoGis, g.cadastroGis, g.codModGis, g.codCntGis, g.codDivGis, g.parcelaParGis, g.tpParGis,");
            hql.append(" g.codLanGis, g.tpLanGis,");
            hql.append(" d.anoDiv, d.fiDividaPK.codDiv, d.codModDiv,");
            hql.append(" rp.fiRecprincipalPK.codRep, rp.descricaoRep,");
            hql.append(" p.fiParcelaPK.codEmpPar, p.fiParcelaPK.codDivPar, p.fiParcelaPK.parcelaPar, p.fiParcelaPK.tpPar, ");
            hql.append("p.datavenci, p.situacaoPar, p.nnumeroPar, p.faixannumeroPar, p.dtcorrecaoPar, p.codIndPar, p.cotacaoPar, p.unicaPar, ");
            hql.append(" p.executadaPar, p.ativaPar, p.notificadoPar, p.protestadoPar, p.datainscriPar, p.dataparcePar, p.ehminimoPar,");
            hql.append(" s.descricaoSit,");
            hql.append(" m.descricaoMod,");
            hql.append(" r.ldescovenciFrc,");
            // Uses the launch's entry value when it is not null; otherwise sums revenue value
            // minus discount minus exemption over the grouped revenue rows.
            hql.append(" coalesce(l.entradaLan, sum(r.lvalorFrc - r.ldescorFrc - r.lisentoFrc)),");
            hql.append(" rp.agrupamentoRep,");
            // Total of principal, correction, fine and interest over the same revenue rows.
            hql.append(" sum(r.pvalorFrc + r.pvrcorreFrc + r.pvrmultaFrc + r.pvrjurosFrc), g.usuarioGis)");
        } else {
            // Counts distinct slip codes because the revenue join can repeat one slip across
            // several rows.
            hql.append(" count(distinct g.liGuiasissPK.codGis)");
        }
        hql.append(" from LiGuiasiss g");
        hql.append(" left join  g.fiParcela p");
        hql.append(" left join  p.fiDivida d");
        hql.append(" left join  p.fiSituacao s");
        hql.append(" left join  p.fiReceitasList r");
        hql.append(" left join  d.fiRecprincipal rp");
        hql.append(" left join  g.fiModulo m");
        hql.append(" left join  g.fiLancamento l");
        hql.append(" where g.liGuiasissPK.codEmpGis = :codEmp");
        hql.append(" and g.codModGis = :codMod");
        hql.append(" and g.cadastroGis = :cadastro");
        // Restricts this query to slips that carry an installment number.
        hql.append(" and g.parcelaParGis is not null");

        // Each optional filter is added only when its value is neither null nor zero, and the same
        // test later decides whether to bind the parameter. The two checks must stay in step, or
        // the query fails with an unbound or an unknown parameter.
        if (!Utils.isNullOrZero(parametroGuiaVO.getExercicio())) {
            hql.append(" and d.anoDiv = :exercicio");
        }

        if (!Utils.isNullOrZero(parametroGuiaVO.getMes())) {
            hql.append(" and g.parcelaParGis = :mesReferencia");
        }

        if (!Utils.isNullOrZero(parametroGuiaVO.getCodigoGuia())) {
            hql.append(" and g.liGuiasissPK.codGis = :codGis");
        }

        if (parametroGuiaVO.getStatusGuiaList() != null && 
                !parametroGuiaVO.getStatusGuiaList().contains(StatusGuiaIss.TODOS.getId())) {
            StringBuilder situacao = new StringBuilder();
            List<Integer> situacoes = new ArrayList<>();

            for (String status : parametroGuiaVO.getStatusGuiaList()) {
                if (StatusGuiaIss.PAGA.getId().equals(status)) {
                    situacoes.add(Integer.valueOf(SituacaoDivida.PAGA_EXERCICIO.getId()));
                    situacoes.add(Integer.valueOf(SituacaoDivida.PAGA_DIVIDA.getId()));
                    situacoes.add(Integer.valueOf(SituacaoDivida.PAGA_AJUIZADA.getId()));
                }
                if (StatusGuiaIss.NORMAL.getId().equals(status)) {
                    situacoes.add(Integer.valueOf(SituacaoDivida.EXERCICIO.getId()));
                    situacoes.add(Integer.valueOf(SituacaoDivida.ATIVA.getId()));
                }
                if (StatusGuiaIss.ESTORNADA.getId().equals(status)) {
                    situacoes.add(Integer.valueOf(SituacaoDivida.CANCELADA.getId()));
                }
            }
            // The codes are joined with commas and written into the query text rather than bound.
            // Repeated statuses repeat codes, which the IN clause tolerates.
            for (Integer i : situacoes) {
                if (situacao.length() > 0) {
                    situacao.append(", ");
                }
                situacao.append(i);
            }
            // When no listed status maps to a situation, including an empty list, "1 = 0" makes
            // the query return no rows instead of leaving the IN list empty.
            if (situacao.length() > 0) {
                hql.append(" and p.situacaoPar in (").append(situacao).append(")");
            } else {
                hql.append(" and 1 = 0");
            }
        }

        // Groups by every non-aggregated selected column, so a column added to the select must be
        // added here too. Rows are ordered by highest slip code first. Count mode needs no
        // grouping.
        if (!isContar) {
            hql.append(" GROUP BY g.liGuiasissPK.codEmpGis, g.liGuiasissPK.codGis, g.dtaIncGis, g.origemGis, g.codMecDecpsGis, g.observacaoGis, g.cadastroGis, g.codModGis, g.codCntGis, g.codDivGis, g.parcelaParGis, g.tpParGis, g.codLanGis, g.tpLanGis,");
            hql.append(" d.anoDiv, d.fiDividaPK.codDiv, d.codModDiv,");
            hql.append(" rp.fiRecprincipalPK.codRep, rp.descricaoRep,");
            hql.append(" p.fiParcelaPK.codEmpPar, p.fiParcelaPK.codDivPar, p.fiParcelaPK.parcelaPar, p.fiParcelaPK.tpPar, p.datavenci, p.situacaoPar, p.nnumeroPar, p.faixannumeroPar, p.dtcorrecaoPar, p.codIndPar, p.cotacaoPar, p.unicaPar,");
            hql.append(" p.executadaPar, p.ativaPar, p.notificadoPar, p.protestadoPar, p.datainscriPar, p.dataparcePar, p.ehminimoPar,");
            hql.append(" s.descricaoSit,");
            hql.append(" m.descricaoMod,");
            hql.append(" r.ldescovenciFrc,");
            hql.append(" l.entradaLan,");
            hql.append(" rp.agrupamentoRep, g.usuarioGis");
            hql.append(" order by g.liGuiasissPK.codGis desc");
        }

        Query q = em.createQuery(hql.toString());
        q.setParameter("codEmp", 1);
        // The module code from the request goes through Integer.valueOf before binding.
        q.setParameter("codMod", Integer.valueOf(parametroGuiaVO.getCodMod()));
        q.setParameter("cadastro", parametroGuiaVO.getCadastro());

        if (!Utils.isNullOrZero(parametroGuiaVO.getExercicio())) {
            // The year is bound as a string here because it is compared with d.anoDiv; the note
            // query binds it unchanged.
            q.setParameter("exercicio", parametroGuiaVO.getExercicio().toString());
        }

        if (!Utils.isNullOrZero(parametroGuiaVO.getMes())) {
            q.setParameter("mesReferencia", parametroGuiaVO.getMes());
        }

        if (!Utils.isNullOrZero(parametroGuiaVO.getCodigoGuia())) {
            q.setParameter("codGis", parametroGuiaVO.getCodigoGuia());
        }

        return q;
    }

    /**
     * Starts from the slip-to-note link and inner-joins the slip, the note and the note's economic
     * movement. Links missing any of these are dropped. Only slips with no debt code and origin
     * DEC_TOMADOR qualify. Year and month filter on the movement, and the status list is not
     * consulted.
     */
    private Query getQuerySemDivida(boolean isContar, ParametroGuiaVO parametroGuiaVO) {
        StringBuilder hql = new StringBuilder();
        hql.append("select");

        if (!isContar) {
            hql.append(" new ").append(GuiaIssVO.class.getName());
            hql.append("(gn.liGuiasissnotaPK.codEmpGno, gn.liGuiasissnotaPK.codGisGno,");
            hql.append(" g.dtaIncGis, g.datavenciGis, g.origemGis, g.codMecDecpsGis, g.observacaoGis,");
            hql.append(" g.cadastroGis, g.codModGis, g.codCntGis, m.anoMec, m.mesMec, g.usuarioGis)");
        } else {
            // A slip linked to several notes produces one row per note, hence the distinct count.
            hql.append(" count(distinct gn.liGuiasissnotaPK.codGisGno)");
        }

        hql.append(" from LiGuiasissnota gn");
        hql.append(" inner join gn.liGuiasiss g");
        hql.append(" inner join gn.liNotafiscal n");
        hql.append(" inner join n.liMovimentoeco m");
        hql.append(" where gn.liGuiasissnotaPK.codEmpGno = :empresa");
        hql.append(" and g.codModGis = :modulo");
        hql.append(" and g.cadastroGis = :cadastro");
        hql.append(" and g.origemGis = :tomador");
        hql.append(" and g.codDivGis is null"); // Apenas guias sem dívida vinculada

        if (!Utils.isNullOrZero(parametroGuiaVO.getExercicio())) {
            hql.append(" and m.anoMec = :exercicio");
        }

        if (!Utils.isNullOrZero(parametroGuiaVO.getMes())) {
            hql.append(" and m.mesMec = :mesReferencia");
        }

        if (!Utils.isNullOrZero(parametroGuiaVO.getCodigoGuia())) {
            hql.append(" and gn.liGuiasissnotaPK.codGisGno = :codGis");
        }

        // Grouping collapses the per-note rows into one row per slip and movement year and month.
        // The result is ordered by highest slip code first.
        if (!isContar) {
            hql.append(" GROUP BY gn.liGuiasissnotaPK.codEmpGno, gn.liGuiasissnotaPK.codGisGno,");
            hql.append(" g.dtaIncGis, g.datavenciGis, g.origemGis, g.codMecDecpsGis, g.observacaoGis,");
            hql.append(" g.cadastroGis, g.codModGis, g.codCntGis, m.anoMec, m.mesMec, g.usuarioGis");
            hql.append(" order by gn.liGuiasissnotaPK.codGisGno desc");
        }

        Query q = em.createQuery(hql.toString());

        q.setParameter("empresa", 1);
        q.setParameter("modulo", Integer.valueOf(parametroGuiaVO.getCodMod()));
        q.setParameter("cadastro", parametroGuiaVO.getCadastro());
        q.setParameter("tomador", OrigemGuiaEnum.DEC_TOMADOR.getValor());

        if (!Utils.isNullOrZero(parametroGuiaVO.getExercicio())) {
            q.setParameter("exercicio", parametroGuiaVO.getExercicio());
        }

        if (!Utils.isNullOrZero(parametroGuiaVO.getMes())) {
            q.setParameter("mesReferencia", parametroGuiaVO.getMes());
        }

        if (!Utils.isNullOrZero(parametroGuiaVO.getCodigoGuia())) {
            q.setParameter("codGis", parametroGuiaVO.getCodigoGuia());
        }

        return q;
    }

    /**
     * Finds the slip linked to the given note whose status differs from ESTORNADA. It builds a
     * LiGuiasiss through a constructor expression that fills only five fields.
     */
    public LiGuiasiss getGuiaPorNota(int codigoNota) {
        StringBuilder hql = new StringBuilder();
        hql.append("select");
        hql.append(" new ").append(LiGuiasiss.class.getName());
        hql.append("(gn.liGuiasissnotaPK.codEmpGno, gn.liGuiasissnotaPK.codGisGno,");
        hql.append(" g.tpParGis, g.parcelaParGis, g.codDivGis)");
        hql.append(" from LiGuiasissnota gn");
        hql.append(" inner join gn.liGuiasiss g");

        hql.append(" where gn.liGuiasissnotaPK.codEmpGno = :empresa");
        hql.append(" and   gn.liGuiasissnotaPK.codNfsGno = :codigoNota");
        hql.append(" and   g.statusGis <> :estornada");

        try {
            return em.createQuery(hql.toString(), LiGuiasiss.class)
                    .setParameter("empresa", 1)
                    .setParameter("codigoNota", codigoNota)
                    .setParameter("estornada", StatusGuiaIss.ESTORNADA.getId())
                    .getSingleResult();

        } catch (NoResultException | NonUniqueResultException e) {
            return null;
        }
    }

    /**
     * Returns the slip linked to the note only when it is not reversed, its installment situation
     * is EXERCICIO, and the note is the slip's only link.
     */
    public GuiaIssVO getGuiaAbertoComApenasUmaNota(int codigoNota) {
        StringBuilder hql = new StringBuilder();
        hql.append("select new ").append(GuiaIssVO.class.getName());
        hql.append("(gn.liGuiasissnotaPK.codEmpGno, gn.liGuiasissnotaPK.codGisGno,");
        hql.append(" g.codDivGis, g.parcelaParGis, g.tpParGis)");
        hql.append(" from LiGuiasissnota gn");
        hql.append(" inner join gn.liGuiasiss g");
        // Although this is a left join, the condition on p.situacaoPar below drops slips without
        // an installment, since a null situation never equals the bound value.
        hql.append(" left join g.fiParcela p");

        hql.append(" where gn.liGuiasissnotaPK.codEmpGno = :empresa");
        hql.append(" and   gn.liGuiasissnotaPK.codNfsGno = :codigoNota");
        hql.append(" and   g.statusGis <> :estornada");
        hql.append(" and p.situacaoPar = :aberta");
        // The correlated subquery counts notes linked to the same company and slip. For example, a
        // slip linked to notes 10 and 11 counts 2 and is excluded.
        hql.append(" and  (");
        hql.append("        select count(gin.liGuiasissnotaPK.codNfsGno) from LiGuiasissnota gin");
        hql.append("            where gin.liGuiasissnotaPK.codEmpGno = gn.liGuiasissnotaPK.codEmpGno");
        hql.append("            and gin.liGuiasissnotaPK.codGisGno = gn.liGuiasissnotaPK.codGisGno");
        hql.append("  ) = 1");

        try {
            return em.createQuery(hql.toString(), GuiaIssVO.class)
                    .setParameter("empresa", 1)
                    .setParameter("codigoNota", codigoNota)
                    .setParameter("estornada", StatusGuiaIss.ESTORNADA.getId())
                    .setParameter("aberta", Integer.valueOf(SituacaoDivida.EXERCICIO.getId()))
                    .getSingleResult();

        } catch (NoResultException | NonUniqueResultException e) {
            // Null covers both no matching slip and more than one match.
            return null;
        }
    }

}
