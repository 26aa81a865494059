/*
 * Maps an integer emission-purpose code to its constant; only one constant exists, with code 0.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum FinalidadeEmissaoNfse {

    NFSE_REGULAR(0, "NFS-e regular");

    public final Integer codigo;
    public final String descricao;

    private FinalidadeEmissaoNfse(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static FinalidadeEmissaoNfse of(Integer codigo) {
        if (codigo != null) {
            for (FinalidadeEmissaoNfse value : values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or any unmatched code, such as 5, still yields NFSE_REGULAR, so callers never get
        // null.
        return NFSE_REGULAR;
    }
}
