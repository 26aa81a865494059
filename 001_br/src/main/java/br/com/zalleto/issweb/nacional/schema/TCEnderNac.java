/*
 * Binds TCEnderNac: the municipality element cMun and the CEP, both optional strings in the nfse
 * namespace.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCEnderNac", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cMun",
    "cep"
})
public class TCEnderNac {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cMun;
    // The name CEP is set explicitly because the field is lower case; otherwise JAXB would bind an
    // element named cep.
    @XmlElement(name = "CEP", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cep;

    public String getCMun() {
        return cMun;
    }

    public void setCMun(String value) {
        this.cMun = value;
    }

    // The accessors follow the element name CEP, not the field name.
    public String getCEP() {
        return cep;
    }

    public void setCEP(String value) {
        this.cep = value;
    }

}
