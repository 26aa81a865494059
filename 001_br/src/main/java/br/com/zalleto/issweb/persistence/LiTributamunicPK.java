/*
 * Embeddable three-part key for LI_TRIBUTAMUNIC: an int company code in COD_EMP_TMU and two
 * strings of one to twenty characters in COD_TMU and COD_TDE_TMU. The first two parts double as
 * the foreign key to LI_TRIBUTADESIF, so one parent can hold many rows that differ only in
 * codTdeTmu. equals and hashCode compare all three parts.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiTributamunicPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_TMU", nullable = false)
    private int codEmpTmu;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "COD_TMU", nullable = false, length = 20)
    private String codTmu;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "COD_TDE_TMU", nullable = false, length = 20)
    private String codTdeTmu;

    /**
     * JPA needs this constructor to build the key by reflection before it fills in the fields.
     */
    public LiTributamunicPK() {
    }

    public LiTributamunicPK(int codEmpTmu, String codTmu, String codTdeTmu) {
        this.codEmpTmu = codEmpTmu;
        this.codTmu = codTmu;
        this.codTdeTmu = codTdeTmu;
    }

    public int getCodEmpTmu() {
        return codEmpTmu;
    }

    public void setCodEmpTmu(int codEmpTmu) {
        this.codEmpTmu = codEmpTmu;
    }

    public String getCodTmu() {
        return codTmu;
    }

    public void setCodTmu(String codTmu) {
        this.codTmu = codTmu;
    }

    public String getCodTdeTmu() {
        return codTdeTmu;
    }

    public void setCodTdeTmu(String codTdeTmu) {
        this.codTdeTmu = codTdeTmu;
    }

    @Override
    public int hashCode() {
        // The hash adds all three parts, so swapping the two strings gives the same hash. For
        // example, 2 with "A" and "B" gives 2+65+66 = 133 in either order, while equals still
        // tells the two keys apart.
        int hash = 0;
        hash += codEmpTmu;
        hash += (codTmu != null ? codTmu.hashCode() : 0);
        hash += (codTdeTmu != null ? codTdeTmu.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiTributamunicPK)) {
            return false;
        }
        LiTributamunicPK other = (LiTributamunicPK) object;
        if (this.codEmpTmu != other.codEmpTmu) {
            return false;
        }
        // Each string part matches only when both sides are null or String.equals holds. Any
        // mismatch returns false at once.
        if ((this.codTmu == null && other.codTmu != null) || (this.codTmu != null && !this.codTmu.equals(other.codTmu))) {
            return false;
        }
        if ((this.codTdeTmu == null && other.codTdeTmu != null) || (this.codTdeTmu != null && !this.codTdeTmu.equals(other.codTdeTmu))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiTributamunicPK[ codEmpTmu=" + codEmpTmu + ", codTmu=" + codTmu + ", codTdeTmu=" + codTdeTmu + " ]";
    }
}
