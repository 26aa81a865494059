package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named type in the national namespace. Fields are bound directly, so element names come from
 * field names such as xNome, and renaming a field renames its element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCAtvEvento", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "xNome",
    "dtIni",
    "dtFim",
    "idAtvEvt",
    "end"
})
public class TCAtvEvento {

    // There is no explicit name, so the element is "xNome". Property access would derive the name
    // from getXNome instead.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String xNome;
    // Dates are held as raw strings. No date parsing or format check happens on bind, so any text
    // round-trips unchanged.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String dtIni;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String dtFim;
    // Optional, like end. Both return null when the element is absent.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String idAtvEvt;
    // The nested address type uses the same national namespace.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCEnderecoSimples end;

    /**
     * Obtém o valor da propriedade xNome.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXNome() {
        return xNome;
    }

    /**
     * Define o valor da propriedade xNome.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXNome(String value) {
        this.xNome = value;
    }

    /**
     * Obtém o valor da propriedade dtIni.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDtIni() {
        return dtIni;
    }

    /**
     * Define o valor da propriedade dtIni.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDtIni(String value) {
        this.dtIni = value;
    }

    /**
     * Obtém o valor da propriedade dtFim.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDtFim() {
        return dtFim;
    }

    /**
     * Define o valor da propriedade dtFim.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDtFim(String value) {
        this.dtFim = value;
    }

    /**
     * Obtém o valor da propriedade idAtvEvt.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdAtvEvt() {
        return idAtvEvt;
    }

    /**
     * Define o valor da propriedade idAtvEvt.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdAtvEvt(String value) {
        this.idAtvEvt = value;
    }

    /**
     * Obtém o valor da propriedade end.
     * 
     * @return
     *     possible object is
     *     {@link TCEnderecoSimples }
     *     
     */
    public TCEnderecoSimples getEnd() {
        return end;
    }

    /**
     * Define o valor da propriedade end.
     * 
     * @param value
     *     allowed object is
     *     {@link TCEnderecoSimples }
     *     
     */
    public void setEnd(TCEnderecoSimples value) {
        this.end = value;
    }

}
