/*
 * Binds the federal tax block of the national NFS-e XML with JAXB through field access. Every
 * element is optional: first the nested PIS/COFINS group, then three retained amounts. They always
 * come out in the propOrder sequence, whatever order the setters are called in. Amounts are kept
 * as strings, so callers must format them as the schema expects before setting them.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCTribFederal", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "piscofins",
    "vRetCP",
    "vRetIRRF",
    "vRetCSLL"
})
public class TCTribFederal {

    // Marshalled as a nested element whose own layout comes from TCTribOutrosPisCofins; a null
    // value leaves the group out.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCTribOutrosPisCofins piscofins;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String vRetCP;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String vRetIRRF;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String vRetCSLL;

    public TCTribOutrosPisCofins getPiscofins() {
        return piscofins;
    }

    public void setPiscofins(TCTribOutrosPisCofins value) {
        this.piscofins = value;
    }

    public String getVRetCP() {
        return vRetCP;
    }

    public void setVRetCP(String value) {
        this.vRetCP = value;
    }

    public String getVRetIRRF() {
        return vRetIRRF;
    }

    public void setVRetIRRF(String value) {
        this.vRetIRRF = value;
    }

    public String getVRetCSLL() {
        return vRetCSLL;
    }

    public void setVRetCSLL(String value) {
        this.vRetCSLL = value;
    }

}
