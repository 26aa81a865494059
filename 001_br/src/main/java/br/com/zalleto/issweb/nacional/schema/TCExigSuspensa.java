/*
 * Binds TCExigSuspensa: tpSusp and nProcesso, both required and written in that order in the nfse
 * namespace.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCExigSuspensa", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "tpSusp",
    "nProcesso"
})
public class TCExigSuspensa {

    // Both values are plain Strings, so codes and process numbers keep any leading zeros or
    // punctuation exactly as sent.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String tpSusp;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String nProcesso;

    public String getTpSusp() {
        return tpSusp;
    }

    public void setTpSusp(String value) {
        this.tpSusp = value;
    }

    public String getNProcesso() {
        return nProcesso;
    }

    public void setNProcesso(String value) {
        this.nProcesso = value;
    }

}
