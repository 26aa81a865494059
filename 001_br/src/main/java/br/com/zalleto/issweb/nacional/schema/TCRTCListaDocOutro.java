/*
 * Holds a free-form document reference as two required strings, nDoc then xDoc.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCListaDocOutro", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "nDoc",
    "xDoc"
})
public class TCRTCListaDocOutro {

    // Both strings are written as set. A null one is left out of the XML rather than written as an
    // empty element.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String nDoc;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String xDoc;

    public String getNDoc() {
        return nDoc;
    }

    public void setNDoc(String value) {
        this.nDoc = value;
    }

    public String getXDoc() {
        return xDoc;
    }

    public void setXDoc(String value) {
        this.xDoc = value;
    }

}
