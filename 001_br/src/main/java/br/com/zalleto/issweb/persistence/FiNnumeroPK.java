/*
 * Holds the FI_NNUMERO composite key, columns COD_EMP_NRO and ID_NRO, as an embeddable value.
 * Equality checks both ints and the hash sums them. Equal keys therefore always share a hash, as
 * entity identity and hashed collections need.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiNnumeroPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_NRO")
    private int codEmpNro;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ID_NRO")
    private int idNro;

    public FiNnumeroPK() {
    }

    /**
     * Sets both key parts. The empty constructor leaves them at 0 for JPA instantiation.
     */
    public FiNnumeroPK(int codEmpNro, int idNro) {
        this.codEmpNro = codEmpNro;
        this.idNro = idNro;
    }

    public int getCodEmpNro() {
        return codEmpNro;
    }

    public void setCodEmpNro(int codEmpNro) {
        this.codEmpNro = codEmpNro;
    }

    public int getIdNro() {
        return idNro;
    }

    public void setIdNro(int idNro) {
        this.idNro = idNro;
    }

    @Override
    public int hashCode() {
        // Adds the two parts: (2, 8) and (8, 2) both hash to 10, left for equals to separate.
        // Overflow wraps.
        int hash = 0;
        hash += codEmpNro;
        hash += idNro;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Null or a foreign type returns false here, so the cast below cannot fail.
        if (!(object instanceof FiNnumeroPK)) {
            return false;
        }
        FiNnumeroPK other = (FiNnumeroPK) object;
        if (this.codEmpNro != other.codEmpNro) {
            return false;
        }
        if (this.idNro != other.idNro) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiNnumeroPK[ codEmpNro=" + codEmpNro + ", idNro=" + idNro + " ]";
    }
    
}
