/*
 * Four-part key for GR_CADATIV: an int company code plus three required strings, with lengths
 * limited to 1–25, 1–6 and 1–7 characters. Equality and hashing compare every part, treating two
 * null strings as a match. getChave flattens the key into one delimited string, in a different
 * order from the fields.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class GrCadativPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CAC")
    private int codEmpCac;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_CNT_CAC")
    private String codCntCac;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 6)
    @Column(name = "COD_ATV_CAC")
    private String codAtvCac;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 7)
    @Column(name = "COD_ATD_CAC")
    private String codAtdCac;

    public GrCadativPK() {
    }

    public GrCadativPK(int codEmpCac, String codCntCac, String codAtvCac, String codAtdCac) {
        this.codEmpCac = codEmpCac;
        this.codCntCac = codCntCac;
        this.codAtvCac = codAtvCac;
        this.codAtdCac = codAtdCac;
    }

    public int getCodEmpCac() {
        return codEmpCac;
    }

    public void setCodEmpCac(int codEmpCac) {
        this.codEmpCac = codEmpCac;
    }

    public String getCodCntCac() {
        return codCntCac;
    }

    public void setCodCntCac(String codCntCac) {
        this.codCntCac = codCntCac;
    }

    public String getCodAtvCac() {
        return codAtvCac;
    }

    public void setCodAtvCac(String codAtvCac) {
        this.codAtvCac = codAtvCac;
    }

    public String getCodAtdCac() {
        return codAtdCac;
    }

    public void setCodAtdCac(String codAtdCac) {
        this.codAtdCac = codAtdCac;
    }

    /**
     * The hash sums the int code and each string's hash, and a null string adds 0. The sum wraps
     * silently on int overflow, which is harmless for a hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpCac;
        hash += (codCntCac != null ? codCntCac.hashCode() : 0);
        hash += (codAtvCac != null ? codAtvCac.hashCode() : 0);
        hash += (codAtdCac != null ? codAtdCac.hashCode() : 0);
        return hash;
    }

    /**
     * Each string part is compared null-safely: both null counts as equal, and exactly one null
     * counts as different.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrCadativPK)) {
            return false;
        }
        GrCadativPK other = (GrCadativPK) object;
        if (this.codEmpCac != other.codEmpCac) {
            return false;
        }
        if ((this.codCntCac == null && other.codCntCac != null) || (this.codCntCac != null && !this.codCntCac.equals(other.codCntCac))) {
            return false;
        }
        if ((this.codAtvCac == null && other.codAtvCac != null) || (this.codAtvCac != null && !this.codAtvCac.equals(other.codAtvCac))) {
            return false;
        }
        if ((this.codAtdCac == null && other.codAtdCac != null) || (this.codAtdCac != null && !this.codAtdCac.equals(other.codAtdCac))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.business.GrCadativPK[ codEmpCac=" + codEmpCac + ", codCntCac=" + codCntCac + ", codAtvCac=" + codAtvCac + ", codAtdCac=" + codAtdCac + " ]";
    }
    
    /**
     * The order is company; activity; detail; contract, which differs from the constructor order
     * (company, contract, activity, detail). For example, (1, "C", "A", "D") yields "1;A;D;C". A
     * null part appears as the text "null".
     */
    public String getChave(){
        return codEmpCac +";"+ codAtvCac +";"+ codAtdCac +";"+ codCntCac;
    
    }
}
