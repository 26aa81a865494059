/*
 * Binds the replacement block of the national NFS-e XML with JAXB, reading and writing the three
 * fields directly through field access. Elements come out in the order propOrder fixes: the
 * replaced document's key, the reason code, then the optional reason text. The values stay plain
 * strings, and nothing here checks their format.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCSubstituicao", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "chSubstda",
    "cMotivo",
    "xMotivo"
})
public class TCSubstituicao {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String chSubstda;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String cMotivo;
    // This element is optional, so JAXB writes no element for it while the field is null.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xMotivo;

    public String getChSubstda() {
        return chSubstda;
    }

    public void setChSubstda(String value) {
        this.chSubstda = value;
    }

    public String getCMotivo() {
        return cMotivo;
    }

    public void setCMotivo(String value) {
        this.cMotivo = value;
    }

    public String getXMotivo() {
        return xMotivo;
    }

    public void setXMotivo(String value) {
        this.xMotivo = value;
    }

}
