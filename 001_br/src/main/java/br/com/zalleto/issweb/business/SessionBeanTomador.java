/*
 * A stateless EJB that reads and writes GrTomador rows through an EntityManager injected for the
 * "ISS_Web" persistence unit. Searches are built as JPQL strings at runtime. One private builder
 * serves both the paged list and its count, so both apply the same filters. Save methods first
 * look up a stored row by company code and CPF/CNPJ. They then either take a fresh key from
 * getNovaChaveTabelaAsInteger and persist, or copy audit and tax fields from the stored row and
 * merge. The class default is NOT_SUPPORTED, so only the methods marked REQUIRED write inside a
 * transaction, and each of those flushes before returning.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.GrTomadorPK;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Session Bean que fornece serviços para a tabela GR_TOMADOR.
 * 
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanTomador extends SessionBeanGenerico implements SessionBeanTomadorLocal {

    /**
     * Container-injected persistence context that getEntityManager returns. Every query and write
     * in this bean goes through it.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() { return em; }

    /**
     * Recupera um tomador através do CPF / CNPJ
     * 
     * 
     * @param tomador
     * @param somenteTomadoresPrestador
     * @return
     */
    @Override
    public Map<String, Object> recuperarTomadorPorCnpjCpf(GrTomador tomador, boolean somenteTomadoresPrestador) {
	// The map always holds "total", but it holds "tomador" only when exactly one row matches. For
	// example, with 3 matches the caller gets only total = 3 and must narrow the filter.
	Map<String, Object> retorno = new HashMap<String, Object>(2);
	int total = queryGrTomadorFindTomadoresRowCount(tomador, somenteTomadoresPrestador);
	if (total == 1) {
	    // Passing 0 for both paging values leaves the query unpaged. Since the count was 1, the
	    // first element is taken as the single match.
	    GrTomador grTomador = queryGrTomadorFindTomadores(tomador, somenteTomadoresPrestador, 0, 0).get(0);
	    retorno.put("tomador", grTomador);
	}
	retorno.put("total", total);
	return retorno;
    }
    
    /**
     * Método responsável por consultar tomadores
     * @param tomador
     * @param somenteTomadoresPrestador
     * @param firstResult
     * @param maxResults
     * @return
     */
    @Override
    public List<GrTomador> queryGrTomadorFindTomadores(GrTomador tomador, boolean somenteTomadoresPrestador,
	    int firstResult, int maxResults) {
	Query q = montarQueryGrTomadorFindByTomador(Boolean.FALSE, tomador, somenteTomadoresPrestador);
	// Zero or negative values leave paging off. For example, firstResult 20 and maxResults 10
	// returns the 21st to 30th rows in name order.
	if (firstResult > 0) q = q.setFirstResult(firstResult);
	if (maxResults > 0) q = q.setMaxResults(maxResults);
	return q.getResultList();
    }

    /**
     * Método responsável por consultar o total de linhas afetadas por uma consulta sobre a tabela GrTomador
     * 
     * 
     * @param tomador
     * @param somenteTomadoresPrestador
     * @return
     */
    @Override
    public int queryGrTomadorFindTomadoresRowCount(GrTomador tomador, boolean somenteTomadoresPrestador) {
	Query q = montarQueryGrTomadorFindByTomador(Boolean.TRUE, tomador, somenteTomadoresPrestador);
	// JPA count queries return Long. It is narrowed through its string form, and the Integer cast
	// covers providers that return Integer. A count above Integer.MAX_VALUE would make
	// Integer.valueOf throw NumberFormatException.
	Object res = q.getSingleResult();
	if (res instanceof Long) {
	    return Integer.valueOf(res.toString());
	}
	return (Integer) res;
    }
    
    /**
     * Método responsável por montar a query para buscar ou contar tomadores
     * 
     * 
     * @param isCount
     * @param tomador
     * @param somenteTomadoresPrestador
     * @return
     */
    private Query montarQueryGrTomadorFindByTomador(boolean isCount, GrTomador tomador,
				boolean somenteTomadoresPrestador) {
	// With isCount true the select becomes a count of codTom and the order by is left off. Every
	// other clause is the same, so the count and the list always describe the same set of rows.
	StringBuilder queryString = new StringBuilder("select");
	if (!isCount) {
	    queryString.append(" t");
	} else {
	    queryString.append(" count(t.grTomadorPK.codTom)");
	}
	queryString.append(" from GrTomador t");
	// The company filter is always applied, so the incoming tomador must carry a non-null
	// GrTomadorPK.
	queryString.append(" where t.grTomadorPK.codEmpTom = :codEmp");
	if (!Utils.isNullOrEmpty(tomador.getCpfCnpjTom())) {
	    queryString.append(" and t.cpfCnpjTom = :cpfCnpjTom");
	}
	if (!Utils.isNullOrEmpty(tomador.getNomeRazaosocialTom())) {
	    queryString.append(" and (t.nomeRazaosocialTom) like :nomeRazaosocialTom");
	}
	if (!Utils.isNullOrEmpty(tomador.getInscrmTom())) {
	    queryString.append(" and t.inscrmTom = :inscricaoMunicipal");
	}
	// The module and cadastro must both match exactly only when the caller restricts to the
	// prestador's tomadores and supplies both values. Otherwise the query allows rows with no
	// module, plus rows of the given module. For example, codMod 5 with no cadastro adds "(
	// t.codModTom is null or t.codModTom = :codMod)".
	if (somenteTomadoresPrestador && !Utils.isNullOrZero(tomador.getCodModTom()) && !Utils.isNullOrEmpty(tomador.getCadastroTom())) {
	    queryString.append(" and t.cadastroTom = :cadastro and t.codModTom = :codMod");
	} else {
	    queryString.append(" and ( t.codModTom is null");
	    if (!Utils.isNullOrZero(tomador.getCodModTom())) {
		queryString.append(" or t.codModTom = :codMod");
	    }
	    queryString.append(")");
	}
	// The person type is inferred from the length of the stored digits: 14 for JURIDICA and 11 for
	// FISICA. ESTRANGEIRO instead requires forapaisTom 'S' and a country code other than the one
	// in the literal. Any other type adds no clause.
	if (tomador.getTipoPessoa() == TipoPessoaEnum.JURIDICA) {
	    queryString.append(" and CHAR_LENGTH(t.cpfCnpjTom) = 14 ");
	} else if (tomador.getTipoPessoa() == TipoPessoaEnum.FISICA) {
	    queryString.append(" and CHAR_LENGTH(t.cpfCnpjTom) = 11 ");
	} else if (tomador.getTipoPessoa() == TipoPessoaEnum.ESTRANGEIRO) {
	    queryString.append(" and t.forapaisTom = 'S' and t.cdPaistomadorTom <> 1058 ");
	}
	if (!isCount) {
	    queryString.append(" order by t.nomeRazaosocialTom");
	}
	
	// Each parameter below is bound under the same condition that added its clause above. JPA
	// fails if a bound name is missing from the query, or if a named parameter in the query is
	// left unbound. Any change to one side must be mirrored on the other.
	Query q = em.createQuery(queryString.toString());
	q.setParameter("codEmp", tomador.getGrTomadorPK().getCodEmpTom());
	if (!Utils.isNullOrEmpty(tomador.getCpfCnpjTom())) {
	    // The CPF/CNPJ is bound with its formatting characters removed, so masked and unmasked
	    // input both find the same stored value.
	    q.setParameter("cpfCnpjTom",
		    Formatacao.remove_caracteres_cpf_cnpj(tomador.getCpfCnpjTom()));
	}
	if (!Utils.isNullOrEmpty(tomador.getNomeRazaosocialTom())) {
	    q.setParameter("nomeRazaosocialTom", "%".concat(tomador.getNomeRazaosocialTom()).concat("%"));
	}
	if (!Utils.isNullOrEmpty(tomador.getInscrmTom())) {
	    q.setParameter("inscricaoMunicipal", tomador.getInscrmTom());
	}
	if (somenteTomadoresPrestador && !Utils.isNullOrZero(tomador.getCodModTom()) && !Utils.isNullOrEmpty(tomador.getCadastroTom())) {
	    q.setParameter("codMod", tomador.getCodModTom());
	    q.setParameter("cadastro", tomador.getCadastroTom());
	} else if (!Utils.isNullOrZero(tomador.getCodModTom())) {
	    q.setParameter("codMod", tomador.getCodModTom());
	}
	return q;
    }

    /**
     * Método responsável por consultar tomadores
     * @param codEmp
     * @param cpfCnpj
     * @param codMod
     * @param cadastro
     * @param somenteTomadoresPrestador
     * @param inscricaoMunicipal
     * @return
     */
    @Override
    public GrTomador queryGrTomadorFindByCpfCnpjAndCodEmp(int codEmp, String cpfCnpj, Integer codMod,
	    				String cadastro, boolean somenteTomadoresPrestador, String inscricaoMunicipal) {
	try {
	    // This lookup always filters by company and unformatted CPF/CNPJ. The module/cadastro and
	    // inscription filters are added only on request.
	    StringBuilder sb = new StringBuilder("select t from GrTomador t where t.grTomadorPK.codEmpTom = :pCodEmpTom and t.cpfCnpjTom = :pCpfCnpjTom");
	    // When the restriction is requested, codMod and cadastro are bound exactly as received,
	    // with no null or empty check like the one in the shared builder.
	    if (somenteTomadoresPrestador) {
		sb.append(" and t.codModTom = :codMod and cadastroTom = :cadastro");
	    }
	    if (!Utils.isNullOrEmpty(inscricaoMunicipal)) {
		sb.append(" and t.inscrmTom = :inscMun");
	    }
	    Query q = em.createQuery(sb.toString());
	    q.setParameter("pCodEmpTom", codEmp);
	    q.setParameter("pCpfCnpjTom", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));
	    if (somenteTomadoresPrestador) {
		q.setParameter("codMod", codMod);
		q.setParameter("cadastro", cadastro);
	    }
	    if (!Utils.isNullOrEmpty(inscricaoMunicipal)) {
		q.setParameter("inscMun", inscricaoMunicipal);
	    }
	    @SuppressWarnings("unchecked")
	    List<GrTomador> grTomadorList = q.getResultList();
	    // Several matches yield the first row in whatever order the database returns. No match
	    // yields null.
	    if (grTomadorList != null && !grTomadorList.isEmpty()) {
		return grTomadorList.get(0);
	    }
	    return null;
	} catch (NoResultException e) {
	    return null;
	}
    }

    /**
     * Método responsável por validar se o tomador o prestador já está cadastrado em uma determinada empresa
     * @param grTomador
     * @param codMod
     * @param cadastro
     * @param utilizaTomadorPrestador
     * @return
     * @throws ZalletoException
     */
    private GrTomador isTomadorJaCadastrado(GrTomador grTomador, Integer codMod, String cadastro,
			    boolean utilizaTomadorPrestador) throws ZalletoException {
	// The lookup ignores the inscription, so any row with the same CPF/CNPJ in the company, and in
	// the module/cadastro when restricted, is found.
	GrTomador grTomadorBase = queryGrTomadorFindByCpfCnpjAndCodEmp(grTomador.getGrTomadorPK().getCodEmpTom(),
					    grTomador.getCpfCnpjTom(), codMod, cadastro, utilizaTomadorPrestador, null);
	if (grTomadorBase != null) {
	    // For a new record (codTom null or zero), a stored row with the same non-empty inscription
	    // is rejected. A new record with no inscription is also rejected. Otherwise null is
	    // returned, so the caller creates a separate row with the same CPF/CNPJ but a different
	    // inscription.
	    if (Utils.isNullOrZero(grTomador.getGrTomadorPK().getCodTom())) {
		if (!Utils.isNullOrEmpty(grTomadorBase.getInscrmTom())
				&& grTomadorBase.getInscrmTom().equals(grTomador.getInscrmTom())) { throw new ZalletoException("tomador.cadastro.cpfCnpjInscricaoDuplicado"); }
		if (Utils.isNullOrEmpty(grTomador.getInscrmTom())) { throw new ZalletoException("tomador.cadastro.cpfCnpjDuplicadoNovo"); }
		return null;
	    } else {
		// For an edit, a match under another key is rejected. For example, stored codTom 7 against
		// an edited codTom 9 throws cpfCnpjDuplicadoAlteracao. A match under the same key is
		// returned for reuse.
		if (grTomador.getGrTomadorPK().getCodTom() != grTomadorBase.getGrTomadorPK().getCodTom()) { throw new ZalletoException("tomador.cadastro.cpfCnpjDuplicadoAlteracao"); }
	    }
	}
	return grTomadorBase;
    }

    /**
     * Método responsável por salvar o tomador ou o prestador
     * @param tomador
     * @param codMod
     * @param cadastro
     * @param utilizaTomadorPrestador
     * @return
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public GrTomador salvar(GrTomador tomador, Integer codMod, String cadastro, boolean utilizaTomadorPrestador)
	    				throws ZalletoException {
    	// Module and cadastro are copied into the entity before the duplicate check, so the saved
    	// row carries the same values that were used to search.
    	if (utilizaTomadorPrestador) {
	    tomador.setCodModTom(codMod);
	    tomador.setCadastroTom(cadastro);
    	}
    	GrTomador grTomadorBase = isTomadorJaCadastrado(tomador, codMod, cadastro, utilizaTomadorPrestador);
    	if (grTomadorBase == null) {
    	    // No reusable row exists, so a new key is built with company code 1, replacing the
    	    // incoming PK.
    	    tomador.setGrTomadorPK(new GrTomadorPK(1, getNovaChaveTabelaAsInteger(GrTomador.class)));
    	    em.persist(tomador);
    	} else {
    	    // The inclusion date and login always come from the stored row. Each P-field keeps the
    	    // incoming value when it is non-empty and otherwise falls back to the stored one. An
    	    // empty fantasy name falls back to the stored razão social, not the stored fantasy
    	    // name.
    	    tomador.setDtaIncTom(grTomadorBase.getDtaIncTom());
    	    tomador.setLoginIncTom(grTomadorBase.getLoginIncTom());
    	    tomador.setPexigibilidadeissTom(!Utils.isNullOrEmpty(tomador.getPexigibilidadeissTom()) ? tomador.getPexigibilidadeissTom() : grTomadorBase.getPexigibilidadeissTom());
    	    tomador.setPincentivofiscalTom(!Utils.isNullOrEmpty(tomador.getPincentivofiscalTom()) ? tomador.getPincentivofiscalTom() : grTomadorBase.getPincentivofiscalTom());
    	    tomador.setPoptantesimplesTom(!Utils.isNullOrEmpty(tomador.getPoptantesimplesTom()) ? tomador.getPoptantesimplesTom() : grTomadorBase.getPoptantesimplesTom());
    	    tomador.setPprocessoexigibilidadeTom(!Utils.isNullOrEmpty(tomador.getPprocessoexigibilidadeTom()) ? tomador.getPprocessoexigibilidadeTom() : grTomadorBase.getPprocessoexigibilidadeTom());
    	    tomador.setPregimeespecialtribTom(!Utils.isNullOrEmpty(tomador.getPregimeespecialtribTom()) ? tomador.getPregimeespecialtribTom() : grTomadorBase.getPregimeespecialtribTom());
    	    tomador.setNomeFantasiaTom(!Utils.isNullOrEmpty(tomador.getNomeFantasiaTom()) ? tomador.getNomeFantasiaTom() : grTomadorBase.getNomeRazaosocialTom());
    	    // A stored row with no cadastro and no module is not overwritten by a
    	    // prestador-specific save. Instead, the incoming entity keeps its company code, takes
    	    // a new codTom and is persisted as a separate row.
    	    if (utilizaTomadorPrestador && grTomadorBase.getCadastroTom() == null && grTomadorBase.getCodModTom() == null) {
    		tomador.getGrTomadorPK().setCodTom(getNovaChaveTabelaAsInteger(GrTomador.class));
    		em.persist(tomador);
    	    } else {
    		// The stored row is updated in place under its own codTom. The managed copy that merge
    		// returns replaces the local reference, so that copy is what gets returned.
    		tomador.getGrTomadorPK().setCodTom(grTomadorBase.getGrTomadorPK().getCodTom());
    		tomador = em.merge(tomador);
    	    }
    	}
    	// Flushing sends the SQL now, so constraint errors surface inside this call rather than at
    	// commit.
    	em.flush();
    	return tomador;
    }

    /**
     * Método responsável por salvar um tomador vindo de um webservice
     * @param tomador
     * @return
     * @throws ZalletoException
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public GrTomador salvarTomadorWS(GrTomador tomador) throws ZalletoException {
	// The web-service lookup includes the inscription when one is present and never filters by
	// module or cadastro.
	GrTomador grTomadorBase = queryGrTomadorFindByCpfCnpjAndCodEmp(tomador.getGrTomadorPK().getCodEmpTom(),
				    	tomador.getCpfCnpjTom(), null, null, false, tomador.getInscrmTom());
	// There are three cases. No match with codTom 0 gets a new key under company 1 and is
	// persisted. No match with any other codTom is merged under the caller's key. A match reuses
	// the stored codTom.
	if (grTomadorBase == null && tomador.getGrTomadorPK() != null && tomador.getGrTomadorPK().getCodTom() == 0) {
	    tomador.setGrTomadorPK(new GrTomadorPK(1, getNovaChaveTabelaAsInteger(GrTomador.class)));
	    em.persist(tomador);
	} else if (grTomadorBase == null) {
	    tomador = em.merge(tomador);
	} else {
	    tomador.getGrTomadorPK().setCodTom(grTomadorBase.getGrTomadorPK().getCodTom());
	    tomador.setDtaIncTom(grTomadorBase.getDtaIncTom());
	    tomador.setLoginIncTom(grTomadorBase.getLoginIncTom());
	    // Unlike salvar, the stored tax fields and the getRgInscreTom value always override what
	    // the web service sent. The stored fantasy name is kept, falling back to the incoming
	    // razão social when the stored one is empty.
	    tomador.setPexigibilidadeissTom(grTomadorBase.getPexigibilidadeissTom());
	    tomador.setPincentivofiscalTom(grTomadorBase.getPincentivofiscalTom());
	    tomador.setPoptantesimplesTom(grTomadorBase.getPoptantesimplesTom());
	    tomador.setPprocessoexigibilidadeTom(grTomadorBase.getPprocessoexigibilidadeTom());
	    tomador.setPregimeespecialtribTom(grTomadorBase.getPregimeespecialtribTom());
	    tomador.setNomeFantasiaTom(!Utils.isNullOrEmpty(grTomadorBase.getNomeFantasiaTom()) ? grTomadorBase.getNomeFantasiaTom() : tomador.getNomeRazaosocialTom());
	    tomador.setRgInscreTom(grTomadorBase.getRgInscreTom());
	    tomador = em.merge(tomador);
	}
	em.flush();
	return tomador;
    }

    /**
     * Método responsável por validar um tomador através do cpf/cnpj e Inscrição Municipal
     * @param codEmp
     * @param cnpjCpf
     * @param inscrMunTomador
     * @return
     */
    @Override
    public boolean validarTomadorFindByCnpjCpfInscricaoMunicipal(int codEmp, String cnpjCpf, String inscrMunTomador) {
	try {
	    // "select 1" yields one row per match. A single match returns 1, giving true. No match
	    // throws NoResultException, mapped to false. Several matches throw
	    // NonUniqueResultException, mapped to true. The result therefore says whether at least one
	    // row exists.
	    StringBuilder sql = new StringBuilder("select 1 from GrTomador t where t.grTomadorPK.codEmpTom = :empresa and t.cpfCnpjTom = :cpfCnpj");
	    if (!Utils.isNullOrEmpty(inscrMunTomador)) {
		sql.append(" and t.inscrmTom = :inscricao");
	    }
	    Query q = em.createQuery(sql.toString());
	    q.setParameter("empresa", codEmp);
	    q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf));
	    if (!Utils.isNullOrEmpty(inscrMunTomador)) {
		q.setParameter("inscricao", inscrMunTomador);
	    }
	    Object res = q.getSingleResult();
	    return (Integer)res == 1;
	} catch (NoResultException e) {
	    return Boolean.FALSE;
	} catch (NonUniqueResultException e) {
	    return Boolean.TRUE;
	}
    }
    
    /**
     * Método responsável por salvar um prestador
     * @param tomador
     * @return
     * @throws ZalletoException
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public GrTomador salvarPrestador(GrTomador tomador) throws ZalletoException {
	// The lookup matches on company, CPF/CNPJ and the inscription when present. A miss persists
	// the entity under a new key with company 1.
	GrTomador grTomadorBase = queryGrTomadorFindByCpfCnpjAndCodEmp(tomador.getGrTomadorPK().getCodEmpTom(), tomador.getCpfCnpjTom(),
						null, null, Boolean.FALSE, tomador.getInscrmTom());
	if (grTomadorBase == null) {
	    tomador.setGrTomadorPK(new GrTomadorPK(1, getNovaChaveTabelaAsInteger(GrTomador.class)));
	    em.persist(tomador);
	} else {
	    tomador.setDtaIncTom(grTomadorBase.getDtaIncTom());
	    tomador.setLoginIncTom(grTomadorBase.getLoginIncTom());
	    // The incoming non-empty values win, and the stored ones fill the gaps, as in salvar.
	    tomador.setPexigibilidadeissTom(!Utils.isNullOrEmpty(tomador.getPexigibilidadeissTom()) ? tomador.getPexigibilidadeissTom() : grTomadorBase.getPexigibilidadeissTom());
	    tomador.setPincentivofiscalTom(!Utils.isNullOrEmpty(tomador.getPincentivofiscalTom()) ? tomador.getPincentivofiscalTom() : grTomadorBase.getPincentivofiscalTom());
	    tomador.setPoptantesimplesTom(!Utils.isNullOrEmpty(tomador.getPoptantesimplesTom()) ? tomador.getPoptantesimplesTom() : grTomadorBase.getPoptantesimplesTom());
	    tomador.setPprocessoexigibilidadeTom(!Utils.isNullOrEmpty(tomador.getPprocessoexigibilidadeTom()) ? tomador.getPprocessoexigibilidadeTom() : grTomadorBase.getPprocessoexigibilidadeTom());
	    tomador.setPregimeespecialtribTom(!Utils.isNullOrEmpty(tomador.getPregimeespecialtribTom()) ? tomador.getPregimeespecialtribTom() : grTomadorBase.getPregimeespecialtribTom());
	    tomador.setNomeFantasiaTom(!Utils.isNullOrEmpty(tomador.getNomeFantasiaTom()) ? tomador.getNomeFantasiaTom() : grTomadorBase.getNomeRazaosocialTom());
	    // The whole stored PK object is adopted, so both the company code and codTom come from the
	    // stored row.
	    tomador.setGrTomadorPK(grTomadorBase.getGrTomadorPK());
	    tomador = em.merge(tomador);
	}
	em.flush();
	return tomador;
    }

    /**
     * Método responsável por salvar um tomador de forma simples
     * @param grTomador
     * @return
     * @throws ZalletoException
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public GrTomador salvarTomador(GrTomador grTomador) throws ZalletoException {
	// A municipality and a BACEN country are kept mutually exclusive. If both are set, the country
	// block runs last and wins: forapaisTom becomes "S" and the municipality is cleared.
	if (grTomador.getMunicipio() != null && !Utils.isNullOrZero(grTomador.getMunicipio().getCdMunicipio())) {
	    grTomador.setForapaisTom("N");
	    grTomador.setCdMunicipioTom(grTomador.getMunicipio().getCdMunicipio());
	    grTomador.setCdPaistomadorTom(null);
	    grTomador.setGrBacen(null);
	}
	if (grTomador.getGrBacen() != null && !Utils.isNullOrZero(grTomador.getGrBacen().getCodBce())) {
	    grTomador.setForapaisTom("S");
	    grTomador.setCdPaistomadorTom(grTomador.getGrBacen().getCodBce());
	    grTomador.setCdMunicipioTom(null);
	    grTomador.setMunicipio(null);
	}
	// A non-zero codTom means an update. The merge result is not kept, so the returned object is
	// the detached instance that was passed in.
	if (!Utils.isNullOrZero(grTomador.getGrTomadorPK().getCodTom())) {
	    em.merge(grTomador);
	} else {
	    // A zero or missing codTom gets a new key under company 1 before persist.
	    grTomador.setGrTomadorPK(new GrTomadorPK(1, getNovaChaveTabelaAsInteger(GrTomador.class)));
	    em.persist(grTomador);
	}
	em.flush();
	return grTomador;
    }

    /**
     * Método responsável por buscar o total de tomadores por cnpj ou cpf
     * @param cnpjCpf
     * @return
     */
    @Override
    public long buscarTotalTomadorCnpjCpf(String cnpjCpf) {
	// The company code is fixed at 1. The count comes back as Long and is unboxed to long.
	return (long) em.createQuery("select count(t.grTomadorPK.codTom) from GrTomador t where t.grTomadorPK.codEmpTom = :empresa and t.cpfCnpjTom = :cpfCnpj")
				    	.setParameter("empresa", 1)
				    	.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf))
				    	.getSingleResult();
    }
    
    /**
     * Método responsável por buscar varios tomadores por cnpj / cpf
     * @param cnpjCpf
     * @return
     */
    @Override
    public List<GrTomador> buscarTomadoresCnpjCpf(String cnpjCpf) {
	// Rows are ordered by codTom descending, so the highest key comes first.
	return em.createQuery("select t from GrTomador t where t.grTomadorPK.codEmpTom = :empresa and t.cpfCnpjTom = :cpfCnpj order by t.grTomadorPK.codTom desc", GrTomador.class).setParameter("empresa", 1)
						.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf)).getResultList();
    }
    
    /**
     * Método responsável por buscar um tomador através do cpf/cnpj
     * @param cnpjCpf
     * @return
     */
    @Override
    public GrTomador buscarTomadorCnpjCpf(String cnpjCpf) {
	// getSingleResult is not caught here. No match or several matches propagate to the caller as
	// NoResultException or NonUniqueResultException.
	return em.createQuery("select t from GrTomador t where t.grTomadorPK.codEmpTom = :empresa and t.cpfCnpjTom = :cpfCnpj", GrTomador.class)
	.setParameter("empresa", 1)
	.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf))
	.getSingleResult();
    }
    
    /**
     * Método responsável por buscar um tomador através do seu código (PK)
     * @param codigoTomador
     * @return
     */
    @Override
    public GrTomador buscarTomadorPK(int codigoTomador) {
	try {
	// The company code is fixed at 1. A missing key returns null, while duplicates still propagate
	// NonUniqueResultException.
	return em.createQuery("select t from GrTomador t where t.grTomadorPK.codEmpTom = :empresa and t.grTomadorPK.codTom = :tomador", GrTomador.class)
	    .setParameter("empresa", 1)
	    .setParameter("tomador", codigoTomador)
	    .getSingleResult();
	} catch (NoResultException e) {
	    return null;
	}
    }
    
    /**
     * Método responsável por remover um tomador do banco de dados
     * @param grTomador
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void excluir(GrTomador grTomador) {
	// A null argument is ignored. Otherwise a reference is obtained by primary key and removed
	// inside the REQUIRED transaction. JPA may throw EntityNotFoundException when no row exists
	// for that key.
	if (grTomador != null) {
		grTomador = em.getReference(GrTomador.class, grTomador.getGrTomadorPK());
	    if (grTomador != null) {
		em.remove(grTomador);
	    }
	}
    }

}
