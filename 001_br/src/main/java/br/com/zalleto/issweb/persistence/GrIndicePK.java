/*
 * Holds the two int codes that together identify a GR_INDICE row and is embedded in GrIndice as
 * its primary key. Value equality over both codes lets the provider and collections match keys
 * that were built separately.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrIndicePK implements Serializable {
    /**
     * This is a primitive int, so an unset code reads as 0 rather than null.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_IND", nullable = false)
    private int codEmpInd;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_IND", nullable = false)
    private int codInd;

    public GrIndicePK() {
    }

    public GrIndicePK(int codEmpInd, int codInd) {
        this.codEmpInd = codEmpInd;
        this.codInd = codInd;
    }

    public int getCodEmpInd() {
        return codEmpInd;
    }

    public void setCodEmpInd(int codEmpInd) {
        this.codEmpInd = codEmpInd;
    }

    public int getCodInd() {
        return codInd;
    }

    public void setCodInd(int codInd) {
        this.codInd = codInd;
    }

    @Override
    public int hashCode() {
        // Sums both codes. Key (1, 5) hashes to 6, and so does (2, 4), which equals still tells
        // apart. Very large codes wrap on int overflow without error.
        int hash = 0;
        hash += codEmpInd;
        hash += codInd;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrIndicePK)) {
            return false;
        }
        // Both codes must match for equality, and the order of the two checks does not change the
        // result.
        GrIndicePK other = (GrIndicePK) object;
        if (this.codEmpInd != other.codEmpInd) {
            return false;
        }
        if (this.codInd != other.codInd) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrIndicePK[ codEmpInd=" + codEmpInd + ", codInd=" + codInd + " ]";
    }
    
}
