/*
 * Names three role constants with no fields or lookup method.
 */
package br.com.zalleto.issweb.util.enums;

public enum RolesRestricao {
    
    ROLE_NFSE_EMITIR, ROLE_DECP_LANCAR, ROLE_DECT_LANCAR;

}
