/*
 * Holds the two-int composite key of LiGuiasiss, embedded in that entity, with field-by-field
 * equality and a hash that adds the two values. Both fields are primitive, so a new instance
 * starts at 0 and 0.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiGuiasissPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_GIS")
    private int codEmpGis;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_GIS")
    private int codGis;

    public LiGuiasissPK() {
    }

    public LiGuiasissPK(int codEmpGis, int codGis) {
        this.codEmpGis = codEmpGis;
        this.codGis = codGis;
    }

    public int getCodEmpGis() {
        return codEmpGis;
    }

    public void setCodEmpGis(int codEmpGis) {
        this.codEmpGis = codEmpGis;
    }

    public int getCodGis() {
        return codGis;
    }

    public void setCodGis(int codGis) {
        this.codGis = codGis;
    }

    /**
     * Sum of the two codes: (1, 2) and (2, 1) both give 3, and equals still tells them apart. The
     * int sum wraps silently on overflow.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpGis;
        hash += codGis;
        return hash;
    }

    /**
     * Both codes must match; null or another type fails the instanceof check and returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiGuiasissPK)) {
            return false;
        }
        LiGuiasissPK other = (LiGuiasissPK) object;
        if (this.codEmpGis != other.codEmpGis) {
            return false;
        }
        if (this.codGis != other.codGis) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.business.LiGuiasissPK[ codEmpGis=" + codEmpGis + ", codGis=" + codGis + " ]";
    }
    
}
