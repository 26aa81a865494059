package br.org.jalnemex.nfse;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Consulta de NFS-e de serviços tomados
 * 
 * <p>Classe Java de ConsultarNfseServicoTomadoEnvio complex type (elemento ConsultarNfseServicoTomadoEnvio).
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;xsd:complexType&gt;
 *   &lt;xsd:sequence&gt;
 *     &lt;xsd:element name="Consulente" type="tcIdentificacaoConsulente"/&gt;
 *     &lt;xsd:element name="NumeroNfse" type="xsd:nonNegativeInteger" minOccurs="0"/&gt;
 *     &lt;xsd:choice minOccurs="0"&gt;
 *       &lt;xsd:element name="PeriodoEmissao"&gt;
 *         &lt;xsd:complexType&gt;
 *           &lt;xsd:sequence&gt;
 *             &lt;xsd:element name="DataInicial" type="xsd:date"/&gt;
 *             &lt;xsd:element name="DataFinal" type="xsd:date"/&gt;
 *           &lt;/xsd:sequence&gt;
 *         &lt;/xsd:complexType&gt;
 *       &lt;/xsd:element&gt;
 *       &lt;xsd:element name="PeriodoCompetencia"&gt;
 *         &lt;xsd:complexType&gt;
 *           &lt;xsd:sequence&gt;
 *             &lt;xsd:element name="DataInicial" type="xsd:date"/&gt;
 *             &lt;xsd:element name="DataFinal" type="xsd:date"/&gt;
 *           &lt;/xsd:sequence&gt;
 *         &lt;/xsd:complexType&gt;
 *       &lt;/xsd:element&gt;
 *     &lt;/xsd:choice&gt;
 *     &lt;xsd:element name="Prestador" type="tcIdentificacaoPrestador" minOccurs="0"/&gt;
 *     &lt;xsd:element name="Tomador" type="tcIdentificacaoTomador" minOccurs="0"/&gt;
 *     &lt;xsd:element name="Intermediario" type="tcIdentificacaoIntermediario" minOccurs="0"/&gt;
 *     &lt;xsd:element name="Pagina" type="xsd:int"/&gt;
 *   &lt;/xsd:sequence&gt;
 * &lt;/xsd:complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "consulente",
    "numeroNfse",
    "periodoEmissao",
    "periodoCompetencia",
    "prestador",
    "tomador",
    "intermediario",
    "pagina"
})
@XmlRootElement(name = "ConsultarNfseServicoTomadoEnvio")
public class ConsultarNfseServicoTomadoEnvio {

    @XmlElement(name = "Consulente", required = true)
    protected TcIdentificacaoConsulente consulente;
    @XmlElement(name = "NumeroNfse")
    protected BigInteger numeroNfse;
    @XmlElement(name = "PeriodoEmissao")
    protected ConsultarNfseServicoTomadoEnvio.PeriodoEmissao periodoEmissao;
    @XmlElement(name = "PeriodoCompetencia")
    protected ConsultarNfseServicoTomadoEnvio.PeriodoCompetencia periodoCompetencia;
    @XmlElement(name = "Prestador")
    protected TcIdentificacaoPrestador prestador;
    @XmlElement(name = "Tomador")
    protected TcIdentificacaoTomador tomador;
    @XmlElement(name = "Intermediario")
    protected TcIdentificacaoIntermediario intermediario;
    @XmlElement(name = "Pagina", required = true)
    protected int pagina;

    /**
     * Obtém o valor da propriedade consulente.
     * 
     * @return
     *     possible object is
     *     {@link TcIdentificacaoConsulente }
     *     
     */
    public TcIdentificacaoConsulente getConsulente() {
        return consulente;
    }

    /**
     * Define o valor da propriedade consulente.
     * 
     * @param value
     *     allowed object is
     *     {@link TcIdentificacaoConsulente }
     *     
     */
    public void setConsulente(TcIdentificacaoConsulente value) {
        this.consulente = value;
    }

    /**
     * Obtém o valor da propriedade numeroNfse.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumeroNfse() {
        return numeroNfse;
    }

    /**
     * Define o valor da propriedade numeroNfse.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNumeroNfse(BigInteger value) {
        this.numeroNfse = value;
    }

    /**
     * Obtém o valor da propriedade periodoEmissao.
     * 
     * @return
     *     possible object is
     *     {@link PeriodoEmissao }
     *     
     */
    public ConsultarNfseServicoTomadoEnvio.PeriodoEmissao getPeriodoEmissao() {
        return periodoEmissao;
    }

    /**
     * Define o valor da propriedade periodoEmissao.
     * 
     * @param value
     *     allowed object is
     *     {@link PeriodoEmissao }
     *     
     */
    public void setPeriodoEmissao(ConsultarNfseServicoTomadoEnvio.PeriodoEmissao value) {
        this.periodoEmissao = value;
    }

    /**
     * Obtém o valor da propriedade periodoCompetencia.
     * 
     * @return
     *     possible object is
     *     {@link PeriodoCompetencia }
     *     
     */
    public ConsultarNfseServicoTomadoEnvio.PeriodoCompetencia getPeriodoCompetencia() {
        return periodoCompetencia;
    }

    /**
     * Define o valor da propriedade periodoCompetencia.
     * 
     * @param value
     *     allowed object is
     *     {@link PeriodoCompetencia }
     *     
     */
    public void setPeriodoCompetencia(ConsultarNfseServicoTomadoEnvio.PeriodoCompetencia value) {
        this.periodoCompetencia = value;
    }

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
     * Obtém o valor da propriedade tomador.
     * 
     * @return
     *     possible object is
     *     {@link TcIdentificacaoTomador }
     *     
     */
    public TcIdentificacaoTomador getTomador() {
        return tomador;
    }

    /**
     * Define o valor da propriedade tomador.
     * 
     * @param value
     *     allowed object is
     *     {@link TcIdentificacaoTomador }
     *     
     */
    public void setTomador(TcIdentificacaoTomador value) {
        this.tomador = value;
    }

    /**
     * Obtém o valor da propriedade intermediario.
     * 
     * @return
     *     possible object is
     *     {@link TcIdentificacaoIntermediario }
     *     
     */
    public TcIdentificacaoIntermediario getIntermediario() {
        return intermediario;
    }

    /**
     * Define o valor da propriedade intermediario.
     * 
     * @param value
     *     allowed object is
     *     {@link TcIdentificacaoIntermediario }
     *     
     */
    public void setIntermediario(TcIdentificacaoIntermediario value) {
        this.intermediario = value;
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
     * Conteúdo do elemento PeriodoEmissao.
     * 
     * <p>Classe Java de PeriodoEmissao complex type.
     * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
     * 
     * <pre>
     * &lt;xsd:complexType&gt;
     *   &lt;xsd:sequence&gt;
     *     &lt;xsd:element name="DataInicial" type="xsd:date"/&gt;
     *     &lt;xsd:element name="DataFinal" type="xsd:date"/&gt;
     *   &lt;/xsd:sequence&gt;
     * &lt;/xsd:complexType&gt;
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dataInicial",
        "dataFinal"
    })
    public static class PeriodoEmissao {

        @XmlElement(name = "DataInicial", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dataInicial;
        @XmlElement(name = "DataFinal", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dataFinal;

        /**
         * Obtém o valor da propriedade dataInicial.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getDataInicial() {
            return dataInicial;
        }

        /**
         * Define o valor da propriedade dataInicial.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setDataInicial(XMLGregorianCalendar value) {
            this.dataInicial = value;
        }

        /**
         * Obtém o valor da propriedade dataFinal.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getDataFinal() {
            return dataFinal;
        }

        /**
         * Define o valor da propriedade dataFinal.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setDataFinal(XMLGregorianCalendar value) {
            this.dataFinal = value;
        }
    }

    /**
     * Conteúdo do elemento PeriodoCompetencia.
     * 
     * <p>Classe Java de PeriodoCompetencia complex type.
     * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
     * 
     * <pre>
     * &lt;xsd:complexType&gt;
     *   &lt;xsd:sequence&gt;
     *     &lt;xsd:element name="DataInicial" type="xsd:date"/&gt;
     *     &lt;xsd:element name="DataFinal" type="xsd:date"/&gt;
     *   &lt;/xsd:sequence&gt;
     * &lt;/xsd:complexType&gt;
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dataInicial",
        "dataFinal"
    })
    public static class PeriodoCompetencia {

        @XmlElement(name = "DataInicial", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dataInicial;
        @XmlElement(name = "DataFinal", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dataFinal;

        /**
         * Obtém o valor da propriedade dataInicial.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getDataInicial() {
            return dataInicial;
        }

        /**
         * Define o valor da propriedade dataInicial.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setDataInicial(XMLGregorianCalendar value) {
            this.dataInicial = value;
        }

        /**
         * Obtém o valor da propriedade dataFinal.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getDataFinal() {
            return dataFinal;
        }

        /**
         * Define o valor da propriedade dataFinal.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setDataFinal(XMLGregorianCalendar value) {
            this.dataFinal = value;
        }
    }
}
