/*
 * Embeddable four-int composite key for FI_CANCELA, built either from its parts or by copying the
 * matching parts of a FiParcelaPK, which ties a cancellation key to a parcel key. Equality
 * compares all four parts, and the hash is their sum.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiCancelaPK implements Serializable {

    /**
     * Primitive ints can never be null, so a part that was never set reads as 0 instead of failing
     * validation.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CAN", nullable = false)
    private int codEmpCan;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DIV_CAN", nullable = false)
    private int codDivCan;
    @Basic(optional = false)
    @NotNull
    @Column(name = "PARCELA_PAR_CAN", nullable = false)
    private int parcelaParCan;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_PAR_CAN", nullable = false)
    private int tpParCan;

    public FiCancelaPK() {
    }

	/**
	 * Copies the parcel key part by part in the same field order; a null argument throws
	 * NullPointerException on the first getter call.
	 */
	public FiCancelaPK(FiParcelaPK fiParcelaPK) {
		this.codEmpCan 		= fiParcelaPK.getCodEmpPar();
		this.codDivCan 		= fiParcelaPK.getCodDivPar();
		this.parcelaParCan 	= fiParcelaPK.getParcelaPar();
		this.tpParCan 		= fiParcelaPK.getTpPar();
	}

    public FiCancelaPK(int codEmpCan, int codDivCan, int parcelaParCan, int tpParCan) {
        this.codEmpCan = codEmpCan;
        this.codDivCan = codDivCan;
        this.parcelaParCan = parcelaParCan;
        this.tpParCan = tpParCan;
    }

    public int getCodEmpCan() {
        return codEmpCan;
    }

    public void setCodEmpCan(int codEmpCan) {
        this.codEmpCan = codEmpCan;
    }

    public int getCodDivCan() {
        return codDivCan;
    }

    public void setCodDivCan(int codDivCan) {
        this.codDivCan = codDivCan;
    }

    public int getParcelaParCan() {
        return parcelaParCan;
    }

    public void setParcelaParCan(int parcelaParCan) {
        this.parcelaParCan = parcelaParCan;
    }

    public int getTpParCan() {
        return tpParCan;
    }

    public void setTpParCan(int tpParCan) {
        this.tpParCan = tpParCan;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sum of the four parts: (1, 2, 3, 4) hashes to 10, and so does (4, 3, 2, 1), which still
        // differs under equals; large values wrap around in int arithmetic without error.
        hash += codEmpCan;
        hash += codDivCan;
        hash += parcelaParCan;
        hash += tpParCan;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiCancelaPK)) {
            return false;
        }
        FiCancelaPK other = (FiCancelaPK) object;
        // Checks stop at the first part that differs, and all four must match to return true; null
        // or another type already returned false through instanceof.
        if (this.codEmpCan != other.codEmpCan) {
            return false;
        }
        if (this.codDivCan != other.codDivCan) {
            return false;
        }
        if (this.parcelaParCan != other.parcelaParCan) {
            return false;
        }
        if (this.tpParCan != other.tpParCan) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiCancelaPK[ codEmpCan=" + codEmpCan + ", codDivCan=" + codDivCan + ", parcelaParCan=" + parcelaParCan + ", tpParCan=" + tpParCan + " ]";
    }
}
