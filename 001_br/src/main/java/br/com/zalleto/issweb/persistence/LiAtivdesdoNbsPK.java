/*
 * Embeddable two-int key for LiAtivdesdoNbs, made of COD_EMP_ANB and COD_ANB, with value-based
 * equals and hashCode as JPA needs for an identity class.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiAtivdesdoNbsPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_ANB")
    private int codEmpAnb;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_ANB")
    private int codAnb;

    /**
     * JPA needs this no-arg constructor to create the embeddable; both fields start at 0.
     */
    public LiAtivdesdoNbsPK() {
    }

    public LiAtivdesdoNbsPK(int codEmpAnb, int codAnb) {
        this.codEmpAnb = codEmpAnb;
        this.codAnb = codAnb;
    }

    /**
     * The accessors named with Mec read and write the Anb fields: getCodEmpMec returns codEmpAnb
     * and getCodMec returns codAnb.
     */
    public int getCodEmpMec() {
        return codEmpAnb;
    }

    public void setCodEmpMec(int codEmpAnb) {
        this.codEmpAnb = codEmpAnb;
    }

    public int getCodMec() {
        return codAnb;
    }

    public void setCodMec(int codAnb) {
        this.codAnb = codAnb;
    }

    @Override
    public int hashCode() {
        // The hash is the plain sum, so keys (1, 2) and (2, 1) both hash to 3; equals still tells
        // them apart by comparing each field.
        int hash = 0;
        hash += codEmpAnb;
        hash += codAnb;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiAtivdesdoNbsPK)) {
            return false;
        }
        LiAtivdesdoNbsPK other = (LiAtivdesdoNbsPK) object;
        if (this.codEmpAnb != other.codEmpAnb) {
            return false;
        }
        if (this.codAnb != other.codAnb) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAtivdesdoNbsPK[ codEmpAnb=" + codEmpAnb + ", codAnb=" + codAnb + " ]";
    }
}
