package br.com.zalleto.issweb.util.enums;

/**
 * Visual styles offered for the portal (ESTILO_CIW). No caller names a constant yet.
 */
public enum EstiloEnum {
}
