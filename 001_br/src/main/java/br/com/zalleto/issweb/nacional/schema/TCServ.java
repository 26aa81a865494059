/*
 * Groups the description of a service for JAXB: a required TCLocPrest location and a required
 * TCCServ block, followed by optional comExt, obra, atvEvento and infoCompl blocks. Each field
 * holds a nested object that JAXB marshals as a child element in the propOrder sequence, reading
 * the fields directly.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder entries must match the field names exactly. A renamed field that is not updated in
 * this list makes JAXB fail when its context is created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCServ", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "locPrest",
    "cServ",
    "comExt",
    "obra",
    "atvEvento",
    "infoCompl"
})
public class TCServ {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCLocPrest locPrest;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCCServ cServ;
    // The four optional blocks are independent, and each is written whenever it is non-null. The
    // class does not stop more than one being set together.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCComExterior comExt;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCInfoObra obra;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCAtvEvento atvEvento;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected TCInfoCompl infoCompl;

    public TCLocPrest getLocPrest() {
        return locPrest;
    }

    public void setLocPrest(TCLocPrest value) {
        this.locPrest = value;
    }

    public TCCServ getCServ() {
        return cServ;
    }

    public void setCServ(TCCServ value) {
        this.cServ = value;
    }

    public TCComExterior getComExt() {
        return comExt;
    }

    public void setComExt(TCComExterior value) {
        this.comExt = value;
    }

    public TCInfoObra getObra() {
        return obra;
    }

    public void setObra(TCInfoObra value) {
        this.obra = value;
    }

    public TCAtvEvento getAtvEvento() {
        return atvEvento;
    }

    public void setAtvEvento(TCAtvEvento value) {
        this.atvEvento = value;
    }

    public TCInfoCompl getInfoCompl() {
        return infoCompl;
    }

    public void setInfoCompl(TCInfoCompl value) {
        this.infoCompl = value;
    }

}
