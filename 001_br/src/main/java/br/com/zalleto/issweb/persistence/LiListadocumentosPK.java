/*
 * Embeddable key for LiListadocumentos built from the int columns COD_EMP_LDO and COD_LDO, both
 * marked non-optional. Keys are equal only when both ints match, and the hash is their sum, so
 * equal keys always hash alike. Since the setters change the key in place, a key should not be
 * modified while used in a hash-based collection.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiListadocumentosPK implements Serializable {
    @Basic(optional = false)
    @Column(name = "COD_EMP_LDO")
    private int codEmpLdo;
    @Basic(optional = false)
    @Column(name = "COD_LDO")
    private int codLdo;

    public LiListadocumentosPK() {
    }

    public LiListadocumentosPK(int codEmpLdo, int codLdo) {
        this.codEmpLdo = codEmpLdo;
        this.codLdo = codLdo;
    }

    public int getCodEmpLdo() {
        return codEmpLdo;
    }

    public void setCodEmpLdo(int codEmpLdo) {
        this.codEmpLdo = codEmpLdo;
    }

    public int getCodLdo() {
        return codLdo;
    }

    public void setCodLdo(int codLdo) {
        this.codLdo = codLdo;
    }

    @Override
    public int hashCode() {
        // Sum of both codes: (10, 5) and (5, 10) each hash to 15 but are not equal.
        int hash = 0;
        hash += codEmpLdo;
        hash += codLdo;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiListadocumentosPK)) {
            return false;
        }
        LiListadocumentosPK other = (LiListadocumentosPK) object;
        if (this.codEmpLdo != other.codEmpLdo) {
            return false;
        }
        if (this.codLdo != other.codLdo) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiListadocumentosPK[ codEmpLdo=" + codEmpLdo + ", codLdo=" + codLdo + " ]";
    }
    
}
