/*
 * Embeddable key of two ints mapped to COD_EMP_TOM and COD_TOM. It can be built empty and filled
 * through the setters, or given both codes at once, and equals and hashCode compare both values.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Composite key of a tomador: company code plus tomador code. The no-arg constructor leaves both
 * at 0 until they are set.
 */
@Embeddable
public class GrTomadorPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_TOM")
    private int codEmpTom;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_TOM")
    private int codTom;

    public GrTomadorPK() {
    }

    /**
     * Takes the company code first, then the tomador code: new GrTomadorPK(1, 250) means company
     * 1, tomador 250.
     */
    public GrTomadorPK(int codEmpTom, int codTom) {
        this.codEmpTom = codEmpTom;
        this.codTom = codTom;
    }

    public int getCodEmpTom() {
        return codEmpTom;
    }

    public void setCodEmpTom(int codEmpTom) {
        this.codEmpTom = codEmpTom;
    }

    public int getCodTom() {
        return codTom;
    }

    public void setCodTom(int codTom) {
        this.codTom = codTom;
    }

    @Override
    public int hashCode() {
        // Sum of both codes, so the key (1, 250) hashes to 251, and equal keys always hash alike.
        int hash = 0;
        hash += codEmpTom;
        hash += codTom;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null, so equals(null) returns false without a
        // NullPointerException.
        if (!(object instanceof GrTomadorPK)) {
            return false;
        }
        GrTomadorPK other = (GrTomadorPK) object;
        return this.codEmpTom == other.codEmpTom && this.codTom == other.codTom;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrTomadorPK[ codEmpTom=" + codEmpTom + ", codTom=" + codTom + " ]";
    }
}
