/*
 * Pairs the two int codes that form GrLegislacao's composite primary key as an embeddable value
 * object. The provider and collections compare keys through equals and hashCode, and both of those
 * use only these two codes.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrLegislacaoPK implements Serializable {

    /**
     * A primitive int defaults to 0, so a key made with the no-argument constructor has both codes
     * at 0 until they are set.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_LEG", nullable = false)
    private int codEmpLeg;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_LEG", nullable = false)
    private int codLeg;

    public GrLegislacaoPK() {
    }

    public GrLegislacaoPK(int codEmpLeg, int codLeg) {
        this.codEmpLeg = codEmpLeg;
        this.codLeg = codLeg;
    }

    public int getCodEmpLeg() {
        return codEmpLeg;
    }

    public void setCodEmpLeg(int codEmpLeg) {
        this.codEmpLeg = codEmpLeg;
    }

    public int getCodLeg() {
        return codLeg;
    }

    public void setCodLeg(int codLeg) {
        this.codLeg = codLeg;
    }

    @Override
    public int hashCode() {
        // A plain sum of the codes: (3, 7) and (7, 3) both hash to 10 yet are not equal. Int
        // overflow wraps silently.
        int hash = 0;
        hash += codEmpLeg;
        hash += codLeg;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrLegislacaoPK)) {
            return false;
        }
        // The comparison goes field by field; a null argument was already turned away by the
        // instanceof test.
        GrLegislacaoPK other = (GrLegislacaoPK) object;
        if (this.codEmpLeg != other.codEmpLeg) {
            return false;
        }
        if (this.codLeg != other.codLeg) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrLegislacaoPK[ codEmpLeg=" + codEmpLeg + ", codLeg=" + codLeg + " ]";
    }
    
}
