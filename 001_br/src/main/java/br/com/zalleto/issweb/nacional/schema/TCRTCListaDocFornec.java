/*
 * Identifies a supplier for a document entry with alternative identifier strings and a required
 * xNome, which JAXB binds through the fields.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCListaDocFornec", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cnpj",
    "cpf",
    "nif",
    "cNaoNIF",
    "xNome"
})
public class TCRTCListaDocFornec {

    // CNPJ, CPF and NIF take explicit upper-case element names, while cNaoNIF and xNome use their
    // field names. Getter names such as getCNPJ play no part in the XML.
    @XmlElement(name = "CNPJ", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cnpj;
    @XmlElement(name = "CPF", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cpf;
    @XmlElement(name = "NIF", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String nif;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cNaoNIF;
    // xNome is the only required field. The identifiers are all optional, and nothing here
    // requires at least one of them or limits them to one.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String xNome;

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

    public String getNIF() {
        return nif;
    }

    public void setNIF(String value) {
        this.nif = value;
    }

    public String getCNaoNIF() {
        return cNaoNIF;
    }

    public void setCNaoNIF(String value) {
        this.cNaoNIF = value;
    }

    public String getXNome() {
        return xNome;
    }

    public void setXNome(String value) {
        this.xNome = value;
    }

}
