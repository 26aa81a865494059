/*
 * Binds the full TCEndereco address. It holds a national part (endNac) and a foreign part
 * (endExt), followed by xLgr, nro, xCpl and xBairro, all optional and marshalled in that order.
 * The two parts are independent fields, so which one is set is decided by the code that fills the
 * object.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCEndereco", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "endNac",
    "endExt",
    "xLgr",
    "nro",
    "xCpl",
    "xBairro"
})
public class TCEndereco {

    // Nested types marshal as child elements. Setting endNac writes cMun and CEP inside an endNac
    // element.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCEnderNac endNac;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCEnderExt endExt;
    // All of the street, number, complement and district elements are optional here. In
    // TCEnderecoSimples, xLgr, nro and xBairro are required.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xLgr;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String nro;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xCpl;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xBairro;

    public TCEnderNac getEndNac() {
        return endNac;
    }

    public void setEndNac(TCEnderNac value) {
        this.endNac = value;
    }

    public TCEnderExt getEndExt() {
        return endExt;
    }

    public void setEndExt(TCEnderExt value) {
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
