/*
 * Carries two optional code strings, cLocPrestacao and cPaisPrestacao, which JAXB binds as
 * elements in that order.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCLocPrest", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cLocPrestacao",
    "cPaisPrestacao"
})
public class TCLocPrest {

    // Both values are plain strings, and no format or length is checked here. Both may be set
    // together, because the class leaves any choice between them to its callers.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cLocPrestacao;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cPaisPrestacao;

    public String getCLocPrestacao() {
        return cLocPrestacao;
    }

    public void setCLocPrestacao(String value) {
        this.cLocPrestacao = value;
    }

    public String getCPaisPrestacao() {
        return cPaisPrestacao;
    }

    public void setCPaisPrestacao(String value) {
        this.cPaisPrestacao = value;
    }

}
