package br.org.jalnemex.nfse;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Consulta de NFS-e por faixa
 * 
 * <p>Classe Java de ConsultarNfseFaixaEnvio complex type (elemento ConsultarNfseFaixaEnvio).
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;xsd:complexType&gt;
 *   &lt;xsd:sequence&gt;
 *     &lt;xsd:element name="Prestador" type="tcIdentificacaoPrestador"/&gt;
 *     &lt;xsd:element name="Faixa" minOccurs="0"&gt;
 *       &lt;xsd:complexType&gt;
 *         &lt;xsd:sequence&gt;
 *           &lt;xsd:element name="NumeroNfseInicial" type="xsd:nonNegativeInteger" minOccurs="0"/&gt;
 *           &lt;xsd:element name="NumeroNfseFinal" type="xsd:nonNegativeInteger" minOccurs="0"/&gt;
 *         &lt;/xsd:sequence&gt;
 *       &lt;/xsd:complexType&gt;
 *     &lt;/xsd:element&gt;
 *     &lt;xsd:element name="Pagina" type="xsd:int"/&gt;
 *   &lt;/xsd:sequence&gt;
 * &lt;/xsd:complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "prestador",
    "faixa",
    "pagina"
})
@XmlRootElement(name = "ConsultarNfseFaixaEnvio")
public class ConsultarNfseFaixaEnvio {

    @XmlElement(name = "Prestador", required = true)
    protected TcIdentificacaoPrestador prestador;
    @XmlElement(name = "Faixa")
    protected ConsultarNfseFaixaEnvio.Faixa faixa;
    @XmlElement(name = "Pagina", required = true)
    protected int pagina;

    /**
     * Obtém o valor da propriedade prestador.
     * 
     * @return
     *     possible object is
     *     {@link TcIdentificacaoPrestador }
     *     
     */
    public TcIdentificacaoPrestador getPrestador() {
        return prestador;
    }

    /**
     * Define o valor da propriedade prestador.
     * 
     * @param value
     *     allowed object is
     *     {@link TcIdentificacaoPrestador }
     *     
     */
    public void setPrestador(TcIdentificacaoPrestador value) {
        this.prestador = value;
    }

    /**
     * Obtém o valor da propriedade faixa.
     * 
     * @return
     *     possible object is
     *     {@link Faixa }
     *     
     */
    public ConsultarNfseFaixaEnvio.Faixa getFaixa() {
        return faixa;
    }

    /**
     * Define o valor da propriedade faixa.
     * 
     * @param value
     *     allowed object is
     *     {@link Faixa }
     *     
     */
    public void setFaixa(ConsultarNfseFaixaEnvio.Faixa value) {
        this.faixa = value;
    }

    /**
     * Obtém o valor da propriedade pagina.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public int getPagina() {
        return pagina;
    }

    /**
     * Define o valor da propriedade pagina.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPagina(int value) {
        this.pagina = value;
    }

    /**
     * Conteúdo do elemento Faixa.
     * 
     * <p>Classe Java de Faixa complex type.
     * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
     * 
     * <pre>
     * &lt;xsd:complexType&gt;
     *   &lt;xsd:sequence&gt;
     *     &lt;xsd:element name="NumeroNfseInicial" type="xsd:nonNegativeInteger" minOccurs="0"/&gt;
     *     &lt;xsd:element name="NumeroNfseFinal" type="xsd:nonNegativeInteger" minOccurs="0"/&gt;
     *   &lt;/xsd:sequence&gt;
     * &lt;/xsd:complexType&gt;
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "numeroNfseInicial",
        "numeroNfseFinal"
    })
    public static class Faixa {

        @XmlElement(name = "NumeroNfseInicial")
        protected BigInteger numeroNfseInicial;
        @XmlElement(name = "NumeroNfseFinal")
        protected BigInteger numeroNfseFinal;

        /**
         * Obtém o valor da propriedade numeroNfseInicial.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getNumeroNfseInicial() {
            return numeroNfseInicial;
        }

        /**
         * Define o valor da propriedade numeroNfseInicial.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setNumeroNfseInicial(BigInteger value) {
            this.numeroNfseInicial = value;
        }

        /**
         * Obtém o valor da propriedade numeroNfseFinal.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getNumeroNfseFinal() {
            return numeroNfseFinal;
        }

        /**
         * Define o valor da propriedade numeroNfseFinal.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setNumeroNfseFinal(BigInteger value) {
            this.numeroNfseFinal = value;
        }
    }
}
