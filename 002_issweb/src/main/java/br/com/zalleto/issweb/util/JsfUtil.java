package br.com.zalleto.issweb.util;

import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.primefaces.PrimeFaces;

/**
 * Classe utilitaria para o contexto JSF: mensagens para a pagina, requisicao, resposta,
 * contexto do servlet, atributos do flash e o texto dos logs de erro.
 */
public class JsfUtil {

    /**
     * Bundles de mensagens em que a chave e procurada quando o bundle informado nao a tem (ou
     * nenhum foi informado), nesta ordem.
     */
    private static final Resource[] BUNDLES_MENSAGENS = {Resource.RESOURCE_BUNDLE_ADMIN,
        Resource.RESOURCE_BUNDLE_NFSE, Resource.RESOURCE_BUNDLE_PUBLIC, Resource.RESOURCE_BUNDLE_GERAL,
        Resource.RESOURCE_BUNDLE_IMPORTACAO};

    private JsfUtil() {
    }

    /**
     * @return o contexto JSF da requisicao corrente
     */
    public static FacesContext getContext() {
        return FacesContext.getCurrentInstance();
    }

    public static HttpServletRequest getRequest() {
        return (HttpServletRequest) getContext().getExternalContext().getRequest();
    }

    public static HttpServletResponse getResponse() {
        return (HttpServletResponse) getContext().getExternalContext().getResponse();
    }

    public static ServletContext getServletContext() {
        return (ServletContext) getContext().getExternalContext().getContext();
    }

    public static Map<String, Object> getRequestMap() {
        return getContext().getExternalContext().getRequestMap();
    }

    /**
     * Guarda um valor no flash, para a proxima pagina.
     */
    public static void setFlashAttribute(String nome, Object valor) {
        getContext().getExternalContext().getFlash().put(nome, valor);
    }

    public static Object getFlashAttribute(String nome) {
        return getContext().getExternalContext().getFlash().get(nome);
    }

    /**
     * Executa o javascript informado no navegador ao fim da requisicao ajax.
     */
    public static void executarJavascript(String script) {
        PrimeFaces.current().executeScript(script);
    }

    /**
     * Endereco do sistema usado nos links (emails, autenticidade): a URL mascarada da configuracao
     * quando informada, senao esquema, servidor, porta e contexto da requisicao corrente.
     *
     * @param urlMascarada URL configurada em GrConfissweb
     */
    public static String getContextPathIssWeb(String urlMascarada) {
        if (!Utils.isNullOrEmpty(urlMascarada)) {
            return urlMascarada;
        }
        HttpServletRequest request = getRequest();
        StringBuilder link = new StringBuilder(request.getScheme());
        link.append("://").append(request.getServerName());
        link.append(":").append(request.getServerPort()).append(request.getContextPath());
        return link.toString();
    }

    /**
     * Texto para o log de erro, identificando o contribuinte (ou quem) em que a falha ocorreu.
     */
    public static String getMessagemErroLog(String identificacao) {
        return "Erro no sistema. Contribuinte: " + identificacao;
    }

    /**
     * Mostra a excecao como erro. A de negocio (ZalletoException) leva uma chave: ela e lida nos
     * bundles de mensagens, com os seus parametros; as demais mostram a sua mensagem.
     */
    public static void addErrorMessage(Exception ex) {
        if (ex instanceof ZalletoException) {
            addErrorMessage(null, ((ZalletoException) ex).getResource_bundle_key(), ((ZalletoException) ex).getParams());
        } else {
            addMessage(FacesMessage.SEVERITY_ERROR, ex.getMessage());
        }
    }

    public static void addErrorMessage(String bundle, String chave, Object[] params) {
        addMessage(FacesMessage.SEVERITY_ERROR, getMensagem(bundle, chave, params));
    }

    public static void addWarnMessage(String bundle, String chave, Object[] params) {
        addMessage(FacesMessage.SEVERITY_WARN, getMensagem(bundle, chave, params));
    }

    public static void addInfoMessage(String bundle, String chave, Object[] params) {
        addMessage(FacesMessage.SEVERITY_INFO, getMensagem(bundle, chave, params));
    }

    /**
     * Mostra a excecao de negocio como erro: a chave dela e lida no bundle informado com os seus
     * parametros.
     */
    public static void tratarZalletoException(String bundle, ZalletoException ex) {
        addErrorMessage(bundle, ex.getResource_bundle_key(), ex.getParams());
    }

    /**
     * A mensagem da chave no bundle informado; quando ele nao a tem (ou e null), no primeiro dos
     * bundles de mensagens que a tem; sem nenhum, a propria chave.
     */
    private static String getMensagem(String bundle, String chave, Object[] params) {
        FacesContext context = getContext();
        Locale locale = context.getViewRoot() != null ? context.getViewRoot().getLocale() : Utils.getDefaultLocale();
        String bundleDaChave = bundle != null && temChave(bundle, chave, locale) ? bundle : null;
        for (int i = 0; bundleDaChave == null && i < BUNDLES_MENSAGENS.length; i++) {
            if (temChave(BUNDLES_MENSAGENS[i].getLocalizacao(), chave, locale)) {
                bundleDaChave = BUNDLES_MENSAGENS[i].getLocalizacao();
            }
        }
        return bundleDaChave == null ? chave : ResourcesUtil.getMessageResourceString(bundleDaChave, chave, params, locale);
    }

    private static boolean temChave(String bundle, String chave, Locale locale) {
        return chave != null && ResourceBundle.getBundle(bundle, locale).containsKey(chave);
    }

    private static void addMessage(FacesMessage.Severity severidade, String mensagem) {
        getContext().addMessage(null, new FacesMessage(severidade, mensagem, mensagem));
    }
}
