/*
 * Two-part key of LI_AIDF, an int company code and a text code, embedded in LiAidf and compared by
 * value on both parts.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiAidfPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_AID")
    private int codEmpAid;
    /**
     * Bean validation accepts 1 to 15 characters, so an empty string fails.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 15)
    @Column(name = "COD_AID")
    private String codAid;

    public LiAidfPK() {
    }

    public LiAidfPK(int codEmpAid, String codAid) {
        this.codEmpAid = codEmpAid;
        this.codAid = codAid;
    }

    public int getCodEmpAid() {
        return codEmpAid;
    }

    public void setCodEmpAid(int codEmpAid) {
        this.codEmpAid = codEmpAid;
    }

    public String getCodAid() {
        return codAid;
    }

    public void setCodAid(String codAid) {
        this.codAid = codAid;
    }

    /**
     * Adds the int part to the string's hash. For example, (1, "A") gives 1 + 65 = 66. A null code
     * adds 0, and very large sums wrap silently.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpAid;
        hash += (codAid != null ? codAid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiAidfPK)) {
            return false;
        }
        LiAidfPK other = (LiAidfPK) object;
        if (this.codEmpAid != other.codEmpAid) {
            return false;
        }
        // Compares without throwing on null: two null codes match, while a null and a non-null
        // code do not.
        if ((this.codAid == null && other.codAid != null) || (this.codAid != null && !this.codAid.equals(other.codAid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAidfPK[ codEmpAid=" + codEmpAid + ", codAid=" + codAid + " ]";
    }
    
}
