/*
 * Composite key embedded in SeUsuario, made of the integer codEmpUsr and the string codUsr, mapped
 * to COD_EMP_USR and COD_USR in the owning row. SeUsuario's equals and hashCode delegate to the
 * ones here, so both parts decide entity identity.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class SeUsuarioPK implements Serializable {

    /**
     * As a primitive this is 0 until set and can never be null.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_USR")
    private int codEmpUsr;
    /**
     * Must be 1 to 4 characters when validated.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 4)
    @Column(name = "COD_USR")
    private String codUsr;

    public SeUsuarioPK() {
    }

    public SeUsuarioPK(int codEmpUsr, String codUsr) {
        this.codEmpUsr = codEmpUsr;
        this.codUsr = codUsr;
    }

    public int getCodEmpUsr() {
        return codEmpUsr;
    }

    public void setCodEmpUsr(int codEmpUsr) {
        this.codEmpUsr = codEmpUsr;
    }

    public String getCodUsr() {
        return codUsr;
    }

    public void setCodUsr(String codUsr) {
        this.codUsr = codUsr;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpUsr;
        // Adds the string's hash to codEmpUsr. For example, codEmpUsr 2 with codUsr "A" gives 2 +
        // 65 = 67. An overflowing sum wraps around.
        hash += (codUsr != null ? codUsr.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SeUsuarioPK)) {
            return false;
        }
        SeUsuarioPK other = (SeUsuarioPK) object;
        if (this.codEmpUsr != other.codEmpUsr) {
            return false;
        }
        // Compares codUsr without failing on null. Two keys with the same codEmpUsr and null
        // codUsr are equal.
        if ((this.codUsr == null && other.codUsr != null) || (this.codUsr != null && !this.codUsr.equals(other.codUsr))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.SeUsuarioPK[ codEmpUsr=" + codEmpUsr + ", codUsr=" + codUsr + " ]";
    }

}
