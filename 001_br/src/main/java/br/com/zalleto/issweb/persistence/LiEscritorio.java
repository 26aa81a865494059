/*
 * JPA entity mapped to LI_ESCRITORIO and keyed by the two-int LiEscritorioPK. It holds optional
 * size-limited text fields, Inc and Alt login/date pairs, and a many-to-one link to a
 * GrContribuintes row. The link is read through two join columns. COD_EMP_ESC is also part of the
 * key, and COD_CNT_ESC is also mapped as the plain codCntEsc string. Both join columns are
 * excluded from inserts and updates through the association, so the stored link changes only via
 * the key and codCntEsc. Equality and hashing depend only on the embedded key.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_ESCRITORIO")
public class LiEscritorio implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null after the no-argument constructor until a key is set or JPA fills it on load.
     */
    @EmbeddedId
    protected LiEscritorioPK liEscritorioPK;
    @Size(max = 60)
    @Column(name = "NOMEFANTASIA_ESC")
    private String nomefantasiaEsc;
    @Size(max = 60)
    @Column(name = "RESPONSA_ESC")
    private String responsaEsc;
    @Size(max = 50)
    @Column(name = "CARGORESP_ESC")
    private String cargorespEsc;
    @Size(max = 15)
    @Column(name = "CRC_ESC")
    private String crcEsc;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_ESC")
    private String loginIncEsc;
    @Column(name = "DTA_INC_ESC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncEsc;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_ESC")
    private String loginAltEsc;
    @Column(name = "DTA_ALT_ESC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltEsc;
    /**
     * This is the writable mapping of COD_CNT_ESC. Changing it and saving is what changes which
     * GrContribuintes row the join resolves to on the next load.
     */
    @Size(max = 25)
    @Column(name = "COD_CNT_ESC")
    private String codCntEsc;
    /**
     * Both join columns are insertable = false and updatable = false, so this mapping only reads.
     * Setting grContribuintes to another object does not rewrite COD_EMP_ESC or COD_CNT_ESC. The
     * pairs are COD_EMP_ESC with COD_EMP_CNT and COD_CNT_ESC with COD_CNT.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_ESC", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_CNT_ESC", referencedColumnName = "COD_CNT", insertable = false, updatable = false)})
    @ManyToOne(fetch = FetchType.EAGER)
    private GrContribuintes grContribuintes;

    public LiEscritorio() {
    }

    public LiEscritorio(LiEscritorioPK liEscritorioPK) {
        this.liEscritorioPK = liEscritorioPK;
    }

    public LiEscritorio(int codEmpEsc, int codEsc) {
        this.liEscritorioPK = new LiEscritorioPK(codEmpEsc, codEsc);
    }

    public LiEscritorioPK getLiEscritorioPK() {
        return liEscritorioPK;
    }

    public void setLiEscritorioPK(LiEscritorioPK liEscritorioPK) {
        this.liEscritorioPK = liEscritorioPK;
    }

    public String getNomefantasiaEsc() {
        return nomefantasiaEsc;
    }

    public void setNomefantasiaEsc(String nomefantasiaEsc) {
        this.nomefantasiaEsc = nomefantasiaEsc;
    }

    public String getResponsaEsc() {
        return responsaEsc;
    }

    public void setResponsaEsc(String responsaEsc) {
        this.responsaEsc = responsaEsc;
    }

    public String getCargorespEsc() {
        return cargorespEsc;
    }

    public void setCargorespEsc(String cargorespEsc) {
        this.cargorespEsc = cargorespEsc;
    }

    public String getCrcEsc() {
        return crcEsc;
    }

    public void setCrcEsc(String crcEsc) {
        this.crcEsc = crcEsc;
    }

    public String getLoginIncEsc() {
        return loginIncEsc;
    }

    public void setLoginIncEsc(String loginIncEsc) {
        this.loginIncEsc = loginIncEsc;
    }

    public Date getDtaIncEsc() {
        return dtaIncEsc;
    }

    public void setDtaIncEsc(Date dtaIncEsc) {
        this.dtaIncEsc = dtaIncEsc;
    }

    public String getLoginAltEsc() {
        return loginAltEsc;
    }

    public void setLoginAltEsc(String loginAltEsc) {
        this.loginAltEsc = loginAltEsc;
    }

    public Date getDtaAltEsc() {
        return dtaAltEsc;
    }

    public void setDtaAltEsc(Date dtaAltEsc) {
        this.dtaAltEsc = dtaAltEsc;
    }

    public String getCodCntEsc() {
        return codCntEsc;
    }

    public void setCodCntEsc(String codCntEsc) {
        this.codCntEsc = codCntEsc;
    }

    public GrContribuintes getGrContribuintes() {
        return grContribuintes;
    }

    /**
     * Changes only the in-memory reference; the stored join columns stay as they are.
     */
    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0, like any other keyless instance.
        hash += (liEscritorioPK != null ? liEscritorioPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiEscritorio)) {
            return false;
        }
        LiEscritorio other = (LiEscritorio) object;
        // Two instances that both have a null key count as equal.
        if ((this.liEscritorioPK == null && other.liEscritorioPK != null) || (this.liEscritorioPK != null && !this.liEscritorioPK.equals(other.liEscritorioPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiEscritorio[ liEscritorioPK=" + liEscritorioPK + " ]";
    }
    
}
