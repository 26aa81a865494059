/*
 * Models the IBSCBS group of a note for JAXB, combining indicator strings with nested objects for
 * referenced notes, the destination, a property and the values. The four required strings are
 * finNFSe, indFinal, cIndOp and indDest, and they sit alongside optional ones. The required
 * valores block leads into TCRTCInfoValoresIBSCBS, which in turn reaches the tax classification
 * pair. Fields are read and written directly in propOrder sequence.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCRTCInfoIBSCBS", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "finNFSe",
    "indFinal",
    "cIndOp",
    "tpOper",
    "gRefNFSe",
    "tpEnteGov",
    "indDest",
    "dest",
    "imovel",
    "valores"
})
public class TCRTCInfoIBSCBS {

    // The indicator codes are kept as strings, so any leading zero survives and no value range is
    // checked here.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String finNFSe;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String indFinal;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String cIndOp;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String tpOper;
    // gRefNFSe wraps a list of referenced note strings. Leave it null when there are none, because
    // a non-null wrapper with an empty list is still written as an empty gRefNFSe element.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCRTCInfoRefNFSe gRefNFSe;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String tpEnteGov;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String indDest;
    // dest and imovel are independent optional blocks. Nothing here ties them to the indDest
    // value, so any such rule has to be kept by the code that fills this object.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCRTCInfoDest dest;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCRTCInfoImovel imovel;
    // valores carries the required flag. Like the other fields, though, a null value is left out
    // rather than rejected when no schema is set on the marshaller.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCRTCInfoValoresIBSCBS valores;

    public String getFinNFSe() {
        return finNFSe;
    }

    public void setFinNFSe(String value) {
        this.finNFSe = value;
    }

    public String getIndFinal() {
        return indFinal;
    }

    public void setIndFinal(String value) {
        this.indFinal = value;
    }

    public String getCIndOp() {
        return cIndOp;
    }

    public void setCIndOp(String value) {
        this.cIndOp = value;
    }

    public String getTpOper() {
        return tpOper;
    }

    public void setTpOper(String value) {
        this.tpOper = value;
    }

    public TCRTCInfoRefNFSe getGRefNFSe() {
        return gRefNFSe;
    }

    public void setGRefNFSe(TCRTCInfoRefNFSe value) {
        this.gRefNFSe = value;
    }

    public String getTpEnteGov() {
        return tpEnteGov;
    }

    public void setTpEnteGov(String value) {
        this.tpEnteGov = value;
    }

    public String getIndDest() {
        return indDest;
    }

    public void setIndDest(String value) {
        this.indDest = value;
    }

    public TCRTCInfoDest getDest() {
        return dest;
    }

    public void setDest(TCRTCInfoDest value) {
        this.dest = value;
    }

    public TCRTCInfoImovel getImovel() {
        return imovel;
    }

    public void setImovel(TCRTCInfoImovel value) {
        this.imovel = value;
    }

    public TCRTCInfoValoresIBSCBS getValores() {
        return valores;
    }

    public void setValores(TCRTCInfoValoresIBSCBS value) {
        this.valores = value;
    }

}
