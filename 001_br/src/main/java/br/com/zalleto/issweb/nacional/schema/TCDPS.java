package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.w3._2000._09.xmldsig.SignatureType;

/**
 * The element order is infDPS then Signature. The versao attribute sits on the DPS element itself
 * and is outside propOrder, as attributes always are.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCDPS", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "infDPS",
    "signature"
})
public class TCDPS {

    @XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCInfDPS infDPS;
    // Optional XML-DSig element. It is null when the DPS carries no signature.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    // No namespace is given, so versao is written unqualified. It is required only in the schema,
    // so a null value just drops the attribute.
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    /**
     * Obtém o valor da propriedade infDPS.
     * 
     * @return
     *     possible object is
     *     {@link TCInfDPS }
     *     
     */
    public TCInfDPS getInfDPS() {
        return infDPS;
    }

    /**
     * Define o valor da propriedade infDPS.
     * 
     * @param value
     *     allowed object is
     *     {@link TCInfDPS }
     *     
     */
    public void setInfDPS(TCInfDPS value) {
        this.infDPS = value;
    }

    /**
     * Obtém o valor da propriedade signature.
     * 
     * @return
     *     possible object is
     *     {@link SignatureType }
     *     
     */
    public SignatureType getSignature() {
        return signature;
    }

    /**
     * Define o valor da propriedade signature.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureType }
     *     
     */
    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    /**
     * Obtém o valor da propriedade versao.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersao() {
        return versao;
    }

    /**
     * Define o valor da propriedade versao.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersao(String value) {
        this.versao = value;
    }

}
