/*
 * Holds the composite key of FI_MODULO, columns COD_EMP_MOD and COD_MOD, as an embeddable value.
 * Equality compares both ints, and the hash is their sum. Equal keys therefore hash alike, as
 * entity identity and hashed collections require.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiModuloPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_MOD")
    private int codEmpMod;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD")
    private int codMod;

    public FiModuloPK() {
    }

    /**
     * Sets both key parts. The no-argument constructor leaves them at 0 and exists for JPA
     * instantiation.
     */
    public FiModuloPK(int codEmpMod, int codMod) {
        this.codEmpMod = codEmpMod;
        this.codMod = codMod;
    }

    public int getCodEmpMod() {
        return codEmpMod;
    }

    public void setCodEmpMod(int codEmpMod) {
        this.codEmpMod = codEmpMod;
    }

    public int getCodMod() {
        return codMod;
    }

    public void setCodMod(int codMod) {
        this.codMod = codMod;
    }

    @Override
    public int hashCode() {
        // Sums the two parts, so (3, 4) and (4, 3) both give 7. equals still separates them; int
        // overflow wraps.
        int hash = 0;
        hash += codEmpMod;
        hash += codMod;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null or foreign-typed argument returns false here, before the cast.
        if (!(object instanceof FiModuloPK)) {
            return false;
        }
        FiModuloPK other = (FiModuloPK) object;
        if (this.codEmpMod != other.codEmpMod) {
            return false;
        }
        if (this.codMod != other.codMod) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiModuloPK[ codEmpMod=" + codEmpMod + ", codMod=" + codMod + " ]";
    }
    
}
