/*
 * Records DESIF financial-institution declarations as a monthly movement (LiMovimentoeco) plus one
 * line per account (LiMovimentoifin). salvarDAS finds or opens the month's movement through the
 * movement bean and refuses it if it is closed. It then writes one line per submitted subtitle
 * with its computed tax. inserirContasZeradas fills a movement with zero-valued lines for the leaf
 * accounts that are valid in that month, and queryLiMovimentoifinVerificaSePossuiMovimento reports
 * whether any line carries tax. Company code 1 is fixed throughout, and each public method
 * overrides the class-level NOT_SUPPORTED with REQUIRED so its reads and writes run in a
 * transaction.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.persistence.LiMovimentoifinPK;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.ExigibilidadeDesifEnum;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.desif.DasVO;
import br.com.zalleto.issweb.vo.desif.IdcVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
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
public class SessionBeanDeclaracaoDesif implements SessionBeanDeclaracaoDesifLocal {

    /**
     * Persistence context of the ISS_Web unit, used for the JPQL check, the find/merge of lines
     * and the native insert.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Movement bean that both looks up an existing monthly movement and opens a new one for
     * salvarDAS.
     */
    @EJB(name = "SessionBeanMovimento")
    SessionBeanMovimentoLocal ejbMovimento;

    /**
     * Verifica se a instituição financeira possui movimentação no mês.
     * Se ao menos uma conta interna possuir valor de imposto > 0 retorna
     * Boolean.TRUE
     *
     * @param codMec - código de movimento
     * @param codMbl - código de mobiliário
     * @return Boolean.TRUE ou Boolean.FALSE
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public boolean queryLiMovimentoifinVerificaSePossuiMovimento(int codMec, String codMbl) {
        // Counts only lines of this movement and registration whose tax is strictly positive, so
        // lines with zero tax mean "no movement".
        final StringBuilder sb = new StringBuilder("select m from LiMovimentoifin m");
        sb.append(" where m.liMovimentoifinPK.codEmpMif = :codEmp");
        sb.append(" and m.liMovimentoifinPK.codMecMif = :codMec");
        sb.append(" and m.liMovimentoifinPK.codMblMif = :codMbl");
        sb.append(" and m.impostoMif > 0");

        Query q = em.createQuery(sb.toString());
        // Company is fixed at 1, the same value salvarDAS writes into every key.
        q.setParameter("codEmp", 1);
        q.setParameter("codMec", codMec);
        q.setParameter("codMbl", codMbl);
        // Only existence matters, so at most one row is fetched; the Boolean constants unbox to
        // the primitive return type.
        if (q.setMaxResults(1).getResultList().size() > 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /*
     * Faz a declaração de receita ISSWeb (DAS).
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiMovimentoecoPK salvarDAS(final ContribuinteVO contribuinteVO, final IdcVO identificacaoDeclaracaoVO, List<DasVO> listaDas, final Integer codMec) throws ZalletoException {

        // The competence start is read as a yyyyMM prefix, for example "202403…" gives exercicio
        // 2024 and mes 3; a shorter or non-numeric value throws here.
        int exercicio = Integer.valueOf(identificacaoDeclaracaoVO.getInicioCompetencia().substring(0, 4));
        int mes = Integer.valueOf(identificacaoDeclaracaoVO.getInicioCompetencia().substring(4, 6));

        // A null or zero codMec searches for a NORMAL movement, and any other value searches for a
        // COMPLEMENTAR one with that code; origin DESIF and type financial institution narrow the
        // match.
        LiMovimentoeco liMovimentoeco = ejbMovimento.queryLiMovimentoecoFindMovimento(1, Constantes.MODULO_MOBILIARIO, contribuinteVO.getCadastro(), exercicio, mes, OrigemMovimentoEnum.DESIF.getValor(), TipoMovimento.INSTITUICAO_FINANCEIRA.getValor(), Utils.isNullOrZero(codMec) ? TipoEscrituraMecEnum.NORMAL.getDescricao() : TipoEscrituraMecEnum.COMPLEMENTAR.getDescricao(), codMec);

        if (liMovimentoeco != null) {
            // A movement closed with "S" must not receive new lines; the message argument is
            // month/year, e.g. "3/2024".
            if ("S".equals(liMovimentoeco.getFechadoMec())) {

                throw new ZalletoException("importarDesif.movimentoJaFechado", new Object[]{Integer.toString(mes).concat("/").concat(Integer.toString(exercicio))});
            }
        } else {
            // When no movement exists, an open one ("N") is built with the same attributes used in
            // the search, so a later call with the same input finds it instead of creating
            // another.
            liMovimentoeco = new LiMovimentoeco();
            liMovimentoeco.setLiMovimentoecoPK(new LiMovimentoecoPK());
            liMovimentoeco.getLiMovimentoecoPK().setCodEmpMec(1);
            liMovimentoeco.setAnoMec(exercicio);
            liMovimentoeco.setCadastroMec(contribuinteVO.getCadastro());
            liMovimentoeco.setCodCntMec(contribuinteVO.getCodigoContribuinte());
            liMovimentoeco.setCodModMec(Constantes.MODULO_MOBILIARIO);
            liMovimentoeco.setCodigoPrtMec(null);
            liMovimentoeco.setCodPrtMec(null);
            liMovimentoeco.setFechadoMec("N");
            liMovimentoeco.setMesMec(mes);
            liMovimentoeco.setOrigemMec(OrigemMovimentoEnum.DESIF.getValor());
            liMovimentoeco.setTipoescrituraMec(Utils.isNullOrZero(codMec) ? TipoEscrituraMecEnum.NORMAL.getDescricao() : TipoEscrituraMecEnum.COMPLEMENTAR.getDescricao());
            liMovimentoeco.setTpMec(TipoMovimento.INSTITUICAO_FINANCEIRA.getValor());
            // The entity returned by the movement bean replaces the local one, because its key
            // supplies the movement code used for every line below.
            liMovimentoeco = ejbMovimento.abrirLiMovimentoeco(liMovimentoeco);
        }

        for (DasVO dasVO : listaDas) {

            // Lines are keyed by company, movement code, subtitle and registration, so an existing
            // line is updated in place and a subtitle repeated in listaDas overwrites the earlier
            // values.
            LiMovimentoifin liMovimentoifinCache = em.find(LiMovimentoifin.class, new LiMovimentoifinPK(1, liMovimentoeco.getLiMovimentoecoPK().getCodMec(), dasVO.getSubtitulo(), contribuinteVO.getCadastro()));
            if (liMovimentoifinCache == null) {
                liMovimentoifinCache = new LiMovimentoifin(1, liMovimentoeco.getLiMovimentoecoPK().getCodMec(), dasVO.getSubtitulo(), contribuinteVO.getCadastro());
            }
            liMovimentoifinCache.setAliquotaMif(dasVO.getAliquota());
            liMovimentoifinCache.setDescricaodeducaoMif(dasVO.getDiscriminacaoDeducoes());
            liMovimentoifinCache.setDiscriminacaoincentivoMif(dasVO.getDiscriminacaoIncentivo());
            liMovimentoifinCache.setExercicioMif(exercicio);
            // Tax is (taxable revenue − deductions) × rate / 100, rounded by
            // Formatacao.roundDouble; e.g. 1000 − 200 at rate 5 gives 800 × 0.05 = 40, and the
            // result is negative when deductions exceed revenue.
            liMovimentoifinCache.setImpostoMif(Formatacao.roundDouble(BigDecimal.valueOf(dasVO.getValorReceitaTributavel()).subtract(BigDecimal.valueOf(dasVO.getValorDeducoes())).multiply(BigDecimal.valueOf(dasVO.getAliquota()).divide(new BigDecimal("100")))));
            // Only non-exigibility codes 1 and 2 are stored as their enum description; every other
            // code stores null.
            liMovimentoifinCache.setMotivonaoexigibilidadeMif(dasVO.getMotivoNaoExigibilidade() == 1 || dasVO.getMotivoNaoExigibilidade() == 2 ? ExigibilidadeDesifEnum.get(dasVO.getMotivoNaoExigibilidade()).getDescricao() : null);
            liMovimentoifinCache.setProcsuspensaoexigibilidadeMif(dasVO.getProcessoSuspensaoExigibilidade());
            liMovimentoifinCache.setVrdeducoesMif(dasVO.getValorDeducoes());
            liMovimentoifinCache.setVrincentivoMif(dasVO.getValorIncentivo());
            liMovimentoifinCache.setVrtributavelMif(dasVO.getValorReceitaTributavel());

            // merge handles both a found line and a new one; the flush writes each line to the
            // database before the next subtitle is processed.
            em.merge(liMovimentoifinCache);
            em.flush();
        }
        // Callers get the movement key, which carries the code under which the lines were written.
        return liMovimentoeco.getLiMovimentoecoPK();
    }

    /*
     * Insere as contas internas analíticas ativas do plano de contas com os
     * valores tributável, deduções e incentivo zerados;
     *
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void inserirContasZeradas(final LiMovimentoeco movimento) {
        // Native insert-select that adds one row per qualifying chart account for the movement's
        // year: taxable, deduction and incentive values are 0, the rate comes from the activity
        // value table, and 'ISSWEB' with the current date fills the inclusion audit columns.
        final StringBuilder sb = new StringBuilder("INSERT INTO LI_MOVIMENTOIFIN ");
        sb.append(" (COD_EMP_MIF, COD_MEC_MIF, CODINTERNO_PCG_MIF, COD_MBL_MIF, EXERCICIO_MIF,");
        sb.append(" VRTRIBUTAVEL_MIF, VRDEDUCOES_MIF, VRINCENTIVO_MIF, ALIQUOTA_MIF, LOGIN_INC_MIF, DTA_INC_MIF)");
        // Movement code and year are appended to the SQL as numbers; only the registration is
        // bound, as parameter ?1.
        sb.append(" SELECT distinct p.COD_EMP_PCG,").append(movimento.getLiMovimentoecoPK().getCodMec()).append(", p.CODINTERNO_PCG, p.COD_MBL_PCG,").append(movimento.getAnoMec());
        sb.append(", 0, 0, 0, va.VALOR_VRA, 'ISSWEB', CURRENT_DATE");
        sb.append(" from LI_PLANOCONTASGERAL p");
        sb.append(" inner join LI_COSIF c on p.COD_EMP_PCG=c.COD_EMP_CSI and p.CONTA_CSI_PCG=c.CONTA_CSI");
        sb.append(" left outer join LI_TRIBUTADESIF d on p.COD_EMP_PCG=d.COD_EMP_TDE and p.COD_TDE_PCG=d.COD_TDE");
        sb.append(" inner join LI_ATIVDESDO ad on d.COD_ATD_TDE=ad.COD_ATD and d.COD_ATV_TDE=ad.COD_ATV_ATD and d.COD_EMP_TDE=ad.COD_EMP_ATD");
        sb.append(" inner join li_valoratividade va on ad.COD_EMP_ATD = va.cod_emp_vra and ad.COD_ATV_ATD=va.cod_atv_vra and ad.COD_ATD=va.cod_atd_vra and va.exercicio_vra=").append(movimento.getAnoMec());
        sb.append(" and va.tipcalc_vra like '04%' and va.tipvalor_vra like '02%'");
        sb.append(" where p.COD_EMP_PCG =").append(movimento.getLiMovimentoecoPK().getCodEmpMec());
        sb.append(" and p.EXERCICIO_PCG=").append(movimento.getAnoMec()).append(" and p.COD_MBL_PCG=?1").append(" and p.ATIVO_PCG='S'");
        // Drops every account that is the superior of another account in the same chart, so only
        // leaf (analytic) accounts are inserted.
        sb.append(" and not (exists (select 1 from LI_PLANOCONTASGERAL lp where");
        sb.append(" lp.CODINTERNOSUPERIOR_PCG=p.CODINTERNO_PCG and lp.COD_EMP_PCG=p.COD_EMP_PCG and lp.EXERCICIO_PCG=p.EXERCICIO_PCG and lp.COD_MBL_PCG=p.COD_MBL_PCG))");
        sb.append(" and c.ATIVA_CSI='S'");
        // Dates are compared as year*100+month: for March 2024 the movement is 202403, so a rate
        // valid from November 2023 (202311) with no end date qualifies.
        sb.append(" and (vigencia_inicial_vra is null or extract(year from va.vigencia_inicial_vra)*100+extract(month from va.vigencia_inicial_vra)<= ").append(movimento.getAnoMec()).append("*100+").append(movimento.getMesMec()).append(")");
        sb.append(" and (vigencia_final_vra is null or extract(year from va.vigencia_final_vra)*100+extract(month from va.vigencia_final_vra)>= ").append(movimento.getAnoMec()).append("*100+").append(movimento.getMesMec()).append(")");
        // The COSIF account must have been created no later than the movement month and, if
        // inactivated, not before that month.
        sb.append(" and extract(year from c.DATACRIACAO_CSI)*100+extract(month from c.DATACRIACAO_CSI)<=").append(movimento.getAnoMec()).append("*100+").append(movimento.getMesMec());
        sb.append(" and (c.DATAINATIVA_CSI is null or extract(year from c.DATAINATIVA_CSI)*100+extract(month from c.DATAINATIVA_CSI)>=").append(movimento.getAnoMec()).append("*100+").append(movimento.getMesMec()).append(");");

        final Query q = em.createNativeQuery(sb.toString());
        q.setParameter(1, movimento.getCadastroMec());
        // executeUpdate relies on the REQUIRED transaction declared on this method.
        q.executeUpdate();
    }
}
