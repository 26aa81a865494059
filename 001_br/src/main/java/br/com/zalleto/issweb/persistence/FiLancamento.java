/*
 * Maps one row of the FI_LANCAMENTO table to a JPA entity whose identity is the three-part
 * FiLancamentoPK embedded key. The remaining columns are held as nullable boxed or reference
 * fields behind plain getters and setters. Through cascading, the entity owns the FiItens rows
 * that point back to it through their fiLancamento field, so persisting, merging or removing it
 * carries the same operation down to those items. equals and hashCode look only at the key, so the
 * key must be set before the entity goes into a set or map and must stay unchanged while it is
 * there.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_LANCAMENTO")
public class FiLancamento implements Serializable {
    /**
     * An explicit value keeps the serialized form's version from shifting when fields are added or
     * removed, which would happen with the computed default.
     */
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected FiLancamentoPK fiLancamentoPK;
    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set on this Date is not
     * kept in the column.
     */
    @Column(name = "DATA_LAN")
    @Temporal(TemporalType.DATE)
    private Date dataLan;
    /**
     * Boxed Integer, as with every Integer field here, so a NULL column reads as null; unboxing it
     * to int without a check throws NullPointerException.
     */
    @Column(name = "COD_MOD_LAN")
    private Integer codModLan;
    @Size(max = 4000)
    @Column(name = "OBS_LAN")
    private String obsLan;
    @Size(max = 60)
    @Column(name = "REQUE_LAN")
    private String requeLan;
    @Size(max = 20)
    @Column(name = "FONE_LAN")
    private String foneLan;
    @Size(max = 20)
    @Column(name = "RG_LAN")
    private String rgLan;
    @Size(max = 25)
    @Column(name = "CNPJ_LAN")
    private String cnpjLan;
    @Column(name = "NPARCE_LAN")
    private Integer nparceLan;
    @Size(max = 40)
    @Column(name = "TPCALC_LAN")
    private String tpcalcLan;
    /**
     * The Double columns are binary floating point, so sums of them can carry rounding (0.1 + 0.2
     * gives 0.30000000000000004), and each reads as null when its column is NULL.
     */
    @Column(name = "ACRESC_LAN")
    private Double acrescLan;
    @Column(name = "ENTRADA_LAN")
    private Double entradaLan;
    @Column(name = "CUSTAS_LAN")
    private Double custasLan;
    @Column(name = "DESCONTO_LAN")
    private Double descontoLan;
    @Column(name = "ACRESCIMO_LAN")
    private Double acrescimoLan;
    @Size(max = 60)
    @Column(name = "BAIRRO_LAN")
    private String bairroLan;
    @Size(max = 60)
    @Column(name = "LOGRA_LAN")
    private String lograLan;
    @Size(max = 8)
    @Column(name = "NUMEROE_LAN")
    private String numeroeLan;
    @Size(max = 20)
    @Column(name = "CEPE_LAN")
    private String cepeLan;
    @Size(max = 40)
    @Column(name = "COMPLEE_LAN")
    private String compleeLan;
    @Column(name = "VENCI_LAN")
    @Temporal(TemporalType.DATE)
    private Date venciLan;
    @Size(max = 25)
    @Column(name = "COD_CAD_LAN")
    private String codCadLan;
    @Column(name = "COD_DIV_LAN")
    private Integer codDivLan;
    @Size(max = 1)
    @Column(name = "ESTORNADO_LAN")
    private String estornadoLan;
    @Column(name = "DATAESTORNO_LAN")
    @Temporal(TemporalType.DATE)
    private Date dataestornoLan;
    @Size(max = 10)
    @Column(name = "PROCESSO_LAN")
    private String processoLan;
    @Column(name = "DATAPROCESSO_LAN")
    @Temporal(TemporalType.DATE)
    private Date dataprocessoLan;
    @Column(name = "NNUMERO_LAN")
    private Double nnumeroLan;
    @Column(name = "ULTIMOVENCI_LAN")
    @Temporal(TemporalType.DATE)
    private Date ultimovenciLan;
    @Column(name = "ULTPARCELA_LAN")
    private Double ultparcelaLan;
    @Column(name = "PARCELA_PAR_LAN")
    private Integer parcelaParLan;
    @Column(name = "TP_PAR_LAN")
    private Integer tpParLan;
    @Column(name = "COD_NOT_LAN")
    private Integer codNotLan;
    @Column(name = "ANO_NOT_LAN")
    private Integer anoNotLan;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_LAN")
    private String loginIncLan;
    /**
     * TIMESTAMP keeps both the date and the time of day, unlike the DATE-typed columns, so
     * dtaIncLan and dtaAltLan are the only fields here that retain the time.
     */
    @Column(name = "DTA_INC_LAN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLan;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_LAN")
    private String loginAltLan;
    @Column(name = "DTA_ALT_LAN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltLan;
    @Size(max = 1)
    @Column(name = "TIPODOCUMENTO_LAN")
    private String tipodocumentoLan;
    @Size(max = 30)
    @Column(name = "NRO_PRO_FORUM_LAN")
    private String nroProForumLan;
    @Column(name = "ANO_PRO_FORUM_LAN")
    private Integer anoProForumLan;
    @Size(max = 20)
    @Column(name = "PROTOCOLO_LAN")
    private String protocoloLan;
    @Size(max = 1)
    @Column(name = "ENVIOUTJRJ_LAN")
    private String envioutjrjLan;
    @Column(name = "COD_AGF_LAN")
    private Integer codAgfLan;
    @Column(name = "COD_AGFREFER_LAN")
    private Integer codAgfreferLan;
    @Column(name = "COD_AGFEXERCICIO_LAN")
    private Integer codAgfexercicioLan;
    @Size(max = 256)
    @Column(name = "MOTIVOESTORNO_LAN")
    private String motivoestornoLan;
    @Size(max = 256)
    @Column(name = "MOTIVOREFAZER_LAN")
    private String motivorefazerLan;
    @Size(max = 1)
    @Column(name = "JUNTACONCILIA_LAN")
    private String juntaconciliaLan;
    @Column(name = "DATAMOVIM_LAN")
    @Temporal(TemporalType.DATE)
    private Date datamovimLan;
    @Column(name = "DATAPAGTO_LAN")
    @Temporal(TemporalType.DATE)
    private Date datapagtoLan;
    @Size(max = 1)
    @Column(name = "GUIAPAGA_LAN")
    private String guiapagaLan;
    @Column(name = "TIPODOCGUIA_LAN")
    private Integer tipodocguiaLan;
    @Column(name = "COD_TIPE_LAN")
    private Integer codTipeLan;
    @Size(max = 30)
    @Column(name = "TIPOLOGE_LAN")
    private String tipologeLan;
    @Column(name = "COD_TITE_LAN")
    private Integer codTiteLan;
    @Size(max = 50)
    @Column(name = "TITULOLOGE_LAN")
    private String titulologeLan;
    @Size(max = 1)
    @Column(name = "PARCIAL_LAN")
    private String parcialLan;
    @Column(name = "VALORPARCIAL_LAN")
    private Double valorparcialLan;
    @Size(max = 1)
    @Column(name = "EFETIVOU_LAN")
    private String efetivouLan;
    @Size(max = 1)
    @Column(name = "BLOQUEIAESTORNO_LAN")
    private String bloqueiaestornoLan;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "fiLancamento")
    private List<FiItens> fiItensList;

    /**
     * JPA needs this no-argument constructor to instantiate loaded rows; it leaves the key null,
     * so until setFiLancamentoPK runs, hashCode returns 0 and equals matches any other keyless
     * FiLancamento.
     */
    public FiLancamento() {
    }

    /**
     * Stores the given key object itself, so later changes made through that FiLancamentoPK's
     * setters change this entity's identity too.
     */
    public FiLancamento(FiLancamentoPK fiLancamentoPK) {
        this.fiLancamentoPK = fiLancamentoPK;
    }

    /**
     * Builds a fresh key in the order codEmpLan, codLan, tpLan; because all three are plain ints,
     * swapping arguments gives a different key without any error.
     */
    public FiLancamento(int codEmpLan, int codLan, int tpLan) {
        this.fiLancamentoPK = new FiLancamentoPK(codEmpLan, codLan, tpLan);
    }

    public FiLancamentoPK getFiLancamentoPK() {
        return fiLancamentoPK;
    }

    /**
     * Replacing the key changes hashCode, so an entity already held in a HashSet or as a HashMap
     * key must be removed first and re-added afterwards, or lookups will miss it.
     */
    public void setFiLancamentoPK(FiLancamentoPK fiLancamentoPK) {
        this.fiLancamentoPK = fiLancamentoPK;
    }

    /**
     * Returns the stored Date object itself, not a copy, as do all Date getters here, and the Date
     * setters keep the caller's object; mutating it changes the entity's field directly.
     */
    public Date getDataLan() {
        return dataLan;
    }

    public void setDataLan(Date dataLan) {
        this.dataLan = dataLan;
    }

    public Integer getCodModLan() {
        return codModLan;
    }

    public void setCodModLan(Integer codModLan) {
        this.codModLan = codModLan;
    }

    public String getObsLan() {
        return obsLan;
    }

    public void setObsLan(String obsLan) {
        this.obsLan = obsLan;
    }

    public String getRequeLan() {
        return requeLan;
    }

    public void setRequeLan(String requeLan) {
        this.requeLan = requeLan;
    }

    public String getFoneLan() {
        return foneLan;
    }

    public void setFoneLan(String foneLan) {
        this.foneLan = foneLan;
    }

    public String getRgLan() {
        return rgLan;
    }

    public void setRgLan(String rgLan) {
        this.rgLan = rgLan;
    }

    public String getCnpjLan() {
        return cnpjLan;
    }

    public void setCnpjLan(String cnpjLan) {
        this.cnpjLan = cnpjLan;
    }

    public Integer getNparceLan() {
        return nparceLan;
    }

    public void setNparceLan(Integer nparceLan) {
        this.nparceLan = nparceLan;
    }

    public String getTpcalcLan() {
        return tpcalcLan;
    }

    public void setTpcalcLan(String tpcalcLan) {
        this.tpcalcLan = tpcalcLan;
    }

    public Double getAcrescLan() {
        return acrescLan;
    }

    public void setAcrescLan(Double acrescLan) {
        this.acrescLan = acrescLan;
    }

    public Double getEntradaLan() {
        return entradaLan;
    }

    public void setEntradaLan(Double entradaLan) {
        this.entradaLan = entradaLan;
    }

    public Double getCustasLan() {
        return custasLan;
    }

    public void setCustasLan(Double custasLan) {
        this.custasLan = custasLan;
    }

    public Double getDescontoLan() {
        return descontoLan;
    }

    public void setDescontoLan(Double descontoLan) {
        this.descontoLan = descontoLan;
    }

    public Double getAcrescimoLan() {
        return acrescimoLan;
    }

    public void setAcrescimoLan(Double acrescimoLan) {
        this.acrescimoLan = acrescimoLan;
    }

    public String getBairroLan() {
        return bairroLan;
    }

    public void setBairroLan(String bairroLan) {
        this.bairroLan = bairroLan;
    }

    public String getLograLan() {
        return lograLan;
    }

    public void setLograLan(String lograLan) {
        this.lograLan = lograLan;
    }

    public String getNumeroeLan() {
        return numeroeLan;
    }

    public void setNumeroeLan(String numeroeLan) {
        this.numeroeLan = numeroeLan;
    }

    public String getCepeLan() {
        return cepeLan;
    }

    public void setCepeLan(String cepeLan) {
        this.cepeLan = cepeLan;
    }

    public String getCompleeLan() {
        return compleeLan;
    }

    public void setCompleeLan(String compleeLan) {
        this.compleeLan = compleeLan;
    }

    public Date getVenciLan() {
        return venciLan;
    }

    public void setVenciLan(Date venciLan) {
        this.venciLan = venciLan;
    }

    public String getCodCadLan() {
        return codCadLan;
    }

    public void setCodCadLan(String codCadLan) {
        this.codCadLan = codCadLan;
    }

    public Integer getCodDivLan() {
        return codDivLan;
    }

    public void setCodDivLan(Integer codDivLan) {
        this.codDivLan = codDivLan;
    }

    public String getEstornadoLan() {
        return estornadoLan;
    }

    public void setEstornadoLan(String estornadoLan) {
        this.estornadoLan = estornadoLan;
    }

    public Date getDataestornoLan() {
        return dataestornoLan;
    }

    public void setDataestornoLan(Date dataestornoLan) {
        this.dataestornoLan = dataestornoLan;
    }

    public String getProcessoLan() {
        return processoLan;
    }

    public void setProcessoLan(String processoLan) {
        this.processoLan = processoLan;
    }

    public Date getDataprocessoLan() {
        return dataprocessoLan;
    }

    public void setDataprocessoLan(Date dataprocessoLan) {
        this.dataprocessoLan = dataprocessoLan;
    }

    public Double getNnumeroLan() {
        return nnumeroLan;
    }

    public void setNnumeroLan(Double nnumeroLan) {
        this.nnumeroLan = nnumeroLan;
    }

    public Date getUltimovenciLan() {
        return ultimovenciLan;
    }

    public void setUltimovenciLan(Date ultimovenciLan) {
        this.ultimovenciLan = ultimovenciLan;
    }

    public Double getUltparcelaLan() {
        return ultparcelaLan;
    }

    public void setUltparcelaLan(Double ultparcelaLan) {
        this.ultparcelaLan = ultparcelaLan;
    }

    public Integer getParcelaParLan() {
        return parcelaParLan;
    }

    public void setParcelaParLan(Integer parcelaParLan) {
        this.parcelaParLan = parcelaParLan;
    }

    public Integer getTpParLan() {
        return tpParLan;
    }

    public void setTpParLan(Integer tpParLan) {
        this.tpParLan = tpParLan;
    }

    public Integer getCodNotLan() {
        return codNotLan;
    }

    public void setCodNotLan(Integer codNotLan) {
        this.codNotLan = codNotLan;
    }

    public Integer getAnoNotLan() {
        return anoNotLan;
    }

    public void setAnoNotLan(Integer anoNotLan) {
        this.anoNotLan = anoNotLan;
    }

    public String getLoginIncLan() {
        return loginIncLan;
    }

    public void setLoginIncLan(String loginIncLan) {
        this.loginIncLan = loginIncLan;
    }

    public Date getDtaIncLan() {
        return dtaIncLan;
    }

    public void setDtaIncLan(Date dtaIncLan) {
        this.dtaIncLan = dtaIncLan;
    }

    public String getLoginAltLan() {
        return loginAltLan;
    }

    public void setLoginAltLan(String loginAltLan) {
        this.loginAltLan = loginAltLan;
    }

    public Date getDtaAltLan() {
        return dtaAltLan;
    }

    public void setDtaAltLan(Date dtaAltLan) {
        this.dtaAltLan = dtaAltLan;
    }

    public String getTipodocumentoLan() {
        return tipodocumentoLan;
    }

    public void setTipodocumentoLan(String tipodocumentoLan) {
        this.tipodocumentoLan = tipodocumentoLan;
    }

    public String getNroProForumLan() {
        return nroProForumLan;
    }

    public void setNroProForumLan(String nroProForumLan) {
        this.nroProForumLan = nroProForumLan;
    }

    public Integer getAnoProForumLan() {
        return anoProForumLan;
    }

    public void setAnoProForumLan(Integer anoProForumLan) {
        this.anoProForumLan = anoProForumLan;
    }

    public String getProtocoloLan() {
        return protocoloLan;
    }

    public void setProtocoloLan(String protocoloLan) {
        this.protocoloLan = protocoloLan;
    }

    public String getEnvioutjrjLan() {
        return envioutjrjLan;
    }

    public void setEnvioutjrjLan(String envioutjrjLan) {
        this.envioutjrjLan = envioutjrjLan;
    }

    public Integer getCodAgfLan() {
        return codAgfLan;
    }

    public void setCodAgfLan(Integer codAgfLan) {
        this.codAgfLan = codAgfLan;
    }

    public Integer getCodAgfreferLan() {
        return codAgfreferLan;
    }

    public void setCodAgfreferLan(Integer codAgfreferLan) {
        this.codAgfreferLan = codAgfreferLan;
    }

    public Integer getCodAgfexercicioLan() {
        return codAgfexercicioLan;
    }

    public void setCodAgfexercicioLan(Integer codAgfexercicioLan) {
        this.codAgfexercicioLan = codAgfexercicioLan;
    }

    public String getMotivoestornoLan() {
        return motivoestornoLan;
    }

    public void setMotivoestornoLan(String motivoestornoLan) {
        this.motivoestornoLan = motivoestornoLan;
    }

    public String getMotivorefazerLan() {
        return motivorefazerLan;
    }

    public void setMotivorefazerLan(String motivorefazerLan) {
        this.motivorefazerLan = motivorefazerLan;
    }

    public String getJuntaconciliaLan() {
        return juntaconciliaLan;
    }

    public void setJuntaconciliaLan(String juntaconciliaLan) {
        this.juntaconciliaLan = juntaconciliaLan;
    }

    public Date getDatamovimLan() {
        return datamovimLan;
    }

    public void setDatamovimLan(Date datamovimLan) {
        this.datamovimLan = datamovimLan;
    }

    public Date getDatapagtoLan() {
        return datapagtoLan;
    }

    public void setDatapagtoLan(Date datapagtoLan) {
        this.datapagtoLan = datapagtoLan;
    }

    public String getGuiapagaLan() {
        return guiapagaLan;
    }

    public void setGuiapagaLan(String guiapagaLan) {
        this.guiapagaLan = guiapagaLan;
    }

    public Integer getTipodocguiaLan() {
        return tipodocguiaLan;
    }

    public void setTipodocguiaLan(Integer tipodocguiaLan) {
        this.tipodocguiaLan = tipodocguiaLan;
    }

    public Integer getCodTipeLan() {
        return codTipeLan;
    }

    public void setCodTipeLan(Integer codTipeLan) {
        this.codTipeLan = codTipeLan;
    }

    public String getTipologeLan() {
        return tipologeLan;
    }

    public void setTipologeLan(String tipologeLan) {
        this.tipologeLan = tipologeLan;
    }

    public Integer getCodTiteLan() {
        return codTiteLan;
    }

    public void setCodTiteLan(Integer codTiteLan) {
        this.codTiteLan = codTiteLan;
    }

    public String getTitulologeLan() {
        return titulologeLan;
    }

    public void setTitulologeLan(String titulologeLan) {
        this.titulologeLan = titulologeLan;
    }

    public String getParcialLan() {
        return parcialLan;
    }

    public void setParcialLan(String parcialLan) {
        this.parcialLan = parcialLan;
    }

    public Double getValorparcialLan() {
        return valorparcialLan;
    }

    public void setValorparcialLan(Double valorparcialLan) {
        this.valorparcialLan = valorparcialLan;
    }

    public String getEfetivouLan() {
        return efetivouLan;
    }

    public void setEfetivouLan(String efetivouLan) {
        this.efetivouLan = efetivouLan;
    }

    public String getBloqueiaestornoLan() {
        return bloqueiaestornoLan;
    }

    public void setBloqueiaestornoLan(String bloqueiaestornoLan) {
        this.bloqueiaestornoLan = bloqueiaestornoLan;
    }

    /**
     * Returns the list field itself, so adding or removing through it changes the mapped
     * collection; on an instance created with new it stays null until setFiItensList is called.
     */
    public List<FiItens> getFiItensList() {
        return fiItensList;
    }

    /**
     * Replacing the list does not set fiLancamento on the new items, and items dropped from it are
     * not deleted because orphanRemoval is not set on the mapping.
     */
    public void setFiItensList(List<FiItens> fiItensList) {
        this.fiItensList = fiItensList;
    }

    @Override
    public int hashCode() {
        // The hash is the key's hash, or 0 when there is no key; for example, key (1, 2, 3) sums
        // to 6 in FiLancamentoPK.hashCode, so the entity hash is 6 as well.
        int hash = 0;
        hash += (fiLancamentoPK != null ? fiLancamentoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiLancamento)) {
            return false;
        }
        FiLancamento other = (FiLancamento) object;
        // Trace: when both keys are null, both tests are skipped and the method returns true; when
        // this key is null and the other is set, it returns false; when this key is set,
        // FiLancamentoPK.equals decides, and that returns false for a null other key because
        // instanceof fails.
        if ((this.fiLancamentoPK == null && other.fiLancamentoPK != null) || (this.fiLancamentoPK != null && !this.fiLancamentoPK.equals(other.fiLancamentoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, through FiLancamentoPK.toString or as "null" when absent, so it
        // reads no other field and never touches fiItensList.
        return "br.com.zalleto.issweb.persistence.FiLancamento[ fiLancamentoPK=" + fiLancamentoPK + " ]";
    }
    
}
