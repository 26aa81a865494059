/*
 * Holds the three integer columns that together identify a LI_FATURA row, embedded into LiFatura
 * as its id. Equality compares all three values and the hash is their sum, so equal keys always
 * hash alike.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiFaturaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_FNO")
    private int codEmpFno;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_FNO")
    private int codFno;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_NFS_FNO")
    private int codNfsFno;

    /**
     * Leaves every part at 0, which is the key LiFatura.getLiFaturaPK produces when it creates one
     * lazily.
     */
    public LiFaturaPK() {
    }

    public LiFaturaPK(int codEmpFno, int codFno, int codNfsFno) {
        this.codEmpFno = codEmpFno;
        this.codFno = codFno;
        this.codNfsFno = codNfsFno;
    }

    public int getCodEmpFno() {
        return codEmpFno;
    }

    public void setCodEmpFno(int codEmpFno) {
        this.codEmpFno = codEmpFno;
    }

    public int getCodFno() {
        return codFno;
    }

    public void setCodFno(int codFno) {
        this.codFno = codFno;
    }

    public int getCodNfsFno() {
        return codNfsFno;
    }

    public void setCodNfsFno(int codNfsFno) {
        this.codNfsFno = codNfsFno;
    }

    @Override
    public int hashCode() {
        // Sum of the three codes: company 1, code 2 and note 3 hash to 6. Large values wrap around
        // silently on int overflow.
        int hash = 0;
        hash += codEmpFno;
        hash += codFno;
        hash += codNfsFno;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiFaturaPK)) {
            return false;
        }
        LiFaturaPK other = (LiFaturaPK) object;
        // Compares company, then code, then note, and returns at the first mismatch. A null or
        // non-key argument already failed the instanceof test and gave false.
        if (this.codEmpFno != other.codEmpFno) {
            return false;
        }
        if (this.codFno != other.codFno) {
            return false;
        }
        if (this.codNfsFno != other.codNfsFno) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiFaturaPK[ codEmpFno=" + codEmpFno + ", codFno=" + codFno + ", codNfsFno=" + codNfsFno + " ]";
    }
}
