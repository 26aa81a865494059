package br.com.zalleto.issweb.nacional;

/**
 * Keeps the SOAP envelope of the request being handled by the current thread, as text. It is
 * filled by {@link SoapMessageHandler} before the endpoint runs and cleared when the exchange
 * ends.
 */
public final class SoapMessageHolder {

    private static final ThreadLocal<String> SOAP_XML = new ThreadLocal<>();

    private SoapMessageHolder() {
    }

    public static String get() {
        return SOAP_XML.get();
    }

    static void set(String soapXml) {
        SOAP_XML.set(soapXml);
    }

    static void remove() {
        SOAP_XML.remove();
    }
}
