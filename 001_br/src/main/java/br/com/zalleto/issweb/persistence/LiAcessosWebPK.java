/*
 * Embeddable key of two ints, COD_EMP_USR and COD_ACESSO_USR, that identifies a LiAcessosWeb row;
 * equality and hashing use both values.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Composite key of a recorded web access: company code plus access code.
 */
@Embeddable
public class LiAcessosWebPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_USR")
    private int codEmpUsr;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_ACESSO_USR")
    private int codAcessoUsr;

    public LiAcessosWebPK() {
    }

    /**
     * The company code comes first here, unlike in the entity constructor that builds this key.
     */
    public LiAcessosWebPK(int codEmpUsr, int codAcessoUsr) {
        this.codEmpUsr = codEmpUsr;
        this.codAcessoUsr = codAcessoUsr;
    }

    @Override
    public int hashCode() {
        // Adds the two codes: company 1 and access 7 hash to 8, and equal keys always hash alike.
        int hash = 0;
        hash += codEmpUsr;
        hash += codAcessoUsr;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Returns false for null or for any other type.
        if (!(object instanceof LiAcessosWebPK)) {
            return false;
        }
        LiAcessosWebPK other = (LiAcessosWebPK) object;
        return this.codEmpUsr == other.codEmpUsr && this.codAcessoUsr == other.codAcessoUsr;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAcessosWebPK[ codEmpUsr=" + codEmpUsr + ", codAcessoUsr=" + codAcessoUsr + " ]";
    }
}
