/*
 * Holds the repeated refNFSe strings, and each string is written as its own element in list order.
 */
package br.com.zalleto.issweb.nacional.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCInfoRefNFSe", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "refNFSe"
})
public class TCRTCInfoRefNFSe {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected List<String> refNFSe;

    // Lazily creates and returns the backing list itself. Adding to that list is the only way to
    // fill the field, and duplicates are kept as added.
    public List<String> getRefNFSe() {
        if (refNFSe == null) {
            refNFSe = new ArrayList<String>();
        }
        return this.refNFSe;
    }

}
