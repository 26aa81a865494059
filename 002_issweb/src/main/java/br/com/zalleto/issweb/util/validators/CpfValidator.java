/*
 * Validates a CPF typed into a JSF field. The text is normalised by Formatacao and accepted
 * unchecked if it equals Constantes.CPF_CONSUMIDOR or "99999999999". Any other value must pass
 * Utils.valida_cpf, and a failure raises the general bundle's CPF message.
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

@FacesValidator("cpfValidator")
public class CpfValidator implements Validator {

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {

        // Null and empty input pass without any check.
        if (value != null && !"".equals(value)) {

            String cpf = Formatacao.remove_caracteres_cpf_cnpj(value.toString());
            // "99999999999" is exempt here even when CPF_CONSUMIDOR is null, because it sits
            // outside the null guard.
            if ((Constantes.CPF_CONSUMIDOR != null && Constantes.CPF_CONSUMIDOR.equals(cpf)) || "99999999999".equals(cpf)) {
                return;
            }

            if (!Utils.valida_cpf(cpf)) {
                String mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cpf.invalido", null, context.getViewRoot().getLocale());
                FacesMessage msg = new FacesMessage(mensagem, mensagem);
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                throw new ValidatorException(msg);
            }
        }
    }

}
