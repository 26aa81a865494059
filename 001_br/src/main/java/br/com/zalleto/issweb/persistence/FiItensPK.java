/*
 * Composite primary key made of six int columns, COD_EMP_ITS through TP_LAN_ITS, embedded in an
 * entity so that a row is identified only by all six values together. JPA builds it through the
 * no-arg constructor and application code through the six-argument one. equals compares every
 * field and hashCode adds them up, so two instances holding the same six values can stand in for
 * each other as map keys and inside the persistence context.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

/**
 * Serializable is required of JPA composite key classes, and the entity that embeds this key is
 * Serializable as well.
 */
@Embeddable
public class FiItensPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_ITS")
    private int codEmpIts;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DIV_ITS")
    private int codDivIts;
    @Basic(optional = false)
    @NotNull
    @Column(name = "PARCELA_ITS")
    private int parcelaIts;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_ITS")
    private int tpIts;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_LAN_ITS")
    private int codLanIts;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_LAN_ITS")
    private int tpLanIts;

    /**
     * JPA uses this constructor when it loads a row; every field stays 0 until a setter runs or
     * the provider fills it.
     */
    public FiItensPK() {
    }

    /**
     * The parameters follow the column order declared above. Swapping two ints still compiles, but
     * the key then points at a different row.
     */
    public FiItensPK(int codEmpIts, int codDivIts, int parcelaIts, int tpIts, int codLanIts, int tpLanIts) {
        this.codEmpIts = codEmpIts;
        this.codDivIts = codDivIts;
        this.parcelaIts = parcelaIts;
        this.tpIts = tpIts;
        this.codLanIts = codLanIts;
        this.tpLanIts = tpLanIts;
    }

    public int getCodEmpIts() {
        return codEmpIts;
    }

    public void setCodEmpIts(int codEmpIts) {
        this.codEmpIts = codEmpIts;
    }

    public int getCodDivIts() {
        return codDivIts;
    }

    public void setCodDivIts(int codDivIts) {
        this.codDivIts = codDivIts;
    }

    public int getParcelaIts() {
        return parcelaIts;
    }

    public void setParcelaIts(int parcelaIts) {
        this.parcelaIts = parcelaIts;
    }

    public int getTpIts() {
        return tpIts;
    }

    public void setTpIts(int tpIts) {
        this.tpIts = tpIts;
    }

    public int getCodLanIts() {
        return codLanIts;
    }

    public void setCodLanIts(int codLanIts) {
        this.codLanIts = codLanIts;
    }

    public int getTpLanIts() {
        return tpLanIts;
    }

    public void setTpLanIts(int tpLanIts) {
        this.tpLanIts = tpLanIts;
    }

    @Override
    public int hashCode() {
        // Plain int sum of the six fields, so the order of the fields does not matter:
        // (1,2,0,0,0,0) and (2,1,0,0,0,0) both hash to 3, and only equals tells them apart. Large
        // values wrap around without error, which keeps hashCode consistent with equals.
        int hash = 0;
        hash += codEmpIts;
        hash += codDivIts;
        hash += parcelaIts;
        hash += tpIts;
        hash += codLanIts;
        hash += tpLanIts;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!(object instanceof FiItensPK)) {
            return false;
        }
        FiItensPK other = (FiItensPK) object;
        if (this.codEmpIts != other.codEmpIts) {
            return false;
        }
        if (this.codDivIts != other.codDivIts) {
            return false;
        }
        if (this.parcelaIts != other.parcelaIts) {
            return false;
        }
        if (this.tpIts != other.tpIts) {
            return false;
        }
        if (this.codLanIts != other.codLanIts) {
            return false;
        }
        if (this.tpLanIts != other.tpLanIts) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiItensPK[ codEmpIts=" + codEmpIts + ", codDivIts=" + codDivIts + ", parcelaIts=" + parcelaIts + ", tpIts=" + tpIts + ", codLanIts=" + codLanIts + ", tpLanIts=" + tpLanIts + " ]";
    }

}
