/*
 * Binds the service provider's identification from imported XML: a company code, a CpfCnpj holder
 * and a registration string. The derived methods pick whichever tax id is filled in, check it with
 * the matching validator, and split the registration string on a pipe into municipal and state
 * parts. Every derived method reads cpfCnpj, so it must be set before they are called.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import br.com.zalleto.util.Utils;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "identificacaoPrestador", propOrder = {
    "codEmpresa",
    "cpfCnpj",
    "inscricaoMunicipal"
})
public class IdentificacaoPrestador
{

    @XmlElement(name = "CodEmpresa")
    protected int codEmpresa;
    @XmlElement(name = "CpfCnpj")
    protected CpfCnpj cpfCnpj;
    @XmlElement(name = "InscricaoMunicipal")
    protected String inscricaoMunicipal;

    public int getCodEmpresa()
    {
        return codEmpresa;
    }

    public void setCodEmpresa(int value)
    {
        this.codEmpresa = value;
    }

    public CpfCnpj getCpfCnpj()
    {
        return cpfCnpj;
    }

    public void setCpfCnpj(CpfCnpj value)
    {
        this.cpfCnpj = value;
    }

    public String getInscricaoMunicipal()
    {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String inscricaoMunicipal)
    {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    // Prefers the CNPJ and falls back to the CPF only when isNullOrEmpty reports the CNPJ as null
    // or empty; the CPF returned may itself be null.
    public String getCnpjCpf()
    {
        return !Utils.isNullOrEmpty(getCpfCnpj().getCnpj()) ? getCpfCnpj().getCnpj() : getCpfCnpj().getCpf();
    }

    public boolean isPessoaJuridica()
    {
        return !Utils.isNullOrEmpty(getCpfCnpj().getCnpj());
    }

    // The validator follows isPessoaJuridica, so a filled CNPJ is checked with valida_cnpj even if
    // a CPF is also present.
    public boolean isCnpjCpfValido()
    {
        return isPessoaJuridica() ? Utils.valida_cnpj(getCnpjCpf()) : Utils.valida_cpf(getCnpjCpf());
    }

    // Splits on a literal pipe; limit 0 drops trailing empty parts, so "123|456" gives two parts
    // and "123|" gives one.
    private String[] getInscricoes()
    {
        if (!Utils.isNullOrEmpty(getInscricaoMunicipal()))
        {
            return getInscricaoMunicipal().split("[|]", 0);
        }
        return null;
    }

    public String getInscricaoMunicipalTratada()
    {
        return getInscricoes() != null ? getInscricoes()[0] : null;

    }

    public String getInscricaoEstadualTratada()
    {

        // The state part is returned only for exactly two pieces: "123|456" gives "456", while
        // "123" or "1|2|3" gives null.
        return getInscricoes() != null && getInscricoes().length == 2 ? getInscricoes()[1] : null;

    }

}
