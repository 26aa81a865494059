package br.com.zalleto.util.exception;

/**
 * Exceção de negócio. Leva a chave da mensagem no resource bundle e os parâmetros que a
 * completam; quem a mostra resolve a chave no bundle. getMessage devolve a própria chave.
 */
public class ZalletoException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Gravidade da falha.
     */
    public enum ExceptionLevel {
        ERROR
    }

    private final String resource_bundle_key;
    private final Object[] params;
    private final ExceptionLevel level;

    public ZalletoException(String resource_bundle_key) {
        this(resource_bundle_key, null, ExceptionLevel.ERROR);
    }

    public ZalletoException(String resource_bundle_key, Object... params) {
        this(resource_bundle_key, params, ExceptionLevel.ERROR);
    }

    public ZalletoException(String resource_bundle_key, Object[] params, ExceptionLevel level) {
        super(resource_bundle_key);
        this.resource_bundle_key = resource_bundle_key;
        this.params = params;
        this.level = level;
    }

    /**
     * Embrulha uma falha de fora: a chave passa a ser a mensagem da causa (ou o seu toString,
     * quando ela não tem mensagem), que o bundle não conhece e por isso é mostrada como está.
     */
    public ZalletoException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
        this.resource_bundle_key = getMessage();
        this.params = null;
        this.level = ExceptionLevel.ERROR;
    }

    public String getResource_bundle_key() {
        return resource_bundle_key;
    }

    public Object[] getParams() {
        return params;
    }
}
