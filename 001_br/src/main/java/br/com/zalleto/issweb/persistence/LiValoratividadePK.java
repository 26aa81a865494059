/*
 * An embeddable composite primary key made of eight required columns: six integer codes and two
 * string codes. JPA maps it into an owning entity through its column names. Equality and hashing
 * both cover all eight fields, so two keys match only when every column matches. Strings may be
 * null in memory, and both methods handle that case.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiValoratividadePK implements Serializable {
    /**
     * Each column is marked non-optional. Unset int fields stay at 0 in Java, so a key built
     * without them still holds a definite value for every integer column.
     */
    @Basic(optional = false)
    @Column(name = "COD_SEQ_VRA")
    private int codSeqVra;
    @Basic(optional = false)
    @Column(name = "COD_EMP_VRA")
    private int codEmpVra;
    @Basic(optional = false)
    @Column(name = "COD_ATV_VRA")
    private String codAtvVra;
    @Basic(optional = false)
    @Column(name = "COD_ATD_VRA")
    private String codAtdVra;
    @Basic(optional = false)
    @Column(name = "COD_REC_VRA")
    private int codRecVra;
    @Basic(optional = false)
    @Column(name = "COD_MOD_VRA")
    private int codModVra;
    @Basic(optional = false)
    @Column(name = "COD_REP_VRA")
    private int codRepVra;
    @Basic(optional = false)
    @Column(name = "EXERCICIO_VRA")
    private int exercicioVra;

    public LiValoratividadePK() {
    }

    /**
     * Only three of the eight fields are set here; the other five ints stay 0. Such a key equals
     * only keys whose sequence, rec, mod, rep and exercicio values are also 0.
     */
    public LiValoratividadePK(int codEmpVra, String codAtvVra, String codAtdVra) {
        this.codEmpVra = codEmpVra;
        this.codAtvVra = codAtvVra;
        this.codAtdVra = codAtdVra;
    }

    /**
     * Arguments are assigned in declaration order. The two String parameters sit third and fourth,
     * between the int codes, so a swapped int argument still compiles.
     */
    public LiValoratividadePK(int codSeqVra, int codEmpVra, String codAtvVra, String codAtdVra, int codRecVra, int codModVra, int codRepVra, int exercicioVra) {
        this.codSeqVra = codSeqVra;
        this.codEmpVra = codEmpVra;
        this.codAtvVra = codAtvVra;
        this.codAtdVra = codAtdVra;
        this.codRecVra = codRecVra;
        this.codModVra = codModVra;
        this.codRepVra = codRepVra;
        this.exercicioVra = exercicioVra;
    }

    public int getCodSeqVra() {
        return codSeqVra;
    }

    public void setCodSeqVra(int codSeqVra) {
        this.codSeqVra = codSeqVra;
    }

    public int getCodEmpVra() {
        return codEmpVra;
    }

    public void setCodEmpVra(int codEmpVra) {
        this.codEmpVra = codEmpVra;
    }

    public String getCodAtvVra() {
        return codAtvVra;
    }

    public void setCodAtvVra(String codAtvVra) {
        this.codAtvVra = codAtvVra;
    }

    public String getCodAtdVra() {
        return codAtdVra;
    }

    public void setCodAtdVra(String codAtdVra) {
        this.codAtdVra = codAtdVra;
    }

    public int getCodRecVra() {
        return codRecVra;
    }

    public void setCodRecVra(int codRecVra) {
        this.codRecVra = codRecVra;
    }

    public int getCodModVra() {
        return codModVra;
    }

    public void setCodModVra(int codModVra) {
        this.codModVra = codModVra;
    }

    public int getCodRepVra() {
        return codRepVra;
    }

    public void setCodRepVra(int codRepVra) {
        this.codRepVra = codRepVra;
    }

    public int getExercicioVra() {
        return exercicioVra;
    }

    public void setExercicioVra(int exercicioVra) {
        this.exercicioVra = exercicioVra;
    }

    @Override
    public int hashCode() {
        // The hash is a plain sum of the field values, and int overflow simply wraps. Because
        // addition ignores order, codSeqVra=1 with codEmpVra=2 hashes the same as 2 with 1, since
        // both add 3; equals still tells them apart. Equal keys always give equal sums, which
        // keeps hashing consistent with equals.
        int hash = 0;
        hash += codSeqVra;
        hash += codEmpVra;
        hash += (codAtvVra != null ? codAtvVra.hashCode() : 0);
        hash += (codAtdVra != null ? codAtdVra.hashCode() : 0);
        hash += codRecVra;
        hash += codModVra;
        hash += codRepVra;
        hash += exercicioVra;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without reaching any field
        // access.
        if (!(object instanceof LiValoratividadePK)) {
            return false;
        }
        LiValoratividadePK other = (LiValoratividadePK) object;
        if (this.codSeqVra != other.codSeqVra) {
            return false;
        }
        if (this.codEmpVra != other.codEmpVra) {
            return false;
        }
        // Two null strings count as equal. If exactly one is null the keys differ: when this side
        // is null the first clause catches it, and otherwise String.equals(null) returns false.
        if ((this.codAtvVra == null && other.codAtvVra != null) || (this.codAtvVra != null && !this.codAtvVra.equals(other.codAtvVra))) {
            return false;
        }
        if ((this.codAtdVra == null && other.codAtdVra != null) || (this.codAtdVra != null && !this.codAtdVra.equals(other.codAtdVra))) {
            return false;
        }
        if (this.codRecVra != other.codRecVra) {
            return false;
        }
        if (this.codModVra != other.codModVra) {
            return false;
        }
        if (this.codRepVra != other.codRepVra) {
            return false;
        }
        if (this.exercicioVra != other.exercicioVra) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the fully qualified class name with all eight fields, and null strings appear as
        // "null".
        return "br.com.zalleto.issweb.persistence.LiValoratividadePK[codSeqVra=" + codSeqVra + ", codEmpVra=" + codEmpVra
                + ", codAtvVra=" + codAtvVra + ", codAtdVra=" + codAtdVra + ", codRecVra=" + codRecVra + ", codModVra=" + codModVra
                + ", codRepVra=" + codRepVra + ", exercicioVra=" + exercicioVra + "]";
    }
}
