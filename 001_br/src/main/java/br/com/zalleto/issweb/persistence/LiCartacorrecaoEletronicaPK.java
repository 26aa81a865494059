/*
 * Embeddable composite key used by LiCartacorrecaoEletronica, pairing the company code codEmpCce
 * with codCce, with equality and hashing over both parts.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiCartacorrecaoEletronicaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CCE")
    private int codEmpCce;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_CCE")
    private Integer codCce;

    /**
     * No-argument constructor for JPA; it leaves codEmpCce at 0 and codCce null.
     */
    public LiCartacorrecaoEletronicaPK() {
    }

    public LiCartacorrecaoEletronicaPK(int codEmpCce, Integer codCce) {
        this.codEmpCce = codEmpCce;
        this.codCce = codCce;
    }

    public int getCodEmpCce() {
        return codEmpCce;
    }

    public void setCodEmpCce(int codEmpCce) {
        this.codEmpCce = codEmpCce;
    }

    public Integer getCodCce() {
        return codCce;
    }

    public void setCodCce(Integer codCce) {
        this.codCce = codCce;
    }


    @Override
    public int hashCode() {
        // Example: codEmpCce 2 and codCce 5 give 7*23+2=163, then 163*23+5=3754. A null codCce
        // adds 0.
        int hash = 7;
        hash = 23 * hash + this.codEmpCce;
        hash = 23 * hash + (this.codCce != null ? this.codCce.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a plain key.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LiCartacorrecaoEletronicaPK other = (LiCartacorrecaoEletronicaPK) obj;
        if (this.codEmpCce != other.codEmpCce) {
            return false;
        }
        // The reference check first makes two null codCce values equal; otherwise Integer.equals
        // decides, so a null on only one side yields false.
        if (this.codCce != other.codCce && (this.codCce == null || !this.codCce.equals(other.codCce))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCartacorrecaoEletronicaPK[ codEmpCce=" + codEmpCce + ", codCce=" + codCce + " ]";
    }
}
