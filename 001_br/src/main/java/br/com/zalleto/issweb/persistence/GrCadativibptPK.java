/*
 * Three-part key for GR_CADATIVIBPT: company code, numeric code and a required contract string of
 * 1–25 characters. Equality and hashing cover all three parts. getCodigo renders the numeric code
 * for display, and getChave joins the parts with semicolons in field order.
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
public class GrCadativibptPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_GAI")
    private int codEmpGai;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_IBPT_GAI")
    private int codIbptGai;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_CNT_GAI")
    private String codCntGai;

    public GrCadativibptPK() {
    }

    public GrCadativibptPK(int codEmpGai, int codIbptGai, String codCntGai) {
        this.codEmpGai = codEmpGai;
        this.codIbptGai = codIbptGai;
        this.codCntGai = codCntGai;
    }

    public int getCodEmpGai() {
        return codEmpGai;
    }

    public void setCodEmpGai(int codEmpGai) {
        this.codEmpGai = codEmpGai;
    }

    public int getCodIbptGai() {
        return codIbptGai;
    }

    public void setCodIbptGai(int codGai) {
        this.codIbptGai = codGai;
    }

    public String getCodCntGai() {
        return codCntGai;
    }

    public void setCodCntGai(String codCntGai) {
        this.codCntGai = codCntGai;
    }

    /**
     * The code is measured by its decimal text length. At 4 characters or fewer it is left-padded
     * with "0" to 4 characters and passed through the "##.##" mask, so 123 becomes "0123" before
     * masking. Longer codes are returned as plain digits.
     */
    public String getCodigo() {
        return Integer.toString(this.codIbptGai).length() <= 4 ? Formatacao.formatar(Formatacao.lpad(Integer.toString(codIbptGai), "0", 4), "##.##") : Integer.toString(this.codIbptGai);
    }

    /**
     * The hash is the plain sum of both ints and the string's hash, with a null string adding 0.
     * Different keys can collide, and equals resolves them.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpGai;
        hash += (codIbptGai);
        hash += (codCntGai != null ? codCntGai.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrCadativibptPK)) {
            return false;
        }
        GrCadativibptPK other = (GrCadativibptPK) object;
        if (this.codEmpGai != other.codEmpGai) {
            return false;
        }
        if (this.codIbptGai != other.codIbptGai) {
            return false;
        }
        if ((this.codCntGai == null && other.codCntGai != null) || (this.codCntGai != null && !this.codCntGai.equals(other.codCntGai))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrCadativibptPK[ codEmpGai=" + codEmpGai + ", codIbptGai=" + codIbptGai + ", codCntGai=" + codCntGai + " ]";
    }

    /**
     * Produces company;code;contract. For example, (1, 2, "X") gives "1;2;X", and a null contract
     * appears as "null".
     */
    public String getChave() {
        return codEmpGai+";"+codIbptGai+";"+codCntGai;
    }

}
