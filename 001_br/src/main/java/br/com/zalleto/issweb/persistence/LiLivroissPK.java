/*
 * Composite primary key embedded in LiLivroiss, made of four int columns and one string column,
 * all declared not null. JPA builds instances through the no-argument constructor and setters,
 * while application code uses the five-argument constructor. equals compares every column, and
 * hashCode sums them, so any two keys that are equal also hash equally.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiLivroissPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_LIS", nullable = false)
    private int codEmpLis;
    @Basic(optional = false)
    @NotNull
    @Column(name = "NROLIVRO_LIS", nullable = false)
    private int nrolivroLis;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_LIS", nullable = false)
    private int codModLis;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_LIS", nullable = false, length = 25)
    private String cadastroLis;
    @Basic(optional = false)
    @NotNull
    @Column(name = "EXERCICIO_LIS", nullable = false)
    private int exercicioLis;

    public LiLivroissPK() {
    }

    /**
     * Arguments map one to one onto the five key columns; LiLivroiss passes them through in this
     * order.
     */
    public LiLivroissPK(int codEmpLis, int nrolivroLis, int codModLis, String cadastroLis,
	    int exercicioLis) {
	this.codEmpLis = codEmpLis;
	this.nrolivroLis = nrolivroLis;
	this.codModLis = codModLis;
	this.cadastroLis = cadastroLis;
	this.exercicioLis = exercicioLis;
    }

    public int getCodEmpLis() {
	return codEmpLis;
    }

    public void setCodEmpLis(int codEmpLis) {
	this.codEmpLis = codEmpLis;
    }

    public int getNrolivroLis() {
	return nrolivroLis;
    }

    public void setNrolivroLis(int nrolivroLis) {
	this.nrolivroLis = nrolivroLis;
    }

    public int getCodModLis() {
	return codModLis;
    }

    public void setCodModLis(int codModLis) {
	this.codModLis = codModLis;
    }

    public String getCadastroLis() {
	return cadastroLis;
    }

    public void setCadastroLis(String cadastroLis) {
	this.cadastroLis = cadastroLis;
    }

    public int getExercicioLis() {
	return exercicioLis;
    }

    public void setExercicioLis(int exercicioLis) {
	this.exercicioLis = exercicioLis;
    }

    /**
     * Sums all five fields, with a null cadastroLis adding 0. For example, values 1, 2, 3, null
     * and 5 hash to 11. Keys that only swap int values, such as 1, 2 versus 2, 1 in the first two
     * fields, get the same hash but are told apart by equals. A sum past Integer.MAX_VALUE wraps
     * silently.
     */
    @Override
    public int hashCode() {
	int hash = 0;
	hash += codEmpLis;
	hash += nrolivroLis;
	hash += codModLis;
	hash += (cadastroLis != null ? cadastroLis.hashCode() : 0);
	hash += exercicioLis;
	return hash;
    }

    /**
     * Compares the int columns with != and cadastroLis null-safely, so two keys with null
     * cadastroLis and matching numbers are equal.
     */
    @Override
    public boolean equals(Object object) {
	if (!(object instanceof LiLivroissPK)) {
	    return false;
	}
	LiLivroissPK other = (LiLivroissPK) object;
	if (this.codEmpLis != other.codEmpLis) {
	    return false;
	}
	if (this.nrolivroLis != other.nrolivroLis) {
	    return false;
	}
	if (this.codModLis != other.codModLis) {
	    return false;
	}
	if ((this.cadastroLis == null && other.cadastroLis != null)
		|| (this.cadastroLis != null && !this.cadastroLis.equals(other.cadastroLis))) {
	    return false;
	}
	if (this.exercicioLis != other.exercicioLis) {
	    return false;
	}
	return true;
    }

    /**
     * Lists every key column, so log output identifies the exact row.
     */
    @Override
    public String toString() {
	return "br.com.zalleto.issweb.persistence.LiLivroissPK[ codEmpLis=" + codEmpLis + ", nrolivroLis=" + nrolivroLis + ", codModLis=" + codModLis + ", cadastroLis=" + cadastroLis + ", exercicioLis=" + exercicioLis + " ]";
    }

}
