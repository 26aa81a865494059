/*
 * JAXB-bound contact block, read and written through its fields. Telefone, Fax and Email are each
 * optional and stay null when absent, and the setters let code fill an instance by hand.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contact of a taker or provider in an imported file, also used by ContribuinteVO for a
 * contributor's registered contact.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contato", propOrder = {
    "telefone",
    "fax",
    "email"
})
public class Contato {

    // The elements are plain strings, so any punctuation or spacing in the file, such as in a
    // phone number, is kept as is.
    @XmlElement(name = "Telefone")
    protected String telefone;
    @XmlElement(name = "Fax")
    protected String fax;
    @XmlElement(name = "Email")
    protected String email;

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String value) {
        this.telefone = value;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String value) {
        this.fax = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }
}
