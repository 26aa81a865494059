/*
 * Embeddable composite key for the LiIrrf entity, made of the int columns COD_EMP_IRR and COD_IRR.
 * Two keys are equal only when both ints match, and the hash is the sum of the two, which keeps
 * hashing consistent with equality. The setters mutate the key in place, so it should not be
 * altered while stored in a hash set or used as a map key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiIrrfPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_IRR", nullable = false)
    private int codEmpIrr;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_IRR", nullable = false)
    private int codIrr;

    public LiIrrfPK() {
    }

    public LiIrrfPK(int codEmpIrr, int codIrr) {
        this.codEmpIrr = codEmpIrr;
        this.codIrr = codIrr;
    }

    public int getCodEmpIrr() {
        return codEmpIrr;
    }

    public void setCodEmpIrr(int codEmpIrr) {
        this.codEmpIrr = codEmpIrr;
    }

    public int getCodIrr() {
        return codIrr;
    }

    public void setCodIrr(int codIrr) {
        this.codIrr = codIrr;
    }

    @Override
    public int hashCode() {
        // Plain sum of both fields: keys (3, 4) and (4, 3) both hash to 7.
        int hash = 0;
        hash += codEmpIrr;
        hash += codIrr;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiIrrfPK)) {
            return false;
        }
        LiIrrfPK other = (LiIrrfPK) object;
        if (this.codEmpIrr != other.codEmpIrr) {
            return false;
        }
        if (this.codIrr != other.codIrr) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiIrrfPK[ codEmpIrr=" + codEmpIrr + ", codIrr=" + codIrr + " ]";
    }
    
}
