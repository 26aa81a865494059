/*
 * Stateless EJB that maintains a taxpayer's general chart of accounts (LiPlanocontasgeral) for a
 * company, registration code and exercise, together with the per-movement account rows
 * (LiMovimentoifin) that hold declared taxable value, deductions, rate and tax. Saving an account
 * that has a tributação code seeds one zeroed row for each existing DESIF movement, with the rate
 * taken from queryLiValorAtividadeFindAliquotaDesif for that movement's year and month.
 * salvarDeclaracao later writes the declared values and recomputes the tax from the stored rate,
 * and removing an account is refused while any of its rows carries tax. List and count queries are
 * built by shared private builders, so a page and its row count always apply the same filters.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeral;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeralPK;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.vo.ResumoMovimentoVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * At class level no transaction is used, so the read methods run without one; each writing method
 * overrides this with REQUIRED so that its persists, merges, flushes and bulk delete commit or
 * roll back together.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanPlanoContas extends SessionBeanGenerico implements SessionBeanPlanoContasLocal {

    /**
     * Container-injected context for the ISS_Web unit; every query and find in this bean is built
     * on it, and getEntityManager hands it to callers.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;
    /**
     * Used to list the DESIF movements of the registration, to which new account rows are
     * attached.
     */
    @EJB
    SessionBeanMovimentoLocal ejbMovimento;

    /**
     * Each account goes through inserirPGCC in a single transaction, so a failure on any item
     * rolls back the whole list; an empty list writes nothing.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarPGCC(List<LiPlanocontasgeral> listaPgcc) {
        // A null list throws NullPointerException here, before anything is written.
        for (LiPlanocontasgeral item : listaPgcc) {
            inserirPGCC(item);
        }
    }

    /**
     * Runs in a transaction so the account and its generated movement rows are written together. A
     * ZalletoException from the aliquot lookup aborts the whole save.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiPlanocontasgeral salvarItemPGCC(LiPlanocontasgeral liPlanocontasgeral) throws ZalletoException {
        // The code column is copied from the related entity's key so the column and the relation
        // agree before persisting; with no relation both end up null.
        if (liPlanocontasgeral.getLiTributadesif() != null) {
            liPlanocontasgeral.setCodTdePcg(liPlanocontasgeral.getLiTributadesif().getLiTributadesifPK().getCodTde());
        } else {
            liPlanocontasgeral.setLiTributadesif(null);
            liPlanocontasgeral.setCodTdePcg(null);
        }
        // The COSIF account must be set; a null getLiCosif throws NullPointerException before
        // anything is persisted.
        liPlanocontasgeral.setContaCsiPcg(liPlanocontasgeral.getLiCosif().getLiCosifPK().getContaCsi());
        // Persisting comes first, and the returned instance replaces the argument, so the keys
        // read below belong to the stored account.
        liPlanocontasgeral = (LiPlanocontasgeral) persistir(liPlanocontasgeral);
        // Cria um novo registro de tributação para cada movimentação existente
        List<LiMovimentoeco> liMovimentoecoList = ejbMovimento.queryLiMovimentoecoFindByLiMovimentoecoDesif(
                liPlanocontasgeral.getLiPlanocontasgeralPK().getCodEmpPcg(),
                liPlanocontasgeral.getLiPlanocontasgeralPK().getCodMblPcg(),
                Constantes.MODULO_MOBILIARIO,
                TipoMovimento.INSTITUICAO_FINANCEIRA.getValor(),
                liPlanocontasgeral.getLiPlanocontasgeralPK().getExercicioPcg(),
                OrigemMovimentoEnum.DESIF.getValor());
        // With no DESIF movements, or for a grouping account (no tributação code, so no rate and no
        // declared revenue), only the account itself is saved.
        if ((liMovimentoecoList != null) && (!liMovimentoecoList.isEmpty()) && (liPlanocontasgeral.getLiTributadesif() != null)) {
            for (LiMovimentoeco liMovimentoeco : liMovimentoecoList) {
                // The row key combines company, movement code, internal account code and
                // registration, so there is at most one row per account per movement.
                LiMovimentoifin liMovimentoifin = new LiMovimentoifin(
                        liPlanocontasgeral.getLiPlanocontasgeralPK().getCodEmpPcg(),
                        liMovimentoeco.getLiMovimentoecoPK().getCodMec(),
                        liPlanocontasgeral.getLiPlanocontasgeralPK().getCodinternoPcg(),
                        liPlanocontasgeral.getLiPlanocontasgeralPK().getCodMblPcg());
                // A row the movement already has (an account saved again) keeps its declared values.
                if (em.find(LiMovimentoifin.class, liMovimentoifin.getLiMovimentoifinPK()) != null) {
                    continue;
                }
                // The rate is resolved for the movement's own year and month, so movements of
                // different months can get different rates; it is null when no activity value is
                // in force for that month.
                liMovimentoifin.setAliquotaMif(queryLiValorAtividadeFindAliquotaDesif(
                                liPlanocontasgeral.getLiPlanocontasgeralPK().getCodEmpPcg(),
                                liMovimentoeco.getAnoMec(),
                                liMovimentoeco.getMesMec(),
                                liPlanocontasgeral.getLiTributadesif().getLiTributadesifPK().getCodTde()));
                liMovimentoifin.setDescricaodeducaoMif(null);
                liMovimentoifin.setDiscriminacaoincentivoMif(null);
                // The row's exercise comes from the movement's year, which is the exercise that
                // the declaration and removal queries filter on.
                liMovimentoifin.setExercicioMif(liMovimentoeco.getAnoMec());
                // Amounts start at zero, so the row shows up in the declaration list with nothing
                // declared and blocks no removal, since the removal check looks for positive tax.
                liMovimentoifin.setImpostoMif(0d);
                liMovimentoifin.setMotivonaoexigibilidadeMif(null);
                liMovimentoifin.setProcsuspensaoexigibilidadeMif(null);
                liMovimentoifin.setVrdeducoesMif(0d);
                liMovimentoifin.setVrincentivoMif(0d);
                liMovimentoifin.setVrtributavelMif(0d);
                // Merge then flush per row, so a constraint failure is raised at the row that
                // caused it rather than at commit.
                em.merge(liMovimentoifin);
                em.flush();
            }
        }
        return liPlanocontasgeral;
    }

    /**
     * Only the change date is stamped; the tributação and COSIF columns are not re-derived and no
     * movement rows are created or changed.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiPlanocontasgeral alterarItemPGCC(LiPlanocontasgeral liPlanocontasgeral) {
        liPlanocontasgeral.setDtaAltPcg(new Date());
        return (LiPlanocontasgeral) persistir(liPlanocontasgeral);
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removerLiPlanocontasgeral(LiPlanocontasgeral liPlanocontasgeral)
            throws ZalletoException {

        // Removal is refused when any row of this account in its exercise has tax above zero;
        // otherwise the rows, which by then carry zero or no tax, are deleted first, so none is
        // left referring to the removed account.
        if (!queryLiMovimentoifinVerificaSePossuiItemPGCC(liPlanocontasgeral.getLiPlanocontasgeralPK())) {
            StringBuilder sb = new StringBuilder("delete from LiMovimentoifin m");
            sb.append(" where m.liMovimentoifinPK.codEmpMif = :codEmp");
            sb.append(" and m.liMovimentoifinPK.codinternoPcgMif = :conta");
            sb.append(" and m.liMovimentoifinPK.codMblMif = :codMbl");
            sb.append(" and m.exercicioMif = :exercicio");

            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", liPlanocontasgeral.getLiPlanocontasgeralPK().getCodEmpPcg());
            q.setParameter("conta", liPlanocontasgeral.getLiPlanocontasgeralPK().getCodinternoPcg());
            q.setParameter("codMbl", liPlanocontasgeral.getLiPlanocontasgeralPK().getCodMblPcg());
            q.setParameter("exercicio", liPlanocontasgeral.getLiPlanocontasgeralPK().getExercicioPcg());
            // A bulk JPQL delete goes straight to the database and does not update entities
            // already loaded into the persistence context.
            q.executeUpdate();
            removerEntidade(liPlanocontasgeral);
        } else {
            // The message key is passed to ZalletoException and nothing is deleted.
            throw new ZalletoException("pgcc.remocao.possuiMovimento");
        }

    }

    /**
     * Tells whether at least one row of the account in its exercise has positive tax;
     * setMaxResults(1) keeps getSingleResult from throwing NonUniqueResultException when several
     * rows match.
     */
    private Boolean queryLiMovimentoifinVerificaSePossuiItemPGCC(LiPlanocontasgeralPK liPlanocontasgeralPK) {
        StringBuilder sb = new StringBuilder("select 1 from LiMovimentoifin m");
        sb.append(" where m.liMovimentoifinPK.codEmpMif = :codEmp");
        sb.append(" and m.liMovimentoifinPK.codinternoPcgMif = :conta");
        sb.append(" and m.liMovimentoifinPK.codMblMif = :codMbl");
        sb.append(" and m.exercicioMif = :exercicio");
        sb.append(" and m.impostoMif > 0");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liPlanocontasgeralPK.getCodEmpPcg());
        q.setParameter("conta", liPlanocontasgeralPK.getCodinternoPcg());
        q.setParameter("codMbl", liPlanocontasgeralPK.getCodMblPcg());
        q.setParameter("exercicio", liPlanocontasgeralPK.getExercicioPcg());
        q.setMaxResults(1);
        try {
            q.getSingleResult();
            return Boolean.TRUE;
        } catch (NoResultException e) {
            return Boolean.FALSE;
        }
    }

    /**
     * "B" selects whole accounts ordered by parent code; any other value selects a count. The
     * where clause is shared, so the count matches the unpaged list.
     */
    private Query montarQueryLiPlanocontasgeralFindPGCC(String tipoQuery, int codEmp, String codMbl, int exercicio) {
        StringBuilder sb = new StringBuilder("select");
        if ("B".equals(tipoQuery)) {
            sb.append( " p ");
        } else {
            sb.append(" count(p.liPlanocontasgeralPK.codinternoPcg)");
        }
        sb.append( " from LiPlanocontasgeral p ");
        sb.append( " where p.liPlanocontasgeralPK.codEmpPcg = :codEmp");
        sb.append( " and p.liPlanocontasgeralPK.exercicioPcg = :exercicio");
        sb.append( " and p.liPlanocontasgeralPK.codMblPcg = :codMbl ");
        if ("B".equals(tipoQuery)) {
            sb.append( " order by p.codinternosuperiorPcg ");
        }
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMbl", codMbl);
        q.setParameter("exercicio", exercicio);
        return q;
    }

    @Override
    public List<LiPlanocontasgeral> queryLiPlanocontasgeralFindPGCC(int codEmp, String codMbl, int exercicio, int firstResult, int maxResults) {
        Query q = montarQueryLiPlanocontasgeralFindPGCC("B", codEmp, codMbl, exercicio);
        // Zero or a negative value leaves paging unset: a firstResult of 0 starts at the first
        // row, and a maxResults of 0 means no limit.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return (List<LiPlanocontasgeral>) q.getResultList();
    }

    @Override
    public Integer queryLiPlanocontasgeralFindPGCCRowCount(int codEmp, String codMbl, int exercicio) {
        Query q = montarQueryLiPlanocontasgeralFindPGCC("C", codEmp, codMbl, exercicio);
        // A JPQL count is returned as Long, which is converted through its text, so 42L becomes
        // 42; any other result is cast to Integer directly.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    /**
     * Marks the account active with "S" and stamps the inclusion date. Unlike salvarItemPGCC it
     * neither copies the tributação and COSIF columns nor creates movement rows.
     */
    private void inserirPGCC(LiPlanocontasgeral liPlanocontasgeral) {
        liPlanocontasgeral.setAtivoPcg("S");
        liPlanocontasgeral.setDtaIncPcg(new Date());
        persistir(liPlanocontasgeral);
    }

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    @Override
    public List<LiMovimentoifin> queryLiMovimentoifinFindDeclaracao(int codEmp, String codMbl, int codMec, int exercicio,
            String filtroPlanoContas, boolean somenteContaEditada, String cosif, int firstResult, int maxResults) {
        // Uses the same builder as the row count, so paging applies to exactly the rows that are
        // counted.
        Query q = montarQueryLiPlanocontasgeralFindDeclaracao("B", codEmp, codMbl, codMec, exercicio, filtroPlanoContas,
                somenteContaEditada, cosif);
        // Paging follows the same rule as the account list: values of zero or below are ignored.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return (List<LiMovimentoifin>) q.getResultList();
    }

    /**
     * Rate for an activity and subactivity in an exercise, restricted to the same calculation-type
     * and value-type prefixes as the DESIF lookup but without its validity-period test. No
     * matching row gives 0, while several matching rows let NonUniqueResultException propagate.
     */
    @Override
    public Double queryLiValoratividadeFindAliquotaPGCC(int codEmp, int exercicio, String codAtv, String codAtd) {
        StringBuilder queryString = new StringBuilder("select va.valorVra from LiValoratividade va");
        queryString.append(" where va.liValoratividadePK.codEmpVra = :codEmp");
        queryString.append(" and va.liValoratividadePK.codAtvVra = :codAtv");
        queryString.append(" and va.liValoratividadePK.codAtdVra = :codAtd");
        queryString.append(" and va.liValoratividadePK.exercicioVra = :exercicio");
        queryString.append(" and va.tipcalcVra like '04%'");
        queryString.append(" and va.tipvalorVra like '02%'");

        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codAtv", codAtv);
        q.setParameter("codAtd", codAtd);
        q.setParameter("exercicio", exercicio);
        double aliquota;
        try {
            aliquota = (Double) q.getSingleResult();
        } catch (NoResultException e) {
            aliquota = 0;
        }
        return aliquota;
    }

    @Override
    public Integer queryLiMovimentoifinFindDeclaracaoRowCount(int codEmp, String codMbl, int codMec, int exercicio, String filtroPlanoContas, boolean somenteContaEditada, String cosif) {
        // The count takes the same filters as the declaration list; the Long result is converted
        // as in the account count.
        Query q = montarQueryLiPlanocontasgeralFindDeclaracao("C", codEmp, codMbl, codMec, exercicio, filtroPlanoContas, somenteContaEditada, cosif);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    /**
     * "B" selects rows ordered by the account's parent and code; any other value counts them. Each
     * optional clause is appended and its parameter bound under the same condition, so changing
     * one test without the other leaves a parameter unbound or unused.
     */
    private Query montarQueryLiPlanocontasgeralFindDeclaracao(String tipoQuery, int codEmp, String codMbl, int codMec, int exercicio, String filtroPlanoContas, boolean somenteContaEditada, String cosif) {
        StringBuilder sb = new StringBuilder("select");

        if ("B".equals(tipoQuery)) {
            sb.append( " m");
        } else {
            sb.append(" count(m.liMovimentoifinPK.codinternoPcgMif)");
        }
        sb.append(" from LiMovimentoifin m");
        sb.append(" where m.liMovimentoifinPK.codEmpMif = :codEmp");
        sb.append(" and m.liMovimentoifinPK.codMblMif = :codMbl");
        sb.append(" and m.liMovimentoifinPK.codMecMif = :codMec");
        sb.append(" and m.exercicioMif = :exercicio");
        if ((filtroPlanoContas != null) && (!"".equals(filtroPlanoContas))) {
            // The digit test runs on the untrimmed text: "17" matches codes with the prefix "17%",
            // while " 17" or "1.7" falls through to a description prefix match.
            if (filtroPlanoContas.matches("^\\d+$")) {
                sb.append(" and upper(m.liPlanocontasgeral.liPlanocontasgeralPK.codinternoPcg) like :codinternoPcg");
            } else {
                sb.append(" and upper(m.liPlanocontasgeral.descricaoPcg) like :descricaoPcg");
            }
        }
        // Keeps only rows that already have a taxable value above zero, meaning rows the taxpayer
        // has filled in.
        if (somenteContaEditada) {
            sb.append(" and m.vrtributavelMif > 0");
        }
        if (!Utils.isNullOrEmpty(cosif)) {
            sb.append(" and m.liPlanocontasgeral.contaCsiPcg = :cosif");
        }
        if ("B".equals(tipoQuery)) {
            sb.append( " order by m.liPlanocontasgeral.codinternosuperiorPcg, m.liPlanocontasgeral.liPlanocontasgeralPK.codinternoPcg");
        }
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMbl", codMbl);
        q.setParameter("codMec", codMec);
        q.setParameter("exercicio", exercicio);

        // Trimmed and upper-cased with a trailing %, matching the upper() applied to the column,
        // so the search is a case-insensitive prefix match.
        if ((filtroPlanoContas != null) && (!"".equals(filtroPlanoContas))) {
            if (filtroPlanoContas.matches("^\\d+$")) {
                q.setParameter("codinternoPcg", filtroPlanoContas.trim().toUpperCase().concat("%"));
            } else {
                q.setParameter("descricaoPcg", filtroPlanoContas.trim().toUpperCase().concat("%"));
            }
        }

        if (!Utils.isNullOrEmpty(cosif)) {
            q.setParameter("cosif", cosif);
        }
        
        return q;
    }

    /**
     * For each incoming row the stored row is loaded by key, or a new one is made with that key.
     * Declared taxable value, deductions and description are copied, and the tax is recomputed
     * from the stored rate, never from one sent by the caller.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarDeclaracao(List<LiMovimentoifin> listaLiMovimentoifin) {
        if ((listaLiMovimentoifin != null) && (!listaLiMovimentoifin.isEmpty())) {
            for (LiMovimentoifin liMovimentoifin : listaLiMovimentoifin) {
                LiMovimentoifin liMovimentoifinCache = em.find(LiMovimentoifin.class, liMovimentoifin.getLiMovimentoifinPK());
                if (liMovimentoifinCache == null) {
                    liMovimentoifinCache = new LiMovimentoifin(liMovimentoifin.getLiMovimentoifinPK());
                }
                liMovimentoifinCache.setVrdeducoesMif(liMovimentoifin.getVrdeducoesMif());
                liMovimentoifinCache.setVrtributavelMif(liMovimentoifin.getVrtributavelMif());
                liMovimentoifinCache.setDescricaodeducaoMif(liMovimentoifin.getDescricaodeducaoMif());
                // Tax = (taxable − deductions) × rate / 100, rounded by Formatacao.roundDouble;
                // for example 1000 taxable, 200 deductions and rate 5 give 800 × 0.05 = 40. A null
                // rate gives 0, and deductions above the taxable value give a negative tax.
                liMovimentoifinCache.setImpostoMif(
                        Formatacao.roundDouble(
                                (
                                        BigDecimal.valueOf(liMovimentoifinCache.getVrtributavelMif())
                                            .subtract(BigDecimal.valueOf(liMovimentoifinCache.getVrdeducoesMif()))
                                        )
                                        .multiply(BigDecimal.valueOf(liMovimentoifinCache.getAliquotaMif() == null ? 0d : liMovimentoifinCache.getAliquotaMif())
                                        .divide(new BigDecimal("100")))));
                em.merge(liMovimentoifinCache);
            }
            // One flush after all merges, inside the same transaction; a null or empty list writes
            // nothing.
            em.flush();
        }
    }
    
    /**
     * Sums the tax of every row of one movement across all accounts; JPQL sum over no rows yields
     * null, which is returned as is.
     */
    @Override
    public Double calcularValorImpostoMovimemtoMobil(int codEmp, int codMec, String codMbl) {
        StringBuilder sb = new StringBuilder("select sum(m.impostoMif) from LiMovimentoifin m");
        sb.append(" where m.liMovimentoifinPK.codEmpMif = :codEmp");
        sb.append(" and m.liMovimentoifinPK.codMblMif = :codMbl ");
        sb.append(" and m.liMovimentoifinPK.codMecMif = :codMec ");
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMec", codMec);
        q.setParameter("codMbl", codMbl);
        return (Double) q.getSingleResult();
    }

    @Override
    public ResumoMovimentoVO getResumoMovimentoDesif(LiMovimentoeco liMovimentoeco) {
        // Constructor expression building a ResumoMovimentoVO; coalesce turns the sums into zero
        // when the movement has no rows, so the totals are never null.
        StringBuilder sb = new StringBuilder("select new ");
        sb.append(ResumoMovimentoVO.class.getName());
        sb.append("(coalesce(sum(m.vrtributavelMif),0), coalesce(sum(m.vrdeducoesMif),0), coalesce(sum(m.impostoMif),0))");
        sb.append(" from LiMovimentoifin m");
        sb.append(" where m.liMovimentoifinPK.codEmpMif = :codEmp");
        sb.append(" and m.liMovimentoifinPK.codMblMif = :codMbl ");
        sb.append(" and m.liMovimentoifinPK.codMecMif = :codMec ");
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("codMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        // The registration code is taken from the movement's cadastroMec field, not from its key.
        q.setParameter("codMbl", liMovimentoeco.getCadastroMec());
        return (ResumoMovimentoVO) q.getSingleResult();
    }

    @Override
    public Boolean queryLiPlanocontasgeralVerificaSeExiste(int codEmp, int exercicio, String codMbl, String contaInterna, Boolean verificaSeTemGrupoInicial, String contaCosif) {
        StringBuilder sb = new StringBuilder("select p from LiPlanocontasgeral p");
        sb.append(" where p.liPlanocontasgeralPK.codEmpPcg = :codEmp");
        sb.append(" and p.liPlanocontasgeralPK.exercicioPcg = :exercicio");
        sb.append(" and p.liPlanocontasgeralPK.codMblPcg = :codMbl ");
        if ((contaInterna != null) && (!"".equals(contaInterna))) {
            sb.append(" and p.liPlanocontasgeralPK.codinternoPcg = :contaInterna ");
        }
        // Unboxed directly, so a null Boolean throws NullPointerException; when true, the match is
        // limited to the two fixed COSIF accounts in the literal.
        if (verificaSeTemGrupoInicial) {
            sb.append(" and ( p.contaCsiPcg = '80000006' or p.contaCsiPcg = '70000009' ) ");
        }
        if ((contaCosif != null) && (!"".equals(contaCosif))) {
            sb.append(" and p.contaCsiPcg = :contaCosif ");
        }
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMbl", codMbl);
        q.setParameter("exercicio", exercicio);
        if ((contaInterna != null) && (!"".equals(contaInterna))) {
            q.setParameter("contaInterna", contaInterna);
        }
        if ((contaCosif != null) && (!"".equals(contaCosif))) {
            q.setParameter("contaCosif", contaCosif);
        }
        // Entities are loaded only to test whether the list is empty; any match, even duplicates,
        // returns TRUE.
        List result = q.getResultList();
        if (result.isEmpty()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public LiPlanocontasgeral queryLiPlanocontasgeralFindById(int codEmp, String codMbl, int exercicio, String conta) {
        // The key constructor takes company, exercise, account and registration, an order that
        // differs from this method's parameters.
        return em.find(LiPlanocontasgeral.class,
                new LiPlanocontasgeralPK(codEmp, exercicio, conta, codMbl));
    }

    @Override
    public boolean verificaSeContaInternaEValida(int codEmp, String codMbl, int exercicio, int mes, String conta) {
        // An account is valid for a month when it is active, has no child account in the same
        // company, exercise and registration, and its COSIF account is active, created by that
        // month and not yet inactivated. For example, a COSIF created in month 3 of the exercise
        // is valid for month 5, but not if it was inactivated in month 4.
        try {
            // Verifica se essa conta pai não possui sub-contas
            StringBuilder sb = new StringBuilder("select 1 from LiPlanocontasgeral p");
            sb.append(" inner join p.liCosif c");
            sb.append(" where p.liPlanocontasgeralPK.codEmpPcg = :codEmp");
            sb.append(" and p.liPlanocontasgeralPK.exercicioPcg = :exercicio");
            sb.append(" and p.liPlanocontasgeralPK.codinternoPcg = :codInterno");
            sb.append(" and p.liPlanocontasgeralPK.codMblPcg = :codMbl");
            sb.append(" and p.ativoPcg = 'S'");
            sb.append(" and not exists (");
            sb.append(" select 1 from LiPlanocontasgeral pg");
            sb.append(" where pg.codinternosuperiorPcg = p.liPlanocontasgeralPK.codinternoPcg");
            sb.append(" and pg.liPlanocontasgeralPK.codEmpPcg = p.liPlanocontasgeralPK.codEmpPcg");
            sb.append(" and pg.liPlanocontasgeralPK.exercicioPcg = p.liPlanocontasgeralPK.exercicioPcg");
            sb.append(" and pg.liPlanocontasgeralPK.codMblPcg = p.liPlanocontasgeralPK.codMblPcg)");
            sb.append(" and c.ativaCsi = 'S'");
            sb.append(" and ( ( year(c.datacriacaoCsi) < :exercicio ) "
                    + "or (year(c.datacriacaoCsi) = :exercicio and month(c.datacriacaoCsi) <= :mes ) )");
            sb.append(" and ( ( c.datainativaCsi is null ) "
                    + "or ( year(c.datainativaCsi) > :exercicio ) "
                    + "or ( year(c.datainativaCsi) = :exercicio and month(c.datainativaCsi) >= :mes) )");

            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", codEmp);
            q.setParameter("exercicio", exercicio);
            q.setParameter("codInterno", conta);
            q.setParameter("codMbl", codMbl);
            q.setParameter("mes", mes);
            // The key fixes a single account, so the query yields one row or none; no result turns
            // into FALSE.
            q.getSingleResult();
            return Boolean.TRUE;
        } catch (NoResultException e) {
            return Boolean.FALSE;
        }
    }

    @Override
    public List<LiPlanocontasgeral> queryLiPlanocontasgeralFindByCosif(int codEmp, int exercicio, String codMbl, String contaCosif) {
        // Every account of the registration and exercise mapped to the given COSIF account; an
        // empty list when none is.
        StringBuilder sb = new StringBuilder("select p from LiPlanocontasgeral p");
        sb.append(" where p.liPlanocontasgeralPK.codEmpPcg = :codEmp");
        sb.append(" and p.liPlanocontasgeralPK.exercicioPcg = :exercicio");
        sb.append(" and p.liPlanocontasgeralPK.codMblPcg = :codMbl ");
        sb.append(" and p.contaCsiPcg = :contaCosif ");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMbl", codMbl);
        q.setParameter("exercicio", exercicio);
        q.setParameter("contaCosif", contaCosif);

        return (List<LiPlanocontasgeral>) q.getResultList();
    }

    @Override
    public List<LiMovimentoifin> queryLiMovimentoifinFindByLivroFiscal(int codEmp, String codMbl, int exercicio) {
        // Rows of the registration and exercise with taxable value above zero, oldest inclusion
        // first. The inner join drops rows without an account, while the left join to the movement
        // adds no condition of its own.
        StringBuilder sb = new StringBuilder("select f from LiMovimentoifin f");
        sb.append(" inner join f.liPlanocontasgeral p");
        sb.append(" left join f.liMovimentoeco e");
        sb.append(" where f.liMovimentoifinPK.codEmpMif = :codEmp");
        sb.append(" and f.liMovimentoifinPK.codMblMif = :codMbl");
        sb.append(" and f.exercicioMif = :exercicio");
        sb.append(" and f.vrtributavelMif > 0");
        sb.append(" order by f.dtaIncMif asc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMbl", codMbl);
        q.setParameter("exercicio", exercicio);

        return (List<LiMovimentoifin>) q.getResultList();
    }

    @Override
    public Double queryLiValorAtividadeFindAliquotaDesif(int codEmp, int exercicio, int referencia, String desif)
            throws ZalletoException {
        // Joins the tributação code to its activity and subactivity and picks that activity's
        // value row for the company and exercise, restricted to the percentage calculation type
        // and the activity value type.
        StringBuilder queryString = new StringBuilder("select va.valorVra from LiValoratividade va, LiTributadesif d");
        queryString.append(" where va.liValoratividadePK.codEmpVra = :codEmp");
        queryString.append(" and va.liValoratividadePK.codAtvVra = d.liAtivdesdo.liAtivdesdoPK.codAtvAtd");
        queryString.append(" and va.liValoratividadePK.codAtdVra = d.liAtivdesdo.liAtivdesdoPK.codAtd");
        queryString.append(" and va.liValoratividadePK.exercicioVra = :exercicio");
        queryString.append(" and va.liValoratividadePK.codEmpVra = d.liTributadesifPK.codEmpTde");
        queryString.append(" and d.liTributadesifPK.codTde = :desif");
        queryString.append(" and va.tipcalcVra like '04%'"); // Porcentagem
        queryString.append(" and va.tipvalorVra like '02%'"); // Atividade
        // A null start or end of validity leaves that side of the period open. The month is
        // compared only when the year equals the exercise.
        queryString.append(" and ((va.vigenciaInicialVra is null) or (year(va.vigenciaInicialVra) < :exercicio) or (year(va.vigenciaInicialVra) = :exercicio and month(va.vigenciaInicialVra) <= :referencia))");
        queryString.append(" and ((va.vigenciaFinalVra is null) or (year(va.vigenciaFinalVra) > :exercicio) or (year(va.vigenciaFinalVra) = :exercicio and month(va.vigenciaFinalVra) >= :referencia))");

        // Here exercicio is the year and referencia the month; salvarItemPGCC passes the
        // movement's year and month.
        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("exercicio", exercicio);
        q.setParameter("desif", desif);
        q.setParameter("referencia", referencia);
        // No rate in force returns null, which salvarItemPGCC stores on the row and
        // salvarDeclaracao then treats as a zero rate.
        try {
            return (Double) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        } catch (NonUniqueResultException ex) {
            StringBuilder queryStringDup = new StringBuilder("select d.liAtivdesdo.codleiAtd from LiTributadesif d")
                    .append(" where d.liTributadesifPK.codEmpTde = :codEmp")
                    .append(" and d.liTributadesifPK.codTde = :desif");

            Query queryErro = (em.createQuery(queryStringDup.toString())).setParameter("codEmp", codEmp).setParameter("desif", desif);

            throw new ZalletoException("importarDesif.duplicacaoAtividade", new Object[]{queryErro.getSingleResult()});
        }
    }
}
