/*
 * Embeddable key of two int codes, the identifier of LiMensagemgeral, with validation annotations
 * marking both columns required. Both equals and hashCode use the two codes, so keys built from
 * the same pair match.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiMensagemgeralPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_MGE", nullable = false)
    private int codEmpMge;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MGE", nullable = false)
    private int codMge;

    public LiMensagemgeralPK() {
    }

    public LiMensagemgeralPK(int codEmpMge, int codMge) {
        this.codEmpMge = codEmpMge;
        this.codMge = codMge;
    }

    public int getCodEmpMge() {
        return codEmpMge;
    }

    public void setCodEmpMge(int codEmpMge) {
        this.codEmpMge = codEmpMge;
    }

    public int getCodMge() {
        return codMge;
    }

    public void setCodMge(int codMge) {
        this.codMge = codMge;
    }

    @Override
    public int hashCode() {
        // Sum of the two codes: (1,10) and (10,1) both give 11, so equal hashes do not imply equal
        // keys, and equals settles it. Overflow wraps without error.
        int hash = 0;
        hash += codEmpMge;
        hash += codMge;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test rejects null and lets subclass instances compare equal when the
        // codes match.
        if (!(object instanceof LiMensagemgeralPK)) {
            return false;
        }
        LiMensagemgeralPK other = (LiMensagemgeralPK) object;
        if (this.codEmpMge != other.codEmpMge) {
            return false;
        }
        if (this.codMge != other.codMge) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiMensagemgeralPK[ codEmpMge=" + codEmpMge + ", codMge=" + codMge + " ]";
    }

}
