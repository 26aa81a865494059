/*
 * Holds the three-int composite key of LiGuiasissnota. Its codEmpGno and codGisGno also serve as
 * the join to LiGuiasiss, and codEmpGno with codNfsGno serves as the join to LiGuiasiss's partner
 * LiNotafiscal. Equality compares all three codes, and the hash is their sum.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiGuiasissnotaPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_GNO")
    private int codEmpGno;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_GIS_GNO")
    private int codGisGno;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_NFS_GNO")
    private int codNfsGno;

    public LiGuiasissnotaPK() {
    }

    public LiGuiasissnotaPK(int codEmpGno, int codGisGno, int codNfsGno) {
        this.codEmpGno = codEmpGno;
        this.codGisGno = codGisGno;
        this.codNfsGno = codNfsGno;
    }

    public int getCodEmpGno() {
        return codEmpGno;
    }

    public void setCodEmpGno(int codEmpGno) {
        this.codEmpGno = codEmpGno;
    }

    public int getCodGisGno() {
        return codGisGno;
    }

    public void setCodGisGno(int codGisGno) {
        this.codGisGno = codGisGno;
    }

    public int getCodNfsGno() {
        return codNfsGno;
    }

    public void setCodNfsGno(int codNfsGno) {
        this.codNfsGno = codNfsGno;
    }

    /**
     * Adds the three codes, so (1, 2, 3) and (3, 2, 1) both hash to 6 while equals still separates
     * them; the int sum wraps on overflow without error.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpGno;
        hash += codGisGno;
        hash += codNfsGno;
        return hash;
    }

    /**
     * Compares field by field and stops at the first differing code; null or another type fails
     * the instanceof check and returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiGuiasissnotaPK)) {
            return false;
        }
        LiGuiasissnotaPK other = (LiGuiasissnotaPK) object;
        if (this.codEmpGno != other.codEmpGno) {
            return false;
        }
        if (this.codGisGno != other.codGisGno) {
            return false;
        }
        if (this.codNfsGno != other.codNfsGno) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.business.LiGuiasissnotaPK[ codEmpGno=" + codEmpGno + ", codGisGno=" + codGisGno + ", codNfsGno=" + codNfsGno + " ]";
    }
    
}
