/*
 * Two integer columns, company and code, that form the embedded id of LiGraficas. Unlike
 * LiFaturaPK, it carries no validation annotations, and unset parts are simply 0.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiGraficasPK implements Serializable {

    @Column(name = "COD_EMP_GRA")
    private int codEmpGra;
    @Column(name = "COD_GRA")
    private int codGra;

    public LiGraficasPK() {
    }

    public LiGraficasPK(int codEmpGra, int codGra) {
        this.codEmpGra = codEmpGra;
        this.codGra = codGra;
    }

    public int getCodEmpGra() {
        return codEmpGra;
    }

    public void setCodEmpGra(int codEmpGra) {
        this.codEmpGra = codEmpGra;
    }

    public int getCodGra() {
        return codGra;
    }

    public void setCodGra(int codGra) {
        this.codGra = codGra;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiGraficasPK)) {
            return false;
        }
        LiGraficasPK other = (LiGraficasPK) object;
        // Compares company, then code, stopping at the first difference. A null or non-key
        // argument gives false.
        if (this.codEmpGra != other.codEmpGra) {
            return false;
        }
        if (this.codGra != other.codGra) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Sum of both codes, so company 10 with code 4 hashes to 14. Equal keys always give equal
        // hashes.
        int hash = 0;
        hash += this.codEmpGra;
        hash += this.codGra;
        return hash;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiGraficasPK[ codEmpGra=" + codEmpGra + ", codGra=" + codGra + " ]";
    }

}
