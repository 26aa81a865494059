/*
 * Embeddable composite key for LI_DASRECEITABRUTA made of a company code and a row code, compared
 * and hashed on both ints.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiDasreceitabrutaPK implements Serializable{

    @Column(name = "COD_EMP_DRB")
    private int codEmpDrb;

    @Column(name = "COD_DRB")
    private int codDrb;

    public int getCodEmpDrb() {
        return codEmpDrb;
    }

    public void setCodEmpDrb(int codEmpDrb) {
        this.codEmpDrb = codEmpDrb;
    }

    public int getCodDrb() {
        return codDrb;
    }

    public void setCodDrb(int codDrb) {
        this.codDrb = codDrb;
    }

    /**
     * Requires exactly the same class, and both codes must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiDasreceitabrutaPK that = (LiDasreceitabrutaPK) o;
        return codEmpDrb == that.codEmpDrb &&
                codDrb == that.codDrb;
    }

    /**
     * Objects.hash over the two codes: (1, 2) gives 31 × (31 + 1) + 2 = 994 and (2, 1) gives 1024,
     * so swapped pairs hash differently here.
     */
    @Override
    public int hashCode() {
        return  Objects.hash(codEmpDrb, codDrb);
    }
}
