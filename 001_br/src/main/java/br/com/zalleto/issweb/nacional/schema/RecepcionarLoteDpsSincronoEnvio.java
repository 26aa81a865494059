package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.w3._2000._09.xmldsig.SignatureType;

/**
 * Same content as RecepcionarLoteDpsEnvio but a different root element, so the root name alone
 * tells the two requests apart.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "loteDps",
    "signature"
})
@XmlRootElement(name = "RecepcionarLoteDpsSincronoEnvio", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class RecepcionarLoteDpsSincronoEnvio {

    // Required only in the schema. A null loteDps is left out on marshal rather than rejected,
    // unless a schema is attached.
    @XmlElement(name = "LoteDps", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected LoteDps loteDps;
    // Optional XML-DSig signature, placed after LoteDps by propOrder.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;

    /**
     * Obtém o valor da propriedade loteDps.
     * 
     * @return
     *     possible object is
     *     {@link LoteDps }
     *     
     */
    public LoteDps getLoteDps() {
        return loteDps;
    }

    /**
     * Define o valor da propriedade loteDps.
     * 
     * @param value
     *     allowed object is
     *     {@link LoteDps }
     *     
     */
    public void setLoteDps(LoteDps value) {
        this.loteDps = value;
    }

    /**
     * Obtém o valor da propriedade signature.
     * 
     * @return
     *     possible object is
     *     {@link SignatureType }
     *     
     */
    public SignatureType getSignature() {
        return signature;
    }

    /**
     * Define o valor da propriedade signature.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureType }
     *     
     */
    public void setSignature(SignatureType value) {
        this.signature = value;
    }

}
