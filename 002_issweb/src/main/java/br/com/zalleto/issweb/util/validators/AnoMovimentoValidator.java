/*
 * Rejects a year entered in a JSF field when it is later than the current calendar year, and
 * reports the error with a message taken from the admin resource bundle in the view's locale.
 */
package br.com.zalleto.issweb.util.validators;

import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

@FacesValidator("anoMovimentoValidator")
public class AnoMovimentoValidator implements Validator {

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {

        if (value != null) {
            // The value is read through its string form, so a non-numeric entry makes
            // Integer.valueOf throw NumberFormatException instead of a ValidatorException.
            int anoSelecionado = Integer.valueOf(value.toString());
            int anoAtual = GregorianCalendar.getInstance().get(Calendar.YEAR);

            // The test is strictly greater than, so the current year itself passes.
            if (anoSelecionado > anoAtual) {
                String mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.ano.invalido", null, context.getViewRoot().getLocale());
                FacesMessage msg = new FacesMessage(mensagem, mensagem);
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                throw new ValidatorException(msg);
            }
        }
    }
}
