/*
 * Holds the FI_MOTIVOCANCELA composite key, columns COD_EMP_MOT and COD_MOT, as an embeddable
 * value. Both columns are declared non-nullable. Equality compares both ints and the hash sums
 * them, keeping equal keys on equal hashes.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiMotivocancelaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_MOT", nullable = false)
    private int codEmpMot;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOT", nullable = false)
    private int codMot;

    public FiMotivocancelaPK() {
    }

    /**
     * Assigns both key parts. The empty constructor leaves them at 0 and exists for JPA.
     */
    public FiMotivocancelaPK(int codEmpMot, int codMot) {
        this.codEmpMot = codEmpMot;
        this.codMot = codMot;
    }

    public int getCodEmpMot() {
        return codEmpMot;
    }

    public void setCodEmpMot(int codEmpMot) {
        this.codEmpMot = codEmpMot;
    }

    public int getCodMot() {
        return codMot;
    }

    public void setCodMot(int codMot) {
        this.codMot = codMot;
    }

    @Override
    public int hashCode() {
        // Sum of both parts: (10, 5) and (5, 10) both give 15, and equals distinguishes them.
        // Overflow wraps silently.
        int hash = 0;
        hash += codEmpMot;
        hash += codMot;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Null or any other type fails instanceof and returns false before casting.
        if (!(object instanceof FiMotivocancelaPK)) {
            return false;
        }
        FiMotivocancelaPK other = (FiMotivocancelaPK) object;
        if (this.codEmpMot != other.codEmpMot) {
            return false;
        }
        if (this.codMot != other.codMot) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiMotivocancelaPK[ codEmpMot=" + codEmpMot + ", codMot=" + codMot + " ]";
    }
    
}
