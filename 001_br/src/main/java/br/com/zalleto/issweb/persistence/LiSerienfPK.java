/*
 * Embeddable two-int key for LiSerienf holding the company code and the record code, compared
 * field by field so that the provider and the entity's equals can match rows by value.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiSerienfPK implements Serializable {

    /**
     * A primitive int, so an unset field holds 0 and never null.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_SNF")
    private int codEmpSnf;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_SNF")
    private int codSnf;

    public LiSerienfPK() {
    }

    public LiSerienfPK(int codEmpSnf, int codSnf) {
        this.codEmpSnf = codEmpSnf;
        this.codSnf = codSnf;
    }

    public int getCodEmpSnf() {
        return codEmpSnf;
    }

    public void setCodEmpSnf(int codEmpSnf) {
        this.codEmpSnf = codEmpSnf;
    }

    public int getCodSnf() {
        return codSnf;
    }

    public void setCodSnf(int codSnf) {
        this.codSnf = codSnf;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Adds both codes with int wrap-around. For example, 2 and 7 give 9, and so do 7 and 2, so
        // equal hashes do not imply equal keys.
        hash += codEmpSnf;
        hash += codSnf;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiSerienfPK)) {
            return false;
        }
        LiSerienfPK other = (LiSerienfPK) object;
        // Both codes must match for the keys to be equal.
        if (this.codEmpSnf != other.codEmpSnf) {
            return false;
        }
        if (this.codSnf != other.codSnf) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiSerienfPK[ codEmpSnf=" + codEmpSnf + ", codSnf=" + codSnf + " ]";
    }
}
