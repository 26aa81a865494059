package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * This root type is anonymous. propOrder fixes the element sequence, so reordering it changes the
 * marshalled XML order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dataRecebimento",
    "nfSe",
    "listaMensagens"
})
@XmlRootElement(name = "RecepcionarDpsResposta", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class RecepcionarDpsResposta {

    // Required only in the generated schema. JAXB does not reject a null value unless a schema is
    // set on the marshaller or unmarshaller.
    @XmlElement(name = "DataRecebimento", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataRecebimento;
    // NFSe uses the national namespace, unlike its siblings. It is optional, so getNFSe returns
    // null when the element is absent.
    @XmlElement(name = "NFSe", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCNFSe nfSe;
    // Optional. It is null when the element is absent, so callers must check before reading it.
    @XmlElement(name = "ListaMensagens", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected ListaMensagens listaMensagens;

    /**
     * Obtém o valor da propriedade dataRecebimento.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataRecebimento() {
        return dataRecebimento;
    }

    /**
     * Define o valor da propriedade dataRecebimento.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataRecebimento(XMLGregorianCalendar value) {
        this.dataRecebimento = value;
    }

    /**
     * Obtém o valor da propriedade nfSe.
     * 
     * @return
     *     possible object is
     *     {@link TCNFSe }
     *     
     */
    public TCNFSe getNFSe() {
        return nfSe;
    }

    /**
     * Define o valor da propriedade nfSe.
     * 
     * @param value
     *     allowed object is
     *     {@link TCNFSe }
     *     
     */
    public void setNFSe(TCNFSe value) {
        this.nfSe = value;
    }

    /**
     * Obtém o valor da propriedade listaMensagens.
     * 
     * @return
     *     possible object is
     *     {@link ListaMensagens }
     *     
     */
    public ListaMensagens getListaMensagens() {
        return listaMensagens;
    }

    /**
     * Define o valor da propriedade listaMensagens.
     * 
     * @param value
     *     allowed object is
     *     {@link ListaMensagens }
     *     
     */
    public void setListaMensagens(ListaMensagens value) {
        this.listaMensagens = value;
    }

}
