/*
 * Embeddable composite key for LI_FOLHA_SALARIAL that pairs a company code with a row code;
 * LiFolhaSalarial builds it through the two-int constructor and relies on its equals and hashCode.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiFolhaSalarialPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_LFS")
    private int codEmpLfs;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_LFS")
    private int codLfs;

    /**
     * No-argument constructor that JPA needs to instantiate the embeddable.
     */
    public LiFolhaSalarialPK() {
    }

    public LiFolhaSalarialPK(int codEmpLfs, int codLfs) {
        this.codEmpLfs = codEmpLfs;
        this.codLfs = codLfs;
    }

    public int getCodEmpLfs() {
        return codEmpLfs;
    }

    public void setCodEmpLfs(int codEmpLfs) {
        this.codEmpLfs = codEmpLfs;
    }

    public int getCodLfs() {
        return codLfs;
    }

    public void setCodLfs(int codLfs) {
        this.codLfs = codLfs;
    }

    /**
     * Adds the two codes, so (3, 5) and (5, 3) both hash to 8, though equals still tells them
     * apart. Large codes can overflow int, which only wraps the hash value.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpLfs;
        hash += codLfs;
        return hash;
    }

    /**
     * instanceof also rejects null, and both codes must match.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiFolhaSalarialPK)) {
            return false;
        }
        LiFolhaSalarialPK other = (LiFolhaSalarialPK) object;
        if (this.codEmpLfs != other.codEmpLfs) {
            return false;
        }
        if (this.codLfs != other.codLfs) {
            return false;
        }
        return true;
    }

}
