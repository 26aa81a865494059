/*
 * Two-column key for LiCnae. Its column names, COD_EMP_CNA and COD_CNA, are the targets of the
 * join in LiCnaeAtivdesdo. Hashing and equality are written by hand over both fields.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiCnaePK  implements Serializable {
    @Basic(optional = false)
    @Column(name = "COD_EMP_CNA")
    private int codEmpCna;
    @Basic(optional = false)
    @Column(name = "COD_CNA")
    private String codCna;

    /**
     * JPA needs this no-argument constructor to create the embeddable when it loads rows.
     */
    public LiCnaePK() {
    }

    public LiCnaePK(int codEmpCna, String codCna) {
        this.codEmpCna = codEmpCna;
        this.codCna = codCna;
    }

    public int getCodEmpCna() {
		return codEmpCna;
	}

	public void setCodEmpCna(int codEmpCna) {
		this.codEmpCna = codEmpCna;
	}

	public String getCodCna() {
		return codCna;
	}

	public void setCodCna(String codCna) {
		this.codCna = codCna;
	}

	@Override
    public int hashCode() {
        // Plain sum of the two parts, so codEmpCna 2 with a null codCna hashes to 2; the int
        // addition may wrap on overflow.
        int hash = 0;
        hash += codEmpCna;
        hash += (codCna != null ? codCna.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null, so no separate null check is needed. Unlike
        // LiCnaeAtivdesdoPK, it accepts subclasses.
        if (!(object instanceof LiCnaePK)) {
            return false;
        }
        LiCnaePK other = (LiCnaePK) object;
        if (this.codEmpCna != other.codEmpCna) {
            return false;
        }
        // Treats two null codCna values as equal, and a null against a non-null value as different
        // in either order.
        if ((this.codCna == null && other.codCna != null) || (this.codCna != null && !this.codCna.equals(other.codCna))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCnaePK[ codEmpCna=" + codEmpCna + ", codCna=" + codCna + " ]";
    }
    
}
