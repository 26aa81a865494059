/*
 * Holds the two-column composite key COD_EMP_LTE and COD_LTE as an embeddable value. Equality and
 * hashing depend only on those two ints. Two instances built from the same numbers are therefore
 * interchangeable as identity keys in maps, sets and JPA lookups.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiLotePK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_LTE", nullable = false)
    private int codEmpLte;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_LTE", nullable = false)
    private int codLte;

    public FiLotePK() {
    }

    /**
     * Fills both key parts at once. The no-argument constructor above leaves both at 0, which JPA
     * needs so it can instantiate the class before setting the fields.
     */
    public FiLotePK(int codEmpLte, int codLte) {
        this.codEmpLte = codEmpLte;
        this.codLte = codLte;
    }

    public int getCodEmpLte() {
        return codEmpLte;
    }

    public void setCodEmpLte(int codEmpLte) {
        this.codEmpLte = codEmpLte;
    }

    public int getCodLte() {
        return codLte;
    }

    public void setCodLte(int codLte) {
        this.codLte = codLte;
    }

    @Override
    public int hashCode() {
        // Adds the two parts. For example (1, 2) and (2, 1) both hash to 3; such collisions are
        // harmless because equals still tells them apart. Sums beyond the int range wrap around
        // silently.
        int hash = 0;
        hash += codEmpLte;
        hash += codLte;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Any non-FiLotePK argument, null included, fails this test and yields false before the
        // cast below can throw.
        if (!(object instanceof FiLotePK)) {
            return false;
        }
        FiLotePK other = (FiLotePK) object;
        if (this.codEmpLte != other.codEmpLte) {
            return false;
        }
        if (this.codLte != other.codLte) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiLotePK[ codEmpLte=" + codEmpLte + ", codLte=" + codLte + " ]";
    }
    
}
