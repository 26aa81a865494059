/*
 * An embeddable value holding the two int codes of GrLogra's composite key. Because equals and
 * hashCode cover both codes, keys built separately match the same row.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrLograPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_LOG")
    private int codEmpLog;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_LOG")
    private int codLog;

    public GrLograPK() {
    }

    public GrLograPK(int codEmpLog, int codLog) {
        this.codEmpLog = codEmpLog;
        this.codLog = codLog;
    }

    public int getCodEmpLog() {
        return codEmpLog;
    }

    public void setCodEmpLog(int codEmpLog) {
        this.codEmpLog = codEmpLog;
    }

    public int getCodLog() {
        return codLog;
    }

    public void setCodLog(int codLog) {
        this.codLog = codLog;
    }

    @Override
    public int hashCode() {
        // The sum of both codes: (10, 20) gives 30. Swapped codes share a hash but stay unequal
        // under equals.
        int hash = 0;
        hash += codEmpLog;
        hash += codLog;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrLograPK)) {
            return false;
        }
        // The instanceof test above returns false for null, so other is never null here.
        GrLograPK other = (GrLograPK) object;
        if (this.codEmpLog != other.codEmpLog) {
            return false;
        }
        if (this.codLog != other.codLog) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrLograPK[ codEmpLog=" + codEmpLog + ", codLog=" + codLog + " ]";
    }
    
}
