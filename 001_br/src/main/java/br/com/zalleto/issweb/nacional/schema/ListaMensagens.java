/*
 * Wrapper type for a repeated Mensagem element, used by the reply classes to carry messages. The
 * list is exposed only through a lazily created getter.
 */
package br.com.zalleto.issweb.nacional.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListaMensagens", namespace = "http://www.zalleto.com.br/nfse-nacional", propOrder = {
    "mensagem"
})
public class ListaMensagens {

    @XmlElement(namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected List<br.com.zalleto.issweb.nacional.schema.Mensagem> mensagem;

    // Creates the list on first call, so it never returns null; add items through the returned
    // live list, since there is no setter.
    public List<Mensagem> getMensagem() {
        if (mensagem == null) {
            mensagem = new ArrayList<Mensagem>();
        }
        return this.mensagem;
    }
}
