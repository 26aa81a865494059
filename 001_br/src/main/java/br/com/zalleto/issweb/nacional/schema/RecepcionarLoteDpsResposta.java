package br.com.zalleto.issweb.nacional.schema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The element sequence follows propOrder: NumeroLote, DataRecebimento, Protocolo, ListaMensagens.
 * Changing the list changes the marshalled order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "numeroLote",
    "dataRecebimento",
    "protocolo",
    "listaMensagens"
})
@XmlRootElement(name = "RecepcionarLoteDpsResposta", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class RecepcionarLoteDpsResposta {

    // nonNegativeInteger only shapes the generated schema. BigInteger accepts negatives and JAXB
    // does not range-check them, so a value below zero marshals as is.
    @XmlElement(name = "NumeroLote", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numeroLote;
    // XMLGregorianCalendar writes the dateTime as stored, with its own timezone offset, and an
    // undefined timezone stays absent in the output.
    @XmlElement(name = "DataRecebimento", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataRecebimento;
    // Protocolo is plain text, and no format check happens on bind.
    @XmlElement(name = "Protocolo", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected String protocolo;
    // Optional. The getter returns null when the element is absent, so callers must check before
    // reading messages.
    @XmlElement(name = "ListaMensagens", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected ListaMensagens listaMensagens;

    /**
     * Obtém o valor da propriedade numeroLote.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumeroLote() {
        return numeroLote;
    }

    /**
     * Define o valor da propriedade numeroLote.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNumeroLote(BigInteger value) {
        this.numeroLote = value;
    }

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
     * Obtém o valor da propriedade protocolo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProtocolo() {
        return protocolo;
    }

    /**
     * Define o valor da propriedade protocolo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProtocolo(String value) {
        this.protocolo = value;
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
