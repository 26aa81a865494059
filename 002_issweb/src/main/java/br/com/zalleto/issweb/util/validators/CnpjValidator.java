/*
 * Validates a CNPJ typed into a JSF field. The text is first normalised by Formatacao, and a value
 * equal to the configured exempt number is accepted. Any other value must pass Utils.valida_cnpj,
 * and a failure is reported as an error from the general bundle.
 */
package br.com.zalleto.issweb.util.validators;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

@FacesValidator("cnpjValidator")
public class CnpjValidator implements Validator {

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {

        // Null and the empty string are accepted without any check.
        if (value != null && !"".equals(value)) {

            String cnpj = Formatacao.remove_caracteres_cpf_cnpj(value.toString());
            // When Constantes.CNPJ_CONSUMIDOR is set, a matching value returns at once and skips
            // Utils.valida_cnpj.
            if (Constantes.CNPJ_CONSUMIDOR != null && Constantes.CNPJ_CONSUMIDOR.equals(cnpj)) {
                return;
            }

            if (!Utils.valida_cnpj(cnpj)) {
                String mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cnpj.invalido", null, context.getViewRoot().getLocale());
                FacesMessage msg = new FacesMessage(mensagem, mensagem);
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                throw new ValidatorException(msg);
            }

        }
    }

}
