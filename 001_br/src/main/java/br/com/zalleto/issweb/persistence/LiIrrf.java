/*
 * JPA entity for table LI_IRRF, identified by the two-int embedded key LiIrrfPK. It holds a year,
 * a lower and an upper limit, a value and a deduction, plus who and when for insertion and for the
 * last change. The provider calls the @PrePersist and @PreUpdate methods, which stamp those audit
 * columns with the current time and the fixed login ISSWEB. Equality and hashing look only at the
 * key, so instances with equal keys are equal whatever their other fields hold.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_IRRF", catalog = "", schema = "")

public class LiIrrf implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null after the no-arg constructor until setLiIrrfPK is called; hashCode and equals both
     * handle that null case.
     */
    @EmbeddedId
    protected LiIrrfPK liIrrfPK;
    @Column(name = "EXERCICIO_IRR")
    private Integer exercicioIrr;
    @Column(name = "LIMITEI_IRR", precision = 15, scale = 15)
    private Double limiteiIrr;
    @Column(name = "LIMITEF_IRR", precision = 15, scale = 15)
    private Double limitefIrr;
    @Column(name = "VALOR_IRR", precision = 15, scale = 15)
    private Double valorIrr;
    @Column(name = "DEDUCAO_IRR", precision = 15, scale = 15)
    private Double deducaoIrr;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_IRR", length = 30)
    private String loginIncIrr;
    @Column(name = "DTA_INC_IRR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncIrr;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_IRR", length = 30)
    private String loginAltIrr;
    @Column(name = "DTA_ALT_IRR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltIrr;

    public LiIrrf() {
    }

    /**
     * Keeps the given key object itself rather than a copy, so later changes through the caller's
     * reference change this entity's identity.
     */
    public LiIrrf(LiIrrfPK liIrrfPK) {
        this.liIrrfPK = liIrrfPK;
    }

    /**
     * Builds a fresh key from the two ints, codEmpIrr first and codIrr second.
     */
    public LiIrrf(int codEmpIrr, int codIrr) {
        this.liIrrfPK = new LiIrrfPK(codEmpIrr, codIrr);
    }

    public LiIrrfPK getLiIrrfPK() {
        return liIrrfPK;
    }

    public void setLiIrrfPK(LiIrrfPK liIrrfPK) {
        this.liIrrfPK = liIrrfPK;
    }

    public Integer getExercicioIrr() {
        return exercicioIrr;
    }

    public void setExercicioIrr(Integer exercicioIrr) {
        this.exercicioIrr = exercicioIrr;
    }

    public Double getLimiteiIrr() {
        return limiteiIrr;
    }

    public void setLimiteiIrr(Double limiteiIrr) {
        this.limiteiIrr = limiteiIrr;
    }

    public Double getLimitefIrr() {
        return limitefIrr;
    }

    public void setLimitefIrr(Double limitefIrr) {
        this.limitefIrr = limitefIrr;
    }

    public Double getValorIrr() {
        return valorIrr;
    }

    public void setValorIrr(Double valorIrr) {
        this.valorIrr = valorIrr;
    }

    public Double getDeducaoIrr() {
        return deducaoIrr;
    }

    public void setDeducaoIrr(Double deducaoIrr) {
        this.deducaoIrr = deducaoIrr;
    }

    public String getLoginIncIrr() {
        return loginIncIrr;
    }

    public void setLoginIncIrr(String loginIncIrr) {
        this.loginIncIrr = loginIncIrr;
    }

    public Date getDtaIncIrr() {
        return dtaIncIrr;
    }

    public void setDtaIncIrr(Date dtaIncIrr) {
        this.dtaIncIrr = dtaIncIrr;
    }

    public String getLoginAltIrr() {
        return loginAltIrr;
    }

    public void setLoginAltIrr(String loginAltIrr) {
        this.loginAltIrr = loginAltIrr;
    }

    public Date getDtaAltIrr() {
        return dtaAltIrr;
    }

    public void setDtaAltIrr(Date dtaAltIrr) {
        this.dtaAltIrr = dtaAltIrr;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key contributes 0, so all keyless instances share hash 0.
        hash += (liIrrfPK != null ? liIrrfPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiIrrf)) {
            return false;
        }
        LiIrrf other = (LiIrrf) object;
        // Returns false when only this key is null, or when this key is set and differs from the
        // other; two instances whose keys are both null therefore compare equal.
        if ((this.liIrrfPK == null && other.liIrrfPK != null) || (this.liIrrfPK != null && !this.liIrrfPK.equals(other.liIrrfPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiIrrf[ liIrrfPK=" + liIrrfPK + " ]";
    }
    
   /**
    * Runs before insert and overwrites any inclusion date or login a caller set; the change
    * columns stay untouched.
    */
   @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncIrr(new Date());
        this.setLoginIncIrr("ISSWEB");
    }

    /**
     * Runs before an update is flushed and stamps only the change columns, so the inclusion values
     * written at insert are kept.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltIrr(new Date());
        this.setLoginAltIrr("ISSWEB");
    }
    
}
