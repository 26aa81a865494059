/*
 * Embeddable composite key of three int columns, compared by value. The three-argument constructor
 * builds it, and the getters expose each part.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Composite key of a main revenue: company, module and revenue code.
 */
@Embeddable
public class FiRecprincipalPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_REP")
    private int codEmpRep;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_REP")
    private int codModRep;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_REP")
    private int codRep;

    public FiRecprincipalPK() {
    }

    public FiRecprincipalPK(int codEmpRep, int codModRep, int codRep) {
        this.codEmpRep = codEmpRep;
        this.codModRep = codModRep;
        this.codRep = codRep;
    }

    public int getCodEmpRep() {
        return codEmpRep;
    }

    public int getCodModRep() {
        return codModRep;
    }

    public int getCodRep() {
        return codRep;
    }

    @Override
    public int hashCode() {
        // Sums the three codes, so 1, 2, 3 and 3, 2, 1 both hash to 6. equals, which compares each
        // code in its own position, separates them.
        int hash = 0;
        hash += codEmpRep;
        hash += codModRep;
        hash += codRep;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiRecprincipalPK)) {
            return false;
        }
        FiRecprincipalPK other = (FiRecprincipalPK) object;
        return this.codEmpRep == other.codEmpRep && this.codModRep == other.codModRep && this.codRep == other.codRep;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiRecprincipalPK[ codEmpRep=" + codEmpRep + ", codModRep=" + codModRep + ", codRep=" + codRep + " ]";
    }
}
