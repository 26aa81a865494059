/*
 * Embeddable two-part key, COD_EMP_FEP plus ID_FEP, used as the id of FiEventoParcela.
 * FiEventoParcela's own equals and hashCode delegate here, so these two methods decide entity
 * identity.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiEventoParcelaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_FEP", nullable = false)
    private int codEmpFep;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ID_FEP", nullable = false)
    private int idFep;

    /**
     * No-argument constructor for JPA, leaving both parts at 0.
     */
    public FiEventoParcelaPK() {
    }

    public FiEventoParcelaPK(int codEmpFep, int idFep) {
        this.codEmpFep = codEmpFep;
        this.idFep = idFep;
    }

    public int getCodEmpFep() {
        return codEmpFep;
    }

    public void setCodEmpFep(int codEmpFep) {
        this.codEmpFep = codEmpFep;
    }

    public int getIdFep() {
        return idFep;
    }

    public void setIdFep(int idFep) {
        this.idFep = idFep;
    }

    @Override
    public int hashCode() {
        // Adds the two parts: key (5, 7) hashes to 12, and so does (7, 5); equals then compares
        // each field.
        int hash = 0;
        hash += codEmpFep;
        hash += idFep;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiEventoParcelaPK)) {
            return false;
        }
        // The instanceof test above already returns false for null, so other is non-null here and
        // both fields compare by value.
        FiEventoParcelaPK other = (FiEventoParcelaPK) object;
        if (this.codEmpFep != other.codEmpFep) {
            return false;
        }
        if (this.idFep != other.idFep) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiEventoParcelaPK[ codEmpFep=" + codEmpFep + ", idFep=" + idFep + " ]";
    }
    
}
