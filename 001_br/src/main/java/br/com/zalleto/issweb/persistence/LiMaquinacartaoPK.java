/*
 * Embeddable two-int key with mutable fields, value-based equals and a matching hash, used as an
 * embedded identifier. Its fields carry only column names, with no validation annotations.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiMaquinacartaoPK implements Serializable {
    
    @Column(name = "COD_EMP_MQC")
    private int codEmpMqc;
    @Column(name = "COD_MQC")
    private int codMqc;
    
    public LiMaquinacartaoPK() {
    }
    
    public LiMaquinacartaoPK(int codEmpMqc, int codMqc) {
        this.codEmpMqc = codEmpMqc;
        this.codMqc = codMqc;
    }
    
    public int getCodEmpMqc() {
        return codEmpMqc;
    }
    
    public void setCodEmpMqc(int codEmpMqc) {
        this.codEmpMqc = codEmpMqc;
    }
    
    public int getCodMqc() {
        return codMqc;
    }
    
    public void setCodMqc(int codMqc) {
        this.codMqc = codMqc;
    }

    @Override
    public int hashCode() {
        // Multiplier 97 keeps field order significant: for codEmpMqc=1 and codMqc=2 the hash is
        // (5*97+1)*97+2 = 486*97+2 = 47144.
        int hash = 5;
        hash = 97 * hash + this.codEmpMqc;
        hash = 97 * hash + this.codMqc;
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
        // Comparing getClass means subclass instances never compare equal to this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LiMaquinacartaoPK other = (LiMaquinacartaoPK) obj;
        if (this.codEmpMqc != other.codEmpMqc) {
            return false;
        }
        if (this.codMqc != other.codMqc) {
            return false;
        }
        return true;
    }
    
}
