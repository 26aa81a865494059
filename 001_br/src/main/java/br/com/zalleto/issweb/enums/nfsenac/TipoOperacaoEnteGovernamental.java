/*
 * Maps integer codes 1 to 5, which describe how supply and payment line up in an operation with a
 * government entity, to constants with a description, with of as the reverse lookup.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoOperacaoEnteGovernamental {

    FORNECIMENTO_PGTO_POSTERIOR(1, "Fornecimento com pagamento posterior"),
    RECEBIMENTO_FORNECIMENTO_REALIZADO(2, "Recebimento do pagamento com fornecimento já realizado"),
    FORNECIMENTO_PATO_REALIZADO(3, "Fornecimento com pagamento já realizado"),
    RECEBIMENTO_FORNECIMENTO_POSTERIOR(4, "Recebimento do pagamento com fornecimento posterior"),
    FORNECIMENTO_RECIMENTO_PGTO_CONCOMITANTE(5, "Fornecimento e recebimento do pagamento concomitantes");

    private TipoOperacaoEnteGovernamental(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public final static TipoOperacaoEnteGovernamental of(Integer codigo) {
        if (codigo != null) {
            for (TipoOperacaoEnteGovernamental value : TipoOperacaoEnteGovernamental.values()) {
                // The Integer argument is unboxed here, so 3 compares by value and returns
                // FORNECIMENTO_PATO_REALIZADO; a code outside 1 to 5 falls through to null.
                if (value.codigo == codigo) {
                    return value;
                }
            }
        }
        return null;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public final int codigo;
    public final String descricao;
}
