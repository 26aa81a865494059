/*
 * Carries one row of a tax report: company, module and registration ids, the period, the ISS
 * incidence place and exigibilidade, the movement and tax amounts (ISS, COFINS, CSLL, INSS, IRRF,
 * PIS), and the Simples Nacional activity. Most accessors pass values through unchanged. Two
 * getters build display text instead: getImpostoretidoNfs maps the stored flag to a word, and
 * getAtividade joins the activity code and description.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.util.Utils;

import java.math.BigDecimal;

public class RelatorioPgDasVO {

    private Integer cdMunicipioincidenciaiss;
    private Integer codEmpNfs;

    private Integer codModNfs;

    private String cadastroNfs;

    private Integer anoMes;

    private Integer mesMec;

    /**
     * Holds the raw flag as set. Only the getter turns it into display text.
     */
    private String impostoretidoNfs;

    private String municipioIncidencia;

    private String exigibilidade;

    /**
     * Amounts are BigDecimal and start null. No getter substitutes zero, so code that sums or
     * formats them must handle null.
     */
    private BigDecimal vrMovimento;

    private BigDecimal valoriss;

    private Integer codigoAtividadeDas;

    private String descricaoAtividadeSimples;

    private BigDecimal valorcofins;

    private BigDecimal valorcsll;

    private BigDecimal valorinss;

    private BigDecimal valorirrf;

    private BigDecimal valorpis;

    private String codigoLeiAtividadeSimplesNacional;

    public Integer getCodEmpNfs() {
        return codEmpNfs;
    }

    public void setCodEmpNfs(Integer codEmpNfs) {
        this.codEmpNfs = codEmpNfs;
    }

    public Integer getCodModNfs() {
        return codModNfs;
    }

    public void setCodModNfs(Integer codModNfs) {
        this.codModNfs = codModNfs;
    }

    public String getCadastroNfs() {
        return cadastroNfs;
    }

    public void setCadastroNfs(String cadastroNfs) {
        this.cadastroNfs = cadastroNfs;
    }

    public Integer getAnoMes() {
        return anoMes;
    }

    public void setAnoMes(Integer anoMes) {
        this.anoMes = anoMes;
    }

    public Integer getMesMec() {
        return mesMec;
    }

    public void setMesMec(Integer mesMec) {
        this.mesMec = mesMec;
    }

    public String getImpostoretidoNfs() {
        return "S".equals(impostoretidoNfs) ? "Sim" : "N\u00e3o";
    }

    /**
     * Reading back does not return what was stored. Copying with
     * setImpostoretidoNfs(other.getImpostoretidoNfs()) passes "Sim", which the getter then shows
     * as "Não".
     */
    public void setImpostoretidoNfs(String impostoretidoNfs) {
        this.impostoretidoNfs = impostoretidoNfs;
    }

    public String getMunicipioIncidencia() {
        return municipioIncidencia;
    }

    public void setMunicipioIncidencia(String municipioIncidencia) {
        this.municipioIncidencia = municipioIncidencia;
    }

    public String getExigibilidade() {
        return exigibilidade;
    }

    public void setExigibilidade(String exigibilidade) {
        this.exigibilidade = exigibilidade;
    }

    public BigDecimal getVrMovimento() {
        return vrMovimento;
    }

    public void setVrMovimento(BigDecimal vrMovimento) {
        this.vrMovimento = vrMovimento;
    }

    public BigDecimal getValoriss() {
        return valoriss;
    }

    public void setValoriss(BigDecimal valoriss) {
        this.valoriss = valoriss;
    }

    public Integer getCodigoAtividadeDas() {
        return codigoAtividadeDas;
    }

    public void setCodigoAtividadeDas(Integer codigoAtividadeDas) {
        this.codigoAtividadeDas = codigoAtividadeDas;
    }

    public String getDescricaoAtividadeSimples() {
        return descricaoAtividadeSimples;
    }

    public void setDescricaoAtividadeSimples(String descricaoAtividadeSimples) {
        this.descricaoAtividadeSimples = descricaoAtividadeSimples;
    }

    public BigDecimal getValorcofins() {
        return valorcofins;
    }

    public void setValorcofins(BigDecimal valorcofins) {
        this.valorcofins = valorcofins;
    }

    public BigDecimal getValorcsll() {
        return valorcsll;
    }

    public void setValorcsll(BigDecimal valorcsll) {
        this.valorcsll = valorcsll;
    }

    public BigDecimal getValorinss() {
        return valorinss;
    }

    public void setValorinss(BigDecimal valorinss) {
        this.valorinss = valorinss;
    }

    public BigDecimal getValorirrf() {
        return valorirrf;
    }

    public void setValorirrf(BigDecimal valorirrf) {
        this.valorirrf = valorirrf;
    }

    public BigDecimal getValorpis() {
        return valorpis;
    }

    public void setValorpis(BigDecimal valorpis) {
        this.valorpis = valorpis;
    }

    public String getCodigoLeiAtividadeSimplesNacional() {
        return codigoLeiAtividadeSimplesNacional;
    }

    public void setCodigoLeiAtividadeSimplesNacional(String codigoLeiAtividadeSimplesNacional) {
        this.codigoLeiAtividadeSimplesNacional = codigoLeiAtividadeSimplesNacional;
    }

    public Integer getCdMunicipioincidenciaiss() {
        return cdMunicipioincidenciaiss;
    }

    public void setCdMunicipioincidenciaiss(Integer cdMunicipioincidenciaiss) {
        this.cdMunicipioincidenciaiss = cdMunicipioincidenciaiss;
    }

    /**
     * Builds "code - description". A part for which Utils.isNullOrEmpty is true becomes an empty
     * string, and the " - " separator is always kept. Example: code "7.02" with description
     * "Obras" gives "7.02 - Obras". A code alone gives "7.02 - ", and with both parts empty the
     * result is just " - ".
     */
    public String getAtividade() {
        return (Utils.isNullOrEmpty(codigoLeiAtividadeSimplesNacional) ? "" : codigoLeiAtividadeSimplesNacional)
                .concat(" - ")
                .concat(Utils.isNullOrEmpty(descricaoAtividadeSimples) ? "" : descricaoAtividadeSimples);
    }

}
