package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The element sequence is cTribNac, cTribMun, xDescServ, cNBS, cIntContrib. propOrder names
 * fields, so cNBS appears here as cnbs. Renaming a field renames its element unless a name is
 * given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCCServ", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cTribNac",
    "cTribMun",
    "xDescServ",
    "cnbs",
    "cIntContrib"
})
public class TCCServ {

    // Required only in the schema. A null value is left out on marshal, not rejected, unless a
    // schema is attached.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String cTribNac;
    // Optional and null when absent. Codes are kept as strings, so any leading zeros survive a
    // round trip.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cTribMun;
    // Free text, with no length check on bind.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String xDescServ;
    // The explicit name maps the field cnbs to the element cNBS. Without it the element would be
    // "cnbs".
    @XmlElement(name = "cNBS", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cnbs;
    // Optional and null when absent.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cIntContrib;

    /**
     * Obtém o valor da propriedade cTribNac.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCTribNac() {
        return cTribNac;
    }

    /**
     * Define o valor da propriedade cTribNac.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCTribNac(String value) {
        this.cTribNac = value;
    }

    /**
     * Obtém o valor da propriedade cTribMun.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCTribMun() {
        return cTribMun;
    }

    /**
     * Define o valor da propriedade cTribMun.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCTribMun(String value) {
        this.cTribMun = value;
    }

    /**
     * Obtém o valor da propriedade xDescServ.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXDescServ() {
        return xDescServ;
    }

    /**
     * Define o valor da propriedade xDescServ.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXDescServ(String value) {
        this.xDescServ = value;
    }

    /**
     * Obtém o valor da propriedade cnbs.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCNBS() {
        return cnbs;
    }

    /**
     * Define o valor da propriedade cnbs.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCNBS(String value) {
        this.cnbs = value;
    }

    /**
     * Obtém o valor da propriedade cIntContrib.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCIntContrib() {
        return cIntContrib;
    }

    /**
     * Define o valor da propriedade cIntContrib.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCIntContrib(String value) {
        this.cIntContrib = value;
    }

}
