/*
 * Maps one row of FI_RECEITAS to a JPA entity keyed by the nine-column FiReceitasPK. The row holds
 * nullable Double amounts in L- and P-prefixed columns, audit fields, and two read-only
 * many-to-one links. The links to FiParcela and GrIndice reuse columns that are already written
 * through the key and codIndFrc, so those columns are stored only from fiReceitasPK and codIndFrc.
 * getValorCalculado folds four of the amounts into one figure. Equality and hashing rest only on
 * the key, and the JPA lifecycle callbacks stamp the audit fields on every insert and update.
 */
package br.com.zalleto.issweb.persistence;

import java.util.Date;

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
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_RECEITAS", catalog = "", schema = "")
public class FiReceitas extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * Composite key and the only input of hashCode, equals and getChavePrimaria, so it should be
     * set before the entity goes into a hash-based collection and left unchanged while it is
     * there.
     */
    @EmbeddedId
    protected FiReceitasPK fiReceitasPK;
    /**
     * Each amount is a Double wrapper, so an unset column reads back as null rather than 0;
     * getValorCalculado treats such nulls as zero.
     */
    @Column(name = "LVALOR_FRC")
    private Double lvalorFrc;
    @Column(name = "LVRCORRE_FRC")
    private Double lvrcorreFrc;
    @Column(name = "LVRMULTA_FRC")
    private Double lvrmultaFrc;
    @Column(name = "LVRJUROS_FRC")
    private Double lvrjurosFrc;
    @Column(name = "LISENTO_FRC")
    private Double lisentoFrc;
    @Column(name = "LDESCOVENCI_FRC")
    private Double ldescovenciFrc;
    @Column(name = "LDESCOR_FRC")
    private Double ldescorFrc;
    @Column(name = "LDESCOC_FRC")
    private Double ldescocFrc;
    @Column(name = "LDESCOM_FRC")
    private Double ldescomFrc;
    @Column(name = "LDESCOJ_FRC")
    private Double ldescojFrc;
    @Column(name = "LACRES_FRC")
    private Double lacresFrc;
    @Column(name = "PVALOR_FRC")
    private Double pvalorFrc;
    @Column(name = "PVRCORRE_FRC")
    private Double pvrcorreFrc;
    @Column(name = "PVRMULTA_FRC")
    private Double pvrmultaFrc;
    @Column(name = "PVRJUROS_FRC")
    private Double pvrjurosFrc;
    @Column(name = "PISENTO_FRC")
    private Double pisentoFrc;
    @Column(name = "PDESCOVENCI_FRC")
    private Double pdescovenciFrc;
    @Column(name = "PDESDCO_FRC")
    private Double pdesdcoFrc;
    /**
     * Bean Validation limits this to at most one character.
     */
    @Size(max = 1)
    @Column(name = "OUTRAS_FRC")
    private String outrasFrc;
    @Column(name = "PDESCOR_FRC")
    private Double pdescorFrc;
    @Column(name = "PDESCOC_FRC")
    private Double pdescocFrc;
    @Column(name = "PDESCOM_FRC")
    private Double pdescomFrc;
    @Column(name = "PDESCOJ_FRC")
    private Double pdescojFrc;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_FRC")
    private String loginIncFrc;
    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Column(name = "DTA_INC_FRC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncFrc;
    /**
     * Overwritten with the same fixed login by atualizarDataAlteracao before each update.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_FRC")
    private String loginAltFrc;
    @Column(name = "DTA_ALT_FRC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltFrc;
    /**
     * Plain writable column that also feeds the grIndice join through COD_IND_FRC; changing this
     * value, not assigning a different grIndice, is what changes the stored column.
     */
    @Column(name = "COD_IND_FRC")
    private Integer codIndFrc;
    /**
     * All four join columns are also key columns of fiReceitasPK, and insertable/updatable false
     * leaves writing them to the key alone, so assigning a different FiParcela changes nothing
     * stored. optional=false declares that a matching parcel row is always expected.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_FRC", referencedColumnName = "COD_EMP_PAR", insertable = false, updatable = false),
        @JoinColumn(name = "COD_DIV_FRC", referencedColumnName = "COD_DIV_PAR", insertable = false, updatable = false),
        @JoinColumn(name = "PARCELA_PAR_FRC", referencedColumnName = "PARCELA_PAR", insertable = false, updatable = false),
        @JoinColumn(name = "TP_PAR_FRC", referencedColumnName = "TP_PAR", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private FiParcela fiParcela;
    /**
     * Shares COD_EMP_FRC with the key and COD_IND_FRC with codIndFrc, so it is likewise read-only
     * and follows whatever those two fields hold.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_FRC", referencedColumnName = "COD_EMP_IND", insertable = false, updatable = false),
        @JoinColumn(name = "COD_IND_FRC", referencedColumnName = "COD_IND", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private GrIndice grIndice;

    /**
     * No-argument constructor JPA needs to instantiate loaded rows; it leaves the key null.
     */
    public FiReceitas() {
    }

    public FiReceitas(FiReceitasPK fiReceitasPK) {
        this.fiReceitasPK = fiReceitasPK;
    }

    /**
     * Passes its nine arguments straight to FiReceitasPK in that constructor's order; amounts and
     * links stay null.
     */
    public FiReceitas(int codEmpFrc, int codDivFrc, int parcelaParFrc, int tpParFrc, int codRecFrc, String anoFrc, int situacaoFrc, int codorigemFrc, int codultoriFrc) {
        this.fiReceitasPK = new FiReceitasPK(codEmpFrc, codDivFrc, parcelaParFrc, tpParFrc, codRecFrc, anoFrc, situacaoFrc, codorigemFrc, codultoriFrc);
    }

    public FiReceitasPK getFiReceitasPK() {
        return fiReceitasPK;
    }

    public void setFiReceitasPK(FiReceitasPK fiReceitasPK) {
        this.fiReceitasPK = fiReceitasPK;
    }

    public Double getLvalorFrc() {
        return lvalorFrc;
    }

    public void setLvalorFrc(Double lvalorFrc) {
        this.lvalorFrc = lvalorFrc;
    }

    public Double getLvrcorreFrc() {
        return lvrcorreFrc;
    }

    public void setLvrcorreFrc(Double lvrcorreFrc) {
        this.lvrcorreFrc = lvrcorreFrc;
    }

    public Double getLvrmultaFrc() {
        return lvrmultaFrc;
    }

    public void setLvrmultaFrc(Double lvrmultaFrc) {
        this.lvrmultaFrc = lvrmultaFrc;
    }

    public Double getLvrjurosFrc() {
        return lvrjurosFrc;
    }

    public void setLvrjurosFrc(Double lvrjurosFrc) {
        this.lvrjurosFrc = lvrjurosFrc;
    }

    public Double getLisentoFrc() {
        return lisentoFrc;
    }

    public void setLisentoFrc(Double lisentoFrc) {
        this.lisentoFrc = lisentoFrc;
    }

    public Double getLdescovenciFrc() {
        return ldescovenciFrc;
    }

    public void setLdescovenciFrc(Double ldescovenciFrc) {
        this.ldescovenciFrc = ldescovenciFrc;
    }

    public Double getLdescorFrc() {
        return ldescorFrc;
    }

    public void setLdescorFrc(Double ldescorFrc) {
        this.ldescorFrc = ldescorFrc;
    }

    public Double getLdescocFrc() {
        return ldescocFrc;
    }

    public void setLdescocFrc(Double ldescocFrc) {
        this.ldescocFrc = ldescocFrc;
    }

    public Double getLdescomFrc() {
        return ldescomFrc;
    }

    public void setLdescomFrc(Double ldescomFrc) {
        this.ldescomFrc = ldescomFrc;
    }

    public Double getLdescojFrc() {
        return ldescojFrc;
    }

    public void setLdescojFrc(Double ldescojFrc) {
        this.ldescojFrc = ldescojFrc;
    }

    public Double getLacresFrc() {
        return lacresFrc;
    }

    public void setLacresFrc(Double lacresFrc) {
        this.lacresFrc = lacresFrc;
    }

    public Double getPvalorFrc() {
        return pvalorFrc;
    }

    public void setPvalorFrc(Double pvalorFrc) {
        this.pvalorFrc = pvalorFrc;
    }

    public Double getPvrcorreFrc() {
        return pvrcorreFrc;
    }

    public void setPvrcorreFrc(Double pvrcorreFrc) {
        this.pvrcorreFrc = pvrcorreFrc;
    }

    public Double getPvrmultaFrc() {
        return pvrmultaFrc;
    }

    public void setPvrmultaFrc(Double pvrmultaFrc) {
        this.pvrmultaFrc = pvrmultaFrc;
    }

    public Double getPvrjurosFrc() {
        return pvrjurosFrc;
    }

    public void setPvrjurosFrc(Double pvrjurosFrc) {
        this.pvrjurosFrc = pvrjurosFrc;
    }

    public Double getPisentoFrc() {
        return pisentoFrc;
    }

    public void setPisentoFrc(Double pisentoFrc) {
        this.pisentoFrc = pisentoFrc;
    }

    public Double getPdescovenciFrc() {
        return pdescovenciFrc;
    }

    public void setPdescovenciFrc(Double pdescovenciFrc) {
        this.pdescovenciFrc = pdescovenciFrc;
    }

    public Double getPdesdcoFrc() {
        return pdesdcoFrc;
    }

    public void setPdesdcoFrc(Double pdesdcoFrc) {
        this.pdesdcoFrc = pdesdcoFrc;
    }

    public String getOutrasFrc() {
        return outrasFrc;
    }

    public void setOutrasFrc(String outrasFrc) {
        this.outrasFrc = outrasFrc;
    }

    public Double getPdescorFrc() {
        return pdescorFrc;
    }

    public void setPdescorFrc(Double pdescorFrc) {
        this.pdescorFrc = pdescorFrc;
    }

    public Double getPdescocFrc() {
        return pdescocFrc;
    }

    public void setPdescocFrc(Double pdescocFrc) {
        this.pdescocFrc = pdescocFrc;
    }

    public Double getPdescomFrc() {
        return pdescomFrc;
    }

    public void setPdescomFrc(Double pdescomFrc) {
        this.pdescomFrc = pdescomFrc;
    }

    public Double getPdescojFrc() {
        return pdescojFrc;
    }

    public void setPdescojFrc(Double pdescojFrc) {
        this.pdescojFrc = pdescojFrc;
    }

    public String getLoginIncFrc() {
        return loginIncFrc;
    }

    public void setLoginIncFrc(String loginIncFrc) {
        this.loginIncFrc = loginIncFrc;
    }

    public Date getDtaIncFrc() {
        return dtaIncFrc;
    }

    public void setDtaIncFrc(Date dtaIncFrc) {
        this.dtaIncFrc = dtaIncFrc;
    }

    public String getLoginAltFrc() {
        return loginAltFrc;
    }

    public void setLoginAltFrc(String loginAltFrc) {
        this.loginAltFrc = loginAltFrc;
    }

    public Date getDtaAltFrc() {
        return dtaAltFrc;
    }

    public void setDtaAltFrc(Date dtaAltFrc) {
        this.dtaAltFrc = dtaAltFrc;
    }

    public FiParcela getFiParcela() {
        return fiParcela;
    }

    public void setFiParcela(FiParcela fiParcela) {
        this.fiParcela = fiParcela;
    }

    public Integer getCodIndFrc() {
        return codIndFrc;
    }

    public void setCodIndFrc(Integer codIndFrc) {
        this.codIndFrc = codIndFrc;
    }

    public GrIndice getGrIndice() {
        return grIndice;
    }

    public void setGrIndice(GrIndice grIndice) {
        this.grIndice = grIndice;
    }

    // Launched value minus discounts and exemption; missing values count as zero
    public Double getValorCalculado() {
        // Each operand is unboxed only when non-null, so the result is never null and may go
        // negative. Example: lvalor 100, ldescor 10, lisento null and ldescovenci 5 give 100 - 10
        // - 0 - 5 = 85. The other L-prefixed amounts take no part in this sum.
        return (this.getLvalorFrc() != null ? this.getLvalorFrc().doubleValue() : 0d)
                - (this.getLdescorFrc() != null ? this.getLdescorFrc().doubleValue() : 0d)
                - (this.getLisentoFrc() != null ? this.getLisentoFrc().doubleValue() : 0d)
                - (this.getLdescovenciFrc() != null ? this.getLdescovenciFrc().doubleValue() : 0d);
    }

    @Override
    public int hashCode() {
        // Hash comes only from the key, matching equals; an entity with a null key hashes to 0.
        int hash = 0;
        hash += (fiReceitasPK != null ? fiReceitasPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiReceitas)) {
            // Also reached for null, since instanceof is false for null.
            return false;
        }
        FiReceitas other = (FiReceitas) object;
        // Only keys are compared: two instances with null keys count as equal, and a null key
        // never equals a set one.
        if ((this.fiReceitasPK == null && other.fiReceitasPK != null) || (this.fiReceitasPK != null && !this.fiReceitasPK.equals(other.fiReceitasPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, through FiReceitasPK.toString.
        return "br.com.zalleto.issweb.persistence.FiReceitas[ fiReceitasPK=" + fiReceitasPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        // Implements the POJOGenerico hook by returning the embedded key object held in this
        // entity.
        return this.getFiReceitasPK();
    }

    @PrePersist
    public void atualizarDataInclusao() {
        // Runs before insert and overwrites any inclusion date and login the caller set; the
        // alteration fields stay untouched until an update.
        this.setDtaIncFrc(new Date());
        this.setLoginIncFrc("ISSWEB");
    }

    @PreUpdate
    public void atualizarDataAlteracao() {
        // Runs before each update, so the alteration stamp reflects the latest write; the
        // inclusion fields keep their stored values.
        this.setDtaAltFrc(new Date());
        this.setLoginAltFrc("ISSWEB");
    }
}
