package br.com.zalleto.issweb.vo.financeiro;

import java.util.List;

/**
 * Value of a guide or parcel with its monetary correction, interest and fine. total stays null
 * until set or computed from a PRC_ATUALIZACAO row.
 */
public class ValoresVO {

    private Double valor;
    private Double correcao = 0D;
    private Double juros = 0D;
    private Double multa = 0D;
    private Double total;
    private List<ParcelaVO> parcelaVOList;

    public ValoresVO() {
    }

    public ValoresVO(Double valor) {
        this.valor = valor;
    }

    /**
     * Takes the row of PRC_ATUALIZACAO, whose columns are the correction, interest and fine of
     * valor in that order. A null column counts as 0. The total is valor plus the three.
     */
    public ValoresVO(Object[] atualizacao, Double valor) {
        this.valor = valor;
        this.correcao = numero(atualizacao[0]);
        this.juros = numero(atualizacao[1]);
        this.multa = numero(atualizacao[2]);
        this.total = (valor != null ? valor : 0D) + correcao + juros + multa;
    }

    private static Double numero(Object coluna) {
        return coluna != null ? ((Number) coluna).doubleValue() : 0D;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getCorrecao() {
        return correcao;
    }

    public void setCorrecao(Double correcao) {
        this.correcao = correcao;
    }

    public Double getJuros() {
        return juros;
    }

    public void setJuros(Double juros) {
        this.juros = juros;
    }

    public Double getMulta() {
        return multa;
    }

    public void setMulta(Double multa) {
        this.multa = multa;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public List<ParcelaVO> getParcelaVOList() {
        return parcelaVOList;
    }

    public void setParcelaVOList(List<ParcelaVO> parcelaVOList) {
        this.parcelaVOList = parcelaVOList;
    }
}
