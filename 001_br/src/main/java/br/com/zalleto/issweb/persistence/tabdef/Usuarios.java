/*
 * Plain serializable bean for one user with eight fields, each with a setter; only the code, name,
 * password and loginok fields have getters. It carries no persistence annotations, so the caller
 * fills it from a query result.
 */
package br.com.zalleto.issweb.persistence.tabdef;

import java.io.Serializable;

/**
 * A row of the table USUARIOS of the tabdef database, read over plain JDBC by SessionBeanTabdef
 * (it is not an entity of the ISS_Web persistence unit).
 */
public class Usuarios implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The int fields default to 0 and the Strings to null until their setters are called.
     */
    private int codUsu;
    private String nomeUsu;
    private String cargoUsu;
    private String loginUsu;
    private String senhaUsu;
    private String loginokUsu;
    private String tipoUsu;
    private int cartaoUsu;

    public int getCodUsu() {
        return codUsu;
    }

    public void setCodUsu(int codUsu) {
        this.codUsu = codUsu;
    }

    public String getNomeUsu() {
        return nomeUsu;
    }

    public void setNomeUsu(String nomeUsu) {
        this.nomeUsu = nomeUsu;
    }

    public void setCargoUsu(String cargoUsu) {
        this.cargoUsu = cargoUsu;
    }

    public void setLoginUsu(String loginUsu) {
        this.loginUsu = loginUsu;
    }

    public String getSenhaUsu() {
        return senhaUsu;
    }

    /**
     * Stores the value exactly as given; this class does not transform it.
     */
    public void setSenhaUsu(String senhaUsu) {
        this.senhaUsu = senhaUsu;
    }

    public String getLoginokUsu() {
        return loginokUsu;
    }

    public void setLoginokUsu(String loginokUsu) {
        this.loginokUsu = loginokUsu;
    }

    public void setTipoUsu(String tipoUsu) {
        this.tipoUsu = tipoUsu;
    }

    public void setCartaoUsu(int cartaoUsu) {
        this.cartaoUsu = cartaoUsu;
    }
}
