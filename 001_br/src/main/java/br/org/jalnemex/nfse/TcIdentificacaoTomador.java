package br.org.jalnemex.nfse;

import br.com.zalleto.util.Utils;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 					Informações sobre a Identificação do Tomador
 * 				
 * 
 * <p>Classe Java de tcIdentificacaoTomador complex type.
 * 
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;complexType name="tcIdentificacaoTomador"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CpfCnpj" type="{}tcCpfCnpj" minOccurs="0"/&gt;
 *         &lt;element name="InscricaoMunicipal" type="{}tsInscricaoMunicipal" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoTomador", propOrder = {
    "cpfCnpj",
    "inscricaoMunicipal"
})
public class TcIdentificacaoTomador {

    @XmlElement(name = "CpfCnpj")
    protected TcCpfCnpj cpfCnpj;
    @XmlElement(name = "InscricaoMunicipal")
    protected String inscricaoMunicipal;

    /**
     * Obtém o valor da propriedade cpfCnpj.
     * 
     * @return
     *     possible object is
     *     {@link TcCpfCnpj }
     *     
     */
    public TcCpfCnpj getCpfCnpj() {
        return cpfCnpj;
    }

    /**
     * Define o valor da propriedade cpfCnpj.
     * 
     * @param value
     *     allowed object is
     *     {@link TcCpfCnpj }
     *     
     */
    public void setCpfCnpj(TcCpfCnpj value) {
        this.cpfCnpj = value;
    }

    /**
     * Obtém o valor da propriedade inscricaoMunicipal.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    /**
     * Define o valor da propriedade inscricaoMunicipal.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInscricaoMunicipal(String value) {
        this.inscricaoMunicipal = value;
    }


    // CNPJ takes precedence over CPF. The fallback CPF is not checked, so it may be absent as
    // well. Requires a non-null cpfCnpj, or a NullPointerException follows.
    public String getCnpjCpf() {
        return ( !Utils.isNullOrEmpty(getCpfCnpj().getCnpj()) ) ? getCpfCnpj().getCnpj() : getCpfCnpj().getCpf();
    }

    // Evaluated separately from isPessoaFisica, so the two are not exclusive: both can be true, or
    // both false.
    public boolean isPessoaJuridica() {
        return (!Utils.isNullOrEmpty(getCpfCnpj().getCnpj()));
    }

    public boolean isPessoaFisica() {
        return (!Utils.isNullOrEmpty(getCpfCnpj().getCpf()));
    }

    // The '|' is escaped as a character class so it is not read as regex alternation. "123|"
    // yields {"123"} because limit 0 discards trailing empty parts. Each call splits again;
    // nothing is cached.
    private String[] getInscricoes() {
        if (!Utils.isNullOrEmpty(getInscricaoMunicipal())) {
            return getInscricaoMunicipal().split("[|]", 0);
        }
        return null;
    }

    public String getInscricaoMunicipalTratada() {
        return (getInscricoes() != null ? getInscricoes()[0] : null);
    }

    // The state registration appears only with exactly two parts. "10|20" gives "20", while "10"
    // or "10|20|30" give null.
    public String getInscricaoEstadualTratada() {
        return (getInscricoes() != null && getInscricoes().length == 2 ? getInscricoes()[1] : null);
    }
    
}
