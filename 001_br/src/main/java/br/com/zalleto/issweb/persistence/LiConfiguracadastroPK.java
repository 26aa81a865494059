/*
 * Embeddable three-part key: two int codes for company and module, plus a cadastro name of 1 to 25
 * characters. There are no setters, so it is filled only through the constructor or by the
 * provider. equals and hashCode both cover all three parts and treat a null name as a value of its
 * own.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Composite key of a cadastro's configuration: company code, module code and cadastro.
 */
@Embeddable
public class LiConfiguracadastroPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CCA")
    private int codEmpCca;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_CCA")
    private int codModCca;
    /**
     * Validation rejects null and the empty string, and the column length matches the 25-character
     * limit.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_CCA", length = 25)
    private String cadastroCca;

    public LiConfiguracadastroPK() {
    }

    public LiConfiguracadastroPK(int codEmpCca, int codModCca, String cadastroCca) {
        this.codEmpCca = codEmpCca;
        this.codModCca = codModCca;
        this.cadastroCca = cadastroCca;
    }

    public int getCodEmpCca() {
        return codEmpCca;
    }

    public int getCodModCca() {
        return codModCca;
    }

    public String getCadastroCca() {
        return cadastroCca;
    }

    @Override
    public int hashCode() {
        // Adds both codes to the name's String hash: (1, 2, "AB") gives 1 + 2 + 2081 = 2084, and
        // int addition wraps on overflow.
        int hash = 0;
        hash += codEmpCca;
        hash += codModCca;
        hash += (cadastroCca != null ? cadastroCca.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiConfiguracadastroPK)) {
            return false;
        }
        LiConfiguracadastroPK other = (LiConfiguracadastroPK) object;
        // The int comparisons run first, so the String is compared only when both codes match.
        if (this.codEmpCca != other.codEmpCca || this.codModCca != other.codModCca) {
            return false;
        }
        return this.cadastroCca == null ? other.cadastroCca == null : this.cadastroCca.equals(other.cadastroCca);
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiConfiguracadastroPK[ codEmpCca=" + codEmpCca + ", codModCca=" + codModCca + ", cadastroCca=" + cadastroCca + " ]";
    }
}
