/*
 * Binds TCInfoDedRed: the pDR and vDR elements as text, then a documentos list of type
 * TCListaDocDedRed, all three optional and marshalled in that order.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCInfoDedRed", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "pdr",
    "vdr",
    "documentos"
})
public class TCInfoDedRed {

    // The names pDR and vDR are set explicitly because the fields are lower case. The values stay
    // Strings, so decimal text passes through unparsed.
    @XmlElement(name = "pDR", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String pdr;
    @XmlElement(name = "vDR", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String vdr;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCListaDocDedRed documentos;

    public String getPDR() {
        return pdr;
    }

    public void setPDR(String value) {
        this.pdr = value;
    }

    public String getVDR() {
        return vdr;
    }

    public void setVDR(String value) {
        this.vdr = value;
    }

    public TCListaDocDedRed getDocumentos() {
        return documentos;
    }

    public void setDocumentos(TCListaDocDedRed value) {
        this.documentos = value;
    }

}
