package br.com.zalleto.issweb.util.enums;

/**
 * Kind of rate asked of FiltroAliquotaVO. No caller names a constant yet.
 */
public enum TipoAliquotaEnum {
}
