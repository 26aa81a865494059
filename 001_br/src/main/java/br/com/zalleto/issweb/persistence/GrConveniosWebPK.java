/*
 * Holds the three-part composite key embedded by GrConveniosWeb: an integer company code, a string
 * of 1 to 25 characters and a string of 1 to 3 characters. equals compares all three, treating two
 * nulls as equal, and hashCode sums their hashes. getChave joins the three parts into one
 * delimited text.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class GrConveniosWebPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CVW", nullable = false)
    private int codEmpCvw;
    /**
     * Validation rejects null and empty strings here. The 25-character limit matches the column
     * length.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CEDENTE_CVW", nullable = false, length = 25)
    private String cedenteCvw;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 3)
    @Column(name = "BANCO_CVW", nullable = false, length = 3)
    private String bancoCvw;

    public GrConveniosWebPK() {
    }

    public GrConveniosWebPK(int codEmpCvw, String cedenteCvw, String bancoCvw) {
        this.codEmpCvw = codEmpCvw;
        this.cedenteCvw = cedenteCvw;
        this.bancoCvw = bancoCvw;
    }

    public int getCodEmpCvw() {
        return codEmpCvw;
    }

    public void setCodEmpCvw(int codEmpCvw) {
        this.codEmpCvw = codEmpCvw;
    }

    public String getCedenteCvw() {
        return cedenteCvw;
    }

    public void setCedenteCvw(String cedenteCvw) {
        this.cedenteCvw = cedenteCvw;
    }

    public String getBancoCvw() {
        return bancoCvw;
    }

    public void setBancoCvw(String bancoCvw) {
        this.bancoCvw = bancoCvw;
    }

    @Override
    public int hashCode() {
        // Adds the company code and the two string hashes, using 0 for a null string, so equal
        // keys always hash alike. The int sum wraps on overflow.
        int hash = 0;
        hash += codEmpCvw;
        hash += (cedenteCvw != null ? cedenteCvw.hashCode() : 0);
        hash += (bancoCvw != null ? bancoCvw.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrConveniosWebPK)) {
            return false;
        }
        GrConveniosWebPK other = (GrConveniosWebPK) object;
        if (this.codEmpCvw != other.codEmpCvw) {
            return false;
        }
        if ((this.cedenteCvw == null && other.cedenteCvw != null) || (this.cedenteCvw != null && !this.cedenteCvw.equals(other.cedenteCvw))) {
            return false;
        }
        if ((this.bancoCvw == null && other.bancoCvw != null) || (this.bancoCvw != null && !this.bancoCvw.equals(other.bancoCvw))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrConveniosWebPK[ codEmpCvw=" + codEmpCvw + ", cedenteCvw=" + cedenteCvw + ", bancoCvw=" + bancoCvw + " ]";
    }
    
    /**
     * Joins the three parts with semicolons; for example, (1, "ABC", "001") gives "1;ABC;001". A
     * null string part appears as the text null.
     */
    public String getChave() {
        return codEmpCvw + ";" + cedenteCvw + ";" + bancoCvw;
    }
}
