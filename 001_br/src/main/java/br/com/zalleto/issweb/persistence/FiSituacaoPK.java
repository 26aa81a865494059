/*
 * Embeddable key of FiSituacao, made of two ints compared by value. It has no setters and no
 * non-default constructor, so only JPA fills it.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Composite key of a parcel situation: company code plus situation code.
 */
@Embeddable
public class FiSituacaoPK implements Serializable {

    /**
     * The field is primitive, so it reads 0 when unset.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_SIT")
    private int codEmpSit;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_SIT")
    private int codSit;

    public FiSituacaoPK() {
    }

    @Override
    public int hashCode() {
        // Adds the codes: company 2 with situation 3 and company 3 with situation 2 both give 5,
        // and equals tells them apart.
        int hash = 0;
        hash += codEmpSit;
        hash += codSit;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiSituacaoPK)) {
            return false;
        }
        FiSituacaoPK other = (FiSituacaoPK) object;
        return this.codEmpSit == other.codEmpSit && this.codSit == other.codSit;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiSituacaoPK[ codEmpSit=" + codEmpSit + ", codSit=" + codSit + " ]";
    }
}
