/*
 * Embeddable seven-int composite key used as the embedded id of LiDesconto, mapped to the seven
 * *_DSC columns. Two keys are equal only when all seven fields match. hashCode sums the same seven
 * fields, so it stays consistent with equals. LiDesconto's own equality and hashing rely entirely
 * on these two methods.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiDescontoPK implements Serializable {
    /**
     * Every part is a primitive int, so it can never be null. In a key built with the no-argument
     * constructor, every part defaults to 0.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_DSC")
    private int codEmpDsc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_STR_DSC")
    private int codStrDsc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_REC_DSC")
    private int codRecDsc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "PARCELA_DSC")
    private int parcelaDsc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_DSC")
    private int codModDsc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_REP_DSC")
    private int codRepDsc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "EXERCICIO_DSC")
    private int exercicioDsc;

    /**
     * JPA needs this constructor to instantiate the key when reading rows. The fields are then
     * filled from the mapped columns.
     */
    public LiDescontoPK() {
    }

    /**
     * The argument order here is the order LiDesconto's seven-argument constructor follows when it
     * delegates.
     */
    public LiDescontoPK(int codEmpDsc, int codStrDsc, int codRecDsc, int parcelaDsc, int codModDsc, int codRepDsc, int exercicioDsc) {
        this.codEmpDsc = codEmpDsc;
        this.codStrDsc = codStrDsc;
        this.codRecDsc = codRecDsc;
        this.parcelaDsc = parcelaDsc;
        this.codModDsc = codModDsc;
        this.codRepDsc = codRepDsc;
        this.exercicioDsc = exercicioDsc;
    }

    public int getCodEmpDsc() {
        return codEmpDsc;
    }

    public void setCodEmpDsc(int codEmpDsc) {
        this.codEmpDsc = codEmpDsc;
    }

    public int getCodStrDsc() {
        return codStrDsc;
    }

    public void setCodStrDsc(int codStrDsc) {
        this.codStrDsc = codStrDsc;
    }

    public int getCodRecDsc() {
        return codRecDsc;
    }

    public void setCodRecDsc(int codRecDsc) {
        this.codRecDsc = codRecDsc;
    }

    public int getParcelaDsc() {
        return parcelaDsc;
    }

    public void setParcelaDsc(int parcelaDsc) {
        this.parcelaDsc = parcelaDsc;
    }

    public int getCodModDsc() {
        return codModDsc;
    }

    public void setCodModDsc(int codModDsc) {
        this.codModDsc = codModDsc;
    }

    public int getCodRepDsc() {
        return codRepDsc;
    }

    public void setCodRepDsc(int codRepDsc) {
        this.codRepDsc = codRepDsc;
    }

    public int getExercicioDsc() {
        return exercicioDsc;
    }

    public void setExercicioDsc(int exercicioDsc) {
        this.exercicioDsc = exercicioDsc;
    }

    @Override
    public int hashCode() {
        // Plain sum of all seven parts: (1, 2, 3, 1, 4, 5, 6) hashes to 22. Any reordering of the
        // same values gives the same hash, and the sum wraps on int overflow. equals still
        // separates such keys.
        int hash = 0;
        hash += codEmpDsc;
        hash += codStrDsc;
        hash += codRecDsc;
        hash += parcelaDsc;
        hash += codModDsc;
        hash += codRepDsc;
        hash += exercicioDsc;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null or differently typed argument fails instanceof and returns false. Otherwise the
        // comparison stops at the first differing part.
        if (!(object instanceof LiDescontoPK)) {
            return false;
        }
        LiDescontoPK other = (LiDescontoPK) object;
        if (this.codEmpDsc != other.codEmpDsc) {
            return false;
        }
        if (this.codStrDsc != other.codStrDsc) {
            return false;
        }
        if (this.codRecDsc != other.codRecDsc) {
            return false;
        }
        if (this.parcelaDsc != other.parcelaDsc) {
            return false;
        }
        if (this.codModDsc != other.codModDsc) {
            return false;
        }
        if (this.codRepDsc != other.codRepDsc) {
            return false;
        }
        if (this.exercicioDsc != other.exercicioDsc) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints all seven parts with their names, in field order.
        return "br.com.zalleto.issweb.persistence.LiDescontoPK[ codEmpDsc=" + codEmpDsc + ", codStrDsc=" + codStrDsc + ", codRecDsc=" + codRecDsc + ", parcelaDsc=" + parcelaDsc + ", codModDsc=" + codModDsc + ", codRepDsc=" + codRepDsc + ", exercicioDsc=" + exercicioDsc + " ]";
    }
    
}
