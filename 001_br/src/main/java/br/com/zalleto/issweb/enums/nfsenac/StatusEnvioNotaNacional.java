/*
 * Maps string codes "0" to "2" to a note's send status: imported, not sent or sent.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum StatusEnvioNotaNacional {

    IMPORTADA("0", "Importada"),
    NAO_ENVIADA("1", "Não enviada"),
    ENVIADA("2", "Enviada");

    public final String codigo;
    public final String descricao;

    private StatusEnvioNotaNacional(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static StatusEnvioNotaNacional of(String codigo) {
        if (codigo != null) {
            for (StatusEnvioNotaNacional value : values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or any other code, such as "3", gives null.
        return null;
    }

}
