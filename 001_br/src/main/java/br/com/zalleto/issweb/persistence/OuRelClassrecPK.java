/*
 * Embeddable two-int composite key for OuRelClassrec, mapped to columns COD_EMP_OCR and COD_OCR.
 * equals compares both parts, and hashCode is their sum, so swapped values such as 1, 2 and 2, 1
 * share a hash but stay unequal.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class OuRelClassrecPK implements Serializable
{
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_OCR")
    private int codEmpOcr;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_OCR")
    private int codOcr;

    /**
     * Needed by JPA to instantiate the key; both parts start at 0.
     */
    public OuRelClassrecPK()
    {
    }

    public OuRelClassrecPK(int codEmpOcr, int codOcr)
    {
        this.codEmpOcr = codEmpOcr;
        this.codOcr = codOcr;
    }

    public int getCodEmpOcr()
    {
        return codEmpOcr;
    }

    public void setCodEmpOcr(int codEmpOcr)
    {
        this.codEmpOcr = codEmpOcr;
    }

    public int getCodOcr()
    {
        return codOcr;
    }

    public void setCodOcr(int codOcr)
    {
        this.codOcr = codOcr;
    }

    @Override
    public int hashCode()
    {
        // Plain sum of the two parts, with overflow wrapping silently.
        int hash = 0;
        hash += codEmpOcr;
        hash += codOcr;
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // Rejects null and other types, then compares each part.
        if (!(object instanceof OuRelClassrecPK)) {
            return false;
        }
        OuRelClassrecPK other = (OuRelClassrecPK) object;
        if (this.codEmpOcr != other.codEmpOcr) {
            return false;
        }
        if (this.codOcr != other.codOcr) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "OuRelClassrecPK[ codEmpOcr=" + codEmpOcr + ", codOcr=" + codOcr + " ]";
    }

}
