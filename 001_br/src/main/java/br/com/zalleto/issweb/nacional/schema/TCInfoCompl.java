/*
 * Binds TCInfoCompl, whose only content is the optional docRef text in the nfse namespace. An
 * absent element leaves docRef null.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCInfoCompl", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "docRef"
})
public class TCInfoCompl {

    // JAXB reads and writes docRef directly because access is by field. The getter and setter
    // serve application code.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String docRef;

    public String getDocRef() {
        return docRef;
    }

    public void setDocRef(String value) {
        this.docRef = value;
    }

}
