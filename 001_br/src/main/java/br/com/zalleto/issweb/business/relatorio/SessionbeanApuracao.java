/*
 * Runs two JPQL report queries over invoice items joined to their invoices, each returning
 * NotaFiscalVO rows built by a constructor expression. Each method builds the query text in a
 * StringBuilder, adds optional joins and filters, then binds the named parameters. Each optional
 * clause and its parameter binding are guarded by the same condition, so they must stay paired or
 * the query fails on a missing or unknown parameter. Rows are grouped on every selected invoice
 * column, so item amounts are summed per invoice and item rate. The bean's only state is the
 * injected entity manager.
 */
package br.com.zalleto.issweb.business.relatorio;

import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.consulta.FiltroEnum;
import br.com.zalleto.issweb.vo.consulta.FiltrosConsulta;
import br.com.zalleto.util.Formatacao;

import java.util.Date;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * NOT_SUPPORTED suspends any caller transaction, so these reads always run outside a container
 * transaction.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionbeanApuracao {
    /**
     * Injected by the container from the ISS_Web persistence unit; it is used only to create the
     * two queries.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * A tipoPeriodo of "C" filters by competence month through the linked movement record; any
     * other value filters by the invoice emission month and year. A null tipoPeriodo throws
     * NullPointerException at the first equals.
     */
    public List<NotaFiscalVO> recuperarApuracaoIss(final String codContribuinte, final String tipoPeriodo,
            final Integer mes, final Integer exercicio) {
        // The NotaFiscalVO constructor must accept these 27 expressions in this order and with
        // these types, or query creation fails.
        StringBuilder sb = new StringBuilder(" SELECT new ");
        sb.append(NotaFiscalVO.class.getName());
        sb.append("(nf.nrnotaNfs, nf.numerorpsNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.dataemissaoNfs, "
                + "nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.serierpsNfs, nf.outrasretencoesNfs,"
                + " nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, "
                + "nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, i.codleiLc116Nfi, coalesce(sum(i.valorNfi),0), "
                + "coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), coalesce(sum(i.desccondicionalNfi),0), "
                + "mi.municipio, mi.uf, nf.issqnforamunicipioNfs)");
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        // This join is added only in competence mode, because the competence clauses below
        // reference alias m.
        if (tipoPeriodo.equals("C")) {
            sb.append(" inner join nf.liMovimentoeco m");
        }
        // A left join keeps invoices that have no incidence municipality, with null municipio and
        // uf.
        sb.append(" left join nf.municipioIncidencia mi");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and nf.statusNfs = :status");
        sb.append(" and nf.tiponotaNfs in (:avulso, :convencional, :prestador)");
        if (tipoPeriodo.equals("C")) {
            // Builds a yyyymm integer from anoMec and mesMec, padding months below 10 with '0'.
            // For example, mesMec 4 yields the year digits followed by "04", so year Y becomes
            // Y*100+4, while mesMec 11 gives Y*100+11.
            sb.append(" AND (CASE WHEN m.mesMec < 10 THEN CAST((cast(m.anoMec as string) || '0' || cast(m.mesMec as string)) AS int) ELSE "
                    + "CAST((cast(m.anoMec as string) || cast(m.mesMec as string)) AS int) END) >= :competenciaInicio ");
            // The upper bound uses the same expression, and both bounds are bound to the same
            // value below, so exactly one competence month is selected.
            sb.append(" AND (CASE WHEN m.mesMec < 10 THEN CAST((cast(m.anoMec as string) || '0' || cast(m.mesMec as string)) AS int) ELSE "
                    + "CAST((cast(m.anoMec as string) || cast(m.mesMec as string)) AS int) END) <= :competenciaFim ");
        } else {
            // In emission mode, the invoice date's month and year must equal mes and exercicio
            // directly.
            sb.append(" and month(nf.dataemissaoNfs) = :mes");
            sb.append(" and year(nf.dataemissaoNfs) = :exercicio");
        }
        sb.append(" and nf.codCntNfs = :codContribuinte");
        // Every non-aggregate expression in the select list must appear here, so a column added to
        // the constructor call must also be added to this list.
        sb.append(" group by");
        sb.append(" nf.nrnotaNfs, nf.numerorpsNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, "
                + "nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.serierpsNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, "
                + "nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, "
                + "nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, i.codleiLc116Nfi, mi.municipio, mi.uf, nf.issqnforamunicipioNfs");
        // Rows are ordered by issqnforamunicipioNfs first, then oldest emission first.
        sb.append(" order by nf.issqnforamunicipioNfs, nf.dataemissaoNfs asc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("status", StatusNotaFiscalEnum.NORMAL.getId());
        // The company code is fixed to 1.
        q.setParameter("empresa", 1);
        q.setParameter("avulso", OrigemGuiaEnum.NOTA_AVULSA.getValor());
        q.setParameter("convencional", OrigemGuiaEnum.NOTA_CONVENCIONAL.getValor());
        q.setParameter("prestador", OrigemGuiaEnum.DEC_PRESTADOR.getValor());

        q.setParameter("codContribuinte", codContribuinte);

        if (tipoPeriodo.equals("C")) {
            // The bound is exercicio concatenated with mes after Formatacao.preencherComZeros(…,
            // 2). The result must be two digits to match the yyyymm form built in the query. A
            // null mes or exercicio fails here.
            q.setParameter("competenciaInicio", Integer.valueOf(String.valueOf(exercicio)
                    .concat(Formatacao.preencherComZeros(mes.toString(), 2))));
            q.setParameter("competenciaFim", Integer.valueOf(String.valueOf(exercicio)
                    .concat(Formatacao.preencherComZeros(mes.toString(), 2))));
        } else {
            q.setParameter("mes", mes);
            q.setParameter("exercicio", exercicio);
        }
        // The list is returned unchecked as NotaFiscalVO because of the constructor expression.
        return q.getResultList();
    }

    /**
     * The emission start and end dates, MODULO and CADASTRO entries are always read. A missing
     * MODULO throws NullPointerException at getId. A missing date binds null, and SQL comparisons
     * with null match no rows. ISS withheld, taker CNPJ, taker name and the number range are
     * applied only when their key is present.
     */
    public List<NotaFiscalVO> getNotafiscalComRetencaoTributosFederais(FiltrosConsulta filtrosConsulta) {
        StringBuilder sb = new StringBuilder("SELECT new ").append(NotaFiscalVO.class.getName());
        sb.append("(nf.nrnotaNfs, nf.dataemissaoNfs, "
                + "nf.valorissNfs, nf.nomeRazaosocialNfs, "
                + "nf.cpfCnpjNfs, nf.liNotafiscalPK.codNfs, "
                + "i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), "
                + "coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, "
                + "nf.aliquotacofinsNfs, "
                + "nf.valorcofinsNfs, nf.basecalculocofinsNfs, "
                + "nf.aliquotainssNfs, nf.valorinssNfs, nf.basecalculoinssNfs, "
                + "nf.aliquotapisNfs, nf.valorpisNfs, nf.basecalculopisNfs, "
                + "nf.aliquotacsllNfs, nf.valorcsllNfs, nf.basecalculocsllNfs, "
                + "nf.aliquotairrfNfs, nf.valorirrfNfs, nf.basecalculoirrfNfs)");
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        sb.append(" left join nf.municipioIncidencia mi");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and nf.statusNfs = :status");
        // The withheld flag is compared with whatever value the map holds for NOTA_ISS_RETIDO.
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.NOTA_ISS_RETIDO)) {
            sb.append(" and nf.impostoretidoNfs = :retido");
        }
        // Unlike the ISS report, standalone invoices (NOTA_AVULSA) are not included.
        sb.append(" and nf.tiponotaNfs in (:convencional, :prestador)");
        sb.append(" and nf.dataemissaoNfs between :inicioPeriodo and :finalPeriodo");
        sb.append(" and nf.codModNfs   = :mobiliario");
        sb.append(" and nf.cadastroNfs = :cadastro");

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.TOMADOR_CNPJ)) {
            sb.append(" and nf.cpfCnpjNfs = :cpfCnpj");
        }
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.TOMADOR_NOME)) {
            sb.append(" and nf.nomeRazaosocialNfs like :tomadorNome");
        }

        // Each end of the invoice number range is optional and inclusive, so either bound can be
        // given alone.
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.NOTA_NRO_INICIO)) {
            sb.append(" and nf.nrnotaNfs >= :nrnotaInicio");
        }
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.NOTA_NRO_FINAL)) {
            sb.append(" and nf.nrnotaNfs <= :nrnotaFinal");
        }

        // The invoice is kept when at least one federal tax is flagged with the value bound to
        // incide.
        sb.append(" and (nf.incideIrrfNfs = :incide or nf.incidePisNfs = :incide"
                + " or nf.incideCofinsNfs = :incide or nf.incideCsllNfs = :incide"
                + " or nf.incideInssNfs = :incide)");

        sb.append(" group by");
        sb.append(" nf.nrnotaNfs, nf.dataemissaoNfs, "
                + "nf.valorissNfs, nf.nomeRazaosocialNfs, "
                + "nf.cpfCnpjNfs, nf.liNotafiscalPK.codNfs, "
                + "i.aliquotaNfi, mi.municipio, mi.uf, "
                + "nf.aliquotacofinsNfs, "
                + "nf.valorcofinsNfs, nf.basecalculocofinsNfs, "
                + "nf.aliquotainssNfs, nf.valorinssNfs, nf.basecalculoinssNfs, "
                + "nf.aliquotapisNfs, nf.valorpisNfs, nf.basecalculopisNfs, "
                + "nf.aliquotacsllNfs, nf.valorcsllNfs, nf.basecalculocsllNfs, "
                + "nf.aliquotairrfNfs, nf.valorirrfNfs, nf.basecalculoirrfNfs");

        sb.append(" order by nf.dataemissaoNfs asc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("status", StatusNotaFiscalEnum.NORMAL.getId());
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.NOTA_ISS_RETIDO)) {
            q.setParameter("retido", filtrosConsulta.getFiltrosMap().get(FiltroEnum.NOTA_ISS_RETIDO));
        }
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.TOMADOR_CNPJ)) {
            // All non-digit characters are stripped so formatted input matches stored digits. For
            // example, "12.345/6-7" becomes "1234567".
            q.setParameter("cpfCnpj", filtrosConsulta.getFiltrosMap().get(FiltroEnum.TOMADOR_CNPJ).toString().replaceAll("[^0-9]", ""));
        }

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.TOMADOR_NOME)) {
            // The name is wrapped in '%' on both sides, so any taker name containing the text
            // matches.
            q.setParameter("tomadorNome", "%".concat(filtrosConsulta.getFiltrosMap().get(FiltroEnum.TOMADOR_NOME).toString()).concat("%"));
        }
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.NOTA_NRO_INICIO)) {
            q.setParameter("nrnotaInicio", filtrosConsulta.getFiltrosMap().get(FiltroEnum.NOTA_NRO_INICIO));
        }
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.NOTA_NRO_FINAL)) {
            q.setParameter("nrnotaFinal", filtrosConsulta.getFiltrosMap().get(FiltroEnum.NOTA_NRO_FINAL));
        }

        q.setParameter("convencional", OrigemGuiaEnum.NOTA_CONVENCIONAL.getValor());
        q.setParameter("prestador", OrigemGuiaEnum.DEC_PRESTADOR.getValor());
        // The casts require the map to hold java.util.Date values, or a ClassCastException is
        // thrown before the query runs.
        q.setParameter("inicioPeriodo", (Date) filtrosConsulta.getFiltrosMap().get(FiltroEnum.NOTA_DATA_EMISSAO_INICIO));
        q.setParameter("finalPeriodo", (Date) filtrosConsulta.getFiltrosMap().get(FiltroEnum.NOTA_DATA_EMISSAO_FINAL));
        // The MODULO entry must be a Modulo. Its id is what gets compared with codModNfs.
        q.setParameter("mobiliario", ((Modulo) filtrosConsulta.getFiltrosMap().get(FiltroEnum.MODULO)).getId());
        q.setParameter("cadastro", filtrosConsulta.getFiltrosMap().get(FiltroEnum.CADASTRO));
        // "S" is the flag value tested by all five incide conditions in the query.
        q.setParameter("incide", "S");

        return q.getResultList();
    }

}
