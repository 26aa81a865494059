/*
 * Holds the four integer columns that together identify a FI_PARCELA row, embedded in FiParcela as
 * its id. Equality compares all four values and the hash is their sum, so two keys are equal only
 * when every part matches.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiParcelaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_PAR")
    private int codEmpPar;

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DIV_PAR")
    private int codDivPar;

    @Basic(optional = false)
    @NotNull
    @Column(name = "PARCELA_PAR")
    private int parcelaPar;

    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_PAR")
    private int tpPar;

    /**
     * JPA needs this no-arg constructor, which leaves all four parts at 0.
     */
    public FiParcelaPK() {
    }

    public FiParcelaPK(int codEmpPar, int codDivPar, int parcelaPar, int tpPar) {
        this.codEmpPar = codEmpPar;
        this.codDivPar = codDivPar;
        this.parcelaPar = parcelaPar;
        this.tpPar = tpPar;
    }

    public int getCodEmpPar() {
        return codEmpPar;
    }

    public void setCodEmpPar(int codEmpPar) {
        this.codEmpPar = codEmpPar;
    }

    public int getCodDivPar() {
        return codDivPar;
    }

    public void setCodDivPar(int codDivPar) {
        this.codDivPar = codDivPar;
    }

    public int getParcelaPar() {
        return parcelaPar;
    }

    public void setParcelaPar(int parcelaPar) {
        this.parcelaPar = parcelaPar;
    }

    public int getTpPar() {
        return tpPar;
    }

    public void setTpPar(int tpPar) {
        this.tpPar = tpPar;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Summing the parts means keys such as (1,2,3,4) and (4,3,2,1) share hash 10, though
        // equals still tells them apart. Large values wrap on int overflow.
        hash += codEmpPar;
        hash += codDivPar;
        hash += parcelaPar;
        hash += tpPar;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Compares the parts in declaration order and stops at the first difference.
        if (!(object instanceof FiParcelaPK)) {
            return false;
        }
        FiParcelaPK other = (FiParcelaPK) object;
        if (this.codEmpPar != other.codEmpPar) {
            return false;
        }
        if (this.codDivPar != other.codDivPar) {
            return false;
        }
        if (this.parcelaPar != other.parcelaPar) {
            return false;
        }
        if (this.tpPar != other.tpPar) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiParcelaPK[ codEmpPar=" + codEmpPar + ", codDivPar=" + codDivPar + ", parcelaPar=" + parcelaPar + ", tpPar=" + tpPar + " ]";
    }

}
