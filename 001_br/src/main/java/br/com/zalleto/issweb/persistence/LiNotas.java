/*
 * Maps one row of the LI_NOTAS table to a JPA entity keyed by the embedded composite LiNotasPK,
 * with its columns grouped by the suffixes _NTS, _NAU, _NCA and _LNI. Apart from the lifecycle
 * callbacks and the identity methods, the class is plain state: each column has a field and a
 * getter/setter pair. Rows link to rows of the same class: liNotas is the required owning side of
 * that link, and liNotasList is its inverse, which cascades every operation. Before an insert the
 * provider calls atualizarDataInclusao, and before an update atualizarDataAlteracao; each stamps
 * only the _NTS audit columns. Equality, hashing and toString depend only on the key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_NOTAS")
public class LiNotas implements Serializable {

    /**
     * Java serialization compares this value on deserialization, so keeping it fixed lets
     * serialized instances stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Composite primary key. hashCode, equals and toString read only this field, so it should be
     * set before an instance is placed in a hash-based collection or compared with another.
     */
    @EmbeddedId
    protected LiNotasPK liNotasPK;
    /**
     * Nullable wrapper types such as Integer let an empty column load as null rather than 0,
     * unlike the primitive int fields linrnotaNau and codLni further down.
     */
    @Column(name = "LINRNOTA_NTS")
    private Integer linrnotaNts;
    /**
     * A DATE column keeps only the calendar day. Any time of day carried by a Date set here is not
     * stored, so a reloaded value can differ from the one that was set.
     */
    @Column(name = "DTNOTA_NTS")
    @Temporal(TemporalType.DATE)
    private Date dtnotaNts;
    /**
     * Plain stored date; no method in the class derives it or compares it with dtnotaNts.
     */
    @Column(name = "DTLANCA_NTS")
    @Temporal(TemporalType.DATE)
    private Date dtlancaNts;
    @Size(max = 40)
    @Column(name = "SERIE_NTS", length = 40)
    private String serieNts;
    @Size(max = 40)
    @Column(name = "CONDPAGTO_NTS", length = 40)
    private String condpagtoNts;
    @Size(max = 40)
    @Column(name = "NATOPER_NTS", length = 40)
    private String natoperNts;
    @Size(max = 25)
    @Column(name = "INSCRIE_NTS", length = 25)
    private String inscrieNts;
    @Size(max = 60)
    @Column(name = "NOMEFANTASIA_NTS", length = 60)
    private String nomefantasiaNts;
    @Size(max = 25)
    @Column(name = "INSCRIM_NTS", length = 25)
    private String inscrimNts;
    /**
     * Validation allows at most 7 characters here; a longer string raises a constraint violation
     * when validation runs.
     */
    @Size(max = 7)
    @Column(name = "REFER_NTS", length = 7)
    private String referNts;
    @Column(name = "DTRECO_NTS")
    @Temporal(TemporalType.DATE)
    private Date dtrecoNts;
    @Size(max = 2)
    @Column(name = "PARCELA_NTS", length = 2)
    private String parcelaNts;
    @Size(max = 4)
    @Column(name = "CONTROLE_NTS", length = 4)
    private String controleNts;
    @Column(name = "DATAPAG_NTS")
    @Temporal(TemporalType.DATE)
    private Date datapagNts;
    /**
     * Precision 15 and scale 15 affect only schema generation. The value itself is a binary
     * Double, so an amount such as 0.1 is held approximately.
     */
    @Column(name = "VALORPAG_NTS", precision = 15, scale = 15)
    private Double valorpagNts;
    @Size(max = 40)
    @Column(name = "ARRECADADOR_NTS", length = 40)
    private String arrecadadorNts;
    @Size(max = 40)
    @Column(name = "DOCUM_NTS", length = 40)
    private String documNts;
    @Size(max = 60)
    @Column(name = "FUNCIONARIO_NTS", length = 60)
    private String funcionarioNts;
    @Size(max = 120)
    @Column(name = "OBS_NTS", length = 120)
    private String obsNts;
    @Size(max = 30)
    @Column(name = "CODDECLARA_NTS", length = 30)
    private String coddeclaraNts;
    /**
     * datavencNts and datavenciNts are separate columns. The class never copies one into the
     * other.
     */
    @Column(name = "DATAVENC_NTS")
    @Temporal(TemporalType.DATE)
    private Date datavencNts;
    @Column(name = "IMPOSTO_NTS", precision = 15, scale = 15)
    private Double impostoNts;
    @Column(name = "COD_DIV_NTS")
    private Integer codDivNts;
    @Column(name = "DATAVENCI_NTS")
    @Temporal(TemporalType.DATE)
    private Date datavenciNts;
    /**
     * Single-character column. The class neither reads it nor checks which characters it holds.
     */
    @Size(max = 1)
    @Column(name = "EXPEDIENTE_NTS", length = 1)
    private String expedienteNts;
    /**
     * atualizarDataInclusao overwrites this with the literal ISSWEB before each insert, whatever a
     * caller set.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_NTS", length = 30)
    private String loginIncNts;
    /**
     * TIMESTAMP keeps both date and time. atualizarDataInclusao sets this to the current moment on
     * insert, and no callback changes it afterwards.
     */
    @Column(name = "DTA_INC_NTS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncNts;
    /**
     * atualizarDataAlteracao replaces this with ISSWEB before every update. On a new row it stays
     * as set, or null, because the insert callback does not touch it.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_NTS", length = 30)
    private String loginAltNts;
    /**
     * Stamped with the current time before each update; on a row that has only been inserted it
     * stays null unless a caller set it.
     */
    @Column(name = "DTA_ALT_NTS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltNts;
    /**
     * Stored as given. The class does not sum line values or subtract discounts into it.
     */
    @Column(name = "TOTAL_NOTA_NTS", precision = 15, scale = 15)
    private Double totalNotaNts;
    @Size(max = 1)
    @Column(name = "IMPRESSA_NTS", length = 1)
    private String impressaNts;
    @Size(max = 1)
    @Column(name = "IMPOSTORETIDO_NTS", length = 1)
    private String impostoretidoNts;
    @Size(max = 1)
    @Column(name = "INDICE_IRRF_NTS", length = 1)
    private String indiceIrrfNts;
    @Size(max = 32)
    @Column(name = "CODSEGURANCA_NTS", length = 32)
    private String codsegurancaNts;
    @Size(max = 1)
    @Column(name = "NFCANCELADA_NTS", length = 1)
    private String nfcanceladaNts;
    @Size(max = 1)
    @Column(name = "INCIDE_PIS_NTS", length = 1)
    private String incidePisNts;
    @Size(max = 1)
    @Column(name = "INCIDE_COFINS_NTS", length = 1)
    private String incideCofinsNts;
    @Size(max = 1)
    @Column(name = "INCIDE_CSLL_NTS", length = 1)
    private String incideCsllNts;
    @Size(max = 1)
    @Column(name = "INCIDE_INSS_NTS", length = 1)
    private String incideInssNts;
    @Size(max = 1)
    @Column(name = "INCIDE_IRRF_NTS", length = 1)
    private String incideIrrfNts;
    /**
     * Short holds values from -32768 to 32767. The class itself never changes this count.
     */
    @Column(name = "QTDIMPRESSOES2VIA_NTS")
    private Short qtdimpressoes2viaNts;
    @Size(max = 1)
    @Column(name = "IRRFALIQ1_NTS", length = 1)
    private String irrfaliq1Nts;
    @Size(max = 1)
    @Column(name = "INSSALIQESPECIAL_NTS", length = 1)
    private String inssaliqespecialNts;
    @Column(name = "VALTOTALDEDUCOESINSS_NTS", precision = 15, scale = 15)
    private Double valtotaldeducoesinssNts;
    @Column(name = "ALIQUOTAINSS_NTS", precision = 15, scale = 15)
    private Double aliquotainssNts;
    @Column(name = "VALORINSS_NTS", precision = 15, scale = 15)
    private Double valorinssNts;
    @Column(name = "VALORIRRF_NTS", precision = 15, scale = 15)
    private Double valorirrfNts;
    @Column(name = "VALOREXPED_NTS", precision = 15, scale = 15)
    private Double valorexpedNts;
    @Column(name = "VALORSEST_NTS", precision = 15, scale = 15)
    private Double valorsestNts;
    @Size(max = 1)
    @Column(name = "INCIDE_SEST_NTS", length = 1)
    private String incideSestNts;
    @Size(max = 40)
    @Column(name = "TIPOISS_NTS", length = 40)
    private String tipoissNts;
    @Size(max = 1)
    @Column(name = "ISSFORA_NTS", length = 1)
    private String issforaNts;
    /**
     * Nullable integers: an unset value is written as SQL NULL, not 0.
     */
    @Column(name = "IMGSEQ_NTS")
    private Integer imgseqNts;
    @Column(name = "NRORPS_NTS")
    private Integer nrorpsNts;
    @Column(name = "LOTE_NTS")
    private Integer loteNts;
    @Size(max = 1)
    @Column(name = "SERVICOMESMACID_NTS", length = 1)
    private String servicomesmacidNts;
    @Column(name = "DESCONTOBASECALC_NTS", precision = 15, scale = 15)
    private Double descontobasecalcNts;
    @Column(name = "DESCONTOTOTNOTA_NTS", precision = 15, scale = 15)
    private Double descontototnotaNts;
    /**
     * Up to 480 characters in one column. The class stores the text as a single string and does
     * not split it.
     */
    @Size(max = 480)
    @Column(name = "DADOSTOMADOR_NTS", length = 480)
    private String dadostomadorNts;
    /**
     * Base and rate values for three taxes are stored side by side. No method multiplies a base by
     * its rate, so any derived amount has to be computed and set by the caller.
     */
    @Column(name = "VALBASEPIS_NTS", precision = 15, scale = 15)
    private Double valbasepisNts;
    @Column(name = "ALIQUOTAPIS_NTS", precision = 15, scale = 15)
    private Double aliquotapisNts;
    @Column(name = "VALBASECOFINS_NTS", precision = 15, scale = 15)
    private Double valbasecofinsNts;
    @Column(name = "ALIQUOTACOFINS_NTS", precision = 15, scale = 15)
    private Double aliquotacofinsNts;
    @Column(name = "VALBASECSLL_NTS", precision = 15, scale = 15)
    private Double valbasecsllNts;
    @Column(name = "ALIQUOTACSLL_NTS", precision = 15, scale = 15)
    private Double aliquotacsllNts;
    @Basic(optional = false)
    @NotNull
    @Column(name = "LINRNOTA_NAU", nullable = false)
    private int linrnotaNau;
    /**
     * Required. Validation rejects null and the empty string, because the minimum size is 1, as
     * well as anything over 30 characters.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "SERIE_NAU", nullable = false, length = 30)
    private String serieNau;
    @Column(name = "DTLANCA_NAU")
    @Temporal(TemporalType.DATE)
    private Date dtlancaNau;
    @Column(name = "DATAVENCI_NAU")
    @Temporal(TemporalType.DATE)
    private Date datavenciNau;
    /**
     * Neither lifecycle callback stamps the _NAU audit columns. They are filled only by code that
     * calls these setters.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_NAU", length = 30)
    private String loginIncNau;
    @Column(name = "DTA_INC_NAU")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncNau;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_NAU", length = 30)
    private String loginAltNau;
    @Column(name = "DTA_ALT_NAU")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltNau;
    /**
     * The _NCA columns, including their audit login and timestamp pairs, are also untouched by the
     * callbacks and are stored exactly as set.
     */
    @Column(name = "DATACANCELA_NCA")
    @Temporal(TemporalType.DATE)
    private Date datacancelaNca;
    @Column(name = "DETALHEMOTIVO_NCA", length = 0)
    private String detalhemotivoNca;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_NCA", length = 30)
    private String loginIncNca;
    @Column(name = "DTA_INC_NCA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncNca;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_NCA", length = 30)
    private String loginAltNca;
    @Column(name = "DTA_ALT_NCA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltNca;
    @Column(name = "VALORCREDITO_NCA", precision = 15, scale = 15)
    private Double valorcreditoNca;
    /**
     * Second required primitive. As with linrnotaNau, an unset value persists as 0, not as a
     * validation error.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_LNI", nullable = false)
    private int codLni;
    @Size(max = 5)
    @Column(name = "ITEM_LNI", length = 5)
    private String itemLni;
    /**
     * Validation caps this at 512 characters.
     */
    @Size(max = 512)
    @Column(name = "DESCRI_LNI", length = 512)
    private String descriLni;
    @Column(name = "VALOR_LNI", precision = 15, scale = 15)
    private Double valorLni;
    @Column(name = "ALIQUOTA_LNI", precision = 15, scale = 15)
    private Double aliquotaLni;
    @Size(max = 30)
    @Column(name = "MEDIDA_LNI", length = 30)
    private String medidaLni;
    /**
     * valorLni is never computed from vlrUnitarioLni times quantidadeLni. All three are stored
     * independently, so keeping them consistent is up to callers.
     */
    @Column(name = "VLR_UNITARIO_LNI", precision = 15, scale = 15)
    private Double vlrUnitarioLni;
    @Column(name = "QUANTIDADE_LNI", precision = 15, scale = 15)
    private Double quantidadeLni;
    /**
     * Inverse side of the self-join. Because mappedBy names the liNotas field, the provider writes
     * the join columns from that field and ignores changes made only to this list. CascadeType.ALL
     * passes persist, merge, remove, refresh and detach to every row in the list, so removing a
     * row also removes the rows listed here.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "liNotas")
    private List<LiNotas> liNotasList;
    /**
     * Owning side of the link. COD_EMP_LNI and LANCA_LNI hold the referenced row's COD_EMP_NTS and
     * LANCA_NTS key values. optional=false marks the link as required, so a row needs a target
     * before it is saved.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_LNI", referencedColumnName = "COD_EMP_NTS", nullable = false),
        @JoinColumn(name = "LANCA_LNI", referencedColumnName = "LANCA_NTS")})
    @ManyToOne(optional = false)
    private LiNotas liNotas;

    /**
     * No-argument constructor that JPA needs in order to instantiate loaded rows. It leaves every
     * field null or 0.
     */
    public LiNotas() {
    }

    /**
     * Sets only the key. The required non-key values stay at 0 and null until they are set.
     */
    public LiNotas(LiNotasPK liNotasPK) {
        this.liNotasPK = liNotasPK;
    }

    public LiNotas(LiNotasPK liNotasPK, int linrnotaNau, String serieNau, int codLni) {
        this.liNotasPK = liNotasPK;
        this.linrnotaNau = linrnotaNau;
        this.serieNau = serieNau;
        this.codLni = codLni;
    }

    /**
     * Builds the key from its two parts. For example, new LiNotas(1, 42) passes 1 and 42 to
     * LiNotasPK's two-int constructor, in that order.
     */
    public LiNotas(int codEmpNts, int lancaNts) {
        this.liNotasPK = new LiNotasPK(codEmpNts, lancaNts);
    }

    public LiNotasPK getLiNotasPK() {
        return liNotasPK;
    }

    /**
     * Replacing the key changes hashCode. An instance already stored in a HashSet, or used as a
     * HashMap key, should be removed first and added back afterwards, or lookups will miss it.
     */
    public void setLiNotasPK(LiNotasPK liNotasPK) {
        this.liNotasPK = liNotasPK;
    }

    public Integer getLinrnotaNts() {
        return linrnotaNts;
    }

    public void setLinrnotaNts(Integer linrnotaNts) {
        this.linrnotaNts = linrnotaNts;
    }

    public Date getDtnotaNts() {
        return dtnotaNts;
    }

    public void setDtnotaNts(Date dtnotaNts) {
        this.dtnotaNts = dtnotaNts;
    }

    public Date getDtlancaNts() {
        return dtlancaNts;
    }

    public void setDtlancaNts(Date dtlancaNts) {
        this.dtlancaNts = dtlancaNts;
    }

    public String getSerieNts() {
        return serieNts;
    }

    public void setSerieNts(String serieNts) {
        this.serieNts = serieNts;
    }

    public String getCondpagtoNts() {
        return condpagtoNts;
    }

    public void setCondpagtoNts(String condpagtoNts) {
        this.condpagtoNts = condpagtoNts;
    }

    public String getNatoperNts() {
        return natoperNts;
    }

    public void setNatoperNts(String natoperNts) {
        this.natoperNts = natoperNts;
    }

    public String getInscrieNts() {
        return inscrieNts;
    }

    public void setInscrieNts(String inscrieNts) {
        this.inscrieNts = inscrieNts;
    }

    public String getNomefantasiaNts() {
        return nomefantasiaNts;
    }

    public void setNomefantasiaNts(String nomefantasiaNts) {
        this.nomefantasiaNts = nomefantasiaNts;
    }

    public String getInscrimNts() {
        return inscrimNts;
    }

    public void setInscrimNts(String inscrimNts) {
        this.inscrimNts = inscrimNts;
    }

    public String getReferNts() {
        return referNts;
    }

    public void setReferNts(String referNts) {
        this.referNts = referNts;
    }

    public Date getDtrecoNts() {
        return dtrecoNts;
    }

    public void setDtrecoNts(Date dtrecoNts) {
        this.dtrecoNts = dtrecoNts;
    }

    public String getParcelaNts() {
        return parcelaNts;
    }

    public void setParcelaNts(String parcelaNts) {
        this.parcelaNts = parcelaNts;
    }

    public String getControleNts() {
        return controleNts;
    }

    public void setControleNts(String controleNts) {
        this.controleNts = controleNts;
    }

    public Date getDatapagNts() {
        return datapagNts;
    }

    public void setDatapagNts(Date datapagNts) {
        this.datapagNts = datapagNts;
    }

    public Double getValorpagNts() {
        return valorpagNts;
    }

    public void setValorpagNts(Double valorpagNts) {
        this.valorpagNts = valorpagNts;
    }

    public String getArrecadadorNts() {
        return arrecadadorNts;
    }

    public void setArrecadadorNts(String arrecadadorNts) {
        this.arrecadadorNts = arrecadadorNts;
    }

    public String getDocumNts() {
        return documNts;
    }

    public void setDocumNts(String documNts) {
        this.documNts = documNts;
    }

    public String getFuncionarioNts() {
        return funcionarioNts;
    }

    public void setFuncionarioNts(String funcionarioNts) {
        this.funcionarioNts = funcionarioNts;
    }

    public String getObsNts() {
        return obsNts;
    }

    public void setObsNts(String obsNts) {
        this.obsNts = obsNts;
    }

    public String getCoddeclaraNts() {
        return coddeclaraNts;
    }

    public void setCoddeclaraNts(String coddeclaraNts) {
        this.coddeclaraNts = coddeclaraNts;
    }

    public Date getDatavencNts() {
        return datavencNts;
    }

    public void setDatavencNts(Date datavencNts) {
        this.datavencNts = datavencNts;
    }

    public Double getImpostoNts() {
        return impostoNts;
    }

    public void setImpostoNts(Double impostoNts) {
        this.impostoNts = impostoNts;
    }

    public Integer getCodDivNts() {
        return codDivNts;
    }

    public void setCodDivNts(Integer codDivNts) {
        this.codDivNts = codDivNts;
    }

    public Date getDatavenciNts() {
        return datavenciNts;
    }

    public void setDatavenciNts(Date datavenciNts) {
        this.datavenciNts = datavenciNts;
    }

    public String getExpedienteNts() {
        return expedienteNts;
    }

    public void setExpedienteNts(String expedienteNts) {
        this.expedienteNts = expedienteNts;
    }

    public String getLoginIncNts() {
        return loginIncNts;
    }

    public void setLoginIncNts(String loginIncNts) {
        this.loginIncNts = loginIncNts;
    }

    public Date getDtaIncNts() {
        return dtaIncNts;
    }

    /**
     * Any value set here is replaced by the current time in atualizarDataInclusao before insert.
     */
    public void setDtaIncNts(Date dtaIncNts) {
        this.dtaIncNts = dtaIncNts;
    }

    public String getLoginAltNts() {
        return loginAltNts;
    }

    public void setLoginAltNts(String loginAltNts) {
        this.loginAltNts = loginAltNts;
    }

    public Date getDtaAltNts() {
        return dtaAltNts;
    }

    /**
     * Any value set here is replaced by the current time in atualizarDataAlteracao before each
     * update.
     */
    public void setDtaAltNts(Date dtaAltNts) {
        this.dtaAltNts = dtaAltNts;
    }

    public Double getTotalNotaNts() {
        return totalNotaNts;
    }

    public void setTotalNotaNts(Double totalNotaNts) {
        this.totalNotaNts = totalNotaNts;
    }

    public String getImpressaNts() {
        return impressaNts;
    }

    public void setImpressaNts(String impressaNts) {
        this.impressaNts = impressaNts;
    }

    public String getImpostoretidoNts() {
        return impostoretidoNts;
    }

    public void setImpostoretidoNts(String impostoretidoNts) {
        this.impostoretidoNts = impostoretidoNts;
    }

    public String getIndiceIrrfNts() {
        return indiceIrrfNts;
    }

    public void setIndiceIrrfNts(String indiceIrrfNts) {
        this.indiceIrrfNts = indiceIrrfNts;
    }

    public String getCodsegurancaNts() {
        return codsegurancaNts;
    }

    public void setCodsegurancaNts(String codsegurancaNts) {
        this.codsegurancaNts = codsegurancaNts;
    }

    public String getNfcanceladaNts() {
        return nfcanceladaNts;
    }

    public void setNfcanceladaNts(String nfcanceladaNts) {
        this.nfcanceladaNts = nfcanceladaNts;
    }

    public String getIncidePisNts() {
        return incidePisNts;
    }

    public void setIncidePisNts(String incidePisNts) {
        this.incidePisNts = incidePisNts;
    }

    public String getIncideCofinsNts() {
        return incideCofinsNts;
    }

    public void setIncideCofinsNts(String incideCofinsNts) {
        this.incideCofinsNts = incideCofinsNts;
    }

    public String getIncideCsllNts() {
        return incideCsllNts;
    }

    public void setIncideCsllNts(String incideCsllNts) {
        this.incideCsllNts = incideCsllNts;
    }

    public String getIncideInssNts() {
        return incideInssNts;
    }

    public void setIncideInssNts(String incideInssNts) {
        this.incideInssNts = incideInssNts;
    }

    public String getIncideIrrfNts() {
        return incideIrrfNts;
    }

    public void setIncideIrrfNts(String incideIrrfNts) {
        this.incideIrrfNts = incideIrrfNts;
    }

    public Short getQtdimpressoes2viaNts() {
        return qtdimpressoes2viaNts;
    }

    public void setQtdimpressoes2viaNts(Short qtdimpressoes2viaNts) {
        this.qtdimpressoes2viaNts = qtdimpressoes2viaNts;
    }

    public String getIrrfaliq1Nts() {
        return irrfaliq1Nts;
    }

    public void setIrrfaliq1Nts(String irrfaliq1Nts) {
        this.irrfaliq1Nts = irrfaliq1Nts;
    }

    public String getInssaliqespecialNts() {
        return inssaliqespecialNts;
    }

    public void setInssaliqespecialNts(String inssaliqespecialNts) {
        this.inssaliqespecialNts = inssaliqespecialNts;
    }

    public Double getValtotaldeducoesinssNts() {
        return valtotaldeducoesinssNts;
    }

    public void setValtotaldeducoesinssNts(Double valtotaldeducoesinssNts) {
        this.valtotaldeducoesinssNts = valtotaldeducoesinssNts;
    }

    public Double getAliquotainssNts() {
        return aliquotainssNts;
    }

    public void setAliquotainssNts(Double aliquotainssNts) {
        this.aliquotainssNts = aliquotainssNts;
    }

    public Double getValorinssNts() {
        return valorinssNts;
    }

    public void setValorinssNts(Double valorinssNts) {
        this.valorinssNts = valorinssNts;
    }

    public Double getValorirrfNts() {
        return valorirrfNts;
    }

    public void setValorirrfNts(Double valorirrfNts) {
        this.valorirrfNts = valorirrfNts;
    }

    public Double getValorexpedNts() {
        return valorexpedNts;
    }

    public void setValorexpedNts(Double valorexpedNts) {
        this.valorexpedNts = valorexpedNts;
    }

    public Double getValorsestNts() {
        return valorsestNts;
    }

    public void setValorsestNts(Double valorsestNts) {
        this.valorsestNts = valorsestNts;
    }

    public String getIncideSestNts() {
        return incideSestNts;
    }

    public void setIncideSestNts(String incideSestNts) {
        this.incideSestNts = incideSestNts;
    }

    public String getTipoissNts() {
        return tipoissNts;
    }

    public void setTipoissNts(String tipoissNts) {
        this.tipoissNts = tipoissNts;
    }

    public String getIssforaNts() {
        return issforaNts;
    }

    public void setIssforaNts(String issforaNts) {
        this.issforaNts = issforaNts;
    }

    public Integer getImgseqNts() {
        return imgseqNts;
    }

    public void setImgseqNts(Integer imgseqNts) {
        this.imgseqNts = imgseqNts;
    }

    public Integer getNrorpsNts() {
        return nrorpsNts;
    }

    public void setNrorpsNts(Integer nrorpsNts) {
        this.nrorpsNts = nrorpsNts;
    }

    public Integer getLoteNts() {
        return loteNts;
    }

    public void setLoteNts(Integer loteNts) {
        this.loteNts = loteNts;
    }

    public String getServicomesmacidNts() {
        return servicomesmacidNts;
    }

    public void setServicomesmacidNts(String servicomesmacidNts) {
        this.servicomesmacidNts = servicomesmacidNts;
    }

    public Double getDescontobasecalcNts() {
        return descontobasecalcNts;
    }

    public void setDescontobasecalcNts(Double descontobasecalcNts) {
        this.descontobasecalcNts = descontobasecalcNts;
    }

    public Double getDescontototnotaNts() {
        return descontototnotaNts;
    }

    public void setDescontototnotaNts(Double descontototnotaNts) {
        this.descontototnotaNts = descontototnotaNts;
    }

    public String getDadostomadorNts() {
        return dadostomadorNts;
    }

    public void setDadostomadorNts(String dadostomadorNts) {
        this.dadostomadorNts = dadostomadorNts;
    }

    public Double getValbasepisNts() {
        return valbasepisNts;
    }

    public void setValbasepisNts(Double valbasepisNts) {
        this.valbasepisNts = valbasepisNts;
    }

    public Double getAliquotapisNts() {
        return aliquotapisNts;
    }

    public void setAliquotapisNts(Double aliquotapisNts) {
        this.aliquotapisNts = aliquotapisNts;
    }

    public Double getValbasecofinsNts() {
        return valbasecofinsNts;
    }

    public void setValbasecofinsNts(Double valbasecofinsNts) {
        this.valbasecofinsNts = valbasecofinsNts;
    }

    public Double getAliquotacofinsNts() {
        return aliquotacofinsNts;
    }

    public void setAliquotacofinsNts(Double aliquotacofinsNts) {
        this.aliquotacofinsNts = aliquotacofinsNts;
    }

    public Double getValbasecsllNts() {
        return valbasecsllNts;
    }

    public void setValbasecsllNts(Double valbasecsllNts) {
        this.valbasecsllNts = valbasecsllNts;
    }

    public Double getAliquotacsllNts() {
        return aliquotacsllNts;
    }

    public void setAliquotacsllNts(Double aliquotacsllNts) {
        this.aliquotacsllNts = aliquotacsllNts;
    }

    public int getLinrnotaNau() {
        return linrnotaNau;
    }

    public void setLinrnotaNau(int linrnotaNau) {
        this.linrnotaNau = linrnotaNau;
    }

    public String getSerieNau() {
        return serieNau;
    }

    public void setSerieNau(String serieNau) {
        this.serieNau = serieNau;
    }

    public Date getDtlancaNau() {
        return dtlancaNau;
    }

    public void setDtlancaNau(Date dtlancaNau) {
        this.dtlancaNau = dtlancaNau;
    }

    public Date getDatavenciNau() {
        return datavenciNau;
    }

    public void setDatavenciNau(Date datavenciNau) {
        this.datavenciNau = datavenciNau;
    }

    public String getLoginIncNau() {
        return loginIncNau;
    }

    public void setLoginIncNau(String loginIncNau) {
        this.loginIncNau = loginIncNau;
    }

    public Date getDtaIncNau() {
        return dtaIncNau;
    }

    public void setDtaIncNau(Date dtaIncNau) {
        this.dtaIncNau = dtaIncNau;
    }

    public String getLoginAltNau() {
        return loginAltNau;
    }

    public void setLoginAltNau(String loginAltNau) {
        this.loginAltNau = loginAltNau;
    }

    public Date getDtaAltNau() {
        return dtaAltNau;
    }

    public void setDtaAltNau(Date dtaAltNau) {
        this.dtaAltNau = dtaAltNau;
    }

    public Date getDatacancelaNca() {
        return datacancelaNca;
    }

    public void setDatacancelaNca(Date datacancelaNca) {
        this.datacancelaNca = datacancelaNca;
    }

    public String getDetalhemotivoNca() {
        return detalhemotivoNca;
    }

    public void setDetalhemotivoNca(String detalhemotivoNca) {
        this.detalhemotivoNca = detalhemotivoNca;
    }

    public String getLoginIncNca() {
        return loginIncNca;
    }

    public void setLoginIncNca(String loginIncNca) {
        this.loginIncNca = loginIncNca;
    }

    public Date getDtaIncNca() {
        return dtaIncNca;
    }

    public void setDtaIncNca(Date dtaIncNca) {
        this.dtaIncNca = dtaIncNca;
    }

    public String getLoginAltNca() {
        return loginAltNca;
    }

    public void setLoginAltNca(String loginAltNca) {
        this.loginAltNca = loginAltNca;
    }

    public Date getDtaAltNca() {
        return dtaAltNca;
    }

    public void setDtaAltNca(Date dtaAltNca) {
        this.dtaAltNca = dtaAltNca;
    }

    public Double getValorcreditoNca() {
        return valorcreditoNca;
    }

    public void setValorcreditoNca(Double valorcreditoNca) {
        this.valorcreditoNca = valorcreditoNca;
    }

    public int getCodLni() {
        return codLni;
    }

    public void setCodLni(int codLni) {
        this.codLni = codLni;
    }

    public String getItemLni() {
        return itemLni;
    }

    public void setItemLni(String itemLni) {
        this.itemLni = itemLni;
    }

    public String getDescriLni() {
        return descriLni;
    }

    public void setDescriLni(String descriLni) {
        this.descriLni = descriLni;
    }

    public Double getValorLni() {
        return valorLni;
    }

    public void setValorLni(Double valorLni) {
        this.valorLni = valorLni;
    }

    public Double getAliquotaLni() {
        return aliquotaLni;
    }

    public void setAliquotaLni(Double aliquotaLni) {
        this.aliquotaLni = aliquotaLni;
    }

    public String getMedidaLni() {
        return medidaLni;
    }

    public void setMedidaLni(String medidaLni) {
        this.medidaLni = medidaLni;
    }

    public Double getVlrUnitarioLni() {
        return vlrUnitarioLni;
    }

    public void setVlrUnitarioLni(Double vlrUnitarioLni) {
        this.vlrUnitarioLni = vlrUnitarioLni;
    }

    public Double getQuantidadeLni() {
        return quantidadeLni;
    }

    public void setQuantidadeLni(Double quantidadeLni) {
        this.quantidadeLni = quantidadeLni;
    }

    /**
     * Returns the field as held. No initializer creates the list, so on a newly constructed
     * instance this is null.
     */
    public List<LiNotas> getLiNotasList() {
        return liNotasList;
    }

    /**
     * Only the liNotas field of each child decides the stored link. Children placed in this list
     * also need setLiNotas pointing back at this row.
     */
    public void setLiNotasList(List<LiNotas> liNotasList) {
        this.liNotasList = liNotasList;
    }

    public LiNotas getLiNotas() {
        return liNotas;
    }

    /**
     * Setting this is what changes COD_EMP_LNI and LANCA_LNI on flush. It does not add this row to
     * the target's liNotasList, so in-memory lists stay stale until updated or reloaded.
     */
    public void setLiNotas(LiNotas liNotas) {
        this.liNotas = liNotas;
    }

    /**
     * Hashes the key alone, which matches equals. Two instances with the same key land in the same
     * bucket even when other columns differ.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        // A null key contributes 0, so every instance without a key hashes to 0.
        hash += (liNotasPK != null ? liNotasPK.hashCode() : 0);
        return hash;
    }

    /**
     * Compares only liNotasPK. A null or non-LiNotas argument fails the instanceof test and
     * returns false. Two instances with equal keys are equal whatever their other columns hold,
     * and two instances whose keys are both null also compare equal.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiNotas)) {
            return false;
        }
        LiNotas other = (LiNotas) object;
        // Case by case: this key null and the other key set returns false; this key set delegates
        // to LiNotasPK.equals, which receives null when the other key is unset.
        if ((this.liNotasPK == null && other.liNotasPK != null) || (this.liNotasPK != null && !this.liNotasPK.equals(other.liNotasPK))) {
            return false;
        }
        // Reached when both keys are null or LiNotasPK.equals reported them equal.
        return true;
    }

    /**
     * Shows only the qualified class name and the key. A null key appears as the text null, and no
     * other column is included.
     */
    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiNotas[ liNotasPK=" + liNotasPK + " ]";
    }
    
    /**
     * Runs before the provider inserts a new row, both for a direct persist and for a row reached
     * through cascade.
     */
    @PrePersist
    public void atualizarDataInclusao(){
        // Uses the application's clock at persist time, not the database's, so the stored moment
        // follows the JVM's clock and time zone.
        this.setDtaIncNts(new Date());
        // Fixed login, so every insert records ISSWEB as the including user whatever the caller
        // set.
        this.setLoginIncNts("ISSWEB");
    }
    
    /**
     * Runs before an update of a managed row is written. The values set here are part of that same
     * update.
     */
    @PreUpdate
    public void atualizarDataAlteracao(){
        // Leaves the inclusion columns alone, so the insert stamp survives later updates.
        this.setDtaAltNts(new Date());
        this.setLoginAltNts("ISSWEB");
    }
    
}
