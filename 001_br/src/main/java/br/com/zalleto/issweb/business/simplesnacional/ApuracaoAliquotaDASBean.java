/*
 * Works out the Simples Nacional effective tax rate for a service provider from its latest DAS
 * declaration on or before a reference month. getAliquotaCalculada gets that declaration from
 * getUltimoDas, which matches declarations on the first eight characters of the provider's CNPJ
 * and a yyyyMM integer competence taken from the invoice month, keeping only the newest row.
 * Revenue above a fixed ceiling returns the maximum rate at once. Otherwise the annex chosen from
 * the activity code and the declaration's fator r drives the rate calculation in
 * CalcularAliquotaEfetivaBean.
 */
package br.com.zalleto.issweb.business.simplesnacional;

import br.com.zalleto.issweb.persistence.simplesnacional.LiDas;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.AnexoSimples;
import br.com.zalleto.issweb.util.enums.PeriodoApuracaoAliquotaSimples;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.vo.RBT12VO;
import br.com.zalleto.util.Formatacao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ApuracaoAliquotaDASBean {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @EJB
    private CalcularAliquotaEfetivaBean ejbCalcularAliquotaEfetiva;

    @EJB
    private ApuracaoAliquotaSistemaBean ejbApuracaoAliquotaSistemaBean;
    
    /**
     * Returns null when no declaration matches or when no annex fits the activity and fator r.
     */
    public AliquotaVO getAliquotaCalculada(PrestadorVO prestadorVO, FiltroAliquotaVO filtroAliquotaVO) {

        LiDas liDas = getUltimoDas(prestadorVO, filtroAliquotaVO);

        if (liDas == null) {
            return null;
        }

        // The provider's opening date is set on the declaration before any of its revenue values
        // are read.
        liDas.setDataAbertura(prestadorVO.getDataAbertura());

        // Only revenue strictly above the ceiling takes the maximum rate, because compareTo
        // returns 0 for an equal amount and that amount falls through to the annex calculation.
        if (liDas.getFaturamento().compareTo(Constantes.ACIMA_QUINTA_FAIXA) > 0) {
            return ejbCalcularAliquotaEfetiva.getAliquotaVOSimples(Constantes.UTILIZA_EMQUADRAMENTO_SIMPLES, Constantes.ALIQUOTA_MAXIMA);

        } else {

            AnexoSimples anexoSimples = ejbCalcularAliquotaEfetiva
                    .getAnexo(filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo().getCodigoAtividadeSimples(), liDas.getFatorr());

            if (anexoSimples == null) {
                return null;
            }

            // The annex ordinal is shifted by one, so the first enum constant is passed as annex
            // 1. The proportional revenue replaces the total only when the declaration's
            // proportional flag is set.
            return ejbCalcularAliquotaEfetiva.getAliquotaVOSimples(Constantes.UTILIZA_EMQUADRAMENTO_SIMPLES,
                    ejbCalcularAliquotaEfetiva.getAliquotaEfetiva(anexoSimples.ordinal() + 1, liDas.getProporcional() ? liDas.getFaturamentoProporcional() : liDas.getFaturamento()));
        }
    }

    public LiDas getUltimoDas(PrestadorVO prestadorVO, FiltroAliquotaVO filtroAliquotaVO) {

        StringBuilder sb = new StringBuilder("select d ");
        sb.append(" from LiDasfilial f");
        sb.append(" inner join f.liDas d");
        sb.append(" inner join f.grContribuintes c");
        sb.append(" where f.liDasfilialPK.codEmpDfi  = :empresa");
        sb.append(" and c.cnpjCnt like :radical");
        // Turns year and month into a comparable yyyyMM integer, padding months below 10. For
        // example, 2023 and 4 become "2023"+"0"+"4" = 202304, while 2023 and 11 become 202311.
        sb.append(" AND (CASE WHEN d.mesDas < 10 THEN CAST((cast(d.anoDas as string) || '0' || cast(d.mesDas as string)) AS int)");
        sb.append("      ELSE CAST((cast(d.anoDas as string) || cast(d.mesDas as string)) AS int)");
        sb.append("      END) <= :competencia");
        // Newest year and month come first, and within one period the highest declaration sequence
        // wins, because only the first row is kept.
        sb.append(" order by d.anoDas desc, d.mesDas desc, d.liDasPK.iddeclaracaoseqDas desc");

        PeriodoApuracaoAliquotaSimples periodo = PeriodoApuracaoAliquotaSimples.get(Constantes.PERIODO_APURACAO_ALIQUOTA_SIMPLES);

        // Goes back one month for the previous period without retention, otherwise two months
        LocalDate competencia = LocalDate.fromDateFields(filtroAliquotaVO.getCompetenciaNota());
        // For example, an invoice in March 2024 with no retained tax and the ANTERIOR period gives
        // February 2024 (202402). Every other combination gives January 2024 (202401).
        competencia = competencia.minusMonths(!filtroAliquotaVO.isImpostoRetido() && PeriodoApuracaoAliquotaSimples.ANTERIOR.equals(periodo) ? 1 : 2);

        DateTimeFormatter referenciaFormatter = DateTimeFormat.forPattern("yyyyMM");
        
        try{

            LiDas liDas = em.createQuery(sb.toString(), LiDas.class)
                    .setParameter("empresa", 1)
                    .setParameter("radical", prestadorVO.getCnpj().substring(0, 8) + "%")
                    .setParameter("competencia", Integer.valueOf(referenciaFormatter.print(competencia)))
                    .setMaxResults(1)
                    .getSingleResult();

            if (liDas != null) {
                // Builds a label such as "de 1/2024 à 2/2024", with months left unpadded.
                liDas.setPeriodoConsiderado("de " + liDas.getMesDas() + "/" + liDas.getAnoDas() + " à " + competencia.getMonthOfYear() + "/" + competencia.getYear());
            }

            return liDas;
        }catch (NoResultException e){
            return null;
        }
    }

    @SuppressWarnings("unused")
    private List<RBT12VO> gerarRBT12(PrestadorVO prestadorVO, LiDas liDas, LocalDate competencia) {

        List<RBT12VO> rbt12 = new ArrayList<RBT12VO>();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/yyyy");

        // Walks back from the competence month for twelve months, so the list runs from newest to
        // oldest.
        for (int i = 0; i < 12; i++) {

            LocalDate referencia = competencia.minusMonths(i);
            RBT12VO vo = new RBT12VO();
            vo.setAno(referencia.getYear());
            vo.setMes(referencia.getMonthOfYear());

            // The declaration's own month takes its matrix total. Every other month is looked up
            // in the declaration's gross-revenue rows.
            if (liDas.getAnoDas().equals(vo.getAno()) && liDas.getMesDas().equals(vo.getMes())) {
                vo.setReceita(BigDecimal.valueOf(liDas.getTotalmatrizDas().doubleValue()));
            } else {

                // Builds the yyyyMM key, for example 2024 and 3 become "2024"+"03" = 202403.
                int periodo = Integer.parseInt(String.valueOf(vo.getAno()).concat(Formatacao.preencherComZeros(String.valueOf(vo.getMes()), 2)));
                Double receita = getReceitaBrutaMeses(liDas, periodo);

                // A JPQL sum over no rows returns null, so months missing from the declaration
                // fall back to billing computed by the system.
                if (receita == null) {
                    vo.setReceita(ejbApuracaoAliquotaSistemaBean.getFaturamentoMensal(prestadorVO, periodo));
                } else {
                    vo.setReceita(BigDecimal.valueOf(receita.doubleValue()));
                }

                liDas.setPeriodoConsiderado(formatter.print(referencia).concat(" a ").concat(formatter.print(competencia)));
            }

            rbt12.add(vo);
        }

        return rbt12;
    }
    
    /**
     * Splits the key into a four-digit year and the remaining month, so 202403 becomes 2024 and 3.
     * This needs a key of at least five digits whose year has four digits.
     */
    private Double getReceitaBrutaMeses(LiDas lidas, int referencia) {
        StringBuilder sb = new StringBuilder("select sum(rb.vrreceitaDrb)");
        sb.append(" from LiDasreceitabruta rb");
        sb.append(" where rb.id.codEmpDrb  = :empresa ");
        sb.append(" and rb.iddeclaracaoDrb = :idDec");
        sb.append(" and rb.iddeclaracaoseqDrb = :idDecSeq");
        sb.append(" and rb.anoDrb = :ano");
        sb.append(" and rb.mesDrb = :mes");

        String ref = String.valueOf(referencia);
        return (Double) em.createQuery(sb.toString())
                .setParameter("empresa", 1)
                .setParameter("idDec", lidas.getLiDasPK().getIddeclaracaoDas())
                .setParameter("idDecSeq", lidas.getLiDasPK().getIddeclaracaoseqDas())
                .setParameter("ano", Integer.parseInt(ref.substring(0, 4)))
                .setParameter("mes", Integer.parseInt(ref.substring(4)))
                .getSingleResult();
    }
    
}
