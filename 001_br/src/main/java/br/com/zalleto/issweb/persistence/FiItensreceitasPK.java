/*
 * Eleven-column composite key for FI_ITENSRECEITAS, made of ten int columns and the string
 * ANO_IRE; equals compares it field by field and hashCode sums it. Six of its columns
 * (COD_EMP_IRE, COD_DIV_IRE, PARCELA_PAR_IRE, TP_PAR_IRE, COD_LAN_IRE, TP_LAN_IRE) also act as the
 * foreign key that FiItensreceitas uses to reach its parent, so changing them here changes which
 * parent that association points to. Every field is mutable through a setter, and changing one
 * after the key has been placed in a hash-based collection changes its hashCode.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Serializable is required of JPA composite key classes; instances are built by JPA or through the
 * eleven-argument constructor.
 */
@Embeddable
public class FiItensreceitasPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_IRE")
    private int codEmpIre;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DIV_IRE")
    private int codDivIre;
    @Basic(optional = false)
    @NotNull
    @Column(name = "PARCELA_PAR_IRE")
    private int parcelaParIre;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_PAR_IRE")
    private int tpParIre;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_REC_IRE")
    private int codRecIre;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_LAN_IRE")
    private int codLanIre;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_LAN_IRE")
    private int tpLanIre;
    /**
     * This is the only reference-typed part of the key. When validated, NotNull rejects null and
     * Size rejects both an empty string and one longer than four characters, but equals and
     * hashCode still accept a null year.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 4)
    @Column(name = "ANO_IRE")
    private String anoIre;
    /**
     * All parts after the year are plain ints as well, so each one defaults to 0 when only the
     * no-arg constructor runs.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "SITUACAO_IRE")
    private int situacaoIre;
    @Basic(optional = false)
    @NotNull
    @Column(name = "CODORIGEM_IRE")
    private int codorigemIre;
    @Basic(optional = false)
    @NotNull
    @Column(name = "CODULTORI_IRE")
    private int codultoriIre;

    /**
     * JPA calls this constructor when loading rows; anoIre stays null until it is set.
     */
    public FiItensreceitasPK() {
    }

    /**
     * FiItensreceitas passes its arguments in exactly this order. Swapping two ints compiles
     * silently and produces a different key.
     */
    public FiItensreceitasPK(int codEmpIre, int codDivIre, int parcelaParIre, int tpParIre, int codRecIre, int codLanIre, int tpLanIre, String anoIre, int situacaoIre, int codorigemIre, int codultoriIre) {
        this.codEmpIre = codEmpIre;
        this.codDivIre = codDivIre;
        this.parcelaParIre = parcelaParIre;
        this.tpParIre = tpParIre;
        this.codRecIre = codRecIre;
        this.codLanIre = codLanIre;
        this.tpLanIre = tpLanIre;
        this.anoIre = anoIre;
        this.situacaoIre = situacaoIre;
        this.codorigemIre = codorigemIre;
        this.codultoriIre = codultoriIre;
    }

    public int getCodEmpIre() {
        return codEmpIre;
    }

    public void setCodEmpIre(int codEmpIre) {
        this.codEmpIre = codEmpIre;
    }

    public int getCodDivIre() {
        return codDivIre;
    }

    public void setCodDivIre(int codDivIre) {
        this.codDivIre = codDivIre;
    }

    public int getParcelaParIre() {
        return parcelaParIre;
    }

    public void setParcelaParIre(int parcelaParIre) {
        this.parcelaParIre = parcelaParIre;
    }

    public int getTpParIre() {
        return tpParIre;
    }

    public void setTpParIre(int tpParIre) {
        this.tpParIre = tpParIre;
    }

    public int getCodRecIre() {
        return codRecIre;
    }

    public void setCodRecIre(int codRecIre) {
        this.codRecIre = codRecIre;
    }

    public int getCodLanIre() {
        return codLanIre;
    }

    public void setCodLanIre(int codLanIre) {
        this.codLanIre = codLanIre;
    }

    public int getTpLanIre() {
        return tpLanIre;
    }

    public void setTpLanIre(int tpLanIre) {
        this.tpLanIre = tpLanIre;
    }

    public String getAnoIre() {
        return anoIre;
    }

    public void setAnoIre(String anoIre) {
        this.anoIre = anoIre;
    }

    public int getSituacaoIre() {
        return situacaoIre;
    }

    public void setSituacaoIre(int situacaoIre) {
        this.situacaoIre = situacaoIre;
    }

    public int getCodorigemIre() {
        return codorigemIre;
    }

    public void setCodorigemIre(int codorigemIre) {
        this.codorigemIre = codorigemIre;
    }

    public int getCodultoriIre() {
        return codultoriIre;
    }

    public void setCodultoriIre(int codultoriIre) {
        this.codultoriIre = codultoriIre;
    }

    @Override
    public int hashCode() {
        // Sum of the ten ints plus the String hash of anoIre, with a null year adding 0. Example:
        // all ints set to 1 and anoIre "1", whose hash is 49, give 10 + 49 = 59. The sum wraps
        // around on overflow, which keeps it consistent with equals.
        int hash = 0;
        hash += codEmpIre;
        hash += codDivIre;
        hash += parcelaParIre;
        hash += tpParIre;
        hash += codRecIre;
        hash += codLanIre;
        hash += tpLanIre;
        hash += (anoIre != null ? anoIre.hashCode() : 0);
        hash += situacaoIre;
        hash += codorigemIre;
        hash += codultoriIre;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so comparing with null returns false.
        if (!(object instanceof FiItensreceitasPK)) {
            return false;
        }
        FiItensreceitasPK other = (FiItensreceitasPK) object;
        if (this.codEmpIre != other.codEmpIre) {
            return false;
        }
        if (this.codDivIre != other.codDivIre) {
            return false;
        }
        if (this.parcelaParIre != other.parcelaParIre) {
            return false;
        }
        if (this.tpParIre != other.tpParIre) {
            return false;
        }
        if (this.codRecIre != other.codRecIre) {
            return false;
        }
        if (this.codLanIre != other.codLanIre) {
            return false;
        }
        if (this.tpLanIre != other.tpLanIre) {
            return false;
        }
        // The year comparison handles null on both sides: two null years match, and a null year
        // against a set year never matches, whichever side holds the null.
        if ((this.anoIre == null && other.anoIre != null) || (this.anoIre != null && !this.anoIre.equals(other.anoIre))) {
            return false;
        }
        if (this.situacaoIre != other.situacaoIre) {
            return false;
        }
        if (this.codorigemIre != other.codorigemIre) {
            return false;
        }
        if (this.codultoriIre != other.codultoriIre) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiItensreceitasPK[ codEmpIre=" + codEmpIre + ", codDivIre=" + codDivIre + ", parcelaParIre=" + parcelaParIre + ", tpParIre=" + tpParIre + ", codRecIre=" + codRecIre + ", codLanIre=" + codLanIre + ", tpLanIre=" + tpLanIre + ", anoIre=" + anoIre + ", situacaoIre=" + situacaoIre + ", codorigemIre=" + codorigemIre + ", codultoriIre=" + codultoriIre + " ]";
    }

}
