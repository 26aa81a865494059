/*
 * Embeddable composite key for GrBairro, pairing codEmpBai and codBai as primitive ints. Equality
 * requires both parts to match, and the hash is their sum.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrBairroPK implements Serializable {
    /**
     * Primitive int, so an unset part reads as 0 and never as null.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_BAI")
    private int codEmpBai;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_BAI")
    private int codBai;

    /**
     * No-arg constructor used by JPA; both parts start at 0.
     */
    public GrBairroPK() {
    }

    public GrBairroPK(int codEmpBai, int codBai) {
        this.codEmpBai = codEmpBai;
        this.codBai = codBai;
    }

    public int getCodEmpBai() {
        return codEmpBai;
    }

    public void setCodEmpBai(int codEmpBai) {
        this.codEmpBai = codEmpBai;
    }

    public int getCodBai() {
        return codBai;
    }

    public void setCodBai(int codBai) {
        this.codBai = codBai;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sums both parts, so keys (1, 2) and (2, 1) both hash to 3 while equals still tells them
        // apart; the int sum wraps on overflow without error.
        hash += codEmpBai;
        hash += codBai;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrBairroPK)) {
            return false;
        }
        GrBairroPK other = (GrBairroPK) object;
        if (this.codEmpBai != other.codEmpBai) {
            return false;
        }
        if (this.codBai != other.codBai) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrBairroPK[ codEmpBai=" + codEmpBai + ", codBai=" + codBai + " ]";
    }
    
}
