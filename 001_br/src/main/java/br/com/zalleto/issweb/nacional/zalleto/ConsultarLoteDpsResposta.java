/*
 * JAXB-bound root element for a batch query reply: a status byte, then an NFS-e list, then a
 * message list, in that propOrder. Binding is by field, so the getters and setters are plain
 * accessors that the marshaller does not call.
 */
package br.com.zalleto.issweb.nacional.zalleto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "situacao",
    "listaNfse",
    "listaMensagens"
})
@XmlRootElement(name = "ConsultarLoteDpsResposta")
public class ConsultarLoteDpsResposta {

    // Primitive byte, so an absent Situacao element leaves 0, which looks the same as an explicit
    // zero.
    @XmlElement(name = "Situacao")
    protected byte situacao;
    @XmlElement(name = "ListaNfse")
    protected ListaNfse listaNfse;
    @XmlElement(name = "ListaMensagens")
    protected ListaMensagens listaMensagens;

    public byte getSituacao() {
        return situacao;
    }

    public void setSituacao(byte value) {
        this.situacao = value;
    }

    public ListaNfse getListaNfse() {
        return listaNfse;
    }

    public void setListaNfse(ListaNfse value) {
        this.listaNfse = value;
    }

    public ListaMensagens getListaMensagens() {
        return listaMensagens;
    }

    public void setListaMensagens(ListaMensagens value) {
        this.listaMensagens = value;
    }
}
