/*
 * Carries one month of a year for a taxpayer: its ItensNotaVO items, a declaration flag and a
 * bookkeeping type. It also formats the month and year as a competence label.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.util.Formatacao;

import java.io.Serializable;
import java.util.List;

public class MesesVO implements Serializable
{

    private List<ItensNotaVO> itens;
    private Meses mes;
    private String ano;
    private TipoEscrituraMecEnum tipoEscritura;
    private boolean possuiDeclaracao;

    public List<ItensNotaVO> getItens()
    {
        return itens;
    }

    public void setItens(List<ItensNotaVO> itens)
    {
        this.itens = itens;
    }

    public Meses getMes()
    {
        return mes;
    }

    public void setMes(Meses mes)
    {
        this.mes = mes;
    }

    public String getAno()
    {
        return ano;
    }

    public void setAno(String ano)
    {
        this.ano = ano;
    }

    /**
     * Pads the month id to width 2 through Formatacao.preencherComZeros and joins it to the year
     * with a slash. mes must be set, and ano must be non-null because String.concat rejects null.
     */
    public String getCompetencia()
    {
        return Formatacao.preencherComZeros(String.valueOf(this.mes.getId()), 2).concat("/").concat(ano);
    }

    public TipoEscrituraMecEnum getTipoEscritura()
    {
        return tipoEscritura;
    }

    public void setTipoEscritura(TipoEscrituraMecEnum tipoEscritura)
    {
        this.tipoEscritura = tipoEscritura;
    }

    public boolean isPossuiDeclaracao()
    {
        return possuiDeclaracao;
    }

    public void setPossuiDeclaracao(boolean possuiDeclaracao)
    {
        this.possuiDeclaracao = possuiDeclaracao;
    }
}
