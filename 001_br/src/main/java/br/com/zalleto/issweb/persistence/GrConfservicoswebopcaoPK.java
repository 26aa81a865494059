/*
 * Holds the three-integer composite key embedded by GrConfservicoswebopcao, mapped to the company,
 * module and option code columns. equals compares all three values and hashCode adds them, so
 * equal keys always hash alike.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrConfservicoswebopcaoPK implements Serializable {
    /**
     * The first two columns double as the entity's join columns for its module link, so their
     * values decide which module row an option belongs to.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CSO", nullable = false)
    private int codEmpCso;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_CSO", nullable = false)
    private int codModCso;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_OPCAO_CSO", nullable = false)
    private int codOpcaoCso;

    public GrConfservicoswebopcaoPK() {
    }

    public GrConfservicoswebopcaoPK(int codEmpCso, int codModCso, int codOpcaoCso) {
        this.codEmpCso = codEmpCso;
        this.codModCso = codModCso;
        this.codOpcaoCso = codOpcaoCso;
    }

    public int getCodEmpCso() {
        return codEmpCso;
    }

    public void setCodEmpCso(int codEmpCso) {
        this.codEmpCso = codEmpCso;
    }

    public int getCodModCso() {
        return codModCso;
    }

    public void setCodModCso(int codModCso) {
        this.codModCso = codModCso;
    }

    public int getCodOpcaoCso() {
        return codOpcaoCso;
    }

    public void setCodOpcaoCso(int codOpcaoCso) {
        this.codOpcaoCso = codOpcaoCso;
    }

    @Override
    public int hashCode() {
        // Sums the three codes. For example, (1, 2, 3) gives 6, and so do (3, 2, 1) and (2, 2, 2);
        // equals then separates them. The int sum wraps on overflow without error.
        int hash = 0;
        hash += codEmpCso;
        hash += codModCso;
        hash += codOpcaoCso;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so a null argument returns false before any cast.
        if (!(object instanceof GrConfservicoswebopcaoPK)) {
            return false;
        }
        GrConfservicoswebopcaoPK other = (GrConfservicoswebopcaoPK) object;
        if (this.codEmpCso != other.codEmpCso) {
            return false;
        }
        if (this.codModCso != other.codModCso) {
            return false;
        }
        if (this.codOpcaoCso != other.codOpcaoCso) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrConfservicoswebopcaoPK[ codEmpCso=" + codEmpCso + ", codModCso=" + codModCso + ", codOpcaoCso=" + codOpcaoCso + " ]";
    }
    
}
