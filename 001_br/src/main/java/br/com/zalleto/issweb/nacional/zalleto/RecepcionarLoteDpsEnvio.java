/*
 * JAXB root element for submitting a DPS batch: the LoteDps, then an optional signature in the W3C
 * xmldsig namespace. LoteDps names no namespace here, so JAXB takes it from the package-level
 * defaults, unlike RecepcionarLoteDpsSincronoEnvio.
 */
package br.com.zalleto.issweb.nacional.zalleto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.w3._2000._09.xmldsig.SignatureType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "loteDps",
    "signature"
})
@XmlRootElement(name = "RecepcionarLoteDpsEnvio")
public class RecepcionarLoteDpsEnvio {

    @XmlElement(name = "LoteDps", required = true)
    protected LoteDps loteDps;
    // Placed after LoteDps by propOrder; when null it is omitted.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;

    public LoteDps getLoteDps() {
        return loteDps;
    }

    public void setLoteDps(LoteDps value) {
        this.loteDps = value;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

}
