/*
 * Two-part composite key for GrRelatorios, holding company code and report code as primitive ints
 * and compared by value on both.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrRelatoriosPK implements Serializable {

    /**
     * Primitive, so it defaults to 0 and can never be null; the NotNull check therefore never
     * fails on it.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_RLT")
    private int codEmpRlt;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_RLT")
    private int codRlt;

    public GrRelatoriosPK() {
    }

    public GrRelatoriosPK(int codEmpRlt, int codRlt) {
        this.codEmpRlt = codEmpRlt;
        this.codRlt = codRlt;
    }

    public int getCodEmpRlt() {
        return codEmpRlt;
    }

    public void setCodEmpRlt(int codEmpRlt) {
        this.codEmpRlt = codEmpRlt;
    }

    public int getCodRlt() {
        return codRlt;
    }

    public void setCodRlt(int codRlt) {
        this.codRlt = codRlt;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sum of both codes: company 1 with report 5 and company 5 with report 1 both hash to 6,
        // while equals still tells them apart.
        hash += codEmpRlt;
        hash += codRlt;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrRelatoriosPK)) {
            return false;
        }
        GrRelatoriosPK other = (GrRelatoriosPK) object;
        // Both parts must match; their order only decides which check returns false first.
        if (this.codEmpRlt != other.codEmpRlt) {
            return false;
        }
        if (this.codRlt != other.codRlt) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "package br.com.zalleto.issweb.persistence.GrRelatoriosPK[ codEmpRlt=" + codEmpRlt + ", codRlt=" + codRlt + " ]";
    }
}
