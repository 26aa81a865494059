/*
 * Embeddable composite key of VaAtividadesdas made of the int columns COD_EMP_ATD and COD_ATD,
 * with value equality over both fields.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class VaAtividadesdasPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_ATD", nullable = false)
    private int codEmpAtd;

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_ATD", nullable = false)
    private int codAtd;

    public VaAtividadesdasPK() {
    }

    public int getCodEmpAtd() {
        return codEmpAtd;
    }

    public void setCodEmpAtd(int codEmpAtd) {
        this.codEmpAtd = codEmpAtd;
    }

    public int getCodAtd() {
        return codAtd;
    }

    public void setCodAtd(int codAtd) {
        this.codAtd = codAtd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using instanceof rather than a class check lets a subclass instance equal this key when
        // both fields match. A null argument fails the test and returns false.
        if (!(o instanceof VaAtividadesdasPK)) return false;
        VaAtividadesdasPK that = (VaAtividadesdasPK) o;
        return codEmpAtd == that.codEmpAtd && codAtd == that.codAtd;
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the fields with multiplier 31, starting from 1: key (1, 2) gives (31
        // + 1) * 31 + 2 = 994.
        return Objects.hash(codEmpAtd, codAtd);
    }

}
