/*
 * JAXB-bound root element ConsultarNFSeResposta, the reply to an NFS-e lookup, holding the notes
 * found and any messages. It is built by unmarshalling and read through its getters.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "listaNFSe",
    "listaMensagens"
})
@XmlRootElement(name = "ConsultarNFSeResposta", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class ConsultarNFSeResposta {

    // The element is ListaNFSe with upper-case FSe, while ConsultarLoteDpsResposta names the same
    // type ListaNfse, so the two spellings are not interchangeable in XML.
    @XmlElement(name = "ListaNFSe", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected ListaNfse listaNFSe;

    // Optional, and null when no ListaMensagens element was received.
    @XmlElement(name = "ListaMensagens", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected ListaMensagens listaMensagens;

    public ListaNfse getListaNFSe() {
        return listaNFSe;
    }

    public void setListaNFSe(ListaNfse value) {
        this.listaNFSe = value;
    }

    public ListaMensagens getListaMensagens() {
        return listaMensagens;
    }

    public void setListaMensagens(ListaMensagens value) {
        this.listaMensagens = value;
    }

}
