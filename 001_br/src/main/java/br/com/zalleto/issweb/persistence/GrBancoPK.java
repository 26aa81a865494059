/*
 * Composite key with two int parts, COD_EMP_BCO and COD_BCO, embedded as an entity identifier.
 * Both equality and hashing use both parts, so a key can act as a map key or an identity value.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrBancoPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_BCO", nullable = false)
    private int codEmpBco;

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_BCO", nullable = false)
    private int codBco;

    public GrBancoPK() {
    }

    public GrBancoPK(int codEmpBco, int codBco) {
        this.codEmpBco = codEmpBco;
        this.codBco = codBco;
    }

    public int getCodEmpBco() {
        return codEmpBco;
    }

    public void setCodEmpBco(int codEmpBco) {
        this.codEmpBco = codEmpBco;
    }

    public int getCodBco() {
        return codBco;
    }

    public void setCodBco(int codBco) {
        this.codBco = codBco;
    }

    /**
     * The hash is the plain sum of both codes, so (1, 2) and (2, 1) both hash to 3. Only equals
     * tells them apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpBco;
        hash += codBco;
        return hash;
    }

    /**
     * The instanceof check also returns false for null. Both int parts must match exactly.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrBancoPK)) {
            return false;
        }
        GrBancoPK other = (GrBancoPK) object;
        if (this.codEmpBco != other.codEmpBco) {
            return false;
        }
        if (this.codBco != other.codBco) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrBancoPK[ codEmpBco=" + codEmpBco + ", codBco=" + codBco + " ]";
    }
    
}
