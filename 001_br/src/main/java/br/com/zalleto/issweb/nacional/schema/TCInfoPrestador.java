/*
 * Holds one party's data for JAXB binding to and from the XML namespace used across this package.
 * It carries four alternative identifier strings, IM, xNome, an address object and a required
 * regTrib block. With FIELD access JAXB reads and writes the fields directly, so the getters and
 * setters serve only Java callers and their names do not shape the XML.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on output, and every entry must match a field name exactly; a
 * renamed field not updated here makes JAXB fail when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCInfoPrestador", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cnpj",
    "cpf",
    "nif",
    "cNaoNIF",
    "im",
    "xNome",
    "end",
    "regTrib"
})
public class TCInfoPrestador {

    // CNPJ, CPF, NIF and cNaoNIF are independent fields. Nothing in this class limits them to one,
    // so each non-null one is written and a null one is left out.
    @XmlElement(name = "CNPJ", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cnpj;
    @XmlElement(name = "CPF", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cpf;
    @XmlElement(name = "NIF", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String nif;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cNaoNIF;
    @XmlElement(name = "IM", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String im;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xNome;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCEndereco end;
    // required = true only marks the element in a generated schema. A null regTrib is still left
    // out on output unless the marshaller validates against a schema.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCRegTrib regTrib;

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

    public String getIM() {
        return im;
    }

    public void setIM(String value) {
        this.im = value;
    }

    public String getXNome() {
        return xNome;
    }

    public void setXNome(String value) {
        this.xNome = value;
    }

    public TCEndereco getEnd() {
        return end;
    }

    public void setEnd(TCEndereco value) {
        this.end = value;
    }

    public TCRegTrib getRegTrib() {
        return regTrib;
    }

    public void setRegTrib(TCRegTrib value) {
        this.regTrib = value;
    }

}
