/*
 * Embeddable two-int key that JPA maps to the COD_EMP_JAP and COD_JAP columns; equals and hashCode
 * both use the two values, so two keys match only when the company and system codes are both
 * equal.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Composite key of a Java system: company code plus system code.
 */
@Embeddable
public class GrSistemasJavaPK implements Serializable {

    /**
     * Being a primitive int, it reads 0 rather than null until the persistence provider fills it.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_JAP")
    private int codEmpJap;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_JAP")
    private int codJap;

    public GrSistemasJavaPK() {
    }

    @Override
    public int hashCode() {
        // Sums the two codes: company 3 and system 10 give 13, and keys that are equal under
        // equals always give equal sums.
        int hash = 0;
        hash += codEmpJap;
        hash += codJap;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrSistemasJavaPK)) {
            return false;
        }
        GrSistemasJavaPK other = (GrSistemasJavaPK) object;
        return this.codEmpJap == other.codEmpJap && this.codJap == other.codJap;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrSistemasJavaPK[ codEmpJap=" + codEmpJap + ", codJap=" + codJap + " ]";
    }
}
