/*
 * Embeddable composite key of two int columns, a company code and a note code, used as
 * LiNotaintermediario's id. Equality compares both values, and the hash mixes them in order so
 * swapped pairs hash differently.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiNotaintermediarioPK implements Serializable {

    /**
     * As primitives these default to 0 and can never be null, so an unset key holds (0, 0).
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_NIT")
    private int codEmpNit;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_NFS_NIT")
    private int codNfsNit;

    public LiNotaintermediarioPK() {
    }

    public LiNotaintermediarioPK(int codEmpNit, int codNfsNit) {
        this.codEmpNit = codEmpNit;
        this.codNfsNit = codNfsNit;
    }

    public int getCodEmpNit() {
        return codEmpNit;
    }

    public void setCodEmpNit(int codEmpNit) {
        this.codEmpNit = codEmpNit;
    }

    public int getCodNfsNit() {
        return codNfsNit;
    }

    public void setCodNfsNit(int codNfsNit) {
        this.codNfsNit = codNfsNit;
    }

    @Override
    public int hashCode() {
        // Worked example for (1, 2): 53 * 3 + 1 = 160, then 53 * 160 + 2 = 8482; (2, 1) gives
        // 8533.
        int hash = 3;
        hash = 53 * hash + this.codEmpNit;
        hash = 53 * hash + this.codNfsNit;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LiNotaintermediarioPK other = (LiNotaintermediarioPK) obj;
        if (this.codEmpNit != other.codEmpNit) {
            return false;
        }
        if (this.codNfsNit != other.codNfsNit) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "LiNotaintermediarioPK{" + "codEmpNit=" + codEmpNit + ", codNfsNit=" + codNfsNit + '}';
    }
}
