/*
 * Embeddable composite key for LiCosif, made of a mandatory int column and a mandatory string
 * column of 1 to 20 characters, with value-based equals and hashCode so JPA and hash collections
 * match keys by content.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiCosifPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CSI", nullable = false)
    private int codEmpCsi;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "CONTA_CSI", nullable = false, length = 20)
    private String contaCsi;

    /**
     * No-argument constructor that JPA needs to instantiate the embeddable before filling its
     * fields.
     */
    public LiCosifPK() {
    }

    public LiCosifPK(int codEmpCsi, String contaCsi) {
        this.codEmpCsi = codEmpCsi;
        this.contaCsi = contaCsi;
    }

    public int getCodEmpCsi() {
        return codEmpCsi;
    }

    public void setCodEmpCsi(int codEmpCsi) {
        this.codEmpCsi = codEmpCsi;
    }

    public String getContaCsi() {
        return contaCsi;
    }

    public void setContaCsi(String contaCsi) {
        this.contaCsi = contaCsi;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the plain sum of the int and the string's hash, wrapping on int overflow;
        // for example codEmpCsi 1 and contaCsi "A" (hash 65) give 66, and a null string adds 0.
        hash += codEmpCsi;
        hash += (contaCsi != null ? contaCsi.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCosifPK)) {
            return false;
        }
        LiCosifPK other = (LiCosifPK) object;
        // Both fields must match; the string uses String.equals, so case and trailing spaces
        // matter, and two null strings are equal.
        if (this.codEmpCsi != other.codEmpCsi) {
            return false;
        }
        if ((this.contaCsi == null && other.contaCsi != null) || (this.contaCsi != null && !this.contaCsi.equals(other.contaCsi))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCosifPK[ codEmpCsi=" + codEmpCsi + ", contaCsi=" + contaCsi + " ]";
    }
}
