package br.org.jalnemex.nfse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.w3._2000._09.xmldsig.SignatureType;

/**
 * Pedido de substituição de NFS-e
 * 
 * <p>Classe Java de SubstituirNfseEnvio complex type (elemento SubstituirNfseEnvio).
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;xsd:complexType&gt;
 *   &lt;xsd:sequence&gt;
 *     &lt;xsd:element name="SubstituicaoNfse"&gt;
 *       &lt;xsd:complexType&gt;
 *         &lt;xsd:sequence&gt;
 *           &lt;xsd:element name="Pedido" type="tcPedidoCancelamento"/&gt;
 *           &lt;xsd:element name="Rps" type="tcDeclaracaoPrestacaoServico"/&gt;
 *         &lt;/xsd:sequence&gt;
 *         &lt;xsd:attribute name="Id" type="xsd:string" use="required"/&gt;
 *       &lt;/xsd:complexType&gt;
 *     &lt;/xsd:element&gt;
 *     &lt;xsd:element ref="dsig:Signature" minOccurs="0"/&gt;
 *   &lt;/xsd:sequence&gt;
 * &lt;/xsd:complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "substituicaoNfse",
    "signature"
})
@XmlRootElement(name = "SubstituirNfseEnvio")
public class SubstituirNfseEnvio {

    @XmlElement(name = "SubstituicaoNfse", required = true)
    protected SubstituirNfseEnvio.SubstituicaoNfse substituicaoNfse;
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;

    /**
     * Obtém o valor da propriedade substituicaoNfse.
     * 
     * @return
     *     possible object is
     *     {@link SubstituicaoNfse }
     *     
     */
    public SubstituirNfseEnvio.SubstituicaoNfse getSubstituicaoNfse() {
        return substituicaoNfse;
    }

    /**
     * Define o valor da propriedade substituicaoNfse.
     * 
     * @param value
     *     allowed object is
     *     {@link SubstituicaoNfse }
     *     
     */
    public void setSubstituicaoNfse(SubstituirNfseEnvio.SubstituicaoNfse value) {
        this.substituicaoNfse = value;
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
     * Conteúdo do elemento SubstituicaoNfse.
     * 
     * <p>Classe Java de SubstituicaoNfse complex type.
     * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
     * 
     * <pre>
     * &lt;xsd:complexType&gt;
     *   &lt;xsd:sequence&gt;
     *     &lt;xsd:element name="Pedido" type="tcPedidoCancelamento"/&gt;
     *     &lt;xsd:element name="Rps" type="tcDeclaracaoPrestacaoServico"/&gt;
     *   &lt;/xsd:sequence&gt;
     *   &lt;xsd:attribute name="Id" type="xsd:string" use="required"/&gt;
     * &lt;/xsd:complexType&gt;
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "pedido",
        "rps"
    })
    public static class SubstituicaoNfse {

        @XmlElement(name = "Pedido", required = true)
        protected TcPedidoCancelamento pedido;
        @XmlElement(name = "Rps", required = true)
        protected TcDeclaracaoPrestacaoServico rps;
        @XmlAttribute(name = "Id")
        protected String id;

        /**
         * Obtém o valor da propriedade pedido.
         * 
         * @return
         *     possible object is
         *     {@link TcPedidoCancelamento }
         *     
         */
        public TcPedidoCancelamento getPedido() {
            return pedido;
        }

        /**
         * Define o valor da propriedade pedido.
         * 
         * @param value
         *     allowed object is
         *     {@link TcPedidoCancelamento }
         *     
         */
        public void setPedido(TcPedidoCancelamento value) {
            this.pedido = value;
        }

        /**
         * Obtém o valor da propriedade rps.
         * 
         * @return
         *     possible object is
         *     {@link TcDeclaracaoPrestacaoServico }
         *     
         */
        public TcDeclaracaoPrestacaoServico getRps() {
            return rps;
        }

        /**
         * Define o valor da propriedade rps.
         * 
         * @param value
         *     allowed object is
         *     {@link TcDeclaracaoPrestacaoServico }
         *     
         */
        public void setRps(TcDeclaracaoPrestacaoServico value) {
            this.rps = value;
        }

        /**
         * Obtém o valor da propriedade id.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getId() {
            return id;
        }

        /**
         * Define o valor da propriedade id.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setId(String value) {
            this.id = value;
        }
    }
}
