/*
 * Embeddable two-int key for LiCanceladacredito, made of COD_EMP_NCC and COD_NCC and compared
 * field by field, so JPA and hash-based collections treat equal pairs as the same entity.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiCanceladacreditoPK implements Serializable {

    /**
     * This is also the COD_EMP_NCC column shared by the three read-only joins in
     * LiCanceladacredito.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_NCC", nullable = false)
    private int codEmpNcc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_NCC", nullable = false)
    private int codNcc;

    /**
     * JPA needs this no-arg constructor; both parts start at 0 until they are set.
     */
    public LiCanceladacreditoPK() {
    }

    public LiCanceladacreditoPK(int codEmpNcc, int codNcc) {
        this.codEmpNcc = codEmpNcc;
        this.codNcc = codNcc;
    }

    public int getCodEmpNcc() {
        return codEmpNcc;
    }

    public void setCodEmpNcc(int codEmpNcc) {
        this.codEmpNcc = codEmpNcc;
    }

    public int getCodNcc() {
        return codNcc;
    }

    public void setCodNcc(int codNcc) {
        this.codNcc = codNcc;
    }

    @Override
    public int hashCode() {
        // Sum of both parts: (3, 42) and (42, 3) both hash to 45 but are not equal, because equals
        // checks each field in turn.
        int hash = 0;
        hash += codEmpNcc;
        hash += codNcc;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiCanceladacreditoPK)) {
            return false;
        }
        LiCanceladacreditoPK other = (LiCanceladacreditoPK) object;
        if (this.codEmpNcc != other.codEmpNcc) {
            return false;
        }
        if (this.codNcc != other.codNcc) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCanceladacreditoPK[ codEmpNcc=" + codEmpNcc + ", codNcc=" + codNcc + " ]";
    }
}
