/*
 * Embeddable composite key for LiCreditoManual, made of two primitive int columns, COD_EMP_CMN and
 * COD_CMN. Because the fields are primitives, a key part that was never set reads as 0, not null.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiCreditoManualPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CMN", nullable = false)
    private int codEmpCmn;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_CMN", nullable = false)
    private int codCmn;

    /**
     * No-argument constructor for JPA; both key parts start at 0.
     */
    public LiCreditoManualPK() {
    }

    /**
     * The second argument becomes codCmn.
     */
    public LiCreditoManualPK(int codEmpCmn, int codNcc) {
        this.codEmpCmn = codEmpCmn;
        this.codCmn = codNcc;
    }

    public int getCodEmpCmn() {
        return codEmpCmn;
    }

    public void setCodEmpCmn(int codEmpNcc) {
        this.codEmpCmn = codEmpNcc;
    }

    public int getCodCmn() {
        return codCmn;
    }

    public void setCodCmn(int codNcc) {
        this.codCmn = codNcc;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Adds the two parts together, so the keys (1, 2) and (2, 1) both hash to 3. equals still
        // tells them apart by comparing each field separately.
        hash += codEmpCmn;
        hash += codCmn;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiCreditoManualPK)) {
            return false;
        }
        LiCreditoManualPK other = (LiCreditoManualPK) object;
        if (this.codEmpCmn != other.codEmpCmn) {
            return false;
        }
        if (this.codCmn != other.codCmn) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCreditoManualPK[ codEmpCmn=" + codEmpCmn + ", codCmn=" + codCmn + " ]";
    }
}
