/*
 * Binds TCInfoObra: inscImobFisc, cObra and cCIB as text, then an end address of type
 * TCEnderecoSimples. All four are optional and marshalled in that order.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCInfoObra", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "inscImobFisc",
    "cObra",
    "ccib",
    "end"
})
public class TCInfoObra {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String inscImobFisc;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cObra;
    // The name cCIB is set explicitly. The accessors follow it as getCCIB and setCCIB.
    @XmlElement(name = "cCIB", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String ccib;
    // end uses TCEnderecoSimples rather than TCEndereco. It therefore has a bare CEP instead of an
    // endNac block, and a foreign part without a country code.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCEnderecoSimples end;

    public String getInscImobFisc() {
        return inscImobFisc;
    }

    public void setInscImobFisc(String value) {
        this.inscImobFisc = value;
    }

    public String getCObra() {
        return cObra;
    }

    public void setCObra(String value) {
        this.cObra = value;
    }

    public String getCCIB() {
        return ccib;
    }

    public void setCCIB(String value) {
        this.ccib = value;
    }

    public TCEnderecoSimples getEnd() {
        return end;
    }

    public void setEnd(TCEnderecoSimples value) {
        this.end = value;
    }

}
