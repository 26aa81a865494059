/*
 * Binds the municipal ISSQN block of the national NFS-e XML with JAXB, reading the fields
 * directly. The mapping marks tribISSQN and tpRetISSQN as required; the immunity type, the
 * suspension group and the rate are optional. Output order follows propOrder, so moving a field or
 * a setter changes nothing, but editing propOrder reorders the XML.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCTribMunicipal", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "tribISSQN",
    "tpImunidade",
    "exigSusp",
    "tpRetISSQN",
    "pAliq"
})
public class TCTribMunicipal {

    // The required flag marks the element as mandatory in the schema mapping. The class sets no
    // default value, so callers must supply it before marshalling.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String tribISSQN;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String tpImunidade;
    // The nested suspension group, whose elements are mapped by TCExigSuspensa.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCExigSuspensa exigSusp;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String tpRetISSQN;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String pAliq;

    public String getTribISSQN() {
        return tribISSQN;
    }

    public void setTribISSQN(String value) {
        this.tribISSQN = value;
    }

    public String getTpImunidade() {
        return tpImunidade;
    }

    public void setTpImunidade(String value) {
        this.tpImunidade = value;
    }

    public TCExigSuspensa getExigSusp() {
        return exigSusp;
    }

    public void setExigSusp(TCExigSuspensa value) {
        this.exigSusp = value;
    }

    public String getTpRetISSQN() {
        return tpRetISSQN;
    }

    public void setTpRetISSQN(String value) {
        this.tpRetISSQN = value;
    }

    public String getPAliq() {
        return pAliq;
    }

    public void setPAliq(String value) {
        this.pAliq = value;
    }

}
