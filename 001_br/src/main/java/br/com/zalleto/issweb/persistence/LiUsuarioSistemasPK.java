/*
 * Composite primary key embedded in LiUsuarioSistemas, made of company, user and system integer
 * codes. The entity's joins read these same columns. Equality compares all three codes, and the
 * hash is their sum.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiUsuarioSistemasPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_USI")
    private int codEmpUsi;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_USR_USI")
    private int codUsrUsi;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_JAP_USI")
    private int codJapUsi;

    public LiUsuarioSistemasPK() {
    }

    public LiUsuarioSistemasPK(int codEmpUsi, int codUsrUsi, int codJapUsi) {
        this.codEmpUsi = codEmpUsi;
        this.codUsrUsi = codUsrUsi;
        this.codJapUsi = codJapUsi;
    }

    public int getCodEmpUsi() {
        return codEmpUsi;
    }

    public void setCodEmpUsi(int codEmpUsi) {
        this.codEmpUsi = codEmpUsi;
    }

    public int getCodUsrUsi() {
        return codUsrUsi;
    }

    public void setCodUsrUsi(int codUsrUsi) {
        this.codUsrUsi = codUsrUsi;
    }

    public int getCodJapUsi() {
        return codJapUsi;
    }

    public void setCodJapUsi(int codJapUsi) {
        this.codJapUsi = codJapUsi;
    }

    @Override
    public int hashCode() {
        // Sums the three codes. Keys (1, 2, 3) and (3, 2, 1) both hash to 6 yet differ under
        // equals, so the hash only narrows lookups. Large codes overflow and wrap, which still
        // gives the same result for equal keys.
        int hash = 0;
        hash += codEmpUsi;
        hash += codUsrUsi;
        hash += codJapUsi;
        return hash;
    }

    /**
     * Equal only when all three codes match; the checks stop at the first differing code.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiUsuarioSistemasPK)) {
            return false;
        }
        LiUsuarioSistemasPK other = (LiUsuarioSistemasPK) object;
        if (this.codEmpUsi != other.codEmpUsi) {
            return false;
        }
        if (this.codUsrUsi != other.codUsrUsi) {
            return false;
        }
        if (this.codJapUsi != other.codJapUsi) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.servicosweb.persistence.mobiliario.LiUsuarioSistemasPK[ codEmpUsi=" + codEmpUsi + ", codUsrUsi=" + codUsrUsi + ", codJapUsi=" + codJapUsi + " ]";
    }

}
