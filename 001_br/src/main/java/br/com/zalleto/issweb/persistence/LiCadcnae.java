/*
 * Maps one LI_CADCNAE row, keyed by the embedded LiCadcnaePK, with a principal flag, an isencao
 * date, an integer code and audit columns. The row is linked read-only to a LiCnae through the
 * company and code key columns. There are no lifecycle callbacks here, so the audit columns hold
 * only what callers set. The five-argument constructor builds a detached instance, with its own
 * LiCnae and a transient principal-activity flag, without loading anything from the database.
 */
package br.com.zalleto.issweb.persistence;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_CADCNAE")
public class LiCadcnae extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * Unlike LiCadativibpt, the getter returns this field as is, so it can be null on an instance
     * built with the no-argument constructor.
     */
    @EmbeddedId
    protected LiCadcnaePK liCadcnaePK;
    /**
     * Persisted single-character flag. It is separate from the transient atividadePrincipal, and
     * neither one updates the other.
     */
    @Size(max = 1)
    @Column(name = "PRINCIPAL_CCE")
    private String principalCce;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CCE")
    private String loginIncCce;
    @Column(name = "DTA_INC_CCE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCce;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CCE")
    private String loginAltCce;
    @Column(name = "DTA_ALT_CCE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCce;
    @Column(name = "COD_COB_CCE")
    private Integer codCobCce;
    /**
     * Mapped as a DATE, so any time of day is not kept.
     */
    @Column(name = "DATAISENCAO_CCE")
    @Temporal(TemporalType.DATE)
    private Date dataisencaoCce;
    /**
     * The join columns duplicate two key columns and are marked insertable and updatable false.
     * The stored relation comes from the key, not from this field.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_CCE", referencedColumnName = "COD_EMP_CNA", insertable = false, updatable = false),
        @JoinColumn(name = "COD_CNA_CCE", referencedColumnName = "COD_CNA", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiCnae liCnae;
    /**
     * Not persisted. It is set only by the five-argument constructor or by setAtividadePrincipal,
     * and it is lost after a reload.
     */
    @Transient
    private boolean atividadePrincipal;

    public LiCadcnae() {
    }

    public LiCadcnae(LiCadcnaePK liCadcnaePK) {
        this.liCadcnaePK = liCadcnaePK;
    }

    /**
     * Builds only the key. The linked LiCnae stays null until set or loaded.
     */
    public LiCadcnae(int codEmpCce, String codMblCce, String codCnaCce) {
        this.liCadcnaePK = new LiCadcnaePK(codEmpCce, codMblCce, codCnaCce);
    }

    /**
     * Creates a new LiCnae from the same company and code plus the description, so it is not a
     * managed entity. Only the exact text "S" marks the activity as principal; "s", null or any
     * other value gives false.
     */
    public LiCadcnae(int codEmpCce, String codMblCce, String codCnaCce, String descricao, String atividadePrincipal) {
        this.liCadcnaePK = new LiCadcnaePK(codEmpCce, codMblCce, codCnaCce);
        this.liCnae = new LiCnae(codEmpCce, codCnaCce, descricao);
        this.atividadePrincipal = "S".equals(atividadePrincipal);
    }

    public LiCadcnaePK getLiCadcnaePK() {
        return liCadcnaePK;
    }

    public void setLiCadcnaePK(LiCadcnaePK liCadcnaePK) {
        this.liCadcnaePK = liCadcnaePK;
    }

    public String getPrincipalCce() {
        return principalCce;
    }

    public void setPrincipalCce(String principalCce) {
        this.principalCce = principalCce;
    }

    public String getLoginIncCce() {
        return loginIncCce;
    }

    public void setLoginIncCce(String loginIncCce) {
        this.loginIncCce = loginIncCce;
    }

    public Date getDtaIncCce() {
        return dtaIncCce;
    }

    public void setDtaIncCce(Date dtaIncCce) {
        this.dtaIncCce = dtaIncCce;
    }

    public String getLoginAltCce() {
        return loginAltCce;
    }

    public void setLoginAltCce(String loginAltCce) {
        this.loginAltCce = loginAltCce;
    }

    public Date getDtaAltCce() {
        return dtaAltCce;
    }

    public void setDtaAltCce(Date dtaAltCce) {
        this.dtaAltCce = dtaAltCce;
    }

    public Integer getCodCobCce() {
        return codCobCce;
    }

    public void setCodCobCce(Integer codCobCce) {
        this.codCobCce = codCobCce;
    }

    public Date getDataisencaoCce() {
        return dataisencaoCce;
    }

    public void setDataisencaoCce(Date dataisencaoCce) {
        this.dataisencaoCce = dataisencaoCce;
    }

    public boolean isAtividadePrincipal() {
        return atividadePrincipal;
    }

    public void setAtividadePrincipal(boolean atividadePrincipal) {
        this.atividadePrincipal = atividadePrincipal;
    }

    public LiCnae getLiCnae() {
        return liCnae;
    }

    public void setLiCnae(LiCnae liCnae) {
        this.liCnae = liCnae;
    }

    /**
     * Hashes only the key. The result is 0 when the key is null.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liCadcnaePK != null ? liCadcnaePK.hashCode() : 0);
        return hash;
    }

    /**
     * Compares only the keys. Two instances whose keys are both null are equal.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCadcnae)) {
            return false;
        }
        LiCadcnae other = (LiCadcnae) object;
        if ((this.liCadcnaePK == null && other.liCadcnaePK != null) || (this.liCadcnaePK != null && !this.liCadcnaePK.equals(other.liCadcnaePK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCadcnae[ liCadcnaePK=" + liCadcnaePK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return this.getLiCadcnaePK();
    }

}
