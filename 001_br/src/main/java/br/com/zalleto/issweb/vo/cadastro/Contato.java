/*
 * Mutable serializable bean of three contact strings, built either empty by the no-argument
 * constructor and then filled by setters, or all at once by the three-argument one.
 */
package br.com.zalleto.issweb.vo.cadastro;

import java.io.Serializable;

/**
 * Contact of a registration request.
 */
public class Contato implements Serializable {

    private static final long serialVersionUID = 1L;

    private String telefone;
    private String email;
    private String fax;

    public Contato() {
    }

    /**
     * Arguments run telefone, email, fax and are stored as given, with no null or format check.
     */
    public Contato(String telefone, String email, String fax) {
        this.telefone = telefone;
        this.email = email;
        this.fax = fax;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }
}
