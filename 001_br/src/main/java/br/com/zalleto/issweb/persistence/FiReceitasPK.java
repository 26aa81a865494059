/*
 * Serves as the embedded composite key of FiReceitas, made of eight int columns and the String
 * anoFrc, with value-based equals and hashCode over all nine parts. The first four columns are the
 * same ones FiReceitas reads its FiParcela link from, and the first also feeds its GrIndice link.
 * As a result, the key alone decides which rows those links reach.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class FiReceitasPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_FRC")
    private int codEmpFrc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DIV_FRC")
    private int codDivFrc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "PARCELA_PAR_FRC")
    private int parcelaParFrc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_PAR_FRC")
    private int tpParFrc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_REC_FRC")
    private int codRecFrc;
    /**
     * The only reference-typed part: Bean Validation requires it non-null and one to four
     * characters long, though equals and hashCode still tolerate null.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 4)
    @Column(name = "ANO_FRC")
    private String anoFrc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "SITUACAO_FRC")
    private int situacaoFrc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "CODORIGEM_FRC")
    private int codorigemFrc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "CODULTORI_FRC")
    private int codultoriFrc;

    /**
     * No-argument constructor JPA needs; it leaves every int part at 0 and anoFrc null.
     */
    public FiReceitasPK() {
    }

    /**
     * Parameter order must match what the FiReceitas convenience constructor passes through, or
     * parts land in the wrong columns.
     */
    public FiReceitasPK(int codEmpFrc, int codDivFrc, int parcelaParFrc, int tpParFrc, int codRecFrc, String anoFrc, int situacaoFrc, int codorigemFrc, int codultoriFrc) {
        this.codEmpFrc = codEmpFrc;
        this.codDivFrc = codDivFrc;
        this.parcelaParFrc = parcelaParFrc;
        this.tpParFrc = tpParFrc;
        this.codRecFrc = codRecFrc;
        this.anoFrc = anoFrc;
        this.situacaoFrc = situacaoFrc;
        this.codorigemFrc = codorigemFrc;
        this.codultoriFrc = codultoriFrc;
    }

    public int getCodEmpFrc() {
        return codEmpFrc;
    }

    public void setCodEmpFrc(int codEmpFrc) {
        this.codEmpFrc = codEmpFrc;
    }

    public int getCodDivFrc() {
        return codDivFrc;
    }

    public void setCodDivFrc(int codDivFrc) {
        this.codDivFrc = codDivFrc;
    }

    public int getParcelaParFrc() {
        return parcelaParFrc;
    }

    public void setParcelaParFrc(int parcelaParFrc) {
        this.parcelaParFrc = parcelaParFrc;
    }

    public int getTpParFrc() {
        return tpParFrc;
    }

    public void setTpParFrc(int tpParFrc) {
        this.tpParFrc = tpParFrc;
    }

    public int getCodRecFrc() {
        return codRecFrc;
    }

    public void setCodRecFrc(int codRecFrc) {
        this.codRecFrc = codRecFrc;
    }

    public String getAnoFrc() {
        return anoFrc;
    }

    public void setAnoFrc(String anoFrc) {
        this.anoFrc = anoFrc;
    }

    public int getSituacaoFrc() {
        return situacaoFrc;
    }

    public void setSituacaoFrc(int situacaoFrc) {
        this.situacaoFrc = situacaoFrc;
    }

    public int getCodorigemFrc() {
        return codorigemFrc;
    }

    public void setCodorigemFrc(int codorigemFrc) {
        this.codorigemFrc = codorigemFrc;
    }

    public int getCodultoriFrc() {
        return codultoriFrc;
    }

    public void setCodultoriFrc(int codultoriFrc) {
        this.codultoriFrc = codultoriFrc;
    }

    @Override
    public int hashCode() {
        // Plain sum of the parts that wraps silently on int overflow. It ignores which field holds
        // which value, so a key with codEmpFrc 1 and codDivFrc 2 hashes the same as one with 2 and
        // 1; equals still tells them apart.
        int hash = 0;
        hash += codEmpFrc;
        hash += codDivFrc;
        hash += parcelaParFrc;
        hash += tpParFrc;
        hash += codRecFrc;
        hash += (anoFrc != null ? anoFrc.hashCode() : 0);
        hash += situacaoFrc;
        hash += codorigemFrc;
        hash += codultoriFrc;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiReceitasPK)) {
            return false;
        }
        FiReceitasPK other = (FiReceitasPK) object;
        // Compares every part in turn and returns false at the first difference.
        if (this.codEmpFrc != other.codEmpFrc) {
            return false;
        }
        if (this.codDivFrc != other.codDivFrc) {
            return false;
        }
        if (this.parcelaParFrc != other.parcelaParFrc) {
            return false;
        }
        if (this.tpParFrc != other.tpParFrc) {
            return false;
        }
        if (this.codRecFrc != other.codRecFrc) {
            return false;
        }
        // Null-safe String comparison: two null years match, but a null and a set one do not.
        if ((this.anoFrc == null && other.anoFrc != null) || (this.anoFrc != null && !this.anoFrc.equals(other.anoFrc))) {
            return false;
        }
        if (this.situacaoFrc != other.situacaoFrc) {
            return false;
        }
        if (this.codorigemFrc != other.codorigemFrc) {
            return false;
        }
        if (this.codultoriFrc != other.codultoriFrc) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Lists all nine parts; FiReceitas.toString embeds this text.
        return "br.com.zalleto.issweb.persistence.FiReceitasPK[ codEmpFrc=" + codEmpFrc + ", codDivFrc=" + codDivFrc + ", parcelaParFrc=" + parcelaParFrc + ", tpParFrc=" + tpParFrc + ", codRecFrc=" + codRecFrc + ", anoFrc=" + anoFrc + ", situacaoFrc=" + situacaoFrc + ", codorigemFrc=" + codorigemFrc + ", codultoriFrc=" + codultoriFrc + " ]";
    }
}
