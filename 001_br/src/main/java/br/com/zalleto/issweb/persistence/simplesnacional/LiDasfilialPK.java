/*
 * Embeddable composite key for LI_DASFILIAL that pairs a company code with a row code; equality
 * and hashing use both ints, so the persistence context and hash-based collections treat two keys
 * with the same pair as one row.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiDasfilialPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_DFI", nullable = false)
    private int codEmpDfi;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DFI", nullable = false)
    private int codDfi;

    public int getCodEmpDfi() {
        return codEmpDfi;
    }

    public void setCodEmpDfi(int codEmpDfi) {
        this.codEmpDfi = codEmpDfi;
    }

    public int getCodDfi() {
        return codDfi;
    }

    public void setCodDfi(int codDfi) {
        this.codDfi = codDfi;
    }

    /**
     * Matches any LiDasfilialPK, including subclasses, on both codes; null yields false through
     * instanceof. Keys (1, 2) and (1, 2) are equal, while (1, 2) and (2, 1) are not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiDasfilialPK)) return false;
        LiDasfilialPK that = (LiDasfilialPK) o;
        return codEmpDfi == that.codEmpDfi &&
                codDfi == that.codDfi;
    }

    @Override
    public int hashCode() {
        return  Objects.hash(codEmpDfi, codDfi);
    }
}
