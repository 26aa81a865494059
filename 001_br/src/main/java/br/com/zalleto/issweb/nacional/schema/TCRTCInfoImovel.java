/*
 * Identifies a property for JAXB with two optional code strings and an optional TCEnderecoSimples
 * address, written in propOrder order.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCInfoImovel", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "inscImobFisc",
    "ccib",
    "end"
})
public class TCRTCInfoImovel {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String inscImobFisc;
    // The element name cCIB is given explicitly because the Java field is ccib, and getCCIB and
    // setCCIB reach that same field. Changing the name attribute changes the XML. Renaming the
    // field only needs propOrder to follow.
    @XmlElement(name = "cCIB", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String ccib;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCEnderecoSimples end;

    public String getInscImobFisc() {
        return inscImobFisc;
    }

    public void setInscImobFisc(String value) {
        this.inscImobFisc = value;
    }

    public String getCCIB() {
        return ccib;
    }

    public void setCCIB(String value) {
        this.ccib = value;
    }

    public TCEnderecoSimples getEnd() {
        return end;
    }

    public void setEnd(TCEnderecoSimples value) {
        this.end = value;
    }

}
