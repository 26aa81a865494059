/*
 * Validates the tomador of a DPS in order: presence, identity by CPF/CNPJ or NIF, name, address
 * and e-mail. It throws on the first rule that fails.
 */
package br.com.zalleto.issweb.nacional.validacao;

import br.com.zalleto.issweb.nacional.enums.TipoRetencaoISSQN;
import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.nacional.schema.TCInfoPessoa;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Resource;

import org.apache.commons.validator.routines.EmailValidator;

public class ValidarTomador {
	
	public static void validarTomador(TCInfDPS infDPS) throws ZalletoExceptionWS {
		
		TCInfoPessoa tomador = infDPS.getToma();
		
		if (tomador == null) {
			throw new ZalletoExceptionWS("E118");
		}
		
		if (tomador.getNIF() == null) {
			
			// Unlike the intermediário, a tomador without a NIF must carry a CPF or CNPJ; with
			// both empty, validarCpfCnpj throws L1.
			ValidarCpfCnpj.validarCpfCnpj(tomador.getCPF(), tomador.getCNPJ(), "T");
			
		} else {
			
			/* Tomador identificado por NIF não pode ser o responsável pela retenção */
			TipoRetencaoISSQN tpRetISSQN = TipoRetencaoISSQN.of(infDPS.getValores().getTrib().getTribMun().getTpRetISSQN());
			if (tpRetISSQN == TipoRetencaoISSQN.RETIDO_TOMADOR) {
				throw new ZalletoExceptionWS("N-E0204", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
			}
			
		}
			
		// A missing name reuses E118, the code for a missing tomador; names of up to 150
		// characters pass.
		if (tomador.getXNome() == null) {
			throw new ZalletoExceptionWS("E118");
		}
		if (tomador.getXNome().length() > 150) {
			throw new ZalletoExceptionWS("E117");
		}

		// Checked here so that a missing address raises L42 rather than the generic L4 from
		// validarEndereco.
		if (tomador.getEnd() == null) {
			throw new ZalletoExceptionWS("L42");
		}
		ValidarEndereco.validarEndereco(tomador.getEnd(), "T");
		
		if (tomador.getEmail() != null && !EmailValidator.getInstance().isValid(tomador.getEmail())) {
			throw new ZalletoExceptionWS("N-E0247", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
		}
		
		
	}

}
