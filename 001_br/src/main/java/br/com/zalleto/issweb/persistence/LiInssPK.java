/*
 * Embeddable composite key of two int columns, COD_EMP_INS and COD_INS, for an entity to hold as
 * its @EmbeddedId. Equality needs both ints to match, and the hash is their plain sum, so the two
 * stay consistent. Because the setters change the fields in place, a key should not be altered
 * while it sits in a hash-based collection.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiInssPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_INS", nullable = false)
    private int codEmpIns;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_INS", nullable = false)
    private int codIns;

    public LiInssPK() {
    }

    public LiInssPK(int codEmpIns, int codIns) {
        this.codEmpIns = codEmpIns;
        this.codIns = codIns;
    }

    public int getCodEmpIns() {
        return codEmpIns;
    }

    public void setCodEmpIns(int codEmpIns) {
        this.codEmpIns = codEmpIns;
    }

    public int getCodIns() {
        return codIns;
    }

    public void setCodIns(int codIns) {
        this.codIns = codIns;
    }

    @Override
    public int hashCode() {
        // Sums the two ints, so (1, 2) and (2, 1) share hash 3 yet are not equal; overflow simply
        // wraps around.
        int hash = 0;
        hash += codEmpIns;
        hash += codIns;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Also returns false for null, since instanceof fails on null.
        if (!(object instanceof LiInssPK)) {
            return false;
        }
        LiInssPK other = (LiInssPK) object;
        if (this.codEmpIns != other.codEmpIns) {
            return false;
        }
        if (this.codIns != other.codIns) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiInssPK[ codEmpIns=" + codEmpIns + ", codIns=" + codIns + " ]";
    }
    
}
