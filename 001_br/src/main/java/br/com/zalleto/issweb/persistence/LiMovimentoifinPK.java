/*
 * Holds the four values that together identify a LI_MOVIMENTOIFIN row and serves as the embedded
 * key of LiMovimentoifin. Two numeric codes and two text codes map to the key columns, with Bean
 * Validation length limits on the texts. equals and hashCode both use all four parts, so JPA and
 * hash-based collections match entities by the full key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiMovimentoifinPK implements Serializable{
	
	@Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_MIF", nullable = false)
    private int codEmpMif;
	
	@Basic(optional = false)
    @NotNull
    @Column(name = "COD_MEC_MIF", nullable = false)
    private int codMecMif;
	
	/**
	 * Must hold 1 to 30 characters when validated; the same column is reused read-only by the
	 * LiPlanocontasgeral join in LiMovimentoifin.
	 */
	@Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "CODINTERNO_PCG_MIF", nullable = false, length = 30)
    private String codinternoPcgMif;
	
	/**
	 * Must hold 1 to 25 characters when validated; it is also a read-only join column for
	 * LiPlanocontasgeral in LiMovimentoifin.
	 */
	@Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_MBL_MIF", nullable = false, length = 25)
    private String codMblMif;

    /**
     * Needed by JPA for embeddables; it leaves both numeric codes at 0 and both text codes null.
     */
    public LiMovimentoifinPK() {
    }

    public LiMovimentoifinPK(int codEmpMif, int codMecMif, String codinternoPcgMif, String codMblMif) {
        this.codEmpMif = codEmpMif;
        this.codMecMif = codMecMif;
        this.codinternoPcgMif = codinternoPcgMif;
        this.codMblMif = codMblMif;
    }

    public int getCodEmpMif() {
        return codEmpMif;
    }

    public void setCodEmpMif(int codEmpMif) {
        this.codEmpMif = codEmpMif;
    }

    public int getCodMecMif() {
		return codMecMif;
	}

	public void setCodMecMif(int codMecMif) {
		this.codMecMif = codMecMif;
	}

	public String getCodinternoPcgMif() {
        return codinternoPcgMif;
    }

    public void setCodinternoPcgMif(String codinternoPcgMif) {
        this.codinternoPcgMif = codinternoPcgMif;
    }

    public String getCodMblMif() {
        return codMblMif;
    }

    public void setCodMblMif(String codMblMif) {
        this.codMblMif = codMblMif;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The parts are added, so their order does not matter. For example, codEmpMif 1 with
        // codMecMif 2, and 2 with 1, give the same hash when the texts match, and equals then
        // tells them apart.
        hash += codEmpMif;
		hash += codMecMif;
        // A null text part adds 0, which stays consistent with equals, where two nulls count as
        // equal.
        hash += (codinternoPcgMif != null ? codinternoPcgMif.hashCode() : 0);
        hash += (codMblMif != null ? codMblMif.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiMovimentoifinPK)) {
            return false;
        }
        LiMovimentoifinPK other = (LiMovimentoifinPK) object;
        // The numeric parts are checked first; a mismatch in any one of the four parts returns
        // false.
        if (this.codEmpMif != other.codEmpMif) {
            return false;
        }
		if (this.codMecMif != other.codMecMif) {
            return false;
        }
        if ((this.codinternoPcgMif == null && other.codinternoPcgMif != null) || (this.codinternoPcgMif != null && !this.codinternoPcgMif.equals(other.codinternoPcgMif))) {
            return false;
        }
        if ((this.codMblMif == null && other.codMblMif != null) || (this.codMblMif != null && !this.codMblMif.equals(other.codMblMif))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints every key part, and LiMovimentoifin.toString embeds this text in its own output.
        return "br.com.zalleto.issweb.persistence.LiMovimentoifinPK[ codEmpMif=" + codEmpMif + ", codMecMif=" + codMecMif 
				+ ", codinternoPcgMif=" + codinternoPcgMif + ", codMblMif=" + codMblMif + " ]";
    }

}
