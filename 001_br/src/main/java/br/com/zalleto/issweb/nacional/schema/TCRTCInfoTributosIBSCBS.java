/*
 * Adds one level of nesting: a single required gIBSCBS child that holds the CST and cClassTrib
 * pair.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCInfoTributosIBSCBS", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "gibscbs"
})
public class TCRTCInfoTributosIBSCBS {

    // The explicit name makes the element gIBSCBS. The field name gibscbs and the accessor names
    // play no part in the XML under field access.
    @XmlElement(name = "gIBSCBS", namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCRTCInfoTributosSitClas gibscbs;

    public TCRTCInfoTributosSitClas getGIBSCBS() {
        return gibscbs;
    }

    public void setGIBSCBS(TCRTCInfoTributosSitClas value) {
        this.gibscbs = value;
    }

}
