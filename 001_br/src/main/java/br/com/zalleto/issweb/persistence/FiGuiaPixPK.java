/*
 * Embeddable key of FiGuiaPix holding COD_EMP_PIX and ID_PIX as primitive ints. equals compares
 * both by value and hashCode sums them, keeping the two consistent.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Chave primária
 * <br>
 */
@Embeddable
public class FiGuiaPixPK implements Serializable {

    /**
     * Also the first join column of FiGuiaPix's links to FiParcela and FiLancamento, so one value
     * ties the row to both.
     */
    @NotNull
    @Column(name = "COD_EMP_PIX")
    private int codEmpPix;
    
    @NotNull
    @Column(name = "ID_PIX")
    private int idPix;

    /**
     * No-argument constructor for JPA; both parts start at 0.
     */
    public FiGuiaPixPK() {
    }

    public FiGuiaPixPK(int codEmpPix, int idPix) {
        this.codEmpPix = codEmpPix;
        this.idPix = idPix;
    }

    public int getCodEmpPix() {
        return codEmpPix;
    }

    public void setCodEmpPix(int codEmpPix) {
        this.codEmpPix = codEmpPix;
    }

    public int getIdPix() {
        return idPix;
    }

    public void setIdPix(int idPix) {
        this.idPix = idPix;
    }

    @Override
    public int hashCode() {
        // Example: (3, 10) hashes to 13, the same as (10, 3); equals still tells such keys apart.
        int hash = 0;
        hash += codEmpPix;
        hash += idPix;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiGuiaPixPK)) {
            return false;
        }
        FiGuiaPixPK other = (FiGuiaPixPK) object;
        if (this.codEmpPix != other.codEmpPix) {
            return false;
        }
        if (this.idPix != other.idPix) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.servicosweb.persistence.financeiro.FiGuiaPixPK[ codEmpPix=" + codEmpPix + ", idPix=" + idPix + " ]";
    }

}
