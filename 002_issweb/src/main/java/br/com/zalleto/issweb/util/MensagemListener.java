/*
 * Checks, before each JSF render-response phase, whether a logged-in non-admin user with a
 * ContribuinteVO must be sent to the notifications view. The redirect happens when the portal
 * configuration requires messages to be read and unread ones remain. The three managed beans are
 * resolved by EL name on every call. afterPhase does nothing.
 */
package br.com.zalleto.issweb.util;

import br.com.zalleto.issweb.mb.adm.notificao.NotificacaoMB;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import org.omnifaces.util.Faces;

@SuppressWarnings("serial")
public class MensagemListener implements PhaseListener {

    @Override
    public void afterPhase(PhaseEvent phaseEvent) {
        // Não faz nada
    }

    @Override
    public void beforePhase(PhaseEvent phaseEvent) {
        // The view id is read first so the check can skip views whose id contains "notificacoes".
        // Without that test, the redirect would repeat on the notifications page itself.
        String page = phaseEvent.getFacesContext().getViewRoot().getViewId();

        LoginMB loginMB = getLoginMB(phaseEvent.getFacesContext());
        PortalMB portalMB = getPortalMB(phaseEvent.getFacesContext());
        NotificacaoMB notificacaoMB = getNotificacaoMB(phaseEvent.getFacesContext());

        // All conditions must hold. Short-circuit order matters: getContribuinteVO and isAdmin are
        // only called once the user is known to be non-null.
        if (loginMB.getUsuarioLogado() != null
                && (loginMB.getUsuarioLogado().getContribuinteVO() != null
                && !loginMB.getUsuarioLogado().isAdmin())
                && portalMB.getGrConfissweb().isExigirLeituraMensagem()
                && notificacaoMB.getQtdeMsgNaoLida() > 0
                && !page.contains("notificacoes")) {

            Faces.navigate("notificacoes");
        }
    }

    @Override
    public PhaseId getPhaseId() {
        // Ties beforePhase to the moment just before a view is rendered, when navigation can still
        // switch the view.
        return PhaseId.RENDER_RESPONSE;
    }

    private LoginMB getLoginMB(FacesContext context) {
        // Each bean is looked up by its EL name in the current ELContext instead of being
        // injected.
        ValueExpression vExp = context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
                "#{loginMB}", LoginMB.class);
        return (LoginMB) vExp.getValue(context.getELContext());
    }

    private PortalMB getPortalMB(FacesContext context) {
        ValueExpression vExp = context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
                "#{portalMB}", PortalMB.class);
        return (PortalMB) vExp.getValue(context.getELContext());
    }

    private NotificacaoMB getNotificacaoMB(FacesContext context) {
        ValueExpression vExp = context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
                "#{notificacaoMB}", NotificacaoMB.class);
        return (NotificacaoMB) vExp.getValue(context.getELContext());
    }

}
