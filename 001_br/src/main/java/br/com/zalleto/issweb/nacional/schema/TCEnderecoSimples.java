/*
 * Binds TCEnderecoSimples, the address used by TCInfoObra.end. It holds an optional CEP or an
 * optional simplified foreign part, then xLgr, nro, xCpl and xBairro. Of the text elements after
 * endExt, xCpl is the only optional one.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCEnderecoSimples", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "cep",
    "endExt",
    "xLgr",
    "nro",
    "xCpl",
    "xBairro"
})
public class TCEnderecoSimples {

    // Here the national case is a bare CEP element, with no municipality code as in TCEnderNac.
    @XmlElement(name = "CEP", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cep;
    // The foreign part uses TCEnderExtSimples, which carries no country code.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCEnderExtSimples endExt;
    // required is a schema rule only. Without schema validation a missing xLgr, nro or xBairro
    // unmarshals as null.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String xLgr;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String nro;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xCpl;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String xBairro;

    public String getCEP() {
        return cep;
    }

    public void setCEP(String value) {
        this.cep = value;
    }

    public TCEnderExtSimples getEndExt() {
        return endExt;
    }

    public void setEndExt(TCEnderExtSimples value) {
        this.endExt = value;
    }

    public String getXLgr() {
        return xLgr;
    }

    public void setXLgr(String value) {
        this.xLgr = value;
    }

    public String getNro() {
        return nro;
    }

    public void setNro(String value) {
        this.nro = value;
    }

    public String getXCpl() {
        return xCpl;
    }

    public void setXCpl(String value) {
        this.xCpl = value;
    }

    public String getXBairro() {
        return xBairro;
    }

    public void setXBairro(String value) {
        this.xBairro = value;
    }

}
