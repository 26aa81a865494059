/*
 * JPA entity for FI_GUIAPIX rows, keyed by FiGuiaPixPK (codEmpPix and idPix), holding amounts,
 * dates, login and timestamp columns and text codes. It links to one FiParcela and one
 * FiLancamento through columns it also maps as plain fields. Those join columns are neither
 * insertable nor updatable, so the plain Integer fields decide what is written and the
 * associations are only read. COD_EMP_PIX comes from the embedded key and is shared by both joins.
 * Unlike its key class, this class keeps Object's identity-based equals and hashCode.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_GUIAPIX")
public class FiGuiaPix implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Composite key whose COD_EMP_PIX also serves as the first join column of both associations
     * below.
     */
    @EmbeddedId
    protected FiGuiaPixPK fiGuiaPixPK;
    /**
     * Boxed Integer, so it may be null in memory even though the mapping marks it non-optional.
     * This field, not fiParcela, supplies COD_DIV_PIX on insert and update.
     */
    @Basic(optional = false)
    @Column(name = "COD_DIV_PIX")
    private Integer codDivPix;
    @Basic(optional = false)
    @Column(name = "PARCELA_PIX")
    private Integer parcelaPix;
    @Basic(optional = false)
    @Column(name = "TP_PAR_PIX")
    private Integer tpParPix;
    /**
     * Plain nullable column with no association mapped to it.
     */
    @Column(name = "COD_CAO_PIX")
    private Integer codCaoPix;
    /**
     * Writable copy of COD_LAN_PIX. Together with tpLanPix and the key's COD_EMP_PIX, it
     * determines which FiLancamento the row points to.
     */
    @Column(name = "COD_LAN_PIX")
    private Integer codLanPix;
    @Column(name = "TP_LAN_PIX")
    private Integer tpLanPix;
    /**
     * Primitive int, so an instance whose value is never set persists 0 rather than null.
     */
    @Column(name = "CODMOVIM_PIX")
    private int codmovimPix;
    /**
     * The DATE mapping keeps only the calendar day, unlike the TIMESTAMP columns dtaIncPix and
     * dtaAltPix.
     */
    @Column(name = "DTEMISSAO_PIX")
    @Temporal(TemporalType.DATE)
    private Date dtemissaoPix;
    @Column(name = "DATAVENCI_PIX")
    @Temporal(TemporalType.DATE)
    private Date datavenciPix;
    /**
     * Amounts are held as Double, so they carry binary floating-point rounding.
     */
    @Column(name = "VALOR_PIX")
    private Double valorPix;
    /**
     * Bean validation limits this to one character.
     */
    @Size(max = 1)
    @Column(name = "EMITIUCOMDESCONTO_PIX")
    private String emitiucomdescontoPix;
    @Column(name = "VALOR_DESCONTO_PIX")
    private Double valorDescontoPix;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_PIX")
    private String loginIncPix;
    @Column(name = "DTA_INC_PIX")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncPix;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_PIX")
    private String loginAltPix;
    @Column(name = "DTA_ALT_PIX")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltPix;
    /**
     * Longest text column here, validated to at most 480 characters.
     */
    @Size(max = 480)
    @Column(name = "QRCODE_PIX")
    private String qrcodePix;
    @Size(max = 100)
    @Column(name = "LINKCODE_PIX")
    private String linkcodePix;
    @Size(max = 80)
    @Column(name = "CODCONCILIACAO_PIX")
    private String codconciliacaoPix;
    @Size(max = 25)
    @Column(name = "CEDENTE_CNV_PIX")
    private String cedenteCnvPix;
    @Size(max = 60)
    @Column(name = "CODBARRAS_PIX")
    private String codbarrasPix;
    /**
     * Read-only link to FiParcela over four columns. Setting this field changes nothing in the
     * database, because all four join columns are insertable=false and updatable=false.
     */
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_PIX", referencedColumnName = "COD_EMP_PAR", insertable = false, updatable = false),
            @JoinColumn(name = "COD_DIV_PIX", referencedColumnName = "COD_DIV_PAR", insertable = false, updatable = false),
            @JoinColumn(name = "PARCELA_PIX", referencedColumnName = "PARCELA_PAR", insertable = false, updatable = false),
            @JoinColumn(name = "TP_PAR_PIX", referencedColumnName = "TP_PAR", insertable = false, updatable = false)
    })
    @ManyToOne(optional = false)
    private FiParcela fiParcela;
    /**
     * Second read-only link, to FiLancamento, sharing COD_EMP_PIX with fiParcela. codLanPix and
     * tpLanPix supply the values actually stored.
     */
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_PIX", referencedColumnName = "COD_EMP_LAN", insertable = false, updatable = false),
            @JoinColumn(name = "COD_LAN_PIX", referencedColumnName = "COD_LAN", insertable = false, updatable = false),
            @JoinColumn(name = "TP_LAN_PIX", referencedColumnName = "TP_LAN", insertable = false, updatable = false)
    })
    @ManyToOne(optional = false)
    private FiLancamento fiLancamento;

    /**
     * No-argument constructor for JPA; the key stays null until it is set.
     */
    public FiGuiaPix() {
    }

    public FiGuiaPix(FiGuiaPixPK fiGuiaPixPK) {
        this.fiGuiaPixPK = fiGuiaPixPK;
    }

    /**
     * Builds the embedded key from codEmpPix and idPix; every other column stays null, except
     * codmovimPix at 0.
     */
    public FiGuiaPix(int codEmpPix, int idPix) {
        this.fiGuiaPixPK = new FiGuiaPixPK(codEmpPix, idPix);
    }

    public FiGuiaPixPK getFiGuiaPixPK() {
        return fiGuiaPixPK;
    }

    public void setFiGuiaPixPK(FiGuiaPixPK fiGuiaPixPK) {
        this.fiGuiaPixPK = fiGuiaPixPK;
    }

    public Integer getCodCaoPix() {
        return codCaoPix;
    }

    public void setCodCaoPix(Integer codCaoPix) {
        this.codCaoPix = codCaoPix;
    }

    public Integer getCodLanPix() {
        return codLanPix;
    }

    public void setCodLanPix(Integer codLanPix) {
        this.codLanPix = codLanPix;
    }

    public Integer getTpLanPix() {
        return tpLanPix;
    }

    public void setTpLanPix(Integer tpLanPix) {
        this.tpLanPix = tpLanPix;
    }

    public int getCodmovimPix() {
        return codmovimPix;
    }

    public void setCodmovimPix(int codmovimPix) {
        this.codmovimPix = codmovimPix;
    }

    public Date getDtemissaoPix() {
        return dtemissaoPix;
    }

    public void setDtemissaoPix(Date dtemissaoPix) {
        this.dtemissaoPix = dtemissaoPix;
    }

    public Date getDatavenciPix() {
        return datavenciPix;
    }

    public void setDatavenciPix(Date datavenciPix) {
        this.datavenciPix = datavenciPix;
    }

    public Double getValorPix() {
        return valorPix;
    }

    public void setValorPix(Double valorPix) {
        this.valorPix = valorPix;
    }

    public String getEmitiucomdescontoPix() {
        return emitiucomdescontoPix;
    }

    public void setEmitiucomdescontoPix(String emitiucomdescontoPix) {
        this.emitiucomdescontoPix = emitiucomdescontoPix;
    }

    public Double getValorDescontoPix() {
        return valorDescontoPix;
    }

    public void setValorDescontoPix(Double valorDescontoPix) {
        this.valorDescontoPix = valorDescontoPix;
    }

    public String getLoginIncPix() {
        return loginIncPix;
    }

    public void setLoginIncPix(String loginIncPix) {
        this.loginIncPix = loginIncPix;
    }

    public Date getDtaIncPix() {
        return dtaIncPix;
    }

    public void setDtaIncPix(Date dtaIncPix) {
        this.dtaIncPix = dtaIncPix;
    }

    public String getLoginAltPix() {
        return loginAltPix;
    }

    public void setLoginAltPix(String loginAltPix) {
        this.loginAltPix = loginAltPix;
    }

    public Date getDtaAltPix() {
        return dtaAltPix;
    }

    public void setDtaAltPix(Date dtaAltPix) {
        this.dtaAltPix = dtaAltPix;
    }

    public String getQrcodePix() {
        return qrcodePix;
    }

    public void setQrcodePix(String qrcodePix) {
        this.qrcodePix = qrcodePix;
    }

    public String getLinkcodePix() {
        return linkcodePix;
    }

    public void setLinkcodePix(String linkcodePix) {
        this.linkcodePix = linkcodePix;
    }

    public String getCodconciliacaoPix() {
        return codconciliacaoPix;
    }

    public void setCodconciliacaoPix(String codconciliacaoPix) {
        this.codconciliacaoPix = codconciliacaoPix;
    }

    public FiParcela getFiParcela() {
        return fiParcela;
    }

    /**
     * Only updates the in-memory reference. To point the stored row at another FiParcela,
     * codDivPix, parcelaPix and tpParPix must change as well.
     */
    public void setFiParcela(FiParcela fiParcela) {
        this.fiParcela = fiParcela;
    }

    public Integer getCodDivPix() {
        return codDivPix;
    }

    public void setCodDivPix(Integer codDivPix) {
        this.codDivPix = codDivPix;
    }

    public Integer getParcelaPix() {
        return parcelaPix;
    }

    public void setParcelaPix(Integer parcelaPix) {
        this.parcelaPix = parcelaPix;
    }

    public Integer getTpParPix() {
        return tpParPix;
    }

    public void setTpParPix(Integer tpParPix) {
        this.tpParPix = tpParPix;
    }

    public String getCedenteCnvPix() {
        return cedenteCnvPix;
    }

    public void setCedenteCnvPix(String cedenteCnvPix) {
        this.cedenteCnvPix = cedenteCnvPix;
    }

    public String getCodbarrasPix() {
        return codbarrasPix;
    }

    public void setCodbarrasPix(String codbarrasPix) {
        this.codbarrasPix = codbarrasPix;
    }
}
