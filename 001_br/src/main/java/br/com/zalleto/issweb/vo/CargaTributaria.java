/*
 * Represents an IBPT tax-burden entry for one activity code, with national, state and municipal
 * rates, a validity period, and the dates of its last sync and last manual change. The two SQL_*
 * constants are select lists in the order the twelve-argument constructor expects, and that
 * constructor formats the code and resolves the module. The status methods build on one another.
 * isSincronizado feeds isFonteIbpt, isVigenciaVencida and getStatusAtualizacao, while
 * isAtualizadoManual compares the change date with the start of the current half-year. Identity
 * rests on the formatted code alone.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Id;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class CargaTributaria {

    /**
     * Sole input to equals and hashCode; holds the formatted text, not the raw number passed to
     * the constructor.
     */
    @Id
    private String codigoIbpt;
    private Modulo modulo;
    private String cadastro;
    private String descricao;
    private String fonteibpt;
    private Date dataSincronizacao;
    private Date dataAlteracao;
    private Double aliquotaNacional;
    private Double aliquotaEstadual;
    private Double aliquotaMunicipal;
    private Date vigenciaInicial;
    private Date vigenciaFinal;

    /**
     * Eleven-column select lists for two entity variants, in the same order as the constructor's
     * first eleven parameters, leaving the module code to be supplied as the twelfth. The query
     * that embeds them must bind the aliases c and a.
     */
    public static final String SQL_LI_CADATIVIBPT = "c.liCadativibptPK.codIbptCai, c.liCadativibptPK.codMblCai, c.fonteibptCai, c.dataSincronizacaoCai, c.dtaAltCai, c.aliquotanacionalCai, c.aliquotaestadualCai, c.aliquotamunicipalCai, a.descricaoIbpt, a.vigInicialIbpt, a.vigFinalIbpt";
    public static final String SQL_GR_CADATIVIBPT = "c.grCadativibptPK.codIbptGai, c.grCadativibptPK.codCntGai, c.fonteibptGai, c.dataSincronizacaoGai, c.dtaAltGai, c.aliquotanacionalGai, c.aliquotaestadualGai, c.aliquotamunicipalGai, a.descricaoIbpt, a.vigInicialIbpt, a.vigFinalIbpt";

    public CargaTributaria() {
    }

    /**
     * A code longer than five digits passes through as plain text, so 123456 stays "123456";
     * codModulo is resolved through Modulo.get.
     */
    public CargaTributaria(int codigoIbpt, String cadastro, String fonteibpt, Date dataSincronizacao, Date dataAlteracao, Double aliquotaNacional, Double aliquotaEstadual, Double aliquotaMunicipal, String descricao, Date vigenciaInicial, Date vigenciaFinal, int codModulo) {
        // codes of up to five digits are zero-padded and shown as ##.##
        this.codigoIbpt = String.valueOf(codigoIbpt).length() > 5 ? String.valueOf(codigoIbpt) : Formatacao.formatar(Formatacao.lpad(String.valueOf(codigoIbpt), "0", 4), "##.##");
        this.cadastro = cadastro;
        this.fonteibpt = fonteibpt;
        this.dataSincronizacao = dataSincronizacao;
        this.dataAlteracao = dataAlteracao;
        this.aliquotaNacional = aliquotaNacional;
        this.aliquotaEstadual = aliquotaEstadual;
        this.aliquotaMunicipal = aliquotaMunicipal;
        this.descricao = descricao;
        this.vigenciaInicial = vigenciaInicial;
        this.vigenciaFinal = vigenciaFinal;
        this.modulo = Modulo.get(codModulo);
    }

    public String getCodigoIbpt() {
        return codigoIbpt;
    }

    public void setCodigoIbpt(String codigoIbpt) {
        this.codigoIbpt = codigoIbpt;
    }

    public Modulo getModulo() {
        return modulo;
    }

    public void setModulo(Modulo modulo) {
        this.modulo = modulo;
    }

    public String getCadastro() {
        return cadastro;
    }

    public void setCadastro(String cadastro) {
        this.cadastro = cadastro;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getFonteibpt() {
        return fonteibpt;
    }

    public void setFonteibpt(String fonteibpt) {
        this.fonteibpt = fonteibpt;
    }

    public Date getDataSincronizacao() {
        return dataSincronizacao;
    }

    public void setDataSincronizacao(Date dataSincronizacao) {
        this.dataSincronizacao = dataSincronizacao;
    }

    public Date getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Date dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public Double getAliquotaNacional() {
        return aliquotaNacional;
    }

    public void setAliquotaNacional(Double aliquotaNacional) {
        this.aliquotaNacional = aliquotaNacional;
    }

    public Double getAliquotaEstadual() {
        return aliquotaEstadual;
    }

    public void setAliquotaEstadual(Double aliquotaEstadual) {
        this.aliquotaEstadual = aliquotaEstadual;
    }

    public Double getAliquotaMunicipal() {
        return aliquotaMunicipal;
    }

    public void setAliquotaMunicipal(Double aliquotaMunicipal) {
        this.aliquotaMunicipal = aliquotaMunicipal;
    }

    public Date getVigenciaInicial() {
        return vigenciaInicial;
    }

    public void setVigenciaInicial(Date vigenciaInicial) {
        this.vigenciaInicial = vigenciaInicial;
    }

    public Date getVigenciaFinal() {
        return vigenciaFinal;
    }

    public void setVigenciaFinal(Date vigenciaFinal) {
        this.vigenciaFinal = vigenciaFinal;
    }

    /**
     * True only when both dates are set and the validity start falls on or before the sync date. A
     * January start with a February sync counts, but a sync before the start does not.
     */
    public boolean isSincronizado() {
        return dataSincronizacao != null && vigenciaInicial != null && vigenciaInicial.compareTo(dataSincronizacao) <= 0;
    }

    /**
     * True when dataAlteracao falls after the current half-year's start date from Utils, using the
     * second-half start when Utils.isSegundoSemestre holds; a null change date gives false.
     */
    public boolean isAtualizadoManual() {
        return getDataAlteracao() != null ? (Utils.isSegundoSemestre() ? getDataAlteracao().after(Utils.getDataInicioSegundoSemestre()) : getDataAlteracao().after(Utils.getDataInicioPrimeiroSemestre())) : Boolean.FALSE;
    }

    public boolean isFonteIbpt() {
        return isSincronizado() ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Expired when not synced, when there is no end date, or when the end date has passed, unless
     * a manual change this half-year overrides it. For example, synced with an end date of
     * yesterday and no manual change gives true.
     */
    public boolean isVigenciaVencida() {
        return (!isSincronizado() || vigenciaFinal == null || vigenciaFinal.compareTo(new Date()) < 0) && !isAtualizadoManual();
    }

    public boolean isAliquotaConfigurada() {
        return !Utils.isNullOrZero(getAliquotaMunicipal()) && !Utils.isNullOrZero(getAliquotaMunicipal()) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Checks in priority order: sync first, then manual change, then whether the rates are
     * configured. An entry that is both synced and manually changed reports only the sync.
     */
    public String getStatusAtualizacao() {
        return isSincronizado()
                ? "Sincronizada em ".concat(Formatacao.getDataHoraFormatada(getDataSincronizacao()))
                : isAtualizadoManual()
                ? "Configurada manualmente em ".concat(Formatacao.getDataHoraFormatada(getDataAlteracao()))
                : (!isAliquotaConfigurada() ? "Não configurada" : "Fora de vigência");
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 23 * hash + Objects.hashCode(this.codigoIbpt);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CargaTributaria other = (CargaTributaria) obj;
        if (!Objects.equals(this.codigoIbpt, other.codigoIbpt)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return this.codigoIbpt + " - " + this.descricao;
    }

    /**
     * Formats with Constantes.FMT_PADRAO. It gives only the start date when there is no end, and
     * null when there is no start even if an end exists.
     */
    public String getVigencia() {
        if (vigenciaInicial != null) {
            if (vigenciaFinal == null) {
                return Constantes.FMT_PADRAO.print(new DateTime(vigenciaInicial));
            }
            return String.format("%s à %s", Constantes.FMT_PADRAO.print(new DateTime(vigenciaInicial)), Constantes.FMT_PADRAO.print(new DateTime(vigenciaFinal)));
        }
        return null;
    }

    /**
     * Cuts the description to at most 70 characters; a null description stays null.
     */
    public String getDescricaoAbreviada() {
        return StringUtils.truncate(this.descricao, 70);
    }

}
