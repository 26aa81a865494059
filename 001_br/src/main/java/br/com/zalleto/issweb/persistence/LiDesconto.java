/*
 * JPA entity mapped to LI_DESCONTO and identified by the seven-part embedded key LiDescontoPK. It
 * carries a required tipoDsc string of 1 to 30 characters, an optional Double vrdescontoDsc, and
 * Inc and Alt login/date pairs. Its identity rests only on the key: hashCode and equals delegate
 * to LiDescontoPK. So two instances with equal keys compare equal whatever their other fields
 * hold.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_DESCONTO")
public class LiDesconto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Protected and possibly null. The no-argument constructor, which JPA uses to build instances
     * when loading rows, leaves it unset.
     */
    @EmbeddedId
    protected LiDescontoPK liDescontoPK;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "TIPO_DSC")
    private String tipoDsc;
    /**
     * Boxed Double, so a missing value can be held as SQL NULL rather than 0.
     */
    @Column(name = "VRDESCONTO_DSC")
    private Double vrdescontoDsc;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_DSC")
    private String loginIncDsc;
    @Column(name = "DTA_INC_DSC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncDsc;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_DSC")
    private String loginAltDsc;
    @Column(name = "DTA_ALT_DSC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltDsc;

    public LiDesconto() {
    }

    public LiDesconto(LiDescontoPK liDescontoPK) {
        this.liDescontoPK = liDescontoPK;
    }

    public LiDesconto(LiDescontoPK liDescontoPK, String tipoDsc) {
        this.liDescontoPK = liDescontoPK;
        this.tipoDsc = tipoDsc;
    }

    /**
     * Passes the seven parts in the same order as the LiDescontoPK constructor. Swapping two int
     * arguments still compiles but yields a different key.
     */
    public LiDesconto(int codEmpDsc, int codStrDsc, int codRecDsc, int parcelaDsc, int codModDsc, int codRepDsc, int exercicioDsc) {
        this.liDescontoPK = new LiDescontoPK(codEmpDsc, codStrDsc, codRecDsc, parcelaDsc, codModDsc, codRepDsc, exercicioDsc);
    }

    public LiDescontoPK getLiDescontoPK() {
        return liDescontoPK;
    }

    public void setLiDescontoPK(LiDescontoPK liDescontoPK) {
        this.liDescontoPK = liDescontoPK;
    }

    public String getTipoDsc() {
        return tipoDsc;
    }

    public void setTipoDsc(String tipoDsc) {
        this.tipoDsc = tipoDsc;
    }

    public Double getVrdescontoDsc() {
        return vrdescontoDsc;
    }

    public void setVrdescontoDsc(Double vrdescontoDsc) {
        this.vrdescontoDsc = vrdescontoDsc;
    }

    public String getLoginIncDsc() {
        return loginIncDsc;
    }

    public void setLoginIncDsc(String loginIncDsc) {
        this.loginIncDsc = loginIncDsc;
    }

    public Date getDtaIncDsc() {
        return dtaIncDsc;
    }

    public void setDtaIncDsc(Date dtaIncDsc) {
        this.dtaIncDsc = dtaIncDsc;
    }

    public String getLoginAltDsc() {
        return loginAltDsc;
    }

    public void setLoginAltDsc(String loginAltDsc) {
        this.loginAltDsc = loginAltDsc;
    }

    public Date getDtaAltDsc() {
        return dtaAltDsc;
    }

    public void setDtaAltDsc(Date dtaAltDsc) {
        this.dtaAltDsc = dtaAltDsc;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key contributes 0, so every instance without a key shares hash 0.
        hash += (liDescontoPK != null ? liDescontoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiDesconto)) {
            return false;
        }
        LiDesconto other = (LiDesconto) object;
        // Two instances that both have a null key are equal. One null key and one non-null key are
        // not.
        if ((this.liDescontoPK == null && other.liDescontoPK != null) || (this.liDescontoPK != null && !this.liDescontoPK.equals(other.liDescontoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiDesconto[ liDescontoPK=" + liDescontoPK + " ]";
    }
    
}
