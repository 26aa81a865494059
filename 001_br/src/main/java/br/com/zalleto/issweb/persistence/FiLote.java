/*
 * JPA entity for a FI_LOTE row, keyed by a two-part embedded FiLotePK, holding a date, a count,
 * three totals and audit columns for who created and last changed the row and when. Lifecycle
 * callbacks fill the audit columns: the creation pair just before insert and the alteration pair
 * just before update, each time with the current time and a fixed login literal, overwriting
 * anything the caller set. equals and hashCode depend only on the key.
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
@Table(name = "FI_LOTE", catalog = "", schema = "")
public class FiLote implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected FiLotePK fiLotePK;
    /**
     * TemporalType.DATE maps to an SQL DATE, so only the day part of dataLte is stored.
     */
    @Column(name = "DATA_LTE")
    @Temporal(TemporalType.DATE)
    private Date dataLte;
    /**
     * Integer rather than int, so a NULL count loads as null and must be checked before unboxing.
     */
    @Column(name = "QTDE_LTE")
    private Integer qtdeLte;
    @Column(name = "VRTOTAL_LTE", precision = 15, scale = 15)
    private Double vrtotalLte;
    @Column(name = "BQTDE_LTE", precision = 15, scale = 15)
    private Double bqtdeLte;
    @Column(name = "BVRTOTAL_LTE", precision = 15, scale = 15)
    private Double bvrtotalLte;
    /**
     * length=30 matches Size(max=30), so a validator rejects a login that is too long before the
     * database sees it.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_LTE", length = 30)
    private String loginIncLte;
    @Column(name = "DTA_INC_LTE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLte;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_LTE", length = 30)
    private String loginAltLte;
    @Column(name = "DTA_ALT_LTE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltLte;

    public FiLote() {
    }

    public FiLote(FiLotePK fiLotePK) {
        this.fiLotePK = fiLotePK;
    }

    /**
     * Shortcut that builds the two-int key; the other fields stay null until they are set or, for
     * the audit columns, until a callback runs.
     */
    public FiLote(int codEmpLte, int codLte) {
        this.fiLotePK = new FiLotePK(codEmpLte, codLte);
    }

    public FiLotePK getFiLotePK() {
        return fiLotePK;
    }

    public void setFiLotePK(FiLotePK fiLotePK) {
        this.fiLotePK = fiLotePK;
    }

    public Date getDataLte() {
        return dataLte;
    }

    public void setDataLte(Date dataLte) {
        this.dataLte = dataLte;
    }

    public Integer getQtdeLte() {
        return qtdeLte;
    }

    public void setQtdeLte(Integer qtdeLte) {
        this.qtdeLte = qtdeLte;
    }

    public Double getVrtotalLte() {
        return vrtotalLte;
    }

    public void setVrtotalLte(Double vrtotalLte) {
        this.vrtotalLte = vrtotalLte;
    }

    public Double getBqtdeLte() {
        return bqtdeLte;
    }

    public void setBqtdeLte(Double bqtdeLte) {
        this.bqtdeLte = bqtdeLte;
    }

    public Double getBvrtotalLte() {
        return bvrtotalLte;
    }

    public void setBvrtotalLte(Double bvrtotalLte) {
        this.bvrtotalLte = bvrtotalLte;
    }

    public String getLoginIncLte() {
        return loginIncLte;
    }

    public void setLoginIncLte(String loginIncLte) {
        this.loginIncLte = loginIncLte;
    }

    public Date getDtaIncLte() {
        return dtaIncLte;
    }

    public void setDtaIncLte(Date dtaIncLte) {
        this.dtaIncLte = dtaIncLte;
    }

    public String getLoginAltLte() {
        return loginAltLte;
    }

    public void setLoginAltLte(String loginAltLte) {
        this.loginAltLte = loginAltLte;
    }

    public Date getDtaAltLte() {
        return dtaAltLte;
    }

    public void setDtaAltLte(Date dtaAltLte) {
        this.dtaAltLte = dtaAltLte;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Derived from the key only; an entity without a key hashes to 0.
        hash += (fiLotePK != null ? fiLotePK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiLote)) {
            return false;
        }
        FiLote other = (FiLote) object;
        // Two instances whose keys are both null count as equal, while a null key against a set
        // key is unequal from either side.
        if ((this.fiLotePK == null && other.fiLotePK != null) || (this.fiLotePK != null && !this.fiLotePK.equals(other.fiLotePK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiLote[ fiLotePK=" + fiLotePK + " ]";
    }

    /**
     * Runs before the provider inserts the entity on persist. Any dtaIncLte or loginIncLte set by
     * the caller is replaced here, and the alteration columns are left untouched.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        // new Date() reads the JVM clock at the moment the callback runs, not the database clock.
        setDtaIncLte(new Date());
        setLoginIncLte("ISSWEB");
    }

    /**
     * Runs before the database update of a changed entity. It stamps only the alteration pair, so
     * the inclusion pair written at insert is kept.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltLte(new Date());
        setLoginAltLte("ISSWEB");
    }
}
