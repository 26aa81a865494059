package br.org.jalnemex.nfse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Resposta à geração de NFS-e
 * 
 * <p>Classe Java de GerarNfseResposta complex type (elemento GerarNfseResposta).
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;xsd:complexType&gt;
 *   &lt;xsd:sequence&gt;
 *     &lt;xsd:choice minOccurs="0"&gt;
 *       &lt;xsd:element name="ListaNfse"&gt;
 *         &lt;xsd:complexType&gt;
 *           &lt;xsd:sequence&gt;
 *             &lt;xsd:element name="CompNfse" type="tcCompNfse"/&gt;
 *             &lt;xsd:element ref="ListaMensagemAlertaRetorno" minOccurs="0"/&gt;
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
    "listaNfse",
    "listaMensagemRetorno"
})
@XmlRootElement(name = "GerarNfseResposta")
public class GerarNfseResposta {

    @XmlElement(name = "ListaNfse")
    protected GerarNfseResposta.ListaNfse listaNfse;
    @XmlElement(name = "ListaMensagemRetorno")
    protected ListaMensagemRetorno listaMensagemRetorno;

    /**
     * Obtém o valor da propriedade listaNfse.
     * 
     * @return
     *     possible object is
     *     {@link ListaNfse }
     *     
     */
    public GerarNfseResposta.ListaNfse getListaNfse() {
        return listaNfse;
    }

    /**
     * Define o valor da propriedade listaNfse.
     * 
     * @param value
     *     allowed object is
     *     {@link ListaNfse }
     *     
     */
    public void setListaNfse(GerarNfseResposta.ListaNfse value) {
        this.listaNfse = value;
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
     * Conteúdo do elemento ListaNfse.
     * 
     * <p>Classe Java de ListaNfse complex type.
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
    public static class ListaNfse {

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
}
