/*
 * Pairs a service provider's document number and name with a list of MesesVO month entries, and
 * offers the number in formatted form.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.util.List;

public class MovimentoEconomicoVO
{

    private String cpfcnpjPrestador;
    private String nomerazaoPrestador;
    private List<MesesVO> meses;

    public String getCpfcnpjPrestador()
    {
        return cpfcnpjPrestador;
    }

    public void setCpfcnpjPrestador(String cpfcnpjPrestador)
    {
        this.cpfcnpjPrestador = cpfcnpjPrestador;
    }

    public String getNomerazaoPrestador()
    {
        return nomerazaoPrestador;
    }

    public void setNomerazaoPrestador(String nomerazaoPrestador)
    {
        this.nomerazaoPrestador = nomerazaoPrestador;
    }

    /**
     * Formats the number only when Utils.isNullOrEmpty reports it as neither null nor empty.
     * Otherwise the stored value is returned as is.
     */
    public String getCpfcnpjPrestadorFormatado()
    {
        return !Utils.isNullOrEmpty(cpfcnpjPrestador) ? Formatacao.formatarCPFCNPJ(cpfcnpjPrestador) : cpfcnpjPrestador;
    }

    public List<MesesVO> getMeses()
    {
        return meses;
    }

    public void setMeses(List<MesesVO> meses)
    {
        this.meses = meses;
    }

}
