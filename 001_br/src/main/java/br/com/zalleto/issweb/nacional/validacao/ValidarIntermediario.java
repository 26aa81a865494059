/*
 * Validates the intermediário of a DPS: identity by CPF/CNPJ or, when a NIF is given, a required
 * name and a retention type other than the intermediário, then an optional e-mail.
 */
package br.com.zalleto.issweb.nacional.validacao;

import br.com.zalleto.issweb.nacional.enums.TipoRetencaoISSQN;
import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.nacional.schema.TCInfoPessoa;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Resource;

import org.apache.commons.validator.routines.EmailValidator;

public class ValidarIntermediario {
	
	public static void validarIntermediario(TCInfDPS infDPS) throws ZalletoExceptionWS {
		
		TCInfoPessoa interm = infDPS.getInterm();
		
		if (interm.getNIF() == null) {
			
			// Without a NIF the document is optional: with CPF, CNPJ and NIF all null, no identity
			// check runs.
			if (interm.getCNPJ() != null || interm.getCPF() != null) {
				ValidarCpfCnpj.validarCpfCnpj(interm.getCPF(), interm.getCNPJ(), "I");
			}
			
		} else {
			
			/* Intermediário identificado por NIF: nome obrigatório e não pode ser o responsável pela retenção */
			if (interm.getXNome() == null) {
				throw new ZalletoExceptionWS("N-E0292", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
			}
			
			// This path needs valores, trib and tribMun to be non-null, since the chain is
			// dereferenced without checks.
			TipoRetencaoISSQN tpRetISSQN = TipoRetencaoISSQN.of(infDPS.getValores().getTrib().getTribMun().getTpRetISSQN());
			if (tpRetISSQN == TipoRetencaoISSQN.RETIDO_INTERMEDIARIO) {
				throw new ZalletoExceptionWS("N-E0264", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
			}
			
		}
		
		// Runs in both branches; a null e-mail is accepted.
		if (interm.getEmail() != null && !EmailValidator.getInstance().isValid(interm.getEmail())) {
			throw new ZalletoExceptionWS("N-E0300", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
		} 
		
	}
	
}
