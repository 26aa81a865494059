/*
 * Stateless EJB that answers lookups about taxpayers (GrContribuintes), their mobiliário
 * registrations (LiMobil), the activities and CNAE codes linked to either, activity rates
 * (LiValoratividade) and per-registration settings (LiConfiguracadastro). Each method builds a
 * JPQL string, binds named parameters and runs it through the injected EntityManager; many fix the
 * company code at 1 rather than taking it from the caller. Most single-row lookups turn
 * NoResultException into null, while some also absorb NonUniqueResultException as null or true and
 * others rethrow it as a checked exception. Reads run under the class-level NOT_SUPPORTED
 * attribute; salvar and a few lookups declare REQUIRED instead. salvar draws a new key and the
 * next sequential number, resolves the city code through ejbCidades, then persists and flushes.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCadativ;
import br.com.zalleto.issweb.persistence.GrCadcnae;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.GrContribuintesPK;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.LiAtividade;
import br.com.zalleto.issweb.persistence.LiCadativ;
import br.com.zalleto.issweb.persistence.LiCadativPK;
import br.com.zalleto.issweb.persistence.LiCadcnae;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiMobilPK;
import br.com.zalleto.issweb.persistence.LiValoratividade;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.SituacaoMobiliario;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Calendar;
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
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The class-level NOT_SUPPORTED attribute applies to every method without its own annotation, so
 * those methods run with any caller transaction suspended. Only the methods annotated REQUIRED
 * join the caller's transaction or start one.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanContribuintes extends SessionBeanGenerico implements SessionBeanContribuintesLocal {

    /**
     * Container-managed persistence context for unit "ISS_Web". Every query in this class is
     * created on it, either directly or through getEntityManager, which returns this same
     * instance.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Used only by salvar, to turn the taxpayer's municipio into codCidCnt.
     */
    @EJB(name = "SessionBeanCidades")
    SessionBeanCidadesLocal ejbCidades;

    @Override
    public EntityManager getEntityManager() {
	return em;
    }

    /**
     * Loads the full configuration row of one registration. The composite key is company 1, the
     * module id from the VO and the VO's cadastro. A missing row gives null. More than one match
     * is not caught here, so the NonUniqueResultException reaches the caller.
     */
    @Override
    public LiConfiguracadastro queryLiConfiguraCadastroFindByContribuinte(ContribuinteVO contribuinteVO) {
	StringBuilder sb = new StringBuilder("select c from LiConfiguracadastro c");
	sb.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
	sb.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
	sb.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");

	Query q = em.createQuery(sb.toString(), LiConfiguracadastro.class);
	q.setParameter("codEmp", 1);
	q.setParameter("codMod", contribuinteVO.getModulo().getId());
	q.setParameter("cadastro", contribuinteVO.getCadastro());
	try {
	    return (LiConfiguracadastro) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Lists the LiCadativ rows of registration codMobil whose activity/desdobro has at least one
     * "04" rate row. The list can be narrowed to one exercise and to links valid today. Each
     * returned row's LiAtivdesdo then gets a rate filled in. Rows come back ordered by law code.
     */
    @Override
    public List<LiCadativ> queryLiCadativFindAtividades(Integer codEmp,
	    String codMobil, Integer anoCurrente, boolean verificarVigencia) {

	// One activity can have a rate row for each exercise, so without distinct the same LiCadativ
	// would appear once per matching rate row. LiAtividade is joined only through ad, which means
	// the activity must exist.
	StringBuilder queryString = new StringBuilder(
		"select distinct ca from LiCadativ ca, LiAtividade a, LiAtivdesdo ad, LiValoratividade va");

	queryString.append(" where ca.liCadativPK.codEmpCtv = ad.liAtivdesdoPK.codEmpAtd ");
	queryString.append(" and ca.liCadativPK.codAtvCtv = ad.liAtivdesdoPK.codAtvAtd");
	queryString.append(" and ca.liCadativPK.codAtdCtv = ad.liAtivdesdoPK.codAtd");
	queryString.append(" and ad.liAtivdesdoPK.codEmpAtd = a.liAtividadePK.codEmpAtv ");
	queryString.append(" and ad.liAtivdesdoPK.codAtvAtd = a.liAtividadePK.codAtv ");
	queryString.append(" and ca.liCadativPK.codEmpCtv = :codEmp");
	queryString.append(" and ca.liCadativPK.codMblCtv = :codMobil");
	queryString.append(" and va.liValoratividadePK.codEmpVra = ca.liCadativPK.codEmpCtv");
	queryString.append(" and va.liValoratividadePK.codAtvVra = ca.liCadativPK.codAtvCtv");
	queryString.append(" and va.liValoratividadePK.codAtdVra = ca.liCadativPK.codAtdCtv");
	// Only rate rows whose tipcalcVra starts with "04" count. Every LiValoratividade query in this
	// class applies this same prefix filter.
	queryString.append(" and va.tipcalcVra like '04%'");

	// A null or 0 year leaves out the exercise filter, so a "04" row from any year is enough. This
	// test must match the one at 108; otherwise the query would carry an unbound parameter or get
	// a parameter it does not declare.
	if (anoCurrente != null && anoCurrente != 0) {
	    queryString.append(" and va.liValoratividadePK.exercicioVra = :anoCurrente");
	}

	// A null start or end date counts as open-ended. For example, a row with no start date and an
	// end date of yesterday is dropped, and a row with both dates null is kept.
	if (verificarVigencia) {
	    queryString.append(" and (ca.datainicioCtv is null or ca.datainicioCtv <= current_date) ");
	    queryString.append(" and (ca.datafimCtv is null or ca.datafimCtv >= current_date) ");
	}

	queryString.append(" order by ad.codleiAtd");

	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codMobil", codMobil);

	if (anoCurrente != null && anoCurrente != 0) {
	    q.setParameter("anoCurrente", anoCurrente);
	}

	// The query is created untyped, so this assignment is unchecked. The provider returns the
	// distinct LiCadativ entities selected above.
	List<LiCadativ> lista = q.getResultList();

	// Runs one extra query per row. The rate comes from queryAliquotaFindByAtivDesdobro, which
	// takes the newest "04" exercise whatever anoCurrente was. A missing row or a null valorVra
	// becomes 0.0.
	if (lista != null && !lista.isEmpty()) {
	    for (LiCadativ liCadativ : lista) {
		LiValoratividade liValoratividade = this.queryAliquotaFindByAtivDesdobro(liCadativ.getLiAtivdesdo().getLiAtivdesdoPK().getCodEmpAtd(),
			liCadativ.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtvAtd(),
			liCadativ.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd());

		// The value is stored on the LiAtivdesdo reached from each returned LiCadativ, so callers
		// read the rate from there.
		liCadativ.getLiAtivdesdo().setValorVra(liValoratividade != null && liValoratividade.getValorVra() != null ? liValoratividade.getValorVra() : 0.0);
	    }
	}

	return lista;
    }

    /**
     * Returns the "04" rate row with the highest exercicioVra for this company, activity and
     * desdobro, or null when there is none. For example, rows for exercises N and N+1 return the
     * N+1 row.
     */
    @Override
    public LiValoratividade queryAliquotaFindByAtivDesdobro(int codEmp,
	    String codAtv, String codAtd) {

	StringBuilder sb = new StringBuilder("select a from LiValoratividade a");
	sb.append(" where a.liValoratividadePK.codEmpVra = :codEmp");
	sb.append(" and a.liValoratividadePK.codAtvVra = :codAtv");
	sb.append(" and a.liValoratividadePK.codAtdVra = :codAtd");
	sb.append(" and a.tipcalcVra like '04%'");
	sb.append(" order by a.liValoratividadePK.exercicioVra desc");

	Query q = em.createQuery(sb.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codAtv", codAtv);
	q.setParameter("codAtd", codAtd);
	// The limit of 1, together with the descending order, turns several exercises into a single
	// result. Without it, getSingleResult would throw NonUniqueResultException as soon as two
	// exercises exist.
	q.setMaxResults(1);

	try {
	    return (LiValoratividade) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Returns every "04" rate row for the activity/desdobro, newest exercise first. The list is
     * empty when none exist.
     */
    @Override
    public List<LiValoratividade> queryLiValoratividadeFindByAtividadeDesdobro(Integer codEmp,
	    String codAtividade, String codAtividadeDesdobro) {

	StringBuilder queryString = new StringBuilder(
		"select va from LiValoratividade va");

	queryString.append(" where va.liValoratividadePK.codEmpVra = :codEmp");
	queryString.append(" and va.liValoratividadePK.codAtvVra = :codAtv");
	queryString.append(" and va.liValoratividadePK.codAtdVra = :codAtd");
	queryString.append(" and va.tipcalcVra like '04%'");
	queryString.append(" order by va.liValoratividadePK.exercicioVra desc");
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codAtv", codAtividade);
	q.setParameter("codAtd", codAtividadeDesdobro);

	return q.getResultList();
    }

    /**
     * Reads only valorVra for one exact exercise. The Double is null when the column is null. Both
     * no row and duplicate rows are turned into the declared checked exception, so callers cannot
     * get a silent null for a missing row.
     */
    @Override
    public Double queryLiValoratividadeFindByAtividadeDesdobroAndExercicio(Integer codEmp,
	    String codAtividade, String codAtividadeDesdobro, Integer exercicio)
	    throws ZalletoException {

	try {
	    StringBuilder sb = new StringBuilder("select va.valorVra from LiValoratividade va");
	    sb.append(" where va.liValoratividadePK.codEmpVra = :codEmp");
	    sb.append(" and va.liValoratividadePK.codAtvVra = :codAtv");
	    sb.append(" and va.liValoratividadePK.codAtdVra = :codAtd");
	    sb.append(" and va.tipcalcVra like '04%'");
	    sb.append(" and va.liValoratividadePK.exercicioVra = :exercicio");
	    Query q = em.createQuery(sb.toString());
	    q.setParameter("codEmp", codEmp);
	    q.setParameter("codAtv", codAtividade);
	    q.setParameter("codAtd", codAtividadeDesdobro);
	    q.setParameter("exercicio", exercicio);
	    // No row and several rows for the same exercise both become a ZalletoException whose
	    // message is the JPA exception's name.
	    return (Double) q.getSingleResult();
	} catch (final NoResultException nr) {
	    throw new ZalletoException("NoResultException");

	} catch (NonUniqueResultException nur) {
	    throw new ZalletoException("NonUniqueResultException");

	}
    }

    /**
     * Looks up one LiCadativ by all four key parts: company, activity, desdobro and registration.
     * Returns null when absent.
     */
    @Override
    public LiCadativ queryLiCadativFindById(Integer codEmp, String codAtv,
	    String codAtd, String codMbl) {

	StringBuilder queryString = new StringBuilder(
		"select ca from LiCadativ ca");

	queryString.append(" where ca.liCadativPK.codEmpCtv = :codEmp");
	queryString.append(" and ca.liCadativPK.codAtvCtv = :codAtv");
	queryString.append(" and ca.liCadativPK.codAtdCtv = :codAtd");
	queryString.append(" and ca.liCadativPK.codMblCtv = :codMbl");
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codAtv", codAtv);
	q.setParameter("codAtd", codAtd);
	q.setParameter("codMbl", codMbl);

	try {
	    LiCadativ liCadativ = (LiCadativ) q.getSingleResult();
	    return liCadativ;
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Runs under REQUIRED, unlike the class default. The constructor expression returns a new
     * LiCadativ built from the linked LiAtivdesdo's codleiAtd rather than the managed entity.
     * Returns null when no link matches.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
    public LiCadativ queryCodLeiAtdFindById(Integer codEmp, String codAtv,
	    String codAtd, String codMbl) {

	StringBuilder queryString = new StringBuilder(
		"select new br.com.zalleto.issweb.persistence.LiCadativ(ca.liAtivdesdo.codleiAtd) from LiCadativ ca");

	queryString.append(" where ca.liCadativPK.codEmpCtv = :codEmp");
	queryString.append(" and ca.liCadativPK.codAtvCtv = :codAtv");
	queryString.append(" and ca.liCadativPK.codAtdCtv = :codAtd");
	queryString.append(" and ca.liCadativPK.codMblCtv = :codMbl");
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codAtv", codAtv);
	q.setParameter("codAtd", codAtd);
	q.setParameter("codMbl", codMbl);

	try {
	    LiCadativ liCadativ = (LiCadativ) q.getSingleResult();
	    return liCadativ;
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Retorna itens mais usados.
     *
     * @param contribuinteVO
     * @param descricao Descricao a ser pesquisada
     * @return lista de {@link LiItensnotasmaisusados}
     */
    @Override
    public List<LiItensnotasmaisusados> getItensMaisUsados(ContribuinteVO contribuinteVO,
	    String descricao) {
	// Company is fixed at 1, while the module and cadastro come from the VO.
	StringBuilder queryString = new StringBuilder(
		"select i from LiItensnotasmaisusados i");

	queryString.append(" where i.liItensnotasmaisusadosPK.codEmpImu = :codEmp");
	queryString.append(" and i.liItensnotasmaisusadosPK.cidModImu = :codMod");
	queryString.append(" and i.liItensnotasmaisusadosPK.cadastroImu = :cadastro");

	// A null descricao leaves out the text filter. A longer text is cut to its first 25
	// characters; for example, a 30-character search matches on characters 1 to 25 only. An empty
	// string keeps the filter and becomes "%%".
	if (descricao != null) {
	    if (descricao.length() > 25) {
		descricao = descricao.substring(0, 25);
	    }
	    queryString.append(" and upper(i.descricaoImu) like :descricao");
	}
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", 1);
	q.setParameter("codMod", contribuinteVO.getModulo().getId());
	q.setParameter("cadastro", contribuinteVO.getCadastro());

	if (descricao != null) {
	    // Both the column and the search text are upper-cased, so the match ignores case and finds
	    // the text anywhere in descricaoImu.
	    q.setParameter("descricao", "%".concat(descricao.toUpperCase()).concat("%"));
	}

	return q.getResultList();
    }

    /**
     * Same shape as queryLiCadativFindAtividades, but for GrCadativ rows linked to taxpayer
     * codCnt. It has no validity-date filter, so every linked activity with a "04" rate row is
     * returned.
     */
    @Override
    public List<GrCadativ> queryGrCadativFindAtividades(Integer codEmp,
	    String codCnt, Integer anoCorrente) {

	// distinct collapses the repeats that come from one activity having rate rows in several
	// exercises.
	StringBuilder queryString = new StringBuilder(
		"select distinct gra from GrCadativ gra, LiAtividade a, LiAtivdesdo ad, LiValoratividade va");

	queryString.append(" where gra.grCadativPK.codEmpCac = ad.liAtivdesdoPK.codEmpAtd");
	queryString.append(" and gra.grCadativPK.codAtvCac = ad.liAtivdesdoPK.codAtvAtd");
	queryString.append(" and gra.grCadativPK.codAtdCac = ad.liAtivdesdoPK.codAtd");
	queryString.append(" and ad.liAtivdesdoPK.codEmpAtd = a.liAtividadePK.codEmpAtv");
	queryString.append(" and ad.liAtivdesdoPK.codAtvAtd = a.liAtividadePK.codAtv");
	queryString.append(" and gra.grCadativPK.codEmpCac = :codEmp");
	queryString.append(" and gra.grCadativPK.codCntCac = :codCnt");
	queryString.append(" and va.liValoratividadePK.codEmpVra = gra.grCadativPK.codEmpCac");
	queryString.append(" and va.liValoratividadePK.codAtvVra = gra.grCadativPK.codAtvCac");
	queryString.append(" and va.liValoratividadePK.codAtdVra = gra.grCadativPK.codAtdCac");
	queryString.append(" and va.tipcalcVra like '04%'");

	// The year filter and its binding at 315 are gated by the same null-or-zero test. They must
	// stay identical.
	if (anoCorrente != null && anoCorrente != 0) {
	    queryString.append(" and va.liValoratividadePK.exercicioVra = :anoCurrente");
	}

	queryString.append(" order by ad.codleiAtd");

	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codCnt", codCnt);

	if (anoCorrente != null && anoCorrente != 0) {
	    q.setParameter("anoCurrente", anoCorrente);
	}

	List<GrCadativ> lista = q.getResultList();

	// As in the LiCadativ variant, each row gets the newest "04" rate, or 0.0 when none exists.
	// This costs one query per row.
	if (lista != null && !lista.isEmpty()) {
	    for (GrCadativ grCadativ : lista) {
		LiValoratividade liValoratividade = this.queryAliquotaFindByAtivDesdobro(grCadativ.getLiAtivdesdo().getLiAtivdesdoPK().getCodEmpAtd(),
			grCadativ.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtvAtd(),
			grCadativ.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd());

		grCadativ.getLiAtivdesdo().setValorVra(liValoratividade != null && liValoratividade.getValorVra() != null ? liValoratividade.getValorVra() : 0.0);
	    }
	}

	return lista;
    }

    /**
     * Looks up one GrCadativ by company, activity, desdobro and taxpayer code. Returns null when
     * absent.
     */
    @Override
    public GrCadativ queryGrCadativFindById(Integer codEmp, String codAtv,
	    String codAtd, String codCnt) {

	StringBuilder queryString = new StringBuilder(
		"select gra from GrCadativ gra");

	queryString.append(" where gra.grCadativPK.codEmpCac = :codEmp");
	queryString.append(" and gra.grCadativPK.codAtvCac = :codAtv");
	queryString.append(" and gra.grCadativPK.codAtdCac = :codAtd");
	queryString.append(" and gra.grCadativPK.codCntCac = :codCnt");

	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codAtv", codAtv);
	q.setParameter("codAtd", codAtd);
	q.setParameter("codCnt", codCnt);

	try {
	    GrCadativ grCadativ = (GrCadativ) q.getSingleResult();
	    return grCadativ;
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Reads the law code of one activity link. For Modulo.MOBILIARIO the link is a LiCadativ keyed
     * by codMblCtv. Any other module, including null (equals is called on the constant), uses
     * GrCadativ keyed by codCntCac. The three parts of liAtivdesdoPK supply company, activity and
     * desdobro, and cadastro fills the fourth key part.
     */
    @Override
    public String getCodigoLeiPorAtividade(LiAtivdesdoPK liAtivdesdoPK, String cadastro, Modulo modulo) {
	StringBuilder sb = new StringBuilder("select d.codleiAtd from");
	// The entity name and the key field names below depend on the same module test. Both branches
	// must switch together, because alias "at" only has the fields of the entity chosen here.
	sb.append(Modulo.MOBILIARIO.equals(modulo) ? " LiCadativ" : " GrCadativ");
	sb.append(" at inner join at.liAtivdesdo d");
	if (Modulo.MOBILIARIO.equals(modulo)) {
	    sb.append(" where at.liCadativPK.codEmpCtv = :empresa");
	    sb.append(" and at.liCadativPK.codAtvCtv   = :atividade");
	    sb.append(" and at.liCadativPK.codAtdCtv   = :desdobro");
	    sb.append(" and at.liCadativPK.codMblCtv   = :cadastro");
	} else {
	    sb.append(" where at.grCadativPK.codEmpCac = :empresa");
	    sb.append(" and at.grCadativPK.codAtvCac   = :atividade");
	    sb.append(" and at.grCadativPK.codAtdCac   = :desdobro");
	    sb.append(" and at.grCadativPK.codCntCac   = :cadastro");
	}
	Query q = em.createQuery(sb.toString(), String.class);
	q.setParameter("empresa", liAtivdesdoPK.getCodEmpAtd());
	q.setParameter("atividade", liAtivdesdoPK.getCodAtvAtd());
	q.setParameter("desdobro", liAtivdesdoPK.getCodAtd());
	q.setParameter("cadastro", cadastro);

	try {
	    return (String) q.getSingleResult();
	} catch (final NoResultException | NonUniqueResultException e) {
	    // nenhum ou mais de um codigo de lei encontrado
	    return null;
	}
    }

    /**
     * Returns only the logo bytes of the registration. Both a missing row and a null column give
     * null.
     */
    @Override
    public byte[] queryLogoFindByContribuinte(String cadastro, int codEmp,
	    int codMod) {

	StringBuilder queryString = new StringBuilder(
		"select c.logoCca from LiConfiguracadastro c");

	queryString.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
	queryString.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
	queryString.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codMod", codMod);
	q.setParameter("cadastro", cadastro);
	byte[] logo;
	try {
	    logo = (byte[]) q.getSingleResult();
	} catch (final NoResultException e) {
	    logo = null;
	}
	return logo;
    }

    /**
     * The constructor expression loads only five columns (logo, the two decimal-place counts and
     * the two e-mail flags) into a new LiConfiguracadastro. The other fields are whatever that
     * constructor leaves, and the object is not managed by the EntityManager. Returns null when
     * absent.
     */
    @Override
    public LiConfiguracadastro queryConfiguraCadastroFindByContribuinte(String cadastro, int codEmp, int codMod) {

	StringBuilder sb = new StringBuilder("select new ").append(LiConfiguracadastro.class.getName());
	sb.append("(c.logoCca, c.casasquantidadeCca, c.casasunitarioCca, c.recebeemailprestadorCca, c.enviaemailtomadorCca)");
	sb.append(" from LiConfiguracadastro c");
	sb.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
	sb.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
	sb.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");

	Query q = em.createQuery(sb.toString(), LiConfiguracadastro.class);
	q.setParameter("codEmp", codEmp);
	q.setParameter("codMod", codMod);
	q.setParameter("cadastro", cadastro);

	try {
	    return (LiConfiguracadastro) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Builds one filter for two uses. "B" selects the distinct taxpayers; any other value counts
     * distinct codCnt. The list and its row count therefore always share the same WHERE clause.
     * The join to LiMobil keeps only taxpayers that have a mobil whose upper-cased situation
     * equals one of the three literal strings.
     */
    private Query montarQueryPrestadores(String tipoQuery, Integer codEmp, String cpfCnpj, String nome) {
	StringBuilder sb = new StringBuilder("select");
	if ("B".equals(tipoQuery)) {
	    sb.append(" distinct c");
	} else {
	    sb.append(" count(distinct c.grContribuintesPK.codCnt)");
	}
	sb.append(" from GrContribuintes c, LiMobil m");
	sb.append(" where c.grContribuintesPK.codEmpCnt = :codEmp");
	sb.append(" and c.grContribuintesPK.codEmpCnt = m.liMobilPK.codEmpMbl");
	sb.append(" and c.grContribuintesPK.codCnt = m.codCntMbl");
	sb.append(" and upper(m.situacaoMbl) in ('01 - ATIVO', '13 - ATIVO PROVISÓRIO', '14 - ATIVO IRREGULAR')");

	// Each optional filter is added only for a non-null, non-empty value. The same tests at 457
	// and 460 decide the bindings, so each pair must stay aligned.
	if (nome != null && !nome.isEmpty()) {
	    sb.append(" and upper(c.nomeCnt) like :nome ");
	}
	if (cpfCnpj != null && !"".equals(cpfCnpj)) {
	    sb.append(" and c.cnpjCnt = :cpfCnpj");
	}

	Query q = em.createQuery(sb.toString());
	q.setParameter("codEmp", codEmp);
	if (nome != null && !nome.isEmpty()) {
	    // The wildcards are added before upper-casing, so "ana" binds as "%ANA%" and matches the
	    // name anywhere, ignoring case.
	    q.setParameter("nome", "%".concat(nome).concat("%").toUpperCase());
	}
	if (cpfCnpj != null && !"".equals(cpfCnpj)) {
	    // The CPF/CNPJ passes through Formatacao.remove_caracteres_cpf_cnpj before the exact
	    // comparison with cnpjCnt.
	    q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));
	}

	return q;
    }

    /**
     * Page of taxpayers for the prestador search. A firstResult of 0 or less starts at the first
     * row, and a maxResults of 0 or less leaves the page size unlimited. The "B" mode is what
     * makes the rows GrContribuintes.
     */
    @Override
    public List<GrContribuintes> queryLiCadusuariosFindListaContribuintes(Integer codEmp, String cpfCnpj, String nome,
	    final int firstResult, final int maxResults) {

	Query q = montarQueryPrestadores("B", codEmp, cpfCnpj, nome);
	if (firstResult > 0) {
	    q = q.setFirstResult(firstResult);
	}
	if (maxResults > 0) {
	    q = q.setMaxResults(maxResults);
	}

	return q.getResultList();
    }

    /**
     * Row count matching the list above. Mode "C" selects count(distinct codCnt), so a taxpayer
     * with several qualifying mobil rows is counted once.
     */
    @Override
    public Integer queryLiCadusuariosFindListaContribuintesRowCount(Integer codEmp, String cpfCnpj, String nome) {

	final Query q = montarQueryPrestadores("C", codEmp, cpfCnpj, nome);
	// JPQL count returns Long. It is converted through its decimal text, so a count above
	// Integer.MAX_VALUE would raise NumberFormatException. The Integer cast at 490 handles a
	// provider that already returns Integer.
	final Object res = q.getSingleResult();
	if (res instanceof Long) {
	    return Integer.valueOf(res.toString());
	}
	return (Integer) res;
    }

    /**
     * Taxpayer of company 1 with this CPF/CNPJ after Formatacao.limparCnpj. Returns null when none
     * matches.
     */
    @Override
    public GrContribuintes queryGrContribuintesFindByCnpjCpf(String cnpjCpf) throws ZalletoException {
	Query q = em.createQuery("select c from GrContribuintes c where c.grContribuintesPK.codEmpCnt = :codEmp and c.cnpjCnt = :cnpjCnt");
	q.setParameter("codEmp", 1);
	// A null CPF/CNPJ binds "0", so the query matches only rows whose cnpjCnt is "0". Several
	// matches raise a ZalletoException instead of picking one.
	q.setParameter("cnpjCnt", cnpjCpf != null ? Formatacao.limparCnpj(cnpjCpf) : "0");

	try {
	    return (GrContribuintes) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	} catch (final NonUniqueResultException nur) {
	    throw new ZalletoException("NonUniqueResultException");
	}
    }

    /**
     * Same filter as queryGrContribuintesFindByCnpjCpf, but limited to one row, so duplicates do
     * not throw. With no order by, which duplicate comes back is up to the database.
     */
    @Override
    public GrContribuintes getFirstContribuinteFindByCnpjCpf(String cnpjCpf) {
	try {
	    return em.createQuery("select c from GrContribuintes c where c.grContribuintesPK.codEmpCnt = :codEmp and c.cnpjCnt = :cnpjCnt", GrContribuintes.class)
		    .setParameter("codEmp", 1)
		    .setParameter("cnpjCnt", cnpjCpf != null ? Formatacao.limparCnpj(cnpjCpf) : "0")
		    .setMaxResults(1).getSingleResult();
	} catch (NoResultException nre) {
	    return null;
	}
    }

    /**
     * Returns only codCnt. Both no match and several matches give null, so a null result does not
     * tell the two cases apart.
     */
    @Override
    public String getCodCntFindByCnpjCpf(String cnpjCpf) {
	try {
	    return (String) em.createQuery("select c.grContribuintesPK.codCnt from GrContribuintes c where c.grContribuintesPK.codEmpCnt = :codEmp and c.cnpjCnt = :cnpjCnt")
		    .setParameter("codEmp", 1)
		    .setParameter("cnpjCnt", cnpjCpf != null ? Formatacao.limparCnpj(cnpjCpf) : "0")
		    .getSingleResult();
	} catch (final NoResultException | NonUniqueResultException e) {
	    return null;
	}
    }

    /**
     * Creates a taxpayer inside a REQUIRED transaction. Any primary key already set on the
     * argument is replaced with company 1 and a newly drawn code.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
    public GrContribuintes salvar(GrContribuintes grContribuintes, String mascaraContribuinte) throws ZalletoException {
	String codigoContribuinte;
	// With a mask, the new integer key from the inherited getNovaChaveTabelaAsInteger is formatted
	// through Formatacao.formatarMaskNumber. Without one, its plain decimal text is used.
	if (!Utils.isNullOrEmpty(mascaraContribuinte)) {
	    codigoContribuinte = Formatacao.formatarMaskNumber(String.valueOf(this.getNovaChaveTabelaAsInteger(GrContribuintes.class)),
		    mascaraContribuinte);
	} else {
	    codigoContribuinte = this.getNovaChaveTabelaAsInteger(GrContribuintes.class).toString();
	}
	grContribuintes.setGrContribuintesPK(new GrContribuintesPK(1, codigoContribuinte));
	// The sequential number is the current company-1 maximum plus one, or 0 when the company has
	// no taxpayers yet.
	grContribuintes.setSequencialCnt(queryGrContribuintesFindLastSequencial(1));
	// codCidCnt is looked up only when municipio is set; otherwise it keeps whatever value the
	// argument carried.
	if (grContribuintes.getMunicipio() != null) {
	    grContribuintes.setCodCidCnt(ejbCidades.getCodigoCidade(grContribuintes.getMunicipio()));
	}
	em.persist(grContribuintes);
	// flush sends the insert now, so constraint or mapping errors surface inside salvar rather
	// than later at commit.
	em.flush();

	return grContribuintes;
    }

    /**
     * max(...)+1 over an empty set is null, because max of no rows is null and null+1 stays null.
     * That null is mapped to 0. For example, a highest sequencialCnt of 41 returns 42, and no rows
     * returns 0.
     */
    private synchronized Integer queryGrContribuintesFindLastSequencial(Integer codEmp) {
	final StringBuilder queryString = new StringBuilder();

	queryString.append("select max(c.sequencialCnt) +1 from GrContribuintes c");
	queryString.append(" where c.grContribuintesPK.codEmpCnt = :pCodEmp");
	final Integer valor = (Integer) em.createQuery(queryString.toString()).setParameter("pCodEmp", codEmp).getSingleResult();
	return valor == null ? 0 : valor;
    }

    /**
     * Looks up one LiAtividade by company and activity code. Returns null when absent.
     */
    @Override
    public LiAtividade queryLiAtividadeFindById(int codEmp, String codAtv) {
	try {
	    return (LiAtividade) this.getEntityManager().createQuery("select a from LiAtividade a where a.liAtividadePK.codEmpAtv = :pCodEmpAtv and a.liAtividadePK.codAtv = :pCodAtv")
		    .setParameter("pCodEmpAtv", codEmp)
		    .setParameter("pCodAtv", codAtv)
		    .getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Looks up one LiAtivdesdo with the company fixed at 1. Returns null when absent.
     */
    @Override
    public LiAtivdesdo queryLiAtivdesdoFindById(String codAtv, String codAtd) {
	try {

	    return (LiAtivdesdo) this.getEntityManager().createQuery("select a from LiAtivdesdo a where a.liAtivdesdoPK.codEmpAtd = :pCodEmpAtd and a.liAtivdesdoPK.codAtvAtd = :pCodAtvAtd and a.liAtivdesdoPK.codAtd = :pCodAtd")
		    .setParameter("pCodEmpAtd", 1)
		    .setParameter("pCodAtvAtd", codAtv)
		    .setParameter("pCodAtd", codAtd)
		    .getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Counts LiAtivdesdo rows with the full key under company 1. The result is 0 when absent, so
     * callers can test it as existence. The Long count is narrowed to int.
     */
    @Override
    public int getAtivdesdoFindById(String codAtv, String codAtd) {
	return this.getEntityManager().createQuery("select count(a.liAtivdesdoPK.codAtvAtd) from LiAtivdesdo a where a.liAtivdesdoPK.codEmpAtd = :pCodEmpAtd and a.liAtivdesdoPK.codAtvAtd = :pCodAtvAtd and a.liAtivdesdoPK.codAtd = :pCodAtd", Long.class)
		.setParameter("pCodEmpAtd", 1)
		.setParameter("pCodAtvAtd", codAtv)
		.setParameter("pCodAtd", codAtd)
		.getSingleResult().intValue();
    }

    /**
     * Finds the desdobro whose law code is codleiAtd among the "04" rate rows of one exercise.
     * More than one match throws with message code "L94"; none gives null.
     */
    @Override
    public LiAtivdesdo getAtividadeDesdobroPorCodigoLei(XMLGregorianCalendar dataEmissaoRps, String codleiAtd) throws ZalletoException {
	// Without an RPS date, the exercise is the current year. With one, the instant is copied into
	// a default Calendar, so the year is read in the JVM's default time zone rather than the zone
	// carried by the XML value.
	final Calendar dtEmissao = Calendar.getInstance();
	if (dataEmissaoRps != null) {
	    dtEmissao.setTime(dataEmissaoRps.toGregorianCalendar().getTime());
	}
	final int exercicio = dtEmissao.get(Calendar.YEAR);

	final StringBuilder sb = new StringBuilder("select v.liAtivdesdo from LiValoratividade v");
	sb.append(" where v.liValoratividadePK.codEmpVra = :codEmp");
	sb.append(" and v.liValoratividadePK.exercicioVra = :exercicio");
	sb.append(" and v.tipcalcVra like '04%'");
	sb.append(" and v.liAtivdesdo.codleiAtd = :pCodleiAtd");
	try {
	    return this.getEntityManager().createQuery(sb.toString(), LiAtivdesdo.class)
		    .setParameter("codEmp", 1)
		    .setParameter("exercicio", exercicio)
		    .setParameter("pCodleiAtd", codleiAtd)
		    .getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	} catch (final NonUniqueResultException oue) {
	    throw new ZalletoException("L94");
	}
    }

    /**
     * Runs under REQUIRED. Looks up a mobil by municipal inscription and returns a new LiMobil
     * built only from its key, inscription, taxpayer and situation. A null or empty cnpjCpf
     * matches on the inscription alone. Several matches are not caught, so
     * NonUniqueResultException reaches the caller.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
    public LiMobil queryLiMobilFindByInscricaoMunicipalECnpj(int codEmp, String cnpjCpf, String inscricaoMunicipal) {

	final StringBuilder sb = new StringBuilder("select new br.com.zalleto.issweb.persistence.LiMobil(m.liMobilPK, m.inscrmMbl, m.grContribuintes, m.situacaoMbl)");
	sb.append(" from LiMobil m where m.liMobilPK.codEmpMbl = :pCodEmp");
	sb.append(" and m.inscrmMbl = :pInscricaoMunicipal");
	if (cnpjCpf != null && !"".equals(cnpjCpf)) {
	    // The taxpayer's company is tied to the same pCodEmp, so a single binding serves both
	    // conditions.
	    sb.append(" and m.grContribuintes.grContribuintesPK.codEmpCnt = :pCodEmp");
	    sb.append(" and m.grContribuintes.cnpjCnt = :pCnpjCpf");
	}

	final Query q = em.createQuery(sb.toString());
	q.setParameter("pCodEmp", codEmp);
	q.setParameter("pInscricaoMunicipal", inscricaoMunicipal);
	if (cnpjCpf != null && !"".equals(cnpjCpf)) {
	    q.setParameter("pCnpjCpf", Formatacao.limparCnpj(cnpjCpf));
	}

	try {
	    final LiMobil liMobil = (LiMobil) q.getSingleResult();
	    return liMobil;
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Lists the mobil rows of a CPF/CNPJ whose situation is one of four SituacaoMobiliario ids,
     * PROCESSO_ALTERACAO included. Each row is a new LiMobil holding only the key parts, taxpayer
     * code and tax settings named in the constructor expression.
     */
    @Override
    public List<LiMobil> queryLiMobilAtivoFindByCnpjCpfDecTomador(int codEmp, String cpfCnpj) {
	StringBuilder sb = new StringBuilder("select new ").append(LiMobil.class.getName());
	sb.append("(m.liMobilPK.codEmpMbl, m.liMobilPK.codMbl, m.codCntMbl, m.exigibilidadeissMbl, m.regincentivoMbl,");
	sb.append(" m.optanteSimplesMbl, m.processoExigibilidadeMbl, m.regimeespecialtribMbl, m.tipoissMbl, m.locprestelocincidMbl)");
	sb.append(" from LiMobil m where m.liMobilPK.codEmpMbl = :codEmp");
	sb.append(" and m.grContribuintes.cnpjCnt = :cnpj");
	sb.append(" and m.situacaoMbl in (:ativo, :provisorio, :irregular, :processoAlteracao)");
	Query q = em.createQuery(sb.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("cnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));
	q.setParameter("ativo", SituacaoMobiliario.ATIVO.getId());
	q.setParameter("provisorio", SituacaoMobiliario.ATIVO_PROVISORIO.getId());
	q.setParameter("irregular", SituacaoMobiliario.ATIVO_IRREGULAR.getId());
	q.setParameter("processoAlteracao", SituacaoMobiliario.PROCESSO_ALTERACAO.getId());
	return q.getResultList();
    }

    /**
     * Runs under REQUIRED. Returns TRUE when the document has at least one mobil in one of the
     * three literal active situations, and FALSE otherwise. group by collapses several mobil of
     * the same taxpayer, but only whether any row exists matters.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
    public Boolean queryLiMobilAtivoFindByCnpjCpfDesif(int codEmp, String cpfCnpj) {
	try {
	    StringBuilder sb = new StringBuilder("select m.codCntMbl from LiMobil m");
	    sb.append(" where m.liMobilPK.codEmpMbl = :codEmp");
	    sb.append(" and m.grContribuintes.cnpjCnt = :cnpj");
	    sb.append(" and upper(m.situacaoMbl) in ('01 - ATIVO', '13 - ATIVO PROVISÓRIO', '14 - ATIVO IRREGULAR')");
	    sb.append(" group by m.codCntMbl");
	    Query q = em.createQuery(sb.toString());
	    q.setParameter("codEmp", codEmp);
	    q.setParameter("cnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));
	    return (q.getResultList().size() > 0) ? Boolean.TRUE : Boolean.FALSE;
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Law codes of every activity linked to the mobil, nulls excluded, highest first. With no
     * distinct, two desdobros sharing a code return that code twice.
     */
    @Override
    public List<String> recuperarAtividadesLC116FindByCadastroMobil(LiMobilPK liMobilPK) {
	final StringBuilder sb = new StringBuilder("select d.codleiAtd");
	sb.append(" from LiCadativ a");
	sb.append(" inner join a.liAtivdesdo d");
	sb.append(" where a.liCadativPK.codEmpCtv = :codEmp");
	sb.append(" and a.liCadativPK.codMblCtv = :cadastro");
	sb.append(" and d.codleiAtd is not null");
	sb.append(" order by d.codleiAtd desc");

	return em.createQuery(sb.toString())
		.setParameter("codEmp", liMobilPK.getCodEmpMbl())
		.setParameter("cadastro", liMobilPK.getCodMbl())
		.getResultList();
    }

    /**
     * Reads ultimonronotaCca of one registration. Both a missing row and a null column give null.
     * The cast expects the attribute to come back as Long.
     */
    @Override
    public Long queryNroUltimaNotaEmitida(final String cadastro,
	    final Integer codEmp, final Integer codMod) {

	try {
	    StringBuilder queryString = new StringBuilder(
		    "select c.ultimonronotaCca");

	    queryString.append(" from LiConfiguracadastro c");
	    queryString.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
	    queryString.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
	    queryString.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");
	    Query q = em.createQuery(queryString.toString());
	    q.setParameter("codEmp", codEmp);
	    q.setParameter("codMod", codMod);
	    q.setParameter("cadastro", cadastro);
	    Object ultimoNroNota = q.getSingleResult();
	    if (ultimoNroNota == null) {
		return null;
	    }
	    return (Long) ultimoNroNota;

	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Existence test for a company-1 taxpayer with this document and responsaTriCnt 'S'. Only
     * NoResultException is caught, so two such rows would raise NonUniqueResultException to the
     * caller.
     */
    @Override
    public boolean verificaTomadorResponsavelTributario(final String cpfCnpj) {
	StringBuilder sb = new StringBuilder("select 1 from GrContribuintes c");
	sb.append(" where c.grContribuintesPK.codEmpCnt = :empresa");
	sb.append(" and c.cnpjCnt = :cpfCnpj");
	sb.append(" and c.responsaTriCnt = 'S'");

	try {
	    em.createQuery(sb.toString())
		    .setParameter("empresa", 1)
		    .setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj))
		    .getSingleResult();
	    return Boolean.TRUE;
	} catch (final NoResultException e) {
	    return Boolean.FALSE;
	}
    }

    /**
     * Only an explicit "N" turns fines and interest off. For example, "S", null, lower-case "n" or
     * a missing taxpayer all return true.
     */
    @Override
    public boolean verificaSePodeCalcularMultaJuros(final int codEmp, final String codCnt) {
	StringBuilder sb = new StringBuilder("select c.cobrarmultajurosCnt from GrContribuintes c");
	sb.append(" where c.grContribuintesPK.codEmpCnt = :codEmp and c.grContribuintesPK.codCnt = :codCnt");

	try {
	    final String retorno = (String) em.createQuery(sb.toString()).setParameter("codEmp", codEmp).setParameter("codCnt", codCnt).getSingleResult();
	    return (retorno != null && "N".equals(retorno)) ? Boolean.FALSE : Boolean.TRUE;
	} catch (final NoResultException e) {
	    return Boolean.TRUE;
	}
    }

    /**
     * First lists the mobil's CNAE codes that have at least one LiCnaeAtivdesdo link, highest code
     * first. Each is built with its description and principal flag. When none qualify, it falls
     * back to all of the mobil's CNAE codes, dropping both the link filter and the ordering.
     */
    @Override
    public List<LiCadcnae> queryLiCadCnaeFindByContribuinte(int codEmp, String codMbl) {
	final StringBuilder sb = new StringBuilder("select new ").append(LiCadcnae.class.getName());
	sb.append("(l.liCadcnaePK.codEmpCce, l.liCadcnaePK.codMblCce, l.liCadcnaePK.codCnaCce, c.descricaoCna, l.principalCce)");
	sb.append(" from LiCadcnae l");
	sb.append(" inner join l.liCnae c");
	sb.append(" where l.liCadcnaePK.codEmpCce = :codEmp");
	sb.append(" and l.liCadcnaePK.codMblCce = :codMbl");
	sb.append(" and exists (select 1 from LiCnaeAtivdesdo ca where ca.liCnaeAtivdesdoPK.codEmpCat=l.liCadcnaePK.codEmpCce and ca.liCnaeAtivdesdoPK.codCnaCat=l.liCadcnaePK.codCnaCce) order by l.liCadcnaePK.codCnaCce desc");

	List<LiCadcnae> cnaeList = em.createQuery(sb.toString()).setParameter("codEmp", codEmp).setParameter("codMbl", codMbl).getResultList();

	if (cnaeList == null || cnaeList.isEmpty()) {

	    // setLength(0) clears the builder so the fallback query text is rebuilt from scratch.
	    sb.setLength(0);
	    sb.append("select new ").append(LiCadcnae.class.getName());
	    sb.append("(l.liCadcnaePK.codEmpCce, l.liCadcnaePK.codMblCce, l.liCadcnaePK.codCnaCce, c.descricaoCna, l.principalCce)");
	    sb.append(" from LiCadcnae l");
	    sb.append(" inner join l.liCnae c");
	    sb.append(" where l.liCadcnaePK.codEmpCce = :codEmp");
	    sb.append(" and l.liCadcnaePK.codMblCce = :codMbl");

	    cnaeList = em.createQuery(sb.toString()).setParameter("codEmp", codEmp).setParameter("codMbl", codMbl).getResultList();
	}

	return cnaeList;
    }

    /**
     * Reads codIbptCca of the registration for whatever module the VO carries, with the company
     * fixed at 1. Returns null when the row is absent or the column is null.
     */
    @Override
    public Integer queryAtivIbptPrincipalFindByMobiliario(ContribuinteVO contribuinteVO) {
	StringBuilder queryString = new StringBuilder(
		"select c.codIbptCca from LiConfiguracadastro c");
	queryString.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
	queryString.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
	queryString.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");

	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", 1);
	q.setParameter("codMod", contribuinteVO.getModulo().getId());
	q.setParameter("cadastro", contribuinteVO.getCadastro());

	try {
	    return (Integer) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Reads aliquotasimplesCca of the VO's registration, with company 1 and the VO's module.
     * Returns null when the row is absent or the column is null.
     */
    @Override
    public Double queryAliquotaEnquadramentoSimplesFindByMobiliario(ContribuinteVO contribuinteVO) {
	StringBuilder queryString = new StringBuilder(
		"select c.aliquotasimplesCca from LiConfiguracadastro c");
	queryString.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
	queryString.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
	queryString.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");

	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", 1);
	q.setParameter("codMod", contribuinteVO.getModulo().getId());
	q.setParameter("cadastro", contribuinteVO.getCadastro());

	try {
	    return (Double) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Returns codleiAtd itself when the mobil has an activity with that law code, otherwise null,
     * so it works as an existence check. distinct collapses several matching activities into one
     * row, which keeps getSingleResult from failing.
     */
    @Override
    public String queryCodLeiLiCadativFindByCodLei(Integer codEmp, String codleiAtd, String codMbl) {

	StringBuilder queryString = new StringBuilder(
		"select distinct (ca.liAtivdesdo.codleiAtd) from LiCadativ ca");

	queryString.append(" where ca.liCadativPK.codEmpCtv = :codEmp");
	queryString.append(" and ca.liAtivdesdo.codleiAtd = :codleiAtd");
	queryString.append(" and ca.liCadativPK.codMblCtv = :codMbl");
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codleiAtd", codleiAtd);
	q.setParameter("codMbl", codMbl);

	try {
	    String codlei = (String) q.getSingleResult();
	    return codlei;
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Taxpayer-level counterpart of queryCodLeiLiCadativFindByCodLei, checking GrCadativ links of
     * codCnt instead of a mobil.
     */
    @Override
    public String queryCodLeiGrCadativFindByCodLei(Integer codEmp, String codleiAtd, String codCnt) {

	StringBuilder queryString = new StringBuilder(
		"select distinct(gra.liAtivdesdo.codleiAtd) from GrCadativ gra");

	queryString.append(" where gra.grCadativPK.codEmpCac = :codEmp");
	queryString.append(" and gra.liAtivdesdo.codleiAtd = :codleiAtd");
	queryString.append(" and gra.grCadativPK.codCntCac = :codCnt");
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codleiAtd", codleiAtd);
	q.setParameter("codCnt", codCnt);

	try {
	    String codlei = (String) q.getSingleResult();
	    return codlei;
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Reads tipoAtividadeIbptCca of the VO's registration under company 1. Returns null when
     * absent.
     */
    @Override
    public String queryTipoAtividadeIbptFindByMobiliario(ContribuinteVO contribuinteVO) {
	StringBuilder queryString = new StringBuilder(
		"select c.tipoAtividadeIbptCca from LiConfiguracadastro c");

	queryString.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
	queryString.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
	queryString.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");

	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", 1);
	q.setParameter("codMod", contribuinteVO.getModulo().getId());
	q.setParameter("cadastro", contribuinteVO.getCadastro());

	try {
	    return (String) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * True when the document has a mobil under this company. When an inscription is given, the
     * mobil must also match it through either inscrmMbl or codMbl. Exactly one match returns the
     * selected constant compared with 1. Several matches surface as NonUniqueResultException,
     * which also means true. No match gives false.
     */
    @Override
    public boolean validarPrestadorFindByCnpjCpfInscricaoMunicipal(int codEmp, String cnpjCpf, String inscrMunPrestador) {
	try {
	    StringBuilder sb = new StringBuilder("select 1 from LiMobil m inner join m.grContribuintes c");
	    sb.append(" where m.liMobilPK.codEmpMbl = :empresa");
	    sb.append(" and c.cnpjCnt = :cpfCnpj");
	    if (!Utils.isNullOrEmpty(inscrMunPrestador)) {
		sb.append(" and (m.inscrmMbl = :inscricao or m.liMobilPK.codMbl = :inscricao)");
	    }
	    Query q = em.createQuery(sb.toString());
	    q.setParameter("empresa", codEmp);
	    q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf));
	    if (!Utils.isNullOrEmpty(inscrMunPrestador)) {
		q.setParameter("inscricao", inscrMunPrestador);
	    }
	    final Object res = q.getSingleResult();

	    return ((Integer) res) == 1;
	} catch (final NoResultException e) {
	    return Boolean.FALSE;
	} catch (final NonUniqueResultException e) {
	    return Boolean.TRUE;
	}
    }

    /**
     * GrCadativ counterpart of queryCodLeiAtdFindById. It returns a new GrCadativ built from the
     * linked law code, but runs under the class default rather than REQUIRED.
     */
    @Override
    public GrCadativ queryCodLeiGrCadAtivFindById(Integer codEmp, String codAtv,
	    String codAtd, String codCnt) {

	StringBuilder queryString = new StringBuilder(
		"select new br.com.zalleto.issweb.persistence.GrCadativ(ca.liAtivdesdo.codleiAtd) from GrCadativ ca");

	queryString.append(" where ca.grCadativPK.codEmpCac = :codEmp");
	queryString.append(" and ca.grCadativPK.codAtvCac = :codAtv");
	queryString.append(" and ca.grCadativPK.codAtdCac = :codAtd");
	queryString.append(" and ca.grCadativPK.codCntCac = :codCnt");
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", codEmp);
	q.setParameter("codAtv", codAtv);
	q.setParameter("codAtd", codAtd);
	q.setParameter("codCnt", codCnt);

	try {
	    GrCadativ grCadativ = (GrCadativ) q.getSingleResult();
	    return grCadativ;
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Looks up one taxpayer by company and codCnt. Returns null when absent.
     */
    @Override
    public GrContribuintes queryGrContribuintesFindById(int codEmp, String codCnt) {

	Query q = em.createQuery("select c from GrContribuintes c where c.grContribuintesPK.codEmpCnt = :codEmp and c.grContribuintesPK.codCnt = :codCnt");
	q.setParameter("codEmp", codEmp);
	q.setParameter("codCnt", codCnt);

	try {
	    return (GrContribuintes) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Takes the active or in-change mobil with the highest codMbl for the document and compares
     * its regimeespecialtribMbl, through RegimeEspecialTributacao.getRegime, with regime. No
     * mobil, or an empty regime string, gives false.
     */
    @Override
    public boolean verificarRegimeEspecial(RegimeEspecialTributacao regime, int empresa, String cpfCnpj) {
	StringBuilder sb = new StringBuilder("select m.regimeespecialtribMbl from LiMobil m");
	sb.append(" inner join m.grContribuintes g");
	sb.append(" where m.liMobilPK.codEmpMbl = :empresa");
	sb.append(" and g.cnpjCnt = :cpfCnpj");
	sb.append(" and m.situacaoMbl in (:ativo, :provisorio, :irregular, :processoAlteracao)");
	sb.append(" order by m.liMobilPK.codMbl desc");

	Query q = em.createQuery(sb.toString());
	q.setParameter("empresa", empresa);
	q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));
	q.setParameter("ativo", SituacaoMobiliario.ATIVO.getId());
	q.setParameter("provisorio", SituacaoMobiliario.ATIVO_PROVISORIO.getId());
	q.setParameter("irregular", SituacaoMobiliario.ATIVO_IRREGULAR.getId());
	q.setParameter("processoAlteracao", SituacaoMobiliario.PROCESSO_ALTERACAO.getId());
	// The descending order plus the limit of 1 picks a single mobil even when the document has
	// several.
	q.setMaxResults(1);

	try {
	    String regimeCadastro = (String) q.getSingleResult();
	    if (!Utils.isNullOrEmpty(regimeCadastro)) {
		return RegimeEspecialTributacao.getRegime(regimeCadastro).equals(regime);
	    }
	} catch (final NoResultException e) {
	    return Boolean.FALSE;
	}

	return Boolean.FALSE;
    }

    /**
     * Decides which mobil situation stands for a service taker. No mobil gives null. Exactly one
     * mobil returns its situation whatever it is, inactive included. The remaining branches narrow
     * down several registrations.
     */
    @Override
    public SituacaoMobiliario getSituacaoTomadorMobiliario(String cpfCnpj, String inscricaoMunicipal) throws ZalletoException {
	final List<LiMobil> mobillList = em.createQuery("select new br.com.zalleto.issweb.persistence.LiMobil(m.situacaoMbl, m.inscrmMbl) from LiMobil m inner join m.grContribuintes c where m.liMobilPK.codEmpMbl = :empresa and c.cnpjCnt = :cpfCnpj", LiMobil.class)
		.setParameter("empresa", 1)
		.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj))
		.getResultList();
	if (Utils.isNullOrEmpty(mobillList)) {
	    return null;
	}
	if (mobillList.size() == 1) {
	    return SituacaoMobiliario.get(mobillList.get(0).getSituacaoMbl());
	}
	/*
	 * Se o tomador possuir apenas um mobiliário ativo, retorna essa
	 * situação
	 */
	int cadastroAtivos = 0;
	SituacaoMobiliario situacaoAtivo = null;
	for (LiMobil liMobil : mobillList) {
	    // The active test uses only the first two characters of situacaoMbl; "01 - ATIVO", for
	    // instance, is tested as "01". For example, three mobil with one active return that one.
	    // Zero or two active fall through to the inscription check.
	    if (SituacaoMobiliario.isAtivo(liMobil.getSituacaoMbl().substring(0, 2))) {
		++cadastroAtivos;
		situacaoAtivo = SituacaoMobiliario.get(liMobil.getSituacaoMbl());
	    }
	}
	if (cadastroAtivos == 1) {
	    return situacaoAtivo;
	}

	/*
	 * Se não possuir uma inscrição municipal, retorna exception de tomador
	 * com mobiliário duplicado
	 */
	if (Utils.isNullOrEmpty(inscricaoMunicipal)) {
	    throw new ZalletoException("notaFiscal.emissao.tomadorMobiliarioDuplicado");
	}

	/*
	 * Dado que possuir um CNPJ com mais de um mobiliário e a insc. mun.
	 * está preenchida, retorna a situação do mobiliário com a mesma insc.
	 * mun., se houver. Se não houver, gera exception de mobiliário
	 * inválido.
	 */
	for (LiMobil mobil : mobillList) {
	    if (inscricaoMunicipal.equals(mobil.getInscrmMbl())) {
		return SituacaoMobiliario.get(mobil.getSituacaoMbl());
	    }
	}
	throw new ZalletoException("notaFiscal.emissao.tomadorMobiliarioInscErrada");
    }

    /**
     * Returns a new LiCadativ holding only the start and end dates of the link named by the key,
     * or null when absent.
     */
    @Override
    public LiCadativ getLiCadativFindByPK(LiCadativPK liCadativPK) {
	final StringBuilder sb = new StringBuilder("select new ").append(LiCadativ.class.getName());
	sb.append("(ca.datainicioCtv, ca.datafimCtv) from LiCadativ ca");
	sb.append(" where ca.liCadativPK.codEmpCtv = :empresa");
	sb.append(" and ca.liCadativPK.codAtvCtv = :atividade");
	sb.append(" and ca.liCadativPK.codAtdCtv = :desdobro");
	sb.append(" and ca.liCadativPK.codMblCtv = :codMbl");
	try {
	    return em.createQuery(sb.toString(), LiCadativ.class)
		    .setParameter("empresa", liCadativPK.getCodEmpCtv())
		    .setParameter("atividade", liCadativPK.getCodAtvCtv())
		    .setParameter("desdobro", liCadativPK.getCodAtdCtv())
		    .setParameter("codMbl", liCadativPK.getCodMblCtv())
		    .getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Reads the Simples rate of a mobiliário registration under company 1, but only when
     * importousimplesDasCca is "S". Otherwise, or when the row is missing, it returns null.
     */
    @Override
    @Deprecated
    public Double getAliquotaPgDas(String codMbl) {

	StringBuilder queryString = new StringBuilder("select c.aliquotasimplesCca from LiConfiguracadastro c");

	queryString.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
	queryString.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
	queryString.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");
	queryString.append(" and c.importousimplesDasCca = :importada");
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", 1);
	q.setParameter("codMod", Modulo.MOBILIARIO.getId());
	q.setParameter("cadastro", codMbl);
	q.setParameter("importada", "S");

	try {
	    return (Double) q.getSingleResult();
	} catch (final NoResultException e) {
	    return null;
	}
    }

    /**
     * Lists the taxpayer's CNAE codes under company 1, each built with its description from
     * LiCnae. The inner join drops codes with no matching LiCnae row.
     */
    @Override
    public List<GrCadcnae> queryGrCadCnaeFindByContribuinte(String codCnt) {

	final StringBuilder sb = new StringBuilder("select new ").append(GrCadcnae.class.getName());
	sb.append("(g.grCadcnaePK.codEmpCne, g.grCadcnaePK.codCntCne, g.grCadcnaePK.codCnaCne, c.descricaoCna)");
	sb.append(" from GrCadcnae g");
	sb.append(" inner join g.liCnae c");
	sb.append(" where g.grCadcnaePK.codEmpCne = :codEmp");
	sb.append(" and g.grCadcnaePK.codCntCne = :codCnt");

	return em.createQuery(sb.toString())
		.setParameter("codEmp", 1)
		.setParameter("codCnt", codCnt)
		.getResultList();
    }
}
