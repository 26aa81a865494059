/*
 * Embeddable two-part key for LI_TRIBUTADESIF: an int company code in COD_EMP_TDE and a string of
 * one to twenty characters in COD_TDE. LiTributamunic reaches its parent through these two
 * columns. equals and hashCode compare both parts.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiTributadesifPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_TDE", nullable = false)
    private int codEmpTde;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "COD_TDE", nullable = false, length = 20)
    private String codTde;

    /**
     * The no-argument constructor lets JPA create the key first and fill in the fields afterwards.
     */
    public LiTributadesifPK() {
    }

    public LiTributadesifPK(int codEmpTde, String codTde) {
        this.codEmpTde = codEmpTde;
        this.codTde = codTde;
    }

    public int getCodEmpTde() {
        return codEmpTde;
    }

    public void setCodEmpTde(int codEmpTde) {
        this.codEmpTde = codEmpTde;
    }

    public String getCodTde() {
        return codTde;
    }

    public void setCodTde(String codTde) {
        this.codTde = codTde;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the sum of the two parts. For example, codEmpTde 1 with codTde "B" (hash 66)
        // gives 67.
        hash += codEmpTde;
        hash += (codTde != null ? codTde.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiTributadesifPK)) {
            return false;
        }
        LiTributadesifPK other = (LiTributadesifPK) object;
        if (this.codEmpTde != other.codEmpTde) {
            return false;
        }
        // A null codTde on both sides counts as a match. A null on only one side does not.
        if ((this.codTde == null && other.codTde != null) || (this.codTde != null && !this.codTde.equals(other.codTde))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiTributadesifPK[ codEmpTde=" + codEmpTde + ", codTde=" + codTde + " ]";
    }

}
