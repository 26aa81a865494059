/*
 * Entity for LI_PLANOCONTASGERAL rows, keyed by the four-part LiPlanocontasgeralPK. Each row
 * carries descriptive text, an active flag, audit fields and two read-only links: an optional one
 * to LiTributadesif and a required one to LiCosif. The link columns are written from plain fields
 * (contaCsiPcg, codTdePcg and the key's company code), and the provider only reads the association
 * objects back. Lifecycle callbacks stamp the inclusion and alteration audit fields, and equals
 * and hashCode rest on the key alone. The aliquota value travels with the object but is never
 * stored.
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
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_PLANOCONTASGERAL", catalog = "", schema = "")
public class LiPlanocontasgeral
        extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiPlanocontasgeralPK liPlanocontasgeralPK;
    @Size(max = 100)
    @Column(name = "DESCRICAO_PCG", length = 100)
    private String descricaoPcg;
    @Size(max = 600)
    @Column(name = "DETALHE_PCG", length = 600)
    private String detalhePcg;
    @Size(max = 1)
    @Column(name = "ATIVO_PCG", length = 1)
    private String ativoPcg;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_PCG", length = 30)
    private String loginIncPcg;
    /**
     * TemporalType.DATE stores only the calendar date, so the time of day taken from new Date() in
     * the callbacks is dropped on write.
     */
    @Column(name = "DTA_INC_PCG")
    @Temporal(TemporalType.DATE)
    private Date dtaIncPcg;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_PCG", length = 30)
    private String loginAltPcg;
    @Column(name = "DTA_ALT_PCG")
    @Temporal(TemporalType.DATE)
    private Date dtaAltPcg;
    /**
     * Writable source of the CONTA_CSI_PCG column; the liCosif join below reads this column but
     * cannot write it.
     */
    @Size(max = 25)
    @Column(name = "CONTA_CSI_PCG", length = 25)
    private String contaCsiPcg;
    /**
     * Writable source of the COD_TDE_PCG column used by the liTributadesif join; a null leaves the
     * row without a LiTributadesif.
     */
    @Size(max = 25)
    @Column(name = "COD_TDE_PCG", length = 25)
    private String codTdePcg;
    @Size(max = 30)
    @Column(name = "CODINTERNOSUPERIOR_PCG", length = 30)
    private String codinternosuperiorPcg;
    /**
     * Both joins share COD_EMP_PCG with the embedded key, and a column may be written from only
     * one mapping, here the key. That is why every join column is insertable = false, updatable =
     * false. Setting liTributadesif or liCosif therefore changes nothing in the database.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_PCG", referencedColumnName = "COD_EMP_TDE", insertable = false, updatable = false),
        @JoinColumn(name = "COD_TDE_PCG", referencedColumnName = "COD_TDE", insertable = false, updatable = false)})
    @ManyToOne(optional = true)
    private LiTributadesif liTributadesif;
    /**
     * optional = false declares that every row has a LiCosif for its company and CONTA_CSI_PCG,
     * and a provider may use this to load the link with an inner join.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_PCG", referencedColumnName = "COD_EMP_CSI", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "CONTA_CSI_PCG", referencedColumnName = "CONTA_CSI", nullable = false, insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiCosif liCosif;
    /**
     * Transient, so the value is neither stored nor loaded; after a fetch it is null until code
     * sets it.
     */
    @Transient
    private Double aliquota;

    public LiPlanocontasgeral() {
    }

    public LiPlanocontasgeral(LiPlanocontasgeralPK liPlanocontasgeralPK) {
        this.liPlanocontasgeralPK = liPlanocontasgeralPK;
    }

    public LiPlanocontasgeral(int codEmpPcg, int exercicioPcg, String codinternoPcg, String codMblPcg) {
        this.liPlanocontasgeralPK = new LiPlanocontasgeralPK(codEmpPcg, exercicioPcg, codinternoPcg, codMblPcg);
    }

    /**
     * Builds the key and an in-memory LiTributadesif with the same company code. codTdePcg is not
     * set here, and the join is read-only, so the COD_TDE_PCG column is filled only through
     * setCodTdePcg.
     */
    public LiPlanocontasgeral(int codEmpPcg, int exercicioPcg, String codinternoPcg, String codMblPcg, String codTde, String codAtvAtd, String codAtd) {
        this.liPlanocontasgeralPK = new LiPlanocontasgeralPK(codEmpPcg, exercicioPcg, codinternoPcg, codMblPcg);
        this.liTributadesif = new LiTributadesif(codEmpPcg, codTde, codAtvAtd, codAtd);
    }

    public LiPlanocontasgeralPK getLiPlanocontasgeralPK() {
        return liPlanocontasgeralPK;
    }

    public void setLiPlanocontasgeralPK(LiPlanocontasgeralPK liPlanocontasgeralPK) {
        this.liPlanocontasgeralPK = liPlanocontasgeralPK;
    }

    public String getDescricaoPcg() {
        return descricaoPcg;
    }

    public void setDescricaoPcg(String descricaoPcg) {
        this.descricaoPcg = descricaoPcg;
    }

    public String getDetalhePcg() {
        return detalhePcg;
    }

    public void setDetalhePcg(String detalhePcg) {
        this.detalhePcg = detalhePcg;
    }

    public String getAtivoPcg() {
        return ativoPcg;
    }

    public void setAtivoPcg(String ativoPcg) {
        this.ativoPcg = ativoPcg;
    }

    public String getLoginIncPcg() {
        return loginIncPcg;
    }

    public void setLoginIncPcg(String loginIncPcg) {
        this.loginIncPcg = loginIncPcg;
    }

    public Date getDtaIncPcg() {
        return dtaIncPcg;
    }

    public void setDtaIncPcg(Date dtaIncPcg) {
        this.dtaIncPcg = dtaIncPcg;
    }

    public String getLoginAltPcg() {
        return loginAltPcg;
    }

    public void setLoginAltPcg(String loginAltPcg) {
        this.loginAltPcg = loginAltPcg;
    }

    public Date getDtaAltPcg() {
        return dtaAltPcg;
    }

    public void setDtaAltPcg(Date dtaAltPcg) {
        this.dtaAltPcg = dtaAltPcg;
    }

    public String getCodinternosuperiorPcg() {
        return codinternosuperiorPcg;
    }

    public void setCodinternosuperiorPcg(String codinternosuperiorPcg) {
        this.codinternosuperiorPcg = codinternosuperiorPcg;
    }

    public LiTributadesif getLiTributadesif() {
        return liTributadesif;
    }

    public void setLiTributadesif(LiTributadesif liTributadesif) {
        this.liTributadesif = liTributadesif;
    }

    public LiCosif getLiCosif() {
        return liCosif;
    }

    public void setLiCosif(LiCosif liCosif) {
        this.liCosif = liCosif;
    }

    public String getCodTdePcg() {
        return codTdePcg;
    }

    public void setCodTdePcg(String codTdePcg) {
        this.codTdePcg = codTdePcg;
    }

    public String getContaCsiPcg() {
        return contaCsiPcg;
    }

    public void setContaCsiPcg(String contaCsiPcg) {
        this.contaCsiPcg = contaCsiPcg;
    }
    
    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from the key only, so an instance with no key hashes to 0.
        hash += (liPlanocontasgeralPK != null ? liPlanocontasgeralPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiPlanocontasgeral)) {
            return false;
        }
        LiPlanocontasgeral other = (LiPlanocontasgeral) object;
        // && binds tighter than ||, so the test reads as (this key null and the other not) or
        // (this key present and different). Equal keys, or two null keys, make the objects equal
        // whatever their other fields hold.
        if (this.liPlanocontasgeralPK == null && other.liPlanocontasgeralPK != null || this.liPlanocontasgeralPK != null && !this.liPlanocontasgeralPK.equals(other.liPlanocontasgeralPK)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiPlanocontasgeral[ liPlanocontasgeralPK=" + liPlanocontasgeralPK + " ]";
    }

    /**
     * Returns the embedded key as the generic primary key declared by POJOGenerico.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getLiPlanocontasgeralPK();
    }

    /**
     * Runs before the insert and overwrites the inclusion date and login with today's date and a
     * fixed login string.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncPcg(new Date());
        this.setLoginIncPcg("ISSWEB");
    }

    /**
     * Runs before each update and overwrites the alteration date and login the same way; the
     * inclusion fields keep their values.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltPcg(new Date());
        this.setLoginAltPcg("ISSWEB");
    }
}
