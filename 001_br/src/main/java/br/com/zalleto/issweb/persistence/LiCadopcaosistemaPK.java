/*
 * An embeddable composite key that LiCadopcaosistema uses as its id, made of four int columns and
 * one string column. The five values come in through the full constructor or the setters. Equality
 * and hashing use every field, so two keys are interchangeable only when all five match.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiCadopcaosistemaPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_COS")
    private int codEmpCos;
    /**
     * The only field that can be null; validation requires 1 to 25 characters when it runs.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_COS")
    private String cadastroCos;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_COS")
    private int codModCos;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_USR_COS")
    private int codUsrCos;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_OPS_COS")
    private int codOpsCos;

    /**
     * JPA needs this no-arg constructor to build the key when loading rows; it leaves the ints at
     * 0 and cadastroCos null.
     */
    public LiCadopcaosistemaPK() {
    }

    public LiCadopcaosistemaPK(int codEmpCos, String cadastroCos, int codModCos, int codUsrCos, int codOpsCos) {
        this.codEmpCos = codEmpCos;
        this.cadastroCos = cadastroCos;
        this.codModCos = codModCos;
        this.codUsrCos = codUsrCos;
        this.codOpsCos = codOpsCos;
    }

    public int getCodEmpCos() {
        return codEmpCos;
    }

    public void setCodEmpCos(int codEmpCos) {
        this.codEmpCos = codEmpCos;
    }

    public String getCadastroCos() {
        return cadastroCos;
    }

    public void setCadastroCos(String cadastroCos) {
        this.cadastroCos = cadastroCos;
    }

    public int getCodModCos() {
        return codModCos;
    }

    public void setCodModCos(int codModCos) {
        this.codModCos = codModCos;
    }

    public int getCodUsrCos() {
        return codUsrCos;
    }

    public void setCodUsrCos(int codUsrCos) {
        this.codUsrCos = codUsrCos;
    }

    public int getCodOpsCos() {
        return codOpsCos;
    }

    public void setCodOpsCos(int codOpsCos) {
        this.codOpsCos = codOpsCos;
    }

    @Override
    public int hashCode() {
        // Adds the fields together. For example, (1, "A", 2, 3, 4) gives 1 + 65 + 2 + 3 + 4 = 75.
        // Keys with swapped int values, such as mod 2/usr 3 and mod 3/usr 2, share a hash, but
        // equals still tells them apart.
        int hash = 0;
        hash += codEmpCos;
        hash += (cadastroCos != null ? cadastroCos.hashCode() : 0);
        hash += codModCos;
        hash += codUsrCos;
        hash += codOpsCos;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCadopcaosistemaPK)) {
            return false;
        }
        LiCadopcaosistemaPK other = (LiCadopcaosistemaPK) object;
        // Ints are compared with !=, and the string with equals; two null strings count as equal.
        if (this.codEmpCos != other.codEmpCos) {
            return false;
        }
        if ((this.cadastroCos == null && other.cadastroCos != null) || (this.cadastroCos != null && !this.cadastroCos.equals(other.cadastroCos))) {
            return false;
        }
        if (this.codModCos != other.codModCos) {
            return false;
        }
        if (this.codUsrCos != other.codUsrCos) {
            return false;
        }
        if (this.codOpsCos != other.codOpsCos) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Lists every key field, so the entity's toString shows the whole key.
        return "br.com.zalleto.issweb.persistence.LiCadopcaosistemaPK[ codEmpCos=" + codEmpCos + ", cadastroCos=" + cadastroCos + ", codModCos=" + codModCos + ", codUsrCos=" + codUsrCos + ", codOpsCos=" + codOpsCos + " ]";
    }
    
}
