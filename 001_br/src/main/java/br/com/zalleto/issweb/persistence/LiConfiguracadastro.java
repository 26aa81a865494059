/*
 * Maps one row of LI_CONFIGURACADASTRO, addressed by the embedded LiConfiguracadastroPK, holding
 * per-registration settings: tax rates and incidence flags, decimal places, e-mail choices,
 * certificate, IBPT data and a logo. Several flags are single-character strings that boolean
 * helpers read and write as "S" or "N", and five of the rate getters turn a null column into 0.0.
 * The two ManyToOne associations are read-only views over the same code columns that the plain
 * fields write. JPA lifecycle callbacks fill the inclusion and alteration stamps, and equality and
 * hashing rest on the embedded key alone.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.enums.CasasDecimaisEnum;
import br.com.zalleto.issweb.util.enums.TipoAtividadeIbptEnum;
import br.com.zalleto.util.Utils;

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
@Table(name = "LI_CONFIGURACADASTRO")
public class LiConfiguracadastro extends POJOGenerico {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected LiConfiguracadastroPK liConfiguracadastroPK;

    @Column(name = "LOGO_CCA")
    private byte[] logoCca;

    @Column(name = "NDEPENDENTE_CCA")
    private Integer ndependenteCca;

    @Size(max = 1)
    @Column(name = "INDICE_IRRF_CCA")
    private String indiceIrrfCca;

    @Column(name = "ALIQUOTAIRRF_CCA")
    private Double aliquotairrfCca;

    @Size(max = 1)
    @Column(name = "INCIDE_PIS_CCA")
    private String incidePisCca;

    @Column(name = "ALIQUOTAPIS_CCA")
    private Double aliquotapisCca;

    @Size(max = 1)
    @Column(name = "INCIDE_COFINS_CCA")
    private String incideCofinsCca;

    @Column(name = "ALIQUOTACOFINS_CCA")
    private Double aliquotacofinsCca;

    @Size(max = 1)
    @Column(name = "INCIDE_CSLL_CCA")
    private String incideCsllCca;

    @Column(name = "ALIQUOTACSLL_CCA")
    private Double aliquotacsllCca;

    @Size(max = 1)
    @Column(name = "INCIDE_INSS_CCA")
    private String incideInssCca;

    @Column(name = "ALIQUOTAINSS_CCA")
    private Double aliquotainssCca;

    @Size(max = 1)
    @Column(name = "INCIDE_SEST_CCA")
    private String incideSestCca;

    @Column(name = "ALIQUOTASEST_CCA")
    private Double aliquotasestCca;

    @Column(name = "ALIQUOTASIMPLES_CCA")
    private Double aliquotasimplesCca;

    @Column(name = "CASASQUANTIDADE_CCA")
    private Integer casasquantidadeCca;

    @Column(name = "CASASUNITARIO_CCA")
    private Integer casasunitarioCca;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_CCA")
    private String loginIncCca;

    @Column(name = "DTA_INC_CCA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCca;

    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CCA")
    private String loginAltCca;

    @Column(name = "DTA_ALT_CCA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCca;

    @Size(max = 100)
    @Column(name = "FRASESEGURANCA_CCA")
    private String frasesegurancaCca;

    @Size(max = 30)
    @Column(name = "NOMEARQ_CCA")
    private String nomearqCca;

    @Size(max = 1)
    @Column(name = "ENVIAEMAILTOMADOR_CCA")
    private String enviaemailtomadorCca;

    @Column(name = "EMAIL_ESCCONTABIL_CCA")
    private String emailEscContabilCca;

    @Size(max = 1)
    @Column(name = "RECEBEEMAILPRESTADOR_CCA")
    private String recebeemailprestadorCca;

    @Size(max = 100)
    @Column(name = "FRASENOTA_CCA")
    private String frasenotaCca;

    @Column(name = "COD_ATV_CCA")
    private String codAtvCca;

    @Column(name = "COD_ATD_CCA")
    private String codAtdCca;

    @Size(max = 3)
    @Column(name = "CERTIFICADO_CCA")
    private String certificadoCca;

    @Column(name = "COD_IBPT_CCA")
    private Integer codIbptCca;

    /**
     * Every join column is insertable = false and updatable = false, so the link is only loaded
     * from COD_EMP_CCA, COD_ATV_CCA and COD_ATD_CCA. To change what it points at, set codAtvCca
     * and codAtdCca, because setLiAtivdesdo by itself writes nothing to those columns.
     */
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_CCA", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
            @JoinColumn(name = "COD_ATV_CCA", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
            @JoinColumn(name = "COD_ATD_CCA", referencedColumnName = "COD_ATD", insertable = false, updatable = false) })
    @ManyToOne(optional = false)
    private LiAtivdesdo liAtivdesdo;

    /**
     * Same read-only pattern, sharing COD_EMP_CCA with the association above; the stored code
     * comes from codIbptCca, not from setLiAtividadeibpt.
     */
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_CCA", referencedColumnName = "COD_EMP_IBPT", insertable = false, updatable = false),
            @JoinColumn(name = "COD_IBPT_CCA", referencedColumnName = "COD_IBPT", insertable = false, updatable = false) })
    @ManyToOne(optional = false)
    private LiAtividadeibpt liAtividadeibpt;

    @Column(name = "ULTIMONRONOTA_CCA")
    private Integer ultimonronotaCca;

    @Size(max = 100)
    @Column(name = "TOKEN_IBPT_CCA")
    private String tokenIbptCca;

    @Size(max = 1)
    @Column(name = "TIPO_ATIVIDADE_IBPT_CCA", length = 1)
    private String tipoAtividadeIbptCca = TipoAtividadeIbptEnum.ATIVIDADE_NBS.getValor();

    @Size(max = 1)
    @Column(name = "IMPORTOUSIMPLES_DAS_CCA")
    private String importousimplesDasCca;

    @Size(max = 1)
    @Column(name = "PERMITIR_ALT_ALIQ_INCID")
    private String permitirAltAliqIncid;

    /**
     * Transient, so it is never read from or written to the table; it lives only on the in-memory
     * instance and starts as false on each instance the provider builds.
     */
    @Transient
    private boolean permiteAltIncidMunic;

    /**
     * Id of the LayoutEmissao the contributor chose for the conventional NFS-e screen; null until
     * chosen.
     */
    @Column(name = "LAYOUTEMISSAO_CCA")
    private Integer layoutEmissaoCca;

    public LiConfiguracadastro() {
    }

    /**
     * Builds an unkeyed record with both e-mail flags set to "S" and both decimal-place counts set
     * to the quantity of CasasDecimaisEnum.DOIS; the key stays null until set.
     */
    public static LiConfiguracadastro novoConfiguracadastro() {
        LiConfiguracadastro liConfiguracadastro = new LiConfiguracadastro();
        liConfiguracadastro.setEnviaemailtomadorCca("S");
        liConfiguracadastro.setRecebeemailprestadorCca("S");
        liConfiguracadastro.setCasasunitarioCca(CasasDecimaisEnum.DOIS.getQtd());
        liConfiguracadastro.setCasasquantidadeCca(CasasDecimaisEnum.DOIS.getQtd());
        return liConfiguracadastro;
    }

    public static LiConfiguracadastro novoConfiguracadastro(int modulo, String cadastro) {
        // Starts from the defaults above, then keys the record with the first key component fixed
        // at 1 and the given modulo and cadastro. Any other value for that component needs the
        // three-argument constructor or setLiConfiguracadastroPK.
        LiConfiguracadastro liConfiguracadastro = novoConfiguracadastro();
        liConfiguracadastro.setLiConfiguracadastroPK(new LiConfiguracadastroPK(1, modulo, cadastro));
        return liConfiguracadastro;
    }

    /**
     * Sets only the logo, the decimal places and the e-mail flags, leaving the key and every other
     * field null; no defaults from novoConfiguracadastro are applied.
     */
    public LiConfiguracadastro(byte[] logoPrestador, Integer casasQtde, Integer casasVlUnitario,
            String recebeEmailPrestador, String enviaEmailTomador) {
        this.logoCca = logoPrestador;
        this.casasquantidadeCca = casasQtde;
        this.casasunitarioCca = casasVlUnitario;
        this.recebeemailprestadorCca = recebeEmailPrestador;
        this.enviaemailtomadorCca = enviaEmailTomador;
    }

    public LiConfiguracadastro(LiConfiguracadastroPK liConfiguracadastroPK) {
        this.liConfiguracadastroPK = liConfiguracadastroPK;
    }

    /**
     * Builds the key directly. Unlike novoConfiguracadastro, it applies no e-mail or decimal-place
     * defaults, so those fields stay null.
     */
    public LiConfiguracadastro(int codEmpCca, int codModCca, String cadastroCca) {
        this.liConfiguracadastroPK = new LiConfiguracadastroPK(codEmpCca, codModCca, cadastroCca);
    }

    public LiConfiguracadastroPK getLiConfiguracadastroPK() {
        return liConfiguracadastroPK;
    }

    public void setLiConfiguracadastroPK(LiConfiguracadastroPK liConfiguracadastroPK) {
        this.liConfiguracadastroPK = liConfiguracadastroPK;
    }

    public byte[] getLogoCca() {
        return logoCca;
    }

    public void setLogoCca(byte[] logoCca) {
        this.logoCca = logoCca;
    }

    public Integer getNdependenteCca() {
        return ndependenteCca;
    }

    public void setNdependenteCca(Integer ndependenteCca) {
        this.ndependenteCca = ndependenteCca;
    }

    public String getIndiceIrrfCca() {
        return indiceIrrfCca;
    }

    public void setIndiceIrrfCca(String indiceIrrfCca) {
        this.indiceIrrfCca = indiceIrrfCca;
    }

    public Double getAliquotairrfCca() {
        // A null column reads as 0.0, so rate arithmetic needs no null check: a base of 200.0
        // times an unset rate gives 0.0. The field itself stays null, so saving still writes null,
        // not 0.0; the PIS, COFINS, CSLL and INSS getters below work the same way.
        if (aliquotairrfCca == null) {
            return 0.0;
        }
        return aliquotairrfCca;
    }

    public void setAliquotairrfCca(Double aliquotairrfCca) {
        this.aliquotairrfCca = aliquotairrfCca;
    }

    public String getIncidePisCca() {
        return incidePisCca;
    }

    public void setIncidePisCca(String incidePisCca) {
        this.incidePisCca = incidePisCca;
    }

    public Double getAliquotapisCca() {
        if (aliquotapisCca == null) {
            return 0.0;
        }
        return aliquotapisCca;
    }

    public void setAliquotapisCca(Double aliquotapisCca) {
        this.aliquotapisCca = aliquotapisCca;
    }

    public String getIncideCofinsCca() {
        return incideCofinsCca;
    }

    public void setIncideCofinsCca(String incideCofinsCca) {
        this.incideCofinsCca = incideCofinsCca;
    }

    public Double getAliquotacofinsCca() {
        if (aliquotacofinsCca == null) {
            return 0.0;
        }
        return aliquotacofinsCca;
    }

    public void setAliquotacofinsCca(Double aliquotacofinsCca) {
        this.aliquotacofinsCca = aliquotacofinsCca;
    }

    public String getIncideCsllCca() {
        return incideCsllCca;
    }

    public void setIncideCsllCca(String incideCsllCca) {
        this.incideCsllCca = incideCsllCca;
    }

    public Double getAliquotacsllCca() {
        if (aliquotacsllCca == null) {
            return 0.0;
        }
        return aliquotacsllCca;
    }

    public void setAliquotacsllCca(Double aliquotacsllCca) {
        this.aliquotacsllCca = aliquotacsllCca;
    }

    public String getIncideInssCca() {
        return incideInssCca;
    }

    public void setIncideInssCca(String incideInssCca) {
        this.incideInssCca = incideInssCca;
    }

    public Double getAliquotainssCca() {
        if (aliquotainssCca == null) {
            return 0.0;
        }
        return aliquotainssCca;
    }

    public void setAliquotainssCca(Double aliquotainssCca) {
        this.aliquotainssCca = aliquotainssCca;
    }

    public String getIncideSestCca() {
        return incideSestCca;
    }

    public void setIncideSestCca(String incideSestCca) {
        this.incideSestCca = incideSestCca;
    }

    /**
     * Unlike the five rate getters above, this one and getAliquotasimplesCca return null
     * unchanged, so callers must check before unboxing.
     */
    public Double getAliquotasestCca() {
        return aliquotasestCca;
    }

    public void setAliquotasestCca(Double aliquotasestCca) {
        this.aliquotasestCca = aliquotasestCca;
    }

    public Double getAliquotasimplesCca() {
        return aliquotasimplesCca;
    }

    public void setAliquotasimplesCca(Double aliquotasimplesCca) {
        this.aliquotasimplesCca = aliquotasimplesCca;
    }

    public String getLoginIncCca() {
        return loginIncCca;
    }

    public void setLoginIncCca(String loginIncCca) {
        this.loginIncCca = loginIncCca;
    }

    public Date getDtaIncCca() {
        return dtaIncCca;
    }

    public void setDtaIncCca(Date dtaIncCca) {
        this.dtaIncCca = dtaIncCca;
    }

    public String getLoginAltCca() {
        return loginAltCca;
    }

    public void setLoginAltCca(String loginAltCca) {
        this.loginAltCca = loginAltCca;
    }

    public Date getDtaAltCca() {
        return dtaAltCca;
    }

    public void setDtaAltCca(Date dtaAltCca) {
        this.dtaAltCca = dtaAltCca;
    }

    public String getFrasesegurancaCca() {
        return frasesegurancaCca;
    }

    public void setFrasesegurancaCca(String frasesegurancaCca) {
        this.frasesegurancaCca = frasesegurancaCca;
    }

    public String getNomearqCca() {
        return nomearqCca;
    }

    public void setNomearqCca(String nomearqCca) {
        this.nomearqCca = nomearqCca;
    }

    public String getEnviaemailtomadorCca() {
        return enviaemailtomadorCca;
    }

    public void setEnviaemailtomadorCca(String enviaemailtomadorCca) {
        this.enviaemailtomadorCca = enviaemailtomadorCca;
    }

    public String getRecebeemailprestadorCca() {
        return recebeemailprestadorCca;
    }

    public void setRecebeemailprestadorCca(String recebeemailprestadorCca) {
        this.recebeemailprestadorCca = recebeemailprestadorCca;
    }

    public String getFrasenotaCca() {
        return frasenotaCca;
    }

    public void setFrasenotaCca(String frasenotaCca) {
        this.frasenotaCca = frasenotaCca;
    }

    public LiAtivdesdo getLiAtivdesdo() {
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    public String getCodAtdCca() {
        return codAtdCca;
    }

    public void setCodAtdCca(String codAtdCca) {
        this.codAtdCca = codAtdCca;
    }

    public String getCodAtvCca() {
        return codAtvCca;
    }

    public void setCodAtvCca(String codAtvCca) {
        this.codAtvCca = codAtvCca;
    }

    public String getCertificadoCca() {
        return certificadoCca;
    }

    public void setCertificadoCca(String certificadoCca) {
        this.certificadoCca = certificadoCca;
    }

    public Integer getUltimonronotaCca() {
        return ultimonronotaCca;
    }

    public void setUltimonronotaCca(Integer ultimonronotaCca) {
        this.ultimonronotaCca = ultimonronotaCca;
    }

    public Integer getCodIbptCca() {
        return codIbptCca;
    }

    public void setCodIbptCca(Integer codIbptCca) {
        this.codIbptCca = codIbptCca;
    }

    public LiAtividadeibpt getLiAtividadeibpt() {
        return liAtividadeibpt;
    }

    public void setLiAtividadeibpt(LiAtividadeibpt liAtividadeibpt) {
        this.liAtividadeibpt = liAtividadeibpt;
    }

    public String getTokenIbptCca() {
        return tokenIbptCca;
    }

    public void setTokenIbptCca(String tokenIbptCca) {
        this.tokenIbptCca = tokenIbptCca;
    }

    public String getImportouSimplesDasCca() {
        return importousimplesDasCca;
    }

    public void setImportousimplesDasCca(String importousimplesDasCca) {
        this.importousimplesDasCca = importousimplesDasCca;
    }

    public TipoAtividadeIbptEnum getTipoAtividadeIbpt() {
        // A null or empty code falls back to ATIVIDADE_NBS; any other value is resolved by
        // TipoAtividadeIbptEnum.get.
        if (Utils.isNullOrEmpty(tipoAtividadeIbptCca)) {
            return TipoAtividadeIbptEnum.ATIVIDADE_NBS;
        }
        return TipoAtividadeIbptEnum.get(tipoAtividadeIbptCca);
    }

    public void setTipoAtividadeIbpt(TipoAtividadeIbptEnum tipoAtividadeIbpt) {
        // The argument must not be null, since getValor is called on it to obtain the stored code.
        this.tipoAtividadeIbptCca = tipoAtividadeIbpt.getValor();
    }

    public Integer getLayoutEmissaoCca() {
        return layoutEmissaoCca;
    }

    public void setLayoutEmissaoCca(Integer layoutEmissaoCca) {
        this.layoutEmissaoCca = layoutEmissaoCca;
    }

    public boolean isAtividadeNbs() {
        // Goes through getTipoAtividadeIbpt, so a null or empty stored code counts as NBS here,
        // and isAtividade116 is then false.
        return TipoAtividadeIbptEnum.ATIVIDADE_NBS.equals(getTipoAtividadeIbpt());
    }

    public boolean isAtividade116() {
        return TipoAtividadeIbptEnum.ATIVIDADE_LC116.equals(getTipoAtividadeIbpt());
    }

    public Integer getCasasquantidadeCca() {
        return casasquantidadeCca;
    }

    public void setCasasquantidadeCca(Integer casasquantidadeCca) {
        this.casasquantidadeCca = casasquantidadeCca;
    }

    public Integer getCasasunitarioCca() {
        return casasunitarioCca;
    }

    public void setCasasunitarioCca(Integer casasunitarioCca) {
        this.casasunitarioCca = casasunitarioCca;
    }

    public boolean isImportousimplesDasCheck() {
        // True only for exactly "S"; null, "N" or any other text all give false.
        return "S".equals(importousimplesDasCca);
    }

    /**
     * The negative checks test for "N" explicitly. A null flag therefore makes both
     * isNaoEnviarEmailtomador and isEnviaemailtomador return false, so one cannot be treated as
     * the negation of the other.
     */
    public boolean isNaoEnviarEmailtomador() {
        return "N".equals(enviaemailtomadorCca);
    }

    public boolean isNaoRecebeEmailPrestador() {
        return "N".equals(recebeemailprestadorCca);
    }

    public boolean isRecebeemailprestador() {
        return "S".equals(recebeemailprestadorCca);
    }

    public boolean isEnviaemailtomador() {
        return "S".equals(enviaemailtomadorCca);
    }

    /**
     * The boolean setters always write "S" or "N", never null. After either has been called, the
     * positive and negative readers above are exact opposites.
     */
    public void setEnviaemailtomador(boolean enviarEmailTomador) {
        this.enviaemailtomadorCca = enviarEmailTomador ? "S" : "N";
    }

    public void setRecebeemailprestador(boolean receberEmailPrestador) {
        this.recebeemailprestadorCca = receberEmailPrestador ? "S" : "N";
    }

    public String getPermitirAltAliqIncid() {
        return permitirAltAliqIncid;
    }

    public void setPermitirAltAliqIncid(String permitirAltAliqIncid) {
        this.permitirAltAliqIncid = permitirAltAliqIncid;
    }

    public boolean isPermitirAltAliqIncidChecked() {
        // True only when the stored value is exactly "S"; null, empty and "N" all read as
        // unchecked.
        return !Utils.isNullOrEmpty(getPermitirAltAliqIncid()) && getPermitirAltAliqIncid().equals("S");
    }

    public void setPermitirAltAliqIncidChecked(boolean checked) {
        // Writes "N" rather than null when unchecked, so after this call the column always holds a
        // value.
        setPermitirAltAliqIncid(checked ? "S" : "N");
    }

    public boolean getPermiteAltIncidMunic() {
        return permiteAltIncidMunic;
    }

    public void setPermiteAltIncidMunic(boolean permiteAltIncidMunic) {
        this.permiteAltIncidMunic = permiteAltIncidMunic;
    }

    public Boolean isEnviaemailEscContabil() {
        // Returns true whenever emailEscContabilCca is neither null nor empty, as judged by
        // Utils.isNullOrEmpty. There is no separate flag column, so clearing the address is the
        // only way to make this false.
        return !Utils.isNullOrEmpty(emailEscContabilCca);
    }

    public String getEmailEscContabilCca() {
        return emailEscContabilCca;
    }

    public void setEmailEscContabilCca(String emailEscContabilCca) {
        this.emailEscContabilCca = emailEscContabilCca;
    }

    @Override
    public int hashCode() {
        // The hash comes from the embedded key alone and is 0 while the key is null. Because the
        // hash changes when the key is assigned, the key must not change while the instance sits
        // in a hash-based collection.
        int hash = 0;
        hash += (liConfiguracadastroPK != null ? liConfiguracadastroPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiConfiguracadastro)) {
            return false;
        }
        LiConfiguracadastro other = (LiConfiguracadastro) object;
        // Two instances whose keys are both null count as equal, and a null key never equals a
        // non-null one. Otherwise the decision is delegated to LiConfiguracadastroPK.equals.
        if ((this.liConfiguracadastroPK == null && other.liConfiguracadastroPK != null)
                || (this.liConfiguracadastroPK != null
                        && !this.liConfiguracadastroPK.equals(other.liConfiguracadastroPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiConfiguracadastro[ liConfiguracadastroPK="
                + liConfiguracadastroPK + " ]";
    }

    @PrePersist
    public void atualizarDataInclusao() {
        // Called by the JPA provider when the entity is persisted. It overwrites any inclusion
        // date or login the caller set, stamping the current time and the fixed login "ISSWEB".
        setDtaIncCca(new Date());
        setLoginIncCca("ISSWEB");
    }

    @PreUpdate
    public void atualizarDataAlteracao() {
        // Runs before each update. Only the alteration fields change, so the inclusion stamp set
        // at persist time is kept.
        setDtaAltCca(new Date());
        setLoginAltCca("ISSWEB");
    }

    @Override
    public Object getChavePrimaria() {
        // Returns the embedded key object itself, so generic code that calls getChavePrimaria sees
        // the composite key.
        return getLiConfiguracadastroPK();
    }

}
