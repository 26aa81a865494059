package br.com.zalleto.util.enums;

/**
 * Bancos conveniados para a emissão de boletos, pelo número de compensação.
 */
public enum Bancos {

    BANCO_DO_BRASIL("001"),
    SANTANDER("033"),
    BANRISUL("041"),
    CAIXA("104"),
    BRADESCO("237"),
    ITAU("341"),
    SICREDI("748"),
    SICOOB("756");

    private final String numeroDoBanco;

    Bancos(String numeroDoBanco) {
        this.numeroDoBanco = numeroDoBanco;
    }

    /**
     * Número de compensação com 3 dígitos ("001").
     */
    public String getNumeroDoBanco() {
        return numeroDoBanco;
    }

    /**
     * Banco do número, com ou sem os zeros à esquerda ("1" e "001" são o Banco do Brasil). Um
     * número que não é de nenhum banco da lista lança IllegalArgumentException.
     */
    public static Bancos getPorNumero(String numero) {
        for (Bancos banco : values()) {
            if (numero != null && numero.trim().matches("\\d{1,3}") && Integer.parseInt(numero.trim()) == Integer.parseInt(banco.numeroDoBanco)) {
                return banco;
            }
        }
        throw new IllegalArgumentException("Banco não conveniado: " + numero);
    }
}
