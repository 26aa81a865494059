/*
 * Holds the three int values that together identify one stored row. It is embedded as a single
 * value through the JPA Embeddable mapping. Instances are compared and hashed on all three fields,
 * so two keys with the same numbers count as the same row.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiNotafiscalItensPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_NFI")
    private int codEmpNfi;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_NFS_NFI")
    private int codNfsNfi;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ITEM_NFI")
    private int itemNfi;

    /**
     * JPA needs a no-argument constructor to create the embedded key before it fills in the fields
     * from the row.
     */
    public LiNotafiscalItensPK() {
    }

    public LiNotafiscalItensPK(int codEmpNfi, int codNfsNfi, int itemNfi) {
        this.codEmpNfi = codEmpNfi;
        this.codNfsNfi = codNfsNfi;
        this.itemNfi = itemNfi;
    }

    public int getCodEmpNfi() {
        return codEmpNfi;
    }

    public void setCodEmpNfi(int codEmpNfi) {
        this.codEmpNfi = codEmpNfi;
    }

    public int getCodNfsNfi() {
        return codNfsNfi;
    }

    public void setCodNfsNfi(int codNfsNfi) {
        this.codNfsNfi = codNfsNfi;
    }

    public int getItemNfi() {
        return itemNfi;
    }

    public void setItemNfi(int itemNfi) {
        this.itemNfi = itemNfi;
    }

    @Override
    public int hashCode() {
        // The hash is the plain sum of the three fields, so different keys can collide: (1,2,3)
        // and (3,2,1) both give 6, and equals then tells them apart. Large values wrap around on
        // int overflow without error.
        int hash = 0;
        hash += codEmpNfi;
        hash += codNfsNfi;
        hash += itemNfi;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also turns null into false.
        if (!(object instanceof LiNotafiscalItensPK)) {
            return false;
        }
        LiNotafiscalItensPK other = (LiNotafiscalItensPK) object;
        if (this.codEmpNfi != other.codEmpNfi) {
            return false;
        }
        if (this.codNfsNfi != other.codNfsNfi) {
            return false;
        }
        if (this.itemNfi != other.itemNfi) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Unlike the two-field key, this text is for display only and is not parsed back anywhere
        // shown.
        return "br.com.zalleto.issweb.persistence.LiNotafiscalItensPK[ codEmpNfi=" + codEmpNfi + ", codNfsNfi=" + codNfsNfi + ", itemNfi=" + itemNfi + " ]";
    }
}
