/*
 * Carries the service data of a declaration read from XML: rates, whether ISS was withheld and by
 * whom, municipality and country codes, ISS exigibility, a process number and activity codes. JAXB
 * maps the fields directly in the declared propOrder. The atividadeDesdobro entity is excluded
 * from the XML and is set only through its setter. getAliquotas creates an empty rates object on
 * demand, and isImpostoRetido interprets the withheld flag.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import br.com.zalleto.issweb.persistence.LiAtivdesdo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dadosServico", propOrder = {
                                             "aliquotas",
                                             "issRetido",
                                             "responsavelRetencao",
                                             "codigoMunicipio",
                                             "codigoPais",
                                             "exigibilidadeISS",
                                             "numeroProcesso",
                                             "codAtividade",
                                             "codAtividadeDesdobro"
})
public class DadosServico {

    @XmlElement(name = "Aliquotas", required = true)
    protected AliquotasDeclaracaoServico aliquotas;
    // Primitive bytes such as issRetido and exigibilidadeISS default to 0 when their element is
    // absent, so a missing value cannot be told apart from a sent 0. The boxed responsavelRetencao
    // stays null instead.
    @XmlElement(name = "IssRetido", required = true)
    protected byte issRetido;
    @XmlElement(name = "ResponsavelRetencao")
    protected Byte responsavelRetencao;
    // As a primitive int, a missing CodigoMunicipio reads as 0.
    @XmlElement(name = "CodigoMunicipio", required = true)
    protected int codigoMunicipio;
    @XmlElement(name = "CodigoPais")
    protected String codigoPais;
    @XmlElement(name = "ExigibilidadeISS", required = true)
    protected byte exigibilidadeISS;
    @XmlElement(name = "NumeroProcesso")
    protected String numeroProcesso;
    @XmlElement(name = "CodAtividade", required = true)
    protected String codAtividade;
    @XmlElement(name = "CodAtividadeDesdobro", required = true)
    protected String codAtividadeDesdobro;

    // XmlTransient keeps this entity out of marshalling and unmarshalling. It is null after
    // reading XML until setAtividadeDesdobro is called.
    @XmlTransient
    protected LiAtivdesdo atividadeDesdobro;

    // Creates an empty AliquotasDeclaracaoServico on first access when none was read, and stores
    // it. Later calls return that same instance, so callers can chain on it without a null check.
    public AliquotasDeclaracaoServico getAliquotas() {
        if (aliquotas == null) {
            aliquotas = new AliquotasDeclaracaoServico();
        }

        return aliquotas;
    }

    public void setAliquotas(AliquotasDeclaracaoServico aliquotas) {
        this.aliquotas = aliquotas;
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

    public byte getExigibilidadeISS() {
        return exigibilidadeISS;
    }

    public void setExigibilidadeISS(byte exigibilidadeISS) {
        this.exigibilidadeISS = exigibilidadeISS;
    }

    public byte getIssRetido() {
        return issRetido;
    }

    public void setIssRetido(byte issRetido) {
        this.issRetido = issRetido;
    }

    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public Byte getResponsavelRetencao() {
        return responsavelRetencao;
    }

    public void setResponsavelRetencao(Byte responsavelRetencao) {
        this.responsavelRetencao = responsavelRetencao;
    }

    public String getCodAtividade() {
        return codAtividade;
    }

    public void setCodAtividade(String codAtividade) {
        this.codAtividade = codAtividade;
    }

    public String getCodAtividadeDesdobro() {
        return codAtividadeDesdobro;
    }

    public void setCodAtividadeDesdobro(String codAtividadeDesdobro) {
        this.codAtividadeDesdobro = codAtividadeDesdobro;
    }

    public LiAtivdesdo getAtividadeDesdobro() {
        return atividadeDesdobro;
    }

    public void setAtividadeDesdobro(LiAtivdesdo atividadeDesdobro) {
        this.atividadeDesdobro = atividadeDesdobro;
    }

    // Only the value 1 counts as withheld; 0, 2 or any other byte returns false.
    public boolean isImpostoRetido() {
        return 1 == issRetido;
    }

}
