/*
 * Maps string codes "0" to "2" to queue states: not sent, not sent with errors, or sent with
 * errors.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum StatusNfseQueue {

    NAO_ENVIADO("0"),
    NAO_ENVIADO_ERROS("1"),
    ENVIADO_ERROS("2");

    public final String codigo;

    private StatusNfseQueue(String codigo) {
        this.codigo = codigo;
    }

    public static StatusNfseQueue of(String codigo) {
        if (codigo != null) {
            for (StatusNfseQueue value : values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or an unknown code defaults to NAO_ENVIADO, never null.
        return StatusNfseQueue.NAO_ENVIADO;
    }

}
