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
 * Unlike RecepcionarLoteDpsResposta, this response adds ListaNfse between Protocolo and
 * ListaMensagens, and propOrder fixes that sequence. Fields are bound directly and getters are
 * ignored.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "numeroLote",
    "dataRecebimento",
    "protocolo",
    "listaNfse",
    "listaMensagens"
})
@XmlRootElement(name = "RecepcionarLoteDpsSincronoResposta", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class RecepcionarLoteDpsSincronoResposta {

    // The nonNegativeInteger type is not enforced at runtime, so a negative BigInteger marshals
    // unchanged.
    @XmlElement(name = "NumeroLote", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numeroLote;
    // Written in dateTime lexical form. The calendar's timezone, or its absence, is output as
    // stored.
    @XmlElement(name = "DataRecebimento", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataRecebimento;
    // Required only in the schema. A null protocolo is left out of the output rather than
    // rejected.
    @XmlElement(name = "Protocolo", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected String protocolo;
    // Required, unlike ListaMensagens, yet JAXB does not enforce presence without a schema.
    // getListaNfse can return null after unmarshalling input that lacks the element.
    @XmlElement(name = "ListaNfse", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected ListaNfse listaNfse;
    // Optional. It is null when absent, so check before use.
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
     * Obtém o valor da propriedade listaNfse.
     * 
     * @return
     *     possible object is
     *     {@link ListaNfse }
     *     
     */
    public ListaNfse getListaNfse() {
        return listaNfse;
    }

    /**
     * Define o valor da propriedade listaNfse.
     * 
     * @param value
     *     allowed object is
     *     {@link ListaNfse }
     *     
     */
    public void setListaNfse(ListaNfse value) {
        this.listaNfse = value;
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
