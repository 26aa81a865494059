/*
 * Maps one row of table LI_CREDITOMANUAL to a JPA entity whose identity is the embedded
 * two-integer key LiCreditoManualPK. Apart from its constructors, the class only stores column
 * values through getters and setters. hashCode, equals and getChavePrimaria all work through
 * liCreditoManualPK alone. Bean Validation annotations cap the string lengths and mark the
 * competence month and year as required.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_CREDITOMANUAL")
public class LiCreditoManual extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Composite key holding both id columns. Code that looks up or compares a row must set this
     * object, because no id column is mapped directly in this class.
     */
    @EmbeddedId
    protected LiCreditoManualPK liCreditoManualPK;
    @Column(name = "COD_MOD_CMN")
    private Integer codModCmn;
    @Size(max = 25)
    @Column(name = "COD_CAD_CMN")
    private String codCadCmn;
    @Size(max = 25)
    @Column(name = "COD_CNT_CMN")
    private String codCntCmn;
    @NotNull
    @Column(name = "MESCOMPETENCIA_CMN")
    private Integer mesCompetenciaCmn;
    @NotNull
    @Column(name = "ANOCOMPETENCIA_CMN")
    private Integer anoCompetenciaCmn;
    @Column(name = "VLRCREDITO_CMN", precision = 15, scale = 15)
    private Double vlrcreditoCmn;
    @Column(name = "DATACREDITO_CMN")
    @Temporal(TemporalType.DATE)
    private Date datacreditoCmn;
    @Size(max = 1)
    @Column(name = "CANCELADO_CMN")
    private String canceladoCmn;
    /**
     * The inclusion and alteration audit columns (login and timestamp) are plain fields. Nothing
     * in this class fills them, so callers must set them before saving.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CMN", length = 30)
    private String loginIncCmn;
    @Column(name = "DTA_INC_CMN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCmn;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CMN", length = 30)
    private String loginAltCmn;
    @Column(name = "DTA_ALT_CMN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCmn;

    public LiCreditoManual() {
    }

    /**
     * Stores the given key reference as is, so later changes to that key object are visible
     * through this entity.
     */
    public LiCreditoManual(LiCreditoManualPK liCreditoManualPK) {
        this.liCreditoManualPK = liCreditoManualPK;
    }

    public LiCreditoManual(int codEmpCmn, int codCmn) {
        this.liCreditoManualPK = new LiCreditoManualPK(codEmpCmn, codCmn);
    }

    /**
     * Arguments come in the order year, then month, which is the reverse of the field order. A
     * call like (1, 7, a, m, v, d) puts a in anoCompetenciaCmn and m in mesCompetenciaCmn, with
     * codCmn 7. All other columns stay null.
     */
    public LiCreditoManual(int codEmpCmn, int codCmn, Integer anoCompetenciaCmn, Integer mesCompetenciaCmn, Double vlrcreditoCmn, Date datacreditoCmn) {
        this.liCreditoManualPK = new LiCreditoManualPK(codEmpCmn, codCmn);
        this.mesCompetenciaCmn = mesCompetenciaCmn;
        this.anoCompetenciaCmn = anoCompetenciaCmn;
        this.vlrcreditoCmn = vlrcreditoCmn;
        this.datacreditoCmn = datacreditoCmn;
    }

    public LiCreditoManualPK getLiCreditoManualPK() {
        return liCreditoManualPK;
    }

    public void setLiCreditoManualPK(LiCreditoManualPK liCreditoManualPK) {
        this.liCreditoManualPK = liCreditoManualPK;
    }

    public Integer getCodModCmn() {
        return codModCmn;
    }

    public void setCodModCmn(Integer codModCmn) {
        this.codModCmn = codModCmn;
    }

    public String getCodCadCmn() {
        return codCadCmn;
    }

    public void setCodCadCmn(String codCadCmn) {
        this.codCadCmn = codCadCmn;
    }

    public String getCodCntCmn() {
        return codCntCmn;
    }

    public void setCodCntCmn(String codCntCmn) {
        this.codCntCmn = codCntCmn;
    }

    public Integer getMesCompetenciaCmn() {
        return mesCompetenciaCmn;
    }

    public void setMesCompetenciaCmn(Integer mesCompetenciaCmn) {
        this.mesCompetenciaCmn = mesCompetenciaCmn;
    }

    public Integer getAnoCompetenciaCmn() {
        return anoCompetenciaCmn;
    }

    public void setAnoCompetenciaCmn(Integer anoCompetenciaCmn) {
        this.anoCompetenciaCmn = anoCompetenciaCmn;
    }

    public Double getVlrcreditoCmn() {
        return vlrcreditoCmn;
    }

    public void setVlrcreditoCmn(Double vlrcreditoCmn) {
        this.vlrcreditoCmn = vlrcreditoCmn;
    }

    public Date getDatacreditoCmn() {
        return datacreditoCmn;
    }

    public void setDatacreditoCmn(Date datacreditoCmn) {
        this.datacreditoCmn = datacreditoCmn;
    }

    public String getCanceladoCmn() {
        return canceladoCmn;
    }

    public void setCanceladoCmn(String canceladoCmn) {
        this.canceladoCmn = canceladoCmn;
    }

    public String getLoginIncCmn() {
        return loginIncCmn;
    }

    public void setLoginIncCmn(String loginIncCmn) {
        this.loginIncCmn = loginIncCmn;
    }

    public Date getDtaIncCmn() {
        return dtaIncCmn;
    }

    public void setDtaIncCmn(Date dtaIncCmn) {
        this.dtaIncCmn = dtaIncCmn;
    }

    public String getLoginAltCmn() {
        return loginAltCmn;
    }

    public void setLoginAltCmn(String loginAltCmn) {
        this.loginAltCmn = loginAltCmn;
    }

    public Date getDtaAltCmn() {
        return dtaAltCmn;
    }

    public void setDtaAltCmn(Date dtaAltCmn) {
        this.dtaAltCmn = dtaAltCmn;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the key, and a null key hashes to 0. Replacing the key after
        // the object is placed in a hash-based collection changes its hash.
        int hash = 0;
        hash += (liCreditoManualPK != null ? liCreditoManualPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCreditoManual)) {
            return false;
        }
        LiCreditoManual other = (LiCreditoManual) object;
        // Returns false when only the receiver's key is null, or when its non-null key differs
        // from the other's. If both keys are null, the checks fall through and the objects count
        // as equal. A null argument fails the instanceof test and gives false.
        if ((this.liCreditoManualPK == null && other.liCreditoManualPK != null) || (this.liCreditoManualPK != null && !this.liCreditoManualPK.equals(other.liCreditoManualPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCreditoManual[ liCreditoManualPK=" + liCreditoManualPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return getLiCreditoManualPK();
    }
}
