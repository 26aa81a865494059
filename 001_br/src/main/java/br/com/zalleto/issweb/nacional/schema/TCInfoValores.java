/*
 * Bundles the value blocks of a note for JAXB: the required vServPrest and trib, and the optional
 * vDescCondIncond and vDedRed. They are emitted in the propOrder sequence. Fields are bound
 * directly, so setting a child object to null just omits its element.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCInfoValores", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "vServPrest",
    "vDescCondIncond",
    "vDedRed",
    "trib"
})
public class TCInfoValores {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCVServPrest vServPrest;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCVDescCondIncond vDescCondIncond;
    // The field is named vDedRed but holds a TCInfoDedRed. The element name comes from the field,
    // so renaming the field also renames the XML element and requires the same change in
    // propOrder.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCInfoDedRed vDedRed;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCInfoTributacao trib;

    public TCVServPrest getVServPrest() {
        return vServPrest;
    }

    public void setVServPrest(TCVServPrest value) {
        this.vServPrest = value;
    }

    public TCVDescCondIncond getVDescCondIncond() {
        return vDescCondIncond;
    }

    public void setVDescCondIncond(TCVDescCondIncond value) {
        this.vDescCondIncond = value;
    }

    public TCInfoDedRed getVDedRed() {
        return vDedRed;
    }

    public void setVDedRed(TCInfoDedRed value) {
        this.vDedRed = value;
    }

    public TCInfoTributacao getTrib() {
        return trib;
    }

    public void setTrib(TCInfoTributacao value) {
        this.trib = value;
    }

}
