/*
 * Four-part composite key for LiPlanocontasgeral: two ints, COD_EMP_PCG and EXERCICIO_PCG, and two
 * strings, CODINTERNO_PCG and COD_MBL_PCG. Equality compares all four parts, using null-safe
 * checks for the strings. The hash adds up the ints and the string hashes, so equal keys always
 * hash alike.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiPlanocontasgeralPK         implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_PCG", nullable = false)
    private int codEmpPcg;
    @Basic(optional = false)
    @NotNull
    @Column(name = "EXERCICIO_PCG", nullable = false)
    private int exercicioPcg;
    /**
     * Bean Validation requires a non-null value of 1 to 30 characters, but only when validation
     * runs; the constructors and setters accept any value, null included.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "CODINTERNO_PCG", nullable = false, length = 30)
    private String codinternoPcg;
    /**
     * The same rule applies here with a 25-character limit, which matches the column length.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_MBL_PCG", nullable = false, length = 25)
    private String codMblPcg;

    public LiPlanocontasgeralPK() {
    }

    public LiPlanocontasgeralPK(int codEmpPcg, int exercicioPcg, String codinternoPcg, String codMblPcg) {
        this.codEmpPcg = codEmpPcg;
        this.exercicioPcg = exercicioPcg;
        this.codinternoPcg = codinternoPcg;
        this.codMblPcg = codMblPcg;
    }

    public int getCodEmpPcg() {
        return codEmpPcg;
    }

    public void setCodEmpPcg(int codEmpPcg) {
        this.codEmpPcg = codEmpPcg;
    }

    public int getExercicioPcg() {
        return exercicioPcg;
    }

    public void setExercicioPcg(int exercicioPcg) {
        this.exercicioPcg = exercicioPcg;
    }

    public String getCodinternoPcg() {
        return codinternoPcg;
    }

    public void setCodinternoPcg(String codinternoPcg) {
        this.codinternoPcg = codinternoPcg;
    }

    public String getCodMblPcg() {
        return codMblPcg;
    }

    public void setCodMblPcg(String codMblPcg) {
        this.codMblPcg = codMblPcg;
    }

    @Override
    public int hashCode() {
        // The hash is the sum of both ints plus each string's hashCode, with 0 for a null string.
        // For example, codEmpPcg 1 and exercicioPcg 2 with both strings null hash to 3. Non-null
        // strings add their String hashes to that total, and overflow wraps around.
        int hash = 0;
        hash += codEmpPcg;
        hash += exercicioPcg;
        hash += (codinternoPcg != null ? codinternoPcg.hashCode() : 0);
        hash += (codMblPcg != null ? codMblPcg.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiPlanocontasgeralPK)) {
            return false;
        }
        LiPlanocontasgeralPK other = (LiPlanocontasgeralPK) object;
        if (this.codEmpPcg != other.codEmpPcg) {
            return false;
        }
        if (this.exercicioPcg != other.exercicioPcg) {
            return false;
        }
        // A null part equals only another null part. A non-null part is compared with
        // String.equals, so letter case and trailing spaces make keys differ.
        if ((this.codinternoPcg == null && other.codinternoPcg != null) || (this.codinternoPcg != null && !this.codinternoPcg.equals(other.codinternoPcg))) {
            return false;
        }
        if ((this.codMblPcg == null && other.codMblPcg != null) || (this.codMblPcg != null && !this.codMblPcg.equals(other.codMblPcg))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiPlanocontasgeralPK[ codEmpPcg=" + codEmpPcg + ", exercicioPcg=" + exercicioPcg + ", codinternoPcg=" + codinternoPcg + ", codMblPcg=" + codMblPcg + " ]";
    }
    
}
