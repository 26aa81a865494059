/*
 * Embeddable key combining an int code with a 1 to 25 character string code, compared and hashed
 * on both fields. The int has a setter; within this class the string is assigned only by the
 * two-argument constructor, and by the provider through field access.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiMobilPK implements Serializable {
    
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_MBL")
    private int codEmpMbl;
    /**
     * Validation demands a non-null string of 1 to 25 characters, so the empty string is rejected.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_MBL")
    private String codMbl;
    
    public LiMobilPK() {
    }
    
    public LiMobilPK(int codEmpMbl, String codMbl) {
        this.codEmpMbl = codEmpMbl;
        this.codMbl = codMbl;
    }
    
    public int getCodEmpMbl() {
        return codEmpMbl;
    }
    
    public void setCodEmpMbl(int codEmpMbl) {
        this.codEmpMbl = codEmpMbl;
    }
    
    public String getCodMbl() {
        return codMbl;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpMbl;
        // The int plus the string's hash, with 0 for null; for example codEmpMbl 1 and codMbl "A"
        // give 1 + 65 = 66.
        hash += (codMbl != null ? codMbl.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiMobilPK)) {
            return false;
        }
        LiMobilPK other = (LiMobilPK) object;
        if (this.codEmpMbl != other.codEmpMbl) {
            return false;
        }
        // Null-safe string comparison: two null codMbl values are equal, while one null and one
        // non-null value are not.
        if ((this.codMbl == null && other.codMbl != null) || (this.codMbl != null && !this.codMbl.equals(other.codMbl))) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiMobilPK[ codEmpMbl=" + codEmpMbl + ", codMbl=" + codMbl + " ]";
    }
    
}
