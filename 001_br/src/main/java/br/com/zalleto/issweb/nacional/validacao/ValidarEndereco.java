/*
 * Validates a TCEndereco in a fixed order and throws on the first failure, so the message code
 * reflects only the earliest broken rule. The role label built from tipoPessoa goes with every
 * code after L4. The national part (endNac) and the foreign part (endExt) are each checked only
 * when present, so an address with both or with neither can still pass.
 */
package br.com.zalleto.issweb.nacional.validacao;

import br.com.zalleto.issweb.nacional.schema.TCEndereco;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;

public class ValidarEndereco {

	public static void validarEndereco(TCEndereco endereco, String tipoPessoa) throws ZalletoExceptionWS {

		if (endereco == null) {
			throw new ZalletoExceptionWS("L4");
		}

		String param = "T".equals(tipoPessoa) ? MontaMensagemRetorno.getMensagemFromBundle("geral.tomador", "br.com.zalleto.issweb.conf.ws.resources_ws") :
				("P".equals(tipoPessoa) ? MontaMensagemRetorno.getMensagemFromBundle("geral.prestador", "br.com.zalleto.issweb.conf.ws.resources_ws") : MontaMensagemRetorno.getMensagemFromBundle("geral.intermediario", "br.com.zalleto.issweb.conf.ws.resources_ws"));

		if (endereco.getXBairro() == null) {
			throw new ZalletoExceptionWS("L26", new Object[]{param});
		}
		if (endereco.getXBairro().length() > 60) {
			throw new ZalletoExceptionWS("L27", new Object[]{param});
		}

		if (endereco.getEndNac() != null) {
			if (endereco.getEndNac().getCEP() == null) {
				throw new ZalletoExceptionWS("L28", new Object[]{param});
			}
			// The pattern allows zero digits, so an empty CEP passes both this and the length
			// check; "01234567" passes, while "01234-567" fails here with L30 before the length is
			// looked at.
			if (!endereco.getEndNac().getCEP().matches("^[0-9]*$")) {
				throw new ZalletoExceptionWS("L30", new Object[]{param});
			}
			if (endereco.getEndNac().getCEP().length() > 8) {
				throw new ZalletoExceptionWS("L29", new Object[]{param});
			}
			if (endereco.getEndNac().getCMun() == null) {
				throw new ZalletoExceptionWS("L35", new Object[]{param});
			}
			if (!endereco.getEndNac().getCMun().matches("^[0-9]*$")) {
				throw new ZalletoExceptionWS("L37", new Object[]{param});
			}
			if (endereco.getEndNac().getCMun().length() > 7) {
				throw new ZalletoExceptionWS("L36", new Object[]{param});
			}
		}

		if (endereco.getEndExt() != null) {
			if (endereco.getEndExt().getCPais() == null) {
				throw new ZalletoExceptionWS("L38", new Object[]{param});
			}
			// cPais must be exactly two characters; no character class is enforced, so "B1"
			// passes.
			if (endereco.getEndExt().getCPais().length() != 2) {
				throw new ZalletoExceptionWS("L39", new Object[]{param});
			}
		}

		// Complemento is optional; only a value that is present is limited to 60 characters.
		if (endereco.getXCpl() != null && endereco.getXCpl().length() > 60) {
			throw new ZalletoExceptionWS("L40", new Object[]{param});
		}

		if (endereco.getXLgr() == null) {
			throw new ZalletoExceptionWS("L31", new Object[]{param});
		}
		// An overlong logradouro shares code L31 with the missing case above.
		if (endereco.getXLgr().length() > 125) {
			throw new ZalletoExceptionWS("L31", new Object[]{param});
		}
		if (endereco.getNro() == null) {
			throw new ZalletoExceptionWS("L33", new Object[]{param});
		}
		if (endereco.getNro().length() > 125) {
			throw new ZalletoExceptionWS("L34", new Object[]{param});
		}

	}


}
