/*
 * Validates a field holding one or more e-mail addresses separated by semicolons. The whole value
 * is rejected with the public bundle's message as soon as one address fails Utils.isEmailValido.
 */
package br.com.zalleto.issweb.util.validators;

import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Utils;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

@FacesValidator("emailValidator")
public class EmailValidator implements Validator {

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
        
        if (value != null && !Utils.isNullOrEmpty(value.toString())) {
            
            String[] emails = value.toString().split("[;]");
            if (!Utils.isNullOrEmpty(emails)) {
                
                for (String email : emails) {
                    
                    if (!Utils.isEmailValido(email)) {
                        String mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "credenciamento.email.invalido", null, context.getViewRoot().getLocale());
                        FacesMessage msg = new FacesMessage(mensagem, mensagem);
                        msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                        throw new ValidatorException(msg);
                    }
                    
                }
            }
        }
    }

}
