package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly. Element order follows propOrder, which lists field names (ndi, nre)
 * rather than element names (nDI, nRE). Eight of the ten elements are required; only nDI and nRE
 * are optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCComExterior", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "mdPrestacao",
    "vincPrest",
    "tpMoeda",
    "vServMoeda",
    "mecAFComexP",
    "mecAFComexT",
    "movTempBens",
    "ndi",
    "nre",
    "mdic"
})
public class TCComExterior {

    // required=true is schema metadata only. Without a schema on the marshaller, a null field is
    // silently left out and the output no longer matches the required sequence.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String mdPrestacao;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String vincPrest;
    // tpMoeda and vServMoeda are both strings. The amount's decimal format is not checked on bind
    // and passes through as given.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String tpMoeda;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String vServMoeda;
    // mecAFComexP and mecAFComexT differ only in the final letter. Both are required plain
    // strings, so JAXB accepts a value set on the wrong one.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String mecAFComexP;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String mecAFComexT;
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String movTempBens;
    // Explicit names map ndi and nre to nDI and nRE, and removing them would emit lower-case
    // element names. Both are optional and null when absent.
    @XmlElement(name = "nDI", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String ndi;
    @XmlElement(name = "nRE", namespace = "http://www.sped.fazenda.gov.br/nfse")
    protected String nre;
    // mdic has no explicit name, so the element is "mdic". It keeps its place after nDI and nRE
    // even when those are absent.
    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected String mdic;

    /**
     * Obtém o valor da propriedade mdPrestacao.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMdPrestacao() {
        return mdPrestacao;
    }

    /**
     * Define o valor da propriedade mdPrestacao.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMdPrestacao(String value) {
        this.mdPrestacao = value;
    }

    /**
     * Obtém o valor da propriedade vincPrest.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVincPrest() {
        return vincPrest;
    }

    /**
     * Define o valor da propriedade vincPrest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVincPrest(String value) {
        this.vincPrest = value;
    }

    /**
     * Obtém o valor da propriedade tpMoeda.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTpMoeda() {
        return tpMoeda;
    }

    /**
     * Define o valor da propriedade tpMoeda.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTpMoeda(String value) {
        this.tpMoeda = value;
    }

    /**
     * Obtém o valor da propriedade vServMoeda.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVServMoeda() {
        return vServMoeda;
    }

    /**
     * Define o valor da propriedade vServMoeda.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVServMoeda(String value) {
        this.vServMoeda = value;
    }

    /**
     * Obtém o valor da propriedade mecAFComexP.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMecAFComexP() {
        return mecAFComexP;
    }

    /**
     * Define o valor da propriedade mecAFComexP.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMecAFComexP(String value) {
        this.mecAFComexP = value;
    }

    /**
     * Obtém o valor da propriedade mecAFComexT.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMecAFComexT() {
        return mecAFComexT;
    }

    /**
     * Define o valor da propriedade mecAFComexT.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMecAFComexT(String value) {
        this.mecAFComexT = value;
    }

    /**
     * Obtém o valor da propriedade movTempBens.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMovTempBens() {
        return movTempBens;
    }

    /**
     * Define o valor da propriedade movTempBens.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMovTempBens(String value) {
        this.movTempBens = value;
    }

    /**
     * Obtém o valor da propriedade ndi.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNDI() {
        return ndi;
    }

    /**
     * Define o valor da propriedade ndi.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNDI(String value) {
        this.ndi = value;
    }

    /**
     * Obtém o valor da propriedade nre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNRE() {
        return nre;
    }

    /**
     * Define o valor da propriedade nre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNRE(String value) {
        this.nre = value;
    }

    /**
     * Obtém o valor da propriedade mdic.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMdic() {
        return mdic;
    }

    /**
     * Define o valor da propriedade mdic.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMdic(String value) {
        this.mdic = value;
    }

}
