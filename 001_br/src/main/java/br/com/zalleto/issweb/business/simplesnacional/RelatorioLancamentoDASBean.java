/*
 * Builds a monthly summary of Simples Nacional invoice entries for one taxpayer. A native SQL
 * query groups the month's issued notes by their tax attributes and by the DAS activity chosen for
 * them. Each result row then becomes a RelatorioPgDasVO through converter, and a second JPQL
 * lookup adds the legal code of that activity. The only entry point is getResumoNotasEscrituradas,
 * which drives the other three methods in that order.
 */
package br.com.zalleto.issweb.business.simplesnacional;

import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.RelatorioPgDasVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

/**
 * The NOT_SUPPORTED attribute makes every method run with no transaction; a caller's transaction
 * is suspended, and these read-only queries run outside it.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class RelatorioLancamentoDASBean {
    /**
     * A container-injected persistence context on the ISS_Web unit, shared by both queries.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Returns raw Object[] rows whose column positions must match the indexes read in converter.
     * The company code is fixed to 1, and module, registration, year and month come from the
     * arguments.
     */
    private List<Object[]> getLancamentos(ContribuinteVO contribuinteVO, int ano, int mes) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(" N.COD_MOD_NFS, N.CADASTRO_NFS, ME.ANO_MEC, ME.MES_MEC, N.IMPOSTORETIDO_NFS,");
        // Joins the incidence city code, city name and state into one text column, such as code,
        // name and state separated by dashes.
        sql.append(" N.CD_MUNICIPIOINCIDENCIAISS_NFS || ' - ' || MU.MUNICIPIO || '-' || MU.UF AS MUNICIPIO_INCIDENCIA,");
        sql.append(" N.EXIGIBILIDADEISS_NFS, CD_MUNICIPIOINCIDENCIAISS_NFS,");
        sql.append(" N.VALORCOFINS_NFS, N.VALORCSLL_NFS, N.VALORINSS_NFS, N.VALORIRRF_NFS, N.VALORPIS_NFS,");
        sql.append(" sum(I.VRMOVIMENTO) as VRMOVIMENTO,");
        // Prorates the note's ISS over its item groups by movement share. A note with ISS 50 and
        // item total 1000 gives a group of 400 the value 50 * 400 / 1000 = 20. NULLIF turns a zero
        // total into null, and coalesce makes that 0. Export and retained notes contribute 0.
        sql.append(" sum(case");
        sql.append("        when (N.EXIGIBILIDADEISS_NFS = 'Exportaç\u00e3o') then 0");
        sql.append("        when (N.IMPOSTORETIDO_NFS = 'S') then 0");
        sql.append("        when (N.IMPOSTORETIDO_NFS = 'N') then coalesce(N.VALORISS_NFS * I.VRMOVIMENTO / NULLIF((select sum(X.VALOR_NFI - X.DESCINCONDICIONAL_NFI - X.DEDUCAOBASE_NFI) from LI_NOTAFISCAL_ITENS X where X.COD_EMP_NFI = N.COD_EMP_NFS and X.COD_NFS_NFI = N.COD_NFS), 0), 0)");
        sql.append("        else 0");
        sql.append("    end) as VALORISS,");
        // Picks the DAS activity code by case, checked in order: export uses CODEXTERNO_ATD and
        // retained uses CODRETIDO_ATD. A non-retained note uses COD_ATD when its incidence city
        // equals the company's CIDADE_IBGE, and CODFORA_ATD otherwise.
        sql.append(" case");
        sql.append("        when (N.EXIGIBILIDADEISS_NFS = 'Exportaç\u00e3o') then ASI.CODEXTERNO_ATD");
        sql.append("        when (N.IMPOSTORETIDO_NFS = 'S') then ASI.CODRETIDO_ATD");
        sql.append("        when ((N.IMPOSTORETIDO_NFS = 'N') and (CD_MUNICIPIOINCIDENCIAISS_NFS = CIDADE_IBGE)) then ASI.COD_ATD");
        sql.append("        when ((N.IMPOSTORETIDO_NFS = 'N') and (CD_MUNICIPIOINCIDENCIAISS_NFS <> CIDADE_IBGE)) then ASI.CODFORA_ATD");
        sql.append("        else null");
        sql.append(" end as CODATIVSIMPLES,");
        // Follows the same four branches as CODATIVSIMPLES, so the description always belongs to
        // the code chosen above.
        sql.append(" case");
        sql.append("        when (N.EXIGIBILIDADEISS_NFS = 'Exportaç\u00e3o') then (SELECT ATIV.DESCRICAO_ATD FROM VA_ATIVIDADESDAS ATIV WHERE ASI.COD_EMP_ATD=ATIV.COD_EMP_ATD AND ASI.CODEXTERNO_ATD=ATIV.COD_ATD)");
        sql.append("        when (N.IMPOSTORETIDO_NFS = 'S') then (SELECT ATIV.DESCRICAO_ATD FROM VA_ATIVIDADESDAS ATIV WHERE ASI.COD_EMP_ATD=ATIV.COD_EMP_ATD AND ASI.CODRETIDO_ATD=ATIV.COD_ATD)");
        sql.append("        when ((N.IMPOSTORETIDO_NFS = 'N') and (CD_MUNICIPIOINCIDENCIAISS_NFS = CIDADE_IBGE)) then (SELECT ATIV.DESCRICAO_ATD FROM VA_ATIVIDADESDAS ATIV WHERE ASI.COD_EMP_ATD=ATIV.COD_EMP_ATD AND ASI.COD_ATD=ATIV.COD_ATD)");
        sql.append("        when ((N.IMPOSTORETIDO_NFS = 'N') and (CD_MUNICIPIOINCIDENCIAISS_NFS <> CIDADE_IBGE)) then (SELECT ATIV.DESCRICAO_ATD FROM VA_ATIVIDADESDAS ATIV WHERE ASI.COD_EMP_ATD=ATIV.COD_EMP_ATD AND ASI.CODFORA_ATD=ATIV.COD_ATD)");
        sql.append("        else null");
        sql.append(" end as DESCRATIVSIMPLES");
        sql.append(" FROM LI_NOTAFISCAL N");
        sql.append(" INNER JOIN GR_CAD_EMPRESA on COD_EMP = COD_EMP_NFS");
        sql.append(" INNER JOIN LI_MOVIMENTOECO ME on ME.COD_EMP_MEC = COD_EMP_NFS and ME.COD_MEC = N.COD_MEC_NFS");
        sql.append(" INNER JOIN MUNICIPIO MU ON (MU.CD_MUNICIPIO = N.CD_MUNICIPIOINCIDENCIAISS_NFS)");
        // Sums each note's items per activity pair, so one note can yield several rows, one for
        // each activity it uses.
        sql.append(" LEFT JOIN ( select COD_EMP_NFI, COD_NFS_NFI, COD_ATV_NFI, COD_ATD_NFI, sum(VALOR_NFI - DESCINCONDICIONAL_NFI - DEDUCAOBASE_NFI) as VRMOVIMENTO");
        sql.append("                from LI_NOTAFISCAL_ITENS");
        sql.append("                GROUP BY COD_EMP_NFI, COD_NFS_NFI, COD_ATV_NFI, COD_ATD_NFI) I on N.COD_EMP_NFS = I.COD_EMP_NFI and COD_NFS = I.COD_NFS_NFI");
        // Being an inner join on the item columns, this keeps only item groups whose activity
        // exists in LI_ATIVDESDO.
        sql.append(" INNER JOIN LI_ATIVDESDO AM on AM.COD_EMP_ATD = I.COD_EMP_NFI and AM.COD_ATV_ATD = I.COD_ATV_NFI and AM.COD_ATD = I.COD_ATD_NFI");
        // Matches a value record whose calculation type starts with '04' and whose exercise equals
        // the movement year. Its validity must be open-ended or cover that year. With no match, VA
        // and ASI stay null and the chosen code becomes null.
        sql.append(" LEFT JOIN LI_VALORATIVIDADE VA on VA.COD_EMP_VRA = AM.COD_EMP_ATD and VA.COD_ATV_VRA = AM.COD_ATV_ATD ");
        sql.append("    AND VA.COD_ATD_VRA = AM.COD_ATD and (VA.VIGENCIA_FINAL_VRA is null or (ME.ANO_MEC >= EXTRACT(YEAR FROM VA.VIGENCIA_INICIAL_VRA) ");
        sql.append("    AND ME.ANO_MEC <= EXTRACT(YEAR FROM VA.VIGENCIA_FINAL_VRA))) ");
        sql.append("    AND SUBSTRING(VA.TIPCALC_VRA FROM 1 FOR 2) = '04'");
        sql.append("    AND VA.EXERCICIO_VRA = ME.ANO_MEC");
        sql.append(" LEFT JOIN VA_ATIVIDADESDAS ASI on ASI.COD_EMP_ATD = VA.COD_EMP_VRA and ASI.COD_ATD = VA.COD_ATDSIMPLES_VRA");
        // Limits the query to notes of types A, C or P with status N, flagged as Simples optants,
        // in the given year and month.
        sql.append(" WHERE N.COD_EMP_NFS = :EMPRESA");
        sql.append(" AND N.COD_MOD_NFS = :MODULO");
        sql.append(" AND N.CADASTRO_NFS = :CADASTRO");
        sql.append(" AND N.TIPONOTA_NFS in ('A', 'C', 'P')");
        sql.append(" AND N.STATUS_NFS = 'N'");
        sql.append(" AND N.OPTANTESIMPLES_NFS = 'S'");
        sql.append(" AND ME.ANO_MEC = :ANO");
        sql.append(" AND ME.MES_MEC = :MES");
        // Notes that share all these attributes and the same Simples activity fold into one row
        // with summed movement and ISS.
        sql.append(" GROUP BY N.COD_EMP_NFS, N.COD_MOD_NFS, N.CADASTRO_NFS,  N.IMPOSTORETIDO_NFS, N.CD_MUNICIPIOINCIDENCIAISS_NFS,");
        sql.append("        N.EXIGIBILIDADEISS_NFS, N.VALORCOFINS_NFS, N.VALORCSLL_NFS, N.VALORINSS_NFS, N.VALORIRRF_NFS, N.VALORPIS_NFS,");
        sql.append("        ME.ANO_MEC, ME.MES_MEC,");
        sql.append("        MU.MUNICIPIO, MU.UF,");
        sql.append("        CIDADE_IBGE,");
        sql.append("        ASI.COD_ATD, ASI.CODFORA_ATD, ASI.CODRETIDO_ATD, ASI.CODEXTERNO_ATD, ASI.COD_EMP_ATD");
        sql.append(" ORDER BY CODATIVSIMPLES;");
        // getResultList returns an empty list, not null, when nothing matches.
        return em.createNativeQuery(sql.toString())
                .setParameter("EMPRESA", 1)
                .setParameter("MODULO", contribuinteVO.getModulo().getId())
                .setParameter("CADASTRO", contribuinteVO.getCadastro())
                .setParameter("ANO", ano)
                .setParameter("MES", mes)
                .getResultList();
    }

    /**
     * Looks up the legal code for a DAS activity under company 1. It returns null when no row
     * exists, and NoResultException is caught for that. More than one row would raise JPA's
     * NonUniqueResultException instead.
     */
    private Integer getCodigoLeiAtividadeSimples(Integer codigoAtividadeDas) {
        try {
            return em.createQuery("select a.codleiAtd from VaAtividadesdas a where a.vaAtividadesdasPK.codEmpAtd = :empresa and a.vaAtividadesdasPK.codAtd = :atividade", Integer.class)
                    .setParameter("empresa", 1)
                    .setParameter("atividade", codigoAtividadeDas)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when the month has no entries, so callers must check for
     * null.
     */
    public List<RelatorioPgDasVO> getResumoNotasEscrituradas(ContribuinteVO contribuinteVO, int ano, int mes) {
        List<Object[]> resultSql = getLancamentos(contribuinteVO, ano, mes)  ;
        if (resultSql == null || resultSql.isEmpty()) {
            return null;
        }

        List<RelatorioPgDasVO> relatorioPgDasVOList = new ArrayList<RelatorioPgDasVO>(resultSql.size());
        for (int i = 0; i < resultSql.size(); i++) {
            RelatorioPgDasVO relatorioPgDasVO = converter(resultSql.get(i));
            // Runs one extra query for each row; the code is stored as text, or null when the
            // lookup finds nothing.
            Integer codigoLeiAtividadeSimples = getCodigoLeiAtividadeSimples(relatorioPgDasVO.getCodigoAtividadeDas());
            relatorioPgDasVO.setCodigoLeiAtividadeSimplesNacional(codigoLeiAtividadeSimples != null ? codigoLeiAtividadeSimples.toString() : null);
            relatorioPgDasVOList.add(relatorioPgDasVO);
        }

        return relatorioPgDasVOList;
    }

    /**
     * Maps one query row by position. Indexes 0 to 14 are read with toString, so they must be
     * non-null or a NullPointerException follows. Only 15 and 16, the activity code and
     * description, may be null.
     */
    private RelatorioPgDasVO converter(Object[] relatorioRs) {
        RelatorioPgDasVO relatorioPgDasVO = new RelatorioPgDasVO();
        relatorioPgDasVO.setCodModNfs(Integer.valueOf(relatorioRs[0].toString()));
        relatorioPgDasVO.setCadastroNfs(relatorioRs[1].toString());
        // Index 2 holds ANO_MEC, the year, and it is stored through setAnoMes.
        relatorioPgDasVO.setAnoMes(Integer.valueOf(relatorioRs[2].toString()));
        relatorioPgDasVO.setMesMec(Integer.valueOf(relatorioRs[3].toString()));
        relatorioPgDasVO.setImpostoretidoNfs(relatorioRs[4].toString());
        relatorioPgDasVO.setMunicipioIncidencia(relatorioRs[5].toString());
        relatorioPgDasVO.setExigibilidade(relatorioRs[6].toString());
        relatorioPgDasVO.setCdMunicipioincidenciaiss(Integer.valueOf(relatorioRs[7].toString()));
        // BigDecimal is built from the driver value's text, so the database decimal digits carry
        // over unchanged into the VO.
        relatorioPgDasVO.setValorcofins(new BigDecimal(relatorioRs[8].toString()));
        relatorioPgDasVO.setValorcsll(new BigDecimal(relatorioRs[9].toString()));
        relatorioPgDasVO.setValorinss(new BigDecimal(relatorioRs[10].toString()));
        relatorioPgDasVO.setValorirrf(new BigDecimal(relatorioRs[11].toString()));
        relatorioPgDasVO.setValorpis(new BigDecimal(relatorioRs[12].toString()));
        relatorioPgDasVO.setVrMovimento(new BigDecimal(relatorioRs[13].toString()));
        relatorioPgDasVO.setValoriss(new BigDecimal(relatorioRs[14].toString()));
        relatorioPgDasVO.setCodigoAtividadeDas(relatorioRs[15] != null ? Integer.valueOf(relatorioRs[15].toString()) : null);
        relatorioPgDasVO.setDescricaoAtividadeSimples(relatorioRs[16] != null ? relatorioRs[16].toString() : null);
        return relatorioPgDasVO;
    }
}
