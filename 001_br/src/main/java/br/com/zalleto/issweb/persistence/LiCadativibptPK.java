/*
 * Composite key embedded in LiCadativibpt, made of two integer codes and one string code of 1 to
 * 25 characters. Value-based equals and hashCode let entities with the same three values compare
 * equal. getCodigo and getChave turn the key into display and lookup strings.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Formatacao;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class LiCadativibptPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CAI")
    private int codEmpCai;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_IBPT_CAI")
    private int codIbptCai;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_MBL_CAI")
    private String codMblCai;

    public LiCadativibptPK() {
    }

    public LiCadativibptPK(int codEmpCai, int codIbptCai, String codMblCai) {
        this.codEmpCai = codEmpCai;
        this.codIbptCai = codIbptCai;
        this.codMblCai = codMblCai;
    }

    public int getCodEmpCai() {
        return codEmpCai;
    }

    public void setCodEmpCai(int codEmpCai) {
        this.codEmpCai = codEmpCai;
    }

    public int getCodIbptCai() {
        return codIbptCai;
    }

    public void setCodIbptCai(int codIbptCai) {
        this.codIbptCai = codIbptCai;
    }

    public String getCodMblCai() {
        return codMblCai;
    }

    public void setCodMblCai(String codMblCai) {
        this.codMblCai = codMblCai;
    }

    /**
     * When the decimal text of codIbptCai has at most four characters, it is passed to
     * Formatacao.lpad with "0" and width 4 and then to the "##.##" mask. Longer codes are returned
     * as plain digits.
     */
    public String getCodigo() {
        return (Integer.toString(codIbptCai).length() <= 4 ? Formatacao.formatar(Formatacao.lpad(Integer.toString(codIbptCai), "0", 4), "##.##")
                : Integer.toString(codIbptCai));
    }

    /**
     * Sums the two integers and the string hash. Swapped integer values, such as 1 and 2 against 2
     * and 1, collide, and equals tells them apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpCai;
        hash += codIbptCai;
        hash += (codMblCai != null ? codMblCai.hashCode() : 0);
        return hash;
    }

    /**
     * Both integers must match exactly. The string codes must both be null or be equal.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCadativibptPK)) {
            return false;
        }
        LiCadativibptPK other = (LiCadativibptPK) object;
        
        if (this.codEmpCai != other.codEmpCai) {
            return false;
        }
        if (this.codIbptCai != other.codIbptCai) {
            return false;
        }
        if ((this.codMblCai == null && other.codMblCai != null) || (this.codMblCai != null && !this.codMblCai.equals(other.codMblCai))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCadativibptPK[ codEmpCai=" + codEmpCai + ", codIbptCai=" + codIbptCai + ", codMblCai=" + codMblCai + " ]";
    }

    /**
     * Joins the three parts with semicolons; for example, 1, 1234 and "A" give "1;1234;A". A null
     * string part appears as "null".
     */
    public String getChave() {
        return codEmpCai + ";" + codIbptCai + ";" + codMblCai;
    }

}
