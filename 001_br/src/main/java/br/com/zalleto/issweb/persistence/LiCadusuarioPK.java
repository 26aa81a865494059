/*
 * An embeddable composite key for LiCadusuario, with three int columns and one string column. It
 * also carries a transient contributor code that is never stored. Equality and hashing cover only
 * the four mapped columns, so the transient value never changes whether two keys match.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiCadusuarioPK implements Serializable {
    
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_RDE")
    private int codEmpRde;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_USR_RDE")
    private int codUsrRde;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_RDE")
    private int codModRde;
    /**
     * The one nullable key part; validation requires 1 to 25 characters when it runs.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_RDE")
    private String cadastroRde;
    /**
     * Not mapped to any column, so it holds only in memory and is null on keys the provider loads.
     */
    @Transient
    private String codigoContribuinte;
    
    /**
     * Needed by JPA to instantiate the key on load; all ints start at 0.
     */
    public LiCadusuarioPK() {
    }

    public LiCadusuarioPK(int codEmpRde, int codUsrRde, int codModRde, String cadastroRde) {
        this.codEmpRde = codEmpRde;
        this.codUsrRde = codUsrRde;
        this.codModRde = codModRde;
        this.cadastroRde = cadastroRde;
    }

    public int getCodEmpRde() {
        return codEmpRde;
    }

    public void setCodEmpRde(int codEmpRde) {
        this.codEmpRde = codEmpRde;
    }

    public int getCodUsrRde() {
        return codUsrRde;
    }

    public void setCodUsrRde(int codUsrRde) {
        this.codUsrRde = codUsrRde;
    }

    public int getCodModRde() {
        return codModRde;
    }

    public void setCodModRde(int codModRde) {
        this.codModRde = codModRde;
    }

    public String getCadastroRde() {
        return cadastroRde;
    }

    public void setCadastroRde(String cadastroRde) {
        this.cadastroRde = cadastroRde;
    }

    public String getCodigoContribuinte() {
        return codigoContribuinte;
    }

    public void setCodigoContribuinte(String codigoContribuinte) {
        this.codigoContribuinte = codigoContribuinte;
    }

    @Override
    public int hashCode() {
        // Sums the four mapped fields. For example, (1, 1, 5, "A") gives 1 + 1 + 5 + 65 = 72.
        // codigoContribuinte is left out so that the hash agrees with equals.
        int hash = 0;
        hash += codEmpRde;
        hash += codUsrRde;
        hash += codModRde;
        hash += (cadastroRde != null ? cadastroRde.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCadusuarioPK)) {
            return false;
        }
        LiCadusuarioPK other = (LiCadusuarioPK) object;
        // Compares only the mapped fields, so keys that differ only in codigoContribuinte are
        // equal.
        if (this.codEmpRde != other.codEmpRde) {
            return false;
        }
        if (this.codUsrRde != other.codUsrRde) {
            return false;
        }
        if (this.codModRde != other.codModRde) {
            return false;
        }
        if ((this.cadastroRde == null && other.cadastroRde != null) || (this.cadastroRde != null && !this.cadastroRde.equals(other.cadastroRde))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the mapped fields; codigoContribuinte does not appear.
        return "br.com.zalleto.issweb.persistence.LiCadusuarioPK[ codEmpRde=" + codEmpRde + ", codUsrRde=" + codUsrRde + ", codModRde=" + codModRde + ", cadastroRde=" + cadastroRde + " ]";
    }
    
}
