/*
 * JAXB type for a batch of DPS. It holds a batch number, the issuer identity, a declared DPS
 * count, an Id attribute and a nested ListaDps that wraps the DPS items. To build one, set the
 * scalar fields, create a ListaDps, add items through getDPS and attach it with setListaDps before
 * marshalling.
 */
package br.com.zalleto.issweb.nacional.schema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoteDps", namespace = "http://www.zalleto.com.br/nfse-nacional", propOrder = {
    "numeroLote",
    "cnpj",
    "cpf",
    "im",
    "quantidadeDps",
    "listaDps"
})
public class LoteDps {

    // BigInteger mapped to nonNegativeInteger; negative values are not rejected by the setter
    // itself.
    @XmlElement(name = "NumeroLote", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numeroLote;
    @XmlElement(name = "CNPJ", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String cnpj;
    @XmlElement(name = "CPF", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String cpf;
    @XmlElement(name = "IM", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String im;
    // Nothing here keeps this equal to the number of entries in listaDps, so set it after the list
    // is filled, for example 3 for three DPS items.
    @XmlElement(name = "QuantidadeDps", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger quantidadeDps;
    @XmlElement(name = "ListaDps", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected ListaDps listaDps;
    // Serialized as an Id attribute with no namespace on the LoteDps element.
    @XmlAttribute(name = "Id")
    protected String id;

    public BigInteger getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(BigInteger value) {
        this.numeroLote = value;
    }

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

    public BigInteger getQuantidadeDps() {
        return quantidadeDps;
    }

    public void setQuantidadeDps(BigInteger value) {
        this.quantidadeDps = value;
    }

    // Returns null until setListaDps is called, so calling getDPS on the result before that throws
    // NullPointerException.
    public ListaDps getListaDps() {
        return listaDps;
    }

    public void setListaDps(ListaDps value) {
        this.listaDps = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Anonymous nested type for the ListaDps element. Its items use the DPS namespace rather than
    // the batch namespace.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dps"
    })
    public static class ListaDps {

        @XmlElement(name = "DPS", namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
        protected List<TCDPS> dps;

        // Lazily creates the backing list, so items are added directly to the returned list.
        public List<TCDPS> getDPS() {
            if (dps == null) {
                dps = new ArrayList<TCDPS>();
            }
            return this.dps;
        }
    }

}
