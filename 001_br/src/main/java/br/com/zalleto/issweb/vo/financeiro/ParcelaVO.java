/*
 * Holds one installment of a debt: identifiers, due and correction dates, correction index and
 * status flags, and optionally value, year and launch data. The three constructors fill different
 * subsets, and any field a constructor skips keeps its default, 0 for ints and null for objects.
 * Only dtVencimento and valoresVO can change after construction. valoresVO is attached separately
 * through its setter.
 */
package br.com.zalleto.issweb.vo.financeiro;

import br.com.zalleto.util.Utils;

import java.util.Date;

public class ParcelaVO {

    private int divida;
    private int parcela;
    private int tppar;
    private Date dtVencimento;
    private Double valor;
    private int codReceitaPrincipal;
    private int modulo;
    private Date dtCorrecao;
    private Date dtInscricao;
    private Date dtParcelamento;
    private int indice;
    private Double cotacao;
    private String ajuizada;
    private String ativa;
    private String notificada;
    private String cadastro;
    private String receitaPrincipal;

    private ValoresVO valoresVO;
    private Double total;
    private Integer situacao;
    private Integer ano;
    private Integer codigoLancamento;
    private Integer tpLancamento;

    /**
     * This form sets identifiers, value, situation, year and due date. The correction and
     * inscription dates, index, quotation and status texts stay null or 0.
     */
    public ParcelaVO(int empresa, int divida, int parcela, int tppar, 
            Double valor, Integer situacao, String ano, Date dtVencimento,
            int codReceitaPrincipal) {
        this.divida = divida;
        this.parcela = parcela;
        this.tppar = tppar;
        this.valor = valor;
        this.situacao = situacao;
        // When Utils.isNullOrEmpty reports the text as null or empty, ano stays null. Otherwise
        // Integer.valueOf parses it, so "15" becomes 15 and non-numeric text throws
        // NumberFormatException.
        this.ano = !Utils.isNullOrEmpty(ano) ? Integer.valueOf(ano) : null;
        this.dtVencimento = dtVencimento;
        this.codReceitaPrincipal = codReceitaPrincipal;
    }

    /**
     * Fills the date, correction and status fields. valor, ano, situacao, codigoLancamento and
     * tpLancamento stay null here.
     */
    public ParcelaVO(int divida, int parcela, int tppar, Date dtVencimento, 
            Date dtCorrecao, Date dtInscricao, Date dtParcelamento, 
            int indice, Double cotacao, String ajuizada, String ativa,
            String notificada, String ehMinimo, int codReceitaPrincipal,
            String receitaPrincipal, int modulo) {
        this.divida = divida;
        this.parcela = parcela;
        this.tppar = tppar;
        this.dtVencimento = dtVencimento;
        this.dtCorrecao = dtCorrecao;
        this.dtInscricao = dtInscricao;
        this.dtParcelamento = dtParcelamento;
        this.indice = indice;
        this.cotacao = cotacao;
        this.ajuizada = ajuizada;
        this.ativa = ativa;
        this.notificada = notificada;
        this.codReceitaPrincipal = codReceitaPrincipal;
        this.receitaPrincipal = receitaPrincipal;
        this.modulo = modulo;
    }

    public ParcelaVO(int empresa, int divida, int parcela, int tpPar, int codLancamento, int tpLancamento, String ano, Double valor, Date dtVencimento,
            Date dtCorrecao, Date dtInscricao, Date dtParcelamento, int indice, Double cotacao, String ajuizada, String ativa,
            String notificada, String ehMinimo, int codReceitaPrincipal, String receitaPrincipal, int modulo) {

        // Delegating first sets all shared fields in one place, so this constructor only has to
        // add the value, year and launch data afterwards.
        this(divida, parcela, tpPar, dtVencimento, dtCorrecao, dtInscricao, dtParcelamento, indice, cotacao, ajuizada, ativa, notificada, ehMinimo, codReceitaPrincipal, receitaPrincipal, modulo);

        this.valor = valor;
        // Unlike the first constructor, nothing checks ano for emptiness here, so null or empty
        // text throws NumberFormatException and no object is built.
        this.ano  = Integer.valueOf(ano);
        // The int arguments are autoboxed, so objects built through this constructor never have a
        // null codigoLancamento or tpLancamento.
        this.codigoLancamento = codLancamento;
        this.tpLancamento = tpLancamento;

    }

    public Double getValor() {
        return valor;
    }

    public int getDivida() {
        return divida;
    }

    public int getParcela() {
        return parcela;
    }

    public int getTppar() {
        return tppar;
    }

    public Double getTotal() {
        return total;
    }

    public String getCadastro() {
        return cadastro;
    }

    public String getReceitaPrincipal() {
        return receitaPrincipal;
    }

    public Date getDtVencimento() {
        return dtVencimento;
    }

    public int getCodReceitaPrincipal() {
        return codReceitaPrincipal;
    }

    public int getModulo() {
        return modulo;
    }

    public Date getDtCorrecao() {
        return dtCorrecao;
    }

    public Date getDtInscricao() {
        return dtInscricao;
    }

    public Date getDtParcelamento() {
        return dtParcelamento;
    }

    public int getIndice() {
        return indice;
    }

    public Double getCotacao() {
        return cotacao;
    }

    public String getAjuizada() {
        return ajuizada;
    }

    public String getAtiva() {
        return ativa;
    }

    public String getNotificada() {
        return notificada;
    }

    public void setDtVencimento(Date dtVencimento) {
        this.dtVencimento = dtVencimento;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public Integer getAno() {
        return ano;
    }

    public Integer getCodigoLancamento() {
        return codigoLancamento;
    }

    public Integer getTpLancamento() {
        return tpLancamento;
    }

    /**
     * Returns null until setValoresVO has been called.
     */
    public ValoresVO getValoresVO() {
        return valoresVO;
    }

    public void setValoresVO(ValoresVO valoresVO) {
        this.valoresVO = valoresVO;
    }   


}
