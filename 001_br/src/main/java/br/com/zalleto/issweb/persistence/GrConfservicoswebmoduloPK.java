/*
 * Holds the two-integer composite key that a JPA entity embeds, mapped to COD_EMP_CSM and
 * COD_MOD_CSM. equals and hashCode compare both values, so the persistence context and hash-based
 * collections treat keys with the same pair as the same row.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrConfservicoswebmoduloPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CSM", nullable = false)
    private int codEmpCsm;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_CSM", nullable = false)
    private int codModCsm;

    public GrConfservicoswebmoduloPK() {
    }

    public GrConfservicoswebmoduloPK(int codEmpCsm, int codModCsm) {
        this.codEmpCsm = codEmpCsm;
        this.codModCsm = codModCsm;
    }

    public int getCodEmpCsm() {
        return codEmpCsm;
    }

    public void setCodEmpCsm(int codEmpCsm) {
        this.codEmpCsm = codEmpCsm;
    }

    public int getCodModCsm() {
        return codModCsm;
    }

    public void setCodModCsm(int codModCsm) {
        this.codModCsm = codModCsm;
    }

    @Override
    public int hashCode() {
        // Adds the two codes, so equal keys always give equal sums. Different pairs may share a
        // sum: (1, 2) and (2, 1) both give 3, and equals then tells them apart. Large values wrap
        // around on int overflow without any error.
        int hash = 0;
        hash += codEmpCsm;
        hash += codModCsm;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrConfservicoswebmoduloPK)) {
            return false;
        }
        GrConfservicoswebmoduloPK other = (GrConfservicoswebmoduloPK) object;
        if (this.codEmpCsm != other.codEmpCsm) {
            return false;
        }
        if (this.codModCsm != other.codModCsm) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrConfservicoswebmoduloPK[ codEmpCsm=" + codEmpCsm + ", codModCsm=" + codModCsm + " ]";
    }
    
}
