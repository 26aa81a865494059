/*
 * Holds the three int columns that together identify one FI_LANCAMENTO row and is embedded in
 * FiLancamento as its id; equals compares all three and hashCode sums them.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiLancamentoPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_LAN")
    private int codEmpLan;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_LAN")
    private int codLan;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_LAN")
    private int tpLan;

    /**
     * JPA requires this constructor to build keys when it reads rows; all three fields start at 0.
     */
    public FiLancamentoPK() {
    }

    public FiLancamentoPK(int codEmpLan, int codLan, int tpLan) {
        this.codEmpLan = codEmpLan;
        this.codLan = codLan;
        this.tpLan = tpLan;
    }

    public int getCodEmpLan() {
        return codEmpLan;
    }

    public void setCodEmpLan(int codEmpLan) {
        this.codEmpLan = codEmpLan;
    }

    public int getCodLan() {
        return codLan;
    }

    public void setCodLan(int codLan) {
        this.codLan = codLan;
    }

    public int getTpLan() {
        return tpLan;
    }

    public void setTpLan(int tpLan) {
        this.tpLan = tpLan;
    }

    @Override
    public int hashCode() {
        // Keys with the same sum share a hash, for example (1, 2, 3) and (3, 2, 1) both give 6,
        // and equals then tells them apart; the int sum wraps on overflow without error.
        int hash = 0;
        hash += codEmpLan;
        hash += codLan;
        hash += tpLan;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails instanceof, so equals returns false.
        if (!(object instanceof FiLancamentoPK)) {
            return false;
        }
        FiLancamentoPK other = (FiLancamentoPK) object;
        if (this.codEmpLan != other.codEmpLan) {
            return false;
        }
        if (this.codLan != other.codLan) {
            return false;
        }
        if (this.tpLan != other.tpLan) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiLancamentoPK[ codEmpLan=" + codEmpLan + ", codLan=" + codLan + ", tpLan=" + tpLan + " ]";
    }
    
}
