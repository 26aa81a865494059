/*
 * Three-part embedded key for ATD-suffixed columns: an int company code and two text codes,
 * compared by value. Unlike the other keys here, it carries no bean-validation limits, only
 * optional = false on each column. No length or empty-string check therefore runs on the two codes
 * before they reach the database.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiAtivdesdoPK implements Serializable {

    /**
     * An int, so a company code that was never set is 0 rather than null.
     */
    @Basic(optional = false)
    @Column(name = "COD_EMP_ATD")
    private int codEmpAtd;
    @Basic(optional = false)
    @Column(name = "COD_ATV_ATD")
    private String codAtvAtd;
    @Basic(optional = false)
    @Column(name = "COD_ATD")
    private String codAtd;

    public LiAtivdesdoPK() {
    }

    public LiAtivdesdoPK(int codEmpAtd, String codAtvAtd, String codAtd) {
        this.codEmpAtd = codEmpAtd;
        this.codAtvAtd = codAtvAtd;
        this.codAtd = codAtd;
    }

    public int getCodEmpAtd() {
        return codEmpAtd;
    }

    public void setCodEmpAtd(int codEmpAtd) {
        this.codEmpAtd = codEmpAtd;
    }

    public String getCodAtvAtd() {
        return codAtvAtd;
    }

    public void setCodAtvAtd(String codAtvAtd) {
        this.codAtvAtd = codAtvAtd;
    }

    public String getCodAtd() {
        return codAtd;
    }

    public void setCodAtd(String codAtd) {
        this.codAtd = codAtd;
    }

    /**
     * Adds the parts together. For example, (2, "A", "B") gives 2 + 65 + 66 = 133. Swapping the
     * two strings keeps the same hash, but equals still separates the keys.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpAtd;
        hash += (codAtvAtd != null ? codAtvAtd.hashCode() : 0);
        hash += (codAtd != null ? codAtd.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiAtivdesdoPK)) {
            return false;
        }
        LiAtivdesdoPK other = (LiAtivdesdoPK) object;
        if (this.codEmpAtd != other.codEmpAtd) {
            return false;
        }
        // Each string is compared without throwing on null: both null match, while one null does
        // not.
        if ((this.codAtvAtd == null && other.codAtvAtd != null) || (this.codAtvAtd != null && !this.codAtvAtd.equals(other.codAtvAtd))) {
            return false;
        }
        if ((this.codAtd == null && other.codAtd != null) || (this.codAtd != null && !this.codAtd.equals(other.codAtd))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAtivdesdoPK[ codEmpAtd=" + codEmpAtd + ", codAtvAtd=" + codAtvAtd + ", codAtd=" + codAtd + " ]";
    }
    
}
