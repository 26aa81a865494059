/*
 * Two query modes keyed by integer code 1 or 2, with a linear lookup that returns null for any
 * other code, so callers must check the result before use.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoConsultaReciboRetencao {

    CODIGO_AUTENTICIDADE(1, "Consulta pela Autenticidade da NFS-e"),
    DADOS_NOTA(2, "Consulta pelos Dados da NFS-e");

    private final int id;
    private final String descricao;

    TipoConsultaReciboRetencao(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getId() {
        return id;
    }

    public static TipoConsultaReciboRetencao get(int id){
        for (TipoConsultaReciboRetencao t : values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }
}
