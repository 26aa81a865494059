/*
 * Checks the CPF or CNPJ of a tomador, prestador or intermediário and throws ZalletoExceptionWS,
 * with a bundle label for that role, when the document is missing or fails the Utils validation
 * routine.
 */
package br.com.zalleto.issweb.nacional.validacao;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;

import org.apache.commons.lang3.StringUtils;

public class ValidarCpfCnpj {

	public static void validarCpfCnpj(String cpf, String cnpj, String tipoPessoa) throws ZalletoExceptionWS {
		// Any tipoPessoa other than "T" or "P", including null, gets the intermediário label, e.g.
		// the "I" passed by ValidarIntermediario.
		String param = "T".equals(tipoPessoa) ? MontaMensagemRetorno.getMensagemFromBundle("geral.tomador", "br.com.zalleto.issweb.conf.ws.resources_ws") :
				("P".equals(tipoPessoa) ? MontaMensagemRetorno.getMensagemFromBundle("geral.prestador", "br.com.zalleto.issweb.conf.ws.resources_ws") : MontaMensagemRetorno.getMensagemFromBundle("geral.intermediario", "br.com.zalleto.issweb.conf.ws.resources_ws"));

		if (StringUtils.isEmpty(cpf) && StringUtils.isEmpty(cnpj)) {
			throw new ZalletoExceptionWS("L1", new Object[]{param});
		}

		// The else branch runs only when cpf is null or empty, and then cnpj is non-empty after the check
		// above.
		if (!StringUtils.isEmpty(cpf)) {
			// A CPF equal to a non-blank Constantes.CPF_CONSUMIDOR skips Utils.valida_cpf, and
			// when both cpf and cnpj are given only the cpf is checked.
			if ((StringUtils.isBlank(Constantes.CPF_CONSUMIDOR) || !cpf.equals(Constantes.CPF_CONSUMIDOR)) && !Utils.valida_cpf(cpf)) {
				throw new ZalletoExceptionWS("L3", new Object[]{cpf, param});
			}
		} else {
			if ((StringUtils.isBlank(Constantes.CNPJ_CONSUMIDOR) || !cnpj.equals(Constantes.CNPJ_CONSUMIDOR)) && !Utils.valida_cnpj(cnpj)) {
				throw new ZalletoExceptionWS("L3", new Object[]{cnpj, param});
			}
		}
	}
}
