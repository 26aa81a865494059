/*
 * Wraps the repeated documentos list of TCRTCListaDoc entries, and each entry becomes one element.
 */
package br.com.zalleto.issweb.nacional.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCInfoReeRepRes", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "documentos"
})
public class TCRTCInfoReeRepRes {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected List<TCRTCListaDoc> documentos;

    // Creates the list on the first call and returns the live list, so callers add entries to it
    // directly because there is no setter. An empty list writes no documentos element at all.
    public List<TCRTCListaDoc> getDocumentos() {
        if (documentos == null) {
            documentos = new ArrayList<TCRTCListaDoc>();
        }
        return this.documentos;
    }

}
