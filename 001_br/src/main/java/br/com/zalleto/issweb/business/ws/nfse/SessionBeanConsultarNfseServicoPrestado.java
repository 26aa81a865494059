/*
 * Lists the NFSe issued by a provider, optionally filtered by NFSe number, issue period,
 * competence period, taker and intermediary, and returns them 50 per page. Structure, login,
 * provider identification, registration and user access checks run first and return at the first
 * failure. The optional filters then collect messages and set flags instead of stopping, unless an
 * identification validator throws. When every flag holds, a count query sizes the result: a count
 * of zero gives E212; otherwise the requested page is checked against the page total, and the page
 * query fills the NFSe list. The response holds either the messages or the list with its next-page
 * number, never both.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarPagina;
import br.com.zalleto.issweb.ws.validacao.ValidarPeriodoServicoPrestado;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoIntermediario;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoPrestador;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoTomador;
import br.org.jalnemex.nfse.ConsultarNfseServicoPrestadoEnvio;
import br.org.jalnemex.nfse.ConsultarNfseServicoPrestadoResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;

import java.math.BigInteger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConsultarNfseServicoPrestado {

	@EJB(name = "SessionBeanConfig")
	SessionBeanConfigLocal ejbConfig;

	@EJB
	SessionBeanLoginWs ejbLoginWs;

	@EJB
	SessionBeanWS ejbWS;

	@EJB(name = "SessionBeanTomador")
	SessionBeanTomadorLocal ejbTomador;

	public ConsultarNfseServicoPrestadoResposta consultarNfseServicoPrestado(
			ConsultarNfseServicoPrestadoEnvio consultarNfseServicoPrestadoEnvio, String username, String password, OrigemServicoEnum origem) {

		ConsultarNfseServicoPrestadoResposta consultarNfseServicoPrestadoResposta = new ConsultarNfseServicoPrestadoResposta();
		ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
		// Created up front because the page query is handed this object's CompNfse list; the
		// object is attached to the response only when no message was raised.
		ConsultarNfseServicoPrestadoResposta.ListaNfse listaNfse = new ConsultarNfseServicoPrestadoResposta.ListaNfse();

		LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

		// TRUE is passed only when the origin is WEB_SERVICE and getUtilizaAssinaturawsCnf is not
		// "N"; otherwise FALSE is passed.
		if (!new ValidarStructureXml().validator(consultarNfseServicoPrestadoEnvio, listaMensagemRetorno.getMensagemRetorno(),
				!OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
						|| "N".equals(liConfig.getUtilizaAssinaturawsCnf()) ? Boolean.FALSE : Boolean.TRUE)) {
			consultarNfseServicoPrestadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
			return consultarNfseServicoPrestadoResposta;
		}

		// Remains null when login is not required, which also bypasses the user-to-provider access
		// check below.
		Object usuario = null;

		if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) &&
					!"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {

			usuario = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
			if (usuario == null) {
				consultarNfseServicoPrestadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
				return consultarNfseServicoPrestadoResposta;
			}
		}

		/*
		Prestador
		 */
		ValidarTcIdentificacaoPrestador validarTcIdentificacaoPrestador = new ValidarTcIdentificacaoPrestador();

		// Only the catch below sets this to FALSE, and that path returns, so the code after the
		// try sees it TRUE.
		boolean prestadorValido = Boolean.TRUE;
		try {
			validarTcIdentificacaoPrestador.validarTcIdentificacaoPrestador(consultarNfseServicoPrestadoEnvio.getPrestador());
		} catch (ZalletoExceptionWS fe) {
			prestadorValido = Boolean.FALSE;
			listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno
					.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
			consultarNfseServicoPrestadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
			return consultarNfseServicoPrestadoResposta;
		}

		String cnpjCpfPrestador = null;
		if (prestadorValido && listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
			// The provider document is read from getCnpjCpf directly; a null registration lookup
			// ends the request with the list it was given.
			cnpjCpfPrestador = consultarNfseServicoPrestadoEnvio.getPrestador().getCnpjCpf();
			if (ejbWS.getCadastroCnpjInscricaoMunicipalWS(cnpjCpfPrestador, consultarNfseServicoPrestadoEnvio.getPrestador().getInscricaoMunicipal(),
				listaMensagemRetorno.getMensagemRetorno()) == null) {
				consultarNfseServicoPrestadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
				return consultarNfseServicoPrestadoResposta;
			}
		}

		if (prestadorValido) {
			// Only a LiUsuarioPK login result is checked against the provider's CPF/CNPJ and
			// municipal registration, and a refusal returns with the message list it was passed.
			if (usuario instanceof LiUsuarioPK) {
				LiUsuarioPK user = (LiUsuarioPK) usuario;
				if (!ejbLoginWs.validarAcessoContribuinite(user.getCodUsr(), consultarNfseServicoPrestadoEnvio.getPrestador().getCpfCnpj(), consultarNfseServicoPrestadoEnvio.getPrestador().getInscricaoMunicipal(), listaMensagemRetorno.getMensagemRetorno())) {
					consultarNfseServicoPrestadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
					return consultarNfseServicoPrestadoResposta;
				}
			}
		}

		/*
		NumeroNfse
		 */
		boolean nroNotaValido = Boolean.TRUE;
		// An absent number skips this check. The number's text must be digits only and at most 15
		// characters, else E136 is raised: -5 becomes "-5" and fails the pattern, and a 16-digit
		// number fails the length.
		if (consultarNfseServicoPrestadoEnvio.getNumeroNfse() != null) {
			if (consultarNfseServicoPrestadoEnvio.getNumeroNfse() != BigInteger.ZERO) {
				if (!consultarNfseServicoPrestadoEnvio.getNumeroNfse().toString().matches("^[0-9]*$")) {
					listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E136"));
					nroNotaValido = Boolean.FALSE;
				} else {
					if (consultarNfseServicoPrestadoEnvio.getNumeroNfse().toString().length() > 15) {
						listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E136"));
						nroNotaValido = Boolean.FALSE;
					}
				}
			}
		}

		/*
		PeriodoEmissao
		 */
		boolean emissaoValida = Boolean.TRUE;
		ValidarPeriodoServicoPrestado validarPeriodo = null;
		// Both period checks share one ValidarPeriodoServicoPrestado, created by whichever period
		// is present first; each check returns its own flag and adds its messages to the shared
		// list.
		if (consultarNfseServicoPrestadoEnvio.getPeriodoEmissao() != null) {
			validarPeriodo = new ValidarPeriodoServicoPrestado();
			emissaoValida = validarPeriodo.validarEmissao(consultarNfseServicoPrestadoEnvio.getPeriodoEmissao(),
					listaMensagemRetorno.getMensagemRetorno());
		}

		/*
		PeriodoCompetencia
		 */
		boolean competenciaValida = Boolean.TRUE;
		if (consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia() != null) {
			if (validarPeriodo == null) {
				validarPeriodo = new ValidarPeriodoServicoPrestado();
			}
			competenciaValida = validarPeriodo.validarCompetencia(consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia(),
					listaMensagemRetorno.getMensagemRetorno());
		}
		validarPeriodo = null;

		/*
		Tomador
		 */
		boolean tomadorValido = Boolean.TRUE;
		String cnpjCpfTomador = null;
		// A taker whose CNPJ/CPF is null or empty is not validated, but that value, possibly "",
		// is still passed to both queries as the taker filter.
		if (consultarNfseServicoPrestadoEnvio.getTomador() != null) {
			cnpjCpfTomador = consultarNfseServicoPrestadoEnvio.getTomador().getCnpjCpf();
			if (cnpjCpfTomador != null && !"".equals(cnpjCpfTomador)) {

				ValidarTcIdentificacaoTomador validarTcIdentificacaoTomador = new ValidarTcIdentificacaoTomador();

				try {
					// If the validator throws, the request returns at once, unlike the lookup
					// failure below, which only clears the flag.
					validarTcIdentificacaoTomador.validarTcIdentificacaoTomador(consultarNfseServicoPrestadoEnvio.getTomador(), Boolean.FALSE);
				} catch (ZalletoExceptionWS fe) {
					listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno
							.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
					consultarNfseServicoPrestadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
					return consultarNfseServicoPrestadoResposta;
				}

				// L72 is raised when the taker lookup returns false; the request goes on so that
				// errors from other filters are also collected.
				if (tomadorValido && !ejbTomador.validarTomadorFindByCnpjCpfInscricaoMunicipal(1, cnpjCpfTomador, consultarNfseServicoPrestadoEnvio.getTomador().getInscricaoMunicipal())) {
					listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L72"));
					tomadorValido = Boolean.FALSE;
				}
			}
		}

		boolean intermediarioValido = Boolean.TRUE;
		String cnpjCpfIntermediario = null;
		if (consultarNfseServicoPrestadoEnvio.getIntermediario() != null) {
			cnpjCpfIntermediario = consultarNfseServicoPrestadoEnvio.getIntermediario().getCnpjCpf();
			if (cnpjCpfIntermediario != null && !"".equals(cnpjCpfIntermediario)) {

				// The intermediary follows the taker's steps and is looked up through the same
				// ejbTomador method, but it reports E297 when that returns false.
				ValidarTcIdentificacaoIntermediario validarTcIdentificacaoIntermediario = new ValidarTcIdentificacaoIntermediario();

				try {
					validarTcIdentificacaoIntermediario.validarTcIdentificacaoIntermediario(consultarNfseServicoPrestadoEnvio.getIntermediario());
				} catch (ZalletoExceptionWS fe) {
					listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno
							.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
					consultarNfseServicoPrestadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
					return consultarNfseServicoPrestadoResposta;
				}

				if (intermediarioValido && !ejbTomador.validarTomadorFindByCnpjCpfInscricaoMunicipal(1, cnpjCpfIntermediario, consultarNfseServicoPrestadoEnvio.getIntermediario().getInscricaoMunicipal())) {
					listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E297"));
					intermediarioValido = Boolean.FALSE;
				}
			}
		}

		// Stays null unless every flag holds; a null count skips the E212 branch, and the repeated
		// flag test below then skips the page query, while page validation still adds its
		// messages.
		Integer count = null;
		if (prestadorValido && nroNotaValido && emissaoValida && competenciaValida && tomadorValido && intermediarioValido) {

			// An absent party passes a null registration number, an absent NFSe number passes 0,
			// and absent periods pass null dates; the page query below repeats these same filter
			// arguments, so the two calls must stay in step.
			count = ejbWS.queryCountFindByServicoPrestado(1, cnpjCpfPrestador, consultarNfseServicoPrestadoEnvio.getPrestador().getInscricaoMunicipal(), cnpjCpfTomador,
					(consultarNfseServicoPrestadoEnvio.getTomador() != null && consultarNfseServicoPrestadoEnvio.getTomador().getInscricaoMunicipal() != null ? consultarNfseServicoPrestadoEnvio.getTomador().getInscricaoMunicipal() : null),
					cnpjCpfIntermediario,
					(consultarNfseServicoPrestadoEnvio.getIntermediario() != null && consultarNfseServicoPrestadoEnvio.getIntermediario().getInscricaoMunicipal() != null ? consultarNfseServicoPrestadoEnvio.getIntermediario().getInscricaoMunicipal() : null),
					consultarNfseServicoPrestadoEnvio.getNumeroNfse() != null ? consultarNfseServicoPrestadoEnvio.getNumeroNfse().longValue() : 0,
					consultarNfseServicoPrestadoEnvio.getPeriodoEmissao() != null ? consultarNfseServicoPrestadoEnvio.getPeriodoEmissao().getDataInicial() : null,
					consultarNfseServicoPrestadoEnvio.getPeriodoEmissao() != null ? consultarNfseServicoPrestadoEnvio.getPeriodoEmissao().getDataFinal() : null,
					consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia() != null ? consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia().getDataInicial() : null,
					consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia() != null ? consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia().getDataFinal() : null);
		}

		if (count != null && count == 0) {
			listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E212"));
		} else {

			/*
			Pagina
			*/
			boolean paginaValida = new ValidarPagina().validar(consultarNfseServicoPrestadoEnvio.getPagina(), listaMensagemRetorno.getMensagemRetorno());

			if (prestadorValido && nroNotaValido && emissaoValida && competenciaValida && tomadorValido && intermediarioValido && paginaValida) {

				// The page total is the count divided by 50, rounded up: 120 rows give 2.4, so 3
				// pages, and a request for page 4 gets E319; 100 rows give exactly 2.
				int max = 50;
				Double pag = new Double(count) / max;
				int pagina = (int) Math.ceil(pag);

				if (pagina < consultarNfseServicoPrestadoEnvio.getPagina()) {
					listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E319"));
				} else {

					// The page is passed minus one, so page 1 is sent as 0, and the call receives
					// listaNfse.getCompNfse(), so any rows it adds there become the response list.
					ejbWS.queryConsultaNfePorServicoPrestado(1, cnpjCpfPrestador, consultarNfseServicoPrestadoEnvio.getPrestador().getInscricaoMunicipal(), cnpjCpfTomador,
							(consultarNfseServicoPrestadoEnvio.getTomador() != null && consultarNfseServicoPrestadoEnvio.getTomador().getInscricaoMunicipal() != null ? consultarNfseServicoPrestadoEnvio.getTomador().getInscricaoMunicipal() : null),
							cnpjCpfIntermediario,
							(consultarNfseServicoPrestadoEnvio.getIntermediario() != null && consultarNfseServicoPrestadoEnvio.getIntermediario().getInscricaoMunicipal() != null ? consultarNfseServicoPrestadoEnvio.getIntermediario().getInscricaoMunicipal() : null),
							consultarNfseServicoPrestadoEnvio.getNumeroNfse() != null ? consultarNfseServicoPrestadoEnvio.getNumeroNfse().longValue() : 0,
							consultarNfseServicoPrestadoEnvio.getPeriodoEmissao() != null ? consultarNfseServicoPrestadoEnvio.getPeriodoEmissao().getDataInicial() : null,
							consultarNfseServicoPrestadoEnvio.getPeriodoEmissao() != null ? consultarNfseServicoPrestadoEnvio.getPeriodoEmissao().getDataFinal() : null,
							consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia() != null ? consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia().getDataInicial() : null,
							consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia() != null ? consultarNfseServicoPrestadoEnvio.getPeriodoCompetencia().getDataFinal() : null,
							consultarNfseServicoPrestadoEnvio.getPagina() - 1, listaNfse.getCompNfse());

					// With 3 pages, page 2 points to 3. The last page has no next page.
					if (consultarNfseServicoPrestadoEnvio.getPagina() < pagina) {
						listaNfse.setProximaPagina(consultarNfseServicoPrestadoEnvio.getPagina() + 1);
					} else {
						listaNfse.setProximaPagina(null);
					}
				}
			}

		}

		// Any message, including one from the page checks, replaces the list entirely, so results
		// and errors are never returned together.
		if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
			consultarNfseServicoPrestadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
		} else {
			consultarNfseServicoPrestadoResposta.setListaNfse(listaNfse);
		}

		liConfig = null;
		return consultarNfseServicoPrestadoResposta;
	}

}
