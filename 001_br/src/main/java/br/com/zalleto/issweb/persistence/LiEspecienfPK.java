/*
 * Embeddable two-int key on COD_EMP_ENF and COD_ENF, used as LiEspecienf's embedded id and as the
 * source of its semicolon-joined string. equals compares both parts, and hashCode sums them so
 * equal keys hash alike.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiEspecienfPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_ENF")
    private int codEmpEnf;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_ENF")
    private int codEnf;

    /**
     * Leaves both parts at 0. LiEspecienf builds a key this way when its key is read while unset.
     */
    public LiEspecienfPK() {
    }

    public LiEspecienfPK(int codEmpEnf, int codEnf) {
        this.codEmpEnf = codEmpEnf;
        this.codEnf = codEnf;
    }

    public int getCodEmpEnf() {
        return codEmpEnf;
    }

    public void setCodEmpEnf(int codEmpEnf) {
        this.codEmpEnf = codEmpEnf;
    }

    public int getCodEnf() {
        return codEnf;
    }

    public void setCodEnf(int codEnf) {
        this.codEnf = codEnf;
    }

    @Override
    public int hashCode() {
        // (4, 9) and (9, 4) both hash to 13, and the sum wraps on int overflow.
        int hash = 0;
        hash += codEmpEnf;
        hash += codEnf;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiEspecienfPK)) {
            return false;
        }
        LiEspecienfPK other = (LiEspecienfPK) object;
        if (this.codEmpEnf != other.codEmpEnf) {
            return false;
        }
        if (this.codEnf != other.codEnf) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiEspecienfPK[ codEmpEnf=" + codEmpEnf + ", codEnf=" + codEnf + " ]";
    }
    
}
