/*
 * Embeddable composite key for LiInformativofiscal, pairing a company code with a record code and
 * comparing them by value, so that the entity's equals and hashCode work.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiInformativofiscalPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_IFS")
    private int codEmpIfs;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_IFS")
    private int codIfs;

    /**
     * JPA needs this no-argument constructor to build the key when loading; both codes start at 0.
     */
    public LiInformativofiscalPK() {
    }

    public LiInformativofiscalPK(int codEmpIfs, int codIfs) {
        this.codEmpIfs = codEmpIfs;
        this.codIfs = codIfs;
    }

    public int getCodEmpIfs() {
        return codEmpIfs;
    }

    public void setCodEmpIfs(int codEmpIfs) {
        this.codEmpIfs = codEmpIfs;
    }

    public int getCodIfs() {
        return codIfs;
    }

    public void setCodIfs(int codIfs) {
        this.codIfs = codIfs;
    }

    /**
     * A plain sum, so (1, 2) and (2, 1) both hash to 3. That is only a collision, because equals
     * still tells them apart. A sum past Integer.MAX_VALUE wraps around, which still gives a
     * usable hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpIfs;
        hash += codIfs;
        return hash;
    }

    /**
     * Two keys are equal only when both codes match; both are primitives, so no null case arises.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiInformativofiscalPK)) {
            return false;
        }
        LiInformativofiscalPK other = (LiInformativofiscalPK) object;
        if (this.codEmpIfs != other.codEmpIfs) {
            return false;
        }
        if (this.codIfs != other.codIfs) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiInformativofiscalPK[ codEmpIfs=" + codEmpIfs + ", codIfs=" + codIfs + " ]";
    }
    
}
