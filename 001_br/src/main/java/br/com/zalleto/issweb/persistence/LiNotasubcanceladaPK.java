/*
 * Composite primary key made of two int columns, COD_EMP_NCA and COD_NFE_NCA. Equality compares
 * both ints and the hash is their sum, so equal keys always hash alike, as persistence contexts
 * and hash-based collections require.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiNotasubcanceladaPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_NCA", nullable = false)
    private int codEmpNca;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_NFE_NCA", nullable = false)
    private int codNfeNca;

    public LiNotasubcanceladaPK() {
    }

    public LiNotasubcanceladaPK(int codEmpNca, int codNfeNca) {
        this.codEmpNca = codEmpNca;
        this.codNfeNca = codNfeNca;
    }

    public int getCodEmpNca() {
        return codEmpNca;
    }

    public void setCodEmpNca(int codEmpNca) {
        this.codEmpNca = codEmpNca;
    }

    public int getCodNfeNca() {
        return codNfeNca;
    }

    public void setCodNfeNca(int codNfeNca) {
        this.codNfeNca = codNfeNca;
    }

    @Override
    public int hashCode() {
        // The hash is the plain sum of both parts, so (1, 2) and (2, 1) both hash to 3 and only
        // equals tells them apart; a sum past Integer.MAX_VALUE wraps around.
        int hash = 0;
        hash += codEmpNca;
        hash += codNfeNca;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails the instanceof test, so the result is false.
        if (!(object instanceof LiNotasubcanceladaPK)) {
            return false;
        }
        LiNotasubcanceladaPK other = (LiNotasubcanceladaPK) object;
        if (this.codEmpNca != other.codEmpNca) {
            return false;
        }
        if (this.codNfeNca != other.codNfeNca) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiNotasubcanceladaPK[ codEmpNca=" + codEmpNca + ", codNfeNca=" + codNfeNca + " ]";
    }
    
}
