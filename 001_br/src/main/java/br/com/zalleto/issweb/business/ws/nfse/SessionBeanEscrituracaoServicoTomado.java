/*
 * Finds service notes whose ISS incidence or taker municipality is the configured city and that
 * have no taker-side declaration yet, then records each one as a taker declaration. escriturar
 * drives each run: getSQLNotas selects the notes, getTomadorContribuinte finds or registers the
 * taker, getMovimento rewrites the note as a taker note and gets a movement code, and the
 * acceptance bean imports it. Each outcome becomes a text line in one of four per-run lists, built
 * through the shared log buffer. loggar then joins these lists into one report on standard output.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanAceiteNotasLocal;
import br.com.zalleto.issweb.business.SessionBeanCidadesLocal;
import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class SessionBeanEscrituracaoServicoTomado {

	@PersistenceContext(unitName = "ISS_Web")
	private EntityManager em;
	
	@EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuario;
	
	@EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;
	
	@EJB(name = "SessionBeanAceiteNotas")
    SessionBeanAceiteNotasLocal ejbAceite;
	
	@EJB(name = "SessionBeanConfig")
    SessionBeanConfigLocal ejbConfig;
	
	@EJB(name = "SessionBeanMovimento")
    SessionBeanMovimentoLocal ejbMovimento;
	
	@EJB(name = "SessionBeanCidades")
    SessionBeanCidadesLocal ejbCidades;
	
	/**
	 * Scratch buffer shared by getDescricaoNota, getDescricaoTomador and loggar. Each one clears
	 * it with setLength(0) and returns a toString copy, so stored descriptions are unaffected when
	 * it is cleared again.
	 */
	private StringBuilder log = new StringBuilder();
	/**
	 * Per-run result lists, where null means nothing was recorded. escriturar creates this one
	 * before its loop; the other three are created lazily on their first entry.
	 */
	private List<String> notasEscrituradasList;
	private List<String> notasPendentesList;
	private List<String> tomadoresCredenciadosList;
	private List<String> tomadoresPendentesList;

	/**
	 * Runs once per batch. A ZalletoException on one note is logged and the loop moves on, so
	 * that note lands in neither the written nor the pending list. Other exceptions end the whole
	 * run.
	 */
	public void escriturar() {
		// Resetting all four lists keeps a previous run's entries out of this run's report.
		notasEscrituradasList = null;
		notasPendentesList = null;
		tomadoresCredenciadosList = null;
		tomadoresPendentesList = null;
		List<LiNotafiscal> liNotafiscalList = getSQLNotas().getResultList();
		if (liNotafiscalList != null && !liNotafiscalList.isEmpty()) {
			// Loaded only when at least one note exists, and passed unchanged to every import in
			// the loop.
			LiConfig liConfig = ejbConfig.queryLiConfigFindConfigDeclaracaoTomador();
			// Sized to the note count, which is the most entries it can receive.
			notasEscrituradasList = new ArrayList<String>(liNotafiscalList.size());
			for (LiNotafiscal liNotafiscal : liNotafiscalList) {
				try {
					ContribuinteVO contribuinteVO = getTomadorContribuinte(liNotafiscal);
					// Null means the taker is registered but either awaits authorization or has no
					// credential in either module, so the note is listed as pending.
					if (contribuinteVO != null) {
						// Must run before the import, because it rewrites the type and contributor
						// fields of the note that the import receives.
						int codMec = getMovimento(liNotafiscal, contribuinteVO);
						ejbAceite.importarNotafiscalTomadorJob(liConfig, liNotafiscal, codMec, contribuinteVO);
						printarEscriturada(liNotafiscal);
					} else {
						printarPendente(liNotafiscal);
					}
				} catch (ZalletoException ex) {
					Logger.getLogger(SessionBeanEscrituracaoServicoTomado.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		// Also runs when the query returns nothing; all lists are then null and the report takes
		// its "nothing found" branch.
		loggar();
	}

	private Query getSQLNotas() {
		// A JPQL constructor expression fills each LiNotafiscal with only the listed fields plus
		// the taker municipality's uf and name. The left join keeps notes without a taker
		// municipality, and those two values are then null.
		StringBuilder sql = new StringBuilder("select new ").append(LiNotafiscal.class.getName());
		sql.append("(n.liNotafiscalPK.codEmpNfs, n.liNotafiscalPK.codNfs, n.codModNfs, n.cadastroNfs, n.codCntNfs,");
		sql.append(" n.nrnotaNfs, n.dataemissaoNfs, n.dataemissaorpsNfs, n.tiponotaNfs, n.statusNfs, n.impostoretidoNfs,");
		sql.append(" n.nomeRazaosocialNfs, n.nomeFantasiaNfs, n.logradouroNfs, n.numeroNfs, n.complementoNfs,");
		sql.append(" n.bairroNfs, n.cepNfs, n.cpfCnpjNfs, n.rgInscreNfs, n.emailNfs, n.foneNfs, n.faxNfs, n.inscrmNfs,");
		sql.append(" n.cdMunicipioprestacaoNfs, mt.uf, mt.municipio)");
		sql.append(" from LiNotafiscal n");
		sql.append(" left join n.municipioTomador mt");
		// Keeps company 1 notes that are not already taker notes, whose dectNfs is null or "N",
		// and whose incidence or taker municipality is the configured IBGE code.
		sql.append(" where n.liNotafiscalPK.codEmpNfs = :empresa");
		sql.append(" and n.tiponotaNfs <> :tipoNotaTomador");
		sql.append(" and (n.dectNfs is null or n.dectNfs = :jaDeclarada)");
		sql.append(" and (n.cdMunicipioincidenciaissNfs = :codigoIbge or n.cdMunicipiotomadorNfs = :codigoIbge)");

		// Drops a note when a taker-type note exists with the same number, issue date, status,
		// codSnfNfs and codEnfNfs, and its linked contributor's CNPJ equals this note's CPF/CNPJ.
		sql.append(" and not exists (select 1 from LiNotafiscal nd");
		sql.append("                       inner join nd.grContribuintes gc");
		sql.append("                       where n.liNotafiscalPK.codEmpNfs = nd.liNotafiscalPK.codEmpNfs");
		sql.append("                                   and nd.tiponotaNfs   = :tipoNotaTomador");
		sql.append("                                   and n.nrnotaNfs      = nd.nrnotaNfs");
		sql.append("                                   and n.dataemissaoNfs = nd.dataemissaoNfs");
		sql.append("                                   and n.statusNfs      = nd.statusNfs");
		sql.append("                                   and n.codSnfNfs      = nd.codSnfNfs");
		sql.append("                                   and n.codEnfNfs      = nd.codEnfNfs");
		sql.append("                                   and n.cpfCnpjNfs     = gc.cnpjCnt)");
		// tipoNotaTomador binds the same value in the outer filter and in the subquery.
		return em.createQuery(sql.toString(), LiNotafiscal.class)
				.setParameter("empresa", 1)
				.setParameter("tipoNotaTomador", OrigemGuiaEnum.DEC_TOMADOR.getValor())
				.setParameter("jaDeclarada", "N")
				.setParameter("codigoIbge", Constantes.CODIGO_IBGE_CIDADE);
	}

	/**
	 * Returns the taker's contributor view. A taker with no registration is registered and
	 * credentialed on the spot; a registered taker without a credential, or with none in either
	 * module, yields null.
	 */
	private ContribuinteVO getTomadorContribuinte(LiNotafiscal liNotafiscal) throws ZalletoException {
		GrContribuintes grContribuintes = ejbContribuintes.getFirstContribuinteFindByCnpjCpf(liNotafiscal.getCpfCnpjNfs());
		if (grContribuintes == null) {
			return credenciarTomadorContribuinte(liNotafiscal);
		}
		// A registered but uncredentialed taker is listed as pending authorization, and its note
		// is then listed as pending by escriturar.
		if (!ejbUsuario.contribuinteCredenciado(grContribuintes.getGrContribuintesPK().getCodCnt())) {
			printarPendenteAutorizar(liNotafiscal);
			return null;
		}
		ContribuinteVO contribuinteVOFiltro = new ContribuinteVO();
		contribuinteVOFiltro.setCpfCnpj(liNotafiscal.getCpfCnpjNfs());
		// verificando se o tomador já é incrito no mobiliario
		contribuinteVOFiltro.setModulo(Modulo.MOBILIARIO);
		// The first match wins, and MOBILIARIO is tried before CONTRIBUINTE, so a taker with both
		// gets the MOBILIARIO record.
		List<ContribuinteVO> contribuintesUsuario = ejbUsuario.getContribuintesUsuario(contribuinteVOFiltro, 0, 0);
		if (contribuintesUsuario != null && !contribuintesUsuario.isEmpty()) {
			return contribuintesUsuario.get(0);
		}
		// verificando se o tomador ja tem credencial sem ser no mobiliario
		contribuinteVOFiltro.setModulo(Modulo.CONTRIBUINTE);
		contribuintesUsuario = ejbUsuario.getContribuintesUsuario(contribuinteVOFiltro, 0, 0);
		if (contribuintesUsuario != null && !contribuintesUsuario.isEmpty()) {
			return contribuintesUsuario.get(0);
		}
		// The note becomes pending here without any entry in the taker lists.
		return null;
	}

	/**
	 * Changes the note in place to the taker type with the taker's module, cadastro and
	 * contributor code, then asks the movement bean for the matching movement and returns its
	 * codMec.
	 */
	private int getMovimento(LiNotafiscal liNotafiscal, ContribuinteVO contribuinteVO) throws ZalletoException {
		liNotafiscal.setTiponotaNfs(TipoNotaEnum.DEC_TOMADOR.getValor());
		liNotafiscal.setCodModNfs(contribuinteVO.getModulo().getId());
		liNotafiscal.setCadastroNfs(contribuinteVO.getCadastro());
		liNotafiscal.setCodCntNfs(contribuinteVO.getCodigoContribuinte());
		return ejbMovimento.getMovimentoPorNotafiscal(liNotafiscal).getLiMovimentoecoPK().getCodMec();
	}

	/**
	 * Builds a contributor from the note's taker data, saves it, grants it access in the
	 * CONTRIBUINTE module and lists it as newly credentialed.
	 */
	private ContribuinteVO credenciarTomadorContribuinte(LiNotafiscal liNotafiscal) throws ZalletoException {
		GrContribuintes grContribuintes = GrContribuintes.novoContribuinteTomador(liNotafiscal);
		// Uses the taker municipality that came from the query's left join.
		grContribuintes.setCodCidCnt(ejbCidades.getCodigoCidade(liNotafiscal.getMunicipioTomador()));
		// The saved entity's key is read after this, so the returned instance is the one used from
		// here on.
		grContribuintes = ejbContribuintes.salvar(grContribuintes, null);
		// The new contributor code serves as both the cadastro and the contributor code.
		autorizarTomadorContribuinte(liNotafiscal, Modulo.CONTRIBUINTE, grContribuintes.getGrContribuintesPK().getCodCnt(), grContribuintes.getGrContribuintesPK().getCodCnt());
		printarNovoCredenciado(liNotafiscal);
		// The view is built from the saved contributor, not from the note.
		return popularContribuinteVO(grContribuintes);
	}

	private void autorizarTomadorContribuinte(LiNotafiscal liNotafiscal, Modulo modulo, String cadastro, String codCnt) throws ZalletoException {
		ejbUsuario.autorizarUsuarioTomadorContribuinte(liNotafiscal, modulo, cadastro, codCnt);
	}

	private ContribuinteVO popularContribuinteVO(GrContribuintes grContribuintes) {
		ContribuinteVO contribuinteVO = new ContribuinteVO();
		contribuinteVO.setCadastro(grContribuintes.getGrContribuintesPK().getCodCnt());
		contribuinteVO.setModulo(Modulo.CONTRIBUINTE);
		contribuinteVO.setCodigoContribuinte(grContribuintes.getGrContribuintesPK().getCodCnt());
		contribuinteVO.setCpfCnpj(grContribuintes.getCnpjCnt());
		contribuinteVO.setNome(grContribuintes.getNomeCnt());
		// If valida_cnpj accepts the document, the person type is JURIDICA; anything else, such as
		// a CPF, gives FISICA.
		contribuinteVO.setTipoPessoa(Utils.valida_cnpj(grContribuintes.getCnpjCnt()) ? TipoPessoaEnum.JURIDICA : TipoPessoaEnum.FISICA);
		Contato contatoLocal = new Contato();
		contatoLocal.setEmail(grContribuintes.getEmailCnt());
		contatoLocal.setFax(grContribuintes.getFaxCnt());
		contatoLocal.setTelefone(grContribuintes.getFoneCnt());
		contribuinteVO.setContato(contatoLocal);
		Endereco enderecoLocal = new Endereco();
		enderecoLocal.setBairro(grContribuintes.getNomBaiCnt());
		enderecoLocal.setCep(grContribuintes.getCepCnt());
		// A null or empty city code gives null. A non-numeric code makes Integer.valueOf throw
		// NumberFormatException, which escriturar's ZalletoException catch does not handle.
		enderecoLocal.setCodigoMunicipio(!Utils.isNullOrEmpty(grContribuintes.getCodCidCnt()) ? Integer.valueOf(grContribuintes.getCodCidCnt()) : null);
		enderecoLocal.setComplemento(grContribuintes.getCompleCnt());
		enderecoLocal.setMunicipio(grContribuintes.getNomCidCnt());
		enderecoLocal.setUf(grContribuintes.getUfCnt());
		enderecoLocal.setNumero(grContribuintes.getNumeroCnt());
		enderecoLocal.setEndereco(grContribuintes.getNomLogCnt());
		contribuinteVO.setEndereco(enderecoLocal);
		return contribuinteVO;
	}

	/**
	 * No null check is needed, because escriturar creates this list before any note is processed.
	 */
	private void printarEscriturada(LiNotafiscal liNotafiscal) {
		notasEscrituradasList.add(getDescricaoNota(liNotafiscal));
	}

	private void printarPendente(LiNotafiscal liNotafiscal) {
		if (notasPendentesList == null) {
			notasPendentesList = new ArrayList<String>();
		}
		notasPendentesList.add(getDescricaoNota(liNotafiscal));
	}

	/**
	 * For a written note, the module and cadastro fields already hold the taker values set by
	 * getMovimento. For a pending note they still hold the values loaded by the query.
	 */
	private String getDescricaoNota(LiNotafiscal liNotafiscal) {
		log.setLength(0);
		log.append("COD_NFS: ").append(liNotafiscal.getLiNotafiscalPK().getCodNfs());
		log.append(" DATA: ").append(Formatacao.getDataFormatada(liNotafiscal.getDataemissaoNfs())).append(" NUMERO : ").append(liNotafiscal.getNrnotaNfs());
		log.append(" PRESTADOR: MODULO: ").append(Integer.toString(liNotafiscal.getCodModNfs())).append(" - CADASTRO: ").append(liNotafiscal.getCadastroNfs());
		return log.toString();
	}

	private void printarNovoCredenciado(LiNotafiscal liNotafiscal) {
		if (tomadoresCredenciadosList == null) {
			tomadoresCredenciadosList = new ArrayList<String>();
		}
		tomadoresCredenciadosList.add(getDescricaoTomador(liNotafiscal));
	}

	private void printarPendenteAutorizar(LiNotafiscal liNotafiscal) {
		if (tomadoresPendentesList == null) {
			tomadoresPendentesList = new ArrayList<String>();
		}
		tomadoresPendentesList.add(getDescricaoTomador(liNotafiscal));
	}

	private String getDescricaoTomador(LiNotafiscal liNotafiscal) {
		log.setLength(0);
		log.append("TOMADOR: ").append(liNotafiscal.getCpfCnpjNfsFormatado()).append(" - ").append(liNotafiscal.getNomeRazaosocialNfs());
		return log.toString();
	}

	/**
	 * The full layout has a header and then four sections in fixed order, each closed by a dashed
	 * line except the last. Every section header is printed even when its list is empty or null.
	 */
	private void loggar() {
		log.setLength(0);
		log.append(" -- PROCESSO AUTOMÁTICO DE ESCRITURAÇÃO DE SERVIÇOS TOMADOS (issweb)-- ");
		// Only the two note lists select the branch. Taker entries recorded during a run in which
		// no note was written or pending are therefore left out of the report.
		if ((notasEscrituradasList != null && !notasEscrituradasList.isEmpty()) || (notasPendentesList != null && !notasPendentesList.isEmpty())) {
			log.append("\n");
			
			log.append("\n NOTAS FISCAIS ESCRITURADAS COM SUCESSO");
			if (notasEscrituradasList != null) {
				for (String string : notasEscrituradasList) {
					log.append("\n").append(string);
				}
			}
			log.append("\n").append("---------------------------------------------");
			
			log.append("\n");
			log.append("\n NOTAS FISCAIS PENDENTE ESCRITURAÇÃO");
			if (notasPendentesList != null) {
				for (String string : notasPendentesList) {
					log.append("\n").append(string);
				}
			}
			log.append("\n").append("---------------------------------------------");
			
			log.append("\n");
			log.append("\n TOMADORES QUE FORAM CREDENCIADOS");
			if (tomadoresCredenciadosList != null) {
				for (String string : tomadoresCredenciadosList) {
					log.append("\n").append(string);
				}
			}
			log.append("\n").append("---------------------------------------------");
			
			log.append("\n");
			log.append("\n TOMADORES QUE JÁ ESTÃO CADASTRADOS MAS NÃO TEM ACESSO AO SISTEMA");
			if (tomadoresPendentesList != null) {
				for (String string : tomadoresPendentesList) {
					log.append("\n").append(string);
				}
			}
			imprimirLog();
		} else {
			log.append("\n");
			log.append("Nenhuma nota fiscal foi encontrada para escrituração.");
			imprimirLog();
		}
	}

	/**
	 * Prints to standard output, unlike the per-note exceptions, which go to java.util.logging.
	 */
	private void imprimirLog() {
		System.out.println(log.toString());
	}
}
