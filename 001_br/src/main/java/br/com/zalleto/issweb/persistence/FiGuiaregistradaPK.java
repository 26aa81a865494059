/*
 * Embeddable composite key of FiGuiaregistrada: two ints, compared by value, and built through the
 * two-argument constructor when a registration is created.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Composite key of a registered slip: company code plus registration id.
 */
@Embeddable
public class FiGuiaregistradaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_FRG")
    private int codEmpFrg;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ID_FRG")
    private int idFrg;

    public FiGuiaregistradaPK() {
    }

    public FiGuiaregistradaPK(int codEmpFrg, int idFrg) {
        this.codEmpFrg = codEmpFrg;
        this.idFrg = idFrg;
    }

    public int getCodEmpFrg() {
        return codEmpFrg;
    }

    public int getIdFrg() {
        return idFrg;
    }

    @Override
    public int hashCode() {
        // The hash is the sum of company and id: company 1 with id 5 and company 5 with id 1 both
        // give 6, yet equals keeps them distinct.
        int hash = 0;
        hash += codEmpFrg;
        hash += idFrg;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiGuiaregistradaPK)) {
            return false;
        }
        FiGuiaregistradaPK other = (FiGuiaregistradaPK) object;
        // Both parts must match; no null handling is needed because neither part can be null.
        return this.codEmpFrg == other.codEmpFrg && this.idFrg == other.idFrg;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiGuiaregistradaPK[ codEmpFrg=" + codEmpFrg + ", idFrg=" + idFrg + " ]";
    }
}
