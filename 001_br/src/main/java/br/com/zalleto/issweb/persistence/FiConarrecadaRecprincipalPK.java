/*
 * Embeddable composite key of four int columns for FI_CONARRECADA_RECPRINCIPAL; COD_EMP_CRP and
 * COD_CAO_CRP select the FiConvarrecadacao side, and COD_EMP_CRP, COD_MOD_CRP and COD_REP_CRP the
 * FiRecprincipal side of the entity that embeds it. Equality compares all four values and the hash
 * is their sum.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class FiConarrecadaRecprincipalPK implements Serializable {
	
	@Basic(optional = false)
    @NotNull
	@Column(name = "COD_EMP_CRP")
	private int codEmpCrp;
	
	@Basic(optional = false)
    @NotNull
	@Column(name = "COD_CAO_CRP")
	private int codCaoCrp;
	
	@Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_CRP")	
	private int codModCrp;
	
	@Basic(optional = false)
    @NotNull
    @Column(name = "COD_REP_CRP")	
	private int codRepCrp;

	/**
	 * Leaves all four parts at 0; JPA needs a no-argument constructor to instantiate the key when
	 * it loads rows.
	 */
	public FiConarrecadaRecprincipalPK() {}

    public FiConarrecadaRecprincipalPK(int codEmpCrp, int codCaoCrp, int codModCrp, int codRepCrp) {
        this.codEmpCrp = codEmpCrp;
        this.codCaoCrp = codCaoCrp;
        this.codModCrp = codModCrp;
        this.codRepCrp = codRepCrp;
    }

    public int getCodEmpCrp() {
        return codEmpCrp;
    }

    public void setCodEmpCrp(int codEmpCrp) {
        this.codEmpCrp = codEmpCrp;
    }

	public int getCodModCrp() {
		return codModCrp;
	}

	public void setCodModCrp(int codModCrp) {
		this.codModCrp = codModCrp;
	}

	public int getCodRepCrp() {
		return codRepCrp;
	}

	public void setCodRepCrp(int codRepCrp) {
		this.codRepCrp = codRepCrp;
	}

	public int getCodCaoCrp() {
		return codCaoCrp;
	}

	public void setCodCaoCrp(int codCaoCrp) {
		this.codCaoCrp = codCaoCrp;
	}

	@Override
    public int hashCode() {
        int hash = 0;
        // Parts (2, 10, 1, 5) give 18; any ordering of the same values gives the same hash, while
        // equals still tells them apart, and very large sums wrap around in int arithmetic.
        hash += codEmpCrp;
        hash += codCaoCrp;
        hash += codModCrp;
        hash += codRepCrp;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null or non-key argument fails the instanceof test and returns false before any field
        // is read.
        if (!(object instanceof FiConarrecadaRecprincipalPK)) {
            return false;
        }
        FiConarrecadaRecprincipalPK other = (FiConarrecadaRecprincipalPK) object;
        if (this.codEmpCrp != other.codEmpCrp) {
            return false;
        }
        if (this.codCaoCrp != other.codCaoCrp) {
            return false;
        }
        if (this.codModCrp != other.codModCrp) {
            return false;
        }
        if (this.codRepCrp != other.codRepCrp) {
            return false;
        }        
        return true;
    }

	@Override
	public String toString() {
		return "br.com.zalleto.servicosweb.persistence.financeiro.FiConarrecadaRecprincipalPK[ codEmpCrp=" + codEmpCrp + ", codCaoCrp=" + codCaoCrp + ", codModCrp=" + codModCrp + ", codRepCrp=" + codRepCrp + " ]";
	}
                
}
