/*
 * Embeddable six-part composite key for LiVencimentos, with one primitive int for each key column.
 * equals compares all six parts and hashCode sums them, so equal keys always produce equal hashes.
 * Every part has a public setter, so changing a part after the key has been placed in a hashed
 * collection changes its identity there.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiVencimentosPK implements Serializable
{

    /**
     * Being a primitive, this part is never null, and it reads as 0 when the no-arg constructor is
     * used; the same holds for the other five parts.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_VEN", nullable = false)
    private int codEmpVen;

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_STR_VEN", nullable = false)
    private int codStrVen;

    @Basic(optional = false)
    @NotNull
    @Column(name = "NRPARCE_VEN", nullable = false)
    private int nrparceVen;

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_VEN", nullable = false)
    private int codModVen;

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_REP_VEN", nullable = false)
    private int codRepVen;

    @Basic(optional = false)
    @NotNull
    @Column(name = "EXERCICIO_VEN", nullable = false)
    private int exercicioVen;

    /**
     * Needed by JPA to instantiate the key; all six parts start at 0.
     */
    public LiVencimentosPK()
    {
    }

    /**
     * The parameter order here fixes the order used by the six-argument constructor of
     * LiVencimentos.
     */
    public LiVencimentosPK(int codEmpVen, int codStrVen, int nrparceVen, int codModVen, int codRepVen, int exercicioVen)
    {
        this.codEmpVen = codEmpVen;
        this.codStrVen = codStrVen;
        this.nrparceVen = nrparceVen;
        this.codModVen = codModVen;
        this.codRepVen = codRepVen;
        this.exercicioVen = exercicioVen;
    }

    public int getCodEmpVen()
    {
        return codEmpVen;
    }

    public void setCodEmpVen(int codEmpVen)
    {
        this.codEmpVen = codEmpVen;
    }

    public int getCodStrVen()
    {
        return codStrVen;
    }

    public void setCodStrVen(int codStrVen)
    {
        this.codStrVen = codStrVen;
    }

    public int getNrparceVen()
    {
        return nrparceVen;
    }

    public void setNrparceVen(int nrparceVen)
    {
        this.nrparceVen = nrparceVen;
    }

    public int getCodModVen()
    {
        return codModVen;
    }

    public void setCodModVen(int codModVen)
    {
        this.codModVen = codModVen;
    }

    public int getCodRepVen()
    {
        return codRepVen;
    }

    public void setCodRepVen(int codRepVen)
    {
        this.codRepVen = codRepVen;
    }

    public int getExercicioVen()
    {
        return exercicioVen;
    }

    public void setExercicioVen(int exercicioVen)
    {
        this.exercicioVen = exercicioVen;
    }

    @Override
    public int hashCode()
    {
        // Plain sum of the six parts, with int overflow wrapping silently. Example: parts 1, 2, 3,
        // 4, 5, 10 give 25. Keys that differ only by swapped values, such as 2, 1, 3, 4, 5, 10,
        // give the same 25, and equals still tells them apart.
        int hash = 0;
        hash += codEmpVen;
        hash += codStrVen;
        hash += nrparceVen;
        hash += codModVen;
        hash += codRepVen;
        hash += exercicioVen;
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // Rejects null and other types, then compares the parts in declaration order and returns
        // false at the first mismatch.
        if (!(object instanceof LiVencimentosPK)) {
            return false;
        }
        LiVencimentosPK other = (LiVencimentosPK) object;
        if (this.codEmpVen != other.codEmpVen) {
            return false;
        }
        if (this.codStrVen != other.codStrVen) {
            return false;
        }
        if (this.nrparceVen != other.nrparceVen) {
            return false;
        }
        if (this.codModVen != other.codModVen) {
            return false;
        }
        if (this.codRepVen != other.codRepVen) {
            return false;
        }
        if (this.exercicioVen != other.exercicioVen) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Lists every part by name, so log output shows the full key.
        return "br.com.zalleto.issweb.persistence.LiVencimentosPK[ codEmpVen=" + codEmpVen + ", codStrVen=" + codStrVen + ", nrparceVen=" + nrparceVen + ", codModVen=" + codModVen + ", codRepVen=" + codRepVen + ", exercicioVen=" + exercicioVen + " ]";
    }

}
