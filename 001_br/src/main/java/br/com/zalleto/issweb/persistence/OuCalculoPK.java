/*
 * Embeddable three-int composite key for OuCalculo, and also the target of the three join columns
 * in OuRelClassrec. equals compares each part, and hashCode sums them, so equal keys produce equal
 * hashes. Each part is a primitive, so none can be null, and an unset part reads as 0.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class OuCalculoPK implements Serializable
{
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_OCA")
    private int codEmpOca;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_REC_OCA")
    private int codRecOca;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DESDOREC_OCA")
    private int codDesdorecOca;

    /**
     * Needed by JPA to instantiate the key; all three parts start at 0.
     */
    public OuCalculoPK()
    {
    }

    /**
     * The parameter order matches the column order COD_EMP_OCA, COD_REC_OCA, COD_DESDOREC_OCA.
     */
    public OuCalculoPK(int codEmpOca, int codRecOca, int codDesdorecOca)
    {
        this.codEmpOca = codEmpOca;
        this.codRecOca = codRecOca;
        this.codDesdorecOca = codDesdorecOca;
    }

    public int getCodEmpOca()
    {
        return codEmpOca;
    }

    public void setCodEmpOca(int codEmpOca)
    {
        this.codEmpOca = codEmpOca;
    }

    public int getCodRecOca()
    {
        return codRecOca;
    }

    public void setCodRecOca(int codRecOca)
    {
        this.codRecOca = codRecOca;
    }

    public int getCodDesdorecOca()
    {
        return codDesdorecOca;
    }

    public void setCodDesdorecOca(int codDesdorecOca)
    {
        this.codDesdorecOca = codDesdorecOca;
    }

    @Override
    public int hashCode()
    {
        // Example: parts 1, 20 and 3 give 24, as do 3, 20 and 1. Overflow wraps without error.
        int hash = 0;
        hash += codEmpOca;
        hash += codRecOca;
        hash += codDesdorecOca;
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // Rejects null and other types before the part-by-part comparison.
        if (!(object instanceof OuCalculoPK)) {
            return false;
        }
        OuCalculoPK other = (OuCalculoPK) object;
        if (this.codEmpOca != other.codEmpOca) {
            return false;
        }
        if (this.codRecOca != other.codRecOca) {
            return false;
        }
        if (this.codDesdorecOca != other.codDesdorecOca) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "OuCalculoPK[ codEmpOca=" + codEmpOca + ", codRecOca=" + codRecOca + ", codDesdorecOca=" + codDesdorecOca + " ]";
    }

}
