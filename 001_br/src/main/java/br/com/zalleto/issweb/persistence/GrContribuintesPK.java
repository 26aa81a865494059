/*
 * Holds a JPA-embeddable composite key made of an integer company code and a string code. equals
 * and hashCode treat a null string code as a value of its own.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrContribuintesPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CNT")
    private int codEmpCnt;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_CNT")
    private String codCnt;

    public GrContribuintesPK() {
    }

    /**
     * Leaves codCnt null. equals still works and matches only other keys with the same company
     * code and a null codCnt.
     */
    public GrContribuintesPK(int codEmpCnt) {
        this.codEmpCnt = codEmpCnt;
    }

    public GrContribuintesPK(int codEmpCnt, String codCnt) {
        this.codEmpCnt = codEmpCnt;
        this.codCnt = codCnt;
    }

    public int getCodEmpCnt() {
        return codEmpCnt;
    }

    public void setCodEmpCnt(int codEmpCnt) {
        this.codEmpCnt = codEmpCnt;
    }

    public String getCodCnt() {
        return codCnt;
    }

    public void setCodCnt(String codCnt) {
        this.codCnt = codCnt;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpCnt;
        // A null codCnt adds 0, so (5, null) hashes to 5. Equal string codes add the same String
        // hash.
        hash += (codCnt != null ? codCnt.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrContribuintesPK)) {
            return false;
        }
        GrContribuintesPK other = (GrContribuintesPK) object;
        if (this.codEmpCnt != other.codEmpCnt) {
            return false;
        }
        // Two null codes count as equal. One null and one non-null, or two different strings, make
        // the keys unequal.
        if ((this.codCnt == null && other.codCnt != null) || (this.codCnt != null && !this.codCnt.equals(other.codCnt))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrContribuintesPK[ codEmpCnt=" + codEmpCnt + ", codCnt=" + codCnt + " ]";
    }
    
}
