package br.com.zalleto.issweb.importacao.notasPrestador;

import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.util.Formatacao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Address of a taker or provider in an imported file, also used by ContribuinteVO for a
 * contributor's registered address. The municipality name is not part of the file; it is filled
 * only from the register.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "endereco", propOrder = {
    "endereco",
    "numero",
    "complemento",
    "bairro",
    "codigoMunicipio",
    "uf",
    "codigoPais",
    "cep"
})
public class Endereco {

    @XmlElement(name = "Endereco")
    protected String endereco;
    @XmlElement(name = "Numero")
    protected String numero;
    @XmlElement(name = "Complemento")
    protected String complemento;
    @XmlElement(name = "Bairro")
    protected String bairro;
    @XmlElement(name = "CodigoMunicipio")
    protected Integer codigoMunicipio;
    @XmlElement(name = "Uf")
    protected String uf;
    // Boxed: an absent CodigoPais stays null, which callers read as Brazil.
    @XmlElement(name = "CodigoPais")
    protected Integer codigoPais;
    @XmlElement(name = "Cep")
    protected String cep;
    @XmlTransient
    protected String municipio;

    public Endereco() {
    }

    public Endereco(Integer codigoMunicipio) {
        this.codigoMunicipio = codigoMunicipio;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String value) {
        this.endereco = value;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String value) {
        this.numero = value;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String value) {
        this.complemento = value;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String value) {
        this.bairro = value;
    }

    public Integer getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(Integer value) {
        this.codigoMunicipio = value;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String value) {
        this.uf = value;
    }

    public Integer getCodigoPais() {
        return codigoPais;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String value) {
        this.cep = value;
    }

    public String getCepFormatado() {
        return cep != null ? Formatacao.formatar(cep, "#####-###") : cep;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String value) {
        this.municipio = value;
    }

    /**
     * The municipality with this address's IBGE code, UF and name, not read from the database.
     */
    public Municipio getMunicipioIbge() {
        return new Municipio(codigoMunicipio, uf, municipio);
    }
}
