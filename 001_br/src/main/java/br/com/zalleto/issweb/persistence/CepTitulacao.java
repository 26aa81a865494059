/*
 * Maps a row of CEP_TITULACAO to a JPA entity keyed by codTit, holding a description, an
 * abbreviation and two audit pairs of login and timestamp. The persistence provider calls the two
 * lifecycle callbacks at the end: the inclusion pair is filled just before the first persist and
 * the alteration pair before each update, so callers do not need to set them. Equality and hashing
 * use only codTit.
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

@Entity
@Table(name = "CEP_TITULACAO", catalog = "", schema = "")
public class CepTitulacao implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * No generator is declared, so codTit has to be set by the caller before persisting.
     */
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_TIT", nullable = false)
    private Integer codTit;
    @Size(max = 50)
    @Column(name = "DESCR_TIT", length = 50)
    private String descrTit;
    @Size(max = 25)
    @Column(name = "ABRE_TIT", length = 25)
    private String abreTit;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_TIT", length = 30)
    private String loginIncTit;
    /**
     * TIMESTAMP keeps both the date and the time of day in the column, not just the date.
     */
    @Column(name = "DTA_INC_TIT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncTit;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_TIT", length = 30)
    private String loginAltTit;
    @Column(name = "DTA_ALT_TIT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltTit;

    public CepTitulacao() {
    }

    public CepTitulacao(Integer codTit) {
        this.codTit = codTit;
    }

    public Integer getCodTit() {
        return codTit;
    }

    public void setCodTit(Integer codTit) {
        this.codTit = codTit;
    }

    public String getDescrTit() {
        return descrTit;
    }

    public void setDescrTit(String descrTit) {
        this.descrTit = descrTit;
    }

    public String getAbreTit() {
        return abreTit;
    }

    public void setAbreTit(String abreTit) {
        this.abreTit = abreTit;
    }

    public String getLoginIncTit() {
        return loginIncTit;
    }

    public void setLoginIncTit(String loginIncTit) {
        this.loginIncTit = loginIncTit;
    }

    public Date getDtaIncTit() {
        return dtaIncTit;
    }

    public void setDtaIncTit(Date dtaIncTit) {
        this.dtaIncTit = dtaIncTit;
    }

    public String getLoginAltTit() {
        return loginAltTit;
    }

    public void setLoginAltTit(String loginAltTit) {
        this.loginAltTit = loginAltTit;
    }

    public Date getDtaAltTit() {
        return dtaAltTit;
    }

    public void setDtaAltTit(Date dtaAltTit) {
        this.dtaAltTit = dtaAltTit;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A key of 12 gives hash 12, since Integer.hashCode is the int value; a null key gives 0.
        hash += (codTit != null ? codTit.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CepTitulacao)) {
            return false;
        }
        CepTitulacao other = (CepTitulacao) object;
        // Two null keys count as equal; otherwise both keys must be equal Integers.
        if ((this.codTit == null && other.codTit != null) || (this.codTit != null && !this.codTit.equals(other.codTit))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.CepTitulacao[ codTit=" + codTit + " ]";
    }

    /**
     * Runs before the entity is first persisted and overwrites any inclusion login or date the
     * caller set, using the current time and the fixed login ISSWEB.
     */
    @PrePersist
	public void atualizaDadosInclusao(){
		setDtaIncTit(new Date());
		setLoginIncTit("ISSWEB");
	}

	/**
	 * Runs before each update that is flushed, stamping the alteration pair the same way; the
	 * inclusion pair is left as written at insert.
	 */
	@PreUpdate
	public void atualizaDadosAlteracao(){
		setDtaAltTit(new Date());
		setLoginAltTit("ISSWEB");
	}
    
}
