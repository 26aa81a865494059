package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.w3._2000._09.xmldsig.SignatureType;

/**
 * The XML sequence follows this list, so LoteDps must stay before Signature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "loteDps",
    "signature"
})
@XmlRootElement(name = "RecepcionarLoteDpsEnvio", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class RecepcionarLoteDpsEnvio {

    // Required only in the schema. A null loteDps is left out on marshal rather than rejected,
    // unless a schema is attached.
    @XmlElement(name = "LoteDps", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected LoteDps loteDps;
    // XML-DSig namespace. It is optional, so a lote without a signature marshals with no Signature
    // element.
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
