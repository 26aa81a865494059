/*
 * Composite key built from the two non-optional int columns COD_EMP_USR and COD_USR and used as
 * LiUsuario's embedded id; equality compares both fields, and the hash adds them.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiUsuarioPK implements Serializable {

    @Basic(optional = false)
    @Column(name = "COD_EMP_USR")
    private int codEmpUsr;
    @Basic(optional = false)
    @Column(name = "COD_USR")
    private int codUsr;

    public LiUsuarioPK() {
    }

    public LiUsuarioPK(int codEmpUsr, int codUsr) {
        this.codEmpUsr = codEmpUsr;
        this.codUsr = codUsr;
    }

    public int getCodEmpUsr() {
        return codEmpUsr;
    }

    public void setCodEmpUsr(int codEmpUsr) {
        this.codEmpUsr = codEmpUsr;
    }

    public int getCodUsr() {
        return codUsr;
    }

    public void setCodUsr(int codUsr) {
        this.codUsr = codUsr;
    }

    @Override
    public int hashCode() {
        // The hash is the sum of both codes, so (1, 2) and (2, 1) share hash 3 yet are not equal;
        // a key built with the no-arg constructor is (0, 0).
        int hash = 0;
        hash += codEmpUsr;
        hash += codUsr;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiUsuarioPK)) {
            return false;
        }
        // A null or foreign argument has already returned false, so only matching codes in both
        // fields make two keys equal.
        LiUsuarioPK other = (LiUsuarioPK) object;
        if (this.codEmpUsr != other.codEmpUsr) {
            return false;
        }
        if (this.codUsr != other.codUsr) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiUsuarioPK[ codEmpUsr=" + codEmpUsr + ", codUsr=" + codUsr + " ]";
    }
    
}
