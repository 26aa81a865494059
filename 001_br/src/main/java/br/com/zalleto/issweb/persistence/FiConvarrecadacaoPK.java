/*
 * Embeddable composite key of FiConvarrecadacao, made of two int columns compared by value.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Composite key of a collection agreement: company code plus agreement code.
 */
@Embeddable
public class FiConvarrecadacaoPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CAO")
    private int codEmpCao;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_CAO")
    private int codCao;

    public FiConvarrecadacaoPK() {
    }

    @Override
    public int hashCode() {
        // Adds the two codes, so company 1 with agreement 2 and company 2 with agreement 1 both
        // hash to 3; equals still tells them apart.
        int hash = 0;
        hash += codEmpCao;
        hash += codCao;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiConvarrecadacaoPK)) {
            return false;
        }
        FiConvarrecadacaoPK other = (FiConvarrecadacaoPK) object;
        return this.codEmpCao == other.codEmpCao && this.codCao == other.codCao;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiConvarrecadacaoPK[ codEmpCao=" + codEmpCao + ", codCao=" + codCao + " ]";
    }
}
