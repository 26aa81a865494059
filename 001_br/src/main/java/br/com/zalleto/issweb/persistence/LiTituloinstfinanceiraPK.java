/*
 * Embeddable two-part key, an int and a string of one to two characters, mapped to COD_EMP_TIF and
 * COD_TIF. equals and hashCode compare both parts, so JPA can match entities by their key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiTituloinstfinanceiraPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_TIF", nullable = false)
    private int codEmpTif;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 2)
    @Column(name = "COD_TIF", nullable = false, length = 2)
    private String codTif;

    /**
     * JPA needs this no-argument constructor to create the key by reflection before it fills in
     * the fields.
     */
    public LiTituloinstfinanceiraPK() {
    }

    public LiTituloinstfinanceiraPK(int codEmpTif, String codTif) {
        this.codEmpTif = codEmpTif;
        this.codTif = codTif;
    }

    public int getCodEmpTif() {
        return codEmpTif;
    }

    public void setCodEmpTif(int codEmpTif) {
        this.codEmpTif = codEmpTif;
    }

    public String getCodTif() {
        return codTif;
    }

    public void setCodTif(String codTif) {
        this.codTif = codTif;
    }

    @Override
    public int hashCode() {
        // The hash is the plain sum of the two parts. For example, codEmpTif 3 with codTif "A"
        // (hash 65) gives 68, and a null codTif adds 0.
        int hash = 0;
        hash += codEmpTif;
        hash += (codTif != null ? codTif.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false here without a separate
        // check.
        if (!(object instanceof LiTituloinstfinanceiraPK)) {
            return false;
        }
        LiTituloinstfinanceiraPK other = (LiTituloinstfinanceiraPK) object;
        if (this.codEmpTif != other.codEmpTif) {
            return false;
        }
        // Two null codTif values count as equal. Otherwise String.equals decides, so case and
        // trailing spaces matter.
        if ((this.codTif == null && other.codTif != null) || (this.codTif != null && !this.codTif.equals(other.codTif))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiTituloinstfinanceiraPK[ codEmpTif=" + codEmpTif + ", codTif=" + codTif + " ]";
    }
}
