/*
 * Maps the provider block of an imported declaration to and from XML through JAXB. The
 * unmarshaller fills each field directly because of field-level access, and propOrder fixes the
 * order in which child elements are written. Identification, address and contact types come from
 * the notasPrestador package. The getters and setters only pass values through, with no validation
 * or defaults.
 */
package br.com.zalleto.issweb.importacao.notasTomador;

import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.importacao.notasPrestador.IdentificacaoPrestador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the annotated fields directly, so logic added to a
 * getter or setter is skipped during unmarshalling. Every name listed in propOrder must match a
 * bound field exactly, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dadosPrestador", propOrder = {
    "identificacaoPrestador",
    "razaoSocial",
    "nomeFantasia",
    "rgInscre",
    "endereco",
    "contato",
    "exigibilidadeISS",
    "numeroProcesso",
    "regimeEspecialTributacao",
    "optanteSimplesNacional",
    "incentivoFiscal",
    "tipoISS"
})
public class DadosPrestador {

    // The required flag shapes a generated schema, but JAXB does not reject a document missing
    // this element unless a schema is set on the unmarshaller. In that case the field is simply
    // left null.
    @XmlElement(name = "IdentificacaoPrestador", required = true)
    protected IdentificacaoPrestador identificacaoPrestador;
    @XmlElement(name = "RazaoSocial", required = true)
    protected String razaoSocial;
    @XmlElement(name = "NomeFantasia")
    protected String nomeFantasia;
    @XmlElement(name = "RgInscre")
    protected String rgInscre;
    @XmlElement(name = "Endereco")
    protected Endereco endereco;
    @XmlElement(name = "Contato")
    protected Contato contato;
    // Because this is a primitive byte, an absent ExigibilidadeISS leaves the field at 0, which
    // cannot be told apart from an explicit 0. The same holds for OptanteSimplesNacional and
    // IncentivoFiscal.
    @XmlElement(name = "ExigibilidadeISS", required = true)
    protected byte exigibilidadeISS;
    @XmlElement(name = "NumeroProcesso")
    protected String numeroProcesso;
    // Unlike the primitive flags, this wrapper Byte stays null when the element is absent, so a
    // caller must check for null before unboxing it into a byte. The same holds for tipoISS.
    @XmlElement(name = "RegimeEspecialTributacao", required = true)
    protected Byte regimeEspecialTributacao;
    @XmlElement(name = "OptanteSimplesNacional", required = true)
    protected byte optanteSimplesNacional;
    @XmlElement(name = "IncentivoFiscal", required = true)
    protected byte incentivoFiscal;
    @XmlElement(name = "TipoISS")
    protected Byte tipoISS;

    public Contato getContato() {
        return contato;
    }

    public void setContato(Contato contato) {
        this.contato = contato;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public IdentificacaoPrestador getIdentificacaoPrestador() {
        return identificacaoPrestador;
    }

    public void setIdentificacaoPrestador(IdentificacaoPrestador identificacaoPrestador) {
        this.identificacaoPrestador = identificacaoPrestador;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getRgInscre() {
        return rgInscre;
    }

    public void setRgInscre(String rgInscre) {
        this.rgInscre = rgInscre;
    }

    public byte getExigibilidadeISS() {
        return exigibilidadeISS;
    }

    public void setExigibilidadeISS(byte exigibilidadeISS) {
        this.exigibilidadeISS = exigibilidadeISS;
    }

    public byte getIncentivoFiscal() {
        return incentivoFiscal;
    }

    public void setIncentivoFiscal(byte incentivoFiscal) {
        this.incentivoFiscal = incentivoFiscal;
    }

    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public byte getOptanteSimplesNacional() {
        return optanteSimplesNacional;
    }

    public void setOptanteSimplesNacional(byte optanteSimplesNacional) {
        this.optanteSimplesNacional = optanteSimplesNacional;
    }

    public Byte getRegimeEspecialTributacao() {
        return regimeEspecialTributacao;
    }

    public void setRegimeEspecialTributacao(Byte regimeEspecialTributacao) {
        this.regimeEspecialTributacao = regimeEspecialTributacao;
    }

    public Byte getTipoISS() {
        return tipoISS;
    }

    public void setTipoISS(Byte tipoISS) {
        this.tipoISS = tipoISS;
    }


}
