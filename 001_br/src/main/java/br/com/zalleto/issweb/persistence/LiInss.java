/*
 * JPA entity for a LI_INSS row, keyed by LiInssPK, holding an exercise year, two limit values and
 * a value, plus audit login and date columns. Unlike LiInformativofiscal, it does not extend
 * POJOGenerico, and its getters return the stored Double as is, null included. Callbacks stamp the
 * inclusion fields before insert and the alteration fields before update, always with the login
 * "ISSWEB". equals and hashCode depend only on the key.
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
@Table(name = "LI_INSS", catalog = "", schema = "")
public class LiInss implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiInssPK liInssPK;
    @Column(name = "EXERCICIO_INS")
    private Integer exercicioIns;
    /**
     * Precision and scale only shape generated schema; the Java value is an unbounded Double, and
     * the getter returns null when the column is null, so callers doing arithmetic must check
     * first.
     */
    @Column(name = "LIMITEI_INS", precision = 15, scale = 15)
    private Double limiteiIns;
    @Column(name = "LIMITEF_INS", precision = 15, scale = 15)
    private Double limitefIns;
    @Column(name = "VALOR_INS", precision = 15, scale = 15)
    private Double valorIns;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_INS", length = 30)
    private String loginIncIns;
    @Column(name = "DTA_INC_INS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncIns;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_INS", length = 30)
    private String loginAltIns;
    @Column(name = "DTA_ALT_INS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltIns;

    public LiInss() {
    }

    public LiInss(LiInssPK liInssPK) {
        this.liInssPK = liInssPK;
    }

    /**
     * Builds the composite key from the two codes; every other field stays null.
     */
    public LiInss(int codEmpIns, int codIns) {
        this.liInssPK = new LiInssPK(codEmpIns, codIns);
    }

    /**
     * Sets the key and limitefIns only; exercicioIns, limiteiIns and valorIns stay null until set.
     */
    public LiInss(int codEmpIns, int codIns, Double limitefIns) {
        this.liInssPK = new LiInssPK(codEmpIns, codIns);
        this.limitefIns = limitefIns;
    }

    public LiInssPK getLiInssPK() {
        return liInssPK;
    }

    public void setLiInssPK(LiInssPK liInssPK) {
        this.liInssPK = liInssPK;
    }

    public Integer getExercicioIns() {
        return exercicioIns;
    }

    public void setExercicioIns(Integer exercicioIns) {
        this.exercicioIns = exercicioIns;
    }

    public Double getLimiteiIns() {
        return limiteiIns;
    }

    public void setLimiteiIns(Double limiteiIns) {
        this.limiteiIns = limiteiIns;
    }

    public Double getLimitefIns() {
        return limitefIns;
    }

    public void setLimitefIns(Double limitefIns) {
        this.limitefIns = limitefIns;
    }

    public Double getValorIns() {
        return valorIns;
    }

    public void setValorIns(Double valorIns) {
        this.valorIns = valorIns;
    }

    public String getLoginIncIns() {
        return loginIncIns;
    }

    public void setLoginIncIns(String loginIncIns) {
        this.loginIncIns = loginIncIns;
    }

    public Date getDtaIncIns() {
        return dtaIncIns;
    }

    public void setDtaIncIns(Date dtaIncIns) {
        this.dtaIncIns = dtaIncIns;
    }

    public String getLoginAltIns() {
        return loginAltIns;
    }

    public void setLoginAltIns(String loginAltIns) {
        this.loginAltIns = loginAltIns;
    }

    public Date getDtaAltIns() {
        return dtaAltIns;
    }

    public void setDtaAltIns(Date dtaAltIns) {
        this.dtaAltIns = dtaAltIns;
    }

    /**
     * Delegates to LiInssPK.hashCode and gives 0 when the key is null, in step with equals below.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liInssPK != null ? liInssPK.hashCode() : 0);
        return hash;
    }

    /**
     * Same key-only rule as the other entities here: two null keys are equal, and a null key never
     * equals a set one.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiInss)) {
            return false;
        }
        LiInss other = (LiInss) object;
        if ((this.liInssPK == null && other.liInssPK != null) || (this.liInssPK != null && !this.liInssPK.equals(other.liInssPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiInss[ liInssPK=" + liInssPK + " ]";
    }

    /**
     * Runs before insert and overwrites any caller-supplied inclusion date and login, with the
     * current time and "ISSWEB".
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncIns(new Date());
        this.setLoginIncIns("ISSWEB");
    }

    /**
     * Runs before an update is written and touches only the alteration fields, so the inclusion
     * stamp survives later edits.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltIns(new Date());
        this.setLoginAltIns("ISSWEB");

    }
}
