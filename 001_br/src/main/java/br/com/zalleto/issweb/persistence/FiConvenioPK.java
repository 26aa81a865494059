/*
 * Embeddable composite key of FiConvenio, compared by value across one int and two strings.
 * FiGuiaregistrada reads its three getters to stamp the company, cedente and bank on a new
 * registration.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Composite key of a bank agreement: company code, cedente (at most 25 characters) and bank number
 * (at most 3).
 */
@Embeddable
public class FiConvenioPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CNV")
    private int codEmpCnv;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CEDENTE_CNV", length = 25)
    private String cedenteCnv;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 3)
    @Column(name = "BANCO_CNV", length = 3)
    private String bancoCnv;

    public FiConvenioPK() {
    }

    public int getCodEmpCnv() {
        return codEmpCnv;
    }

    public String getCedenteCnv() {
        return cedenteCnv;
    }

    public String getBancoCnv() {
        return bancoCnv;
    }

    @Override
    public int hashCode() {
        // Sums the company code and the two string hashes. Int addition wraps on overflow, which
        // only changes the hash value and never throws.
        int hash = 0;
        hash += codEmpCnv;
        hash += (cedenteCnv != null ? cedenteCnv.hashCode() : 0);
        hash += (bancoCnv != null ? bancoCnv.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiConvenioPK)) {
            return false;
        }
        FiConvenioPK other = (FiConvenioPK) object;
        if (this.codEmpCnv != other.codEmpCnv) {
            return false;
        }
        // The comparison tolerates nulls: two nulls match and a single null does not. Otherwise
        // String.equals decides, so bank "001" and bank "1" give different keys.
        if ((this.cedenteCnv == null && other.cedenteCnv != null) || (this.cedenteCnv != null && !this.cedenteCnv.equals(other.cedenteCnv))) {
            return false;
        }
        if ((this.bancoCnv == null && other.bancoCnv != null) || (this.bancoCnv != null && !this.bancoCnv.equals(other.bancoCnv))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiConvenioPK[ codEmpCnv=" + codEmpCnv + ", cedenteCnv=" + cedenteCnv + ", bancoCnv=" + bancoCnv + " ]";
    }
}
