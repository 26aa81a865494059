/*
 * Maps one row of the FI_DIVIDA table to a JPA entity keyed by an embedded FiDividaPK, with plain
 * columns held as fields behind getters and setters. It also has four optional many-to-one links
 * (FiModulo, GrBanco, FiRecprincipal, GrContribuintes) that are loaded through shared join columns
 * but never written through them. Bean Validation annotations cap string lengths and mark three
 * columns as required, and one setter truncates its input to fit its column. Two lifecycle
 * callbacks stamp the insert and update audit columns with the current time and a fixed login, so
 * the persistence provider sets those values, not callers. Equality, hashing, toString and the
 * generic key accessor all read the embedded key.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_DIVIDA", catalog = "", schema = "")
public class FiDivida extends POJOGenerico implements Serializable {

    /**
     * Declared because the class is Serializable; changing it makes previously serialized
     * instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Composite key in its own embeddable class; equals, hashCode, toString and getChavePrimaria
     * all read only this field, so it must be set before an instance is compared or put into a
     * hash-based collection.
     */
    @EmbeddedId
    protected FiDividaPK fiDividaPK;
    /**
     * Required and between 1 and 4 characters, so validation rejects both null and the empty
     * string; only the three-argument constructor fills it.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 4)
    @Column(name = "ANO_DIV")
    private String anoDiv;
    /**
     * Unlike ANO_DIV above, this column may be null or empty; only its length is capped at 4.
     */
    @Size(max = 4)
    @Column(name = "ANOREF_DIV")
    private String anorefDiv;
    /**
     * The DATE temporal type keeps only the calendar day, so any time of day held in the Date is
     * dropped when it is stored.
     */
    @Column(name = "DATACADAST_DIV")
    @Temporal(TemporalType.DATE)
    private Date datacadastDiv;
    @Size(max = 30)
    @Column(name = "ORIGEM_DIV")
    private String origemDiv;
    /**
     * Required field that is also the writable source of COD_CNT_DIV, which the grContribuintes
     * join below reads but cannot change.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_CNT_DIV")
    private String codCntDiv;
    @Size(max = 25)
    @Column(name = "CODC_CNT_DIV")
    private String codcCntDiv;
    @Size(max = 25)
    @Column(name = "MATRICULA_DIV")
    private String matriculaDiv;
    /**
     * Third required column; together with anoDiv and codCntDiv it must be non-null and non-empty
     * before validation passes.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_CAD_DIV")
    private String codCadDiv;
    /**
     * Numeric columns are boxed Double so a database NULL maps to null instead of 0.0; unboxing a
     * null value here throws NullPointerException.
     */
    @Column(name = "VRPREDIAL_DIV")
    private Double vrpredialDiv;
    @Column(name = "VREXCEDENTE_DIV")
    private Double vrexcedenteDiv;
    @Column(name = "VRTERRIT_DIV")
    private Double vrterritDiv;
    @Column(name = "AREAEDI_DIV")
    private Double areaediDiv;
    @Column(name = "AREATER_DIV")
    private Double areaterDiv;
    @Column(name = "AREAEXCE_DIV")
    private Double areaexceDiv;
    @Column(name = "TESTADA_DIV")
    private Double testadaDiv;
    @Size(max = 70)
    @Column(name = "NOMEF_DIV")
    private String nomefDiv;
    @Size(max = 10)
    @Column(name = "SECAO_DIV")
    private String secaoDiv;
    @Size(max = 10)
    @Column(name = "SETOR_DIV")
    private String setorDiv;
    @Size(max = 10)
    @Column(name = "QUADRA_DIV")
    private String quadraDiv;
    @Size(max = 30)
    @Column(name = "LOTE_DIV")
    private String loteDiv;
    @Size(max = 10)
    @Column(name = "UNIDADE_DIV")
    private String unidadeDiv;
    /**
     * Boxed Integer, so an empty column reads back as null rather than 0.
     */
    @Column(name = "COD_LOG_DIV")
    private Integer codLogDiv;
    @Size(max = 8)
    @Column(name = "NUMERO_DIV")
    private String numeroDiv;
    @Size(max = 40)
    @Column(name = "COMPLE_DIV")
    private String compleDiv;
    @Size(max = 20)
    @Column(name = "CEPI_DIV")
    private String cepiDiv;
    /**
     * A one-character column: validation accepts a single character, null or empty, and rejects
     * anything longer.
     */
    @Size(max = 1)
    @Column(name = "FORA_DIV")
    private String foraDiv;
    @Size(max = 60)
    @Column(name = "BAIRRO_DIV")
    private String bairroDiv;
    @Column(name = "COD_LOGE_DIV")
    private Integer codLogeDiv;
    @Size(max = 60)
    @Column(name = "LOGRA_DIV")
    private String lograDiv;
    @Size(max = 8)
    @Column(name = "NUMEROE_DIV")
    private String numeroeDiv;
    @Size(max = 20)
    @Column(name = "CEPE_DIV")
    private String cepeDiv;
    @Size(max = 40)
    @Column(name = "COMPLEE_DIV")
    private String compleeDiv;
    @Size(max = 1)
    @Column(name = "DEBAU_DIV")
    private String debauDiv;
    @Size(max = 10)
    @Column(name = "COD_AGEN_DIV")
    private String codAgenDiv;
    @Size(max = 20)
    @Column(name = "COD_CONTA_DIV")
    private String codContaDiv;
    /**
     * Integer.MAX_VALUE leaves this string's length effectively unchecked by Bean Validation.
     */
    @Size(max = Integer.MAX_VALUE)
    @Column(name = "HISTO_DIV")
    private String histoDiv;
    @Size(max = 30)
    @Column(name = "FACE_DIV")
    private String faceDiv;
    @Column(name = "DTDEBAU_INC_DIV")
    @Temporal(TemporalType.DATE)
    private Date dtdebauIncDiv;
    @Column(name = "DTDEBAU_IXC_DIV")
    @Temporal(TemporalType.DATE)
    private Date dtdebauIxcDiv;
    /**
     * Overwritten by the pre-persist callback, so any login set before the first persist is
     * replaced.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_DIV")
    private String loginIncDiv;
    /**
     * TIMESTAMP keeps both date and time; atualizarDataInclusao fills it on insert.
     */
    @Column(name = "DTA_INC_DIV")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncDiv;
    /**
     * Written only by the pre-update callback, so this and DTA_ALT_DIV stay null on a freshly
     * inserted row until its first update.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_DIV")
    private String loginAltDiv;
    @Column(name = "DTA_ALT_DIV")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltDiv;
    @Size(max = 2)
    @Column(name = "REFER_DIV")
    private String referDiv;
    @Column(name = "COD_COB_DIV")
    private Integer codCobDiv;
    @Size(max = 4)
    @Column(name = "COD_STR_DIV")
    private String codStrDiv;
    /**
     * ANO_STR_DIV is mapped as Integer, while ANO_DIV and ANO_ENTREGA_DIV are strings of up to 4
     * characters; comparing them needs a conversion.
     */
    @Column(name = "ANO_STR_DIV")
    private Integer anoStrDiv;
    @Column(name = "COD_TIPLOG_DIV")
    private Integer codTiplogDiv;
    @Size(max = 30)
    @Column(name = "TIPOLOG_DIV")
    private String tipologDiv;
    @Column(name = "COD_TITLOG_DIV")
    private Integer codTitlogDiv;
    @Size(max = 50)
    @Column(name = "TITLOG_DIV")
    private String titlogDiv;
    @Column(name = "COD_TIPLOGE_DIV")
    private Integer codTiplogeDiv;
    @Size(max = 30)
    @Column(name = "TIPOLOGE_DIV")
    private String tipologeDiv;
    @Column(name = "COD_TITLOGE_DIV")
    private Integer codTitlogeDiv;
    @Size(max = 50)
    @Column(name = "TITLOGE_DIV")
    private String titlogeDiv;
    @Size(max = 25)
    @Column(name = "IDMULTA_DIV")
    private String idmultaDiv;
    /**
     * As with HISTO_DIV, no practical length limit is applied at validation.
     */
    @Size(max = Integer.MAX_VALUE)
    @Column(name = "HAJUIZAMENTO_DIV")
    private String hajuizamentoDiv;
    @Size(max = 1)
    @Column(name = "LANCADAMANUAL_DIV")
    private String lancadamanualDiv;
    @Column(name = "COD_ENTREGA_DIV")
    private Integer codEntregaDiv;
    @Size(max = 4)
    @Column(name = "ANO_ENTREGA_DIV")
    private String anoEntregaDiv;
    /**
     * This column is both a plain field and a join column of fiModulo and fiRecprincipal; only
     * this field is written, so changing the stored module code means calling setCodModDiv.
     */
    @Column(name = "COD_MOD_DIV")
    private Integer codModDiv;
    /**
     * Writable source of COD_BCO_DIV for the read-only grBanco join below.
     */
    @Column(name = "COD_BCO_DIV")
    private Integer codBcoDiv;
    /**
     * Writable source of COD_REP_DIV, the third join column of fiRecprincipal.
     */
    @Column(name = "COD_REP_DIV")
    private Integer codRepDiv;
    @Column(name = "COD_BAI_DIV")
    private Integer codBaiDiv;
    @Column(name = "COD_BAIE_DIV")
    private Integer codBaieDiv;
    @Column(name = "COD_CID_DIV")
    private String codCidDiv;
    /**
     * Both join columns are insertable=false and updatable=false, so this association is
     * read-only: the provider loads FiModulo from COD_EMP_DIV and COD_MOD_DIV, and setFiModulo
     * alone never changes the row.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_DIV", referencedColumnName = "COD_EMP_MOD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_MOD_DIV", referencedColumnName = "COD_MOD", insertable = false, updatable = false)})
    @ManyToOne(optional = true)
    private FiModulo fiModulo;
    /**
     * The same read-only pattern for the bank, keyed by COD_EMP_DIV and COD_BCO_DIV.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_DIV", referencedColumnName = "COD_EMP_BCO", insertable = false, updatable = false),
        @JoinColumn(name = "COD_BCO_DIV", referencedColumnName = "COD_BCO", insertable = false, updatable = false)})
    @ManyToOne(optional = true)
    private GrBanco grBanco;
    /**
     * A three-column join that reuses COD_MOD_DIV from the module link plus COD_REP_DIV, so this
     * record and fiModulo always share the module code held in codModDiv.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_DIV", referencedColumnName = "COD_EMP_REP", insertable = false, updatable = false),
        @JoinColumn(name = "COD_MOD_DIV", referencedColumnName = "COD_MOD_REP", insertable = false, updatable = false),
        @JoinColumn(name = "COD_REP_DIV", referencedColumnName = "COD_REP", insertable = false, updatable = false)})
    @ManyToOne(optional = true)
    private FiRecprincipal fiRecprincipal;
    /**
     * Joins on COD_CNT_DIV, taken from the required codCntDiv string; optional=true allows the
     * association to be null.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_DIV", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_CNT_DIV", referencedColumnName = "COD_CNT", insertable = false, updatable = false)})
    @ManyToOne(optional = true)
    private GrContribuintes grContribuintes;

    /**
     * No-argument constructor that JPA needs in order to instantiate loaded rows; it leaves the
     * key and every column null.
     */
    public FiDivida() {
    }

    /**
     * Builds a new key from the two ints; anoDiv, codCntDiv and codCadDiv stay null, so validation
     * fails until they are set.
     */
    public FiDivida(int codEmpDiv, int codDiv) {
        this.fiDividaPK = new FiDividaPK(codEmpDiv, codDiv);
    }

    /**
     * Fills the key and the required year; codCntDiv and codCadDiv must still be set before
     * validation passes.
     */
    public FiDivida(int codEmpDiv, int codDiv, String anoDiv) {
        this.fiDividaPK = new FiDividaPK(codEmpDiv, codDiv);
        this.anoDiv = anoDiv;
    }

    /**
     * Stores the given key reference itself, so later changes to that key object are seen through
     * this entity.
     */
    public FiDivida(FiDividaPK fiDividaPK) {
        this.fiDividaPK = fiDividaPK;
    }

    public String getAnoDiv() {
        return anoDiv;
    }

    public void setAnoDiv(String anoDiv) {
        this.anoDiv = anoDiv;
    }

    public String getAnorefDiv() {
        return anorefDiv;
    }

    public void setAnorefDiv(String anorefDiv) {
        this.anorefDiv = anorefDiv;
    }

    public Date getDatacadastDiv() {
        return datacadastDiv;
    }

    public void setDatacadastDiv(Date datacadastDiv) {
        this.datacadastDiv = datacadastDiv;
    }

    public String getOrigemDiv() {
        return origemDiv;
    }

    public void setOrigemDiv(String origemDiv) {
        this.origemDiv = origemDiv;
    }

    public String getCodCntDiv() {
        return codCntDiv;
    }

    public void setCodCntDiv(String codCntDiv) {
        this.codCntDiv = codCntDiv;
    }

    public String getCodcCntDiv() {
        return codcCntDiv;
    }

    public void setCodcCntDiv(String codcCntDiv) {
        this.codcCntDiv = codcCntDiv;
    }

    public String getMatriculaDiv() {
        return matriculaDiv;
    }

    public void setMatriculaDiv(String matriculaDiv) {
        this.matriculaDiv = matriculaDiv;
    }

    public String getCodCadDiv() {
        return codCadDiv;
    }

    public void setCodCadDiv(String codCadDiv) {
        this.codCadDiv = codCadDiv;
    }

    public Double getVrpredialDiv() {
        return vrpredialDiv;
    }

    public void setVrpredialDiv(Double vrpredialDiv) {
        this.vrpredialDiv = vrpredialDiv;
    }

    public Double getVrexcedenteDiv() {
        return vrexcedenteDiv;
    }

    public void setVrexcedenteDiv(Double vrexcedenteDiv) {
        this.vrexcedenteDiv = vrexcedenteDiv;
    }

    public Double getVrterritDiv() {
        return vrterritDiv;
    }

    public void setVrterritDiv(Double vrterritDiv) {
        this.vrterritDiv = vrterritDiv;
    }

    public Double getAreaediDiv() {
        return areaediDiv;
    }

    public void setAreaediDiv(Double areaediDiv) {
        this.areaediDiv = areaediDiv;
    }

    public Double getAreaterDiv() {
        return areaterDiv;
    }

    public void setAreaterDiv(Double areaterDiv) {
        this.areaterDiv = areaterDiv;
    }

    public Double getAreaexceDiv() {
        return areaexceDiv;
    }

    public void setAreaexceDiv(Double areaexceDiv) {
        this.areaexceDiv = areaexceDiv;
    }

    public Double getTestadaDiv() {
        return testadaDiv;
    }

    public void setTestadaDiv(Double testadaDiv) {
        this.testadaDiv = testadaDiv;
    }

    public String getNomefDiv() {
        return nomefDiv;
    }

    public void setNomefDiv(String nomefDiv) {
        this.nomefDiv = nomefDiv;
    }

    public String getSecaoDiv() {
        return secaoDiv;
    }

    public void setSecaoDiv(String secaoDiv) {
        this.secaoDiv = secaoDiv;
    }

    public String getSetorDiv() {
        return setorDiv;
    }

    public void setSetorDiv(String setorDiv) {
        this.setorDiv = setorDiv;
    }

    public String getQuadraDiv() {
        return quadraDiv;
    }

    public void setQuadraDiv(String quadraDiv) {
        this.quadraDiv = quadraDiv;
    }

    public String getLoteDiv() {
        return loteDiv;
    }

    public void setLoteDiv(String loteDiv) {
        this.loteDiv = loteDiv;
    }

    public String getUnidadeDiv() {
        return unidadeDiv;
    }

    public void setUnidadeDiv(String unidadeDiv) {
        this.unidadeDiv = unidadeDiv;
    }

    public Integer getCodLogDiv() {
        return codLogDiv;
    }

    public void setCodLogDiv(Integer codLogDiv) {
        this.codLogDiv = codLogDiv;
    }

    public String getNumeroDiv() {
        return numeroDiv;
    }

    public void setNumeroDiv(String numeroDiv) {
        this.numeroDiv = numeroDiv;
    }

    public String getCompleDiv() {
        return compleDiv;
    }

    public void setCompleDiv(String compleDiv) {
        this.compleDiv = compleDiv;
    }

    public String getCepiDiv() {
        return cepiDiv;
    }

    public void setCepiDiv(String cepiDiv) {
        this.cepiDiv = cepiDiv;
    }

    public String getForaDiv() {
        return foraDiv;
    }

    public void setForaDiv(String foraDiv) {
        this.foraDiv = foraDiv;
    }

    public String getBairroDiv() {
        return bairroDiv;
    }

    public void setBairroDiv(String bairroDiv) {
        this.bairroDiv = bairroDiv;
    }

    public Integer getCodLogeDiv() {
        return codLogeDiv;
    }

    public void setCodLogeDiv(Integer codLogeDiv) {
        this.codLogeDiv = codLogeDiv;
    }

    public String getLograDiv() {
        return lograDiv;
    }

    public void setLograDiv(String lograDiv) {
        this.lograDiv = lograDiv;
    }

    public String getNumeroeDiv() {
        return numeroeDiv;
    }

    public void setNumeroeDiv(String numeroeDiv) {
        // cut to the column's 8 characters
        if (!Utils.isNullOrEmpty(numeroeDiv)) {
            // Example: "123456789" has length 9, so substring(0, 8) keeps "12345678"; a value of
            // exactly 8 characters takes the else branch unchanged.
            if (numeroeDiv.length() > 8) {
                this.numeroeDiv = numeroeDiv.substring(0, 8);
            } else {
                this.numeroeDiv = numeroeDiv;
            }
        } else {
            // Null or empty input is assigned as is, so the field can be cleared; the length check
            // above runs only on non-empty values, which keeps length() from being called on null.
            this.numeroeDiv = numeroeDiv;
        }
    }

    public String getCepeDiv() {
        return cepeDiv;
    }

    public void setCepeDiv(String cepeDiv) {
        this.cepeDiv = cepeDiv;
    }

    public String getCompleeDiv() {
        return compleeDiv;
    }

    public void setCompleeDiv(String compleeDiv) {
        this.compleeDiv = compleeDiv;
    }

    public String getDebauDiv() {
        return debauDiv;
    }

    public void setDebauDiv(String debauDiv) {
        this.debauDiv = debauDiv;
    }

    public String getCodAgenDiv() {
        return codAgenDiv;
    }

    public void setCodAgenDiv(String codAgenDiv) {
        this.codAgenDiv = codAgenDiv;
    }

    public String getCodContaDiv() {
        return codContaDiv;
    }

    public void setCodContaDiv(String codContaDiv) {
        this.codContaDiv = codContaDiv;
    }

    public String getHistoDiv() {
        return histoDiv;
    }

    public void setHistoDiv(String histoDiv) {
        this.histoDiv = histoDiv;
    }

    public String getFaceDiv() {
        return faceDiv;
    }

    public void setFaceDiv(String faceDiv) {
        this.faceDiv = faceDiv;
    }

    public Date getDtdebauIncDiv() {
        return dtdebauIncDiv;
    }

    public void setDtdebauIncDiv(Date dtdebauIncDiv) {
        this.dtdebauIncDiv = dtdebauIncDiv;
    }

    public Date getDtdebauIxcDiv() {
        return dtdebauIxcDiv;
    }

    public void setDtdebauIxcDiv(Date dtdebauIxcDiv) {
        this.dtdebauIxcDiv = dtdebauIxcDiv;
    }

    public String getLoginIncDiv() {
        return loginIncDiv;
    }

    public void setLoginIncDiv(String loginIncDiv) {
        this.loginIncDiv = loginIncDiv;
    }

    public Date getDtaIncDiv() {
        return dtaIncDiv;
    }

    public void setDtaIncDiv(Date dtaIncDiv) {
        this.dtaIncDiv = dtaIncDiv;
    }

    public String getLoginAltDiv() {
        return loginAltDiv;
    }

    public void setLoginAltDiv(String loginAltDiv) {
        this.loginAltDiv = loginAltDiv;
    }

    public Date getDtaAltDiv() {
        return dtaAltDiv;
    }

    public void setDtaAltDiv(Date dtaAltDiv) {
        this.dtaAltDiv = dtaAltDiv;
    }

    public String getReferDiv() {
        return referDiv;
    }

    public void setReferDiv(String referDiv) {
        this.referDiv = referDiv;
    }

    public Integer getCodCobDiv() {
        return codCobDiv;
    }

    public void setCodCobDiv(Integer codCobDiv) {
        this.codCobDiv = codCobDiv;
    }

    public String getCodStrDiv() {
        return codStrDiv;
    }

    public void setCodStrDiv(String codStrDiv) {
        this.codStrDiv = codStrDiv;
    }

    public Integer getAnoStrDiv() {
        return anoStrDiv;
    }

    public void setAnoStrDiv(Integer anoStrDiv) {
        this.anoStrDiv = anoStrDiv;
    }

    public Integer getCodTiplogDiv() {
        return codTiplogDiv;
    }

    public void setCodTiplogDiv(Integer codTiplogDiv) {
        this.codTiplogDiv = codTiplogDiv;
    }

    public String getTipologDiv() {
        return tipologDiv;
    }

    public void setTipologDiv(String tipologDiv) {
        this.tipologDiv = tipologDiv;
    }

    public Integer getCodTitlogDiv() {
        return codTitlogDiv;
    }

    public void setCodTitlogDiv(Integer codTitlogDiv) {
        this.codTitlogDiv = codTitlogDiv;
    }

    public String getTitlogDiv() {
        return titlogDiv;
    }

    public void setTitlogDiv(String titlogDiv) {
        this.titlogDiv = titlogDiv;
    }

    public Integer getCodTiplogeDiv() {
        return codTiplogeDiv;
    }

    public void setCodTiplogeDiv(Integer codTiplogeDiv) {
        this.codTiplogeDiv = codTiplogeDiv;
    }

    public String getTipologeDiv() {
        return tipologeDiv;
    }

    public void setTipologeDiv(String tipologeDiv) {
        this.tipologeDiv = tipologeDiv;
    }

    public Integer getCodTitlogeDiv() {
        return codTitlogeDiv;
    }

    public void setCodTitlogeDiv(Integer codTitlogeDiv) {
        this.codTitlogeDiv = codTitlogeDiv;
    }

    public String getTitlogeDiv() {
        return titlogeDiv;
    }

    public void setTitlogeDiv(String titlogeDiv) {
        this.titlogeDiv = titlogeDiv;
    }

    public String getIdmultaDiv() {
        return idmultaDiv;
    }

    public void setIdmultaDiv(String idmultaDiv) {
        this.idmultaDiv = idmultaDiv;
    }

    public String getHajuizamentoDiv() {
        return hajuizamentoDiv;
    }

    public void setHajuizamentoDiv(String hajuizamentoDiv) {
        this.hajuizamentoDiv = hajuizamentoDiv;
    }

    public String getLancadamanualDiv() {
        return lancadamanualDiv;
    }

    public void setLancadamanualDiv(String lancadamanualDiv) {
        this.lancadamanualDiv = lancadamanualDiv;
    }

    public Integer getCodEntregaDiv() {
        return codEntregaDiv;
    }

    public void setCodEntregaDiv(Integer codEntregaDiv) {
        this.codEntregaDiv = codEntregaDiv;
    }

    public String getAnoEntregaDiv() {
        return anoEntregaDiv;
    }

    public void setAnoEntregaDiv(String anoEntregaDiv) {
        this.anoEntregaDiv = anoEntregaDiv;
    }

    public FiModulo getFiModulo() {
        return fiModulo;
    }

    /**
     * Changes only the in-memory association; because its join columns are read-only, the stored
     * module code still follows codModDiv.
     */
    public void setFiModulo(FiModulo fiModulo) {
        this.fiModulo = fiModulo;
    }

    public FiRecprincipal getFiRecprincipal() {
        return fiRecprincipal;
    }

    public void setFiRecprincipal(FiRecprincipal fiRecprincipal) {
        this.fiRecprincipal = fiRecprincipal;
    }

    public GrBanco getGrBanco() {
        return grBanco;
    }

    public void setGrBanco(GrBanco grBanco) {
        this.grBanco = grBanco;
    }

    public Integer getCodBcoDiv() {
        return codBcoDiv;
    }

    /**
     * Writes COD_BCO_DIV; the loaded grBanco object is not replaced here.
     */
    public void setCodBcoDiv(Integer codBcoDiv) {
        this.codBcoDiv = codBcoDiv;
    }

    public Integer getCodModDiv() {
        return codModDiv;
    }

    /**
     * Writes COD_MOD_DIV, which also drives the fiModulo and fiRecprincipal joins; the already
     * loaded fiModulo and fiRecprincipal objects are not replaced by this call.
     */
    public void setCodModDiv(Integer codModDiv) {
        this.codModDiv = codModDiv;
    }

    public Integer getCodRepDiv() {
        return codRepDiv;
    }

    public void setCodRepDiv(Integer codRepDiv) {
        this.codRepDiv = codRepDiv;
    }

    public Integer getCodBaiDiv() {
        return codBaiDiv;
    }

    public void setCodBaiDiv(Integer codBaiDiv) {
        this.codBaiDiv = codBaiDiv;
    }

    public Integer getCodBaieDiv() {
        return codBaieDiv;
    }

    public void setCodBaieDiv(Integer codBaieDiv) {
        this.codBaieDiv = codBaieDiv;
    }

    public String getCodCidDiv() {
        return codCidDiv;
    }

    public void setCodCidDiv(String codCidDiv) {
        this.codCidDiv = codCidDiv;
    }

    public GrContribuintes getGrContribuintes() {
        return grContribuintes;
    }

    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }

    public FiDividaPK getFiDividaPK() {
        return fiDividaPK;
    }

    /**
     * Replacing the key changes hashCode and equals, so do not call this while the instance is in
     * a HashSet or used as a HashMap key.
     */
    public void setFiDividaPK(FiDividaPK fiDividaPK) {
        this.fiDividaPK = fiDividaPK;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and adds the key's hash, so the result equals the key's own hashCode, or 0
        // when the key is null.
        int hash = 0;
        hash += (fiDividaPK != null ? fiDividaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiDivida)) {
            // instanceof is false for null, so equals(null) returns false; subclasses of FiDivida
            // also pass this check.
            return false;
        }
        FiDivida other = (FiDivida) object;
        // Returns false when exactly one key is null or the keys differ; when both keys are null
        // it falls through, so two unsaved instances without keys compare equal.
        if ((this.fiDividaPK == null && other.fiDividaPK != null) || (this.fiDividaPK != null && !this.fiDividaPK.equals(other.fiDividaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, through the key's own toString, after the fully qualified class
        // name.
        return "br.com.zalleto.issweb.persistence.FiDivida[ fiDividaPK=" + fiDividaPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        // Overrides the base-class key accessor by returning the embedded key object itself, not a
        // copy.
        return this.getFiDividaPK();
    }

    /**
     * Runs when the entity is persisted and overwrites any insert date or login a caller set; the
     * update stamps are left untouched.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncDiv(new Date());
        // The login is the fixed literal "ISSWEB", so every insert through this entity records the
        // same login value whoever triggered it.
        setLoginIncDiv("ISSWEB");
    }

    /**
     * Runs only when the provider flushes an actual change to this row, so loading an entity and
     * saving it unchanged leaves DTA_ALT_DIV and LOGIN_ALT_DIV as they were.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        // Takes the time from new Date() in the application's JVM, not from the database clock.
        setDtaAltDiv(new Date());
        setLoginAltDiv("ISSWEB");
    }
}
