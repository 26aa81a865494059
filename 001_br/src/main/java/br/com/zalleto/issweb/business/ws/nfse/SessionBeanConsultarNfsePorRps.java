/*
 * Looks up one NFSe from the identification of the RPS it came from, on behalf of a provider, for
 * a request that arrives through the web service or another origin. The single method runs a fixed
 * chain of checks: XML structure, optional username/password login, RPS identification, provider
 * identification, provider registration, and user-to-provider access. It returns at the first
 * failure, with the collected messages in the response. Only after every check passes does it
 * query the NFSe, and it turns a missing or duplicated result into message codes. The response
 * carries the found CompNfse, the message list, or neither when the query throws with a key that
 * is not mapped.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.TipoRPS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoPrestador;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoRps;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.ConsultarNfseRpsEnvio;
import br.org.jalnemex.nfse.ConsultarNfseRpsResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.TcCompNfse;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Stateless and running without a container transaction, so each call stands alone and no request
 * state is kept in the bean.
 */
@Stateless
@LocalBean
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConsultarNfsePorRps {

	@EJB(name = "SessionBeanConfig")
	private SessionBeanConfigLocal ejbConfig;

	@EJB
	private SessionBeanLoginWs ejbLoginWs;

	@EJB
	private SessionBeanWS ejbWS;

	public ConsultarNfseRpsResposta consultarNfsePorRps(ConsultarNfseRpsEnvio consultarNfseRpsEnvio, String username, String password, OrigemServicoEnum origem) {

		ConsultarNfseRpsResposta consultarNfseRpsResposta = new ConsultarNfseRpsResposta();

		ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();

		// Configuration is read once per call, and its flags decide below whether structure
		// validation gets TRUE and whether login is required.
		LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

		// The third argument is TRUE only when the origin is WEB_SERVICE and
		// getUtilizaAssinaturawsCnf is not "N"; any other origin, or "N", passes FALSE.
		if (!new ValidarStructureXml().validator(consultarNfseRpsEnvio, listaMensagemRetorno.getMensagemRetorno(), !OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
				|| "N".equals(liConfig.getUtilizaAssinaturawsCnf()) ? Boolean.FALSE : Boolean.TRUE)) {
			consultarNfseRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
			return consultarNfseRpsResposta;
		}

		// Stays null when login is skipped (the origin is not WEB_SERVICE, or
		// getUtilizausuariosenhawsCnf is "N"), and a null here also skips the provider access
		// check further down.
		Object usuario = null;

		if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) &&
					!"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {

			// A null result ends the request with whatever the message list holds after
			// validarAcesso, which receives that list.
			usuario = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
			if (usuario == null) {
				consultarNfseRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
				return consultarNfseRpsResposta;
			}
		}

		ValidarTcIdentificacaoRps validarTcIdentificacaoRps = new ValidarTcIdentificacaoRps();
		try {
			// Validator failures arrive as ZalletoExceptionWS; its bundle key and parameters
			// become one return message and the request ends there.
			validarTcIdentificacaoRps.validarTcIdentificacaoRps(consultarNfseRpsEnvio.getIdentificacaoRps(), Operacao.CONSULTAR);

		} catch (ZalletoExceptionWS fe) {
			listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno
					.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
			consultarNfseRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
			return consultarNfseRpsResposta;
		}

		ValidarTcIdentificacaoPrestador validarTcIdentificacaoPrestador = new ValidarTcIdentificacaoPrestador();
		try {
			validarTcIdentificacaoPrestador.validarTcIdentificacaoPrestador(consultarNfseRpsEnvio.getPrestador());
		} catch (ZalletoExceptionWS fe) {
			listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno
					.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
			consultarNfseRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
			return consultarNfseRpsResposta;
		}

		String cnpjCpf = null;
		if (listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
			// The CNPJ is used when it is non-null and non-empty, and the CPF otherwise; for
			// example, an empty CNPJ with a CPF set sends the CPF.
			cnpjCpf = ((consultarNfseRpsEnvio.getPrestador().getCpfCnpj().getCnpj() != null) && !"".equals(consultarNfseRpsEnvio.getPrestador().getCpfCnpj().getCnpj()))
							? consultarNfseRpsEnvio.getPrestador().getCpfCnpj().getCnpj()
							: consultarNfseRpsEnvio.getPrestador().getCpfCnpj().getCpf();
			// A null registration lookup ends the request; the lookup receives the message list
			// and may add to it.
			if (ejbWS.getCadastroCnpjInscricaoMunicipalWS(cnpjCpf,
						consultarNfseRpsEnvio.getPrestador().getInscricaoMunicipal(), listaMensagemRetorno.getMensagemRetorno()) == null) {
				consultarNfseRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
				return consultarNfseRpsResposta;
			}
		}

		// Only a LiUsuarioPK result triggers the check that this user may act for the given
		// provider.
		if (usuario instanceof LiUsuarioPK) {
			LiUsuarioPK user = (LiUsuarioPK) usuario;
			if (!ejbLoginWs.validarAcessoContribuinite(user.getCodUsr(), consultarNfseRpsEnvio.getPrestador().getCpfCnpj(),
					consultarNfseRpsEnvio.getPrestador().getInscricaoMunicipal(), listaMensagemRetorno.getMensagemRetorno())) {
				consultarNfseRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
				liConfig = null;
				return consultarNfseRpsResposta;
			}
		}

		try {
			// Reached only after every check passes; if the query throws, CompNfse stays unset on
			// the response.
			TcCompNfse tcCompNfse =
					ejbWS.queryConsultaNfePorRps(1, consultarNfseRpsEnvio.getIdentificacaoRps(), consultarNfseRpsEnvio.getPrestador());
			consultarNfseRpsResposta.setCompNfse(tcCompNfse);
		} catch (ZalletoException ex) {
			// Only the two keys below are translated, so any other key adds no message, and the
			// response then carries neither an NFSe nor messages.
			if ((ex != null) && !Utils.isNullOrEmpty(ex.getResource_bundle_key())) {
				if ("NoResultException".equals(ex.getResource_bundle_key())) {
					listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E92"));
				}
				if ("NonUniqueResultException".equals(ex.getResource_bundle_key())) {
					// L138 receives the RPS number, the series trimmed and upper-cased (" a1 "
					// becomes "A1"), and the RPS type name from TipoRPS.
					listaMensagemRetorno.getMensagemRetorno()
							.add(MontaMensagemRetorno.getTcMensagemRetorno("L138",
									new Object[]{
										String.valueOf(consultarNfseRpsEnvio.getIdentificacaoRps().getNumero()),
										consultarNfseRpsEnvio.getIdentificacaoRps().getSerie().trim().toUpperCase(),
										TipoRPS.getTipoRps(Byte.valueOf(consultarNfseRpsEnvio.getIdentificacaoRps().getTipo())).toString()
									}));
				}
			}
		}

		if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
			consultarNfseRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
		} 

		return consultarNfseRpsResposta;
	}

}
