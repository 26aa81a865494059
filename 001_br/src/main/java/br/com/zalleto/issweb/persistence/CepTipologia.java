/*
 * Maps one row of CEP_TIPOLOGIA to a JPA entity keyed by codTipCep, with a name, an abbreviation,
 * CODANT and SISTEMA as optional columns. Equality, hashing and the string form all depend on the
 * key alone, so two instances with the same codTipCep count as the same object whatever their
 * other fields hold.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "CEP_TIPOLOGIA", catalog = "", schema = "")
public class CepTipologia implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key is assigned by the caller, not generated: no generator annotation is present, so
     * codTipCep must be set through the one-argument constructor or the setter before the entity
     * is persisted.
     */
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_TIP_CEP", nullable = false)
    private Integer codTipCep;
    @Size(max = 30)
    @Column(name = "NOM_TIP_CEP", length = 30)
    private String nomTipCep;
    @Size(max = 10)
    @Column(name = "ABRE_TIP_CEP", length = 10)
    private String abreTipCep;
    @Column(name = "CODANT")
    private Integer codant;
    @Size(max = 10)
    @Column(name = "SISTEMA", length = 10)
    private String sistema;

    public CepTipologia() {
    }

    public CepTipologia(Integer codTipCep) {
        this.codTipCep = codTipCep;
    }

    public Integer getCodTipCep() {
        return codTipCep;
    }

    public void setCodTipCep(Integer codTipCep) {
        this.codTipCep = codTipCep;
    }

    public String getNomTipCep() {
        return nomTipCep;
    }

    public void setNomTipCep(String nomTipCep) {
        this.nomTipCep = nomTipCep;
    }

    public String getAbreTipCep() {
        return abreTipCep;
    }

    public void setAbreTipCep(String abreTipCep) {
        this.abreTipCep = abreTipCep;
    }

    public Integer getCodant() {
        return codant;
    }

    public void setCodant(Integer codant) {
        this.codant = codant;
    }

    public String getSistema() {
        return sistema;
    }

    public void setSistema(String sistema) {
        this.sistema = sistema;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so a key of 7 hashes to 7 and a null key
        // hashes to 0.
        int hash = 0;
        hash += (codTipCep != null ? codTipCep.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CepTipologia)) {
            return false;
        }
        CepTipologia other = (CepTipologia) object;
        // Returns false when exactly one key is null or both are set but differ; keys 5 and 5
        // match, 5 and 6 do not, and a non-CepTipologia argument was already rejected by
        // instanceof.
        if ((this.codTipCep == null && other.codTipCep != null) || (this.codTipCep != null && !this.codTipCep.equals(other.codTipCep))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.CepTipologia[ codTipCep=" + codTipCep + " ]";
    }
    
}
