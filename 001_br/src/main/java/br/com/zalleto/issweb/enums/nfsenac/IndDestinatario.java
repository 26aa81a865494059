/*
 * Maps integer code 0 or 1 to whether the recipient is the acquirer itself or someone else, each
 * with a Portuguese description.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum IndDestinatario {

    DESTINATARIO_ADQUIRENTE(0, "O destinatário é o próprio tomador/adquirente identificado na NFS-e (tomador=adquirente=destinatário)"),
    DESTINATARIO_OUTRO(1, "O destinatário não é o próprio adquirente, podendo ser outra pessoa, física ou jurídica (ou equiparada), ou um estabelecimento diferente do indicado como tomador (tomador=adquirente≠destinatário)");

    public final Integer codigo;
    public final String descricao;

    private IndDestinatario(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static IndDestinatario of(Integer codigo) {
        if (codigo != null) {
            for (IndDestinatario value : values()) {
                // equals compares the boxed Integer by value, so any Integer holding 1 matches
                // DESTINATARIO_OUTRO.
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or an unlisted code such as 2 returns null, so callers must handle a missing value.
        return null;
    }

}
