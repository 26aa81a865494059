/*
 * Embeddable composite key for SE_PTRAMITE, made of company, code, exercicio string and item, with
 * value equality over all four parts. SePtramite embeds it, and its protocol join reads three of
 * these columns.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class SePtramitePK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_PTR", nullable = false)
    private int codEmpPtr;
    @Basic(optional = false)
    @NotNull
    @Column(name = "CODIGO_PTR", nullable = false)
    private int codigoPtr;
    /**
     * Validation requires 1 to 4 characters and no null.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 4)
    @Column(name = "EXERCICIO_PTR", nullable = false, length = 4)
    private String exercicioPtr;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ITEM_PTR", nullable = false)
    private int itemPtr;

    public SePtramitePK() {
    }

    public SePtramitePK(int codEmpPtr, int codigoPtr, String exercicioPtr, int itemPtr) {
        this.codEmpPtr = codEmpPtr;
        this.codigoPtr = codigoPtr;
        this.exercicioPtr = exercicioPtr;
        this.itemPtr = itemPtr;
    }

    public int getCodEmpPtr() {
        return codEmpPtr;
    }

    public void setCodEmpPtr(int codEmpPtr) {
        this.codEmpPtr = codEmpPtr;
    }

    public int getCodigoPtr() {
        return codigoPtr;
    }

    public void setCodigoPtr(int codigoPtr) {
        this.codigoPtr = codigoPtr;
    }

    public String getExercicioPtr() {
        return exercicioPtr;
    }

    public void setExercicioPtr(String exercicioPtr) {
        this.exercicioPtr = exercicioPtr;
    }

    public int getItemPtr() {
        return itemPtr;
    }

    public void setItemPtr(int itemPtr) {
        this.itemPtr = itemPtr;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the plain sum of the parts. For example, (1, 2, null, 3) and (3, 2, null, 1)
        // both hash to 6 but are not equal, so collisions are allowed.
        hash += codEmpPtr;
        hash += codigoPtr;
        hash += (exercicioPtr != null ? exercicioPtr.hashCode() : 0);
        hash += itemPtr;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SePtramitePK)) {
            return false;
        }
        SePtramitePK other = (SePtramitePK) object;
        if (this.codEmpPtr != other.codEmpPtr) {
            return false;
        }
        if (this.codigoPtr != other.codigoPtr) {
            return false;
        }
        // The exercicio value is compared null-safely: two null values match, and a null value
        // never matches a non-null one.
        if ((this.exercicioPtr == null && other.exercicioPtr != null) || (this.exercicioPtr != null && !this.exercicioPtr.equals(other.exercicioPtr))) {
            return false;
        }
        if (this.itemPtr != other.itemPtr) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.SePtramitePK[ codEmpPtr=" + codEmpPtr + ", codigoPtr=" + codigoPtr + ", exercicioPtr=" + exercicioPtr + ", itemPtr=" + itemPtr + " ]";
    }
    
}
