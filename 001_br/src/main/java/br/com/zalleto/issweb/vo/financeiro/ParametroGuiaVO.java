/*
 * Gathers the parameters describing a guide request into one mutable bag: company, contributor,
 * reference period, due date, amounts, flags and related records such as a LiGuiasissnota list and
 * a FiLancamento. Most members only store and return values, and a few add behavior. setCnpjEmp
 * processes the company document, getValorIss and getValorDesconto turn null into 0.0, and
 * getCodMecListString flattens the codMec array into text. isReferenciaVencida, isReferenciaAtual
 * and isGuiaVencida compare stored fields against the system clock at call time. exercicio and
 * mes, or dataVencimento, must be set before those calls, and their results change as the clock
 * moves.
 */
package br.com.zalleto.issweb.vo.financeiro;

import br.com.zalleto.issweb.persistence.FiLancamento;
import br.com.zalleto.issweb.persistence.LiGuiasissnota;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.TipoCobrancaGuia;
import br.com.zalleto.issweb.util.enums.TipoContribuinte;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ParametroGuiaVO {

    private int codEmp;
    private String cnpjEmp;
    private String exerEmp;
    private Integer codSetorsse;
    private int codMod;
    private String cadastro;
    private String codCnt;
    /**
     * The boolean flags start false because Boolean.FALSE unboxes on assignment. A caller that
     * sets none of them gets every option off.
     */
    private boolean regimeCaixa = Boolean.FALSE;
    private Integer exercicio;
    private Integer mes;
    /**
     * The defaults here are "C" for tipoNota, "P" for origemGuia, "N" for unicaPar and COM_DIVIDA
     * for tipoCobrancaGuia, and the getters return them until a setter replaces them. exercicio,
     * mes and the other wrapper fields start null.
     */
    private String tipoNota = "C";
    private TipoContribuinte tipoContribuinte;
    private String origemGuia = "P";// P=Contribuinte Prestador; C=Contribuinte Tomador; T=Nota Avulsa Retida na Fonte
    private Integer faixannumeroEmp;
    private Integer codMec;
    /**
     * Held by reference, so getCodMecListString formats whatever array is present at call time,
     * including null.
     */
    private Integer codMecList[];
    private Integer codMecDecSimDesif;
    private ContribuinteVO contribuinteVO;
    private String observacao;
    /**
     * This field holds the SituacaoDivida enum itself, unlike GuiaDividaVO, which keeps the
     * numeric code.
     */
    private SituacaoDivida situacaoDivida;
    private boolean gerarDividaDecTomadorEmpresa = Boolean.FALSE;
    private boolean gerarGuiaNotaAvulsa = Boolean.FALSE;
    private boolean permiteGuiaParcialRefVenc = Boolean.FALSE;
    /**
     * An unset deadline reads as 0, since int fields default to zero.
     */
    private int prazoVencimentoNotaAvulsa;
    private boolean guiaComValorInferiorValorMinimo = Boolean.FALSE;
    private int tpPar;
    private Date dataVencimento;
    private Integer codDivida;
    private Integer nNumeroGis;
    private Integer codGuia;
    private Double valorIss;
    private Double valorDesconto;
    private int codReceitaPrincipal;
    private int codSetorVencimento;
    private String unicaPar = "N";
    private String descricaoReceitaPrincipal;
    private Integer codsituacaoParcela;
    private String descricaoSituacaoParcela;
    private Double nNumeroParcela;
    private Date dataCorrecaoParcela;
    private Integer codIndiceParcela;
    private Double cotacaoParcela;
    private String utilizaProtocoloDeclaracao;
    /**
     * Both lists are stored as passed, so the caller and this object share the same list instance.
     */
    private List<LiGuiasissnota> liGuiasissnotaList;
    private FiLancamento fiLancamento;
    private Integer codigoGuia;
    private List<String> statusGuiaList;
    private TipoCobrancaGuia tipoCobrancaGuia = TipoCobrancaGuia.COM_DIVIDA;
    private String usuario;

    public int getCodEmp() {
        return codEmp;
    }

    public void setCodEmp(int codEmp) {
        this.codEmp = codEmp;
    }

    public int getCodMod() {
        return codMod;
    }

    public void setCodMod(int codMod) {
        this.codMod = codMod;
    }

    public String getCadastro() {
        return cadastro;
    }

    public void setCadastro(String cadastro) {
        this.cadastro = cadastro;
    }

    public String getCodCnt() {
        return codCnt;
    }

    public void setCodCnt(String codCnt) {
        this.codCnt = codCnt;
    }

    public Integer getExercicio() {
        return exercicio;
    }

    public void setExercicio(Integer exercicio) {
        this.exercicio = exercicio;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public String getTipoNota() {
        return tipoNota;
    }

    public void setTipoNota(String tipoNota) {
        this.tipoNota = tipoNota;
    }

    public Integer getFaixannumeroEmp() {
        return faixannumeroEmp;
    }

    public void setFaixannumeroEmp(Integer faixannumeroEmp) {
        this.faixannumeroEmp = faixannumeroEmp;
    }

    public Integer[] getCodMecList() {
        return codMecList;
    }

    public void setCodMecList(Integer[] codMecList) {
        this.codMecList = codMecList;
    }

    public ContribuinteVO getContribuinteVO() {
        return contribuinteVO;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO) {
        this.contribuinteVO = contribuinteVO;
    }

    public Integer getCodMecDecSimDesif() {
        return codMecDecSimDesif;
    }

    public void setCodMecDecSimDesif(Integer codMecDecSimDesif) {
        this.codMecDecSimDesif = codMecDecSimDesif;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getCnpjEmp() {
        return cnpjEmp;
    }

    public void setCnpjEmp(String cnpjEmp) {
        // Input that Utils.isNullOrEmpty flags is stored unchanged. Anything else passes through
        // Formatacao.remove_caracteres_cpf_cnpj first, so getCnpjEmp returns either the processed
        // text or the original null or empty value.
        if (!Utils.isNullOrEmpty(cnpjEmp)) {
            this.cnpjEmp = Formatacao.remove_caracteres_cpf_cnpj(cnpjEmp);
        } else {
            this.cnpjEmp = cnpjEmp;
        }

    }

    public boolean isGerarDividaDecTomadorEmpresa() {
        return gerarDividaDecTomadorEmpresa;
    }

    public void setGerarDividaDecTomadorEmpresa(boolean gerarDividaDecTomadorEmpresa) {
        this.gerarDividaDecTomadorEmpresa = gerarDividaDecTomadorEmpresa;
    }

    public int getTpPar() {
        return tpPar;
    }

    public void setTpPar(int tpPar) {
        this.tpPar = tpPar;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public Integer getCodDivida() {
        return codDivida;
    }

    public void setCodDivida(Integer codDivida) {
        this.codDivida = codDivida;
    }

    public Integer getnNumeroGis() {
        return nNumeroGis;
    }

    public void setnNumeroGis(Integer nNumeroGis) {
        this.nNumeroGis = nNumeroGis;
    }

    public Integer getCodGuia() {
        return codGuia;
    }

    public void setCodGuia(Integer codGuia) {
        this.codGuia = codGuia;
    }

    public List<LiGuiasissnota> getLiGuiasissnotaList() {
        return liGuiasissnotaList;
    }

    public void setLiGuiasissnotaList(List<LiGuiasissnota> liGuiasissnotaList) {
        this.liGuiasissnotaList = liGuiasissnotaList;
    }

    public boolean isGerarGuiaNotaAvulsa() {
        return gerarGuiaNotaAvulsa;
    }

    public void setGerarGuiaNotaAvulsa(boolean gerarGuiaNotaAvulsa) {
        this.gerarGuiaNotaAvulsa = gerarGuiaNotaAvulsa;
    }

    public boolean isPermiteGuiaParcialRefVenc() {
        return permiteGuiaParcialRefVenc;
    }

    public void setPermiteGuiaParcialRefVenc(boolean permiteGuiaParcialRefVenc) {
        this.permiteGuiaParcialRefVenc = permiteGuiaParcialRefVenc;
    }

    public int getPrazoVencimentoNotaAvulsa() {
        return prazoVencimentoNotaAvulsa;
    }

    public void setPrazoVencimentoNotaAvulsa(int prazoVencimentoNotaAvulsa) {
        this.prazoVencimentoNotaAvulsa = prazoVencimentoNotaAvulsa;
    }

    public Double getValorIss() {
        // A null amount reads as 0.0, so callers can add or compare without a null check. The
        // field itself stays null, so the getter cannot tell an unset value from an explicit 0.0.
        if (this.valorIss == null) {
            return 0.0;
        }
        return valorIss;
    }

    public void setValorIss(Double valorIss) {
        this.valorIss = valorIss;
    }

    public int getCodReceitaPrincipal() {
        return codReceitaPrincipal;
    }

    public void setCodReceitaPrincipal(int codReceitaPrincipal) {
        this.codReceitaPrincipal = codReceitaPrincipal;
    }

    public int getCodSetorVencimento() {
        return codSetorVencimento;
    }

    public void setCodSetorVencimento(int codSetorVencimento) {
        this.codSetorVencimento = codSetorVencimento;
    }

    public Double getValorDesconto() {
        // Follows the same null-to-0.0 rule as getValorIss.
        if (this.valorDesconto == null) {
            return 0.0;
        }
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getOrigemGuia() {
        return origemGuia;
    }

    public void setOrigemGuia(String origemGuia) {
        this.origemGuia = origemGuia;
    }

    public String getUnicaPar() {
        return unicaPar;
    }

    public void setUnicaPar(String unicaPar) {
        this.unicaPar = unicaPar;
    }

    public String getDescricaoReceitaPrincipal() {
        return descricaoReceitaPrincipal;
    }

    public void setDescricaoReceitaPrincipal(String descricaoReceitaPrincipal) {
        this.descricaoReceitaPrincipal = descricaoReceitaPrincipal;
    }

    /**
     * situação que a parcela recebera com unica parcela ou vencida
     */
    public Integer getCodsituacaoParcela() {
        return codsituacaoParcela;
    }

    public void setCodsituacaoParcela(Integer codsituacaoParcela) {
        this.codsituacaoParcela = codsituacaoParcela;
    }

    /**
     * situação que a parcela recebera com unica parcela ou vencida
     */
    public String getDescricaoSituacaoParcela() {
        return descricaoSituacaoParcela;
    }

    public void setDescricaoSituacaoParcela(String descricaoSituacaoParcela) {
        this.descricaoSituacaoParcela = descricaoSituacaoParcela;
    }

    public Double getnNumeroParcela() {
        return nNumeroParcela;
    }

    public void setnNumeroParcela(Double nNumeroParcela) {
        this.nNumeroParcela = nNumeroParcela;
    }

    public Date getDataCorrecaoParcela() {
        return dataCorrecaoParcela;
    }

    public void setDataCorrecaoParcela(Date dataCorrecaoParcela) {
        this.dataCorrecaoParcela = dataCorrecaoParcela;
    }

    public Integer getCodIndiceParcela() {
        return codIndiceParcela;
    }

    public void setCodIndiceParcela(Integer codIndiceParcela) {
        this.codIndiceParcela = codIndiceParcela;
    }

    public Double getCotacaoParcela() {
        return cotacaoParcela;
    }

    public void setCotacaoParcela(Double cotacaoParcela) {
        this.cotacaoParcela = cotacaoParcela;
    }

    public String getExerEmp() {
        return exerEmp;
    }

    public void setExerEmp(String exerEmp) {
        this.exerEmp = exerEmp;
    }

    public Integer getCodSetorsse() {
        return codSetorsse;
    }

    public void setCodSetorsse(Integer codSetorsse) {
        this.codSetorsse = codSetorsse;
    }

    public String getUtilizaProtocoloDeclaracao() {
        return utilizaProtocoloDeclaracao;
    }

    public void setUtilizaProtocoloDeclaracao(String utilizaProtocoloDeclaracao) {
        this.utilizaProtocoloDeclaracao = utilizaProtocoloDeclaracao;
    }

    public Integer getCodMec() {
        return codMec;
    }

    public void setCodMec(Integer codMec) {
        this.codMec = codMec;
    }

    public TipoContribuinte getTipoContribuinte() {
        return tipoContribuinte;
    }

    public void setTipoContribuinte(TipoContribuinte tipoContribuinte) {
        this.tipoContribuinte = tipoContribuinte;
    }

    public SituacaoDivida getSituacaoDivida() {
        return situacaoDivida;
    }

    public void setSituacaoDivida(SituacaoDivida situacaoDivida) {
        this.situacaoDivida = situacaoDivida;
    }

    public boolean isGuiaComValorInferiorValorMinimo() {
        return guiaComValorInferiorValorMinimo;
    }

    public void setGuiaComValorInferiorValorMinimo(boolean guiaComValorInferiorValorMinimo) {
        this.guiaComValorInferiorValorMinimo = guiaComValorInferiorValorMinimo;
    }

    public FiLancamento getFiLancamento() {
        return fiLancamento;
    }

    public void setFiLancamento(FiLancamento fiLancamento) {
        this.fiLancamento = fiLancamento;
    }

    public Integer getCodigoGuia() {
        return codigoGuia;
    }

    public void setCodigoGuia(Integer codigoGuia) {
        this.codigoGuia = codigoGuia;
    }

    public TipoCobrancaGuia getTipoCobrancaGuia() {
        return tipoCobrancaGuia;
    }

    public void setTipoCobrancaGuia(TipoCobrancaGuia tipoCobrancaGuia) {
        this.tipoCobrancaGuia = tipoCobrancaGuia;
    }

    public boolean isRegimeCaixa() {
        return regimeCaixa;
    }

    public void setRegimeCaixa(boolean regimeCaixa) {
        this.regimeCaixa = regimeCaixa;
    }

    public List<String> getStatusGuiaList() {
        return statusGuiaList;
    }

    public void setStatusGuiaList(List<String> statusGuiaList) {
        this.statusGuiaList = statusGuiaList;
    }

    public String getCodMecListString() {
        // Arrays.toString gives "[1, 2, 3]" and both brackets are stripped, leaving "1, 2, 3". An
        // empty array gives "", and a null array gives the text "null", because that is what
        // Arrays.toString(null) returns.
        return Arrays.toString(getCodMecList()).replaceAll("\\[", "").replaceAll("\\]", "");
    }

    public boolean isReferenciaVencida() {
        // Calendar.MONTH counts from 0, hence the +1 to compare against a mes from 1 to 12. An
        // earlier exercicio is always overdue, and in the current year only a mes below the
        // current month is. With month index 3 the current month becomes 4, so mes 3 is overdue
        // and mes 4 is not. A null exercicio or mes throws NullPointerException on unboxing.
        int anoAtual = Calendar.getInstance().get(Calendar.YEAR);
        return (exercicio < anoAtual) ? true
                : exercicio == anoAtual && mes < Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public boolean isReferenciaAtual() {
        // Any later year counts; within the current year, the month must be at or after the
        // current one. A null exercicio or
        // mes throws on unboxing. The month uses the same +1 shift as above.
        int anoAtual = Calendar.getInstance().get(Calendar.YEAR);
        // For non-null values this is the exact complement of isReferenciaVencida, so every period
        // is either overdue or current and never both.
        return (exercicio > anoAtual)
                || (exercicio == anoAtual && mes >= Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public boolean isContribuintePrefeitura() {
        // A null contribuinteVO gives false without calling getCpfCnpj. The comparison uses the
        // contributor's document as returned, not the processed cnpjEmp field.
        return contribuinteVO != null && Constantes.CNPJ_EMPRESA.equals(contribuinteVO.getCpfCnpj());
    }

    public boolean isGuiaVencida() {
        // Reads the clock on each call, so the same object can turn from not overdue to overdue
        // once midnight passes.
        Calendar dataAtual = Calendar.getInstance();
        // Truncates today to midnight. The six-argument set leaves milliseconds untouched, so the
        // next line clears them; otherwise a leftover millisecond would shift the cutoff.
        dataAtual.set(dataAtual.get(Calendar.YEAR), dataAtual.get(Calendar.MONTH),
                dataAtual.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        dataAtual.set(Calendar.MILLISECOND, 0);
        // The guide counts as overdue only when the due date falls before today's midnight. A due
        // date at any time today or later gives false, while one late yesterday gives true. A null
        // dataVencimento throws NullPointerException.
        return dataVencimento.compareTo(dataAtual.getTime()) == -1;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

}
