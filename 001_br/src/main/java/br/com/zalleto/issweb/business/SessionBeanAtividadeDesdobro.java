/*
 * Read-only JPQL lookups for activity breakdowns (LiAtivdesdo), their yearly rate rows
 * (LiValoratividade) and the NBS data linked to them, run through the injected EntityManager. Most
 * queries share the same core filters: empresa 1, a tipcalcVra starting with '04', a
 * tipoatividadeAtv starting with '01', a fiscal year, and a validity window for the competence
 * date. The paged listing and its count both go through one private query builder, so their
 * filters always match. The NBS lookups narrow step by step: from a breakdown to its NBS services,
 * then to operation indicators for one NBS, then to tax classifications for one indicator.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCadativ;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.LiCadativ;
import br.com.zalleto.issweb.persistence.LiClassTrib;
import br.com.zalleto.issweb.persistence.LiIndOp;
import br.com.zalleto.issweb.persistence.LiServicoNbs;
import br.com.zalleto.issweb.persistence.LiValoratividade;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.consulta.FiltroEnum;
import br.com.zalleto.issweb.vo.consulta.FiltrosConsulta;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Every method here only reads, and NOT_SUPPORTED runs them outside any transaction the caller may
 * have open.
 */
@Stateless
@LocalBean
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanAtividadeDesdobro {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Método que recupera a atividade/ desdobro de um contribuinte/ mobiliario.
     * A data de inicio e fim da atividade do cadastro mobiliario (liCadativ)
     * só é verificada quando o filtro pede a verificação de vigência.
     *
     * @param filtroDesdobroVO Filtro com módulo, cadastro, CNAE e competência
     * @return Lista LiAtivdesdo
     */
    public List<LiAtivdesdo> getAtividadeDesdobro(FiltroDesdobroVO filtroDesdobroVO) {
        
        Query q;
        
        StringBuilder sb = new StringBuilder("select new ").append(LiAtivdesdo.class.getName());
        // A constructor expression turns each row into a new LiAtivdesdo, so the argument order
        // must match a LiAtivdesdo constructor. For modules other than MOBILIARIO, the two date
        // slots are filled with empty string literals, which keeps the same count of arguments.
        sb.append("(")
                .append("d.liAtivdesdoPK.codAtvAtd, d.liAtivdesdoPK.codAtd, d.abrevativAtd, d.descativAtd, ")
                .append("d.codleiAtd, d.permitededucaoAtd, d.maximaDeducaoAtd, d.permitedescontocondAtd, d.permitedescontoincondAtd, ")
                .append("d.maximIncentivoAtd, d.issqnlocaldevidoAtd, d.permiteincentivoAtd, d.ehconstrucaocivilAtd, ")
                .append("d.vetadaAtd, d.cobrarTaxaTurismoAtd, d.permitededucaototalAtd, d.maximoDescIncondicionalAtd, ")
                .append("d.maximoDescCondicionalAtd, va.valorVra, va.codAtdsimplesVra")
                .append(Modulo.MOBILIARIO.equals(filtroDesdobroVO.getModulo()) ? ", ca.datainicioCtv, ca.datafimCtv" : ", '', ''")
                .append(")");
        // The root entity depends on the module: LiCadativ for MOBILIARIO and GrCadativ otherwise.
        // Both are aliased ca, so each must expose a liAtivdesdo association for the joins below.
        sb.append(" from ").append(Modulo.MOBILIARIO.equals(filtroDesdobroVO.getModulo()) ? LiCadativ.class.getSimpleName() : GrCadativ.class.getSimpleName()).append(" ca");
        sb.append(" inner join ca.liAtivdesdo d");
        sb.append(" inner join d.liAtividade at");
        sb.append(" left join d.liValoratividadeList va");
        
        // Each branch opens the where clause with empresa and cadastro on the primary key of its
        // own root entity. Every fragment added after the switch starts with " and" and relies on
        // this.
        switch (filtroDesdobroVO.getModulo()) {
            case MOBILIARIO:
                sb.append(" where ca.liCadativPK.codEmpCtv = :empresa");
                sb.append("   and ca.liCadativPK.codMblCtv = :cadastro");
                
                // The validity check is opt-in. A null start or end date counts as open, and a row
                // that starts or ends today still qualifies because the bounds are inclusive.
                if (filtroDesdobroVO.isVerificarVigencia()) {
                    sb.append(" and (ca.datainicioCtv is null or ca.datainicioCtv <= current_date)");
                    sb.append(" and (ca.datafimCtv is null or ca.datafimCtv >= current_date)");
                }
                
                // The CNAE restriction applies only when the global constant enables it and a CNAE
                // code is given. The exists subquery matches empresa, activity and breakdown of
                // the registration row against a LiCnaeAtivdesdo row for that CNAE. The same test
                // guards binding :codCnae below, so the query and its parameters stay in step.
                if(Constantes.FILTRAR_ATIVDESDO_POR_CNAE && !Utils.isNullOrEmpty(filtroDesdobroVO.getCodigoCnae())) {
                    sb.append(" and exists (select 1 from LiCnaeAtivdesdo cad where ca.liCadativPK.codEmpCtv = cad.liCnaeAtivdesdoPK.codEmpCat");
                    sb.append(" and ca.liCadativPK.codAtvCtv = cad.liCnaeAtivdesdoPK.codAtvCat");
                    sb.append(" and ca.liCadativPK.codAtdCtv = cad.liCnaeAtivdesdoPK.codAtdCat");
                    sb.append(" and cad.liCnaeAtivdesdoPK.codCnaCat = :codCnae)");
                }                
                
                break;
            case CONTRIBUINTE:
                sb.append(" where ca.grCadativPK.codEmpCac = :empresa");
                sb.append(" and ca.grCadativPK.codCntCac = :cadastro");
                
                // This is the same CNAE restriction on the grCadativPK columns. This branch has no
                // vigência check.
                if(Constantes.FILTRAR_ATIVDESDO_POR_CNAE && !Utils.isNullOrEmpty(filtroDesdobroVO.getCodigoCnae())) {
                    sb.append(" and exists (select 1 from LiCnaeAtivdesdo cad where ca.grCadativPK.codEmpCac = cad.liCnaeAtivdesdoPK.codEmpCat");
                    sb.append(" and ca.grCadativPK.codAtvCac = cad.liCnaeAtivdesdoPK.codAtvCat");
                    sb.append(" and ca.grCadativPK.codAtdCac = cad.liCnaeAtivdesdoPK.codAtdCat");
                    sb.append(" and cad.liCnaeAtivdesdoPK.codCnaCat = :codCnae)");
                }                
                
                break;
        }
        
        // Rate rows must have a tipcalcVra starting with '04' and the activity a tipoatividadeAtv
        // starting with '01'. Every lookup in this class that filters on these columns uses the
        // same prefixes.
        sb.append(" and va.tipcalcVra like '04%'");
        sb.append(" and at.tipoatividadeAtv like '01%'");        
        // The fiscal year filter is added only when exercicioCompetencia is neither null nor zero.
        // The identical test guards binding :anoCurrente below.
        if (!Utils.isNullOrZero(filtroDesdobroVO.getExercicioCompetencia())) {
            sb.append(" and va.liValoratividadePK.exercicioVra = :anoCurrente");
        }
        // A rate applies if the competence date lies between both bounds, or on or after the start
        // when the end is null, or when both bounds are null. A row with only the end date set
        // matches none of the three branches and is dropped.
        sb.append(" and (");
        sb.append("      (:competenciaNota between va.vigenciaInicialVra and va.vigenciaFinalVra)");
        sb.append("      or ");
        sb.append("      (va.vigenciaInicialVra <= :competenciaNota and va.vigenciaFinalVra is null)");
        sb.append("      or ");
        sb.append("      (va.vigenciaInicialVra is null and va.vigenciaFinalVra is null)");
        sb.append("     )");
                
        sb.append(" order by d.codleiAtd");

        q = em.createQuery(sb.toString());
        // empresa is always bound to 1, whatever the filter holds.
        q.setParameter("empresa", Integer.valueOf(1));
        q.setParameter("cadastro", filtroDesdobroVO.getCadastro());
        if(Constantes.FILTRAR_ATIVDESDO_POR_CNAE && !Utils.isNullOrEmpty(filtroDesdobroVO.getCodigoCnae())) {
            q.setParameter("codCnae", filtroDesdobroVO.getCodigoCnae());
        }
        if (!Utils.isNullOrZero(filtroDesdobroVO.getExercicioCompetencia())) {
            q.setParameter("anoCurrente", filtroDesdobroVO.getExercicioCompetencia());
        }
        // This parameter is always bound because the validity clause is always present. If the
        // date is null, the first two branches evaluate to unknown, leaving only rows with both
        // bounds null.
        q.setParameter("competenciaNota", filtroDesdobroVO.getDataCompetencia());

        return q.getResultList();
    }
    
    /**
     * Returns the rate value of one breakdown for the current calendar year, using the same prefix
     * filters. getSingleResult throws NoResultException when nothing matches and
     * NonUniqueResultException when several rate rows match that year.
     */
    public Double getValorAliquotaAtividadeDesdobro(LiAtivdesdoPK ativDesdoPK) {        
        StringBuilder sb;        
        Query q;
        
        sb = new StringBuilder("select va.valorVra from LiAtivdesdo ad");
        sb.append(" inner join ad.liAtividade at");
        sb.append(" inner join ad.liValoratividadeList va");        
        sb.append(" where ad.liAtivdesdoPK.codEmpAtd = :empresa");
        sb.append(" and ad.liAtivdesdoPK.codAtvAtd = :atividade");
        sb.append(" and ad.liAtivdesdoPK.codAtd = :desdobro");
        sb.append(" and va.tipcalcVra like '04%'");
        sb.append(" and at.tipoatividadeAtv like '01%'");
        sb.append(" and va.liValoratividadePK.exercicioVra = :anoCurrente");
        
        q = em.createQuery(sb.toString(), Double.class);
        q.setParameter("empresa", ativDesdoPK.getCodEmpAtd());
        q.setParameter("atividade", ativDesdoPK.getCodAtvAtd());
        q.setParameter("desdobro", ativDesdoPK.getCodAtd());
        // The year comes from the server clock in the default time zone.
        q.setParameter("anoCurrente", Integer.valueOf(new GregorianCalendar().get(Calendar.YEAR)));
        
        return  (Double) q.getSingleResult();
    }    
    
    /**
     * This uses the same filters as the value lookup, but builds a whole LiAtivdesdo from 20
     * columns plus two empty strings. That gives the same shape getAtividadeDesdobro yields for
     * non-MOBILIARIO modules. Unlike that method, empresa comes from the key argument rather than
     * the fixed value 1.
     */
    public LiAtivdesdo getAliquotaAtividadeDesdobro(LiAtivdesdoPK ativDesdoPK) {
        String query = "select new LiAtivdesdo("
                + "d.liAtivdesdoPK.codAtvAtd, d.liAtivdesdoPK.codAtd, d.abrevativAtd, d.descativAtd, "
                + "d.codleiAtd, d.permitededucaoAtd, d.maximaDeducaoAtd, d.permitedescontocondAtd, d.permitedescontoincondAtd, "
                + "d.maximIncentivoAtd, d.issqnlocaldevidoAtd, d.permiteincentivoAtd, d.ehconstrucaocivilAtd, "
                + "d.vetadaAtd, d.cobrarTaxaTurismoAtd, d.permitededucaototalAtd, d.maximoDescIncondicionalAtd, "
                + "d.maximoDescCondicionalAtd, va.valorVra, va.codAtdsimplesVra, '', ''"
                + ") from LiAtivdesdo d inner join d.liAtividade at inner join d.liValoratividadeList va where d.liAtivdesdoPK.codEmpAtd = :empresa   and d.liAtivdesdoPK.codAtvAtd = :atividade      and d.liAtivdesdoPK.codAtd = :desdobro               and va.tipcalcVra like '04%'         and at.tipoatividadeAtv like '01%' and va.liValoratividadePK.exercicioVra = :anoCurrente";
        return em.createQuery(query, LiAtivdesdo.class)
                .setParameter("empresa", ativDesdoPK.getCodEmpAtd())
                .setParameter("atividade", ativDesdoPK.getCodAtvAtd())
                .setParameter("desdobro", ativDesdoPK.getCodAtd())
                .setParameter("anoCurrente", Integer.valueOf(new GregorianCalendar().get(Calendar.YEAR)))
                .getSingleResult();
    }
    

    /**
     * For paging, firstResult and maxResults are applied only when positive, so zero in either
     * leaves that bound unset.
     */
    public List<LiValoratividade> getAtividadeDesdobro(FiltrosConsulta filtrosConsulta, boolean buscarCnae) {
        Query q = this.getQueryDesdobro(Boolean.FALSE, filtrosConsulta, buscarCnae);

        if (filtrosConsulta.getFirstResult() > 0) {
            q = q.setFirstResult(filtrosConsulta.getFirstResult());
        }

        if (filtrosConsulta.getMaxResults() > 0) {
            q = q.setMaxResults(filtrosConsulta.getMaxResults());
        }

        return q.getResultList();
    }

    /**
     * Runs the listing's filters as a count. A Long result is converted through its string form,
     * and any other result type is cast to int directly.
     */
    public int getAtividadeDesdobroCount(FiltrosConsulta filtrosConsulta, boolean buscarCnae) {
        Query q = this.getQueryDesdobro(Boolean.TRUE, filtrosConsulta, buscarCnae);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (int) res;
    }

    /**
     * isContar switches between the constructor projection with ordering and a bare count without
     * ordering. The where clause and its bindings are shared, so the count covers the same rows as
     * the listing.
     */
    private Query getQueryDesdobro(boolean isContar, FiltrosConsulta filtrosConsulta, boolean buscarCnae) {
        Query q;
        StringBuilder sb = new StringBuilder("select");
        if (!isContar) {
            sb.append(" new ").append(LiValoratividade.class.getName());
            sb.append("(")
                    .append("d.liAtivdesdoPK.codAtvAtd, d.liAtivdesdoPK.codAtd, d.abrevativAtd, d.descativAtd, ")
                    .append("d.codleiAtd, d.permitededucaoAtd, d.maximaDeducaoAtd, d.permitedescontocondAtd, d.permitedescontoincondAtd, ")
                    .append("d.maximIncentivoAtd, d.issqnlocaldevidoAtd, d.permiteincentivoAtd, d.ehconstrucaocivilAtd, ")
                    .append("d.vetadaAtd, d.cobrarTaxaTurismoAtd, d.permitededucaototalAtd, d.maximoDescIncondicionalAtd, ")
                    .append("d.maximoDescCondicionalAtd, va.valorVra, va.codAtdsimplesVra, ")
                    .append(buscarCnae ? "c.liCnaePK.codCna, c.descricaoCna" : "'', ''")
                    .append(")");
        } else {
            // Counts rate rows by their sequence key column.
            sb.append(" count(va.liValoratividadePK.codSeqVra)");
        }
        sb.append(" from LiValoratividade va");
        sb.append(" inner join va.liAtivdesdo d");
        sb.append(" inner join d.liAtividade at");
        // With buscarCnae each breakdown is listed once per CNAE linked to it in LiCnaeAtivdesdo.
        if (buscarCnae) {
            sb.append(", LiCnaeAtivdesdo ca inner join ca.liCnae c");
        }
        sb.append(" where va.liValoratividadePK.codEmpVra = :empresa");
        // The link to LiCnaeAtivdesdo is a join written in the where clause over the three
        // breakdown key columns.
        if (buscarCnae) {
            sb.append(" and ca.liCnaeAtivdesdoPK.codEmpCat = d.liAtivdesdoPK.codEmpAtd and ca.liCnaeAtivdesdoPK.codAtvCat = d.liAtivdesdoPK.codAtvAtd and ca.liCnaeAtivdesdoPK.codAtdCat = d.liAtivdesdoPK.codAtd");
        }
        sb.append(" and va.tipcalcVra like '04%'");
        sb.append(" and at.tipoatividadeAtv like '01%'");
        sb.append(" and va.liValoratividadePK.exercicioVra = :exercicio");

        // Only breakdowns whose codleiAtd is exactly six characters long are listed.
        sb.append(" and char_length(d.codleiAtd) = 6");

        // Each optional clause is added only when its key is in the filter map. Its binding below
        // uses the same containsKey test, so every named parameter is bound exactly when it
        // appears.
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.ATIVIDADE_COD_ATV)) {
            sb.append(" and va.liValoratividadePK.codAtvVra = :codAtv");
        }

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.ATIVIDADE_COD_ATD)) {
            sb.append(" and va.liValoratividadePK.codAtdVra = :codAtd");
        }

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.ATIVIDADE_DESCRICAO)) {
            sb.append(" and upper(d.abrevativAtd) like :abrevativAtd ");
        }

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.ATIVIDADE_CODIGOLEI)) {
            sb.append(" and d.codleiAtd in (:codLei)");
        }

        // Both CNAE filters use alias c, which exists only when buscarCnae is true, so callers
        // must pass true whenever they set these keys.
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.CODIGO_CNAE)) {
            sb.append(" and c.liCnaePK.codCna like :codCna");
        }

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.DESCRICAO_CNAE)) {
            sb.append(" and upper(c.descricaoCna) like :descricaoCna");
        }

        sb.append(" and (");
        sb.append("      (:competenciaNota between va.vigenciaInicialVra and va.vigenciaFinalVra)");
        sb.append("      or ");
        sb.append("      (va.vigenciaInicialVra <= :competenciaNota and va.vigenciaFinalVra is null)");
        sb.append("      or ");
        sb.append("      (va.vigenciaInicialVra is null and va.vigenciaFinalVra is null)");
        sb.append("     )");
        
        if (!isContar) {
            sb.append(" order by d.codleiAtd");
        }

        q = em.createQuery(sb.toString());
        q.setParameter("empresa", Integer.valueOf(1));
        // Year and competence date are read from the map and cast. An absent key binds null, and a
        // null year matches no row.
        q.setParameter("exercicio", (Integer) filtrosConsulta.getFiltrosMap().get(FiltroEnum.ATIVIDADE_EXERCICIO));
        q.setParameter("competenciaNota", (Date) filtrosConsulta.getFiltrosMap().get(FiltroEnum.NOTA_COMPETENCIA));

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.ATIVIDADE_COD_ATV)) {
            // Codes are left-padded with '0' to the column width: activity code 123 becomes 000123
            // (six characters), and breakdown 45 becomes 0000045 (seven characters).
            q.setParameter("codAtv", Formatacao.lpad(filtrosConsulta.getFiltrosMap().get(FiltroEnum.ATIVIDADE_COD_ATV).toString(), "0", 6));
        }

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.ATIVIDADE_COD_ATD)) {
            q.setParameter("codAtd", Formatacao.lpad(filtrosConsulta.getFiltrosMap().get(FiltroEnum.ATIVIDADE_COD_ATD).toString(), "0", 7));
        }

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.ATIVIDADE_DESCRICAO)) {
            // The description is cut to its first 25 characters, upper-cased and wrapped in % for
            // a contains match. A 30-character text keeps only characters 0 to 24.
            if (filtrosConsulta.getFiltrosMap().get(FiltroEnum.ATIVIDADE_DESCRICAO).toString().length() > 25) {
                q.setParameter("abrevativAtd", "%".concat(filtrosConsulta.getFiltrosMap().get(FiltroEnum.ATIVIDADE_DESCRICAO).toString().substring(0, 25).toUpperCase()).concat("%"));
            } else {
                q.setParameter("abrevativAtd", "%".concat(filtrosConsulta.getFiltrosMap().get(FiltroEnum.ATIVIDADE_DESCRICAO).toString().toUpperCase()).concat("%"));
            }
        }

        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.ATIVIDADE_CODIGOLEI)) {
            // The value is bound as it is, because it feeds an IN list.
            q.setParameter("codLei", filtrosConsulta.getFiltrosMap().get(FiltroEnum.ATIVIDADE_CODIGOLEI));
        }
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.CODIGO_CNAE)) {
            // The CNAE code is wrapped in % but not upper-cased. The description below is
            // upper-cased to match upper(c.descricaoCna).
            q.setParameter("codCna", "%".concat(filtrosConsulta.getFiltrosMap().get(FiltroEnum.CODIGO_CNAE).toString()).concat("%"));
        }
        if (filtrosConsulta.getFiltrosMap().containsKey(FiltroEnum.DESCRICAO_CNAE)) {
            q.setParameter("descricaoCna", "%".concat(filtrosConsulta.getFiltrosMap().get(FiltroEnum.DESCRICAO_CNAE).toString().toUpperCase()).concat("%"));
        }

        return q;
    }

    /**
     * Converts the XML date and delegates. Unlike the Date overload, this one cannot take a null
     * date, since calling toGregorianCalendar on null throws.
     */
    public List<LiAtivdesdo> getAtividadesDesdobroPorCodigoLei(XMLGregorianCalendar dataEmissaoRps, final String codleiAtd) {
        return getAtividadesDesdobroPorCodigoLei(dataEmissaoRps.toGregorianCalendar().getTime(), codleiAtd);
    }

    /**
     * A null date falls back to the current time, so the current year is used. This lookup has no
     * activity type filter and no validity window, only year, the '04' prefix and the law code.
     */
    public List<LiAtivdesdo> getAtividadesDesdobroPorCodigoLei(Date dataEmissaoRps, final String codleiAtd) {
        Calendar dtEmissao = Calendar.getInstance();
        if (dataEmissaoRps != null) {
            dtEmissao.setTime(dataEmissaoRps);
        }

        StringBuilder sb = new StringBuilder("select v.liAtivdesdo from LiValoratividade v");
        sb.append(" where v.liValoratividadePK.codEmpVra = :codEmp");
        sb.append(" and v.liValoratividadePK.exercicioVra = :exercicio");
        sb.append(" and v.tipcalcVra like '04%'");
        sb.append(" and v.liAtivdesdo.codleiAtd = :pCodleiAtd");

        return em.createQuery(sb.toString(), LiAtivdesdo.class)
                .setParameter("codEmp", Integer.valueOf(1))
                .setParameter("exercicio", Integer.valueOf(dtEmissao.get(Calendar.YEAR)))
                .setParameter("pCodleiAtd", codleiAtd)
                .getResultList();
    }

    /**
     * getSingleResult throws NoResultException when no NBS has this code.
     */
    public LiServicoNbs recuperarNBS(String codigo) {
        String q = "from LiServicoNbs where codSnb = :codigo";
        return em.createQuery(q, LiServicoNbs.class)
                .setParameter("codigo", codigo)
                .getSingleResult();
    }

    /**
     * Returns the distinct NBS services linked to one breakdown, with empresa fixed at 1 in the
     * query text.
     */
    public List<LiServicoNbs> recuperarNBSPorAtividadeDesdobro(String codAtv, String codAtd) {
        String q = "select distinct nbs from LiAtivdesdoNbs anb inner join anb.liServicoNbs nbs"
                + " where anb.liAtivdesdoNbsPK.codEmpAnb = 1 and anb.codAtvAnb = :codAtv and anb.codAtdAnb = :codAtd";
        return em.createQuery(q, LiServicoNbs.class)
                .setParameter("codAtv", codAtv)
                .setParameter("codAtd", codAtd)
                .getResultList();
    }

    /**
     * Returns the distinct operation indicators linked to one breakdown and one NBS code.
     */
    public List<LiIndOp> recuperarIndicadorOperacao(String codAtv, String codAtd, String nbs) {
        String q = "select distinct idp from LiAtivdesdoNbs anb inner join anb.liIndOp idp"
                + " where anb.liAtivdesdoNbsPK.codEmpAnb = 1 and anb.codAtvAnb = :codAtv and anb.codAtdAnb = :codAtd"
                + " and anb.codSnbAnb = :nbs";
        return em.createQuery(q, LiIndOp.class)
                .setParameter("codAtv", codAtv)
                .setParameter("codAtd", codAtd)
                .setParameter("nbs", nbs)
                .getResultList();
    }

    /**
     * Returns the distinct tax classifications for a breakdown, NBS and indicator. The indicator
     * is passed as a reference from getReference, so it is compared by identity without loading
     * it.
     */
    public List<LiClassTrib> recuperarClassificacaoTributaria(String codAtv, String codAtd, String nbs, String indicadorOperacao) {
        String q = "select distinct ctb from LiAtivdesdoNbs anb inner join anb.liClassTrib ctb"
                + " where anb.liAtivdesdoNbsPK.codEmpAnb = 1 and anb.codAtvAnb = :codAtv and anb.codAtdAnb = :codAtd "
                + " and anb.codSnbAnb = :nbs and anb.liIndOp = :indOp";
        return em.createQuery(q, LiClassTrib.class)
                .setParameter("codAtv", codAtv)
                .setParameter("codAtd", codAtd)
                .setParameter("nbs", nbs)
                .setParameter("indOp", em.getReference(LiIndOp.class, indicadorOperacao))
                .getResultList();
    }

    /**
     * find returns null when no row has this key.
     */
    public LiIndOp recuperarIndicadorOperacao(String codIdp) {
        return em.find(LiIndOp.class, codIdp);
    }

    public LiClassTrib recuperarClassificacaoTributaria(String codCtb) {
        return em.find(LiClassTrib.class, codCtb);
    }
}
