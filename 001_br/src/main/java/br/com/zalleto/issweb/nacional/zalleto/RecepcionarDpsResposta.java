/*
 * JAXB root element for the reply to a single DPS submission. It carries the issued NFSe, the
 * reception timestamp, a status string and any messages, in that order. Every element is given the
 * same explicit namespace, so children are bound only when they use that namespace rather than an
 * unqualified one. Each field is optional, and null means the element was absent.
 */
package br.com.zalleto.issweb.nacional.zalleto;

import br.com.zalleto.issweb.nacional.schema.TCNFSe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nfse",
    "dataRecebimento",
    "status",
    "listaMensagens"
})
@XmlRootElement(name = "RecepcionarDpsResposta", namespace = "http://www.provedor.example/nfse-nacional")
public class RecepcionarDpsResposta {

    @XmlElement(name = "NFSe", namespace = "http://www.provedor.example/nfse-nacional")
    protected TCNFSe nfse;
    // Mapped as xs:dateTime, so the calendar keeps any timezone offset given in the XML and writes
    // it back in that lexical form.
    @XmlElement(name = "DataRecebimento", namespace = "http://www.provedor.example/nfse-nacional")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataRecebimento;
    // Kept as free text; no enum constrains the values accepted.
    @XmlElement(name = "Status", namespace = "http://www.provedor.example/nfse-nacional")
    protected String status;
    @XmlElement(name = "ListaMensagens", namespace = "http://www.provedor.example/nfse-nacional")
    protected ListaMensagens listaMensagens;

    public TCNFSe getNfse() {
        return nfse;
    }

    public void setNfse(TCNFSe value) {
        this.nfse = value;
    }

    public XMLGregorianCalendar getDataRecebimento() {
        return dataRecebimento;
    }

    public void setDataRecebimento(XMLGregorianCalendar value) {
        this.dataRecebimento = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public ListaMensagens getListaMensagens() {
        return listaMensagens;
    }

    public void setListaMensagens(ListaMensagens value) {
        this.listaMensagens = value;
    }
}
