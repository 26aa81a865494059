/*
 * Embeddable two-int composite key on COD_EMP_DSI and COD_DSI. Both columns are non-optional, and
 * equality covers both values. As a result, JPA and hash-based collections treat any two instances
 * holding the same pair as the same key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiDeclaracaosimplificadaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_DSI")
    private int codEmpDsi;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DSI")
    private int codDsi;

    public LiDeclaracaosimplificadaPK() {
    }

    public LiDeclaracaosimplificadaPK(int codEmpDsi, int codDsi) {
        this.codEmpDsi = codEmpDsi;
        this.codDsi = codDsi;
    }

    public int getCodEmpDsi() {
        return codEmpDsi;
    }

    public void setCodEmpDsi(int codEmpDsi) {
        this.codEmpDsi = codEmpDsi;
    }

    public int getCodDsi() {
        return codDsi;
    }

    public void setCodDsi(int codDsi) {
        this.codDsi = codDsi;
    }

    /**
     * Sums both fields, so equal keys always hash alike. Different pairs can share a hash: (1,2)
     * and (2,1) both give 3. Large sums wrap silently on int overflow.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpDsi;
        hash += codDsi;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also fails for null, so equals(null) returns false.
        if (!(object instanceof LiDeclaracaosimplificadaPK)) {
            return false;
        }
        LiDeclaracaosimplificadaPK other = (LiDeclaracaosimplificadaPK) object;
        if (this.codEmpDsi != other.codEmpDsi) {
            return false;
        }
        if (this.codDsi != other.codDsi) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiDeclaracaosimplificadaPK[ codEmpDsi=" + codEmpDsi + ", codDsi=" + codDsi + " ]";
    }
    
}
