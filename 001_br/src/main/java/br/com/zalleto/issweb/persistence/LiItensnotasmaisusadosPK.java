/*
 * Embeddable four-part key for LiItensnotasmaisusados: three int columns and the string
 * CADASTRO_IMU, which Bean Validation requires to be non-null and 1 to 25 characters long.
 * Equality compares all four parts, treating two null strings as equal. The hash is the sum of the
 * ints plus the string's hash, which keeps hashing consistent with equality.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiItensnotasmaisusadosPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_IMU")
    private int codEmpImu;
    @Basic(optional = false)
    @NotNull
    @Column(name = "CID_MOD_IMU")
    private int cidModImu;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_IMU")
    private String cadastroImu;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ITEM_IMU")
    private int itemImu;

    /**
     * Leaves the ints at 0 and cadastroImu null; this is the object the entity's key getter
     * creates on demand.
     */
    public LiItensnotasmaisusadosPK() {
    }

    /**
     * Stores the values as given; the length rule on cadastroImu is not checked here.
     */
    public LiItensnotasmaisusadosPK(int codEmpImu, int cidModImu, String cadastroImu, int itemImu) {
        this.codEmpImu = codEmpImu;
        this.cidModImu = cidModImu;
        this.cadastroImu = cadastroImu;
        this.itemImu = itemImu;
    }

    public int getCodEmpImu() {
        return codEmpImu;
    }

    public void setCodEmpImu(int codEmpImu) {
        this.codEmpImu = codEmpImu;
    }

    public int getCidModImu() {
        return cidModImu;
    }

    public void setCidModImu(int cidModImu) {
        this.cidModImu = cidModImu;
    }

    public String getCadastroImu() {
        return cadastroImu;
    }

    public void setCadastroImu(String cadastroImu) {
        this.cadastroImu = cadastroImu;
    }

    public int getItemImu() {
        return itemImu;
    }

    public void setItemImu(int itemImu) {
        this.itemImu = itemImu;
    }

    @Override
    public int hashCode() {
        // Example: key (1, 2, "A", 3) hashes to 1 + 2 + 65 + 3 = 71, since "A".hashCode() is 65; a
        // null cadastroImu adds 0.
        int hash = 0;
        hash += codEmpImu;
        hash += cidModImu;
        hash += (cadastroImu != null ? cadastroImu.hashCode() : 0);
        hash += itemImu;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiItensnotasmaisusadosPK)) {
            return false;
        }
        LiItensnotasmaisusadosPK other = (LiItensnotasmaisusadosPK) object;
        if (this.codEmpImu != other.codEmpImu) {
            return false;
        }
        if (this.cidModImu != other.cidModImu) {
            return false;
        }
        // Null-safe comparison that passes when both strings are null or equal by content.
        if ((this.cadastroImu == null && other.cadastroImu != null) || (this.cadastroImu != null && !this.cadastroImu.equals(other.cadastroImu))) {
            return false;
        }
        if (this.itemImu != other.itemImu) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiItensnotasmaisusadosPK[ codEmpImu=" + codEmpImu + ", cidModImu=" + cidModImu + ", cadastroImu=" + cadastroImu + ", itemImu=" + itemImu + " ]";
    }
    
}
