/*
 * JPA entity for one LI_INFORMATIVOFISCAL record, keyed by the embedded pair in
 * LiInformativofiscalPK, holding a month and year plus a set of revenue and expense amounts. Each
 * amount getter turns a null column into 0.0, which lets getTotalDespesas and getTotalReceitas add
 * the amounts without null checks. recTotalServicos is transient: it is never stored or loaded, so
 * a caller must set it before getTotalReceitas for it to count. Before insert and update,
 * callbacks stamp the date and the login "ISSWEB". equals and hashCode look only at the key.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_INFORMATIVOFISCAL")
public class LiInformativofiscal extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The whole identity of the entity: equals, hashCode, toString and getChavePrimaria all go
     * through this object.
     */
    @EmbeddedId
    protected LiInformativofiscalPK liInformativofiscalPK;
    @Column(name = "MES_IFS")
    private Integer mesIfs;
    @Column(name = "ANO_IFS")
    private Integer anoIfs;
    /**
     * Bean Validation rejects a null codModIfs at persist time when a validation provider is
     * active, and optional = false marks the column as required in the mapping.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_IFS")
    private Integer codModIfs;
    /**
     * Must hold 1 to 25 characters, so an empty string fails validation just like null does.
     */
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_IFS")
    private String cadastroIfs;
    @Size(max = 25)
    @Column(name = "COD_CNT_IFS")
    private String codCntIfs;
    /**
     * Amount fields are nullable Double; only the getters map null to 0.0, and the setters store
     * null as given.
     */
    @Column(name = "REC_VENDA_MERC_IFS")
    private Double recVendaMercIfs;
    @Column(name = "REC_TRANS_ESTA_IFS")
    private Double recTransEstaIfs;
    @Column(name = "REC_TRANS_MUNI_IFS")
    private Double recTransMuniIfs;
    @Column(name = "REC_COMUNIC_IFS")
    private Double recComincIfs;
    @Column(name = "OUTRAS_REC_IFS")
    private Double outrasRecIfs;
    @Column(name = "DESP_PESSOAL_IFS")
    private Double despPessoalIfs;
    @Column(name = "DESP_FINANC_IFS")
    private Double despFinancIfs;
    @Column(name = "DESP_PRODUC_IFS")
    private Double despProducIfs;
    @Column(name = "DESP_FIXAS_IFS")
    private Double despFixasIfs;
    @Column(name = "OUTRAS_DESP_IFS")
    private Double outrasDespIfs;
    @Column(name = "TRIB_FEDERAIS_IFS")
    private Double tribFederaisIfs;
    @Column(name = "TRIB_ESTADUAIS_IFS")
    private Double tribEstaduaisIfs;
    @Column(name = "RET_SOCIOS_IFS")
    private Double retSociosIfs;
    /**
     * Both login columns allow up to 30 characters; the callbacks at the end of the class always
     * write "ISSWEB" into them.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_IFS")
    private String loginIncIfs;
    @Column(name = "DTA_INC_IFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncIfs;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_IFS")
    private String loginAltIfs;
    @Column(name = "DTA_ALT_IFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltIfs;
    /**
     * Not mapped to any column: it is null after every load and is lost on save, and
     * getRecTotalServicos reads the null as 0.0.
     */
    @Transient
    private Double recTotalServicos;

    public LiInformativofiscal() {
    }

    public LiInformativofiscal(LiInformativofiscalPK liInformativofiscalPK) {
        this.liInformativofiscalPK = liInformativofiscalPK;
    }

    public LiInformativofiscal(LiInformativofiscalPK liInformativofiscalPK, String cadastroIfs) {
        this.liInformativofiscalPK = liInformativofiscalPK;
        this.cadastroIfs = cadastroIfs;
    }

    /**
     * Builds the composite key from the two codes so callers need not construct
     * LiInformativofiscalPK themselves.
     */
    public LiInformativofiscal(int codEmpIfs, int codIfs) {
        this.liInformativofiscalPK = new LiInformativofiscalPK(codEmpIfs, codIfs);
    }

    public LiInformativofiscalPK getLiInformativofiscalPK() {
        return liInformativofiscalPK;
    }

    public void setLiInformativofiscalPK(LiInformativofiscalPK liInformativofiscalPK) {
        this.liInformativofiscalPK = liInformativofiscalPK;
    }

    public Integer getMesIfs() {
        return mesIfs;
    }

    public void setMesIfs(Integer mesIfs) {
        this.mesIfs = mesIfs;
    }

    public Integer getAnoIfs() {
        return anoIfs;
    }

    public void setAnoIfs(Integer anoIfs) {
        this.anoIfs = anoIfs;
    }

    public Integer getCodModIfs() {
        return codModIfs;
    }

    public void setCodModIfs(Integer codModIfs) {
        this.codModIfs = codModIfs;
    }

    public String getCodCntIfs() {
        return codCntIfs;
    }

    public void setCodCntIfs(String codCntIfs) {
        this.codCntIfs = codCntIfs;
    }

    public String getCadastroIfs() {
        return cadastroIfs;
    }

    public void setCadastroIfs(String cadastroIfs) {
        this.cadastroIfs = cadastroIfs;
    }

    /**
     * Never returns null, so a missing amount and an amount of zero look the same to callers; the
     * other amount getters follow the same rule.
     */
    public Double getRecVendaMercIfs() {
        if (recVendaMercIfs == null) {
            return 0.0;
        }
        return recVendaMercIfs;
    }

    public void setRecVendaMercIfs(Double recVendaMercIfs) {
        this.recVendaMercIfs = recVendaMercIfs;
    }

    public Double getRecTransEstaIfs() {
        if (recTransEstaIfs == null) {
            return 0.0;
        }
        return recTransEstaIfs;
    }

    public void setRecTransEstaIfs(Double recTransEstaIfs) {
        this.recTransEstaIfs = recTransEstaIfs;
    }

    public Double getRecTransMuniIfs() {
        if (recTransMuniIfs == null) {
            return 0.0;
        }
        return recTransMuniIfs;
    }

    public void setRecTransMuniIfs(Double recTransMuniIfs) {
        this.recTransMuniIfs = recTransMuniIfs;
    }

    public Double getRecComincIfs() {
        if (recComincIfs == null) {
            return 0.0;
        }
        return recComincIfs;
    }

    public void setRecComincIfs(Double recComincIfs) {
        this.recComincIfs = recComincIfs;
    }

    public Double getOutrasRecIfs() {
        if (outrasRecIfs == null) {
            return 0.0;
        }
        return outrasRecIfs;
    }

    public void setOutrasRecIfs(Double outrasRecIfs) {
        this.outrasRecIfs = outrasRecIfs;
    }

    public Double getDespPessoalIfs() {
        if (despPessoalIfs == null) {
            return 0.0;
        }
        return despPessoalIfs;
    }

    public void setDespPessoalIfs(Double despPessoalIfs) {
        this.despPessoalIfs = despPessoalIfs;
    }

    public Double getDespFinancIfs() {
        if (despFinancIfs == null) {
            return 0.0;
        }
        return despFinancIfs;
    }

    public void setDespFinancIfs(Double despFinancIfs) {
        this.despFinancIfs = despFinancIfs;
    }

    public Double getDespProducIfs() {
        if (despProducIfs == null) {
            return 0.0;
        }
        return despProducIfs;
    }

    public void setDespProducIfs(Double despProducIfs) {
        this.despProducIfs = despProducIfs;
    }

    public Double getDespFixasIfs() {
        if (despFixasIfs == null) {
            return 0.0;
        }
        return despFixasIfs;
    }

    public void setDespFixasIfs(Double despFixasIfs) {
        this.despFixasIfs = despFixasIfs;
    }

    public Double getOutrasDespIfs() {
        if (outrasDespIfs == null) {
            return 0.0;
        }
        return outrasDespIfs;
    }

    public void setOutrasDespIfs(Double outrasDespIfs) {
        this.outrasDespIfs = outrasDespIfs;
    }

    public Double getTribFederaisIfs() {
        if (tribFederaisIfs == null) {
            return 0.0;
        }
        return tribFederaisIfs;
    }

    public void setTribFederaisIfs(Double tribFederaisIfs) {
        this.tribFederaisIfs = tribFederaisIfs;
    }

    public Double getTribEstaduaisIfs() {
        if (tribEstaduaisIfs == null) {
            return 0.0;
        }
        return tribEstaduaisIfs;
    }

    public void setTribEstaduaisIfs(Double tribEstaduaisIfs) {
        this.tribEstaduaisIfs = tribEstaduaisIfs;
    }

    public Double getRetSociosIfs() {
        if (retSociosIfs == null) {
            return 0.0;
        }
        return retSociosIfs;
    }

    public void setRetSociosIfs(Double retSociosIfs) {
        this.retSociosIfs = retSociosIfs;
    }

    public String getLoginIncIfs() {
        return loginIncIfs;
    }

    public void setLoginIncIfs(String loginIncIfs) {
        this.loginIncIfs = loginIncIfs;
    }

    public Date getDtaIncIfs() {
        return dtaIncIfs;
    }

    public void setDtaIncIfs(Date dtaIncIfs) {
        this.dtaIncIfs = dtaIncIfs;
    }

    public String getLoginAltIfs() {
        return loginAltIfs;
    }

    public void setLoginAltIfs(String loginAltIfs) {
        this.loginAltIfs = loginAltIfs;
    }

    public Date getDtaAltIfs() {
        return dtaAltIfs;
    }

    public void setDtaAltIfs(Date dtaAltIfs) {
        this.dtaAltIfs = dtaAltIfs;
    }

    /**
     * Adds eight amounts through their getters, so a null column counts as 0.0. Example:
     * despPessoal 1000.0, tribFederais 250.5 and every other term null give 1250.5. The sum uses
     * double arithmetic, so it can carry binary rounding, for instance 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public Double getTotalDespesas() {
        return this.getDespPessoalIfs()
                + this.getDespFinancIfs()
                + this.getDespProducIfs()
                + this.getDespFixasIfs()
                + this.getOutrasDespIfs()
                + this.getTribFederaisIfs()
                + this.getTribEstaduaisIfs()
                + this.getRetSociosIfs();
    }

    /**
     * Adds six revenue amounts, including the transient recTotalServicos. Example: recVendaMerc
     * 500.0 and recTotalServicos set to 300.0, with the rest null, give 800.0. If recTotalServicos
     * was never set on this instance, the same data give 500.0.
     */
    public Double getTotalReceitas() {
        return this.getRecVendaMercIfs()
                + this.getRecTransEstaIfs()
                + this.getRecTransMuniIfs()
                + this.getRecComincIfs()
                + this.getRecTotalServicos()
                + this.getOutrasRecIfs();
    }

    public Double getRecTotalServicos() {
        if (recTotalServicos == null) {
            return 0.0;
        }
        return recTotalServicos;
    }

    public void setRecTotalServicos(Double recTotalServicos) {
        this.recTotalServicos = recTotalServicos;
    }

    /**
     * Returns the description of the Meses constant for mesIfs, or null when
     * Utils.isNullOrZero(mesIfs) is true.
     */
    public String getMes() {
        if (!Utils.isNullOrZero(this.mesIfs)) {
            return Meses.getMeses(this.getMesIfs()).getDescricao();
        }
        return null;
    }

    /**
     * Depends only on the key and gives 0 when the key is null. Changing the key of an instance
     * already held in a hash-based collection leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liInformativofiscalPK != null ? liInformativofiscalPK.hashCode() : 0);
        return hash;
    }

    /**
     * Compares keys only: two instances with null keys are equal, and a null key never equals a
     * non-null one. The instanceof test also accepts subclasses.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiInformativofiscal)) {
            return false;
        }
        LiInformativofiscal other = (LiInformativofiscal) object;
        if ((this.liInformativofiscalPK == null && other.liInformativofiscalPK != null) || (this.liInformativofiscalPK != null && !this.liInformativofiscalPK.equals(other.liInformativofiscalPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiInformativofiscal[ liInformativofiscalPK=" + liInformativofiscalPK + " ]";
    }

    /**
     * Hands the embedded key object to POJOGenerico, not a single number.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getLiInformativofiscalPK();
    }

    /**
     * Runs before the insert and overwrites any inclusion date and login the caller set, with the
     * current time and "ISSWEB". It only stamps these two fields.
     */
    @PrePersist
    public void removerCaracteresAtualizaDataI() {
        setDtaIncIfs(new Date());
        setLoginIncIfs("ISSWEB");
    }

    /**
     * Runs before an update is written. It sets only the alteration fields, so the inclusion date
     * and login from the insert stay as they were.
     */
    @PreUpdate
    public void removerCaracteresAtualizaDataA() {
        setDtaAltIfs(new Date());
        setLoginAltIfs("ISSWEB");
    }
}
