/*
 * Maps one row of GR_CONVENIOS_WEB as a JPA entity keyed by a company code and two string codes,
 * with a required description, one-character flag columns and audit columns. A required
 * many-to-one link to FiConvenio reuses the three key columns. Two lifecycle callbacks fill the
 * audit columns: the provider calls one before the first insert and the other before each update.
 * equals and hashCode rest only on the embedded key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CONVENIOS_WEB", catalog = "", schema = "")
public class GrConveniosWeb implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected GrConveniosWebPK grConveniosWebPK;
    /**
     * Holds the inclusion login and timestamp. atualizarDataInclusao overwrites both before
     * insert, so values set by callers are replaced.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CVW", length = 30)
    private String loginIncCvw;
    
    @Column(name = "DTA_INC_CVW")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCvw;
    /**
     * Holds the alteration login and timestamp, which atualizarDataAlteracao overwrites before
     * each update. The insert callback does not touch them.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CVW", length = 30)
    private String loginAltCvw;

    @Column(name = "DTA_ALT_CVW")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCvw;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "DESCRICAO_CVW", nullable = false, length = 25)
    private String descricaoCvw;
    @Size(max = 1)
    @Column(name = "IPTU_CVW", length = 1)
    private String iptuCvw;
    @Size(max = 1)
    @Column(name = "ISS_CVW", length = 1)
    private String issCvw;
    @Size(max = 1)
    @Column(name = "AGUA_CVW", length = 1)
    private String aguaCvw;
    @Size(max = 1)
    @Column(name = "ITBI_CVW", length = 1)
    private String itbiCvw;
    /**
     * These join columns are the key's own columns, so with insertable and updatable false JPA
     * writes them only from grConveniosWebPK. The FiConvenio object is read from those values, and
     * replacing it does not change the stored link.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_CVW", referencedColumnName = "COD_EMP_CNV", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "CEDENTE_CVW", referencedColumnName = "CEDENTE_CNV", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "BANCO_CVW", referencedColumnName = "BANCO_CNV", nullable = false, insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private FiConvenio fiConvenio;
    @Size(max = 1)
    @Column(name = "ISSWEB_CVW", length = 1)
    private String isswebCvw;

    public GrConveniosWeb() {
    }

    public GrConveniosWeb(GrConveniosWebPK grConveniosWebPK) {
        this.grConveniosWebPK = grConveniosWebPK;
    }

    /**
     * Sets the key and the description, the only non-key column marked not null.
     */
    public GrConveniosWeb(GrConveniosWebPK grConveniosWebPK, String tipoCvw, String descricaoCvw) {
        this.grConveniosWebPK = grConveniosWebPK;
        this.descricaoCvw = descricaoCvw;
    }

    /**
     * Builds the key from its three parts. All other columns, including the required description,
     * start null.
     */
    public GrConveniosWeb(int codEmpCvw, String cedenteCvw, String bancoCvw) {
        this.grConveniosWebPK = new GrConveniosWebPK(codEmpCvw, cedenteCvw, bancoCvw);
    }

    public GrConveniosWebPK getGrConveniosWebPK() {
        return grConveniosWebPK;
    }

    public void setGrConveniosWebPK(GrConveniosWebPK grConveniosWebPK) {
        this.grConveniosWebPK = grConveniosWebPK;
    }

    public String getLoginIncCvw() {
        return loginIncCvw;
    }

    public void setLoginIncCvw(String loginIncCvw) {
        this.loginIncCvw = loginIncCvw;
    }

    public Date getDtaIncCvw() {
        return dtaIncCvw;
    }

    public void setDtaIncCvw(Date dtaIncCvw) {
        this.dtaIncCvw = dtaIncCvw;
    }

    public String getLoginAltCvw() {
        return loginAltCvw;
    }

    public void setLoginAltCvw(String loginAltCvw) {
        this.loginAltCvw = loginAltCvw;
    }

    public Date getDtaAltCvw() {
        return dtaAltCvw;
    }

    public void setDtaAltCvw(Date dtaAltCvw) {
        this.dtaAltCvw = dtaAltCvw;
    }

    public String getDescricaoCvw() {
        return descricaoCvw;
    }

    public void setDescricaoCvw(String descricaoCvw) {
        this.descricaoCvw = descricaoCvw;
    }

    public FiConvenio getFiConvenio() {
        return fiConvenio;
    }

    public void setFiConvenio(FiConvenio fiConvenio) {
        this.fiConvenio = fiConvenio;
    }

    public String getAguaCvw() {
        return aguaCvw;
    }

    public void setAguaCvw(String aguaCvw) {
        this.aguaCvw = aguaCvw;
    }

    public String getIptuCvw() {
        return iptuCvw;
    }

    public void setIptuCvw(String iptuCvw) {
        this.iptuCvw = iptuCvw;
    }

    public String getIssCvw() {
        return issCvw;
    }

    public void setIssCvw(String issCvw) {
        this.issCvw = issCvw;
    }

    public String getItbiCvw() {
        return itbiCvw;
    }

    public void setItbiCvw(String itbiCvw) {
        this.itbiCvw = itbiCvw;
    }

    public String getIsswebCvw() {
        return isswebCvw;
    }

    public void setIsswebCvw(String isswebCvw) {
        this.isswebCvw = isswebCvw;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (grConveniosWebPK != null ? grConveniosWebPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrConveniosWeb)) {
            return false;
        }
        GrConveniosWeb other = (GrConveniosWeb) object;
        // Two instances with null keys compare equal; otherwise the keys are compared with
        // GrConveniosWebPK.equals.
        if ((this.grConveniosWebPK == null && other.grConveniosWebPK != null) || (this.grConveniosWebPK != null && !this.grConveniosWebPK.equals(other.grConveniosWebPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrConveniosWeb[ grConveniosWebPK=" + grConveniosWebPK + " ]";
    }
    
    
    /**
     * JPA calls this before the entity is first inserted. It stamps the current time and the fixed
     * login "ISSWEB", replacing whatever was set before.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncCvw(new Date());
        setLoginIncCvw("ISSWEB");
    }
    
    /**
     * JPA calls this before each update is written, not on insert. It stamps the alteration
     * columns the same way, so dtaAltCvw records the latest change.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltCvw(new Date());
        setLoginAltCvw("ISSWEB");
    }
    
}
