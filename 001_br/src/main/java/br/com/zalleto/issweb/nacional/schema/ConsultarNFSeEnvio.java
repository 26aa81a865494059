/*
 * JAXB-bound root element ConsultarNFSeEnvio, a request to look up NFS-e. It carries an optional
 * issuer identity made of CNPJ or CPF plus IM, and the keys ChaveNFSe, IdDPS and NumeroDPS with
 * SerieDPS. No element is marked required, so any combination can be sent. A null field is left
 * out of the XML, and propOrder fixes the output order.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cnpj",
    "cpf",
    "im",
    "chaveNFSe",
    "idDPS",
    "numeroDPS",
    "serieDPS"
})
@XmlRootElement(name = "ConsultarNFSeEnvio", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class ConsultarNFSeEnvio {

    // Every element here lacks required=true, so the derived schema treats each one as optional.
    @XmlElement(name = "CNPJ", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String cnpj;
    @XmlElement(name = "CPF", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String cpf;
    @XmlElement(name = "IM", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String im;
    // ChaveNFSe, IdDPS and the NumeroDPS plus SerieDPS pair are independent fields; the class does
    // not enforce choosing one of them.
    @XmlElement(name = "ChaveNFSe", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String chaveNFSe;
    @XmlElement(name = "IdDPS", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String idDPS;
    // Kept as a String rather than a number, so leading zeros pass through unchanged.
    @XmlElement(name = "NumeroDPS", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String numeroDPS;
    @XmlElement(name = "SerieDPS", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String serieDPS;

    // Accessors read and write the fields as they are, with no trimming, formatting or validation.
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

    public String getChaveNFSe() {
        return chaveNFSe;
    }
    public void setChaveNFSe(String value) {
        this.chaveNFSe = value;
    }

    public String getIdDPS() {
        return idDPS;
    }
    public void setIdDPS(String value) {
        this.idDPS = value;
    }

    public String getNumeroDPS() {
        return numeroDPS;
    }
    public void setNumeroDPS(String value) {
        this.numeroDPS = value;
    }

    public String getSerieDPS() {
        return serieDPS;
    }
    public void setSerieDPS(String value) {
        this.serieDPS = value;
    }
}
