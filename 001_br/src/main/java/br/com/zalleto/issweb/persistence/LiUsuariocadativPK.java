/*
 * Composite key of LiUsuariocadativ, made of two integer codes and two string codes, all marked
 * non-optional for the column mapping. Equality checks the two ints first, then the two strings.
 * For the strings, two nulls count as equal. The hash adds the ints to the string hashes, using 0
 * for a null string.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LiUsuariocadativPK implements Serializable {

    /**
     * Integer parts of the key; each is 0 when left unset by the no-argument constructor.
     */
    @Basic(optional = false)
    @Column(name = "COD_EMP_UCA")
    private int codEmpUca;
    @Basic(optional = false)
    @Column(name = "COD_USR_UCA")
    private int codUsrUca;
    /**
     * String parts of the key. Under equals, a null code matches only another null.
     */
    @Basic(optional = false)
    @Column(name = "COD_ATV_UCA")
    private String codAtvUca;
    @Basic(optional = false)
    @Column(name = "COD_ATD_UCA")
    private String codAtdUca;
    
    public LiUsuariocadativPK() {
    }

    /**
     * Stores the four parts as given, with no check for null strings.
     */
    public LiUsuariocadativPK(int codEmpUca, int codUsrUca, String codAtvUca, String codAtdUca) {
        this.codEmpUca = codEmpUca;
        this.codUsrUca = codUsrUca;
        this.codAtvUca = codAtvUca;
        this.codAtdUca = codAtdUca;
    }

    public int getCodEmpUca() {
        return codEmpUca;
    }

    public void setCodEmpUca(int codEmpUca) {
        this.codEmpUca = codEmpUca;
    }

    public int getCodUsrUca() {
        return codUsrUca;
    }

    public void setCodUsrUca(int codUsrUca) {
        this.codUsrUca = codUsrUca;
    }

    public String getCodAtvUca() {
        return codAtvUca;
    }

    public void setCodAtvUca(String codAtvUca) {
        this.codAtvUca = codAtvUca;
    }

    public String getCodAtdUca() {
        return codAtdUca;
    }

    public void setCodAtdUca(String codAtdUca) {
        this.codAtdUca = codAtdUca;
    }

    @Override
    public int hashCode() {
        // Sum of both ints and both string hashes. For example, codes 1 and 2 with null strings
        // hash to 3. Overflow wraps silently, so equal keys still get equal hashes.
        int hash = 0;
        hash += codEmpUca;
        hash += codUsrUca;
        hash += (codAtvUca != null ? codAtvUca.hashCode() : 0);
        hash += (codAtdUca != null ? codAtdUca.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Compares the ints first, then each string. A pair is unequal when only this side is
        // null, or when String.equals fails; a null on only the other side makes that equals
        // return false.
        if (!(object instanceof LiUsuariocadativPK)) {
            return false;
        }
        LiUsuariocadativPK other = (LiUsuariocadativPK) object;
        if (this.codEmpUca != other.codEmpUca) {
            return false;
        }
        if (this.codUsrUca != other.codUsrUca) {
            return false;
        }
        if ((this.codAtvUca == null && other.codAtvUca != null) || (this.codAtvUca != null && !this.codAtvUca.equals(other.codAtvUca))) {
            return false;
        }
        if ((this.codAtdUca == null && other.codAtdUca != null) || (this.codAtdUca != null && !this.codAtdUca.equals(other.codAtdUca))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiUsuariocadativPK[ codEmpUca=" + codEmpUca + ", codUsrUca=" + codUsrUca + ", codAtvUca=" + codAtvUca + ", codAtdUca=" + codAtdUca + " ]";
    }
    
}
