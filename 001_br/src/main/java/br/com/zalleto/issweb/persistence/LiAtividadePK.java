/*
 * A composite key value for LiAtividade, made of an int company number and a string code. equals
 * and hashCode both combine the two fields, so the persistence context can match keys by value.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiAtividadePK implements Serializable {

    /**
     * Being a primitive int, this reads 0 when the key is built with the no-argument constructor.
     */
    @Basic(optional = false)
    @Column(name = "COD_EMP_ATV")
    private int codEmpAtv;
    
    @Basic(optional = false)
    @Column(name = "COD_ATV")
    private String codAtv;

    public LiAtividadePK() {
    }

    public LiAtividadePK(int codEmpAtv, String codAtv) {
        this.codEmpAtv = codEmpAtv;
        this.codAtv = codAtv;
    }

    public int getCodEmpAtv() {
        return codEmpAtv;
    }

    public void setCodEmpAtv(int codEmpAtv) {
        this.codEmpAtv = codEmpAtv;
    }

    public String getCodAtv() {
        return codAtv;
    }

    public void setCodAtv(String codAtv) {
        this.codAtv = codAtv;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the company number plus the code's String hash, with int overflow wrapping
        // silently. Example: company 1 and code "A" (hash 65) give 66.
        hash += codEmpAtv;
        hash += (codAtv != null ? codAtv.hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiAtividadePK)) {
            return false;
        }
        LiAtividadePK other = (LiAtividadePK) object;
        if (this.codEmpAtv != other.codEmpAtv) {
            return false;
        }
        // A null code equals only another null code; otherwise String.equals decides.
        if ((this.codAtv == null && other.codAtv != null) || (this.codAtv != null && !this.codAtv.equals(other.codAtv))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAtividadePK[ codEmpAtv=" + codEmpAtv + ", codAtv=" + codAtv + " ]";
    }
    
}
