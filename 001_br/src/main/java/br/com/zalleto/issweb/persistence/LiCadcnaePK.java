/*
 * Composite key embedded in LiCadcnae: an integer company code plus two string codes of 1 to 25
 * and 1 to 30 characters. Equals and hashCode compare all three values, so two separately built
 * keys with the same values select the same row.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiCadcnaePK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CCE")
    private int codEmpCce;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_MBL_CCE")
    private String codMblCce;
    /**
     * The column is limited to 30 characters. The same value also feeds the LiCnae join in
     * LiCadcnae.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "COD_CNA_CCE")
    private String codCnaCce;

    public LiCadcnaePK() {
    }

    public LiCadcnaePK(int codEmpCce, String codMblCce, String codCnaCce) {
        this.codEmpCce = codEmpCce;
        this.codMblCce = codMblCce;
        this.codCnaCce = codCnaCce;
    }

    public int getCodEmpCce() {
        return codEmpCce;
    }

    public void setCodEmpCce(int codEmpCce) {
        this.codEmpCce = codEmpCce;
    }

    public String getCodMblCce() {
        return codMblCce;
    }

    public void setCodMblCce(String codMblCce) {
        this.codMblCce = codMblCce;
    }

    public String getCodCnaCce() {
        return codCnaCce;
    }

    public void setCodCnaCce(String codCnaCce) {
        this.codCnaCce = codCnaCce;
    }

    /**
     * Adds the integer to the hash of each string and treats null strings as 0, so an empty key
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpCce;
        hash += (codMblCce != null ? codMblCce.hashCode() : 0);
        hash += (codCnaCce != null ? codCnaCce.hashCode() : 0);
        return hash;
    }

    /**
     * The integer must match exactly. Each string must be null on both sides or be equal, and the
     * comparison is case-sensitive.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCadcnaePK)) {
            return false;
        }
        LiCadcnaePK other = (LiCadcnaePK) object;
        if (this.codEmpCce != other.codEmpCce) {
            return false;
        }
        if ((this.codMblCce == null && other.codMblCce != null) || (this.codMblCce != null && !this.codMblCce.equals(other.codMblCce))) {
            return false;
        }
        if ((this.codCnaCce == null && other.codCnaCce != null) || (this.codCnaCce != null && !this.codCnaCce.equals(other.codCnaCce))) {
            return false;
        }
        return true;
    }

    /**
     * The text includes all three parts, so different keys are easy to tell apart in logs.
     */
    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCadcnaePK[ codEmpCce=" + codEmpCce + ", codMblCce=" + codMblCce + ", codCnaCce=" + codCnaCce + " ]";
    }

}
