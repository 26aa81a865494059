/*
 * Identifies a document by a required key type, an optional description and the required chaveDFe
 * key. Each is a string, written in that order.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCListaDocDFe", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "tipoChaveDFe",
    "xTipoChaveDFe",
    "chaveDFe"
})
public class TCRTCListaDocDFe {

    // The key and its type are stored as given. No length, check digit or match between
    // tipoChaveDFe and chaveDFe is verified, and xTipoChaveDFe is written only when it is
    // non-null.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String tipoChaveDFe;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xTipoChaveDFe;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String chaveDFe;

    public String getTipoChaveDFe() {
        return tipoChaveDFe;
    }

    public void setTipoChaveDFe(String value) {
        this.tipoChaveDFe = value;
    }

    public String getXTipoChaveDFe() {
        return xTipoChaveDFe;
    }

    public void setXTipoChaveDFe(String value) {
        this.xTipoChaveDFe = value;
    }

    public String getChaveDFe() {
        return chaveDFe;
    }

    public void setChaveDFe(String value) {
        this.chaveDFe = value;
    }

}
