/*
 * Kinds of guide as bare constants, carrying no code or description.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoGuia {
    TOMADOR_PREFEITURA,
    SIMPLES_NACIONAL,
    VALOR_INFERIOR_LIMITE,
    COBRANCA_ACUMULADA_ORIGEM,
    COBRANCA_ACUMULADA_ITEM, 
    NORMAL;
}
