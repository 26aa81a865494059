/*
 * Composite key for LiOpcaosistema made of COD_EMP_OPS and COD_OPS. Value equality over both ints
 * backs the entity's own equals and hashCode and lets the persistence context find rows by key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiOpcaosistemaPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_OPS")
    private int codEmpOps;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_OPS")
    private int codOps;

    public LiOpcaosistemaPK() {
    }

    public LiOpcaosistemaPK(int codEmpOps, int codOps) {
        this.codEmpOps = codEmpOps;
        this.codOps = codOps;
    }

    public int getCodEmpOps() {
        return codEmpOps;
    }

    public void setCodEmpOps(int codEmpOps) {
        this.codEmpOps = codEmpOps;
    }

    public int getCodOps() {
        return codOps;
    }

    public void setCodOps(int codOps) {
        this.codOps = codOps;
    }

    @Override
    public int hashCode() {
        // The sum hash gives (1, 5) and (5, 1) the same value of 6, and equals separates them;
        // sums past Integer.MAX_VALUE wrap around.
        int hash = 0;
        hash += codEmpOps;
        hash += codOps;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiOpcaosistemaPK)) {
            return false;
        }
        LiOpcaosistemaPK other = (LiOpcaosistemaPK) object;
        if (this.codEmpOps != other.codEmpOps) {
            return false;
        }
        if (this.codOps != other.codOps) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiOpcaosistemaPK[ codEmpOps=" + codEmpOps + ", codOps=" + codOps + " ]";
    }
    
}
