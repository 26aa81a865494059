/*
 * Maps LI_AIDFITENS rows, each an item under one LI_AIDF record, keyed by the four-part
 * LiAidfitensPK. All three links, to LiAidf, LiEspecienf and LiSerienf, are read-only and share
 * COD_EMP_AII. Their other join columns are also key columns, so the rows an item points to are
 * decided entirely by its key. Lifecycle callbacks stamp creation and change data before insert
 * and update. Equality rests on the key alone.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_AIDFITENS")
public class LiAidfitens extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set. getLiAidfitensPK replaces null with an empty key, while hashCode and equals
     * read the field directly.
     */
    @EmbeddedId
    protected LiAidfitensPK liAidfitensPK;
    @Column(name = "NVIAS_AII")
    private Integer nviasAii;
    @Column(name = "NUMEROI_AII")
    private Integer numeroiAii;
    @Column(name = "NUMEROF_AII")
    private Integer numerofAii;
    @Column(name = "NTALOES_AII")
    private Integer ntaloesAii;
    @Column(name = "NUMERONOTAS_AII")
    private Integer numeronotasAii;
    @Column(name = "DATAVENCI_AII")
    @Temporal(TemporalType.DATE)
    private Date datavenciAii;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_AII")
    private String loginIncAii;
    @Column(name = "DTA_INC_AII")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncAii;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_AII")
    private String loginAltAii;
    @Column(name = "DTA_ALT_AII")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltAii;
    /**
     * With optional = false, a loaded item always has a parent. ManyToOne fetches eagerly by
     * default, so loading an item also loads its LiAidf. The link resolves only when the key's
     * first two parts equal the parent's key.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_AII", referencedColumnName = "COD_EMP_AID", insertable = false, updatable = false),
        @JoinColumn(name = "COD_AID_AII", referencedColumnName = "COD_AID", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiAidf liAidf;
    /**
     * Resolved from the key's company code and codEnfAii. setLiEspecienf changes only the object
     * in memory, not the stored code.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_AII", referencedColumnName = "COD_EMP_ENF", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ENF_AII", referencedColumnName = "COD_ENF", insertable = false, updatable = false)})
    @ManyToOne(fetch = FetchType.EAGER)
    private LiEspecienf liEspecienf;
    /**
     * Resolved from the key's company code and codSnfAii. setLiSerienf changes only the object in
     * memory.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_AII", referencedColumnName = "COD_EMP_SNF", insertable = false, updatable = false),
        @JoinColumn(name = "COD_SNF_AII", referencedColumnName = "COD_SNF", insertable = false, updatable = false)})
    @ManyToOne(fetch = FetchType.EAGER)
    private LiSerienf liSerienf;

    public LiAidfitens() {
    }

    public LiAidfitens(LiAidfitensPK liAidfitensPK) {
        this.liAidfitensPK = liAidfitensPK;
    }

    /**
     * codSnfAii comes before codEnfAii, matching the key's constructor. Passing them swapped gives
     * a different key that still has the same hash.
     */
    public LiAidfitens(int codEmpAii, String codAidAii, int codSnfAii, int codEnfAii) {
        this.liAidfitensPK = new LiAidfitensPK(codEmpAii, codAidAii, codSnfAii, codEnfAii);
    }

    /**
     * Never returns null: a missing key is replaced by an empty one and kept, and getChavePrimaria
     * relies on this.
     */
    public LiAidfitensPK getLiAidfitensPK() {
        if (liAidfitensPK == null) {
            this.liAidfitensPK = new LiAidfitensPK();

        }
        return liAidfitensPK;
    }

    public void setLiAidfitensPK(LiAidfitensPK liAidfitensPK) {
        this.liAidfitensPK = liAidfitensPK;
    }

    public Integer getNviasAii() {
        return nviasAii;
    }

    public void setNviasAii(Integer nviasAii) {
        this.nviasAii = nviasAii;
    }

    public Integer getNumeroiAii() {
        return numeroiAii;
    }

    public void setNumeroiAii(Integer numeroiAii) {
        this.numeroiAii = numeroiAii;
    }

    public Integer getNumerofAii() {
        return numerofAii;
    }

    public void setNumerofAii(Integer numerofAii) {
        this.numerofAii = numerofAii;
    }

    public Integer getNtaloesAii() {
        return ntaloesAii;
    }

    public void setNtaloesAii(Integer ntaloesAii) {
        this.ntaloesAii = ntaloesAii;
    }

    public Integer getNumeronotasAii() {
        return numeronotasAii;
    }

    public void setNumeronotasAii(Integer numeronotasAii) {
        this.numeronotasAii = numeronotasAii;
    }

    public Date getDatavenciAii() {
        return datavenciAii;
    }

    public void setDatavenciAii(Date datavenciAii) {
        this.datavenciAii = datavenciAii;
    }

    public String getLoginIncAii() {
        return loginIncAii;
    }

    public void setLoginIncAii(String loginIncAii) {
        this.loginIncAii = loginIncAii;
    }

    public Date getDtaIncAii() {
        return dtaIncAii;
    }

    public void setDtaIncAii(Date dtaIncAii) {
        this.dtaIncAii = dtaIncAii;
    }

    public String getLoginAltAii() {
        return loginAltAii;
    }

    public void setLoginAltAii(String loginAltAii) {
        this.loginAltAii = loginAltAii;
    }

    public Date getDtaAltAii() {
        return dtaAltAii;
    }

    public void setDtaAltAii(Date dtaAltAii) {
        this.dtaAltAii = dtaAltAii;
    }

    public LiAidf getLiAidf() {
        return liAidf;
    }

    public void setLiAidf(LiAidf liAidf) {
        this.liAidf = liAidf;
    }

    public LiEspecienf getLiEspecienf() {
        return liEspecienf;
    }

    public void setLiEspecienf(LiEspecienf liEspecienf) {
        this.liEspecienf = liEspecienf;
    }

    public LiSerienf getLiSerienf() {
        return liSerienf;
    }

    public void setLiSerienf(LiSerienf liSerienf) {
        this.liSerienf = liSerienf;
    }

    /**
     * Key hash only, and a null key gives 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liAidfitensPK != null ? liAidfitensPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiAidfitens)) {
            return false;
        }
        LiAidfitens other = (LiAidfitens) object;
        // A differing key, or a null key against a non-null one, fails. Two items with null keys
        // count as equal.
        if ((this.liAidfitensPK == null && other.liAidfitensPK != null) || (this.liAidfitensPK != null && !this.liAidfitensPK.equals(other.liAidfitensPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAidfitens[ liAidfitensPK=" + liAidfitensPK + " ]";
    }

    /**
     * Sets only the inclusion time and the constant login "ISSWEB". Unlike LiAidf, it leaves every
     * other field as the caller set it.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncAii(new Date());
        setLoginIncAii("ISSWEB");
    }

    /**
     * Runs before each update. The inclusion time and login keep their values.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {

        setDtaAltAii(new Date());
        setLoginAltAii("ISSWEB");
    }

    /**
     * Goes through getLiAidfitensPK, so it returns an empty key rather than null.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiAidfitensPK();
    }

}
