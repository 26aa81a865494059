/*
 * JAXB-bound root element ConsultarLoteDpsEnvio, a request that carries a required Protocolo and
 * an optional issuer identity made of CNPJ or CPF plus IM. A caller fills it through the setters
 * and hands it to a JAXB marshaller. propOrder fixes the element order on output as CNPJ, CPF, IM,
 * Protocolo.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the protected fields rather than the getters, so renaming an accessor leaves
 * the XML unchanged, while renaming a field breaks propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cnpj",
    "cpf",
    "im",
    "protocolo"
})
@XmlRootElement(name = "ConsultarLoteDpsEnvio", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class ConsultarLoteDpsEnvio {

    // CNPJ and CPF are both optional, and nothing here stops both or neither from being set.
    @XmlElement(name = "CNPJ", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String cnpj;
    @XmlElement(name = "CPF", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String cpf;
    @XmlElement(name = "IM", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String im;
    // required=true marks Protocolo mandatory in the schema JAXB derives; the marshaller does not
    // reject a null value on its own.
    @XmlElement(name = "Protocolo", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected String protocolo;

    public String getCNPJ() {
        return cnpj;
    }
    public void setCNPJ(String value) {
        this.cnpj = value;
    }

    public String getCPF() {
        return cpf;
    }
    public void setCPF(String value) {
        this.cpf = value;
    }

    public String getIM() {
        return im;
    }
    public void setIM(String value) {
        this.im = value;
    }

    public String getProtocolo() {
        return protocolo;
    }
    public void setProtocolo(String value) {
        this.protocolo = value;
    }
}
