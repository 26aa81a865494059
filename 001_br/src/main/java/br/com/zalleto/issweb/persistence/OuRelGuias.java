/*
 * Maps each row of OU_REL_GUIAS to a JPA entity whose identity is the embedded OuRelGuiasPK pair
 * codEmpOrg and codGuiaOrg. Besides the date, number, text and binary columns, it keeps audit
 * columns that two lifecycle callbacks overwrite before insert and before update. A read-only
 * many-to-one link to FiDivida is resolved from COD_EMP_ORG in the key and from COD_DIV_ORG, which
 * is written only through codDivOrg. equals and hashCode look only at the key, so two instances
 * with the same key pair stand for the same row.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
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
@Table(name = "OU_REL_GUIAS", catalog = "", schema = "")
public class OuRelGuias implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * hashCode, equals and toString all read this key, so set it before the entity goes into a
     * hash-based collection and don't change it while the entity is there.
     */
    @EmbeddedId
    protected OuRelGuiasPK ouRelGuiasPK;
    @Column(name = "PRIVENC_ORG")
    @Temporal(TemporalType.DATE)
    private Date privencOrg;
    @Column(name = "NROPARC_ORG")
    private Integer nroparcOrg;
    @Column(name = "DESCON_ORG", precision = 15, scale = 15)
    private Double desconOrg;
    @Column(name = "ACRECI_ORG", precision = 15, scale = 15)
    private Double acreciOrg;
    @Size(max = 255)
    @Column(name = "OBS_ORG", length = 255)
    private String obsOrg;
    @Column(name = "TOTAL_ORG", precision = 15, scale = 15)
    private Double totalOrg;
    @Column(name = "PARCELAS_ORG")
    private Integer parcelasOrg;
    @Size(max = 20)
    @Column(name = "PROCESSO_ORG", length = 20)
    private String processoOrg;
    @Size(max = 7)
    @Column(name = "REFERAG_ORG", length = 7)
    private String referagOrg;
    @Column(name = "FOTO1_OGF")
    private byte[] foto1Ogf;
    @Column(name = "FOTO2_OGF")
    private byte[] foto2Ogf;
    @Column(name = "FOTO3_OGF")
    private byte[] foto3Ogf;
    @Column(name = "FOTO4_OGF")
    private byte[] foto4Ogf;
    /**
     * Together with dtaIncOgf, this is filled by atualizarDataInclusao before insert, replacing
     * any value a caller set.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_OGF", length = 30)
    private String loginIncOgf;
    @Column(name = "DTA_INC_OGF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncOgf;
    /**
     * Together with dtaAltOgf, this is filled by atualizarDataAlteracao before each update. After
     * a first insert it stays as the caller left it, null by default.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_OGF", length = 30)
    private String loginAltOgf;
    @Column(name = "DTA_ALT_OGF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltOgf;
    /**
     * This is the only writable mapping of COD_DIV_ORG. The fiDivida join reuses the column
     * read-only, so assigning fiDivida alone never changes what is stored.
     */
    @Column(name = "COD_DIV_ORG")
    private Integer codDivOrg;
    /**
     * Both join columns are neither insertable nor updatable: COD_EMP_ORG is written through the
     * embedded key and COD_DIV_ORG through codDivOrg, so the relation is only read.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_ORG", referencedColumnName = "COD_EMP_DIV", insertable = false, updatable = false)
        ,
        @JoinColumn(name = "COD_DIV_ORG", referencedColumnName = "COD_DIV", insertable = false, updatable = false)})
    @ManyToOne
    private FiDivida fiDivida;

    /**
     * The JPA provider uses this no-argument constructor; the key stays null until it is set.
     */
    public OuRelGuias() {
    }

    public OuRelGuias(OuRelGuiasPK ouRelGuiasPK) {
        this.ouRelGuiasPK = ouRelGuiasPK;
    }

    /**
     * Builds the key from raw codes; for example, (1, 42) gives a key equal to new OuRelGuiasPK(1,
     * 42).
     */
    public OuRelGuias(int codEmpOrg, int codGuiaOrg) {
        this.ouRelGuiasPK = new OuRelGuiasPK(codEmpOrg, codGuiaOrg);
    }

    public OuRelGuiasPK getOuRelGuiasPK() {
        return ouRelGuiasPK;
    }

    public void setOuRelGuiasPK(OuRelGuiasPK ouRelGuiasPK) {
        this.ouRelGuiasPK = ouRelGuiasPK;
    }

    public Date getPrivencOrg() {
        return privencOrg;
    }

    public void setPrivencOrg(Date privencOrg) {
        this.privencOrg = privencOrg;
    }

    public Integer getNroparcOrg() {
        return nroparcOrg;
    }

    public void setNroparcOrg(Integer nroparcOrg) {
        this.nroparcOrg = nroparcOrg;
    }

    public Double getDesconOrg() {
        return desconOrg;
    }

    public void setDesconOrg(Double desconOrg) {
        this.desconOrg = desconOrg;
    }

    public Double getAcreciOrg() {
        return acreciOrg;
    }

    public void setAcreciOrg(Double acreciOrg) {
        this.acreciOrg = acreciOrg;
    }

    public String getObsOrg() {
        return obsOrg;
    }

    public void setObsOrg(String obsOrg) {
        this.obsOrg = obsOrg;
    }

    public Double getTotalOrg() {
        return totalOrg;
    }

    public void setTotalOrg(Double totalOrg) {
        this.totalOrg = totalOrg;
    }

    public Integer getParcelasOrg() {
        return parcelasOrg;
    }

    public void setParcelasOrg(Integer parcelasOrg) {
        this.parcelasOrg = parcelasOrg;
    }

    public String getProcessoOrg() {
        return processoOrg;
    }

    public void setProcessoOrg(String processoOrg) {
        this.processoOrg = processoOrg;
    }

    public String getReferagOrg() {
        return referagOrg;
    }

    public void setReferagOrg(String referagOrg) {
        this.referagOrg = referagOrg;
    }

    public byte[] getFoto1Ogf() {
        return foto1Ogf;
    }

    public void setFoto1Ogf(byte[] foto1Ogf) {
        this.foto1Ogf = foto1Ogf;
    }

    public byte[] getFoto2Ogf() {
        return foto2Ogf;
    }

    public void setFoto2Ogf(byte[] foto2Ogf) {
        this.foto2Ogf = foto2Ogf;
    }

    public byte[] getFoto3Ogf() {
        return foto3Ogf;
    }

    public void setFoto3Ogf(byte[] foto3Ogf) {
        this.foto3Ogf = foto3Ogf;
    }

    public byte[] getFoto4Ogf() {
        return foto4Ogf;
    }

    public void setFoto4Ogf(byte[] foto4Ogf) {
        this.foto4Ogf = foto4Ogf;
    }

    public String getLoginIncOgf() {
        return loginIncOgf;
    }

    public void setLoginIncOgf(String loginIncOgf) {
        this.loginIncOgf = loginIncOgf;
    }

    public Date getDtaIncOgf() {
        return dtaIncOgf;
    }

    public void setDtaIncOgf(Date dtaIncOgf) {
        this.dtaIncOgf = dtaIncOgf;
    }

    public String getLoginAltOgf() {
        return loginAltOgf;
    }

    public void setLoginAltOgf(String loginAltOgf) {
        this.loginAltOgf = loginAltOgf;
    }

    public Date getDtaAltOgf() {
        return dtaAltOgf;
    }

    public void setDtaAltOgf(Date dtaAltOgf) {
        this.dtaAltOgf = dtaAltOgf;
    }

    public Integer getCodDivOrg() {
        return codDivOrg;
    }

    /**
     * Changes the stored division code but leaves an already loaded fiDivida unchanged in memory
     * until the entity is loaded again.
     */
    public void setCodDivOrg(Integer codDivOrg) {
        this.codDivOrg = codDivOrg;
    }

    public FiDivida getFiDivida() {
        return fiDivida;
    }

    public void setFiDivida(FiDivida fiDivida) {
        this.fiDivida = fiDivida;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0; otherwise the key's own hash is used, which keeps hashCode
        // consistent with equals.
        hash += (ouRelGuiasPK != null ? ouRelGuiasPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OuRelGuias)) {
            return false;
        }
        OuRelGuias other = (OuRelGuias) object;
        // Returns false when exactly one key is null or the keys differ. Two entities with null
        // keys compare equal because both tests are false. A null argument already fails the
        // instanceof check above.
        if ((this.ouRelGuiasPK == null && other.ouRelGuiasPK != null) || (this.ouRelGuiasPK != null && !this.ouRelGuiasPK.equals(other.ouRelGuiasPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.OuRelGuias[ ouRelGuiasPK=" + ouRelGuiasPK + " ]";
    }
    
    /**
     * Runs before the provider inserts the row and stamps the current time and the fixed login
     * ISSWEB.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncOgf(new Date());
        this.setLoginIncOgf("ISSWEB");
    }
    
    /**
     * Runs before the provider writes an update and stamps the alteration time with the same fixed
     * login. The inclusion fields are left as they are.
     */
    @PreUpdate
    public void atualizarDataAlteracao(){
        this.setDtaAltOgf(new Date());
        this.setLoginAltOgf("ISSWEB");
    }
    
}
