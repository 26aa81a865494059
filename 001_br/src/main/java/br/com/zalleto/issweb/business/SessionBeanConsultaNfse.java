/*
 * Stateless EJB that builds JPQL strings at run time to look up service invoices and their items.
 * Results come back either as NotaFiscalVO rows made by constructor expressions or as LiNotafiscal
 * entities. Most list methods have a matching count method, and both call one private builder with
 * a flag: the select clause, grouping and ordering change, while the from/where text and bound
 * parameters stay the same, so a page count agrees with the pages. Builders append an optional
 * where condition and later bind its named parameter under the same test, so the two must always
 * be changed together. The bean holds no state beyond the injected EntityManager.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.OrdemListagemNfs;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.StatusGuiaIss;
import br.com.zalleto.issweb.util.enums.TipoGuia;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Arrays;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * NOT_SUPPORTED at class level suspends any caller transaction, so every query here runs outside a
 * JTA transaction; the bean only reads, so nothing depends on a commit.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConsultaNfse implements SessionBeanConsultaNfseLocal {

    /**
     * Container-injected EntityManager shared by every builder below; with no transaction,
     * entities it returns are detached once the call ends.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Builds the query for invoices that can still be put on a tax payment guide. With isCount
     * true it selects one count of distinct invoice codes; otherwise it yields NotaFiscalVO rows
     * with item values, base deductions and unconditional discounts summed, null sums turned into
     * 0. The where text and the parameter binding below both branch on the same origin test.
     */
    private Query queryNotasGuia(boolean isCount, OrigemGuiaEnum tipoOrigem, Integer[] movimentosList) {
        // The buffer starts with the bare select keyword and each branch appends its own
        // projection, so the shared from/where below serves both list and count.
        StringBuilder sb = new StringBuilder("select");
        if (!isCount) {
            sb.append(" new ").append(NotaFiscalVO.class.getName());
            sb.append("(nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, nf.tiponotaNfs, i.liNotafiscalItensPK.codNfsNfi, nf.cpfCnpjNfs, nf.valorinssNfs, nf.valorirrfNfs)");
        } else {
            // Distinct invoice codes are counted because the join to items yields one row per
            // item; an invoice with three items still counts once.
            sb.append(" count(distinct nf.liNotafiscalPK.codNfs)");
        }

        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        // Left join keeps invoices with no incidence municipality; mi.municipio and mi.uf are then
        // null in the VO.
        sb.append(" left join nf.municipioIncidencia mi");

        // Fixed filters: item company, movement code list, status NORMAL and an ISS amount above
        // zero, so an invoice with valorissNfs 0 never appears.
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and nf.codMecNfs in (:movimentos)");
        sb.append(" and nf.statusNfs = :statusNota");
        sb.append(" and nf.valorissNfs > :valorIss");

        // An invoice passes when its ISS incidence municipality equals
        // Constantes.CODIGO_IBGE_CIDADE, when no incidence municipality is stored, or when a
        // country of provision is stored; incidence elsewhere with a null country is dropped.
        sb.append(" and (nf.cdMunicipioincidenciaissNfs = :municipioIncidencia or (nf.cdMunicipioincidenciaissNfs is null or nf.cdPaisprestacaoNfs is not null))");

        // Tomador-declaration origin filters on the p-prefixed exigibility column, the declaration
        // note type and retained tax equal to 'S'; the other branch uses the plain exigibility
        // column and requires the tax not to be retained.
        if (OrigemGuiaEnum.DEC_TOMADOR.equals(tipoOrigem)) {
            sb.append(" and nf.pexigibilidadeissNfs = :exigivel");
            sb.append(" and nf.tiponotaNfs = :tipoNota");
            sb.append(" and nf.impostoretidoNfs = :retido");
        } else {
            sb.append(" and nf.exigibilidadeissNfs = :exigivel");
            sb.append(" and nf.impostoretidoNfs <> :retido");
            // Kept when not optante and sublimite is not 'S' or is null, or when optante and
            // sublimite is 'S'. Example: optante 'S' with sublimite 'N' is excluded; optante 'N'
            // with sublimite null is included; a null optante matches neither branch, since
            // comparisons with null are never true.
            sb.append(" and ((nf.optantesimplesNfs <> :optanteSimples and (nf.atingiusublimiteNfs <> :atingiuSublimite or nf.atingiusublimiteNfs is null)) or (nf.optantesimplesNfs = :optanteSimples and nf.atingiusublimiteNfs = :atingiuSublimite))");
            // The parameter name convencinal is spelled this way here and in setParameter below;
            // the two spellings must match.
            sb.append(" and nf.tiponotaNfs in (:avulso, :convencinal, :prestador)");
        }

        // Excludes invoices already linked to a guide of the same cadastro whose status differs
        // from the ESTORNADA id, so a note is available only when it has no such link or every
        // linking guide has that status.
        sb.append(" and not exists (");
        sb.append("                 select 1 from LiGuiasissnota gi");
        sb.append("                 inner join gi.liGuiasiss g");
        sb.append("                 where gi.liGuiasissnotaPK.codNfsGno = nf.liNotafiscalPK.codNfs");
        sb.append("                 and gi.liGuiasissnotaPK.codEmpGno = nf.liNotafiscalPK.codEmpNfs");
        sb.append("                 and g.cadastroGis = nf.cadastroNfs");
        sb.append("                 and g.statusGis <> :statusGuia)");

        // Group by and order by go only into the list branch; a count with this group by would
        // return one count per group instead of one number.
        if (!isCount) {
            sb.append(" group by ");
            // Every non-aggregate in the constructor must appear here, so a field added to the
            // select needs adding here too. Example: items of 100 and 50 at rate 2 plus 30 at rate
            // 5 give two VOs, one summing 150 at rate 2 and one with 30 at rate 5.
            sb.append(" nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, i.aliquotaNfi, mi.municipio, mi.uf, nf.tiponotaNfs, i.liNotafiscalItensPK.codNfsNfi, nf.cpfCnpjNfs, nf.valorinssNfs, nf.valorirrfNfs");
            sb.append(" order by nf.nrnotaNfs desc");
        }

        Query q = em.createQuery(sb.toString());
        // Company code is fixed at 1 here, whatever the caller.
        q.setParameter("empresa", Integer.valueOf(1));
        // Arrays.asList wraps the array for the IN list; a null array throws NullPointerException
        // at this step.
        q.setParameter("movimentos", Arrays.asList(movimentosList));
        q.setParameter("statusNota", SituacaoNotasFiscaisEnum.NORMAL.getSigla());
        q.setParameter("valorIss", Double.valueOf(0));
        q.setParameter("municipioIncidencia", Constantes.CODIGO_IBGE_CIDADE);
        q.setParameter("exigivel", ExigibilidadeISS.EXIGIVEL.getDescricao());
        q.setParameter("statusGuia", StatusGuiaIss.ESTORNADA.getId());
        // Binding mirrors the where branches: DEC_TOMADOR binds only tipoNota and retido, the
        // other binds retido, optanteSimples, atingiuSublimite and three note types. Setting a
        // name the query lacks raises IllegalArgumentException.
        if (OrigemGuiaEnum.DEC_TOMADOR.equals(tipoOrigem)) {
            q.setParameter("tipoNota", TipoNotaEnum.DEC_TOMADOR.getValor());
            q.setParameter("retido", "S");
        } else {
            q.setParameter("retido", "S");
            q.setParameter("optanteSimples", "S");
            q.setParameter("atingiuSublimite", "S");
            q.setParameter("avulso", TipoNotaEnum.NOTA_AVULSA.getValor());
            q.setParameter("convencinal", TipoNotaEnum.NOTA_CONVENCIONAL.getValor());
            q.setParameter("prestador", TipoNotaEnum.DEC_PRESTADOR.getValor());
        }
        
        return q;
    }

    /**
     * Returns one page of available invoices, newest number first. A firstResult or maxResults of
     * 0 or less leaves that end open; (20, 10) returns the 21st to 30th rows.
     */
    @Override
    public List<NotaFiscalVO> getNotaFiscalVODisponivelGuia(OrigemGuiaEnum tipoOrigem, Integer[] movimentosList, int firstResult, int maxResults) {
        Query q = queryNotasGuia(Boolean.FALSE, tipoOrigem, movimentosList);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * Count matching the list above. A provider may return Long or Integer for the count, so a
     * Long is converted through its string form: 42L becomes 42, and a value above
     * Integer.MAX_VALUE would throw NumberFormatException.
     */
    @Override
    public int getNotaFiscalVODisponivelGuiaCount(OrigemGuiaEnum tipoOrigem, Integer[] movimentosList) throws ZalletoException {
        Query q = queryNotasGuia(Boolean.TRUE, tipoOrigem, movimentosList);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }

    /**
     * Lists the invoices linked to one guide, with item values summed per rate, in ascending
     * number order. For accumulated-collection guides the link runs through financial launch
     * items: each guide whose division, installment and installment type match an item of the
     * given launch counts, so one call can gather notes from several guides; other guide types
     * match the guide code alone.
     */
    @Override
    public List<NotaFiscalVO> getNotasFindByGuia(GuiaIssVO guiaIssVO) {
        StringBuilder sb = new StringBuilder("select new ").append(NotaFiscalVO.class.getName());
        sb.append("(n.nrnotaNfs, n.cpfCnpjNfs, n.valorissNfs, n.nomeRazaosocialNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0))");
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal n");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and exists (");
        sb.append("             select 1 from LiGuiasissnota g");
        sb.append("              where n.liNotafiscalPK.codEmpNfs = g.liGuiasissnotaPK.codEmpGno");
        sb.append("              and n.liNotafiscalPK.codNfs = g.liGuiasissnotaPK.codNfsGno");
        sb.append("              and g.liGuiasissnotaPK.codGisGno");
        // The accumulated branch ends the link test with an IN subquery that needs codLan and
        // tpLan; the other ends with = :guia; the binding step below repeats this same test.
        if (TipoGuia.COBRANCA_ACUMULADA_ORIGEM.equals(guiaIssVO.getTipoGuia())) {
            sb.append("             in (");
            sb.append("                  select gi.liGuiasissPK.codGis");
            sb.append("                  from FiItens it, LiGuiasiss gi");
            sb.append("                  where it.fiItensPK.codEmpIts = :empresa");
            sb.append("                  and it.fiItensPK.codLanIts   = :codLan");
            sb.append("                  and it.fiItensPK.tpLanIts    = :tpLan");
            sb.append("                  and it.fiItensPK.codEmpIts   = gi.liGuiasissPK.codEmpGis");
            sb.append("                  and it.fiItensPK.codDivIts   = gi.codDivGis");
            sb.append("                  and it.fiItensPK.parcelaIts  = gi.parcelaParGis");
            sb.append("                  and it.fiItensPK.tpIts       = gi.tpParGis");
            sb.append("              )");
        } else {
            sb.append("             = :guia");
        }
        // Closes the exists opened above; both branches leave it open up to here.
        sb.append(")");
        sb.append(" group by ");
        // Grouping on the item rate means an invoice with items at two rates gives two VOs.
        sb.append(" n.nrnotaNfs, n.cpfCnpjNfs, n.valorissNfs, n.nomeRazaosocialNfs, i.aliquotaNfi");
        sb.append(" order by n.nrnotaNfs asc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", Integer.valueOf(1));
        if (TipoGuia.COBRANCA_ACUMULADA_ORIGEM.equals(guiaIssVO.getTipoGuia())) {
            // getFiLancamentoPK is dereferenced for this guide type, so a null launch key throws
            // NullPointerException here.
            q.setParameter("codLan", Integer.valueOf(guiaIssVO.getFiLancamentoPK().getCodLan()));
            q.setParameter("tpLan", Integer.valueOf(guiaIssVO.getFiLancamentoPK().getTpLan()));
        } else {
            q.setParameter("guia", Integer.valueOf(guiaIssVO.getCodGis()));
        }

        return q.getResultList();
    }

    /**
     * Loads one invoice as a VO by company and code. The inner join to the incidence municipality
     * means an invoice without one gives no row, and getSingleResult then throws
     * NoResultException; items at two different rates give two rows and NonUniqueResultException.
     */
    @Override
    public NotaFiscalVO getNotaVOFindByPK(int codEmpGis, int codNfs) {
        StringBuilder sb = new StringBuilder("select new ").append(NotaFiscalVO.class.getName());
        sb.append("(nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, nf.tiponotaNfs, i.liNotafiscalItensPK.codNfsNfi, nf.cpfCnpjNfs, nf.valorinssNfs, nf.valorirrfNfs)");
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        sb.append(" inner join nf.municipioIncidencia mi");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and i.liNotafiscalItensPK.codNfsNfi = :codNfs");
        sb.append(" group by ");
        sb.append(" nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, i.aliquotaNfi, mi.municipio, mi.uf, nf.tiponotaNfs, i.liNotafiscalItensPK.codNfsNfi, nf.cpfCnpjNfs, nf.valorinssNfs, nf.valorirrfNfs");
        sb.append(" order by nf.nrnotaNfs asc");

        // Company comes from the caller here, unlike the guide queries above that fix it at 1.
        return (NotaFiscalVO) em.createQuery(sb.toString())
                .setParameter("empresa", codEmpGis)
                .setParameter("codNfs", codNfs)
                .getSingleResult();
    }

    /**
     * Returns up to five invoices of the given module, cadastro and note type; the builder adds no
     * order by, so which five is left to the database.
     */
    @Override
    public List<NotaFiscalVO> queryLiNotaFiscalInicio(NotaFiscalVO notafiscalVO) {
        Query q = retornaQueryNotaFiscalInicio(notafiscalVO, Boolean.FALSE);
        q = q.setMaxResults(5);
        return q.getResultList();
    }

    /**
     * Counts over the same filters, without the five-row cap; Integer.parseInt converts a Long
     * result through its text.
     */
    @Override
    public int queryLiNotaFiscalInicioRowCount(NotaFiscalVO notafiscalVO) {
        Query q = retornaQueryNotaFiscalInicio(notafiscalVO, Boolean.TRUE);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.parseInt(res.toString());
        } else {
            return (Integer) res;
        }
    }

    /**
     * Shared by the two methods above. Values come ready from VwPesquisaNfse, so there is no item
     * join, grouping or summing, and coalesce turns null value, deductions and discounts into 0.
     * Company is fixed at 1; module, cadastro and type come from the VO.
     */
    private Query retornaQueryNotaFiscalInicio(NotaFiscalVO notafiscalVO, boolean isContar) {
        StringBuilder sb = new StringBuilder("select");
        if (!isContar) {
            sb.append(" new ").append(NotaFiscalVO.class.getName());
            sb.append("(nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, nf.aliquotaNfse, coalesce(nf.valorNfse,0), coalesce(nf.deducoesBase,0), coalesce(nf.descontosIncondicionais,0), nf.municipioIncidenciaNfs, nf.ufIncidenciaNfs)");
        } else {
            sb.append(" count(nf.codNfs)");
        }
        // The view already holds one row per invoice, so count(nf.codNfs) needs no distinct.
        sb.append(" from VwPesquisaNfse nf");
        sb.append(" where nf.codEmpNfs = :empresa");
        sb.append(" and nf.codModNfs = :modulo");
        sb.append(" and nf.cadastroNfs = :cadastro");
        sb.append(" and nf.tiponotaNfs = :tipo");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", Integer.valueOf(1));
        q.setParameter("modulo", notafiscalVO.getCodModNfs());
        q.setParameter("cadastro", notafiscalVO.getCadastroNfs());
        q.setParameter("tipo", notafiscalVO.getTipoNota());

        return q;
    }

    /**
     * Returns the from/where tail over VwPesquisaNfse for the consultation filter; callers prepend
     * a select, may append an order by, and getQueryConsultarNotasView binds the parameters. When
     * either invoice-number bound is set, only the base filters and that range apply.
     */
    private String getSQLConsultaNotasView(FiltroConsultaNfseVO filtro) {
        StringBuilder sb = new StringBuilder(" from VwPesquisaNfse nf");
        sb.append(" where nf.codEmpNfs = :empresa");
        sb.append(" and nf.codModNfs = :modulo");
        sb.append(" and nf.cadastroNfs = :cadastro");
        sb.append(" and nf.tiponotaNfs = :tipo");
        // Number bounds are inclusive and independent: start 100 with a null end gives every
        // number from 100 upward.
        if (filtro.getNumeroNfse() != null) {
            sb.append(" and nf.nrnotaNfs >= :numeroNfse");
        }
        if (filtro.getNumeroFimNfse() != null) {
            sb.append(" and nf.nrnotaNfs <= :numeroFimNfse");
        }
        // Status list and every optional filter below apply only when neither number bound is
        // given; a search by number therefore ignores the status list.
        if (filtro.getNumeroNfse() == null && filtro.getNumeroFimNfse() == null) {
            sb.append(" and nf.statusNfs in (:situacaoList)");

            // The activity filter applies only when the desdobro code in the PK is non-empty, and
            // then activity and desdobro are both matched.
            if (filtro.getLiAtivdesdo() != null && filtro.getLiAtivdesdo().getLiAtivdesdoPK() != null && !Utils.isNullOrEmpty(filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd())) {
                sb.append(" and nf.codAtvNfs = :atividade");
                sb.append(" and nf.codAtdNfs = :desdobro ");
            }
            if (filtro.getEmissaoNfseInicio() != null) {
                // getTipoPeriodo is dereferenced whenever a start date is set, so it must not be
                // null then; "C" filters on the competence date, any other value on the emission
                // date.
                if (filtro.getTipoPeriodo().equals("C")) {
                    sb.append(" and nf.datacompeteNfs is not null and nf.datacompeteNfs between :dataInicial and :dataFinal ");
                } else {
                    sb.append(" and nf.dataemissaoNfs between :dataInicial and :dataFinal");
                }
            }
            // The RPS date filter also requires an RPS number, so invoices without one drop out.
            if (filtro.getEmissaoRpsInicio() != null) {
                sb.append(" and nf.numerorpsNfs is not null and nf.dataemissaorpsNfs between :dataEmissaoRpsInicial and :dataEmissaoRpsFinal");
            }
            if (!Utils.isNullOrEmpty(filtro.getRetido())) {
                sb.append(" and nf.impostoretidoNfs = :impostoRetido");
            }
            // isNullOrZero treats 0 as no bound, so RPS number 0 cannot be searched for.
            if (!Utils.isNullOrZero(filtro.getNumeroRps())) {
                sb.append(" and nf.numerorpsNfs >= :numeroRps");
            }
            if (!Utils.isNullOrZero(filtro.getNumeroFimRps())) {
                sb.append(" and nf.numerorpsNfs <= :numeroFimRps");
            }
            // Location filters need both the object and a non-zero code; an object carrying code 0
            // is ignored.
            if (filtro.getMunicipioPrestacao() != null && !Utils.isNullOrZero(filtro.getMunicipioPrestacao().getCdMunicipio())) {
                sb.append(" and nf.cdMunicipioprestacaoNfs = :municipioPrestacao");
            }
            if (filtro.getPaisPrestacao() != null && !Utils.isNullOrZero(filtro.getPaisPrestacao().getCodBce())) {
                sb.append(" and nf.cdPaisprestacaoNfs = :paisPrestacao");
            }
            if (filtro.getMunicipioTomador() != null && !Utils.isNullOrZero(filtro.getMunicipioTomador().getCdMunicipio())) {
                sb.append(" and nf.cdMunicipiotomadorNfs = :municipioTomador");
            }
            if (filtro.getPaisTomador() != null && !Utils.isNullOrZero(filtro.getPaisTomador().getCodBce())) {
                sb.append(" and nf.cdPaistomadorNfs = :paisTomador");
            }
            // Tipo tomador is tested with isEmpty on the string itself, so any non-empty string,
            // even spaces, is applied.
            if (filtro.getTipoTomador() != null && !filtro.getTipoTomador().isEmpty()) {
                sb.append(" and nf.tipoTomador = :tipoTomador ");
            }
            if (!Utils.isNullOrEmpty(filtro.getCpfCnpjTomador())) {
                sb.append(" and nf.cpfCnpjNfs = :cpfCnpj");
            }
            if (!Utils.isNullOrEmpty(filtro.getNomeRazaoTomador())) {
                // Case is ignored by uppercasing the column; the bound pattern is uppercased too.
                sb.append(" and upper(nf.nomeRazaosocialNfs) like :nomeRazaoSocial");
            }
            // Value bounds test the view's invoice total; 0 means no bound.
            if (!Utils.isNullOrZero(filtro.getValorMinNfse())) {
                sb.append(" and nf.valorNfse >= :valorMinNfse");
            }
            if (!Utils.isNullOrZero(filtro.getValorMaxNfse())) {
                sb.append(" and nf.valorNfse <= :valorMaxNfse");
            }
        }

        return sb.toString();
    }

    /**
     * Same filter logic over entities: items joined to invoices, so activity and value tests use
     * item columns and an invoice matches if any of its items does. The caller selects distinct nf
     * so an invoice is not repeated per item. This tail has no tipo tomador condition, and
     * getQueryConsultarNotas binds none.
     */
    private String getSQLConsultaNotas(FiltroConsultaNfseVO filtro) {
        StringBuilder sb = new StringBuilder(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        // With isComCartacorrecao the correction-letter join is inner, keeping only invoices that
        // have one; otherwise left, keeping all.
        sb.append(filtro.isComCartacorrecao() ? " inner " : " left ");
        sb.append(" join nf.liCartacorrecaoEletronica cc");
        sb.append(" left join nf.municipioIncidencia mi");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and nf.codModNfs = :modulo");
        sb.append(" and nf.cadastroNfs = :cadastro");
        sb.append(" and nf.tiponotaNfs = :tipo");
        if (filtro.getNumeroNfse() != null) {
            sb.append(" and nf.nrnotaNfs >= :numeroNfse");
        }
        if (filtro.getNumeroFimNfse() != null) {
            sb.append(" and nf.nrnotaNfs <= :numeroFimNfse");
        }
        // As in the view version, a number range switches off the status list and every optional
        // filter.
        if (filtro.getNumeroNfse() == null && filtro.getNumeroFimNfse() == null) {
            sb.append(" and nf.statusNfs in (:situacaoList)");

            if (filtro.getLiAtivdesdo() != null && filtro.getLiAtivdesdo().getLiAtivdesdoPK() != null && !Utils.isNullOrEmpty(filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd())) {
                sb.append(" and i.codAtvNfi = :atividade");
                sb.append(" and i.codAtdNfi = :desdobro ");
            }
            if (filtro.getEmissaoNfseInicio() != null) {
                if (filtro.getTipoPeriodo().equals("C")) {
                    sb.append(" and nf.datacompeteNfs is not null and nf.datacompeteNfs between :dataInicial and :dataFinal ");
                } else {
                    sb.append(" and nf.dataemissaoNfs between :dataInicial and :dataFinal");
                }
            }
            if (filtro.getEmissaoRpsInicio() != null) {
                sb.append(" and nf.numerorpsNfs is not null and nf.dataemissaorpsNfs between :dataEmissaoRpsInicial and :dataEmissaoRpsFinal");
            }
            if (!Utils.isNullOrEmpty(filtro.getRetido())) {
                sb.append(" and nf.impostoretidoNfs = :impostoRetido");
            }
            if (!Utils.isNullOrZero(filtro.getNumeroRps())) {
                sb.append(" and nf.numerorpsNfs >= :numeroRps");
            }
            if (!Utils.isNullOrZero(filtro.getNumeroFimRps())) {
                sb.append(" and nf.numerorpsNfs <= :numeroFimRps");
            }
            if (filtro.getMunicipioPrestacao() != null && !Utils.isNullOrZero(filtro.getMunicipioPrestacao().getCdMunicipio())) {
                sb.append(" and nf.cdMunicipioprestacaoNfs = :municipioPrestacao");
            }
            if (filtro.getPaisPrestacao() != null && !Utils.isNullOrZero(filtro.getPaisPrestacao().getCodBce())) {
                sb.append(" and nf.cdPaisprestacaoNfs = :paisPrestacao");
            }
            if (filtro.getMunicipioTomador() != null && !Utils.isNullOrZero(filtro.getMunicipioTomador().getCdMunicipio())) {
                sb.append(" and nf.cdMunicipiotomadorNfs = :municipioTomador");
            }
            if (filtro.getPaisTomador() != null && !Utils.isNullOrZero(filtro.getPaisTomador().getCodBce())) {
                sb.append(" and nf.cdPaistomadorNfs = :paisTomador");
            }
            if (!Utils.isNullOrEmpty(filtro.getCpfCnpjTomador())) {
                sb.append(" and nf.cpfCnpjNfs = :cpfCnpj");
            }
            if (!Utils.isNullOrEmpty(filtro.getNomeRazaoTomador())) {
                sb.append(" and upper(nf.nomeRazaosocialNfs) like :nomeRazaoSocial");
            }
            // Bounds test each item's valorNfi, not the total: items of 80 and 30 with a minimum
            // of 100 do not match, though the total is 110.
            if (!Utils.isNullOrZero(filtro.getValorMinNfse())) {
                sb.append(" and i.valorNfi >= :valorMinNfse");
            }
            if (!Utils.isNullOrZero(filtro.getValorMaxNfse())) {
                sb.append(" and i.valorNfi <= :valorMaxNfse");
            }
        }

        return sb.toString();
    }

    /**
     * Binds the view query's parameters under the same tests used in getSQLConsultaNotasView; a
     * change to any condition there must be mirrored here. Company, module, cadastro and type
     * always come from the filter.
     */
    private Query getQueryConsultarNotasView(FiltroConsultaNfseVO filtro, String sql) {
        Query q = em.createQuery(sql);
        q.setParameter("empresa", filtro.getEmpresa());
        q.setParameter("modulo", filtro.getModulo());
        q.setParameter("cadastro", filtro.getCadastro());
        q.setParameter("tipo", filtro.getTipoNfse());
        if (filtro.getNumeroNfse() != null) {
            q.setParameter("numeroNfse", filtro.getNumeroNfse());
        }
        if (filtro.getNumeroFimNfse() != null) {
            q.setParameter("numeroFimNfse", filtro.getNumeroFimNfse());
        }
        // The optional block is bound only when no number bound exists, matching the where
        // builder.
        if (filtro.getNumeroNfse() == null && filtro.getNumeroFimNfse() == null) {
            q.setParameter("situacaoList", filtro.getSituacaoNfseList());
            if (filtro.getEmissaoNfseInicio() != null) {
                q.setParameter("dataInicial", filtro.getEmissaoNfseInicio());
                // dataFinal is bound as given; a null final date leaves the between comparison
                // never true, so nothing matches.
                q.setParameter("dataFinal", filtro.getEmissaoNfseFinal());
            }
            if (filtro.getEmissaoRpsInicio() != null) {
                q.setParameter("dataEmissaoRpsInicial", filtro.getEmissaoRpsInicio());
                q.setParameter("dataEmissaoRpsFinal", filtro.getEmissaoRpsFinal());
            }
            if (!Utils.isNullOrEmpty(filtro.getRetido())) {
                q.setParameter("impostoRetido", filtro.getRetido());
            }
            if (!Utils.isNullOrZero(filtro.getNumeroRps())) {
                q.setParameter("numeroRps", filtro.getNumeroRps());
            }
            if (!Utils.isNullOrZero(filtro.getNumeroFimRps())) {
                q.setParameter("numeroFimRps", filtro.getNumeroFimRps());
            }
            if (filtro.getLiAtivdesdo() != null && filtro.getLiAtivdesdo().getLiAtivdesdoPK() != null && !Utils.isNullOrEmpty(filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd())) {
                q.setParameter("atividade", filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtvAtd());
                q.setParameter("desdobro", filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd());
            }
            if (filtro.getMunicipioPrestacao() != null && !Utils.isNullOrZero(filtro.getMunicipioPrestacao().getCdMunicipio())) {
                q.setParameter("municipioPrestacao", filtro.getMunicipioPrestacao().getCdMunicipio());
            }
            if (filtro.getPaisPrestacao() != null && !Utils.isNullOrZero(filtro.getPaisPrestacao().getCodBce())) {
                q.setParameter("paisPrestacao", filtro.getPaisPrestacao().getCodBce());
            }
            if (filtro.getMunicipioTomador() != null && !Utils.isNullOrZero(filtro.getMunicipioTomador().getCdMunicipio())) {
                q.setParameter("municipioTomador", filtro.getMunicipioTomador().getCdMunicipio());
            }
            if (filtro.getPaisTomador() != null && !Utils.isNullOrZero(filtro.getPaisTomador().getCodBce())) {
                q.setParameter("paisTomador", filtro.getPaisTomador().getCodBce());
            }
            if (filtro.getTipoTomador() != null && !filtro.getTipoTomador().isEmpty()) {
                q.setParameter("tipoTomador", filtro.getTipoTomador());
            }
            if (!Utils.isNullOrEmpty(filtro.getCpfCnpjTomador())) {
                // Formatting characters are stripped from the CPF/CNPJ before binding, so a masked
                // entry matches the stored digits.
                q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(filtro.getCpfCnpjTomador()));
            }
            if (!Utils.isNullOrEmpty(filtro.getNomeRazaoTomador())) {
                // Trimmed, uppercased and wrapped in % for a contains match: "  silva " becomes
                // "%SILVA%".
                q.setParameter("nomeRazaoSocial", "%".concat(filtro.getNomeRazaoTomador()
                        .trim()
                        .toUpperCase())
                        .concat("%"));
            }
            if (!Utils.isNullOrZero(filtro.getValorMinNfse())) {
                q.setParameter("valorMinNfse", filtro.getValorMinNfse());
            }
            if (!Utils.isNullOrZero(filtro.getValorMaxNfse())) {
                q.setParameter("valorMaxNfse", filtro.getValorMaxNfse());
            }
        }

        return q;
    }

    /**
     * Page of the consultation screen read from the view; non-positive paging values leave that
     * end open.
     */
    @Override
    public List<NotaFiscalVO> getNotafiscalConsulta(FiltroConsultaNfseVO filtro, int firstResult, int maxResults, Integer ordemListagem) {
        Query q = queryConsultaNotafiscalView(Boolean.FALSE, filtro, ordemListagem);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * Count for the same filter; ordemListagem is passed through but the count branch adds no
     * order by.
     */
    @Override
    public int getNotafiscalConsultaCount(FiltroConsultaNfseVO filtro, Integer ordemListagem) {
        Query q = queryConsultaNotafiscalView(Boolean.TRUE, filtro, ordemListagem);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }

    /**
     * Builds the list or count over the view. NUMERO orders by number descending, DATA_EMISSAO by
     * emission date then time descending, and any other value adds no order by.
     */
    private Query queryConsultaNotafiscalView(boolean contar, FiltroConsultaNfseVO filtro, Integer ordemListagem) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" new ").append(NotaFiscalVO.class.getName());
            sb.append("(nf.nrnotaNfs, nf.numerorpsNfs, nf.serierpsNfs, nf.dataemissaoNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.codNfs, nf.aliquotaNfse, coalesce(nf.valorNfse,0), coalesce(nf.deducoesBase,0), coalesce(nf.descontosIncondicionais,0), nf.municipioIncidenciaNfs, nf.ufIncidenciaNfs, nf.codigoCartaCorrecao, nf.numeroCartaCorrecao, nf.dataEmissaoCartaCorrecao, nf.codigoverificacaoNfs, nf.codsegurancaNfs, nf.horaemissaoNfs)");
        } else {
            sb.append(" count(nf.codNfs)");
        }

        // Every field in the constructor above must be a field of VwPesquisaNfse, since the tail
        // declares only the nf alias.
        sb.append(getSQLConsultaNotasView(filtro));

        if (!contar) {
            if (ordemListagem == OrdemListagemNfs.NUMERO.getId()) {
                sb.append(" order by nf.nrnotaNfs desc");
            } else if (ordemListagem == OrdemListagemNfs.DATA_EMISSAO.getId()) {
                sb.append(" order by nf.dataemissaoNfs desc, nf.horaemissaoNfs desc");
            }
        }
        return getQueryConsultarNotasView(filtro, sb.toString());
    }

    private Query queryConsultaNotafiscal(boolean contar, FiltroConsultaNfseVO filtro, Integer ordemListagem) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" new ").append(NotaFiscalVO.class.getName());
            sb.append("(nf.nrnotaNfs, nf.numerorpsNfs, nf.serierpsNfs, nf.dataemissaoNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, cc.liCartacorrecaoEletronicaPK.codCce, cc.numeroCce, cc.datahoraCce, nf.codigoverificacaoNfs, nf.codsegurancaNfs, nf.horaemissaoNfs)");
        } else {
            sb.append(" count(nf.codNfs)");
        }

        sb.append(getSQLConsultaNotasView(filtro));

        if (!contar) {
            if (ordemListagem == OrdemListagemNfs.NUMERO.getId()) {
                sb.append(" order by nf.nrnotaNfs desc");
            } else if (ordemListagem == OrdemListagemNfs.DATA_EMISSAO.getId()) {
                sb.append(" order by nf.dataemissaoNfs desc, nf.horaemissaoNfs desc");
            }
        }

        return getQueryConsultarNotasView(filtro, sb.toString());
    }

    private Query queryLiNotafiscalConsultaView(FiltroConsultaNfseVO filtro, boolean contar) {
        StringBuilder sb = new StringBuilder("select ");
        if (!contar) {
            sb.append(" distinct(nf)");
        } else {
            sb.append(" count(*)");
        }

        sb.append(getSQLConsultaNotasView(filtro));

        if (!contar) {
            sb.append(" order by nf.nrnotaNfs desc");
        }
        return getQueryConsultarNotasView(filtro, sb.toString());
    }

    /**
     * Entity query behind getLiNotafiscalConsulta: distinct invoices ordered by number descending,
     * or a count, over the item-join tail.
     */
    private Query queryLiNotafiscalConsulta(FiltroConsultaNfseVO filtro, boolean contar) {
        StringBuilder sb = new StringBuilder("select ");
        if (!contar) {
            sb.append(" distinct(nf)");
        } else {
            sb.append(" count(*)");
        }

        // Uses the entity tail and its own binder, so item-level activity and value filters apply
        // here.
        sb.append(getSQLConsultaNotas(filtro));

        if (!contar) {
            sb.append(" order by nf.nrnotaNfs desc");
        }
        return getQueryConsultarNotas(filtro, sb.toString());
    }

    /**
     * Binder for getSQLConsultaNotas; it mirrors that builder's tests and, like it, has nothing
     * for tipo tomador.
     */
    private Query getQueryConsultarNotas(FiltroConsultaNfseVO filtro, String sql) {
        Query q = em.createQuery(sql);
        q.setParameter("empresa", filtro.getEmpresa());
        q.setParameter("modulo", filtro.getModulo());
        q.setParameter("cadastro", filtro.getCadastro());
        q.setParameter("tipo", filtro.getTipoNfse());
        if (filtro.getNumeroNfse() != null) {
            q.setParameter("numeroNfse", filtro.getNumeroNfse());
        }
        if (filtro.getNumeroFimNfse() != null) {
            q.setParameter("numeroFimNfse", filtro.getNumeroFimNfse());
        }
        if (filtro.getNumeroNfse() == null && filtro.getNumeroFimNfse() == null) {
            q.setParameter("situacaoList", filtro.getSituacaoNfseList());
            if (filtro.getEmissaoNfseInicio() != null) {
                q.setParameter("dataInicial", filtro.getEmissaoNfseInicio());
                q.setParameter("dataFinal", filtro.getEmissaoNfseFinal());
            }
            if (filtro.getEmissaoRpsInicio() != null) {
                q.setParameter("dataEmissaoRpsInicial", filtro.getEmissaoRpsInicio());
                q.setParameter("dataEmissaoRpsFinal", filtro.getEmissaoRpsFinal());
            }
            if (!Utils.isNullOrEmpty(filtro.getRetido())) {
                q.setParameter("impostoRetido", filtro.getRetido());
            }
            if (!Utils.isNullOrZero(filtro.getNumeroRps())) {
                q.setParameter("numeroRps", filtro.getNumeroRps());
            }
            if (!Utils.isNullOrZero(filtro.getNumeroFimRps())) {
                q.setParameter("numeroFimRps", filtro.getNumeroFimRps());
            }
            if (filtro.getLiAtivdesdo() != null && filtro.getLiAtivdesdo().getLiAtivdesdoPK() != null && !Utils.isNullOrEmpty(filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd())) {
                q.setParameter("atividade", filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtvAtd());
                q.setParameter("desdobro", filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd());
            }
            if (filtro.getMunicipioPrestacao() != null && !Utils.isNullOrZero(filtro.getMunicipioPrestacao().getCdMunicipio())) {
                q.setParameter("municipioPrestacao", filtro.getMunicipioPrestacao().getCdMunicipio());
            }
            if (filtro.getPaisPrestacao() != null && !Utils.isNullOrZero(filtro.getPaisPrestacao().getCodBce())) {
                q.setParameter("paisPrestacao", filtro.getPaisPrestacao().getCodBce());
            }
            if (filtro.getMunicipioTomador() != null && !Utils.isNullOrZero(filtro.getMunicipioTomador().getCdMunicipio())) {
                q.setParameter("municipioTomador", filtro.getMunicipioTomador().getCdMunicipio());
            }
            if (filtro.getPaisTomador() != null && !Utils.isNullOrZero(filtro.getPaisTomador().getCodBce())) {
                q.setParameter("paisTomador", filtro.getPaisTomador().getCodBce());
            }
            if (!Utils.isNullOrEmpty(filtro.getCpfCnpjTomador())) {
                q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(filtro.getCpfCnpjTomador()));
            }
            if (!Utils.isNullOrEmpty(filtro.getNomeRazaoTomador())) {
                q.setParameter("nomeRazaoSocial", "%".concat(filtro.getNomeRazaoTomador().trim().toUpperCase()).concat("%"));
            }
            if (!Utils.isNullOrZero(filtro.getValorMinNfse())) {
                q.setParameter("valorMinNfse", filtro.getValorMinNfse());
            }
            if (!Utils.isNullOrZero(filtro.getValorMaxNfse())) {
                q.setParameter("valorMaxNfse", filtro.getValorMaxNfse());
            }
        }
        return q;
    }

    /**
     * Loads every item of one invoice by company and invoice code, in item-number order.
     */
    private List<LiNotafiscalItens> queryLiNotafiscalItensFindByNF(LiNotafiscalPK liNotafiscalPK) {
        StringBuilder queryString = new StringBuilder("select nfi from LiNotafiscalItens nfi");
        queryString.append(" where nfi.liNotafiscalItensPK.codEmpNfi = :codEmp");
        queryString.append(" and nfi.liNotafiscalItensPK.codNfsNfi = :codNfs");
        queryString.append(" order by nfi.liNotafiscalItensPK.itemNfi");

        final Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", liNotafiscalPK.getCodEmpNfs());
        q.setParameter("codNfs", liNotafiscalPK.getCodNfs());
        return q.getResultList();
    }

    /**
     * Loads a page of invoice entities, then runs one more query per invoice to replace its item
     * list, so a page of N invoices issues N + 1 queries and each list comes back in item-number
     * order.
     */
    @Override
    public List<LiNotafiscal> getLiNotafiscalConsulta(FiltroConsultaNfseVO filtro, int firstResult, int maxResults) {
        Query q = queryLiNotafiscalConsulta(filtro, Boolean.FALSE);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        List<LiNotafiscal> notas = q.getResultList();
        // A null or empty page skips item loading and is returned as is.
        if (notas != null && !notas.isEmpty()) {
            for (LiNotafiscal nota : notas) {
                nota.setLiNotafiscalItensList(queryLiNotafiscalItensFindByNF(nota.getLiNotafiscalPK()));
            }
        }

        return notas;
    }

    /**
     * Page of declarations, newest number first; paging values of 0 or less leave that end open.
     */
    @Override
    public List<NotaFiscalVO> getDeclaracoes(FiltroConsultaNfseVO filtro, int firstResult, int maxResults) {
        Query q = queryDeclaracoes(Boolean.FALSE, filtro);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * Count of distinct invoices for the same declaration filter; a Long result is converted
     * through its text.
     */
    @Override
    public int getDeclaracoesCount(FiltroConsultaNfseVO filtro) {
        Query q = queryDeclaracoes(Boolean.TRUE, filtro);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }

    /**
     * Projection and group by depend on whether the filter's note type equals
     * OrigemGuiaEnum.DEC_TOMADOR's value: that case adds p-prefixed flags, federal tax rates and
     * values and species, the other adds provider flags and verification code. The last
     * constructor argument is a correlated subquery giving the guide code linked to the invoice
     * with a status other than 'E', so it expects at most one such guide per invoice.
     */
    private Query queryDeclaracoes(boolean contar, FiltroConsultaNfseVO filtro) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" new ").append(NotaFiscalVO.class.getName());
            // The variant fragment ends with a comma so the subquery after it becomes the final
            // constructor argument; both variants must keep that trailing comma.
            sb.append("(")
                    .append("nf.nrnotaNfs, nf.dataemissaoNfs, nf.tiponotaNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, s.serieSnf, nf.dectNfs, nf.codorigemNfs")
                    .append(OrigemGuiaEnum.DEC_TOMADOR.getValor().equals(filtro.getTipoNfse())
                            ? ", nf.poptantesimplesNfs, nf.pexigibilidadeissNfs, nf.pregimeespecialtribNfs, nf.aliquotapisNfs, nf.valorpisNfs, nf.aliquotacofinsNfs, nf.valorcofinsNfs, nf.aliquotainssNfs, nf.valorinssNfs, nf.aliquotairrfNfs, nf.valorirrfNfs, nf.aliquotacsllNfs, nf.valorcsllNfs, e.especieEnf,"
                            : ", nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.codigoverificacaoNfs,");
            sb.append(" (select ng.liGuiasissnotaPK.codGisGno from LiGuiasissnota ng");
            sb.append(" inner join ng.liGuiasiss g");
            sb.append(" where ng.liGuiasissnotaPK.codEmpGno = nf.liNotafiscalPK.codEmpNfs");
            sb.append(" and ng.liGuiasissnotaPK.codNfsGno = nf.liNotafiscalPK.codNfs");
            sb.append(" and g.statusGis <> 'E'))");
        } else {
            sb.append(" count(distinct nf.liNotafiscalPK.codNfs)");
        }
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        sb.append(" left join nf.liSerienf s");
        sb.append(" left join nf.liEspecienf e");
        sb.append(" left join nf.municipioIncidencia mi");

        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        // The start date is matched for equality, not as a range, unlike the consultation filters.
        if (filtro.getEmissaoNfseInicio() != null) {
            sb.append(" and nf.dataemissaoNfs = :data");
        }
        if (filtro.getNumeroNfse() != null) {
            sb.append(" and nf.nrnotaNfs = :numeroNfse");
        }
        // Movement code null or 0 means no movement filter.
        if (!Utils.isNullOrZero(filtro.getCodigoMovimento())) {
            sb.append(" and nf.codMecNfs = :codigoMovimento");
        }
        if (!contar) {
            sb.append(" group by ");
            // Both group by variants also list the invoice company, which the guide subquery
            // correlates on; each variant must stay aligned with its select variant above.
            sb.append(" nf.nrnotaNfs, nf.dataemissaoNfs, nf.tiponotaNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, mi.municipio, mi.uf, s.serieSnf, nf.dectNfs, nf.codorigemNfs")
                    .append(OrigemGuiaEnum.DEC_TOMADOR.getValor().equals(filtro.getTipoNfse())
                            ? ", nf.poptantesimplesNfs, nf.pexigibilidadeissNfs, nf.pregimeespecialtribNfs, nf.aliquotapisNfs, nf.valorpisNfs, nf.aliquotacofinsNfs, nf.valorcofinsNfs, nf.aliquotainssNfs, nf.valorinssNfs, nf.aliquotairrfNfs, nf.valorirrfNfs, nf.aliquotacsllNfs, nf.valorcsllNfs, e.especieEnf, nf.liNotafiscalPK.codEmpNfs "
                            : ", nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.liNotafiscalPK.codEmpNfs, nf.codigoverificacaoNfs");
            sb.append(" order by nf.nrnotaNfs desc");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", filtro.getEmpresa());
        if (filtro.getEmissaoNfseInicio() != null) {
            q.setParameter("data", filtro.getEmissaoNfseInicio());
        }
        if (filtro.getNumeroNfse() != null) {
            q.setParameter("numeroNfse", filtro.getNumeroNfse());
        }
        if (!Utils.isNullOrZero(filtro.getCodigoMovimento())) {
            q.setParameter("codigoMovimento", filtro.getCodigoMovimento());
        }
        return q;
    }

    /**
     * Counts invoices whose document equals the given tomador document, in note types 'A', 'C' or
     * 'P', with dectNfs null or 'N'. Company is fixed at 1 and punctuation is stripped before
     * comparing; a JPQL count returns Long, so the cast is direct.
     */
    @Override
    public long getQtdeNfsePendenteDeclaracao(String cpfCnpjTomador) {
        StringBuilder sb = new StringBuilder("select count(n.liNotafiscalPK.codNfs)");
        sb.append(" from LiNotafiscal n");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :empresa");
        sb.append(" and n.cpfCnpjNfs = :cpfCnpj");
        sb.append(" and n.tiponotaNfs in ('A','C','P')");
        sb.append(" and (n.dectNfs is null or n.dectNfs = 'N')");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", Integer.valueOf(1));
        q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpjTomador));

        return (Long) q.getSingleResult();
    }

    /**
     * Counts tomador-declaration invoices whose contributor CNPJ matches, with retained tax 'S',
     * status 'N', ISS above zero and incidence in Constantes.CODIGO_IBGE_CIDADE, excluding any
     * linked to a guide with a status other than 'E'. The document is matched on the contributor's
     * cnpjCnt, not the invoice's cpfCnpjNfs.
     */
    @Override
    public long getQtdeNfsePendenteGuia(String cpfCnpjTomador) {
        StringBuilder sb = new StringBuilder("select count(n.liNotafiscalPK.codNfs)");
        sb.append(" from LiNotafiscal n");
        sb.append(" inner join n.grContribuintes c");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :empresa");
        sb.append(" and n.tiponotaNfs = :tipo");
        sb.append(" and c.cnpjCnt = :cpfCnpj");
        sb.append(" and n.impostoretidoNfs = 'S'");
        sb.append(" and n.statusNfs = 'N'");
        sb.append(" and n.valorissNfs > 0");
        sb.append(" and n.cdMunicipioincidenciaissNfs = :municipio");
        sb.append(" and not exists (select 1 from LiGuiasissnota gn");
        sb.append(" inner join gn.liGuiasiss g");
        sb.append(" where n.liNotafiscalPK.codEmpNfs=gn.liGuiasissnotaPK.codEmpGno and n.liNotafiscalPK.codNfs=gn.liGuiasissnotaPK.codNfsGno and g.statusGis <> 'E')");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", Integer.valueOf(1));
        q.setParameter("tipo", TipoNotaEnum.DEC_TOMADOR.getValor());
        q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpjTomador));
        q.setParameter("municipio", Constantes.CODIGO_IBGE_CIDADE);

        return (Long) q.getSingleResult();
    }

    /**
     * Same base filters as the method above, but an invoice is excluded only when a linked guide's
     * financial installment has situacaoPar from 6 to 8 inclusive; a link whose installment has
     * any other situation does not exclude it.
     */
    @Override
    public long getQtdeNfsePendentePagamento(String cpfCnpjTomador) {
        StringBuilder sb = new StringBuilder("select count(n.liNotafiscalPK.codNfs)");
        sb.append(" from LiNotafiscal n");
        sb.append(" inner join n.grContribuintes c");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :empresa");
        sb.append(" and n.tiponotaNfs = :tipo");
        sb.append(" and c.cnpjCnt = :cpfCnpj");
        sb.append(" and n.impostoretidoNfs = 'S'");
        sb.append(" and n.statusNfs = 'N'");
        sb.append(" and n.valorissNfs > 0");
        sb.append(" and n.cdMunicipioincidenciaissNfs = :municipio");
        // Guide, guide-note link and installment are joined by equality on company, division,
        // installment and installment type, then tied to the outer invoice by company and invoice
        // code.
        sb.append(" and not exists (select 1 from LiGuiasiss g, LiGuiasissnota gn, FiParcela p");
        sb.append(" where g.liGuiasissPK.codEmpGis = gn.liGuiasissnotaPK.codEmpGno");
        sb.append(" and g.liGuiasissPK.codGis = gn.liGuiasissnotaPK.codGisGno");
        sb.append(" and g.liGuiasissPK.codEmpGis = p.fiParcelaPK.codEmpPar");
        sb.append(" and g.codDivGis = p.fiParcelaPK.codDivPar");
        sb.append(" and g.parcelaParGis = p.fiParcelaPK.parcelaPar");
        sb.append(" and g.tpParGis = p.fiParcelaPK.tpPar");
        sb.append(" and g.liGuiasissPK.codEmpGis = n.liNotafiscalPK.codEmpNfs");
        sb.append(" and gn.liGuiasissnotaPK.codNfsGno = n.liNotafiscalPK.codNfs");
        sb.append(" and p.situacaoPar >= 6 and p.situacaoPar <= 8)");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", Integer.valueOf(1));
        q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpjTomador));
        q.setParameter("tipo", TipoNotaEnum.DEC_TOMADOR.getValor());
        q.setParameter("municipio", Constantes.CODIGO_IBGE_CIDADE);

        return (Long) q.getSingleResult();
    }

    /**
     * Page of invoices received by the tomador, latest emission first.
     */
    @Override
    public List<NotaFiscalVO> getNfseTomador(FiltroConsultaNfseVO filtro, int firstResult, int maxResults) {
        Query q = getQueryNfseTomador(Boolean.FALSE, filtro);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * Count of distinct invoices for the same tomador filter.
     */
    @Override
    public int getNfseTomadorCount(FiltroConsultaNfseVO filtro) {
        Query q = getQueryNfseTomador(Boolean.TRUE, filtro);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }

    /**
     * Builds invoices issued to a tomador document by others: declaration notes are excluded, the
     * invoice document must equal the stripped tomador document and the status must be in the
     * list. Inner joins to contributor, incidence municipality and series drop invoices missing
     * any of them. Date bounds are inclusive and independent.
     */
    private Query getQueryNfseTomador(boolean contar, FiltroConsultaNfseVO filtro) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" new ").append(NotaFiscalVO.class.getName());
            sb.append("(nf.nrnotaNfs, nf.dataemissaoNfs, nf.tiponotaNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, gc.nomeCnt, gc.cnpjCnt, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, s.serieSnf)");

        } else {
            sb.append(" count(distinct nf.liNotafiscalPK.codNfs)");
        }
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        sb.append(" inner join nf.grContribuintes gc");
        sb.append(" inner join nf.municipioIncidencia mi");
        sb.append(" inner join nf.liSerienf s");

        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and nf.tiponotaNfs <> :tomador");
        sb.append(" and nf.cpfCnpjNfs = :cpfCnpjTomador");
        sb.append(" and nf.statusNfs in (:situacaoList)");
        if (filtro.getEmissaoNfseInicio() != null) {
            sb.append(" and nf.dataemissaoNfs >= :dataInicio");
        }
        if (filtro.getEmissaoNfseFinal() != null) {
            sb.append(" and nf.dataemissaoNfs <= :dataFinal");
        }
        if (filtro.getNumeroNfse() != null) {
            sb.append(" and nf.nrnotaNfs = :numeroNfse");
        }

        if (!Utils.isNullOrEmpty(filtro.getCpfCnpjPrestador())) {
            sb.append(" and gc.cnpjCnt = :cpfCnpjPrestador");
        }
        if (!Utils.isNullOrEmpty(filtro.getNomePrestador())) {
            sb.append(" and upper(gc.nomeCnt) like :nomePrestador");
        }

        if (!contar) {
            sb.append(" group by ");
            sb.append(" nf.nrnotaNfs, nf.dataemissaoNfs, nf.tiponotaNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, gc.nomeCnt, gc.cnpjCnt, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, mi.municipio, mi.uf, s.serieSnf");
            sb.append(" order by nf.dataemissaoNfs desc");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", filtro.getEmpresa());
        q.setParameter("tomador", TipoNotaEnum.DEC_TOMADOR.getValor());
        q.setParameter("cpfCnpjTomador", Formatacao.remove_caracteres_cpf_cnpj(filtro.getCpfCnpjTomador()));
        q.setParameter("situacaoList", filtro.getSituacaoNfseList());
        if (filtro.getEmissaoNfseInicio() != null) {
            q.setParameter("dataInicio", filtro.getEmissaoNfseInicio());
        }
        if (filtro.getEmissaoNfseFinal() != null) {
            q.setParameter("dataFinal", filtro.getEmissaoNfseFinal());
        }
        if (filtro.getNumeroNfse() != null) {
            q.setParameter("numeroNfse", filtro.getNumeroNfse());
        }
        if (!Utils.isNullOrEmpty(filtro.getCpfCnpjPrestador())) {
            q.setParameter("cpfCnpjPrestador", Formatacao.remove_caracteres_cpf_cnpj(filtro.getCpfCnpjPrestador()));
        }
        if (!Utils.isNullOrEmpty(filtro.getNomePrestador())) {
            // The provider name is uppercased but not trimmed, so " ana" becomes "% ANA%" and
            // needs the space to match.
            q.setParameter("nomePrestador", "%".concat(filtro.getNomePrestador().toUpperCase()).concat("%"));
        }

        return q;
    }

    /**
     * Entity version of getNfseTomador, returning whole invoices for the page.
     */
    @Override
    public List<LiNotafiscal> getNfseTomadorSemConstrutor(FiltroConsultaNfseVO filtro, int firstResult, int maxResults) {
        Query q = getQueryNfseTomadorSemConstrutor(Boolean.FALSE, filtro);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * Count of distinct invoices for the entity version of the tomador filter.
     */
    @Override
    public int getNfseTomadorCountSemConstrutor(FiltroConsultaNfseVO filtro) {
        Query q = getQueryNfseTomadorSemConstrutor(Boolean.TRUE, filtro);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }

    /**
     * Same joins and filters as getQueryNfseTomador except the status list, so invoices of every
     * status are returned; the list branch selects distinct invoice entities ordered by emission
     * date descending.
     */
    private Query getQueryNfseTomadorSemConstrutor(boolean contar, FiltroConsultaNfseVO filtro) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" distinct nf ");
        } else {
            sb.append(" count(distinct nf.liNotafiscalPK.codNfs)");
        }
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        sb.append(" inner join nf.grContribuintes gc");
        sb.append(" inner join nf.municipioIncidencia mi");
        sb.append(" inner join nf.liSerienf s");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        sb.append(" and nf.tiponotaNfs <> :tomador");
        sb.append(" and nf.cpfCnpjNfs = :cpfCnpjTomador");
        if (filtro.getEmissaoNfseInicio() != null) {
            sb.append(" and nf.dataemissaoNfs >= :dataInicio");
        }
        if (filtro.getEmissaoNfseFinal() != null) {
            sb.append(" and nf.dataemissaoNfs <= :dataFinal");
        }
        if (filtro.getNumeroNfse() != null) {
            sb.append(" and nf.nrnotaNfs = :numeroNfse");
        }
        if (!Utils.isNullOrEmpty(filtro.getCpfCnpjPrestador())) {
            sb.append(" and gc.cnpjCnt = :cpfCnpjPrestador");
        }
        if (!Utils.isNullOrEmpty(filtro.getNomePrestador())) {
            sb.append(" and upper(gc.nomeCnt) like :nomePrestador");
        }
        if (!contar) {
            sb.append(" order by nf.dataemissaoNfs desc");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", filtro.getEmpresa());
        q.setParameter("tomador", TipoNotaEnum.DEC_TOMADOR.getValor());
        q.setParameter("cpfCnpjTomador", Formatacao.remove_caracteres_cpf_cnpj(filtro.getCpfCnpjTomador()));
        if (filtro.getEmissaoNfseInicio() != null) {
            q.setParameter("dataInicio", filtro.getEmissaoNfseInicio());
        }
        if (filtro.getEmissaoNfseFinal() != null) {
            q.setParameter("dataFinal", filtro.getEmissaoNfseFinal());
        }
        if (filtro.getNumeroNfse() != null) {
            q.setParameter("numeroNfse", filtro.getNumeroNfse());
        }
        if (!Utils.isNullOrEmpty(filtro.getCpfCnpjPrestador())) {
            q.setParameter("cpfCnpjPrestador", Formatacao.remove_caracteres_cpf_cnpj(filtro.getCpfCnpjPrestador()));
        }
        if (!Utils.isNullOrEmpty(filtro.getNomePrestador())) {
            q.setParameter("nomePrestador", "%".concat(filtro.getNomePrestador().toUpperCase()).concat("%"));
        }

        return q;
    }
}
