/*
 * Describes one document entry inside TCRTCInfoReeRepRes.documentos. Three optional blocks,
 * dFeNacional, docFiscalOutro and docOutro, each describe the document in a different way. They
 * are followed by an optional supplier block and by required date, type and value strings. All
 * values are bound directly as fields and written in propOrder sequence.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCListaDoc", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "dFeNacional",
    "docFiscalOutro",
    "docOutro",
    "fornec",
    "dtEmiDoc",
    "dtCompDoc",
    "tpReeRepRes",
    "xTpReeRepRes",
    "vlrReeRepRes"
})
public class TCRTCListaDoc {

    // The three document blocks are not made exclusive here. Each non-null one is written, so a
    // caller that sets more than one gets all of them in the output.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCRTCListaDocDFe dFeNacional;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCRTCListaDocFiscalOutro docFiscalOutro;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCRTCListaDocOutro docOutro;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCRTCListaDocFornec fornec;
    // Dates are plain strings and go out exactly as set, with no parsing or formatting done here.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String dtEmiDoc;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String dtCompDoc;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String tpReeRepRes;
    // xTpReeRepRes is optional text next to the required tpReeRepRes code, and nothing here links
    // the two.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String xTpReeRepRes;
    // The amount is a String rather than a number, so no rounding or scale is applied. A value set
    // as "150.5" is written as "150.5", not padded to two decimal places.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String vlrReeRepRes;

    public TCRTCListaDocDFe getDFeNacional() {
        return dFeNacional;
    }

    public void setDFeNacional(TCRTCListaDocDFe value) {
        this.dFeNacional = value;
    }

    public TCRTCListaDocFiscalOutro getDocFiscalOutro() {
        return docFiscalOutro;
    }

    public void setDocFiscalOutro(TCRTCListaDocFiscalOutro value) {
        this.docFiscalOutro = value;
    }

    public TCRTCListaDocOutro getDocOutro() {
        return docOutro;
    }

    public void setDocOutro(TCRTCListaDocOutro value) {
        this.docOutro = value;
    }

    public TCRTCListaDocFornec getFornec() {
        return fornec;
    }

    public void setFornec(TCRTCListaDocFornec value) {
        this.fornec = value;
    }

    public String getDtEmiDoc() {
        return dtEmiDoc;
    }

    public void setDtEmiDoc(String value) {
        this.dtEmiDoc = value;
    }

    public String getDtCompDoc() {
        return dtCompDoc;
    }

    public void setDtCompDoc(String value) {
        this.dtCompDoc = value;
    }

    public String getTpReeRepRes() {
        return tpReeRepRes;
    }

    public void setTpReeRepRes(String value) {
        this.tpReeRepRes = value;
    }

    public String getXTpReeRepRes() {
        return xTpReeRepRes;
    }

    public void setXTpReeRepRes(String value) {
        this.xTpReeRepRes = value;
    }

    public String getVlrReeRepRes() {
        return vlrReeRepRes;
    }

    public void setVlrReeRepRes(String value) {
        this.vlrReeRepRes = value;
    }

}
