/*
 * Composite primary key embedded in another entity. It is built from two integer codes mapped to
 * COD_EMP_UCN and COD_USR_UCN and a string code mapped to COD_CNA_UCN. JPA matches key instances
 * through equals and hashCode, and both of them use all three fields.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiUsuariocadcnaePK implements Serializable {

    @Basic(optional = false)
    @Column(name = "COD_EMP_UCN")
    private int codEmpUcn;
    @Basic(optional = false)
    @Column(name = "COD_USR_UCN")
    private int codUsrUcn;
    @Basic(optional = false)
    @Column(name = "COD_CNA_UCN")
    private String codCnaUcn;

    /**
     * JPA needs this no-argument constructor to create the embeddable before it fills the fields.
     */
    public LiUsuariocadcnaePK() {
    }

    public LiUsuariocadcnaePK(int codEmpUcn, int codUsrUcn, String codCnaUcn) {
        this.codEmpUcn = codEmpUcn;
        this.codUsrUcn = codUsrUcn;
        this.codCnaUcn = codCnaUcn;
    }

    public int getCodEmpUcn() {
        return codEmpUcn;
    }

    public void setCodEmpUcn(int codEmpUcn) {
        this.codEmpUcn = codEmpUcn;
    }

    public int getCodUsrUcn() {
        return codUsrUcn;
    }

    public void setCodUsrUcn(int codUsrUcn) {
        this.codUsrUcn = codUsrUcn;
    }

    public String getCodCnaUcn() {
        return codCnaUcn;
    }

    public void setCodCnaUcn(String codCnaUcn) {
        this.codCnaUcn = codCnaUcn;
    }

    @Override
    public int hashCode() {
        // The hash is a plain sum, so int overflow wraps without error. For example, codEmpUcn 1,
        // codUsrUcn 2 and a null codCnaUcn give 3. Swapping the two integers gives the same hash,
        // and equals still tells such keys apart.
        int hash = 0;
        hash += codEmpUcn;
        hash += codUsrUcn;
        hash += (codCnaUcn != null ? codCnaUcn.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiUsuariocadcnaePK)) {
            return false;
        }
        LiUsuariocadcnaePK other = (LiUsuariocadcnaePK) object;
        if (this.codEmpUcn != other.codEmpUcn) {
            return false;
        }
        if (this.codUsrUcn != other.codUsrUcn) {
            return false;
        }
        // Two null codes count as equal. A non-null code is compared with String.equals, so case
        // and whitespace matter.
        if ((this.codCnaUcn == null && other.codCnaUcn != null) || (this.codCnaUcn != null && !this.codCnaUcn.equals(other.codCnaUcn))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiUsuariocadcnaePK[ codEmpUcn=" + codEmpUcn + ", codUsrUcn=" + codUsrUcn + ", codCnaUcn=" + codCnaUcn + " ]";
    }

}
