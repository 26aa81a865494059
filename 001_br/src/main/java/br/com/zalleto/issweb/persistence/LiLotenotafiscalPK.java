/*
 * Composite primary key with three int columns and one string column, all declared not null. It
 * follows the same construction and equality pattern as LiLivroissPK. equals checks each field in
 * turn, and hashCode adds them up, so any keys that are equal always share a hash.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiLotenotafiscalPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_LNF")
    private int codEmpLnf;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_LNF")
    private int codModLnf;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_LNF")
    private String cadastroLnf;
    @Basic(optional = false)
    @NotNull
    @Column(name = "LOTE_LNF")
    private int loteLnf;

    public LiLotenotafiscalPK() {
    }

    public LiLotenotafiscalPK(int codEmpLnf, int codModLnf, String cadastroLnf, int loteLnf) {
	this.codEmpLnf = codEmpLnf;
	this.codModLnf = codModLnf;
	this.cadastroLnf = cadastroLnf;
	this.loteLnf = loteLnf;
    }

    public int getCodEmpLnf() {
	return codEmpLnf;
    }

    public void setCodEmpLnf(int codEmpLnf) {
	this.codEmpLnf = codEmpLnf;
    }

    public int getCodModLnf() {
	return codModLnf;
    }

    public void setCodModLnf(int codModLnf) {
	this.codModLnf = codModLnf;
    }

    public String getCadastroLnf() {
	return cadastroLnf;
    }

    public void setCadastroLnf(String cadastroLnf) {
	this.cadastroLnf = cadastroLnf;
    }

    public int getLoteLnf() {
	return loteLnf;
    }

    public void setLoteLnf(int loteLnf) {
	this.loteLnf = loteLnf;
    }

    /**
     * Adds the three ints and the string hash; for example, 1, 2, null and 4 give 7. A sum past
     * Integer.MAX_VALUE wraps silently.
     */
    @Override
    public int hashCode() {
	int hash = 0;
	hash += codEmpLnf;
	hash += codModLnf;
	hash += (cadastroLnf != null ? cadastroLnf.hashCode() : 0);
	hash += loteLnf;
	return hash;
    }

    /**
     * The string column is compared null-safely, while the ints are compared directly.
     */
    @Override
    public boolean equals(Object object) {
	if (!(object instanceof LiLotenotafiscalPK)) {
	    return false;
	}
	LiLotenotafiscalPK other = (LiLotenotafiscalPK) object;
	if (this.codEmpLnf != other.codEmpLnf) {
	    return false;
	}
	if (this.codModLnf != other.codModLnf) {
	    return false;
	}
	if ((this.cadastroLnf == null && other.cadastroLnf != null)
		|| (this.cadastroLnf != null && !this.cadastroLnf.equals(other.cadastroLnf))) {
	    return false;
	}
	if (this.loteLnf != other.loteLnf) {
	    return false;
	}
	return true;
    }

    @Override
    public String toString() {
	return "br.com.zalleto.issweb.persistence.LiLotenotafiscalPK[ codEmpLnf=" + codEmpLnf + ", codModLnf=" + codModLnf + ", cadastroLnf=" + cadastroLnf + ", loteLnf=" + loteLnf + " ]";
    }

}
