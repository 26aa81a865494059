/*
 * Holds the two int values that together identify one stored row, embedded through the JPA
 * Embeddable mapping. toString writes the key as "codEmpNfs;codNfs". equals accepts either another
 * key or a String in that same form, so a key can be matched against its own text.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiNotafiscalPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_NFS")
    private int codEmpNfs;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_NFS")
    private int codNfs;

    public LiNotafiscalPK() {
    }

    public LiNotafiscalPK(int codEmpNfs, int codNfs) {
        this.codEmpNfs = codEmpNfs;
        this.codNfs = codNfs;
    }

    public int getCodEmpNfs() {
        return codEmpNfs;
    }

    public void setCodEmpNfs(int codEmpNfs) {
        this.codEmpNfs = codEmpNfs;
    }

    public int getCodNfs() {
        return codNfs;
    }

    public void setCodNfs(int codNfs) {
        this.codNfs = codNfs;
    }

    @Override
    public int hashCode() {
        // The hash is the sum of both fields, so (5,7) and (7,5) both hash to 12.
        int hash = 0;
        hash += codEmpNfs;
        hash += codNfs;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiNotafiscalPK) && !(object instanceof String)) {
            return false;
        }

        // A String key in the "codEmpNfs;codNfs" form is also accepted
        LiNotafiscalPK other;
        // "3;45" splits into "3" and "45" and becomes the key (3,45). A String that is not an
        // integer, then a semicolon, then an integer throws instead of returning false:
        // NumberFormatException for non-numbers, ArrayIndexOutOfBoundsException when there is no
        // semicolon.
        if (object instanceof String) {
            String chave = (String) object;
            String[] keys = chave.split(";");
            other = new LiNotafiscalPK(Integer.valueOf(keys[0]), Integer.valueOf(keys[1]));
        } else {
            other = (LiNotafiscalPK) object;
        }
        if (this.codEmpNfs != other.codEmpNfs) {
            return false;
        }
        if (this.codNfs != other.codNfs) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // equals parses this exact format back, so the separator must stay ";".
        return codEmpNfs + ";" + codNfs;
    }
}
