/*
 * Embeddable four-part key for LiTextopadraonota made of three int codes and a cadastro string.
 * The parts are compared by value in equals and summed in hashCode, so equal keys always hash
 * alike, which the entity's own equals and hashCode rely on. Only the string part can be null, and
 * both methods handle that case explicitly.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiTextopadraonotaPK implements Serializable {

    /**
     * Primitive, so the value is 0 when unset.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_TPN")
    private int codEmpTpn;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_TPN")
    private int codModTpn;
    /**
     * The only reference field in the key. Bean Validation requires it to be non-null and 1 to 25
     * characters long, and the no-argument constructor leaves it null until it is set.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_TPN")
    private String cadastroTpn;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ITEM_TPN")
    private int itemTpn;

    public LiTextopadraonotaPK() {
    }

    public LiTextopadraonotaPK(int codEmpTpn, int codModTpn, String cadastroTpn, int itemTpn) {
        this.codEmpTpn = codEmpTpn;
        this.codModTpn = codModTpn;
        this.cadastroTpn = cadastroTpn;
        this.itemTpn = itemTpn;
    }

    public int getCodEmpTpn() {
        return codEmpTpn;
    }

    public void setCodEmpTpn(int codEmpTpn) {
        this.codEmpTpn = codEmpTpn;
    }

    public int getCodModTpn() {
        return codModTpn;
    }

    public void setCodModTpn(int codModTpn) {
        this.codModTpn = codModTpn;
    }

    public String getCadastroTpn() {
        return cadastroTpn;
    }

    public void setCadastroTpn(String cadastroTpn) {
        this.cadastroTpn = cadastroTpn;
    }

    public int getItemTpn() {
        return itemTpn;
    }

    public void setItemTpn(int itemTpn) {
        this.itemTpn = itemTpn;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpTpn;
        hash += codModTpn;
        // A null cadastroTpn adds 0, so a key of 1, 5, null, 2 hashes from the three ints alone to
        // 8. Any overflow wraps as int arithmetic does.
        hash += (cadastroTpn != null ? cadastroTpn.hashCode() : 0);
        hash += itemTpn;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiTextopadraonotaPK)) {
            return false;
        }
        LiTextopadraonotaPK other = (LiTextopadraonotaPK) object;
        if (this.codEmpTpn != other.codEmpTpn) {
            return false;
        }
        if (this.codModTpn != other.codModTpn) {
            return false;
        }
        // Null-aware string comparison: two nulls match, null against text does not, and otherwise
        // String.equals decides, case-sensitively.
        if ((this.cadastroTpn == null && other.cadastroTpn != null) || (this.cadastroTpn != null && !this.cadastroTpn.equals(other.cadastroTpn))) {
            return false;
        }
        if (this.itemTpn != other.itemTpn) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiTextopadraonotaPK[ codEmpTpn=" + codEmpTpn + ", codModTpn=" + codModTpn + ", cadastroTpn=" + cadastroTpn + ", itemTpn=" + itemTpn + " ]";
    }
}
