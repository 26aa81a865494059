/*
 * Embeddable composite key pairing codEmpMec with codMec for LiMovimentoeco; equality on both ints
 * decides entity identity and hashing in LiMovimentoeco.equals and hashCode, and the no-argument
 * form backs that entity's lazy key getter.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiMovimentoecoPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_MEC")
    private int codEmpMec;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MEC")
    private int codMec;

    /**
     * Leaves both parts at 0 until the setters are called.
     */
    public LiMovimentoecoPK() {
    }

    public LiMovimentoecoPK(int codEmpMec, int codMec) {
        this.codEmpMec = codEmpMec;
        this.codMec = codMec;
    }

    public int getCodEmpMec() {
        return codEmpMec;
    }

    public void setCodEmpMec(int codEmpMec) {
        this.codEmpMec = codEmpMec;
    }

    public int getCodMec() {
        return codMec;
    }

    public void setCodMec(int codMec) {
        this.codMec = codMec;
    }

    /**
     * Sum of both parts, wrapping on int overflow; keys (1, 2) and (2, 1) share hash 3, and equals
     * still tells them apart by comparing each part separately.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpMec;
        hash += codMec;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiMovimentoecoPK)) {
            return false;
        }
        LiMovimentoecoPK other = (LiMovimentoecoPK) object;
        if (this.codEmpMec != other.codEmpMec) {
            return false;
        }
        if (this.codMec != other.codMec) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiMovimentoecoPK[ codEmpMec=" + codEmpMec + ", codMec=" + codMec + " ]";
    }

}
