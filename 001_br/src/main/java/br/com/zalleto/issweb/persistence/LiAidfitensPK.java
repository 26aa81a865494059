/*
 * Four-part key of LI_AIDFITENS: a company code, a parent code and two int codes, embedded in
 * LiAidfitens. Its first two parts hold the same values as LiAidfPK's columns, and that is how an
 * item's link finds its parent. equals compares all four parts, and hashCode adds them together.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiAidfitensPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_AII")
    private int codEmpAii;
    /**
     * Must hold the parent record's codAid. Validation allows 1 to 15 characters, the same bound
     * as LiAidfPK.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 15)
    @Column(name = "COD_AID_AII")
    private String codAidAii;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_SNF_AII")
    private int codSnfAii;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_ENF_AII")
    private int codEnfAii;

    public LiAidfitensPK() {
    }

    public LiAidfitensPK(int codEmpAii, String codAidAii, int codSnfAii, int codEnfAii) {
        this.codEmpAii = codEmpAii;
        this.codAidAii = codAidAii;
        this.codSnfAii = codSnfAii;
        this.codEnfAii = codEnfAii;
    }

    public int getCodEmpAii() {
        return codEmpAii;
    }

    public void setCodEmpAii(int codEmpAii) {
        this.codEmpAii = codEmpAii;
    }

    public String getCodAidAii() {
        return codAidAii;
    }

    public void setCodAidAii(String codAidAii) {
        this.codAidAii = codAidAii;
    }

    public int getCodSnfAii() {
        return codSnfAii;
    }

    public void setCodSnfAii(int codSnfAii) {
        this.codSnfAii = codSnfAii;
    }

    public int getCodEnfAii() {
        return codEnfAii;
    }

    public void setCodEnfAii(int codEnfAii) {
        this.codEnfAii = codEnfAii;
    }

    /**
     * A plain sum of the parts. For example, (1, "A", 2, 3) gives 1 + 65 + 2 + 3 = 71, and (1,
     * "A", 3, 2) also gives 71, but equals tells those keys apart. Very large sums wrap silently.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpAii;
        hash += (codAidAii != null ? codAidAii.hashCode() : 0);
        hash += codSnfAii;
        hash += codEnfAii;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiAidfitensPK)) {
            return false;
        }
        LiAidfitensPK other = (LiAidfitensPK) object;
        if (this.codEmpAii != other.codEmpAii) {
            return false;
        }
        // The string comparison does not throw on null: two null codes match, while a null and a
        // non-null code do not.
        if ((this.codAidAii == null && other.codAidAii != null) || (this.codAidAii != null && !this.codAidAii.equals(other.codAidAii))) {
            return false;
        }
        if (this.codSnfAii != other.codSnfAii) {
            return false;
        }
        if (this.codEnfAii != other.codEnfAii) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAidfitensPK[ codEmpAii=" + codEmpAii + ", codAidAii=" + codAidAii + ", codSnfAii=" + codSnfAii + ", codEnfAii=" + codEnfAii + " ]";
    }
}
