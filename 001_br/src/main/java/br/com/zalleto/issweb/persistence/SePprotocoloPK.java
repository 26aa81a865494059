/*
 * Embeddable composite primary key of SePprotocolo, made of the COD_EMP_PRT, CODIGO_PRT and
 * EXERCICIO_PRT columns. Both equals and hashCode use all three parts, which lets JPA and hashed
 * collections match keys by value; the entity's identity methods delegate here.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class SePprotocoloPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_PRT", nullable = false)
    private int codEmpPrt;
    @Basic(optional = false)
    @NotNull
    @Column(name = "CODIGO_PRT", nullable = false)
    private int codigoPrt;
    /**
     * Must be 1 to 4 characters when validated, but it can still be null in memory. equals and
     * hashCode below both handle that case.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 4)
    @Column(name = "EXERCICIO_PRT", nullable = false, length = 4)
    private String exercicioPrt;

    public SePprotocoloPK() {
    }

    public SePprotocoloPK(int codEmpPrt, int codigoPrt, String exercicioPrt) {
        this.codEmpPrt = codEmpPrt;
        this.codigoPrt = codigoPrt;
        this.exercicioPrt = exercicioPrt;
    }

    public int getCodEmpPrt() {
        return codEmpPrt;
    }

    public void setCodEmpPrt(int codEmpPrt) {
        this.codEmpPrt = codEmpPrt;
    }

    public int getCodigoPrt() {
        return codigoPrt;
    }

    public void setCodigoPrt(int codigoPrt) {
        this.codigoPrt = codigoPrt;
    }

    public String getExercicioPrt() {
        return exercicioPrt;
    }

    public void setExercicioPrt(String exercicioPrt) {
        this.exercicioPrt = exercicioPrt;
    }

    @Override
    public int hashCode() {
        // The hash is a plain sum of the parts: for example, codEmpPrt 1, codigoPrt 57 and a null
        // exercicioPrt give 58. int addition wraps on overflow without error.
        int hash = 0;
        hash += codEmpPrt;
        hash += codigoPrt;
        hash += (exercicioPrt != null ? exercicioPrt.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SePprotocoloPK)) {
            return false;
        }
        SePprotocoloPK other = (SePprotocoloPK) object;
        if (this.codEmpPrt != other.codEmpPrt) {
            return false;
        }
        if (this.codigoPrt != other.codigoPrt) {
            return false;
        }
        // Null-safe comparison: two null exercicioPrt values match, while null against a non-null
        // value does not.
        if ((this.exercicioPrt == null && other.exercicioPrt != null) || (this.exercicioPrt != null && !this.exercicioPrt.equals(other.exercicioPrt))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.SePprotocoloPK[ codEmpPrt=" + codEmpPrt + ", codigoPrt=" + codigoPrt + ", exercicioPrt=" + exercicioPrt + " ]";
    }

}
