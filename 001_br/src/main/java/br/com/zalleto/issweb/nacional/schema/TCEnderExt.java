/*
 * JAXB binding of the TCEnderExt type of the national NFS-e schema. It holds cPais, cEndPost,
 * xCidade and xEstProvReg, all optional and all in the sped nfse namespace. Because @XmlElement
 * gives no names, each element is named after its field.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCEnderExt", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cPais",
    "cEndPost",
    "xCidade",
    "xEstProvReg"
})
public class TCEnderExt {

    // The values are kept as String, so codes keep any leading zeros when marshalled and
    // unmarshalled.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cPais;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cEndPost;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xCidade;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xEstProvReg;

    // The accessors are named getCPais and so on, not after the field. JAXB ignores them because
    // access is by field.
    public String getCPais() {
        return cPais;
    }

    public void setCPais(String value) {
        this.cPais = value;
    }

    public String getCEndPost() {
        return cEndPost;
    }

    public void setCEndPost(String value) {
        this.cEndPost = value;
    }

    public String getXCidade() {
        return xCidade;
    }

    public void setXCidade(String value) {
        this.xCidade = value;
    }

    public String getXEstProvReg() {
        return xEstProvReg;
    }

    public void setXEstProvReg(String value) {
        this.xEstProvReg = value;
    }

}
