/*
 * Embeddable composite key made of three int codes plus a 1 to 25 character string, meant to be
 * embedded as an entity identifier. Equality compares all four fields, and the hash mixes the same
 * four, so keys with equal fields match in hash-based collections. Because the setters make the
 * key mutable, a key must not be changed while it sits in a HashSet or HashMap, or later lookups
 * will miss it.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiMaquinacartaoCadastroPK implements Serializable {
    
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_MCC")
    private int codEmpMcc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MQC_MCC")
    private int codMqcMcc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_MCC")
    private int codModMcc;
    /**
     * Bean validation rejects null and also the empty string, because the minimum size is 1; the
     * int fields can never be null anyway.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_MCC")
    private String cadastroMcc;
    
    public LiMaquinacartaoCadastroPK() {
    }
    
    public int getCodEmpMcc() {
        return codEmpMcc;
    }
    
    public void setCodEmpMcc(int codEmpMcc) {
        this.codEmpMcc = codEmpMcc;
    }
    
    public int getCodMqcMcc() {
        return codMqcMcc;
    }
    
    public void setCodMqcMcc(int codMqcMcc) {
        this.codMqcMcc = codMqcMcc;
    }
    
    public int getCodModMcc() {
        return codModMcc;
    }
    
    public void setCodModMcc(int codModMcc) {
        this.codModMcc = codModMcc;
    }
    
    public String getCadastroMcc() {
        return cadastroMcc;
    }
    
    public void setCadastroMcc(String cadastroMcc) {
        this.cadastroMcc = cadastroMcc;
    }

    @Override
    public int hashCode() {
        // Horner-style mix with multiplier 29, so field order matters. For codes 1, 2, 3 and a
        // null cadastroMcc: 5*29+1=146, 146*29+2=4236, 4236*29+3=122847, 122847*29+0=3562563.
        int hash = 5;
        hash = 29 * hash + this.codEmpMcc;
        hash = 29 * hash + this.codMqcMcc;
        hash = 29 * hash + this.codModMcc;
        hash = 29 * hash + Objects.hashCode(this.cadastroMcc);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals an instance of this class,
        // even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LiMaquinacartaoCadastroPK other = (LiMaquinacartaoCadastroPK) obj;
        if (this.codEmpMcc != other.codEmpMcc) {
            return false;
        }
        if (this.codMqcMcc != other.codMqcMcc) {
            return false;
        }
        if (this.codModMcc != other.codModMcc) {
            return false;
        }
        // Objects.equals treats two null strings as equal, which agrees with the 0 that
        // Objects.hashCode gives null in hashCode.
        if (!Objects.equals(this.cadastroMcc, other.cadastroMcc)) {
            return false;
        }
        return true;
    }
    
}
