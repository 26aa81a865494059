/*
 * Binds the invoice header, namely its identification and issue timestamp, and carries one extra
 * value, referenciaSelecionada, that exists only in memory and is never read from or written to
 * XML.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "infNotaFiscal", propOrder = {
    "identificacaoNotaFiscal",
    "dataEmissao"
})
public class InfNotaFiscal {

    @XmlElement(name = "IdentificacaoNotaFiscal", required = true)
    protected IdentificacaoNotaFiscal identificacaoNotaFiscal;
    // XmlSchemaType makes the calendar marshal as xs:dateTime, so both date and time, plus any
    // zone offset present, are kept.
    @XmlElement(name = "DataEmissao", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataEmissao;
    // XmlTransient leaves this field out of reading and writing; it stays null until a caller sets
    // it.
    @XmlTransient
    private String referenciaSelecionada;

    public XMLGregorianCalendar getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(XMLGregorianCalendar value) {
        this.dataEmissao = value;
    }

    public IdentificacaoNotaFiscal getIdentificacaoNotaFiscal() {
        return identificacaoNotaFiscal;
    }

    public void setIdentificacaoNotaFiscal(IdentificacaoNotaFiscal value) {
        this.identificacaoNotaFiscal = value;
    }

    public String getReferenciaSelecionada()
    {
        return referenciaSelecionada;
    }

    public void setReferenciaSelecionada(String referenciaSelecionada)
    {
        this.referenciaSelecionada = referenciaSelecionada;
    }
    
    

}
