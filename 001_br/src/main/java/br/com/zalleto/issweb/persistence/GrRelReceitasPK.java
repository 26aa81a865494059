/*
 * Composite key for GrRelReceitas, embedded in it and compared by value across its three columns.
 * hashCode and equals use the same fields, so two keys equal by equals always share a hash.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class GrRelReceitasPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_RRC", nullable = false)
    private int codEmpRrc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_REC_RRC", nullable = false)
    private int codRecRrc;
    /**
     * Must hold 1 to 30 characters when validated; this is the only key part that can be null in
     * memory, and equals and hashCode both handle that case.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "TP_RRC", nullable = false, length = 30)
    private String tpRrc;

    public GrRelReceitasPK() {
    }

    public GrRelReceitasPK(int codEmpRrc, int codRecRrc, String tpRrc) {
        this.codEmpRrc = codEmpRrc;
        this.codRecRrc = codRecRrc;
        this.tpRrc = tpRrc;
    }

    public int getCodEmpRrc() {
        return codEmpRrc;
    }

    public void setCodEmpRrc(int codEmpRrc) {
        this.codEmpRrc = codEmpRrc;
    }

    public int getCodRecRrc() {
        return codRecRrc;
    }

    public void setCodRecRrc(int codRecRrc) {
        this.codRecRrc = codRecRrc;
    }

    public String getTpRrc() {
        return tpRrc;
    }

    public void setTpRrc(String tpRrc) {
        this.tpRrc = tpRrc;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Plain sum of the parts: company 1, receita 2 and a null type give 3, as do company 2,
        // receita 1 and a null type; equals still separates them. Large codes wrap on int overflow
        // without error.
        hash += codEmpRrc;
        hash += codRecRrc;
        hash += (tpRrc != null ? tpRrc.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrRelReceitasPK)) {
            return false;
        }
        GrRelReceitasPK other = (GrRelReceitasPK) object;
        if (this.codEmpRrc != other.codEmpRrc) {
            return false;
        }
        if (this.codRecRrc != other.codRecRrc) {
            return false;
        }
        // A null type matches only another null type; otherwise String.equals compares the texts
        // case-sensitively.
        if ((this.tpRrc == null && other.tpRrc != null) || (this.tpRrc != null && !this.tpRrc.equals(other.tpRrc))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrRelReceitasPK[ codEmpRrc=" + codEmpRrc + ", codRecRrc=" + codRecRrc + ", tpRrc=" + tpRrc + " ]";
    }
}
