/*
 * Maps one row of LI_NOTAFISCAL_CBSIBS, the CBS/IBS data that belongs one-to-one to a LiNotafiscal
 * and shares its company/note key. Coded values such as the classification, operation indicator
 * and incidence municipality are stored in plain columns. The matching entity relations read the
 * same columns but never write them, so the plain fields decide what is saved. The destinatario
 * and imovel records are persisted and removed along with this entity through cascade; the
 * reference and document lists are not cascaded. When no key was set, the key is copied from the
 * linked LiNotafiscal just before insert, and two helpers derive municipal and state IBS amounts
 * from the base and effective rates.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.nfsenac.FinalidadeEmissaoNfse;
import br.com.zalleto.issweb.enums.nfsenac.IndDestinatario;
import br.com.zalleto.issweb.enums.nfsenac.TipoOperacaoEnteGovernamental;
import br.com.zalleto.issweb.util.Constantes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_NOTAFISCAL_CBSIBS")
public class LiNotafiscalCBSIBS {

    //---------------------------------------------------------------------------------------------------------------------
    // PRIMARY KEY
    //---------------------------------------------------------------------------------------------------------------------
    @EmbeddedId
    @AttributeOverrides({
        // Maps the two LiNotafiscalPK fields onto this table's COD_EMP_IBS and COD_NFS_IBS
        // columns, so a row here carries the same key values as its LiNotafiscal.
        @AttributeOverride(name = "codEmpNfs", column = @Column(name = "COD_EMP_IBS")),
        @AttributeOverride(name = "codNfs", column = @Column(name = "COD_NFS_IBS"))})
    protected LiNotafiscalPK pk;

    //---------------------------------------------------------------------------------------------------------------------
    // DADOS IBS
    //---------------------------------------------------------------------------------------------------------------------
    @Column(name = "FINNFSE_IBS")
    private Integer finnseIbs;
    @Column(name = "INDFINAL_IBS")
    private Integer indfinalIbs;
    @Column(name = "TPOPER_IBS")
    private Integer tpoperIbs;
    @Size(max = 6)
    @Column(name = "COD_IDP_IBS")
    private String codIdpIbs;
    @Column(name = "TPENTEGOV_IBS")
    private Integer tpentegovIbs;
    @Column(name = "INDDEST_IBS")
    private Integer inddestIbs;
    @Size(max = 30)
    @Column(name = "INSCIMOBFISC_IBS")
    private String inscimobfiscIbs;
    @Size(max = 8)
    @Column(name = "CCIB_IBS")
    private String ccibIbs;
    @Size(max = 3)
    @Column(name = "CST_IBS")
    private String cstIbs;
    @Size(max = 6)
    @Column(name = "COD_CTB_IBS")
    private String codCtbIbs;
    @Size(max = 2)
    @Column(name = "CCREDPRES_IBS")
    private String ccredpresIbs;
    @Column(name = "CMUNINCID_IBS")
    private Integer cmunincidIbs;
    @Column(name = "VLR_SERVICOS_IBS")
    private Double vlrServicosIbs;
    @Column(name = "VLR_DEDUCAO_IBS")
    private Double vlrDeducaoIbs;
    @Column(name = "VLR_BC_IBS")
    private Double vlrBcIbs;
    @Column(name = "ALIQ_CBS_IBS")
    private Double aliqCbsIbs;
    @Column(name = "ALIQ_EST_IBS")
    private Double aliqEstIbs;
    @Column(name = "ALIQ_MUN_IBS")
    private Double aliqMunIbs;
    @Column(name = "RED_ALIQ_IBS_MUN_IBS")
    private Double redAliqIbsMunIbs;
    @Column(name = "RED_ALIQ_IBS_UF_IBS")
    private Double redAliqIbsUfIbs;
    @Column(name = "RED_ALIQ_CBS_IBS")
    private Double redAliqCbsIbs;
    @Column(name = "ALIQ_EFET_IBS_MUN_IBS")
    private Double aliqEfetIbsMunIbs;
    @Column(name = "ALIQ_EFET_IBS_UF_IBS")
    private Double aliqEfetIbsUfIbs;
    @Column(name = "ALIQ_EFET_CBS_IBS")
    private Double aliqEfetCbsIbs;
    @Column(name = "VLR_DIFER_IBS_MUN_IBS")
    private Double vlrDiferIbsMunIbs;
    @Column(name = "VLR_DIFER_IBS_UF_IBS")
    private Double vlrDiferIbsUfIbs;
    @Column(name = "VLR_DIFER_CBS_IBS")
    private Double vlrDiferCbsIbs;
    @Column(name = "VLR_IBS_IBS")
    private Double vlrIbsIbs;
    @Column(name = "VLR_CBS_IBS")
    private Double vlrCbsIbs;

    //---------------------------------------------------------------------------------------------------------------------
    // LI-NOTA-FISCAL
    //---------------------------------------------------------------------------------------------------------------------
    @OneToOne(optional = false)
    @JoinColumns({
        // These join columns are the key columns themselves, so they are marked read-only and are
        // written only from pk. Setting liNotafiscal alone does not fill them; prePersist covers
        // that case.
        @JoinColumn(name = "COD_EMP_IBS", referencedColumnName = "COD_EMP_NFS", updatable = false, insertable = false),
        @JoinColumn(name = "COD_NFS_IBS", referencedColumnName = "COD_NFS", updatable = false, insertable = false)
    })
    private LiNotafiscal liNotafiscal;

    /**
     * COD_CTB_IBS is written from codCtbIbs, and this relation only reads it. setLiClassTrib
     * copies the code across so that the two agree.
     */
    @JoinColumn(name = "COD_CTB_IBS", referencedColumnName = "COD_CTB", insertable = false, updatable = false)
    @ManyToOne
    private LiClassTrib liClassTrib;

    /**
     * Read-only view of COD_IDP_IBS. setLiIndOp does not update codIdpIbs, so the stored value
     * changes only through setCodIdpIbs.
     */
    @JoinColumn(name = "COD_IDP_IBS", referencedColumnName = "COD_IDP", insertable = false, updatable = false)
    @ManyToOne
    private LiIndOp liIndOp;

    /**
     * Read-only view of CMUNINCID_IBS. The stored municipality code comes from cmunincidIbs, not
     * from setMunicipioIncidencia.
     */
    @OneToOne
    @JoinColumn(name = "CMUNINCID_IBS", referencedColumnName = "CD_MUNICIPIO", insertable = false, updatable = false)
    private Municipio municipioIncidencia;

    /**
     * Inverse side with no cascade. Adding to this list writes nothing; each LiNotafiscalCBSIBSRef
     * must be saved on its own, and its key supplies the link.
     */
    @OneToMany(mappedBy = "liNotafiscalCBSIBS")
    private final List<LiNotafiscalCBSIBSRef> liNotafiscalCBSIBSRef = new ArrayList<>();

    @OneToOne(mappedBy = "liNotafiscalCBSIBS", cascade = CascadeType.ALL)
    private LiNotafiscalCBSIBSDest destinatario;

    @OneToOne(mappedBy = "liNotafiscalCBSIBS", cascade = CascadeType.ALL)
    private LiNotafiscalCbsibsImovel imovel;

    /**
     * Like the reference list, these rows are not cascaded and must be saved separately.
     */
    @OneToMany(mappedBy = "liNotafiscalCBSIBS")
    private final List<LiNfCbsibsDocsReeRepRes> documentosReeRepRes = new ArrayList<>();

    /**
     * Applies defaults: a regular emission purpose, indfinalIbs 0, and the acquirer as the
     * recipient indicator. Other fields stay null.
     */
    public LiNotafiscalCBSIBS() {
        setFinnseIbs(FinalidadeEmissaoNfse.NFSE_REGULAR.codigo);
        setIndfinalIbs(0);
        setInddestIbs(IndDestinatario.DESTINATARIO_ADQUIRENTE.codigo);
    }

    /**
     * Sets only the key. Unlike the no-arg constructor, it applies none of the defaults, so
     * finnseIbs, indfinalIbs and inddestIbs start null.
     */
    public LiNotafiscalCBSIBS(LiNotafiscalPK pk) {
        this.pk = pk;
    }

    public LiNotafiscalPK getPk() {
        return pk;
    }

    public void setPk(LiNotafiscalPK pk) {
        this.pk = pk;
    }

    //---------------------------------------------------------------------------------------------------------------------
    // GETTERS AND SETTERS
    //---------------------------------------------------------------------------------------------------------------------
    public Integer getFinnseIbs() {
        return finnseIbs;
    }

    public void setFinnseIbs(Integer finnseIbs) {
        this.finnseIbs = finnseIbs;
    }

    public Integer getIndfinalIbs() {
        return indfinalIbs;
    }

    public void setIndfinalIbs(Integer indfinalIbs) {
        this.indfinalIbs = indfinalIbs;
    }

    public Integer getTpoperIbs() {
        return tpoperIbs;
    }

    public void setTpoperIbs(Integer tpoperIbs) {
        this.tpoperIbs = tpoperIbs;
    }

    public String getCodIdpIbs() {
        return codIdpIbs;
    }

    public void setCodIdpIbs(String cindopIbs) {
        this.codIdpIbs = cindopIbs;
    }

    public Integer getTpentegovIbs() {
        return tpentegovIbs;
    }

    public void setTpentegovIbs(Integer tpentegovIbs) {
        this.tpentegovIbs = tpentegovIbs;
    }

    public Integer getInddestIbs() {
        return inddestIbs;
    }

    public void setInddestIbs(Integer inddestIbs) {
        this.inddestIbs = inddestIbs;
    }

    public String getInscimobfiscIbs() {
        return inscimobfiscIbs;
    }

    public void setInscimobfiscIbs(String inscimobfiscIbs) {
        this.inscimobfiscIbs = inscimobfiscIbs;
    }

    public String getCcibIbs() {
        return ccibIbs;
    }

    public void setCcibIbs(String ccibIbs) {
        this.ccibIbs = ccibIbs;
    }

    public String getCstIbs() {
        return cstIbs;
    }

    public void setCstIbs(String cstIbs) {
        this.cstIbs = cstIbs;
    }

    public String getCodCtbIbs() {
        return codCtbIbs;
    }

    public void setCodCtbIbs(String codCtbIbs) {
        this.codCtbIbs = codCtbIbs;
    }

    public String getCcredpresIbs() {
        return ccredpresIbs;
    }

    public void setCcredpresIbs(String ccredpresIbs) {
        this.ccredpresIbs = ccredpresIbs;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public LiClassTrib getLiClassTrib() {
        return liClassTrib;
    }

    public void setLiClassTrib(LiClassTrib liClassTrib) {
        // A null argument leaves codCtbIbs as it was, so clearing the relation does not clear the
        // stored code.
        if (liClassTrib != null) {
            codCtbIbs = liClassTrib.getCodCtb();
        }
        this.liClassTrib = liClassTrib;
    }

    public LiIndOp getLiIndOp() {
        return liIndOp;
    }

    public void setLiIndOp(LiIndOp liIndOp) {
        this.liIndOp = liIndOp;
    }

    public Integer getCmunincidIbs() {
        return cmunincidIbs;
    }

    public void setCmunincidIbs(Integer cmunincidIbs) {
        this.cmunincidIbs = cmunincidIbs;
    }

    public Double getVlrServicosIbs() {
        return vlrServicosIbs;
    }

    public void setVlrServicosIbs(Double vlrServicosIbs) {
        this.vlrServicosIbs = vlrServicosIbs;
    }

    public Double getVlrDeducaoIbs() {
        return vlrDeducaoIbs;
    }

    public void setVlrDeducaoIbs(Double vlrDeducaoIbs) {
        this.vlrDeducaoIbs = vlrDeducaoIbs;
    }

    public Double getVlrBcIbs() {
        return vlrBcIbs;
    }

    public void setVlrBcIbs(Double vlrBcIbs) {
        this.vlrBcIbs = vlrBcIbs;
    }

    public Double getAliqCbsIbs() {
        return aliqCbsIbs;
    }

    public void setAliqCbsIbs(Double aliqCbsIbs) {
        this.aliqCbsIbs = aliqCbsIbs;
    }

    public Double getAliqEstIbs() {
        return aliqEstIbs;
    }

    public void setAliqEstIbs(Double aliqEstIbs) {
        this.aliqEstIbs = aliqEstIbs;
    }

    public Double getAliqMunIbs() {
        return aliqMunIbs;
    }

    public void setAliqMunIbs(Double aliqMunIbs) {
        this.aliqMunIbs = aliqMunIbs;
    }

    public Double getRedAliqIbsMunIbs() {
        return redAliqIbsMunIbs;
    }

    public void setRedAliqIbsMunIbs(Double redAliqIbsMunIbs) {
        this.redAliqIbsMunIbs = redAliqIbsMunIbs;
    }

    public Double getRedAliqIbsUfIbs() {
        return redAliqIbsUfIbs;
    }

    public void setRedAliqIbsUfIbs(Double redAliqIbsUfIbs) {
        this.redAliqIbsUfIbs = redAliqIbsUfIbs;
    }

    public Double getRedAliqCbsIbs() {
        return redAliqCbsIbs;
    }

    public void setRedAliqCbsIbs(Double redAliqCbsIbs) {
        this.redAliqCbsIbs = redAliqCbsIbs;
    }

    public Double getAliqEfetCbsIbs() {
        return aliqEfetCbsIbs;
    }

    public void setAliqEfetCbsIbs(Double aliqEfetCbsIbs) {
        this.aliqEfetCbsIbs = aliqEfetCbsIbs;
    }

    public Double getAliqEfetIbsMunIbs() {
        return aliqEfetIbsMunIbs;
    }

    public void setAliqEfetIbsMunIbs(Double aliqEfetIbsMunIbs) {
        this.aliqEfetIbsMunIbs = aliqEfetIbsMunIbs;
    }

    public Double getAliqEfetIbsUfIbs() {
        return aliqEfetIbsUfIbs;
    }

    public void setAliqEfetIbsUfIbs(Double aliqEfetIbsUfIbs) {
        this.aliqEfetIbsUfIbs = aliqEfetIbsUfIbs;
    }

    public Double getVlrDiferIbsMunIbs() {
        return vlrDiferIbsMunIbs;
    }

    public void setVlrDiferIbsMunIbs(Double vlrDiferIbsMunIbs) {
        this.vlrDiferIbsMunIbs = vlrDiferIbsMunIbs;
    }

    public Double getVlrDiferIbsUfIbs() {
        return vlrDiferIbsUfIbs;
    }

    public void setVlrDiferIbsUfIbs(Double vlrDiferIbsUfIbs) {
        this.vlrDiferIbsUfIbs = vlrDiferIbsUfIbs;
    }

    public Double getVlrDiferCbsIbs() {
        return vlrDiferCbsIbs;
    }

    public void setVlrDiferCbsIbs(Double vlrDiferCbsIbs) {
        this.vlrDiferCbsIbs = vlrDiferCbsIbs;
    }

    public Double getVlrIbsIbs() {
        return vlrIbsIbs;
    }

    public void setVlrIbsIbs(Double vlrIbsIbs) {
        this.vlrIbsIbs = vlrIbsIbs;
    }

    public Double getVlrCbsIbs() {
        return vlrCbsIbs;
    }

    public void setVlrCbsIbs(Double vlrCbsIbs) {
        this.vlrCbsIbs = vlrCbsIbs;
    }

    public Municipio getMunicipioIncidencia() {
        return municipioIncidencia;
    }

    public void setMunicipioIncidencia(Municipio municipioIncidencia) {
        this.municipioIncidencia = municipioIncidencia;
    }

    public List<LiNotafiscalCBSIBSRef> getLiNotafiscalCBSIBSRef() {
        return liNotafiscalCBSIBSRef;
    }

    public LiNotafiscalCBSIBSDest getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(LiNotafiscalCBSIBSDest destinatario) {
        this.destinatario = destinatario;
    }

    public LiNotafiscalCbsibsImovel getImovel() {
        return imovel;
    }

    public void setImovel(LiNotafiscalCbsibsImovel imovel) {
        this.imovel = imovel;
    }

    public List<LiNfCbsibsDocsReeRepRes> getDocumentosReeRepRes() {
        return documentosReeRepRes;
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact runtime classes, then delegates entirely to pk; all other fields are
        // ignored.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final LiNotafiscalCBSIBS that = (LiNotafiscalCBSIBS) o;

        // Requires pk to be set on this instance, otherwise this call throws NullPointerException.
        return pk.equals(that.pk);
    }

    @Override
    public int hashCode() {
        // Hash depends only on pk. Set pk before placing the entity in a hash-based collection,
        // and do not change it while the entity is there; a null pk makes this call throw.
        return pk.hashCode();
    }

    @PrePersist
    public void prePersist() {
        // Runs before insert. Because the key columns are not writable through the liNotafiscal
        // relation, an entity built only with setLiNotafiscal would otherwise insert without a
        // key. An explicitly set pk is never overwritten. The assignment shares the parent's
        // LiNotafiscalPK instance rather than copying it.
        if (pk == null && liNotafiscal != null && liNotafiscal.liNotafiscalPK != null) {
            this.pk = liNotafiscal.liNotafiscalPK;
        }
    }

    /**
     * Multiplies vlrBcIbs by aliqEfetIbsMunIbs in BigDecimal and divides by
     * Constantes.ONE_HUNDRED. For example, a base of 1000.0 and a rate of 2.5 give a product of
     * 2500.0 before the division. The BigDecimal(double) values carry the exact binary value of
     * each double, and divide keeps the product's scale, so HALF_EVEN rounding only affects far
     * decimal places. If either input is null, the result is 0.
     */
    public double getValorIbsMunicipal() {
        if (vlrBcIbs != null && aliqEfetIbsMunIbs != null) {
            return new BigDecimal(vlrBcIbs).multiply(new BigDecimal(aliqEfetIbsMunIbs)).divide(Constantes.ONE_HUNDRED, RoundingMode.HALF_EVEN).doubleValue();
        }

        return 0d;
    }

    /**
     * Same calculation as getValorIbsMunicipal, using the state effective rate aliqEfetIbsUfIbs.
     * If the base or the rate is null, the result is 0.
     */
    public double getValorIbsEstadual() {
        if (vlrBcIbs != null && aliqEfetIbsUfIbs != null) {
            return new BigDecimal(vlrBcIbs).multiply(new BigDecimal(aliqEfetIbsUfIbs)).divide(Constantes.ONE_HUNDRED, RoundingMode.HALF_EVEN).doubleValue();
        }

        return 0d;
    }

    /**
     * Converts the stored tpoperIbs code through TipoOperacaoEnteGovernamental.of. The raw Integer
     * can be read with getTpoperIbs.
     */
    public TipoOperacaoEnteGovernamental getTipoOperacao() {
        return TipoOperacaoEnteGovernamental.of(this.tpoperIbs);

    }
}
