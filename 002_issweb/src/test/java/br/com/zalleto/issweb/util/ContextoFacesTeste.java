package br.com.zalleto.issweb.util;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Contexto JSF dos testes, sem servidor: guarda as mensagens, tem a pagina em pt-BR, a requisicao
 * de 127.0.0.1 e uma sessao que anota se foi invalidada.
 */
public class ContextoFacesTeste extends FacesContextWrapper {

    private final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
    private boolean sessaoInvalidada;

    /**
     * Gives a fixed pt-BR locale, so JsfUtil resolves message keys in the same locale the tests
     * use to build their expected texts.
     */
    private final UIViewRoot viewRoot = new UIViewRoot() {
        @Override
        public Locale getLocale() {
            return new Locale("pt", "BR");
        }
    };

    private final HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{HttpServletRequest.class}, (proxy, metodo, args) -> {
                if ("getRemoteAddr".equals(metodo.getName())) {
                    return "127.0.0.1";
                }
                throw new UnsupportedOperationException(metodo.getName());
            });

    private final HttpSession sessao = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{HttpSession.class}, (proxy, metodo, args) -> {
                if ("invalidate".equals(metodo.getName())) {
                    sessaoInvalidada = true;
                    return null;
                }
                throw new UnsupportedOperationException(metodo.getName());
            });

    /**
     * Because the wrapped context is null, any method other than these two delegates to nothing
     * and fails with a NullPointerException.
     */
    private final ExternalContext externalContext = new ExternalContextWrapper(null) {
        @Override
        public Object getRequest() {
            return request;
        }

        @Override
        public Object getSession(boolean create) {
            // Returns the same session whatever the create flag, so an invalidate reached through
            // any call is seen by isSessaoInvalidada.
            return sessao;
        }
    };

    /**
     * Cria o contexto e o torna o corrente da thread.
     */
    public static ContextoFacesTeste iniciar() {
        ContextoFacesTeste contexto = new ContextoFacesTeste();
        FacesContext.setCurrentInstance(contexto);
        return contexto;
    }

    @Override
    public FacesContext getWrapped() {
        // Throws so that any inherited method that would delegate to a real context fails loudly.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addMessage(String clientId, FacesMessage message) {
        mensagens.add(message);
    }

    @Override
    public List<FacesMessage> getMessageList() {
        return mensagens;
    }

    @Override
    public UIViewRoot getViewRoot() {
        return viewRoot;
    }

    @Override
    public ExternalContext getExternalContext() {
        return externalContext;
    }

    @Override
    public void release() {
        // Clears the thread's current instance so code running after the test does not find this
        // context.
        FacesContext.setCurrentInstance(null);
    }

    public boolean isSessaoInvalidada() {
        return sessaoInvalidada;
    }
}
