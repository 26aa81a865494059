/*
 * Stores one rate record per key of company number and code. A record has a description, three
 * Double rates and a validity range stored as dates. Identity rests only on the embedded
 * LiAtividadeibptPK, which equals, hashCode and getChavePrimaria all use. The inclusion columns
 * are excluded from UPDATE statements, so the callback-set insert stamps survive later updates.
 * The alteration columns change on each flushed update.
 */
package br.com.zalleto.issweb.persistence;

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

/**
 * Rows of LI_ATIVIDADEIBPT. Its audit fields are filled before the statement runs.
 */
@Entity
@Table(name = "LI_ATIVIDADEIBPT")
public class LiAtividadeibpt extends POJOGenerico {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected LiAtividadeibptPK liAtividadeibptPK;
    /**
     * Bean Validation rejects descriptions longer than 512 characters.
     */
    @Size(max = 512)
    @Column(name = "DESCRICAO_IBPT")
    private String descricaoIbpt;
    /**
     * Double wrappers allow a rate to be absent (null) rather than forced to 0.
     */
    @Column(name = "ALIQUOTANACIONAL_IBPT")
    private Double aliquotanacionalIbpt;
    @Column(name = "ALIQUOTAESTADUAL_IBPT")
    private Double aliquotaestadualIbpt;
    @Column(name = "ALIQUOTAMUNICIPAL_IBPT")
    private Double aliquotamunicipalIbpt;
    /**
     * TemporalType.DATE drops the time of day, so the validity start and end compare by calendar
     * date only.
     */
    @Column(name = "VIG_INICIAL_IBPT")
    @Temporal(TemporalType.DATE)
    private Date vigInicialIbpt;
    @Column(name = "VIG_FINAL_IBPT")
    @Temporal(TemporalType.DATE)
    private Date vigFinalIbpt;
    /**
     * updatable=false keeps this column out of every UPDATE statement. The value written at insert
     * therefore stays in the table even if a setter changes the field later.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_IBPT", updatable = false)
    private String loginIncIbpt;
    @Column(name = "DTA_INC_IBPT", updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncIbpt;
    /**
     * Unlike the inclusion login, this column is rewritten on every update.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_IBPT")
    private String loginAltIbpt;
    @Column(name = "DTA_ALT_IBPT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltIbpt;

    public LiAtividadeibpt() {
    }

    public LiAtividadeibpt(LiAtividadeibptPK liAtividadeibptPK) {
        this.liAtividadeibptPK = liAtividadeibptPK;
    }

    /**
     * Builds the key from its two ints, leaving every other field null.
     */
    public LiAtividadeibpt(int codEmpIbpt, int codIbpt) {
        this.liAtividadeibptPK = new LiAtividadeibptPK(codEmpIbpt, codIbpt);
    }

    public LiAtividadeibpt(int codEmpIbpt, int codIbpt, String descricaoIbpt, Double aliquotanacionalIbpt, Double aliquotaestadualIbpt, Double aliquotamunicipalIbpt, Date vigInicialIbpt, Date vigFinalIbpt) {
        this.liAtividadeibptPK = new LiAtividadeibptPK(codEmpIbpt, codIbpt);
        this.descricaoIbpt = descricaoIbpt;
        this.aliquotanacionalIbpt = aliquotanacionalIbpt;
        this.aliquotaestadualIbpt = aliquotaestadualIbpt;
        this.aliquotamunicipalIbpt = aliquotamunicipalIbpt;
        this.vigInicialIbpt = vigInicialIbpt;
        this.vigFinalIbpt = vigFinalIbpt;
    }

    /**
     * Static factory that calls the full constructor directly. The audit fields stay null until
     * the insert callback fills them.
     */
    public static LiAtividadeibpt criarAtividadeIbpt(int codEmpIbpt, int codIbpt, String descricaoIbpt, Double aliquotanacionalIbpt, Double aliquotaestadualIbpt, Double aliquotamunicipalIbpt, Date vigInicialIbpt, Date vigFinalIbpt) {
        return new LiAtividadeibpt(codEmpIbpt, codIbpt, descricaoIbpt, aliquotanacionalIbpt, aliquotaestadualIbpt, aliquotamunicipalIbpt, vigInicialIbpt, vigFinalIbpt);
    }

    public LiAtividadeibptPK getLiAtividadeibptPK() {
        return liAtividadeibptPK;
    }

    public void setLiAtividadeibptPK(LiAtividadeibptPK liAtividadeibptPK) {
        this.liAtividadeibptPK = liAtividadeibptPK;
    }

    public String getDescricaoIbpt() {
        return descricaoIbpt;
    }

    public void setDescricaoIbpt(String descricaoIbpt) {
        this.descricaoIbpt = descricaoIbpt;
    }

    public Double getAliquotanacionalIbpt() {
        return aliquotanacionalIbpt;
    }

    public void setAliquotanacionalIbpt(Double aliquotanacionalIbpt) {
        this.aliquotanacionalIbpt = aliquotanacionalIbpt;
    }

    public Double getAliquotaestadualIbpt() {
        return aliquotaestadualIbpt;
    }

    public void setAliquotaestadualIbpt(Double aliquotaestadualIbpt) {
        this.aliquotaestadualIbpt = aliquotaestadualIbpt;
    }

    public Double getAliquotamunicipalIbpt() {
        return aliquotamunicipalIbpt;
    }

    public void setAliquotamunicipalIbpt(Double aliquotamunicipalIbpt) {
        this.aliquotamunicipalIbpt = aliquotamunicipalIbpt;
    }

    public Date getVigInicialIbpt() {
        return vigInicialIbpt;
    }

    public void setVigInicialIbpt(Date vigInicialIbpt) {
        this.vigInicialIbpt = vigInicialIbpt;
    }

    public Date getVigFinalIbpt() {
        return vigFinalIbpt;
    }

    public void setVigFinalIbpt(Date vigFinalIbpt) {
        this.vigFinalIbpt = vigFinalIbpt;
    }

    public String getLoginIncIbpt() {
        return loginIncIbpt;
    }

    public void setLoginIncIbpt(String loginIncIbpt) {
        this.loginIncIbpt = loginIncIbpt;
    }

    public Date getDtaIncIbpt() {
        return dtaIncIbpt;
    }

    public void setDtaIncIbpt(Date dtaIncIbpt) {
        this.dtaIncIbpt = dtaIncIbpt;
    }

    public String getLoginAltIbpt() {
        return loginAltIbpt;
    }

    public void setLoginAltIbpt(String loginAltIbpt) {
        this.loginAltIbpt = loginAltIbpt;
    }

    public Date getDtaAltIbpt() {
        return dtaAltIbpt;
    }

    public void setDtaAltIbpt(Date dtaAltIbpt) {
        this.dtaAltIbpt = dtaAltIbpt;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0; otherwise the key's own hash is used, matching what equals
        // compares.
        hash += (liAtividadeibptPK != null ? liAtividadeibptPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiAtividadeibpt)) {
            return false;
        }
        LiAtividadeibpt other = (LiAtividadeibpt) object;
        // The key is compared through LiAtividadeibptPK.equals. Two instances whose keys are both
        // null compare equal.
        if ((this.liAtividadeibptPK == null && other.liAtividadeibptPK != null) || (this.liAtividadeibptPK != null && !this.liAtividadeibptPK.equals(other.liAtividadeibptPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAtividadeibpt[ liAtividadeibptPK=" + liAtividadeibptPK + " ]";
    }

    /**
     * Runs before the INSERT, so these values are part of that statement.
     */
    @PrePersist
    public void inserir() {
        // The constant login is 6 characters, within the 30-character limit declared on the
        // column.
        this.loginIncIbpt = "ISSWEB";
        this.dtaIncIbpt = new Date();
    }

    /**
     * Runs before the UPDATE, so these values are part of that statement too.
     */
    @PreUpdate
    public void atualizar() {
        // The inclusion fields are left untouched here. They are not updatable anyway, so only the
        // alteration pair changes per UPDATE.
        this.loginAltIbpt = "ISSWEB";
        this.dtaAltIbpt = new Date();
    }

    @Override
    public Object getChavePrimaria() {
        return this.getLiAtividadeibptPK();
    }
}
