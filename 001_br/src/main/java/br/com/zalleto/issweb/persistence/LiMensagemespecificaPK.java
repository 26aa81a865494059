/*
 * Embeddable key pairing two int codes, the identifier embedded in LiMensagemespecifica. Both
 * equals and hashCode use the two fields, and the toString output appears inside the entity's own
 * toString.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiMensagemespecificaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_MES", nullable = false)
    private int codEmpMes;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MES", nullable = false)
    private int codMes;

    public LiMensagemespecificaPK() {
    }

    public LiMensagemespecificaPK(int codEmpMes, int codMes) {
        this.codEmpMes = codEmpMes;
        this.codMes = codMes;
    }

    public int getCodEmpMes() {
        return codEmpMes;
    }

    public void setCodEmpMes(int codEmpMes) {
        this.codEmpMes = codEmpMes;
    }

    public int getCodMes() {
        return codMes;
    }

    public void setCodMes(int codMes) {
        this.codMes = codMes;
    }

    @Override
    public int hashCode() {
        // Plain sum of both codes, so swapped pairs collide: (3,4) and (4,3) both hash to 7, and
        // equals then tells them apart. The sum wraps silently on int overflow.
        int hash = 0;
        hash += codEmpMes;
        hash += codMes;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test rejects null and lets subclass instances compare equal when both
        // codes match.
        if (!(object instanceof LiMensagemespecificaPK)) {
            return false;
        }
        LiMensagemespecificaPK other = (LiMensagemespecificaPK) object;
        if (this.codEmpMes != other.codEmpMes) {
            return false;
        }
        if (this.codMes != other.codMes) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiMensagemespecificaPK[ codEmpMes=" + codEmpMes + ", codMes=" + codMes + " ]";
    }

}
