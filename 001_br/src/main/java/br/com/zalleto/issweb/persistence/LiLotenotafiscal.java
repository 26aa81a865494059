/*
 * Maps one row of LI_LOTENOTAFISCAL, keyed by the four-part LiLotenotafiscalPK. A row holds the
 * protocol number and year, receipt date and time, audit columns, a status code, error text, raw
 * XML bytes and a lot type. The status is held twice: as the persisted Short statusLnf and as a
 * transient StatusProcessamento view, which the setters keep in step and the getter derives when
 * it is missing. A read-only many-to-one link to GrProtocoloIss reuses COD_PRT_LNF, a column that
 * the codPrtLnf field writes. Identity, hashing and getChavePrimaria depend only on the key.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.StatusProcessamento;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_LOTENOTAFISCAL", catalog = "", schema = "")
public class LiLotenotafiscal extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Four-part key; the convenience constructor builds it from codEmpLnf, codModLnf, cadastroLnf
     * and loteLnf.
     */
    @EmbeddedId
    protected LiLotenotafiscalPK liLotenotafiscalPK;
    @Column(name = "NROPROTOCOLO_LNF")
    private Integer nroprotocoloLnf;
    @Column(name = "ANOPROTOCOLO_LNF")
    private Integer anoprotocoloLnf;
    /**
     * The receipt moment is split across two columns. The DATE column keeps only the day part and
     * the TIME column only the clock part, so both must be set to record a full instant.
     */
    @Column(name = "DATARECEBIMENTO_LNF")
    @Temporal(TemporalType.DATE)
    private Date datarecebimentoLnf;
    @Column(name = "HORARECEBIMENTO_LNF")
    @Temporal(TemporalType.TIME)
    private Date horarecebimentoLnf;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_LNF")
    private String loginIncLnf;
    @Column(name = "DTA_INC_LNF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLnf;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_LNF")
    private String loginAltLnf;
    @Column(name = "DTA_ALT_LNF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltLnf;
    @Column(name = "STATUS_LNF")
    private Short statusLnf;
    /**
     * Not persisted. The mapping annotations sit on fields, so JPA fills statusLnf directly when
     * loading a row and never calls setStatusLnf. As a result, this field starts as null on loaded
     * rows.
     */
    @Transient
    private StatusProcessamento statusLnfEnum;
    @Column(name = "XML_ERROS_LNF")
    private String xmlerrosLnf;
    /**
     * The getter and setter pass the array reference straight through, so changing the array's
     * contents changes this entity's value.
     */
    @Column(name = "XML_LNF")
    private byte[] xmlLnf;
    @Column(name = "TIPO_LOTE_LNF")
    private String tipoLoteLnf;
    /**
     * This field is the writable holder of COD_PRT_LNF. The same column also feeds the
     * grProtocoloIss join, which is marked insertable and updatable false, so the stored value
     * comes from this field.
     */
    @Column(name = "COD_PRT_LNF")
    private Long codPrtLnf;
    /**
     * Joins on the protocol code and the COD_EMP_LNF column, both read-only here. Assigning
     * grProtocoloIss alone does not change either column on save.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_PRT_LNF", referencedColumnName = "COD_PRT", insertable = false, updatable = false)
        ,
        @JoinColumn(name = "COD_EMP_LNF", referencedColumnName = "COD_EMP_PRT", insertable = false, updatable = false)})
    @ManyToOne
    private GrProtocoloIss grProtocoloIss;

    public LiLotenotafiscal() {
    }

    public LiLotenotafiscal(LiLotenotafiscalPK liLotenotafiscalPK) {
        this.liLotenotafiscalPK = liLotenotafiscalPK;
    }

    public LiLotenotafiscal(int codEmpLnf, int codModLnf, String cadastroLnf, int loteLnf) {
        this.liLotenotafiscalPK = new LiLotenotafiscalPK(codEmpLnf, codModLnf, cadastroLnf, loteLnf);
    }

    public LiLotenotafiscalPK getLiLotenotafiscalPK() {
        return liLotenotafiscalPK;
    }

    public void setLiLotenotafiscalPK(LiLotenotafiscalPK liLotenotafiscalPK) {
        this.liLotenotafiscalPK = liLotenotafiscalPK;
    }

    public Integer getNroprotocoloLnf() {
        return nroprotocoloLnf;
    }

    public void setNroprotocoloLnf(Integer nroprotocoloLnf) {
        this.nroprotocoloLnf = nroprotocoloLnf;
    }

    public Integer getAnoprotocoloLnf() {
        return anoprotocoloLnf;
    }

    public void setAnoprotocoloLnf(Integer anoprotocoloLnf) {
        this.anoprotocoloLnf = anoprotocoloLnf;
    }

    public Date getDatarecebimentoLnf() {
        return datarecebimentoLnf;
    }

    public void setDatarecebimentoLnf(Date datarecebimentoLnf) {
        this.datarecebimentoLnf = datarecebimentoLnf;
    }

    public Date getHorarecebimentoLnf() {
        return horarecebimentoLnf;
    }

    public void setHorarecebimentoLnf(Date horarecebimentoLnf) {
        this.horarecebimentoLnf = horarecebimentoLnf;
    }

    public String getLoginIncLnf() {
        return loginIncLnf;
    }

    public void setLoginIncLnf(String loginIncLnf) {
        this.loginIncLnf = loginIncLnf;
    }

    public Date getDtaIncLnf() {
        return dtaIncLnf;
    }

    public void setDtaIncLnf(Date dtaIncLnf) {
        this.dtaIncLnf = dtaIncLnf;
    }

    public String getLoginAltLnf() {
        return loginAltLnf;
    }

    public void setLoginAltLnf(String loginAltLnf) {
        this.loginAltLnf = loginAltLnf;
    }

    public Date getDtaAltLnf() {
        return dtaAltLnf;
    }

    public void setDtaAltLnf(Date dtaAltLnf) {
        this.dtaAltLnf = dtaAltLnf;
    }

    public Short getStatusLnf() {
        return statusLnf;
    }

    public void setStatusLnf(Short statusLnf) {
        this.statusLnf = statusLnf;
        // Keeps the enum view in step with the stored code by passing the raw value, null
        // included, straight to StatusProcessamento.of.
        this.statusLnfEnum = StatusProcessamento.of(statusLnf);
    }

    public StatusProcessamento getStatusLnfEnum() {
        // Covers rows loaded by JPA, where only statusLnf was set. The enum is recomputed on each
        // call rather than cached, and a null code returns null.
        if (statusLnfEnum == null && statusLnf != null) {
            return StatusProcessamento.of(statusLnf);
        }
        return statusLnfEnum;
    }

    public void setStatusLnfEnum(StatusProcessamento statusLnfEnum) {
        this.statusLnfEnum = statusLnfEnum;
        // The argument must be non-null, because getId is called on it to update the persisted
        // code.
        this.statusLnf = statusLnfEnum.getId();
    }

    public String getXmlerrosLnf() {
        return xmlerrosLnf;
    }

    public void setXmlerrosLnf(String xmlerrosLnf) {
        this.xmlerrosLnf = xmlerrosLnf;
    }

    public byte[] getXmlLnf() {
        return xmlLnf;
    }

    public void setXmlLnf(byte[] xmlLnf) {
        this.xmlLnf = xmlLnf;
    }

    public String getTipoLoteLnf() {
        return tipoLoteLnf;
    }

    public void setTipoLoteLnf(String tipoLoteLnf) {
        this.tipoLoteLnf = tipoLoteLnf;
    }

    public Long getCodPrtLnf() {
        return codPrtLnf;
    }

    public void setCodPrtLnf(Long codPrtLnf) {
        this.codPrtLnf = codPrtLnf;
    }

    public GrProtocoloIss getGrProtocoloIss() {
        return grProtocoloIss;
    }

    public void setGrProtocoloIss(GrProtocoloIss grProtocoloIss) {
        this.grProtocoloIss = grProtocoloIss;
    }

    @Override
    public int hashCode() {
        // The hash comes only from the key; a null key gives 0.
        int hash = 0;
        hash += (liLotenotafiscalPK != null ? liLotenotafiscalPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiLotenotafiscal)) {
            return false;
        }
        LiLotenotafiscal other = (LiLotenotafiscal) object;
        // As in LiCreditoManual, the key alone decides equality, and two null keys fall through to
        // true.
        if ((this.liLotenotafiscalPK == null && other.liLotenotafiscalPK != null) || (this.liLotenotafiscalPK != null && !this.liLotenotafiscalPK.equals(other.liLotenotafiscalPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiLotenotafiscal[ liLotenotafiscalPK=" + liLotenotafiscalPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return getLiLotenotafiscalPK();
    }
}
