/*
 * JAXB-bound list of Mensagem elements, used at the top level of replies and nested inside
 * ListaNfse.
 */
package br.com.zalleto.issweb.nacional.zalleto;

import br.com.zalleto.issweb.nacional.schema.Mensagem;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mensagem" })
@XmlRootElement(name = "ListaMensagens")
public class ListaMensagens {

    @XmlElement(name = "Mensagem", required = true)
    protected List<Mensagem> mensagem;

    // There is no setter, so the list is created on first call and the same live instance is
    // returned; callers add entries to it and never get null.
    public List<Mensagem> getMensagem() {
        if (mensagem == null) {
            mensagem = new ArrayList<>();
        }
        return this.mensagem;
    }
}
