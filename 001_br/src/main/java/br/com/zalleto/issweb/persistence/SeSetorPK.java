/*
 * Embeddable composite key for SE_SETOR, pairing a company code with a sector code. Two keys are
 * equal only when both parts match. SePtramite's sector joins reference these two columns.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class SeSetorPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_SET", nullable = false)
    private int codEmpSet;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_SET", nullable = false)
    private int codSet;

    public SeSetorPK() {
    }

    public SeSetorPK(int codEmpSet, int codSet) {
        this.codEmpSet = codEmpSet;
        this.codSet = codSet;
    }

    public int getCodEmpSet() {
        return codEmpSet;
    }

    public void setCodEmpSet(int codEmpSet) {
        this.codEmpSet = codEmpSet;
    }

    public int getCodSet() {
        return codSet;
    }

    public void setCodSet(int codSet) {
        this.codSet = codSet;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the sum of the two parts. For example, (1, 2) and (2, 1) both hash to 3 yet
        // are not equal.
        hash += codEmpSet;
        hash += codSet;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SeSetorPK)) {
            return false;
        }
        SeSetorPK other = (SeSetorPK) object;
        // Both codes must match, and the company code is compared first.
        if (this.codEmpSet != other.codEmpSet) {
            return false;
        }
        if (this.codSet != other.codSet) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.SeSetorPK[ codEmpSet=" + codEmpSet + ", codSet=" + codSet + " ]";
    }
    
}
