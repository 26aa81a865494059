package br.org.jalnemex.nfse;

import br.com.zalleto.util.Utils;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 					Informações sobre a Identificação do Intermediário do Serviço
 * 				
 * 
 * <p>Classe Java de tcIdentificacaoIntermediario complex type.
 * 
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;complexType name="tcIdentificacaoIntermediario"&gt;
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
@XmlType(name = "tcIdentificacaoIntermediario", propOrder = {
    "cpfCnpj",
    "inscricaoMunicipal"
})
public class TcIdentificacaoIntermediario {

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

    // Returns the CNPJ when Utils.isNullOrEmpty reports it as present, and otherwise the CPF,
    // which may itself be absent. cpfCnpj must be set first, because a null one throws
    // NullPointerException.
    public String getCnpjCpf() {
        return ( !Utils.isNullOrEmpty(getCpfCnpj().getCnpj()) ) ? getCpfCnpj().getCnpj() : getCpfCnpj().getCpf();
    }


    // This check is independent of isPessoaFisica. If both CNPJ and CPF are filled, both methods
    // return true, and if neither is filled, both return false.
    public boolean isPessoaJuridica() {
        return (!Utils.isNullOrEmpty(getCpfCnpj().getCnpj()));
    }

    public boolean isPessoaFisica() {
        return (!Utils.isNullOrEmpty(getCpfCnpj().getCpf()));
    }

    // InscricaoMunicipal may hold a municipal and a state registration joined by '|'. The bracket
    // class makes '|' literal, since a bare "|" would split between every character. Limit 0 drops
    // trailing empties: "123|456" gives {"123","456"}, and "123|" gives {"123"}.
    private String[] getInscricoes() {
        if (!Utils.isNullOrEmpty(getInscricaoMunicipal())) {
            return getInscricaoMunicipal().split("[|]", 0);
        }
        return null;
    }

    public String getInscricaoMunicipalTratada() {
        return (getInscricoes() != null ? getInscricoes()[0] : null);
    }

    // Returns a value only when there are exactly two parts. "1|2|3" gives null here while the
    // municipal part is still "1".
    public String getInscricaoEstadualTratada() {
        return (getInscricoes() != null && getInscricoes().length == 2 ? getInscricoes()[1] : null);
    }
    
}
