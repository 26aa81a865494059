/*
 * Maps one row of GR_CONFSERVICOSWEBOPCAO as a JPA entity identified by a three-part embedded key,
 * with description, flag, audit and help columns. It also has a required many-to-one link to a
 * GrConfservicoswebmodulo. The link reuses two of the key's columns, so the key alone decides
 * which module row is stored, and the provider reads the module object back from those values.
 * equals and hashCode rest only on the key, never on the other columns.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CONFSERVICOSWEBOPCAO")
public class GrConfservicoswebopcao implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Carries the company, module and option codes, mapped through the column annotations of
     * GrConfservicoswebopcaoPK rather than fields of this class.
     */
    @EmbeddedId
    protected GrConfservicoswebopcaoPK grConfservicoswebopcaoPK;
    @Size(max = 40)
    @Column(name = "DESCRICAOOPC_CSO", length = 40)
    private String descricaoopcCso;
    @Size(max = 1)
    @Column(name = "VISIVEL_CSO", length = 1)
    private String visivelCso;
    @Size(max = 1)
    @Column(name = "UTILIZACNPJCPF_CSO", length = 1)
    private String utilizacnpjcpfCso;
    @Size(max = 1)
    @Column(name = "UTILIZAAUTENT_CSO", length = 1)
    private String utilizaautentCso;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CSO", length = 30)
    private String loginIncCso;
    /**
     * TIMESTAMP keeps both the date and the time of day in the column, not the date alone.
     */
    @Column(name = "DTA_INC_CSO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCso;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CSO", length = 30)
    private String loginAltCso;
    @Column(name = "DTA_ALT_CSO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCso;
    @Size(max = 512)
    @Column(name = "TEXTO_AJUDA_CSO", length = 512)
    private String textoAjudaCso;
    @Size(max = 1)
    @Column(name = "EXIBE_AJUDA_CSO", length = 1)
    private String exibeAjudaCso;
    /**
     * These join columns are the same COD_EMP_CSO and COD_MOD_CSO columns that the embedded key
     * writes, so they are marked insertable and updatable false. JPA then writes those columns
     * only from the key, and assigning a different module here does not change the stored link.
     * They point at the COD_EMP_CSM and COD_MOD_CSM columns that GrConfservicoswebmoduloPK maps.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_CSO", referencedColumnName = "COD_EMP_CSM", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "COD_MOD_CSO", referencedColumnName = "COD_MOD_CSM", nullable = false, insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private GrConfservicoswebmodulo grConfservicoswebmodulo;

    public GrConfservicoswebopcao() {
    }

    public GrConfservicoswebopcao(GrConfservicoswebopcaoPK grConfservicoswebopcaoPK) {
        this.grConfservicoswebopcaoPK = grConfservicoswebopcaoPK;
    }

    /**
     * Builds the key from its three codes; the module link stays null until it is set or loaded.
     */
    public GrConfservicoswebopcao(int codEmpCso, int codModCso, int codOpcaoCso) {
        this.grConfservicoswebopcaoPK = new GrConfservicoswebopcaoPK(codEmpCso, codModCso, codOpcaoCso);
    }

    public GrConfservicoswebopcaoPK getGrConfservicoswebopcaoPK() {
        return grConfservicoswebopcaoPK;
    }

    public void setGrConfservicoswebopcaoPK(GrConfservicoswebopcaoPK grConfservicoswebopcaoPK) {
        this.grConfservicoswebopcaoPK = grConfservicoswebopcaoPK;
    }

    public String getDescricaoopcCso() {
        return descricaoopcCso;
    }

    public void setDescricaoopcCso(String descricaoopcCso) {
        this.descricaoopcCso = descricaoopcCso;
    }

    public String getVisivelCso() {
        return visivelCso;
    }

    public void setVisivelCso(String visivelCso) {
        this.visivelCso = visivelCso;
    }

    public String getUtilizacnpjcpfCso() {
        return utilizacnpjcpfCso;
    }

    public void setUtilizacnpjcpfCso(String utilizacnpjcpfCso) {
        this.utilizacnpjcpfCso = utilizacnpjcpfCso;
    }

    public String getUtilizaautentCso() {
        return utilizaautentCso;
    }

    public void setUtilizaautentCso(String utilizaautentCso) {
        this.utilizaautentCso = utilizaautentCso;
    }

    public String getLoginIncCso() {
        return loginIncCso;
    }

    public void setLoginIncCso(String loginIncCso) {
        this.loginIncCso = loginIncCso;
    }

    public Date getDtaIncCso() {
        return dtaIncCso;
    }

    public void setDtaIncCso(Date dtaIncCso) {
        this.dtaIncCso = dtaIncCso;
    }

    public String getLoginAltCso() {
        return loginAltCso;
    }

    public void setLoginAltCso(String loginAltCso) {
        this.loginAltCso = loginAltCso;
    }

    public Date getDtaAltCso() {
        return dtaAltCso;
    }

    public void setDtaAltCso(Date dtaAltCso) {
        this.dtaAltCso = dtaAltCso;
    }

    public String getTextoAjudaCso() {
        return textoAjudaCso;
    }

    public void setTextoAjudaCso(String textoAjudaCso) {
        this.textoAjudaCso = textoAjudaCso;
    }

    public String getExibeAjudaCso() {
        return exibeAjudaCso;
    }

    public void setExibeAjudaCso(String exibeAjudaCso) {
        this.exibeAjudaCso = exibeAjudaCso;
    }

    public GrConfservicoswebmodulo getGrConfservicoswebmodulo() {
        return grConfservicoswebmodulo;
    }

    public void setGrConfservicoswebmodulo(GrConfservicoswebmodulo grConfservicoswebmodulo) {
        this.grConfservicoswebmodulo = grConfservicoswebmodulo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, or uses 0 while the key is null. The hash follows the key,
        // so it changes when the key is replaced.
        hash += (grConfservicoswebopcaoPK != null ? grConfservicoswebopcaoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrConfservicoswebopcao)) {
            return false;
        }
        GrConfservicoswebopcao other = (GrConfservicoswebopcao) object;
        // Returns false when only this key is null, or when this key is set and differs from the
        // other. Two instances whose keys are both null compare equal.
        if ((this.grConfservicoswebopcaoPK == null && other.grConfservicoswebopcaoPK != null) || (this.grConfservicoswebopcaoPK != null && !this.grConfservicoswebopcaoPK.equals(other.grConfservicoswebopcaoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrConfservicoswebopcao[ grConfservicoswebopcaoPK=" + grConfservicoswebopcaoPK + " ]";
    }
    
}
