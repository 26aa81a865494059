package br.com.zalleto.issweb.util.enums;

/**
 * Layout of the printed ISS guide: a bank slip (ficha de compensação) or a collection guide with
 * a FEBRABAN collection barcode (guia de arrecadação).
 */
public enum PadraoGuiaEnum {

    FICHA_COMPENSACAO("F"),
    GUIA_ARRECADACAO("A");

    private final String valor;

    PadraoGuiaEnum(String valor) {
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }
}
