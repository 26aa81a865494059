package br.org.jalnemex.nfse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Dados do intermediário do serviço
 * 
 * <p>Classe Java de tcDadosIntermediario complex type.
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;xsd:complexType name="tcDadosIntermediario"&gt;
 *   &lt;xsd:sequence&gt;
 *     &lt;xsd:element name="IdentificacaoIntermediario" type="tcIdentificacaoIntermediario"/&gt;
 *     &lt;xsd:element name="RazaoSocial" type="xsd:string" minOccurs="0"/&gt;
 *   &lt;/xsd:sequence&gt;
 * &lt;/xsd:complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosIntermediario", propOrder = {
    "identificacaoIntermediario",
    "razaoSocial"
})
public class TcDadosIntermediario {

    @XmlElement(name = "IdentificacaoIntermediario", required = true)
    protected TcIdentificacaoIntermediario identificacaoIntermediario;
    @XmlElement(name = "RazaoSocial")
    protected String razaoSocial;

    /**
     * Obtém o valor da propriedade identificacaoIntermediario.
     * 
     * @return
     *     possible object is
     *     {@link TcIdentificacaoIntermediario }
     *     
     */
    public TcIdentificacaoIntermediario getIdentificacaoIntermediario() {
        return identificacaoIntermediario;
    }

    /**
     * Define o valor da propriedade identificacaoIntermediario.
     * 
     * @param value
     *     allowed object is
     *     {@link TcIdentificacaoIntermediario }
     *     
     */
    public void setIdentificacaoIntermediario(TcIdentificacaoIntermediario value) {
        this.identificacaoIntermediario = value;
    }

    /**
     * Obtém o valor da propriedade razaoSocial.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRazaoSocial() {
        return razaoSocial;
    }

    /**
     * Define o valor da propriedade razaoSocial.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRazaoSocial(String value) {
        this.razaoSocial = value;
    }
}
