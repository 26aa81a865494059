/*
 * Embeddable composite key pairing the COD_EMP_DIV and COD_DIV int columns, for an entity to hold
 * as its id. Both fields take part in equals and hashCode, so two instances built from the same
 * pair are interchangeable as lookup keys.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiDividaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_DIV")
    private int codEmpDiv;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DIV")
    private int codDiv;

    /**
     * No-argument constructor for JPA, leaving both fields at 0.
     */
    public FiDividaPK() {
    }

    public FiDividaPK(int codEmpDiv, int codDiv) {
        this.codEmpDiv = codEmpDiv;
        this.codDiv = codDiv;
    }

    public int getCodEmpDiv() {
        return codEmpDiv;
    }

    public void setCodEmpDiv(int codEmpDiv) {
        this.codEmpDiv = codEmpDiv;
    }

    public int getCodDiv() {
        return codDiv;
    }

    public void setCodDiv(int codDiv) {
        this.codDiv = codDiv;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiDividaPK)) {
            return false;
        }
        FiDividaPK other = (FiDividaPK) object;
        if (this.codEmpDiv != other.codEmpDiv) {
            return false;
        }
        if (this.codDiv != other.codDiv) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Sums the two fields: (1, 2) and (2, 1) both hash to 3, which equals then tells apart;
        // very large values wrap on int overflow.
        int hash = 0;
        hash += codEmpDiv;
        hash += codDiv;
        return hash;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiDividaPK[ codEmpDiv=" + codEmpDiv + ", codDiv=" + codDiv + " ]";
    }
    
}
