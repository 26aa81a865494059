package br.com.zalleto.issweb.util.enums;

/**
 * A credit is MANUAL when it comes from a manual credit record, AUTOMATICO otherwise.
 */
public enum TipoCredito {

    AUTOMATICO,
    MANUAL;
}
