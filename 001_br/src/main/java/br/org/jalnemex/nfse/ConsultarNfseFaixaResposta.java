package br.org.jalnemex.nfse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Resposta à consulta de NFS-e por faixa
 * 
 * <p>Classe Java de ConsultarNfseFaixaResposta complex type (elemento ConsultarNfseFaixaResposta).
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;xsd:complexType&gt;
 *   &lt;xsd:sequence&gt;
 *     &lt;xsd:choice minOccurs="0"&gt;
 *       &lt;xsd:element name="ListaNfse"&gt;
 *         &lt;xsd:complexType&gt;
 *           &lt;xsd:sequence&gt;
 *             &lt;xsd:element name="CompNfse" type="tcCompNfse" minOccurs="0" maxOccurs="unbounded"/&gt;
 *             &lt;xsd:element name="ProximaPagina" type="xsd:int" minOccurs="0"/&gt;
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
@XmlRootElement(name = "ConsultarNfseFaixaResposta")
public class ConsultarNfseFaixaResposta {

    @XmlElement(name = "ListaNfse")
    protected ConsultarNfseFaixaResposta.ListaNfse listaNfse;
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
    public ConsultarNfseFaixaResposta.ListaNfse getListaNfse() {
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
    public void setListaNfse(ConsultarNfseFaixaResposta.ListaNfse value) {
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
     *     &lt;xsd:element name="CompNfse" type="tcCompNfse" minOccurs="0" maxOccurs="unbounded"/&gt;
     *     &lt;xsd:element name="ProximaPagina" type="xsd:int" minOccurs="0"/&gt;
     *   &lt;/xsd:sequence&gt;
     * &lt;/xsd:complexType&gt;
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "compNfse",
        "proximaPagina"
    })
    public static class ListaNfse {

        @XmlElement(name = "CompNfse")
        protected List<TcCompNfse> compNfse;
        @XmlElement(name = "ProximaPagina")
        protected Integer proximaPagina;

        /**
         * Obtém a lista compNfse: a lista viva, as alterações feitas nela aparecem no XML.
         * Os itens permitidos são do tipo {@link TcCompNfse }.
         */
        public List<TcCompNfse> getCompNfse() {
            if (compNfse == null) {
                compNfse = new ArrayList<TcCompNfse>();
            }
            return this.compNfse;
        }

        /**
         * Obtém o valor da propriedade proximaPagina.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getProximaPagina() {
            return proximaPagina;
        }

        /**
         * Define o valor da propriedade proximaPagina.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setProximaPagina(Integer value) {
            this.proximaPagina = value;
        }
    }
}
