/*
 * Holds the three int columns COD_EMP_OBR, COD_OBR and EXERCICIO_OBR that together identify a
 * GrObras row; GrObras embeds this key in its own mapping. equals and hashCode compare and mix all
 * three values, so two keys built from the same numbers stand for the same row.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrObrasPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_OBR", nullable = false)
    private int codEmpObr;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_OBR", nullable = false)
    private int codObr;
    @Basic(optional = false)    
    @NotNull
    @Column(name = "EXERCICIO_OBR", nullable = false)
    private int exercicioObr;

    /**
     * Used by JPA and by GrObras.getGrObrasPK; all three parts start at 0.
     */
    public GrObrasPK() {
    }

    public GrObrasPK(int codEmpObr, int codObr, int exercicioObr) {
        this.codEmpObr = codEmpObr;
        this.codObr = codObr;
        this.exercicioObr = exercicioObr;
    }

    public int getCodEmpObr() {
        return codEmpObr;
    }

    public void setCodEmpObr(int codEmpObr) {
        this.codEmpObr = codEmpObr;
    }

    public int getCodObr() {
        return codObr;
    }

    public void setCodObr(int codObr) {
        this.codObr = codObr;
    }

    public int getExercicioObr() {
        return exercicioObr;
    }

    public void setExercicioObr(int exercicioObr) {
        this.exercicioObr = exercicioObr;
    }

    /**
     * Folds the parts in order with multiplier 97 in int arithmetic, which wraps on overflow. For
     * (1, 2, 3) the result is ((7*97+1)*97+2)*97+3 = 6398317.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + this.codEmpObr;
        hash = 97 * hash + this.codObr;
        hash = 97 * hash + this.exercicioObr;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so an instance of a subclass is never equal to this key.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GrObrasPK other = (GrObrasPK) obj;
        if (this.codEmpObr != other.codEmpObr) {
            return false;
        }
        if (this.codObr != other.codObr) {
            return false;
        }
        if (this.exercicioObr != other.exercicioObr) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrObrasPK[ codEmpObr=" + codEmpObr + ", codObr=" + codObr + ", exercicioObr=" + exercicioObr + " ]";
    }       
}
