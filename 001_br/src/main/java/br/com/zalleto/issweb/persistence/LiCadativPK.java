/*
 * Composite primary key embedded in LiCadativ, made of one integer and three strings. equals
 * compares all four parts and hashCode sums them, giving the value semantics JPA needs to match
 * cached entities to rows. getChave renders the same four parts as one semicolon-separated string.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 
 * Chave primária da tabela LI_CADATIV do banco de dados
 *  */
@Embeddable
public class LiCadativPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CTV")
    private int codEmpCtv;
    /**
     * For bean validation to pass, the three string parts must be 1 to 6, 1 to 7 and 1 to 25
     * characters long respectively.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 6)
    @Column(name = "COD_ATV_CTV")
    private String codAtvCtv;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 7)
    @Column(name = "COD_ATD_CTV")
    private String codAtdCtv;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_MBL_CTV")
    private String codMblCtv;

    public LiCadativPK() {
    }

    public LiCadativPK(int codEmpCtv, String codAtvCtv, String codAtdCtv, String codMblCtv) {
        this.codEmpCtv = codEmpCtv;
        this.codAtvCtv = codAtvCtv;
        this.codAtdCtv = codAtdCtv;
        this.codMblCtv = codMblCtv;
    }

    public int getCodEmpCtv() {
        return codEmpCtv;
    }

    public void setCodEmpCtv(int codEmpCtv) {
        this.codEmpCtv = codEmpCtv;
    }

    public String getCodAtvCtv() {
        return codAtvCtv;
    }

    public void setCodAtvCtv(String codAtvCtv) {
        this.codAtvCtv = codAtvCtv;
    }

    public String getCodAtdCtv() {
        return codAtdCtv;
    }

    public void setCodAtdCtv(String codAtdCtv) {
        this.codAtdCtv = codAtdCtv;
    }

    public String getCodMblCtv() {
        return codMblCtv;
    }

    public void setCodMblCtv(String codMblCtv) {
        this.codMblCtv = codMblCtv;
    }

    @Override
    public int hashCode() {
        // Summing the parts' hashes loses their order: (1, "A", "B", "C") hashes to 1 + 65 + 66 +
        // 67 = 199, the same as (1, "C", "B", "A"), though equals still tells the two keys apart.
        int hash = 0;
        hash += codEmpCtv;
        hash += (codAtvCtv != null ? codAtvCtv.hashCode() : 0);
        hash += (codAtdCtv != null ? codAtdCtv.hashCode() : 0);
        hash += (codMblCtv != null ? codMblCtv.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiCadativPK)) {
            return false;
        }
        LiCadativPK other = (LiCadativPK) object;
        // Compares the int directly, then each string in turn, where null equals only null.
        if (this.codEmpCtv != other.codEmpCtv) {
            return false;
        }
        if ((this.codAtvCtv == null && other.codAtvCtv != null) || (this.codAtvCtv != null && !this.codAtvCtv.equals(other.codAtvCtv))) {
            return false;
        }
        if ((this.codAtdCtv == null && other.codAtdCtv != null) || (this.codAtdCtv != null && !this.codAtdCtv.equals(other.codAtdCtv))) {
            return false;
        }
        if ((this.codMblCtv == null && other.codMblCtv != null) || (this.codMblCtv != null && !this.codMblCtv.equals(other.codMblCtv))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCadativPK[ codEmpCtv=" + codEmpCtv + ", codAtvCtv=" + codAtvCtv + ", codAtdCtv=" + codAtdCtv + ", codMblCtv=" + codMblCtv + " ]";
    }
    
    /**
     * Joins the four parts with ';', so 1, "A01", "B" and "X" give "1;A01;B;X"; a null part
     * appears as the text "null".
     */
    public String getChave(){
    	return codEmpCtv + ";" + codAtvCtv + ";" + codAtdCtv + ";" + codMblCtv;
    }
    
}
