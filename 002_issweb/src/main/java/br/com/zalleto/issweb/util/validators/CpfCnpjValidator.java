/*
 * Validates a field that may hold either a CPF or a CNPJ, choosing the check by the length of the
 * normalised text. 11 characters go to Utils.valida_cpf, 14 go to Utils.valida_cnpj, and any other
 * length is rejected with the CNPJ message. Configured exempt numbers end the switch with no
 * message set, and only a non-null message leads to the ValidatorException.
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

@FacesValidator("cpfCnpjValidator")
public class CpfCnpjValidator implements Validator {

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {

        if (value != null && !"".equals(value)) {
            String cpfCnpj = Formatacao.remove_caracteres_cpf_cnpj(value.toString());

            String mensagem = null;
            switch (cpfCnpj.length()) {
                case 11:
                    // "99999999999" is exempt only when Constantes.CPF_CONSUMIDOR is non-null,
                    // because it sits inside that guard. Here break leaves mensagem null, so the
                    // value is accepted.
                    if (Constantes.CPF_CONSUMIDOR != null && (Constantes.CPF_CONSUMIDOR.equals(cpfCnpj) || "99999999999".equals(cpfCnpj))) {
                        break;
                    }
                    if (Utils.valida_cpf(cpfCnpj)) {
                        return;
                    }
                    mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cpf.invalido", null, context.getViewRoot().getLocale());
                    break;
                case 14:
                    if ((Constantes.CNPJ_CONSUMIDOR != null && Constantes.CNPJ_CONSUMIDOR.equals(cpfCnpj))) {
                        break;
                    }
                    if (Utils.valida_cnpj(cpfCnpj)) {
                        return;
                    }
                    mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cnpj.invalido", null, context.getViewRoot().getLocale());
                    break;
                // For example, a 12-character value ends up here and gets the CNPJ message rather
                // than the CPF one.
                default:
                    mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cnpj.invalido", null, context.getViewRoot().getLocale());
                    break;
            }

            // mensagem is null only on the exempt branches, because valid numbers have already
            // returned.
            if (mensagem != null) {
                FacesMessage msg = new FacesMessage(mensagem, mensagem);
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                throw new ValidatorException(msg);
            }
        }

    }

}
