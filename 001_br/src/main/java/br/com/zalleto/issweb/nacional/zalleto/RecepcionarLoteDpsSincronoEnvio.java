/*
 * Same shape as RecepcionarLoteDpsEnvio, a required LoteDps followed by an optional xmldsig
 * Signature, but under its own root element name and with LoteDps bound to an explicit namespace.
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
@XmlRootElement(name = "RecepcionarLoteDpsSincronoEnvio")
public class RecepcionarLoteDpsSincronoEnvio {

    // Because the namespace is fixed here, an incoming LoteDps child in any other namespace is not
    // bound to this field and is left null after unmarshalling.
    @XmlElement(name = "LoteDps", namespace = "http://www.provedor.example/nfse-nacional", required = true)
    protected LoteDps loteDps;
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
