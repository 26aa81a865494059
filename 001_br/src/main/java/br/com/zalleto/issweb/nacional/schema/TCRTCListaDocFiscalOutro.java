/*
 * Describes a document outside the key scheme using three required strings: a municipality code, a
 * number and a description.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCListaDocFiscalOutro", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cMunDocFiscal",
    "nDocFiscal",
    "xDocFiscal"
})
public class TCRTCListaDocFiscalOutro {

    // All three fields are marked required, yet any left null is dropped on output unless the
    // marshaller validates against a schema. Callers must set each one to get all three elements.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String cMunDocFiscal;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String nDocFiscal;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String xDocFiscal;

    public String getCMunDocFiscal() {
        return cMunDocFiscal;
    }

    public void setCMunDocFiscal(String value) {
        this.cMunDocFiscal = value;
    }

    public String getNDocFiscal() {
        return nDocFiscal;
    }

    public void setNDocFiscal(String value) {
        this.nDocFiscal = value;
    }

    public String getXDocFiscal() {
        return xDocFiscal;
    }

    public void setXDocFiscal(String value) {
        this.xDocFiscal = value;
    }

}
