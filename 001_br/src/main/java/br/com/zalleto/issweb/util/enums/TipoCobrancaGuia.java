package br.com.zalleto.issweb.util.enums;

/**
 * Whether the guide search reads guides tied to a registered debt (COM_DIVIDA) or guides without
 * one (SEM_DIVIDA).
 */
public enum TipoCobrancaGuia {

    COM_DIVIDA,
    SEM_DIVIDA;
}
