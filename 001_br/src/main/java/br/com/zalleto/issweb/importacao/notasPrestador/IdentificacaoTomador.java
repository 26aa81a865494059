/*
 * Holds the service taker's identification with the same three bound fields and the same derived
 * helpers as the provider side, except that the CpfCnpj element is marked required in the schema.
 * The helpers choose the CNPJ over the CPF, validate the chosen number, and split the registration
 * string into municipal and state parts.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import br.com.zalleto.util.Utils;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "identificacaoTomador", propOrder = {
    "codEmpresa",
    "cpfCnpj",
    "inscricaoMunicipal"
})
public class IdentificacaoTomador {

    @XmlElement(name = "CodEmpresa")
    protected int codEmpresa;
    // Marked required for schema output only; an unmarshalled object can still hold null here, and
    // every helper below would then throw NullPointerException.
    @XmlElement(name = "CpfCnpj", required = true)
    protected CpfCnpj cpfCnpj;
    @XmlElement(name = "InscricaoMunicipal")
    protected String inscricaoMunicipal;

    public int getCodEmpresa() {
        return codEmpresa;
    }

    public void setCodEmpresa(int value) {
        this.codEmpresa = value;
    }

    public CpfCnpj getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(CpfCnpj value) {
        this.cpfCnpj = value;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String value) {
        this.inscricaoMunicipal = value;
    }

    public String getCnpjCpf()
    {
        return !Utils.isNullOrEmpty(getCpfCnpj().getCnpj()) ? getCpfCnpj().getCnpj() : getCpfCnpj().getCpf();
    }

    public boolean isPessoaJuridica()
    {
        return !Utils.isNullOrEmpty(getCpfCnpj().getCnpj());
    }

    // A filled CNPJ decides the type, so valida_cnpj runs on it; otherwise the CPF goes to
    // valida_cpf.
    public boolean isCnpjCpfValido()
    {
        return isPessoaJuridica() ? Utils.valida_cnpj(getCnpjCpf()) : Utils.valida_cpf(getCnpjCpf());
    }

    private String[] getInscricoes()
    {
        if (!Utils.isNullOrEmpty(getInscricaoMunicipal()))
        {
            // The regex "[|]" matches a literal pipe, since a bare "|" would be read as
            // alternation; limit 0 drops trailing empty parts.
            return getInscricaoMunicipal().split("[|]", 0);
        }
        return null;
    }

    public String getInscricaoMunicipalTratada()
    {
        // The first piece is the municipal registration: for "123|456" this returns "123", and a
        // null or empty field returns null.
        return getInscricoes() != null ? getInscricoes()[0] : null;

    }

    public String getInscricaoEstadualTratada()
    {

        return getInscricoes() != null && getInscricoes().length == 2 ? getInscricoes()[1] : null;

    }

}
