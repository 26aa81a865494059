/*
 * Payment methods with a one-letter code and an upper-case label.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoPagamento {

    BOLETO("B", "BOLETO"),
    CARTAO_CREDITO("R", "CARTÃO DE CRÉDITO"),
    CARTAO_DEBITO("E", "CARTÃO DE DÉBITO"),
    CHEQUE("C", "CHEQUE"),
    CARTEIRA("T", "CARTEIRA"),
    DEPOSITO("D", "DEPÓSITO"),
    PAGAMENTO_VISTA("V", "PAGAMENTO À VISTA"),
    PIX("P", "PIX"),
    OUTROS("O", "OUTROS");

    private final String id;
    private final String descricao;

    private TipoPagamento(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    /**
     * Unknown or null codes fall back to OUTROS, so get never returns null; get("X") gives the
     * same as get("O").
     */
    public static TipoPagamento get(String id) {
        for (TipoPagamento t : TipoPagamento.values()) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        return OUTROS;
    }

}
