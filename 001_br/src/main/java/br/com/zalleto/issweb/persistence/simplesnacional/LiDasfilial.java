/*
 * Maps one row of LI_DASFILIAL through JPA, holding per-branch values tied to a declaration and a
 * taxpayer record. The embedded LiDasfilialPK identifies the row. Two many-to-one links resolve
 * the parent LiDas and the GrContribuintes record from columns that this entity also stores as
 * plain fields. Those link columns are read-only, so a row is pointed at its parent and taxpayer
 * by setting iddeclaracaoDfi, iddeclaracaoseqDfi, codCntDfi and the key's company code. Apart from
 * the Size limits there is no logic, and the accessors read or write fields directly.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import br.com.zalleto.issweb.persistence.GrContribuintes;

import java.io.Serializable;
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
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_DASFILIAL")
public class LiDasfilial implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Composite key of COD_EMP_DFI and COD_DFI; its company code is also the first join column of
     * both relationships below.
     */
    @EmbeddedId
    protected LiDasfilialPK liDasfilialPK;
    /**
     * Writable copy of IDDECLARACAO_DFI; with iddeclaracaoseqDfi and the key's company code it
     * selects the LiDas row, because the join mapping never writes these columns. Bean Validation
     * rejects values longer than 17 characters, matching the column length.
     */
    @Size(max = 17)
    @Column(name = "IDDECLARACAO_DFI", length = 17)
    private String iddeclaracaoDfi;
    @Size(max = 3)
    @Column(name = "IDDECLARACAOSEQ_DFI", length = 3)
    private String iddeclaracaoseqDfi;
    /**
     * Taxpayer code that, with COD_EMP_DFI, is what the grContribuintes link reads; setting it
     * does not update the grContribuintes field in memory, and the link follows the stored value
     * when the entity is loaded again.
     */
    @Size(max = 25)
    @Column(name = "COD_CNT_DFI", length = 25)
    private String codCntDfi;
    @Size(max = 25)
    @Column(name = "COD_MBL_DFI", length = 25)
    private String codMblDfi;
    @Column(name = "CD_MUNICIPIO_DFI")
    private Integer cdMunicipioDfi;
    @Column(name = "VRFILIAL_DFI")
    private Double vrfilialDfi;
    @Column(name = "SUBLIMITE_DFI")
    private Double sublimiteDfi;
    @Column(name = "PINTERNOFAIXA1_DFI")
    private Double pinternofaixa1Dfi;
    @Column(name = "PEXTERNOFAIXA1_DFI")
    private Double pexternofaixa1Dfi;
    @Column(name = "PINTERNOFAIXA2_DFI")
    private Double pinternofaixa2Dfi;
    @Column(name = "PEXTERNOFAIXA2_DFI")
    private Double pexternofaixa2Dfi;
    /**
     * Audit timestamps and logins; unlike LiFolhaSalarial, no lifecycle callback in this class
     * fills them.
     */
    @Column(name = "DTA_ALT_DAS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltDas;
    @Column(name = "DTA_INC_DAS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncDas;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_DAS", length = 30)
    private String loginIncDas;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_DAS", length = 30)
    private String loginAltDas;
    /**
     * Parent declaration, matched on company, declaration id and sequence. Insertable and
     * updatable are false because those three columns already have writable mappings in the key
     * and the two scalar fields above, and JPA allows only one writable mapping per column.
     * optional = false tells the provider that every row has a matching LiDas.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_DFI", referencedColumnName = "COD_EMP_DAS", insertable = false, updatable = false),
        @JoinColumn(name = "IDDECLARACAO_DFI", referencedColumnName = "IDDECLARACAO_DAS", insertable = false, updatable = false),
        @JoinColumn(name = "IDDECLARACAOSEQ_DFI", referencedColumnName = "IDDECLARACAOSEQ_DAS", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiDas liDas;
    /**
     * Taxpayer record, matched on COD_EMP_DFI and COD_CNT_DFI; it is read-only for the same reason
     * as liDas, so repointing it means changing codCntDfi or the key.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_DFI", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_CNT_DFI", referencedColumnName = "COD_CNT", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private GrContribuintes grContribuintes;

    public LiDasfilialPK getLiDasfilialPK() {
        return liDasfilialPK;
    }

    public void setLiDasfilialPK(LiDasfilialPK liDasfilialPK) {
        this.liDasfilialPK = liDasfilialPK;
    }

    public String getIddeclaracaoDfi() {
        return iddeclaracaoDfi;
    }

    public void setIddeclaracaoDfi(String iddeclaracaoDfi) {
        this.iddeclaracaoDfi = iddeclaracaoDfi;
    }

    public String getIddeclaracaoseqDfi() {
        return iddeclaracaoseqDfi;
    }

    public void setIddeclaracaoseqDfi(String iddeclaracaoseqDfi) {
        this.iddeclaracaoseqDfi = iddeclaracaoseqDfi;
    }

    public String getCodCntDfi() {
        return codCntDfi;
    }

    public void setCodCntDfi(String codCntDfi) {
        this.codCntDfi = codCntDfi;
    }

    public String getCodMblDfi() {
        return codMblDfi;
    }

    public void setCodMblDfi(String codMblDfi) {
        this.codMblDfi = codMblDfi;
    }

    public Integer getCdMunicipioDfi() {
        return cdMunicipioDfi;
    }

    public void setCdMunicipioDfi(Integer cdMunicipioDfi) {
        this.cdMunicipioDfi = cdMunicipioDfi;
    }

    public Double getVrfilialDfi() {
        return vrfilialDfi;
    }

    public void setVrfilialDfi(Double vrfilialDfi) {
        this.vrfilialDfi = vrfilialDfi;
    }

    public Double getSublimiteDfi() {
        return sublimiteDfi;
    }

    public void setSublimiteDfi(Double sublimiteDfi) {
        this.sublimiteDfi = sublimiteDfi;
    }

    public Double getPinternofaixa1Dfi() {
        return pinternofaixa1Dfi;
    }

    public void setPinternofaixa1Dfi(Double pinternofaixa1Dfi) {
        this.pinternofaixa1Dfi = pinternofaixa1Dfi;
    }

    public Double getPexternofaixa1Dfi() {
        return pexternofaixa1Dfi;
    }

    public void setPexternofaixa1Dfi(Double pexternofaixa1Dfi) {
        this.pexternofaixa1Dfi = pexternofaixa1Dfi;
    }

    public Double getPinternofaixa2Dfi() {
        return pinternofaixa2Dfi;
    }

    public void setPinternofaixa2Dfi(Double pinternofaixa2Dfi) {
        this.pinternofaixa2Dfi = pinternofaixa2Dfi;
    }

    public Double getPexternofaixa2Dfi() {
        return pexternofaixa2Dfi;
    }

    public void setPexternofaixa2Dfi(Double pexternofaixa2Dfi) {
        this.pexternofaixa2Dfi = pexternofaixa2Dfi;
    }

    public Date getDtaAltDas() {
        return dtaAltDas;
    }

    public void setDtaAltDas(Date dtaAltDas) {
        this.dtaAltDas = dtaAltDas;
    }

    public Date getDtaIncDas() {
        return dtaIncDas;
    }

    public void setDtaIncDas(Date dtaIncDas) {
        this.dtaIncDas = dtaIncDas;
    }

    public String getLoginIncDas() {
        return loginIncDas;
    }

    public void setLoginIncDas(String loginIncDas) {
        this.loginIncDas = loginIncDas;
    }

    public String getLoginAltDas() {
        return loginAltDas;
    }

    public void setLoginAltDas(String loginAltDas) {
        this.loginAltDas = loginAltDas;
    }

    public LiDas getLiDas() {
        return liDas;
    }

    /**
     * Replacing the object here changes no column, because every join column is read-only; the
     * stored link follows the key and the scalar id fields.
     */
    public void setLiDas(LiDas liDas) {
        this.liDas = liDas;
    }

    public GrContribuintes getGrContribuintes() {
        return grContribuintes;
    }

    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }
    
}
