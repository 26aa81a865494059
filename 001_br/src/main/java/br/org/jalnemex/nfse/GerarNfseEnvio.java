package br.org.jalnemex.nfse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Geração de NFS-e a partir de um RPS
 * 
 * <p>Classe Java de GerarNfseEnvio complex type (elemento GerarNfseEnvio).
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;xsd:complexType&gt;
 *   &lt;xsd:sequence&gt;
 *     &lt;xsd:element name="Rps" type="tcDeclaracaoPrestacaoServico"/&gt;
 *   &lt;/xsd:sequence&gt;
 * &lt;/xsd:complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rps"
})
@XmlRootElement(name = "GerarNfseEnvio")
public class GerarNfseEnvio {

    @XmlElement(name = "Rps", required = true)
    protected TcDeclaracaoPrestacaoServico rps;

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
}
