/*
 * Holds the data for one ISS payment guide and the debt installment behind it, so that screens and
 * reports can read it. The fields are grouped by the table prefixes in the section comments, plus
 * computed and printing extras. Each constructor fills the subset that its source provides. The
 * widest constructor also sets the discount, the net value and, through definirTipoGuia, the guide
 * type. tipoGuia, situacaoPar and datavenci then drive the predicates that decide printing, note
 * listing and reversal. getObservacao, getDivida and getReferencia build display text, and
 * getQrcodePixGerado renders the stored PIX text as a QR image stream.
 */
package br.com.zalleto.issweb.vo.financeiro;

import br.com.zalleto.issweb.persistence.FiItensPK;
import br.com.zalleto.issweb.persistence.FiLancamentoPK;
import br.com.zalleto.issweb.persistence.POJOGenerico;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.TipoGuia;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.QRCodeGenerator;
import br.com.zalleto.util.Utils;

import com.google.zxing.WriterException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Extends POJOGenerico, which makes getChavePrimaria the identity of a guide; here that identity
 * is codGis alone.
 */
public class GuiaIssVO extends POJOGenerico {

    //---------------------------------------
    // ATRIBUTOS ISSCAD_GIS
    //---------------------------------------
    private int codEmpGis;
    private String cadastroGis;
    private Integer codModGis;
    private String codCntGis;
    private int codGis;
    private Date dtaIncGis;
    private String origemGis;
    private Integer codMecDecpsGis;
    private String observacaoGis;
    private Integer codDivGis;
    private Integer parcelaParGis;
    private Integer tpParGis;
    private String nomeUsuario;

    //---------------------------------------
    // ATRIBUTOS ISSCAD_DIV
    //---------------------------------------
    private Integer exercicioEmpresa;
    /**
     * Kept as text; the constructors that take a numeric year turn it into its decimal string, and
     * getDivida and getReferencia append it verbatim.
     */
    private String anoDiv;
    /**
     * The key-only and ParcelaVO-based constructors fill codDiv but not codDivPar, while getDivida
     * reads only codDivPar.
     */
    private int codDiv;
    private Integer codModDiv;

    //---------------------------------------
    // ATRIBUTOS ISSCAD_REP
    //---------------------------------------
    private int codRep;
    private String descricaoRep;

    //---------------------------------------
    // ATRIBUTOS ISSCAD_PAR
    //---------------------------------------
    private int codEmpPar;
    private int codDivPar;
    private int parcelaPar;
    private int tpPar;
    /**
     * The only date that isGuiaVencida checks; the separate vencimento field below is not read by
     * any logic in this class.
     */
    private Date datavenci;
    /**
     * Null means unknown; the printing, reversal and observation predicates all treat null as "not
     * pending" and "not EXERCICIO".
     */
    private Integer situacaoPar;
    private Double nnumeroPar;
    private Integer faixannumeroPar;
    private Date dtcorrecaoPar;
    private Integer codIndPar;
    private Double cotacaoPar;
    private String unicaPar;
    private String executadaPar;
    private String ativaPar;
    private String notificadoPar;
    private String protestadoPar;
    private Date datainscriPar;
    private Date dataparcePar;

    //---------------------------------------
    // ISSCAD_SIT
    //---------------------------------------
    private String descricaoSit;

    //---------------------------------------
    // ISSCAD_MOD
    //---------------------------------------
    private String descricaoMod;

    //---------------------------------------
    // ISSVIEW_PAR
    //---------------------------------------
    private Double ldescovenciFrc;
    /**
     * In the full constructor this is stored already net of the discount; getValorCalculado may
     * still return valorPago in its place.
     */
    private Double valorCalculado;
    private Double valorPago;
    private Double valorCreditoUtilizado;

    private Date dataPagamento;
    /**
     * The Boolean.FALSE constant is unboxed to false; this flag is independent of
     * isImprimirNotasJuntoGuia, which is derived.
     */
    private boolean imprimirListagemNotas = Boolean.FALSE;

    /**
     * Set by some constructors or by definirTipoGuia. It stays null with the no-arg constructor
     * and both ParcelaVO-based constructors, and then only situacaoPar affects getObservacao.
     */
    private TipoGuia tipoGuia;

    private ContribuinteVO contribuinteVO;

    /**
     * A non-null key marks a guide tied to a lancamento: definirTipoGuia then picks
     * COBRANCA_ACUMULADA_ORIGEM, and getDivida uses it as a fallback label.
     */
    private FiLancamentoPK fiLancamentoPK;

    private String barcode;
    private String linhaDigitavel;

    private String codigoBaixa;

    private Integer qtdeNotas;
    private String tipoDeclaracao;
    private String origemMec;

    private Date vencimento;

    private String mensagemInstrucoes;

    private Double baseCalculo;

    private Double valorCreditos;

    private ValoresVO valoresVO;

    private List<NotaFiscalVO> notafiscalVOList;

    /**
     * Raw PIX payload text; it is kept as a string and only turned into an image on demand by
     * getQrcodePixGerado.
     */
    private String qrcodePix;

    public GuiaIssVO() {
    }

    /**
     * Key-only constructor. codDivPar stays 0, so getDivida returns an empty string unless
     * codDivPar or fiLancamentoPK is set later, and tipoGuia stays null.
     */
    public GuiaIssVO(int empresa, int codigoGuia, int codDivPar, int parcelaPar, int tpPar) {
        this.codEmpGis = empresa;
        this.codGis = codigoGuia;
        this.codDiv = codDivPar;
        this.parcelaPar = parcelaPar;
        this.tpPar = tpPar;
    }

    /**
     * Builds a guide where the city hall is the service taker: the type is fixed to
     * TOMADOR_PREFEITURA and the situation text is taken from PAGA_EXERCICIO. The month goes only
     * to parcelaParGis, so getReferencia returns an empty string unless parcelaPar is set
     * afterwards.
     */
    public GuiaIssVO(int empresa, int codigoGuia, Date dtaInclusao, Date dataVencimento, String origem, Integer codMecDecps, String observacao,
            String cadastro, int modulo, String codigoContribuinte, Integer ano, Integer mes, String nomeUsuario) {

        this.codEmpGis = empresa;
        this.codGis = codigoGuia;
        this.dtaIncGis = dtaInclusao;
        this.datavenci = dataVencimento;
        this.origemGis = origem;
        this.codMecDecpsGis = codMecDecps;
        this.observacaoGis = observacao;
        this.cadastroGis = cadastro;
        this.codModGis = modulo;

        this.codCntGis = codigoContribuinte;
        // ano is unboxed through toString, so a null year throws NullPointerException here.
        this.anoDiv = ano.toString();
        this.parcelaParGis = mes;

        this.tipoGuia = TipoGuia.TOMADOR_PREFEITURA;

        this.descricaoSit = SituacaoDivida.PAGA_EXERCICIO.getDescricao();

        this.nomeUsuario = nomeUsuario;
    }

    /**
     * Copies the installment identity (debt, installment, type, company) from the item key and the
     * dates, index, quotation and flags from the ParcelaVO. protestadoPar receives the ParcelaVO's
     * ajuizada value.
     */
    public GuiaIssVO(FiItensPK fiItensPK, ParcelaVO parcelaVO) {
        this.codDiv = fiItensPK.getCodDivIts();
        this.parcelaPar = fiItensPK.getParcelaIts();
        this.tpPar = fiItensPK.getTpIts();

        this.codEmpPar = fiItensPK.getCodEmpIts();
        this.codRep = parcelaVO.getCodReceitaPrincipal();
        this.codModDiv = parcelaVO.getModulo();
        this.datavenci = parcelaVO.getDtVencimento();
        this.datainscriPar = parcelaVO.getDtInscricao();
        this.dataparcePar = parcelaVO.getDtParcelamento();
        this.dtcorrecaoPar = parcelaVO.getDtCorrecao();
        this.codIndPar = parcelaVO.getIndice();
        this.cotacaoPar = parcelaVO.getCotacao();
        this.ativaPar = parcelaVO.getAtiva();
        this.notificadoPar = parcelaVO.getNotificada();
        this.protestadoPar = parcelaVO.getAjuizada();
    }

    /**
     * Same mapping as the FiItensPK variant, but the installment identity comes from the ParcelaVO
     * itself.
     */
    public GuiaIssVO(ParcelaVO parcelaVO) {
        this.codDiv = parcelaVO.getDivida();
        this.parcelaPar = parcelaVO.getParcela();
        this.tpPar = parcelaVO.getTppar();

        // The company is fixed to 1 instead of being read from the ParcelaVO.
        this.codEmpPar = 1;
        this.codRep = parcelaVO.getCodReceitaPrincipal();
        this.codModDiv = parcelaVO.getModulo();
        this.datavenci = parcelaVO.getDtVencimento();
        this.datainscriPar = parcelaVO.getDtInscricao();
        this.dataparcePar = parcelaVO.getDtParcelamento();
        this.dtcorrecaoPar = parcelaVO.getDtCorrecao();
        this.codIndPar = parcelaVO.getIndice();
        this.cotacaoPar = parcelaVO.getCotacao();
        this.ativaPar = parcelaVO.getAtiva();
        this.notificadoPar = parcelaVO.getNotificada();
        this.protestadoPar = parcelaVO.getAjuizada();
    }

    /**
     * Builds a new guide before it has a code: the company, module and month are each written to
     * both their guide-side and installment-side fields, and the type is NORMAL. No due date is
     * set, so isGuiaVencida stays false until setDatavenci is called.
     */
    public GuiaIssVO(int codEmp, Date dtaInclusao, String origem, Integer codMecDecps, String observacao,
            String cadastro,
            int codMod, String codCnt, int mes, int exercicio) {

        this.codEmpGis = codEmp;
        this.codEmpPar = codEmp;
        this.dtaIncGis = dtaInclusao;
        this.origemGis = origem;
        this.codMecDecpsGis = codMecDecps;
        this.observacaoGis = observacao;
        this.cadastroGis = cadastro;
        this.codModDiv = codMod;
        this.codModGis = codMod;
        this.codCntGis = codCnt;
        this.parcelaPar = mes;
        this.parcelaParGis = mes;
        this.anoDiv = String.valueOf(exercicio);
        this.tipoGuia = TipoGuia.NORMAL;
    }

    /**
     * Same as the previous constructor plus datavenci, so overdue checks and the printing rules
     * that depend on them work straight away.
     */
    public GuiaIssVO(int codEmp, Date dtaInclusao, String origem, Integer codMecDecps, String observacao,
            String cadastro,
            int codMod, String codCnt, int mes, Date dataVenci, int exercicio) {

        this.codEmpGis = codEmp;
        this.codEmpPar = codEmp;
        this.dtaIncGis = dtaInclusao;
        this.origemGis = origem;
        this.codMecDecpsGis = codMecDecps;
        this.observacaoGis = observacao;
        this.cadastroGis = cadastro;
        this.codModDiv = codMod;
        this.codModGis = codMod;
        this.codCntGis = codCnt;
        this.parcelaPar = mes;
        this.parcelaParGis = mes;
        this.datavenci = dataVenci;
        this.anoDiv = String.valueOf(exercicio);
        this.tipoGuia = TipoGuia.NORMAL;
    }

    /**
     * Maps one full query row. ehminimoPar and agrupamentoRecprincipal are not stored; they are
     * only passed to definirTipoGuia. codLanGis and tpLanGis survive only inside fiLancamentoPK.
     */
    public GuiaIssVO(int codEmpGis, int codGis, Date dtaIncGis, String origemGis, Integer codMecDecpsGis, String observacaoGis, String cadastroGis, Integer codModGis, String codCntGis, Integer codDivGis, Integer parcelaParGis, Integer tpParGis, Integer codLanGis, Integer tpLanGis, String anoDiv, int codDiv, Integer codModDiv,
            int codRep, String descricaoRep, int codEmpPar, int codDivPar, int parcelaPar, int tpPar, Date datavenci, Integer situacaoPar, Double nnumeroPar, Integer faixannumeroPar, Date dtcorrecaoPar, Integer codIndPar, Double cotacaoPar, String unicaPar, String executadaPar, String ativaPar, String notificadoPar, String protestadoPar, Date datainscriPar, Date dataparcePar, String ehminimoPar, String descricaoSit,
            String descricaoMod, Double ldescovenciFrc, Double valorCalculado, String agrupamentoRecprincipal, Double valorPago, String nomeUsuario) {

        this.codEmpGis = codEmpGis;
        this.codGis = codGis;
        this.dtaIncGis = dtaIncGis;
        this.origemGis = origemGis;
        this.codMecDecpsGis = codMecDecpsGis;
        this.observacaoGis = observacaoGis;
        this.cadastroGis = cadastroGis;
        this.codModGis = codModGis;
        this.codCntGis = codCntGis;
        this.codDivGis = codDivGis;
        this.parcelaParGis = parcelaParGis;
        this.tpParGis = tpParGis;
        // The lancamento key is built, with the company fixed to 1, only when codLanGis is neither
        // null nor zero; for example a codLanGis of 0 leaves fiLancamentoPK null, and the type can
        // no longer become COBRANCA_ACUMULADA_ORIGEM.
        this.fiLancamentoPK = !Utils.isNullOrZero(codLanGis) ? new FiLancamentoPK(1, codLanGis, tpLanGis) : null;
        this.anoDiv = anoDiv;
        this.codDiv = codDiv;
        this.codModDiv = codModDiv;
        this.codRep = codRep;
        this.descricaoRep = descricaoRep;
        this.codEmpPar = codEmpPar;
        this.codDivPar = codDivPar;
        this.parcelaPar = parcelaPar;
        this.tpPar = tpPar;
        this.datavenci = datavenci;
        this.situacaoPar = situacaoPar;
        this.nnumeroPar = nnumeroPar;
        this.faixannumeroPar = faixannumeroPar;
        this.dtcorrecaoPar = dtcorrecaoPar;
        this.codIndPar = codIndPar;
        this.cotacaoPar = cotacaoPar;
        this.unicaPar = unicaPar;
        this.executadaPar = executadaPar;
        this.ativaPar = ativaPar;
        this.notificadoPar = notificadoPar;
        this.protestadoPar = protestadoPar;
        this.datainscriPar = datainscriPar;
        this.dataparcePar = dataparcePar;
        this.descricaoSit = descricaoSit;

        this.descricaoMod = descricaoMod;
        // datavenci must already be assigned above, because isGuiaVencida reads it here. An
        // overdue guide loses its discount, and a null or zero discount becomes 0.
        this.ldescovenciFrc = isGuiaVencida() ? 0D : (Utils.isNullOrZero(ldescovenciFrc) ? 0D : ldescovenciFrc);
        // Example: due later, value 100 and discount 5 store 95; overdue, 100 is kept. When the
        // guide is not overdue, valorCalculado is unboxed for the subtraction and must be
        // non-null.
        this.valorCalculado = isGuiaVencida() ? valorCalculado : valorCalculado - this.ldescovenciFrc;
        this.valorPago = valorPago;
        this.nomeUsuario = nomeUsuario;

        // Runs last because definirTipoGuia reads fiLancamentoPK, which is assigned earlier in
        // this constructor.
        definirTipoGuia(agrupamentoRecprincipal, ehminimoPar);
    }

    /**
     * The first rule that matches wins: a grouping containing "22" anywhere (for example "0122" or
     * "220") gives SIMPLES_NACIONAL, then a lancamento key gives COBRANCA_ACUMULADA_ORIGEM, then
     * an ehminimoPar of exactly "S" (a lowercase "s" does not match) gives VALOR_INFERIOR_LIMITE,
     * and otherwise NORMAL.
     */
    private void definirTipoGuia(String agrupamentoRecPrincipal, String ehminimoPar) {
        if (!Utils.isNullOrEmpty(agrupamentoRecPrincipal) && agrupamentoRecPrincipal.contains("22")) {
            this.tipoGuia = TipoGuia.SIMPLES_NACIONAL;
            return;
        }

        if (fiLancamentoPK != null) {
            this.tipoGuia = TipoGuia.COBRANCA_ACUMULADA_ORIGEM;
            return;
        }

        if ("S".equals(ehminimoPar)) {//Valor inferior ao limite para emissão da guia.
            this.tipoGuia = TipoGuia.VALOR_INFERIOR_LIMITE;
            return;
        }

        this.tipoGuia = TipoGuia.NORMAL;
    }

    public int getCodGis() {
        return codGis;
    }

    public void setCodGis(int codGis) {
        this.codGis = codGis;
    }

    public Date getDtaIncGis() {
        return dtaIncGis;
    }

    public void setDtaIncGis(Date dtaIncGis) {
        this.dtaIncGis = dtaIncGis;
    }

    public String getOrigemGis() {
        return origemGis;
    }

    public void setOrigemGis(String origemGis) {
        this.origemGis = origemGis;
    }

    public String getAnoDiv() {
        return anoDiv;
    }

    public void setAnoDiv(String anoDiv) {
        this.anoDiv = anoDiv;
    }

    public int getParcelaPar() {
        return parcelaPar;
    }

    public void setParcelaPar(int parcelaPar) {
        this.parcelaPar = parcelaPar;
    }

    public Date getDatavenci() {
        return datavenci;
    }

    public void setDatavenci(Date datavenci) {
        this.datavenci = datavenci;
    }

    public String getDescricaoSit() {
        return descricaoSit;
    }

    public void setDescricaoSit(String descricaoSit) {
        this.descricaoSit = descricaoSit;
    }

    /**
     * Null becomes 0 so that callers can do arithmetic without null checks.
     */
    public Double getLdescovenciFrc() {
        if (ldescovenciFrc == null) {
            return 0D;
        }
        return ldescovenciFrc;
    }

    public void setLdescovenciFrc(Double ldescovenciFrc) {
        this.ldescovenciFrc = ldescovenciFrc;
    }

    /**
     * A null value returns 0 before the paid check runs. With a non-zero paid situation, the paid
     * amount is returned in place of the computed one. For example, computed 95 and paid 97 return
     * 97, or 0 if valorPago is null.
     */
    public Double getValorCalculado() {
        if (valorCalculado == null) {
            return 0D;
        }
        if (!Utils.isNullOrZero(situacaoPar) && SituacaoDivida.isPaga(situacaoPar)) {
            return getValorPago();
        }
        return valorCalculado;
    }

    public void setValorCalculado(Double valorCalculado) {
        this.valorCalculado = valorCalculado;
    }

    /**
     * Null becomes 0, which getValorCalculado relies on for paid installments.
     */
    public Double getValorPago() {
        if (valorPago == null) {
            return 0D;
        }
        return valorPago;
    }

    public Integer getCodMecDecpsGis() {
        return codMecDecpsGis;
    }

    public void setCodMecDecpsGis(Integer codMecDecpsGis) {
        this.codMecDecpsGis = codMecDecpsGis;
    }

    public Integer getSituacaoPar() {
        return situacaoPar;
    }

    public void setSituacaoPar(Integer situacaoPar) {
        this.situacaoPar = situacaoPar;
    }

    public String getObservacaoGis() {
        return observacaoGis;
    }

    public void setObservacaoGis(String observacaoGis) {
        this.observacaoGis = observacaoGis;
    }

    public int getCodEmpPar() {
        return codEmpPar;
    }

    public void setCodEmpPar(int codEmpPar) {
        this.codEmpPar = codEmpPar;
    }

    public int getCodDivPar() {
        return codDivPar;
    }

    public void setCodDivPar(int codDivPar) {
        this.codDivPar = codDivPar;
    }

    public int getTpPar() {
        return tpPar;
    }

    public void setTpPar(int tpPar) {
        this.tpPar = tpPar;
    }

    public int getCodEmpGis() {
        return codEmpGis;
    }

    public void setCodEmpGis(int codEmpGis) {
        this.codEmpGis = codEmpGis;
    }

    public String getCadastroGis() {
        return cadastroGis;
    }

    public void setCadastroGis(String cadastroGis) {
        this.cadastroGis = cadastroGis;
    }

    public Integer getCodModGis() {
        return codModGis;
    }

    public void setCodModGis(Integer codModGis) {
        this.codModGis = codModGis;
    }

    public String getCodCntGis() {
        return codCntGis;
    }

    public void setCodCntGis(String codCntGis) {
        this.codCntGis = codCntGis;
    }

    public Integer getCodDivGis() {
        return codDivGis;
    }

    public void setCodDivGis(Integer codDivGis) {
        this.codDivGis = codDivGis;
    }

    public Integer getParcelaParGis() {
        return parcelaParGis;
    }

    public void setParcelaParGis(Integer parcelaParGis) {
        this.parcelaParGis = parcelaParGis;
    }

    public Integer getTpParGis() {
        return tpParGis;
    }

    public void setTpParGis(Integer tpParGis) {
        this.tpParGis = tpParGis;
    }

    public Double getNnumeroPar() {
        return nnumeroPar;
    }

    public void setNnumeroPar(Double nnumeroPar) {
        this.nnumeroPar = nnumeroPar;
    }

    public Integer getFaixannumeroPar() {
        return faixannumeroPar;
    }

    public void setFaixannumeroPar(Integer faixannumeroPar) {
        this.faixannumeroPar = faixannumeroPar;
    }

    public Date getDtcorrecaoPar() {
        return dtcorrecaoPar;
    }

    public void setDtcorrecaoPar(Date dtcorrecaoPar) {
        this.dtcorrecaoPar = dtcorrecaoPar;
    }

    public Integer getCodIndPar() {
        return codIndPar;
    }

    public void setCodIndPar(Integer codIndPar) {
        this.codIndPar = codIndPar;
    }

    public Double getCotacaoPar() {
        return cotacaoPar;
    }

    public void setCotacaoPar(Double cotacaoPar) {
        this.cotacaoPar = cotacaoPar;
    }

    public String getUnicaPar() {
        return unicaPar;
    }

    public void setUnicaPar(String unicaPar) {
        this.unicaPar = unicaPar;
    }

    public int getCodDiv() {
        return codDiv;
    }

    public void setCodDiv(int codDiv) {
        this.codDiv = codDiv;
    }

    public Integer getCodModDiv() {
        return codModDiv;
    }

    public void setCodModDiv(Integer codModDiv) {
        this.codModDiv = codModDiv;
    }

    public int getCodRep() {
        return codRep;
    }

    public void setCodRep(int codRep) {
        this.codRep = codRep;
    }

    public String getDescricaoRep() {
        return descricaoRep;
    }

    public void setDescricaoRep(String descricaoRep) {
        this.descricaoRep = descricaoRep;
    }

    public String getDescricaoMod() {
        return descricaoMod;
    }

    public void setDescricaoMod(String descricaoMod) {
        this.descricaoMod = descricaoMod;
    }

    /**
     * Unlike the other money getters, this returns null when nothing was set.
     */
    public Double getValorCreditoUtilizado() {
        return valorCreditoUtilizado;
    }

    public void setValorCreditoUtilizado(Double valorCreditoUtilizado) {
        this.valorCreditoUtilizado = valorCreditoUtilizado;
    }

    public void setFiLancamentoPK(FiLancamentoPK fiLancamentoPK) {
        this.fiLancamentoPK = fiLancamentoPK;
    }

    public FiLancamentoPK getFiLancamentoPK() {
        return fiLancamentoPK;
    }

    public String getExecutadaPar() {
        return executadaPar;
    }

    public void setExecutadaPar(String executadaPar) {
        this.executadaPar = executadaPar;
    }

    public String getAtivaPar() {
        return ativaPar;
    }

    public void setAtivaPar(String ativaPar) {
        this.ativaPar = ativaPar;
    }

    public String getNotificadoPar() {
        return notificadoPar;
    }

    public void setNotificadoPar(String notificadoPar) {
        this.notificadoPar = notificadoPar;
    }

    public String getProtestadoPar() {
        return protestadoPar;
    }

    public void setProtestadoPar(String protestadoPar) {
        this.protestadoPar = protestadoPar;
    }

    public Date getDatainscriPar() {
        return datainscriPar;
    }

    public void setDatainscriPar(Date datainscriPar) {
        this.datainscriPar = datainscriPar;
    }

    public Date getDataparcePar() {
        return dataparcePar;
    }

    public void setDataparcePar(Date dataparcePar) {
        this.dataparcePar = dataparcePar;
    }

    public Date getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public Integer getExercicioEmpresa() {
        return exercicioEmpresa;
    }

    public void setExercicioEmpresa(Integer exercicioEmpresa) {
        this.exercicioEmpresa = exercicioEmpresa;
    }

    public boolean isImprimirListagemNotas() {
        return imprimirListagemNotas;
    }

    public void setImprimirListagemNotas(boolean imprimirListagemNotas) {
        this.imprimirListagemNotas = imprimirListagemNotas;
    }

    public TipoGuia getTipoGuia() {
        return tipoGuia;
    }

    public void setTipoGuia(TipoGuia tipoGuia) {
        this.tipoGuia = tipoGuia;
    }

    public String getCodigoBaixa() {
        return codigoBaixa;
    }

    public void setCodigoBaixa(String codigoBaixa) {
        this.codigoBaixa = codigoBaixa;
    }

    public ContribuinteVO getContribuinteVO() {
        return contribuinteVO;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO) {
        this.contribuinteVO = contribuinteVO;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    public void setLinhaDigitavel(String linhaDigitavel) {
        this.linhaDigitavel = linhaDigitavel;
    }

    public Integer getQtdeNotas() {
        return qtdeNotas;
    }

    public void setQtdeNotas(Integer qtdeNotas) {
        this.qtdeNotas = qtdeNotas;
    }

    public String getTipoDeclaracao() {
        return tipoDeclaracao;
    }

    public void setTipoDeclaracao(String tipoDeclaracao) {
        this.tipoDeclaracao = tipoDeclaracao;
    }

    public String getOrigemMec() {
        return origemMec;
    }

    public void setOrigemMec(String origemMec) {
        this.origemMec = origemMec;
    }

    public Date getVencimento() {
        return vencimento;
    }

    public void setVencimento(Date vencimento) {
        this.vencimento = vencimento;
    }

    public String getMensagemInstrucoes() {
        return mensagemInstrucoes;
    }

    public void setMensagemInstrucoes(String mensagemInstrucoes) {
        this.mensagemInstrucoes = mensagemInstrucoes;
    }

    public Double getBaseCalculo() {
        return baseCalculo;
    }

    public void setBaseCalculo(Double baseCalculo) {
        this.baseCalculo = baseCalculo;
    }

    public Double getValorCreditos() {
        return valorCreditos;
    }

    public void setValorCreditos(Double valorCreditos) {
        this.valorCreditos = valorCreditos;
    }

    public ValoresVO getValoresVO() {
        return valoresVO;
    }

    public void setValoresVO(ValoresVO valoresVO) {
        this.valoresVO = valoresVO;
    }

    public List<NotaFiscalVO> getNotafiscalVOList() {
        return notafiscalVOList;
    }

    public void setNotafiscalVOList(List<NotaFiscalVO> notafiscalVOList) {
        this.notafiscalVOList = notafiscalVOList;
    }

    public String getQrcodePix() {
        return qrcodePix;
    }

    public void setQrcodePix(String qrcodePix) {
        this.qrcodePix = qrcodePix;
    }

    /**
     * True only when datavenci is set and Utils.getData of it compares before Utils.getData of the
     * current time. The check uses the clock on each call, so its result can differ from the value
     * the constructor used when it chose the discount.
     */
    public boolean isGuiaVencida() {
        return datavenci != null && Utils.getData(datavenci).compareTo(Utils.getData(new Date())) < 0;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    /**
     * Compares with the constant as receiver, so a null tipoGuia yields false.
     */
    public boolean isSimplesNacional() {
        return TipoGuia.SIMPLES_NACIONAL.equals(tipoGuia);
    }

    /**
     * Returns null for a null or empty origin; otherwise it returns the description of the
     * matching OrigemGuiaEnum entry.
     */
    public String getOrigemGuiaDescricao() {
        return !Utils.isNullOrEmpty(origemGis) ? OrigemGuiaEnum.get(origemGis).getDescricao() : null;
    }

    /**
     * Notes go with the guide only when the origin is not DEC_DESIF, codMecDecpsGis is null or
     * zero, and the type is not VALOR_INFERIOR_LIMITE. A null origin passes the first test because
     * equals is called on the constant.
     */
    public boolean isImprimirNotasJuntoGuia() {
        return !OrigemGuiaEnum.DEC_DESIF.getValor().equals(origemGis) && Utils.isNullOrZero(codMecDecpsGis)
                && !TipoGuia.VALOR_INFERIOR_LIMITE.equals(tipoGuia);
    }

    /**
     * Same origin and codMecDecpsGis tests as isImprimirNotasJuntoGuia but without the type test,
     * so notes of a guide below the limit can be viewed though not printed with it.
     */
    public boolean isVisualizarNotasGuia() {
        return !OrigemGuiaEnum.DEC_DESIF.getValor().equals(origemGis) && Utils.isNullOrZero(codMecDecpsGis);
    }

    /**
     * Printable only for NORMAL or COBRANCA_ACUMULADA_ORIGEM guides whose situation is pending; a
     * null type or a null situation gives false.
     */
    public boolean isImprimirGuia() {

        return (TipoGuia.NORMAL.equals(tipoGuia) || TipoGuia.COBRANCA_ACUMULADA_ORIGEM.equals(tipoGuia))
                && (situacaoPar != null && SituacaoDivida.isPendente(situacaoPar));
    }

    /**
     * With the flag set, an overdue guide in EXERCICIO situation is refused first. Otherwise the
     * test is the same as the no-argument overload, with the pending check moved into
     * isDividaPendente.
     */
    public boolean isImprimirGuia(boolean bloquearDividaExercicioVencida) {
        if (bloquearDividaExercicioVencida && isGuiaExercicioVencida()) {
            return Boolean.FALSE;
        }
        return isDividaPendente()
                && (TipoGuia.NORMAL.equals(tipoGuia) || TipoGuia.COBRANCA_ACUMULADA_ORIGEM.equals(tipoGuia));
    }

    private boolean isDividaPendente() {
        return situacaoPar != null
                && SituacaoDivida.isPendente(situacaoPar);
    }

    /**
     * Needs both the EXERCICIO situation and a due date before today as measured by isGuiaVencida;
     * a null situation or a null due date gives false.
     */
    public boolean isGuiaExercicioVencida() {
        return (situacaoPar != null
                && SituacaoDivida.EXERCICIO.getId() == situacaoPar
                && isGuiaVencida());
    }

    /**
     * Reversal ignores the due date. Only the EXERCICIO situation and one of the two printable
     * types are required.
     */
    public boolean isEstornarGuia() {
        return situacaoPar != null
                && SituacaoDivida.EXERCICIO.getId() == situacaoPar
                && (TipoGuia.NORMAL.equals(tipoGuia) || TipoGuia.COBRANCA_ACUMULADA_ORIGEM.equals(tipoGuia));
    }

    /**
     * Explains why a guide cannot be printed, with the type checked before the situation. A NORMAL
     * guide returns null at once, even when its situation would block printing. A null type, or
     * one with no case, falls through to the situation check; for example a null type with a paid
     * situation returns the situation message.
     */
    public String getObservacao() {

        if (tipoGuia != null) {
            switch (tipoGuia) {

                case NORMAL:
                    return null;

                case COBRANCA_ACUMULADA_ORIGEM:
                    return "Guia gerada em conjunto com mais de uma divida.";

                case SIMPLES_NACIONAL:
                    return "Esta guia não pode ser impressa porque o prestador é optante do Simples Nacional e o valor do ISS deve ser recolhido por meio do PGDAS.";

                case TOMADOR_PREFEITURA:
                    return "Esta guia não pode ser impressa porque a Prefeitura optou por não gerar Dívida quando ela mesma for o tomador do serviço.";

                case VALOR_INFERIOR_LIMITE:
                    // The minimum amount in the text comes from Constantes.VALOR_MINIMO_GUIA,
                    // formatted as money, so the message follows that constant.
                    return "Esta guia não pode ser impressa porque o valor do ISS é inferior a R$ "
                            .concat(Formatacao.formatarValorMonetario(Constantes.VALOR_MINIMO_GUIA))
                            .concat(". Esse valor será acrescentado ao valor da(s) próxima(s) guia(s) emitida(s), até que o valor total atinja esse valor mínimo.");

                default:
                    break;
            }
        }

        // Any known situation other than EXERCICIO, ATIVA or AJUIZADA produces a blocking message
        // naming that situation's description.
        if (situacaoPar != null
                && situacaoPar != SituacaoDivida.EXERCICIO.getId()
                && situacaoPar != SituacaoDivida.ATIVA.getId()
                && situacaoPar != SituacaoDivida.AJUIZADA.getId()
                ) {
            return "Esta guia não pode ser impressa porque a situação da divida é: ".concat(SituacaoDivida.get(situacaoPar).getDescricao());
        }

        return null;
    }

    /**
     * Builds the debt label. TOMADOR_PREFEITURA takes priority. Otherwise a non-zero codDivPar
     * gives debt-installment-type/year; for example codDivPar 15, parcelaPar 3 and tpPar 1 give
     * "15-3-1/" followed by anoDiv. Failing that, the lancamento key is used, and with neither the
     * label is empty.
     */
    public String getDivida() {
        if (TipoGuia.TOMADOR_PREFEITURA.equals(tipoGuia)) {
            return "Não gerou";
        } else if (!Utils.isNullOrZero(codDivPar)) {
            StringBuilder sb = new StringBuilder();
            sb.append(codDivPar);
            sb.append("-").append(parcelaPar);
            sb.append("-").append(tpPar);
            sb.append("/").append(anoDiv);
            return sb.toString();
        } else if (fiLancamentoPK != null) {
            StringBuilder sb = new StringBuilder("Lanc: ").append(fiLancamentoPK.getCodLan());
            sb.append(" TpLanc: ").append(fiLancamentoPK.getTpLan());
            return sb.toString();
        }
        return "";
    }

    /**
     * The month name comes from Meses.getMeses(parcelaPar), followed by "/" and anoDiv; a
     * parcelaPar of 0 gives an empty string. anoDiv must be non-null here, since String.concat
     * throws on null.
     */
    public String getReferencia() {
        if (!Utils.isNullOrZero(parcelaPar)) {
            return Meses.getMeses(parcelaPar).getDescricao().concat("/").concat(anoDiv);
        }
        return "";
    }

    /**
     * The key is the guide code only; codEmpGis is not part of it.
     */
    @Override
    public Object getChavePrimaria() {
        return codGis;
    }

    /**
     * Returns null when there is no PIX text or when QR generation throws WriterException or
     * IOException, after printing the stack trace. Otherwise it builds a new image stream on each
     * call, passing 480 to QRCodeGenerator.createQRImage.
     */
    public InputStream getQrcodePixGerado() {
        InputStream streamPixCode = null;
        if (qrcodePix != null && !qrcodePix.isEmpty()) {
            try {
                streamPixCode = QRCodeGenerator.createQRImage(qrcodePix, 480);
            } catch (WriterException | IOException e) {
                e.printStackTrace();
            }
        }
        return streamPixCode;
    }

}
