package br.com.zalleto.issweb.springsecurity.model;

import org.springframework.security.core.GrantedAuthority;

/**
 * Papel (permissao) de um usuario no Spring Security.
 */
public class Role implements GrantedAuthority {

    private final String nome;

    public Role(String nome) {
        this.nome = nome;
    }

    @Override
    public String getAuthority() {
        return nome;
    }
}
