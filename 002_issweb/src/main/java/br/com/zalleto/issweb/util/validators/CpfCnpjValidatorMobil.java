/*
 * Validates a CPF or CNPJ chosen by the length of the normalised text, but whether exempt numbers
 * are let through depends on the logged-in user's contributor record, read from the loginMB bean
 * through an EL expression. When that contributor is in the MOBILIARIO module, active there and
 * flagged by isBloquearNfseTomadorCnpjCpfInvalido, every 11- or 14-character value must pass
 * Utils.valida_cpf or Utils.valida_cnpj. Otherwise the configured exempt numbers are accepted
 * unchecked. Any other length is rejected.
 */
package br.com.zalleto.issweb.util.validators;

import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

@FacesValidator("cpfCnpjValidatorMobil")
public class CpfCnpjValidatorMobil implements Validator {

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {

        if (value != null && !"".equals(value)) {
            String cpfCnpj = Formatacao.remove_caracteres_cpf_cnpj(value.toString());
            String mensagem = null;
            // Each case either returns or sets mensagem before its break, so reaching the code
            // after the switch always ends in the exception.
            switch (cpfCnpj.length()) {
                case 11:
                    if (isRequerValidacaoCpf(cpfCnpj)) {
                        if (Utils.valida_cpf(cpfCnpj)) {
                            return;
                        }
                        mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cpf.invalido", null, context.getViewRoot().getLocale());
                    } else {
                        return;
                    }
                    break;
                case 14:
                    if (isRequerValidacaoCnpj(cpfCnpj)) {
                        if (Utils.valida_cnpj(cpfCnpj)) {
                            return;
                        }
                        mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cnpj.invalido", null, context.getViewRoot().getLocale());
                    } else {
                        return;
                    }
                    break;
                default:
                    mensagem = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cnpj.invalido", null, context.getViewRoot().getLocale());
                    break;
            }

            FacesMessage msg = new FacesMessage(mensagem, mensagem);
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ValidatorException(msg);
        }
    }

    private boolean isRequerValidacaoCpf(final String cpfCnpj) {
        // The three contributor conditions are checked first, so they override the exemption: when
        // all three are true, even the CPF_CONSUMIDOR value must pass Utils.valida_cpf. Each call
        // re-evaluates #{loginMB}.
        if (getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().equals(Modulo.MOBILIARIO)
                && getLoginMB().getUsuarioLogado().getContribuinteVO().isAtivoMobiliario()
                && getLoginMB().getUsuarioLogado().getContribuinteVO().isBloquearNfseTomadorCnpjCpfInvalido()) {
            return Boolean.TRUE;
        } else if (Constantes.CPF_CONSUMIDOR != null && Constantes.CPF_CONSUMIDOR.equals(cpfCnpj) || "99999999999".equals(cpfCnpj)) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    private boolean isRequerValidacaoCnpj(final String cpfCnpj) {
        // Follows the same rule as the CPF check, with CNPJ_CONSUMIDOR as the only exempt value.
        // The Boolean constants are unboxed to the primitive result.
        if (getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().equals(Modulo.MOBILIARIO)
                && getLoginMB().getUsuarioLogado().getContribuinteVO().isAtivoMobiliario()
                && getLoginMB().getUsuarioLogado().getContribuinteVO().isBloquearNfseTomadorCnpjCpfInvalido()) {
            return Boolean.TRUE;
        } else if (Constantes.CNPJ_CONSUMIDOR != null && Constantes.CNPJ_CONSUMIDOR.equals(cpfCnpj)) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Evaluates the EL value expression #{loginMB} against the current ELContext and casts the
     * result, returning whatever bean instance the resolver finds for that name.
     */
    private LoginMB getLoginMB() {
        ExpressionFactory ef = JsfUtil.getContext().getApplication().getExpressionFactory();
        ValueExpression vExp = ef.createValueExpression(JsfUtil.getContext().getELContext(), "#{loginMB}", LoginMB.class);
        return (LoginMB) vExp.getValue(JsfUtil.getContext().getELContext());
    }
}
