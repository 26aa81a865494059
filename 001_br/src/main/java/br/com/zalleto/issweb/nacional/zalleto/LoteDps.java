/*
 * A DPS batch as JAXB serializes it: a batch number, the issuer's CNPJ or CPF and IM, a declared
 * count, the nested ListaDps holding the entries, and an Id attribute. It has no root element and
 * is embedded by both batch-submission envelopes. The count and the list are separate fields, so
 * whoever builds the batch sets both.
 */
package br.com.zalleto.issweb.nacional.zalleto;

import br.com.zalleto.issweb.nacional.schema.TCDPS;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loteDps", propOrder = {
    "numeroLote",
    "cnpj",
    "cpf",
    "im",
    "quantidadeDps",
    "listaDps"
})
public class LoteDps {

    // Marked required in the binding, so a conforming document carries NumeroLote. BigInteger
    // allows batch numbers beyond the range of long.
    @XmlElement(name = "NumeroLote", required = true)
    protected BigInteger numeroLote;
    // CNPJ and CPF are separate optional elements, and a null field is omitted when marshalled.
    // Setting one and leaving the other null emits only that identifier.
    @XmlElement(name = "CNPJ")
    protected String cnpj;
    @XmlElement(name = "CPF")
    protected String cpf;
    @XmlElement(name = "IM")
    protected String im;
    // Primitive int, so it is always written and defaults to 0. It is not derived from the list:
    // after three DPS entries are added it stays 0 until setQuantidadeDps(3) is called.
    @XmlElement(name = "QuantidadeDps")
    protected int quantidadeDps;
    @XmlElement(name = "ListaDps", required = true)
    protected LoteDps.ListaDps listaDps;
    // Written as an XML attribute on the batch element rather than as a child element.
    @XmlAttribute(name = "Id")
    protected String id;
    
    public BigInteger getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(BigInteger value) {
        this.numeroLote = value;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String value) {
        this.im = value;
    }

    public int getQuantidadeDps() {
        return quantidadeDps;
    }

    public void setQuantidadeDps(int value) {
        this.quantidadeDps = value;
    }

    public LoteDps.ListaDps getListaDps() {
        return listaDps;
    }

    public void setListaDps(LoteDps.ListaDps value) {
        this.listaDps = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Wrapper that produces the ListaDps element, with the repeated DPS children inside it.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dps"
    })
    public static class ListaDps {

        @XmlElement(name = "DPS", required = true)
        protected List<TCDPS> dps;

        // The list is created lazily and returned live; add DPS entries to it directly, because
        // there is no setter.
        public List<TCDPS> getDps() {
            if (dps == null) {
                dps = new ArrayList<TCDPS>();
            }
            return this.dps;
        }

    }

}
