/*
 * Maps string code "0" to NFSE and "1" to EVENTO, telling whether a submission carries a note or
 * an event.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoDocumentoEnvio {

    NFSE("0"), EVENTO("1");

    public final String codigo;

    private TipoDocumentoEnvio(String codigo) {
        this.codigo = codigo;
    }

    public static TipoDocumentoEnvio of(String codigo) {
        if (codigo != null) {
            for (TipoDocumentoEnvio value : values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Any other value, or null, gives null.
        return null;
    }

}
