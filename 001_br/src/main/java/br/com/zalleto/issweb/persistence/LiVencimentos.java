/*
 * JPA entity for table LI_VENCIMENTOS, keyed by the six-integer LiVencimentosPK embedded id,
 * holding a required date, a required one-character text, an optional text and two pairs of audit
 * columns. Identity for equals and hashCode comes from the key alone, so two instances with the
 * same key compare equal whatever their other fields hold. The JPA lifecycle callbacks fill the
 * inclusion pair before the first insert and the alteration pair before each update, so callers do
 * not set those four fields themselves.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_VENCIMENTOS", catalog = "", schema = "")
public class LiVencimentos implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Composite key, and the only input to equals, hashCode and toString; set it before the entity
     * goes into a hash-based collection and do not change it while it is there.
     */
    @EmbeddedId
    protected LiVencimentosPK liVencimentosPK;

    /**
     * Required, and stored as a date only, so the time of day is not kept in the column.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "VENCI_VEN", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date venciVen;

    /**
     * Required and exactly one character long, enforced both by Bean Validation and by the column
     * length.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1,
            max = 1)
    @Column(name = "UNICA_VEN", nullable = false, length = 1)
    private String unicaVen;

    @Column(name = "MENS1_VEN", length = 0)
    private String mens1Ven;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_VEN", length = 30)
    private String loginIncVen;

    /**
     * Written by atualizarDataInclusao before insert, together with loginIncVen.
     */
    @Column(name = "DTA_INC_VEN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncVen;

    @Size(max = 30)
    @Column(name = "LOGIN_ALT_VEN", length = 30)
    private String loginAltVen;

    /**
     * Written by atualizarDataAlteracao before each update, together with loginAltVen.
     */
    @Column(name = "DTA_ALT_VEN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltVen;

    public LiVencimentos()
    {
    }

    public LiVencimentos(LiVencimentosPK liVencimentosPK)
    {
        this.liVencimentosPK = liVencimentosPK;
    }

    /**
     * Fills the key and both non-null columns, which is the least an instance needs to pass
     * validation on insert.
     */
    public LiVencimentos(LiVencimentosPK liVencimentosPK, Date venciVen, String unicaVen)
    {
        this.liVencimentosPK = liVencimentosPK;
        this.venciVen = venciVen;
        this.unicaVen = unicaVen;
    }

    /**
     * Builds the key from its six parts, passed in the same order the LiVencimentosPK constructor
     * expects, so the arguments must follow that order.
     */
    public LiVencimentos(int codEmpVen, int codStrVen, int nrparceVen, int codModVen, int codRepVen, int exercicioVen)
    {
        this.liVencimentosPK = new LiVencimentosPK(codEmpVen, codStrVen, nrparceVen, codModVen, codRepVen, exercicioVen);
    }

    public LiVencimentosPK getLiVencimentosPK()
    {
        return liVencimentosPK;
    }

    public void setLiVencimentosPK(LiVencimentosPK liVencimentosPK)
    {
        this.liVencimentosPK = liVencimentosPK;
    }

    public Date getVenciVen()
    {
        return venciVen;
    }

    public void setVenciVen(Date venciVen)
    {
        this.venciVen = venciVen;
    }

    public String getUnicaVen()
    {
        return unicaVen;
    }

    public void setUnicaVen(String unicaVen)
    {
        this.unicaVen = unicaVen;
    }

    public String getMens1Ven()
    {
        return mens1Ven;
    }

    public void setMens1Ven(String mens1Ven)
    {
        this.mens1Ven = mens1Ven;
    }

    public String getLoginIncVen()
    {
        return loginIncVen;
    }

    public void setLoginIncVen(String loginIncVen)
    {
        this.loginIncVen = loginIncVen;
    }

    public Date getDtaIncVen()
    {
        return dtaIncVen;
    }

    public void setDtaIncVen(Date dtaIncVen)
    {
        this.dtaIncVen = dtaIncVen;
    }

    public String getLoginAltVen()
    {
        return loginAltVen;
    }

    public void setLoginAltVen(String loginAltVen)
    {
        this.loginAltVen = loginAltVen;
    }

    public Date getDtaAltVen()
    {
        return dtaAltVen;
    }

    public void setDtaAltVen(Date dtaAltVen)
    {
        this.dtaAltVen = dtaAltVen;
    }

    @Override
    public int hashCode()
    {
        // Uses the key's hash, or 0 when the key is null, which matches equals comparing only the
        // key.
        int hash = 0;
        hash += (liVencimentosPK != null ? liVencimentosPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // instanceof also rejects null and accepts subclasses.
        if (!(object instanceof LiVencimentos)) {
            return false;
        }
        LiVencimentos other = (LiVencimentos) object;
        // Two instances whose keys are both null are treated as equal.
        if ((this.liVencimentosPK == null && other.liVencimentosPK != null) || (this.liVencimentosPK != null && !this.liVencimentosPK.equals(other.liVencimentosPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "br.com.zalleto.issweb.persistence.LiVencimentos[ liVencimentosPK=" + liVencimentosPK + " ]";
    }

    /**
     * JPA runs this before the first persist; it overwrites any inclusion values the caller set
     * with the current time and the fixed login ISSWEB.
     */
    @PrePersist
    public void atualizarDataInclusao()
    {
        setDtaIncVen(new Date());
        setLoginIncVen("ISSWEB");
    }

    /**
     * JPA runs this before each update of the row, stamping the alteration time and the same fixed
     * login; the inclusion fields keep their values.
     */
    @PreUpdate
    public void atualizarDataAlteracao()
    {
        setDtaAltVen(new Date());
        setLoginAltVen("ISSWEB");
    }

}
