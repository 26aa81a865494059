package br.com.zalleto.issweb.vo;

import java.math.BigDecimal;

/**
 * Gross revenue of one month of the twelve that make up the Simples Nacional RBT12.
 */
public class RBT12VO {

    private Integer ano;
    private Integer mes;
    private BigDecimal receita;

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public void setReceita(BigDecimal receita) {
        this.receita = receita;
    }
}
