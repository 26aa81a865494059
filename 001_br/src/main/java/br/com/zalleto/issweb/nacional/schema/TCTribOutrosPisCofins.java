/*
 * Binds the PIS/COFINS group that is nested in TCTribFederal, using JAXB field access. Only CST is
 * required. The base, the two rates, the two amounts and the retention type are optional and are
 * left out while null. Every value is a string, so rounding and decimal format are up to the
 * caller.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists Java field names, so cst and vbcPisCofins appear there even though their
 * elements are written as CST and vBCPisCofins.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCTribOutrosPisCofins", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cst",
    "vbcPisCofins",
    "pAliqPis",
    "pAliqCofins",
    "vPis",
    "vCofins",
    "tpRetPisCofins"
})
public class TCTribOutrosPisCofins {

    // The name attribute fixes the element name, so renaming the field leaves the XML unchanged,
    // but the matching propOrder entry must be renamed with it.
    @XmlElement(name = "CST", namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String cst;
    @XmlElement(name = "vBCPisCofins", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String vbcPisCofins;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String pAliqPis;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String pAliqCofins;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String vPis;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String vCofins;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String tpRetPisCofins;

    public String getCST() {
        return cst;
    }

    public void setCST(String value) {
        this.cst = value;
    }

    public String getVBCPisCofins() {
        return vbcPisCofins;
    }

    public void setVBCPisCofins(String value) {
        this.vbcPisCofins = value;
    }

    public String getPAliqPis() {
        return pAliqPis;
    }

    public void setPAliqPis(String value) {
        this.pAliqPis = value;
    }

    public String getPAliqCofins() {
        return pAliqCofins;
    }

    public void setPAliqCofins(String value) {
        this.pAliqCofins = value;
    }

    public String getVPis() {
        return vPis;
    }

    public void setVPis(String value) {
        this.vPis = value;
    }

    public String getVCofins() {
        return vCofins;
    }

    public void setVCofins(String value) {
        this.vCofins = value;
    }

    public String getTpRetPisCofins() {
        return tpRetPisCofins;
    }

    public void setTpRetPisCofins(String value) {
        this.tpRetPisCofins = value;
    }

}
