/*
 * JPA entity for GR_CONFSERVICOSWEBMODULO, one row per pair of int codes held in
 * GrConfservicoswebmoduloPK, with one-character String flags, a help text, inclusion and
 * alteration audit columns and the list of GrConfservicoswebopcao rows that point back to it. The
 * list is the inverse side of that association and cascades every operation, so persisting or
 * removing a module carries its listed options along. Identity, hashing and equality come from the
 * embedded key alone.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CONFSERVICOSWEBMODULO")
public class GrConfservicoswebmodulo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Composite key of two int values; the two-int constructor builds it in one step.
     */
    @EmbeddedId
    protected GrConfservicoswebmoduloPK grConfservicoswebmoduloPK;

    @Size(max = 1)
    @Column(name = "VISIVEL_CSM", length = 1)
    private String visivelCsm;

    @Size(max = 1)
    @Column(name = "UTILIZACNPJCPF_CSM", length = 1)
    private String utilizacnpjcpfCsm;

    @Size(max = 1)
    @Column(name = "UTILIZAAUTENT_CSM", length = 1)
    private String utilizaautentCsm;

    /**
     * Audit columns with no lifecycle callback in this class, so they hold only what callers set.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CSM", length = 30)
    private String loginIncCsm;

    @Column(name = "DTA_INC_CSM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCsm;

    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CSM", length = 30)
    private String loginAltCsm;

    @Column(name = "DTA_ALT_CSM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCsm;

    /**
     * Free help text of up to 512 characters.
     */
    @Size(max = 512)
    @Column(name = "TEXTO_AJUDA_CSM", length = 512)
    private String textoAjudaCsm;

    @Size(max = 1)
    @Column(name = "EXIBE_AJUDA_CSM", length = 1)
    private String exibeAjudaCsm;

    /**
     * mappedBy makes the grConfservicoswebmodulo field of each GrConfservicoswebopcao the owning
     * side, so adding an option only to this list does not set its foreign key; each option must
     * also point back to this module. CascadeType.ALL propagates persist, merge, remove, refresh
     * and detach, so removing a module also removes the options in this list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "grConfservicoswebmodulo")
    private List<GrConfservicoswebopcao> grConfservicoswebopcaoList;

    public GrConfservicoswebmodulo() {
    }

    public GrConfservicoswebmodulo(GrConfservicoswebmoduloPK grConfservicoswebmoduloPK) {
        this.grConfservicoswebmoduloPK = grConfservicoswebmoduloPK;
    }

    public GrConfservicoswebmodulo(int codEmpCsm, int codModCsm) {
        this.grConfservicoswebmoduloPK = new GrConfservicoswebmoduloPK(codEmpCsm, codModCsm);
    }

    public GrConfservicoswebmoduloPK getGrConfservicoswebmoduloPK() {
        return grConfservicoswebmoduloPK;
    }

    public void setGrConfservicoswebmoduloPK(GrConfservicoswebmoduloPK grConfservicoswebmoduloPK) {
        this.grConfservicoswebmoduloPK = grConfservicoswebmoduloPK;
    }

    public String getVisivelCsm() {
        return visivelCsm;
    }

    public void setVisivelCsm(String visivelCsm) {
        this.visivelCsm = visivelCsm;
    }

    public String getUtilizacnpjcpfCsm() {
        return utilizacnpjcpfCsm;
    }

    public void setUtilizacnpjcpfCsm(String utilizacnpjcpfCsm) {
        this.utilizacnpjcpfCsm = utilizacnpjcpfCsm;
    }

    public String getUtilizaautentCsm() {
        return utilizaautentCsm;
    }

    public void setUtilizaautentCsm(String utilizaautentCsm) {
        this.utilizaautentCsm = utilizaautentCsm;
    }

    public String getLoginIncCsm() {
        return loginIncCsm;
    }

    public void setLoginIncCsm(String loginIncCsm) {
        this.loginIncCsm = loginIncCsm;
    }

    public Date getDtaIncCsm() {
        return dtaIncCsm;
    }

    public void setDtaIncCsm(Date dtaIncCsm) {
        this.dtaIncCsm = dtaIncCsm;
    }

    public String getLoginAltCsm() {
        return loginAltCsm;
    }

    public void setLoginAltCsm(String loginAltCsm) {
        this.loginAltCsm = loginAltCsm;
    }

    public Date getDtaAltCsm() {
        return dtaAltCsm;
    }

    public void setDtaAltCsm(Date dtaAltCsm) {
        this.dtaAltCsm = dtaAltCsm;
    }

    public String getTextoAjudaCsm() {
        return textoAjudaCsm;
    }

    public void setTextoAjudaCsm(String textoAjudaCsm) {
        this.textoAjudaCsm = textoAjudaCsm;
    }

    public String getExibeAjudaCsm() {
        return exibeAjudaCsm;
    }

    public void setExibeAjudaCsm(String exibeAjudaCsm) {
        this.exibeAjudaCsm = exibeAjudaCsm;
    }

    public List<GrConfservicoswebopcao> getGrConfservicoswebopcaoList() {
        return grConfservicoswebopcaoList;
    }

    /**
     * Replaces the list reference itself; the options' back-references to this module are not
     * touched, so they must be set separately for the link to be stored.
     */
    public void setGrConfservicoswebopcaoList(List<GrConfservicoswebopcao> grConfservicoswebopcaoList) {
        this.grConfservicoswebopcaoList = grConfservicoswebopcaoList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0, consistent with equals treating two null keys as equal.
        hash += (grConfservicoswebmoduloPK != null ? grConfservicoswebmoduloPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrConfservicoswebmodulo)) {
            return false;
        }
        GrConfservicoswebmodulo other = (GrConfservicoswebmodulo) object;
        // False when exactly one key is null or when both are set and differ; everything besides
        // the key is ignored.
        if ((this.grConfservicoswebmoduloPK == null && other.grConfservicoswebmoduloPK != null) || (this.grConfservicoswebmoduloPK != null && !this.grConfservicoswebmoduloPK.equals(other.grConfservicoswebmoduloPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrConfservicoswebmodulo[ grConfservicoswebmoduloPK=" + grConfservicoswebmoduloPK + " ]";
    }

}
