/*
 * Names four operations; the constants carry no fields, only their built-in name and ordinal.
 */
package br.com.zalleto.issweb.util.enums;

public enum Operacao {

    EMITIR,
    SUBSTITUIR,
    CANCELAR,
    CONSULTAR;
}
