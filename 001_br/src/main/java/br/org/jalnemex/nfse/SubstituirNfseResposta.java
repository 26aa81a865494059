package br.org.jalnemex.nfse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Resposta à substituição de NFS-e
 * 
 * <p>Classe Java de SubstituirNfseResposta complex type (elemento SubstituirNfseResposta).
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;xsd:complexType&gt;
 *   &lt;xsd:sequence&gt;
 *     &lt;xsd:choice minOccurs="0"&gt;
 *       &lt;xsd:element name="RetSubstituicao"&gt;
 *         &lt;xsd:complexType&gt;
 *           &lt;xsd:sequence&gt;
 *             &lt;xsd:element name="NfseSubstituida"&gt;
 *               &lt;xsd:complexType&gt;
 *                 &lt;xsd:sequence&gt;
 *                   &lt;xsd:element name="CompNfse" type="tcCompNfse"/&gt;
 *                   &lt;xsd:element ref="ListaMensagemAlertaRetorno" minOccurs="0"/&gt;
 *                 &lt;/xsd:sequence&gt;
 *               &lt;/xsd:complexType&gt;
 *             &lt;/xsd:element&gt;
 *             &lt;xsd:element name="NfseSubstituidora"&gt;
 *               &lt;xsd:complexType&gt;
 *                 &lt;xsd:sequence&gt;
 *                   &lt;xsd:element name="CompNfse" type="tcCompNfse"/&gt;
 *                 &lt;/xsd:sequence&gt;
 *               &lt;/xsd:complexType&gt;
 *             &lt;/xsd:element&gt;
 *           &lt;/xsd:sequence&gt;
 *         &lt;/xsd:complexType&gt;
 *       &lt;/xsd:element&gt;
 *       &lt;xsd:element ref="ListaMensagemRetorno"/&gt;
 *     &lt;/xsd:choice&gt;
 *   &lt;/xsd:sequence&gt;
 * &lt;/xsd:complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "retSubstituicao",
    "listaMensagemRetorno"
})
@XmlRootElement(name = "SubstituirNfseResposta")
public class SubstituirNfseResposta {

    @XmlElement(name = "RetSubstituicao")
    protected SubstituirNfseResposta.RetSubstituicao retSubstituicao;
    @XmlElement(name = "ListaMensagemRetorno")
    protected ListaMensagemRetorno listaMensagemRetorno;

    /**
     * Obtém o valor da propriedade retSubstituicao.
     * 
     * @return
     *     possible object is
     *     {@link RetSubstituicao }
     *     
     */
    public SubstituirNfseResposta.RetSubstituicao getRetSubstituicao() {
        return retSubstituicao;
    }

    /**
     * Define o valor da propriedade retSubstituicao.
     * 
     * @param value
     *     allowed object is
     *     {@link RetSubstituicao }
     *     
     */
    public void setRetSubstituicao(SubstituirNfseResposta.RetSubstituicao value) {
        this.retSubstituicao = value;
    }

    /**
     * Obtém o valor da propriedade listaMensagemRetorno.
     * 
     * @return
     *     possible object is
     *     {@link ListaMensagemRetorno }
     *     
     */
    public ListaMensagemRetorno getListaMensagemRetorno() {
        return listaMensagemRetorno;
    }

    /**
     * Define o valor da propriedade listaMensagemRetorno.
     * 
     * @param value
     *     allowed object is
     *     {@link ListaMensagemRetorno }
     *     
     */
    public void setListaMensagemRetorno(ListaMensagemRetorno value) {
        this.listaMensagemRetorno = value;
    }

    /**
     * Conteúdo do elemento RetSubstituicao.
     * 
     * <p>Classe Java de RetSubstituicao complex type.
     * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
     * 
     * <pre>
     * &lt;xsd:complexType&gt;
     *   &lt;xsd:sequence&gt;
     *     &lt;xsd:element name="NfseSubstituida"&gt;
     *       &lt;xsd:complexType&gt;
     *         &lt;xsd:sequence&gt;
     *           &lt;xsd:element name="CompNfse" type="tcCompNfse"/&gt;
     *           &lt;xsd:element ref="ListaMensagemAlertaRetorno" minOccurs="0"/&gt;
     *         &lt;/xsd:sequence&gt;
     *       &lt;/xsd:complexType&gt;
     *     &lt;/xsd:element&gt;
     *     &lt;xsd:element name="NfseSubstituidora"&gt;
     *       &lt;xsd:complexType&gt;
     *         &lt;xsd:sequence&gt;
     *           &lt;xsd:element name="CompNfse" type="tcCompNfse"/&gt;
     *         &lt;/xsd:sequence&gt;
     *       &lt;/xsd:complexType&gt;
     *     &lt;/xsd:element&gt;
     *   &lt;/xsd:sequence&gt;
     * &lt;/xsd:complexType&gt;
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "nfseSubstituida",
        "nfseSubstituidora"
    })
    public static class RetSubstituicao {

        @XmlElement(name = "NfseSubstituida", required = true)
        protected SubstituirNfseResposta.RetSubstituicao.NfseSubstituida nfseSubstituida;
        @XmlElement(name = "NfseSubstituidora", required = true)
        protected SubstituirNfseResposta.RetSubstituicao.NfseSubstituidora nfseSubstituidora;

        /**
         * Obtém o valor da propriedade nfseSubstituida.
         * 
         * @return
         *     possible object is
         *     {@link NfseSubstituida }
         *     
         */
        public SubstituirNfseResposta.RetSubstituicao.NfseSubstituida getNfseSubstituida() {
            return nfseSubstituida;
        }

        /**
         * Define o valor da propriedade nfseSubstituida.
         * 
         * @param value
         *     allowed object is
         *     {@link NfseSubstituida }
         *     
         */
        public void setNfseSubstituida(SubstituirNfseResposta.RetSubstituicao.NfseSubstituida value) {
            this.nfseSubstituida = value;
        }

        /**
         * Obtém o valor da propriedade nfseSubstituidora.
         * 
         * @return
         *     possible object is
         *     {@link NfseSubstituidora }
         *     
         */
        public SubstituirNfseResposta.RetSubstituicao.NfseSubstituidora getNfseSubstituidora() {
            return nfseSubstituidora;
        }

        /**
         * Define o valor da propriedade nfseSubstituidora.
         * 
         * @param value
         *     allowed object is
         *     {@link NfseSubstituidora }
         *     
         */
        public void setNfseSubstituidora(SubstituirNfseResposta.RetSubstituicao.NfseSubstituidora value) {
            this.nfseSubstituidora = value;
        }

        /**
         * Conteúdo do elemento NfseSubstituida.
         * 
         * <p>Classe Java de NfseSubstituida complex type.
         * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
         * 
         * <pre>
         * &lt;xsd:complexType&gt;
         *   &lt;xsd:sequence&gt;
         *     &lt;xsd:element name="CompNfse" type="tcCompNfse"/&gt;
         *     &lt;xsd:element ref="ListaMensagemAlertaRetorno" minOccurs="0"/&gt;
         *   &lt;/xsd:sequence&gt;
         * &lt;/xsd:complexType&gt;
         * </pre>
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "compNfse",
            "listaMensagemAlertaRetorno"
        })
        public static class NfseSubstituida {

            @XmlElement(name = "CompNfse", required = true)
            protected TcCompNfse compNfse;
            @XmlElement(name = "ListaMensagemAlertaRetorno")
            protected ListaMensagemAlertaRetorno listaMensagemAlertaRetorno;

            /**
             * Obtém o valor da propriedade compNfse.
             * 
             * @return
             *     possible object is
             *     {@link TcCompNfse }
             *     
             */
            public TcCompNfse getCompNfse() {
                return compNfse;
            }

            /**
             * Define o valor da propriedade compNfse.
             * 
             * @param value
             *     allowed object is
             *     {@link TcCompNfse }
             *     
             */
            public void setCompNfse(TcCompNfse value) {
                this.compNfse = value;
            }

            /**
             * Obtém o valor da propriedade listaMensagemAlertaRetorno.
             * 
             * @return
             *     possible object is
             *     {@link ListaMensagemAlertaRetorno }
             *     
             */
            public ListaMensagemAlertaRetorno getListaMensagemAlertaRetorno() {
                return listaMensagemAlertaRetorno;
            }

            /**
             * Define o valor da propriedade listaMensagemAlertaRetorno.
             * 
             * @param value
             *     allowed object is
             *     {@link ListaMensagemAlertaRetorno }
             *     
             */
            public void setListaMensagemAlertaRetorno(ListaMensagemAlertaRetorno value) {
                this.listaMensagemAlertaRetorno = value;
            }
        }

        /**
         * Conteúdo do elemento NfseSubstituidora.
         * 
         * <p>Classe Java de NfseSubstituidora complex type.
         * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
         * 
         * <pre>
         * &lt;xsd:complexType&gt;
         *   &lt;xsd:sequence&gt;
         *     &lt;xsd:element name="CompNfse" type="tcCompNfse"/&gt;
         *   &lt;/xsd:sequence&gt;
         * &lt;/xsd:complexType&gt;
         * </pre>
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "compNfse"
        })
        public static class NfseSubstituidora {

            @XmlElement(name = "CompNfse", required = true)
            protected TcCompNfse compNfse;

            /**
             * Obtém o valor da propriedade compNfse.
             * 
             * @return
             *     possible object is
             *     {@link TcCompNfse }
             *     
             */
            public TcCompNfse getCompNfse() {
                return compNfse;
            }

            /**
             * Define o valor da propriedade compNfse.
             * 
             * @param value
             *     allowed object is
             *     {@link TcCompNfse }
             *     
             */
            public void setCompNfse(TcCompNfse value) {
                this.compNfse = value;
            }
        }
    }
}
