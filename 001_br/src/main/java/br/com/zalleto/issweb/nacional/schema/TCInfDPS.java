/*
 * Binds the TCInfDPS block of the national NFS-e schema. It holds emission data, then the subst,
 * prest, toma and interm groups, the serv and valores groups and the optional IBSCBS group, plus
 * an Id attribute. propOrder fixes the marshalled sequence from dhEmi to IBSCBS. The child groups
 * are the other schema classes of this package. Every scalar element is a String, so dates and
 * numbers are kept as sent, and any parsing happens in the code that reads them.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCInfDPS", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "dhEmi",
    "verAplic",
    "serie",
    "ndps",
    "dCompet",
    "tpEmit",
    "cMotivoEmisTI",
    "cLocEmi",
    "subst",
    "prest",
    "toma",
    "interm",
    "serv",
    "valores",
    "ibscbs"
})
public class TCInfDPS {

    // dhEmi and dCompet are strings, so JAXB does no date parsing or checking here. A badly
    // formatted date shows up only where the text is parsed.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String dhEmi;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String verAplic;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String serie;
    // The name nDPS is given explicitly because the field is ndps. The accessors follow the
    // element name (getNDPS).
    @XmlElement(name = "nDPS", namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String ndps;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String dCompet;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String tpEmit;
    // cMotivoEmisTI is the only optional scalar element and stays null when absent. The other
    // seven scalar elements are marked required.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String cMotivoEmisTI;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String cLocEmi;
    // subst, toma and interm are optional. toma and interm share the TCInfoPessoa type, so both
    // have the same shape.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCSubstituicao subst;
    // prest uses TCInfoPrestador, a different type from the one used by toma and interm.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCInfoPrestador prest;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCInfoPessoa toma;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCInfoPessoa interm;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCServ serv;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCInfoValores valores;
    // The IBSCBS group is optional. Its accessors, getIBSCBS and setIBSCBS, follow the element
    // name rather than the field.
    @XmlElement(name = "IBSCBS", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCRTCInfoIBSCBS ibscbs;
    // Id is an attribute with no namespace, unlike the elements, so it is written as Id on the
    // element of this type. It is marked required in the schema, but JAXB does not check that
    // without validation.
    @XmlAttribute(name = "Id", required = true)
    protected String id;

    public String getDhEmi() {
        return dhEmi;
    }

    public void setDhEmi(String value) {
        this.dhEmi = value;
    }

    public String getVerAplic() {
        return verAplic;
    }

    public void setVerAplic(String value) {
        this.verAplic = value;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String value) {
        this.serie = value;
    }

    public String getNDPS() {
        return ndps;
    }

    public void setNDPS(String value) {
        this.ndps = value;
    }

    public String getDCompet() {
        return dCompet;
    }

    public void setDCompet(String value) {
        this.dCompet = value;
    }

    public String getTpEmit() {
        return tpEmit;
    }

    public void setTpEmit(String value) {
        this.tpEmit = value;
    }

    public String getCMotivoEmisTI() {
        return cMotivoEmisTI;
    }

    public void setCMotivoEmisTI(String value) {
        this.cMotivoEmisTI = value;
    }

    public String getCLocEmi() {
        return cLocEmi;
    }

    public void setCLocEmi(String value) {
        this.cLocEmi = value;
    }

    public TCSubstituicao getSubst() {
        return subst;
    }

    public void setSubst(TCSubstituicao value) {
        this.subst = value;
    }

    public TCInfoPrestador getPrest() {
        return prest;
    }

    public void setPrest(TCInfoPrestador value) {
        this.prest = value;
    }

    public TCInfoPessoa getToma() {
        return toma;
    }

    public void setToma(TCInfoPessoa value) {
        this.toma = value;
    }

    public TCInfoPessoa getInterm() {
        return interm;
    }

    public void setInterm(TCInfoPessoa value) {
        this.interm = value;
    }

    public TCServ getServ() {
        return serv;
    }

    public void setServ(TCServ value) {
        this.serv = value;
    }

    public TCInfoValores getValores() {
        return valores;
    }

    public void setValores(TCInfoValores value) {
        this.valores = value;
    }

    public TCRTCInfoIBSCBS getIBSCBS() {
        return ibscbs;
    }

    public void setIBSCBS(TCRTCInfoIBSCBS value) {
        this.ibscbs = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
