/*
 * Embeddable two-int key on COD_EMP_ESC and COD_ESC, serving as LiEscritorio's embedded id. equals
 * compares both parts, and the hash stays consistent with it.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiEscritorioPK implements Serializable {
    /**
     * COD_EMP_ESC is also one of the columns LiEscritorio reads for its GrContribuintes join.
     * Changing this value therefore also changes which row that join can match.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_ESC")
    private int codEmpEsc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_ESC")
    private int codEsc;

    public LiEscritorioPK() {
    }

    public LiEscritorioPK(int codEmpEsc, int codEsc) {
        this.codEmpEsc = codEmpEsc;
        this.codEsc = codEsc;
    }

    public int getCodEmpEsc() {
        return codEmpEsc;
    }

    public void setCodEmpEsc(int codEmpEsc) {
        this.codEmpEsc = codEmpEsc;
    }

    public int getCodEsc() {
        return codEsc;
    }

    public void setCodEsc(int codEsc) {
        this.codEsc = codEsc;
    }

    @Override
    public int hashCode() {
        // Sum of both parts: (7, 15) hashes to 22, the same as (15, 7). equals tells such keys
        // apart.
        int hash = 0;
        hash += codEmpEsc;
        hash += codEsc;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiEscritorioPK)) {
            return false;
        }
        LiEscritorioPK other = (LiEscritorioPK) object;
        if (this.codEmpEsc != other.codEmpEsc) {
            return false;
        }
        if (this.codEsc != other.codEsc) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiEscritorioPK[ codEmpEsc=" + codEmpEsc + ", codEsc=" + codEsc + " ]";
    }
    
}
