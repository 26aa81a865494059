package br.com.zalleto.issweb.vo.cadastro;

import br.com.zalleto.issweb.persistence.Municipio;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Address of a registration request, also the answer of the CEP look-up: the ViaCEP XML
 * (root xmlcep) binds cep, logradouro, complemento, bairro and ibge; the municipality is then
 * resolved from the IBGE code and is never read from the XML.
 */
@XmlRootElement(name = "xmlcep")
@XmlAccessorType(XmlAccessType.FIELD)
public class Endereco implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cep;
    private String logradouro;
    private String complemento;
    private String bairro;
    private String ibge;
    @XmlTransient
    private String numero;
    @XmlTransient
    private Municipio municipio;

    public Endereco() {
    }

    public Endereco(String logradouro, String numero, String complemento, String bairro, String cep, Municipio municipio) {
        this.logradouro = logradouro;
        this.numero = numero;
        this.complemento = complemento;
        this.bairro = bairro;
        this.cep = cep;
        this.municipio = municipio;
    }

    /**
     * An empty address whose municipality carries only the UF.
     */
    public static Endereco criarNovoEndereco(String uf) {
        Endereco endereco = new Endereco();
        endereco.setMunicipio(new Municipio(uf));
        return endereco;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getIbge() {
        return ibge;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Municipio getMunicipio() {
        return municipio;
    }

    public void setMunicipio(Municipio municipio) {
        this.municipio = municipio;
    }
}
