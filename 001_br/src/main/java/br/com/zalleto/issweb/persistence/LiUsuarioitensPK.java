/*
 * Composite key for LiUsuarioitens, made of two integer codes and a string code mapped to
 * COD_EMP_UIT, COD_USR_UIT and COD_MBL_UIT. The entity reuses COD_EMP_UIT and COD_MBL_UIT as its
 * join to LiMobil, so these values also select the linked row. equals and hashCode use all three
 * fields.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiUsuarioitensPK implements Serializable {

    @Basic(optional = false)
    @Column(name = "COD_EMP_UIT")
    private int codEmpUit;
    @Basic(optional = false)
    @Column(name = "COD_USR_UIT")
    private int codUsrUit;
    @Basic(optional = false)
    @Column(name = "COD_MBL_UIT")
    private String codMblUit;

    public LiUsuarioitensPK() {
    }

    /**
     * The third parameter, named cnpjcpfUit, is stored in codMblUit.
     */
    public LiUsuarioitensPK(int codEmpUit, int codUsrUit, String cnpjcpfUit) {
        this.codEmpUit = codEmpUit;
        this.codUsrUit = codUsrUit;
        this.codMblUit = cnpjcpfUit;
    }

    public int getCodEmpUit() {
        return codEmpUit;
    }

    public void setCodEmpUit(int codEmpUit) {
        this.codEmpUit = codEmpUit;
    }

    public int getCodUsrUit() {
        return codUsrUit;
    }

    public void setCodUsrUit(int codUsrUit) {
        this.codUsrUit = codUsrUit;
    }

    public String getCodMblUit() {
        return codMblUit;
    }

    public void setCodMblUit(String codMblUit) {
        this.codMblUit = codMblUit;
    }

    @Override
    public int hashCode() {
        // A plain sum, with int overflow wrapping. For example, codEmpUit 5, codUsrUit 7 and a
        // null codMblUit give 12, and swapping the two integers gives the same value.
        int hash = 0;
        hash += codEmpUit;
        hash += codUsrUit;
        hash += (codMblUit != null ? codMblUit.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiUsuarioitensPK)) {
            return false;
        }
        LiUsuarioitensPK other = (LiUsuarioitensPK) object;
        if (this.codEmpUit != other.codEmpUit) {
            return false;
        }
        if (this.codUsrUit != other.codUsrUit) {
            return false;
        }
        // A null code matches only null. Non-null codes are compared with String.equals.
        if ((this.codMblUit == null && other.codMblUit != null) || (this.codMblUit != null && !this.codMblUit.equals(other.codMblUit))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The printed label for the codMblUit value is cnpjcpfUit.
        return "br.com.zalleto.issweb.persistence.LiUsuarioitensPK[ codEmpUit=" + codEmpUit + ", codUsrUit=" + codUsrUit + ", cnpjcpfUit=" + codMblUit + " ]";
    }

}
