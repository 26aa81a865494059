package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder uses field names (nbm), not element names (nBM), so the two must be kept apart when
 * editing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCBeneficioMunicipal", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "nbm",
    "vRedBCBM",
    "pRedBCBM"
})
public class TCBeneficioMunicipal {

    // The explicit name is needed because the field nbm differs from the element nBM. Dropping it
    // would emit "nbm".
    @XmlElement(name = "nBM", namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String nbm;
    // Amounts and percentages are strings, so their decimal format passes through unchecked. Both
    // are optional and null when absent.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String vRedBCBM;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String pRedBCBM;

    /**
     * Obtém o valor da propriedade nbm.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNBM() {
        return nbm;
    }

    /**
     * Define o valor da propriedade nbm.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNBM(String value) {
        this.nbm = value;
    }

    /**
     * Obtém o valor da propriedade vRedBCBM.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVRedBCBM() {
        return vRedBCBM;
    }

    /**
     * Define o valor da propriedade vRedBCBM.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVRedBCBM(String value) {
        this.vRedBCBM = value;
    }

    /**
     * Obtém o valor da propriedade pRedBCBM.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPRedBCBM() {
        return pRedBCBM;
    }

    /**
     * Define o valor da propriedade pRedBCBM.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPRedBCBM(String value) {
        this.pRedBCBM = value;
    }

}
