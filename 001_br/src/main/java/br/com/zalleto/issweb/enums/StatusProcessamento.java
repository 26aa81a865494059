/*
 * Enumerates the three processing states, ids 0, 1 and 2 each with a description. The of method
 * turns a stored id back into a constant.
 */
package br.com.zalleto.issweb.enums;

public enum StatusProcessamento {

                                 AGUARDANDO_PROCESSAMENTO(Short.valueOf("0"), "Aguardando Processamento"),
                                 PROCESSADO_COM_SUCESSO(Short.valueOf("1"), "Processado com Sucesso"),
                                 PROCESSADO_COM_FALHAS(Short.valueOf("2"), "Processado com Falhas");

    private final Short id;
    private final String descricao;

    private StatusProcessamento(Short id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    /**
     * The Short field is unboxed for the numeric comparison. Any id outside 0 to 2, such as 5,
     * falls back to AGUARDANDO_PROCESSAMENTO instead of null.
     */
    public static StatusProcessamento of(short id) {
        for (StatusProcessamento value : StatusProcessamento.values()) {
            if (value.id == id) {
                return value;
            }
        }
        return AGUARDANDO_PROCESSAMENTO;
    }

    public String getDescricao() {
        return descricao;
    }

    public Short getId() {
        return id;
    }

}
