/*
 * A value-type composite key for LiAtividadeibpt, made of two int columns: a company number and a
 * code. Equality compares both fields, and the hash adds them.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiAtividadeibptPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_IBPT")
    private int codEmpIbpt;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_IBPT")
    private int codIbpt;

    public LiAtividadeibptPK() {
    }

    public LiAtividadeibptPK(int codEmpIbpt, int codIbpt) {
        this.codEmpIbpt = codEmpIbpt;
        this.codIbpt = codIbpt;
    }

    public int getCodEmpIbpt() {
        return codEmpIbpt;
    }

    public void setCodEmpIbpt(int codEmpIbpt) {
        this.codEmpIbpt = codEmpIbpt;
    }

    public int getCodIbpt() {
        return codIbpt;
    }

    public void setCodIbpt(int codIbpt) {
        this.codIbpt = codIbpt;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Plain addition means swapped pairs collide: (1, 2) and (2, 1) both hash to 3, and only
        // equals tells them apart.
        hash += codEmpIbpt;
        hash += codIbpt;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiAtividadeibptPK)) {
            return false;
        }
        LiAtividadeibptPK other = (LiAtividadeibptPK) object;
        // Both ints must match for the keys to be equal.
        if (this.codEmpIbpt != other.codEmpIbpt) {
            return false;
        }
        if (this.codIbpt != other.codIbpt) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAtividadeibptPK[ codEmpIbpt=" + codEmpIbpt + ", codIbpt=" + codIbpt + " ]";
    }
}
