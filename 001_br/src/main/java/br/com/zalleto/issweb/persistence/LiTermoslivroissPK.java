/*
 * Embeddable key for LiTermoslivroiss made of a company code and an exercicio value. Both are
 * non-null columns, compared by value in equals and summed in hashCode.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiTermoslivroissPK implements Serializable {

    /**
     * nullable = false is read by schema generation. As a primitive, the field defaults to 0 when
     * unset.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_TLI", nullable = false)
    private int codEmpTli;
    @Basic(optional = false)
    @NotNull
    @Column(name = "EXERCICIO_TLI", nullable = false)
    private int exercicioTli;

    public LiTermoslivroissPK() {
    }

    /**
     * The parameters carry the Lft suffix but are stored in the Tli fields, company first and
     * exercicio second.
     */
    public LiTermoslivroissPK(int codEmpLft, int exercicioLft) {
        this.codEmpTli = codEmpLft;
        this.exercicioTli = exercicioLft;
    }

    public int getCodEmpTli() {
        return codEmpTli;
    }

    public void setCodEmpTli(int codEmpTli) {
        this.codEmpTli = codEmpTli;
    }

    public int getExercicioTli() {
        return exercicioTli;
    }

    public void setExercicioTli(int exercicioTli) {
        this.exercicioTli = exercicioTli;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sum of the two fields with int wrap-around, so company 1 with exercicio 10 hashes to 11.
        hash += codEmpTli;
        hash += exercicioTli;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiTermoslivroissPK)) {
            return false;
        }
        LiTermoslivroissPK other = (LiTermoslivroissPK) object;
        if (this.codEmpTli != other.codEmpTli) {
            return false;
        }
        if (this.exercicioTli != other.exercicioTli) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the fields under the labels codEmpLft and exercicioLft and under the class name
        // LiLivrotermosPK.
        return "br.com.zalleto.issweb.persistence.LiLivrotermosPK[ codEmpLft=" + codEmpTli + ", exercicioLft=" + exercicioTli + " ]";
    }
}
