package br.com.zalleto.issweb.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Leitura das mensagens dos resource bundles do sistema (ver util.enums.Resource).
 */
public class ResourcesUtil {

    private ResourcesUtil() {
    }

    /**
     * Le a mensagem da chave no bundle e a formata com os parametros.
     *
     * @param bundleName nome base do bundle (Resource.getLocalizacao())
     * @param key chave da mensagem
     * @param params parametros da mensagem ({0}, {1}...); null para o texto sem formatacao
     * @param locale localidade
     * @return a mensagem; a propria chave quando o bundle nao a tem
     */
    public static String getMessageResourceString(String bundleName, String key, Object[] params, Locale locale) {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
        String text;
        try {
            text = bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        if (params != null) {
            text = new MessageFormat(text, locale).format(params);
        }
        return text;
    }
}
