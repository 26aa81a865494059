/*
 * Captures a party's tax regime for JAXB as three code strings, in the order opSimpNac,
 * regApTribSN, regEspTrib. It is reached through TCInfoPrestador.regTrib.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRegTrib", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "opSimpNac",
    "regApTribSN",
    "regEspTrib"
})
public class TCRegTrib {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String opSimpNac;
    // regApTribSN is the only optional field. Nothing here ties its presence to the opSimpNac
    // value, so any such rule lies with the caller.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String regApTribSN;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String regEspTrib;

    public String getOpSimpNac() {
        return opSimpNac;
    }

    public void setOpSimpNac(String value) {
        this.opSimpNac = value;
    }

    public String getRegApTribSN() {
        return regApTribSN;
    }

    public void setRegApTribSN(String value) {
        this.regApTribSN = value;
    }

    public String getRegEspTrib() {
        return regEspTrib;
    }

    public void setRegEspTrib(String value) {
        this.regEspTrib = value;
    }

}
