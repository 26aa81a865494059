/*
 * Groups the municipal block tribMun, marked required, and the optional federal block tribFed,
 * which JAXB writes in that order through direct field access.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCInfoTributacao", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "tribMun",
    "tribFed"
})
public class TCInfoTributacao {

    // Only the nested objects are held here. Passing null to a setter drops the element from the
    // output rather than writing an empty one.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCTribMunicipal tribMun;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCTribFederal tribFed;

    public TCTribMunicipal getTribMun() {
        return tribMun;
    }

    public void setTribMun(TCTribMunicipal value) {
        this.tribMun = value;
    }

    public TCTribFederal getTribFed() {
        return tribFed;
    }

    public void setTribFed(TCTribFederal value) {
        this.tribFed = value;
    }

}
