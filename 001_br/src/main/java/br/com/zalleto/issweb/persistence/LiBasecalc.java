/*
 * Maps one row of table LI_BASECALC to a JPA entity keyed by the integer COD_BSC. It holds numeric
 * amounts, dates, codes and audit columns as plain getter and setter properties. Identity for
 * equals and hashCode rests only on codBsc, so two loaded copies of the same row compare equal
 * whatever their other fields hold. Two lifecycle callbacks fill the audit columns: the JPA
 * provider calls one before the first insert and the other before an update is flushed. Each
 * stamps the current time and a fixed login string, so values that callers set in those four
 * fields are overwritten.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 
 * Persistência da tabela LI_BASECALC do banco de dados.
 *  */
@Entity
@Table(name = "LI_BASECALC")
public class LiBasecalc implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primary key assigned by the caller: no generation strategy is declared, so a row can only be
	 * persisted once codBsc is set, and bean validation also rejects null.
	 */
	@Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_BSC", nullable = false)
    private Integer codBsc;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 7)
    @Column(name = "REFER_BSC", nullable = false, length = 7)
    private String referBsc;
    @Column(name = "COD_EMP_BSC", nullable = false)
    private Integer codEmpBsc;
    @Column(name = "BASE_BSC", precision = 15, scale = 15)
    private Double baseBsc;
    @Column(name = "DESCONTO_BSC", precision = 15, scale = 15)
    private Double descontoBsc;
    @Column(name = "NUMEROI_BSC")
    private Integer numeroiBsc;
    @Column(name = "NUMEROF_BSC")
    private Integer numerofBsc;
    /**
     * With the DATE temporal type only the calendar day is stored, so any time of day in the Date
     * is dropped on write; the same holds for datavenciBsc.
     */
    @Column(name = "DTLANCA_BSC")
    @Temporal(TemporalType.DATE)
    private Date dtlancaBsc;
    @Size(max = 1)
    @Column(name = "TP_BSC", length = 1)
    private String tpBsc;
    @Column(name = "ALIQUOTA_BSC", precision = 15, scale = 15)
    private Double aliquotaBsc;
    @Size(max = 30)
    @Column(name = "CODDECLARA_BSC", length = 30)
    private String coddeclaraBsc;
    @Column(name = "VRIMPOSTO_BSC", precision = 15, scale = 15)
    private Double vrimpostoBsc;
    @Column(name = "COD_DIV_BSC")
    private Integer codDivBsc;
    @Column(name = "DATAVENCI_BSC")
    @Temporal(TemporalType.DATE)
    private Date datavenciBsc;
    @Column(name = "PARCELA_PAR_BSC")
    private Integer parcelaParBsc;
    @Column(name = "TP_PAR_BSC")
    private Integer tpParBsc;
    @Size(max = 512)
    @Column(name = "OBSER_BSC", length = 512)
    private String obserBsc;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_BSC", length = 30)
    private String loginIncBsc;
    /**
     * TIMESTAMP keeps both date and time; this value is written by atualizarDataInclusao just
     * before insert.
     */
    @Column(name = "DTA_INC_BSC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncBsc;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_BSC", length = 30)
    private String loginAltBsc;
    /**
     * Written by atualizarDataAlteracao before each update, so it stays null for a row that was
     * never updated through this entity.
     */
    @Column(name = "DTA_ALT_BSC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltBsc;

    public LiBasecalc() {
    }

    /**
     * Key-only constructor that leaves referBsc null, so referBsc must be set before the instance
     * passes validation for persisting.
     */
    public LiBasecalc(Integer codBsc) {
        this.codBsc = codBsc;
    }

    /**
     * Fills both fields that bean validation requires.
     */
    public LiBasecalc(Integer codBsc, String referBsc) {
        this.codBsc = codBsc;
        this.referBsc = referBsc;
    }

    public Integer getCodBsc() {
        return codBsc;
    }

    public void setCodBsc(Integer codBsc) {
        this.codBsc = codBsc;
    }

    public String getReferBsc() {
        return referBsc;
    }

    public void setReferBsc(String referBsc) {
        this.referBsc = referBsc;
    }

    public Double getBaseBsc() {
        return baseBsc;
    }

    public void setBaseBsc(Double baseBsc) {
        this.baseBsc = baseBsc;
    }

    public Double getDescontoBsc() {
        return descontoBsc;
    }

    public void setDescontoBsc(Double descontoBsc) {
        this.descontoBsc = descontoBsc;
    }

    public Integer getNumeroiBsc() {
        return numeroiBsc;
    }

    public void setNumeroiBsc(Integer numeroiBsc) {
        this.numeroiBsc = numeroiBsc;
    }

    public Integer getNumerofBsc() {
        return numerofBsc;
    }

    public void setNumerofBsc(Integer numerofBsc) {
        this.numerofBsc = numerofBsc;
    }

    public Date getDtlancaBsc() {
        return dtlancaBsc;
    }

    public void setDtlancaBsc(Date dtlancaBsc) {
        this.dtlancaBsc = dtlancaBsc;
    }

    public String getTpBsc() {
        return tpBsc;
    }

    public void setTpBsc(String tpBsc) {
        this.tpBsc = tpBsc;
    }

    public Double getAliquotaBsc() {
        return aliquotaBsc;
    }

    public void setAliquotaBsc(Double aliquotaBsc) {
        this.aliquotaBsc = aliquotaBsc;
    }

    public String getCoddeclaraBsc() {
        return coddeclaraBsc;
    }

    public void setCoddeclaraBsc(String coddeclaraBsc) {
        this.coddeclaraBsc = coddeclaraBsc;
    }

    public Double getVrimpostoBsc() {
        return vrimpostoBsc;
    }

    public void setVrimpostoBsc(Double vrimpostoBsc) {
        this.vrimpostoBsc = vrimpostoBsc;
    }

    public Integer getCodDivBsc() {
        return codDivBsc;
    }

    public void setCodDivBsc(Integer codDivBsc) {
        this.codDivBsc = codDivBsc;
    }

    public Date getDatavenciBsc() {
        return datavenciBsc;
    }

    public void setDatavenciBsc(Date datavenciBsc) {
        this.datavenciBsc = datavenciBsc;
    }

    public Integer getParcelaParBsc() {
        return parcelaParBsc;
    }

    public void setParcelaParBsc(Integer parcelaParBsc) {
        this.parcelaParBsc = parcelaParBsc;
    }

    public Integer getTpParBsc() {
        return tpParBsc;
    }

    public void setTpParBsc(Integer tpParBsc) {
        this.tpParBsc = tpParBsc;
    }

    public String getObserBsc() {
        return obserBsc;
    }

    public void setObserBsc(String obserBsc) {
        this.obserBsc = obserBsc;
    }


    public String getLoginIncBsc() {
        return loginIncBsc;
    }

    public void setLoginIncBsc(String loginIncBsc) {
        this.loginIncBsc = loginIncBsc;
    }

    public Date getDtaIncBsc() {
        return dtaIncBsc;
    }

    public void setDtaIncBsc(Date dtaIncBsc) {
        this.dtaIncBsc = dtaIncBsc;
    }


    public String getLoginAltBsc() {
        return loginAltBsc;
    }

    public void setLoginAltBsc(String loginAltBsc) {
        this.loginAltBsc = loginAltBsc;
    }

    public Date getDtaAltBsc() {
        return dtaAltBsc;
    }

    public void setDtaAltBsc(Date dtaAltBsc) {
        this.dtaAltBsc = dtaAltBsc;
    }

	public Integer getCodEmpBsc() {
		return codEmpBsc;
	}

	public void setCodEmpBsc(Integer codEmpBsc) {
		this.codEmpBsc = codEmpBsc;
	}

	@Override
    public int hashCode() {
        // Returns the key's own hash, or 0 while codBsc is null; for codBsc = 42 it returns 42,
        // because Integer.hashCode is the value itself.
        int hash = 0;
        hash += (codBsc != null ? codBsc.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof makes equals(null) return false and lets subclass instances compare by key.
        if (!(object instanceof LiBasecalc)) {
            return false;
        }
        LiBasecalc other = (LiBasecalc) object;
        // Two instances whose keys are both null count as equal, so unsaved objects without codBsc
        // collapse into one entry in a HashSet.
        if ((this.codBsc == null && other.codBsc != null) || (this.codBsc != null && !this.codBsc.equals(other.codBsc))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the class name and the key, not the other columns.
        return "br.com.zalleto.issweb.persistence.LiBasecalc[ codBsc=" + codBsc + " ]";
    }


	/**
	 * The JPA provider calls this just before the entity is first persisted, and the stamp takes
	 * the JVM clock at that moment.
	 */
	@PrePersist
	public void atualizarDataInclusao() {
		setDtaIncBsc(new Date());
		setLoginIncBsc("ISSWEB");
	}

	/**
	 * Called before an update is flushed, and only when the provider sees a change; the inclusion
	 * fields keep their first stamp.
	 */
	@PreUpdate
	public void atualizarDataAlteracao() {
		setDtaAltBsc(new Date());
		setLoginAltBsc("ISSWEB");
	}
    
}
