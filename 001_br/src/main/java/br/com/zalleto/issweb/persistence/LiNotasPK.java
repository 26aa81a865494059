/*
 * Embeddable composite key of two non-null int columns, a company code and a launch number. Its
 * hash is the plain sum of both values, and equality compares each field.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiNotasPK implements Serializable {

    /**
     * Primitive field, so it defaults to 0 and can never be null.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_NTS", nullable = false)
    private int codEmpNts;
    @Basic(optional = false)
    @NotNull
    @Column(name = "LANCA_NTS", nullable = false)
    private int lancaNts;

    public LiNotasPK() {
    }

    public LiNotasPK(int codEmpNts, int lancaNts) {
        this.codEmpNts = codEmpNts;
        this.lancaNts = lancaNts;
    }

    public int getCodEmpNts() {
        return codEmpNts;
    }

    public void setCodEmpNts(int codEmpNts) {
        this.codEmpNts = codEmpNts;
    }

    public int getLancaNts() {
        return lancaNts;
    }

    public void setLancaNts(int lancaNts) {
        this.lancaNts = lancaNts;
    }

    @Override
    public int hashCode() {
        // Plain sum: (1, 2) and (2, 1) both hash to 3, so swapped pairs collide and only equals
        // tells them apart.
        int hash = 0;
        hash += codEmpNts;
        hash += lancaNts;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also returns false for null and, unlike the other key class, accepts subclass
        // instances.
        if (!(object instanceof LiNotasPK)) {
            return false;
        }
        LiNotasPK other = (LiNotasPK) object;
        if (this.codEmpNts != other.codEmpNts) {
            return false;
        }
        if (this.lancaNts != other.lancaNts) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiNotasPK[ codEmpNts=" + codEmpNts + ", lancaNts=" + lancaNts + " ]";
    }
}
