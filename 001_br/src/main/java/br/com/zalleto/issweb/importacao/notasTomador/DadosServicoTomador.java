/*
 * Binds the service block of an imported declaration to XML through JAXB field access. It holds
 * the rates object, the IssRetido flag, municipality and country codes and two activity codes,
 * written in the order propOrder gives. One extra LiAtivdesdo field is kept out of the XML and can
 * only be filled through its setter. isImpostoRetido turns the byte flag into a boolean.
 */
package br.com.zalleto.issweb.importacao.notasTomador;

import br.com.zalleto.issweb.importacao.notasPrestador.AliquotasDeclaracaoServico;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dadosServicoTomador", propOrder = {
    "aliquotas",
    "issRetido",
    "codigoMunicipio",
    "codigoPais",
    "codAtividade",
    "codAtividadeDesdobro"
})
public class DadosServicoTomador {

    @XmlElement(name = "Aliquotas", required = true)
    protected AliquotasDeclaracaoServico aliquotas;
    @XmlElement(name = "IssRetido", required = true)
    protected byte issRetido;
    // Because this is a primitive int, a missing CodigoMunicipio leaves 0, which cannot be told
    // apart from an explicit 0.
    @XmlElement(name = "CodigoMunicipio")
    protected int codigoMunicipio;
    @XmlElement(name = "CodigoPais", required = true)
    protected String codigoPais;
    @XmlElement(name = "CodAtividade", required = true)
    protected String codAtividade;
    @XmlElement(name = "CodAtividadeDesdobro", required = true)
    protected String codAtividadeDesdobro;

    // XmlTransient excludes this field from both unmarshalling and marshalling. On a freshly read
    // object it stays null until code calls setAtividadeDesdobro.
    @XmlTransient
    protected LiAtivdesdo atividadeDesdobro;

    public AliquotasDeclaracaoServico getAliquotas() {
        return aliquotas;
    }

    public void setAliquotas(AliquotasDeclaracaoServico aliquotas) {
        this.aliquotas = aliquotas;
    }

    public String getCodAtividadeDesdobro() {
        return codAtividadeDesdobro;
    }

    public void setCodAtividadeDesdobro(String codAtividadeDesdobro) {
        this.codAtividadeDesdobro = codAtividadeDesdobro;
    }

    public int getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(int codigoMunicipio) {
        this.codigoMunicipio = codigoMunicipio;
    }

    public String getCodigoPais() {
        return codigoPais;
    }

    public void setCodigoPais(String codigoPais) {
        this.codigoPais = codigoPais;
    }

    public byte getIssRetido() {
        return issRetido;
    }

    public void setIssRetido(byte issRetido) {
        this.issRetido = issRetido;
    }

    public String getCodAtividade() {
        return codAtividade;
    }

    public void setCodAtividade(String codAtividade) {
        this.codAtividade = codAtividade;
    }

    public LiAtivdesdo getAtividadeDesdobro() {
        return atividadeDesdobro;
    }

    public void setAtividadeDesdobro(LiAtivdesdo atividadeDesdobro) {
        this.atividadeDesdobro = atividadeDesdobro;
    }

    // Only the value 1 yields true. A value of 0, a missing element (which leaves 0) and any other
    // number all give false.
    public boolean isImpostoRetido() {
        return (1 == issRetido);
    }

}
