/*
 * Maps a row of FI_CANCELA, identified by a four-part embedded key, with justification, process,
 * reason code and audit fields. It extends POJOGenerico and supplies its key through
 * getChavePrimaria, which goes through the lazy key getter so a key object is returned. Before the
 * first persist and before each update, the callbacks stamp the matching audit timestamp and the
 * login ISSWEB. Equality and hashing depend only on the embedded key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_CANCELA", catalog = "", schema = "")
public class FiCancela extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;    
    /**
     * Protected rather than private, so subclasses and same-package classes can read the key
     * directly, bypassing the lazy getter below.
     */
    @EmbeddedId
    protected FiCancelaPK fiCancelaPK;
    @Size(max = 255)
    @Column(name = "JUSTIFICA_CAN", length = 255)
    private String justificaCan;
    @Size(max = 20)
    @Column(name = "PROCESSO_CAN", length = 20)
    private String processoCan;
    @Column(name = "COD_MOT_CAN", length = 255)
    private Integer codMotCan;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CAN", length = 30)
    private String loginIncCan;
    @Column(name = "DTA_INC_CAN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCan;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CAN", length = 30)
    private String loginAltCan;
    @Column(name = "DTA_ALT_CAN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCan;

    public FiCancela() {
    }

    public FiCancela(FiCancelaPK fiCancelaPK) {
        this.fiCancelaPK = fiCancelaPK;
    }

    /**
     * Builds the key from its four parts in the same order FiCancelaPK's four-argument constructor
     * takes them.
     */
    public FiCancela(int codEmpCan, int codDivCan, int parcelaParCan, int tpParCan) {
        this.fiCancelaPK = new FiCancelaPK(codEmpCan, codDivCan, parcelaParCan, tpParCan);
    }

    public FiCancelaPK getFiCancelaPK() {
		// Creates an empty key, with all four parts at 0, on first access, so callers can chain
		// getFiCancelaPK().setCodEmpCan(...) on a new entity without a null check.
		if (fiCancelaPK == null) {
			fiCancelaPK = new FiCancelaPK();
		}
		return fiCancelaPK;
	}

	public void setFiCancelaPK(FiCancelaPK fiCancelaPK) {
        this.fiCancelaPK = fiCancelaPK;
    }

    public String getJustificaCan() {
        return justificaCan;
    }

    public void setJustificaCan(String justificaCan) {
        this.justificaCan = justificaCan;
    }

    public String getProcessoCan() {
        return processoCan;
    }

    public void setProcessoCan(String processoCan) {
        this.processoCan = processoCan;
    }

    public String getLoginIncCan() {
        return loginIncCan;
    }

    public void setLoginIncCan(String loginIncCan) {
        this.loginIncCan = loginIncCan;
    }

    public Date getDtaIncCan() {
        return dtaIncCan;
    }

    public void setDtaIncCan(Date dtaIncCan) {
        this.dtaIncCan = dtaIncCan;
    }

    public String getLoginAltCan() {
        return loginAltCan;
    }

    public void setLoginAltCan(String loginAltCan) {
        this.loginAltCan = loginAltCan;
    }

    public Date getDtaAltCan() {
        return dtaAltCan;
    }

    public void setDtaAltCan(Date dtaAltCan) {
        this.dtaAltCan = dtaAltCan;
    }

    public Integer getCodMotCan() {
        return codMotCan;
    }

    public void setCodMotCan(Integer codMotCan) {
        this.codMotCan = codMotCan;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Reads the field, not the getter, so hashing never creates a key; an entity whose key was
        // never set or fetched hashes to 0.
        hash += (fiCancelaPK != null ? fiCancelaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiCancela)) {
            return false;
        }
        FiCancela other = (FiCancela) object;
        // Delegates to FiCancelaPK.equals, which compares all four int parts; two null keys also
        // count as equal.
        if ((this.fiCancelaPK == null && other.fiCancelaPK != null) || (this.fiCancelaPK != null && !this.fiCancelaPK.equals(other.fiCancelaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiCancela[ fiCancelaPK=" + fiCancelaPK + " ]";
    }

	@Override
	public Object getChavePrimaria() {
		return getFiCancelaPK();
	}
	
	@PrePersist
	public void atualizarDataInclusao(){
		setDtaIncCan(new Date());
		setLoginIncCan("ISSWEB");
	}
	
	@PreUpdate
	public void atualizarDataAlteracao(){
        	setDtaAltCan(new Date());
        	setLoginAltCan("ISSWEB");		
	}
}
