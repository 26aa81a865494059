/*
 * JAXB-bound root element ConsultarLoteDpsResposta, the reply to a DPS batch query. It carries a
 * numeric Situacao, the required ListaNfse with the notes found and optional ListaMensagens. It is
 * filled by unmarshalling and read through its getters.
 */
package br.com.zalleto.issweb.nacional.schema;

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
@XmlRootElement(name = "ConsultarLoteDpsResposta", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class ConsultarLoteDpsResposta {

    // A primitive byte defaults to 0 when the element is absent, so a missing Situacao cannot be
    // told apart from 0; values must fit in -128 to 127.
    @XmlElement(name = "Situacao", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected byte situacao;
    @XmlElement(name = "ListaNfse", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected ListaNfse listaNfse;
    // Optional and left null when the reply has no messages, so check for null before reading it.
    @XmlElement(name = "ListaMensagens", namespace = "http://www.zalleto.com.br/nfse-nacional")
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
