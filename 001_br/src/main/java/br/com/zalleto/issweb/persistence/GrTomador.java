/*
 * JPA entity for the GR_TOMADOR table, holding one party's identification, address, contact and
 * tax flags under an embedded composite key. Static factories build unsaved instances by copying
 * fields from a user, from a source invoice's contributor, from an invoice's own party fields or
 * from an intermediary record. Several getters normalise on read: the CEP, phone and fax getters
 * pad values and write them back into the fields, and the key and Municipio getters create empty
 * objects rather than return null. JPA callbacks stamp audit data and strip punctuation from the
 * document before writes, and set the transient person type after load.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

/**
 * Satisfies POJOGenerico's getChavePrimaria by returning the composite key, which is also the only
 * input to equals and hashCode.
 */
@Entity
@Table(name = "GR_TOMADOR", catalog = "", schema = "")
public class GrTomador extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * Only the getter creates this lazily, so the factories can call getGrTomadorPK().setCodEmpTom
     * without building a key first.
     */
    @EmbeddedId
    protected GrTomadorPK grTomadorPK;
    @Size(max = 150)
    @Column(name = "NOME_RAZAOSOCIAL_TOM")
    private String nomeRazaosocialTom;
    @Size(max = 150)
    @Column(name = "NOME_FANTASIA_TOM")
    private String nomeFantasiaTom;
    /**
     * Up to 18 characters, so a punctuated document fits on input; the PrePersist and PreUpdate
     * callbacks remove dots, slashes and hyphens before it is written.
     */
    @Size(max = 18)
    @Column(name = "CPF_CNPJ_TOM")
    private String cpfCnpjTom;
    @Size(max = 25)
    @Column(name = "INSCRM_TOM")
    private String inscrmTom;
    @Size(max = 20)
    @Column(name = "RG_INSCRE_TOM")
    private String rgInscreTom;
    @Size(max = 128)
    @Column(name = "LOGRADOURO_TOM")
    private String logradouroTom;
    @Size(max = 10)
    @Column(name = "NUMERO_TOM")
    private String numeroTom;
    @Size(max = 60)
    @Column(name = "COMPLEMENTO_TOM")
    private String complementoTom;
    @Size(max = 60)
    @Column(name = "BAIRRO_TOM")
    private String bairroTom;
    /**
     * Only "S" switches getCepTom to return the CEP unformatted; isForaPais ignores this field and
     * uses the country code instead.
     */
    @Size(max = 1)
    @Column(name = "FORAPAIS_TOM")
    private String forapaisTom;
    @Column(name = "MUNICIPIO_TOM")
    private String municipioTom;
    @Column(name = "ESTADO_PROVINCIA_TOM")
    private String estadoProvinciaTom;
    /**
     * This column is also the join column of municipio below, but only this Integer writes it,
     * because that join is neither insertable nor updatable.
     */
    @Column(name = "CD_MUNICIPIO_TOM")
    private Integer cdMunicipioTom;
    @Column(name = "CD_PAISTOMADOR_TOM")
    private Integer cdPaistomadorTom;
    @Size(max = 9)
    @Column(name = "CEP_TOM")
    private String cepTom;
    @Size(max = 80)
    @Column(name = "EMAIL_TOM")
    private String emailTom;
    @Size(max = 15)
    @Column(name = "FONE_TOM")
    private String foneTom;
    @Size(max = 15)
    @Column(name = "FAX_TOM")
    private String faxTom;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_TOM")
    private String loginIncTom;
    @Column(name = "DTA_INC_TOM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncTom;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_TOM")
    private String loginAltTom;
    @Column(name = "DTA_ALT_TOM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltTom;
    @Size(max = 70)
    @Column(name = "PEXIGIBILIDADEISS_TOM")
    private String pexigibilidadeissTom;
    @Size(max = 30)
    @Column(name = "PPROCESSOEXIGIBILIDADE_TOM")
    private String pprocessoexigibilidadeTom;
    @Size(max = 70)
    @Column(name = "PREGIMEESPECIALTRIB_TOM")
    private String pregimeespecialtribTom;
    @Size(max = 1)
    @Column(name = "POPTANTESIMPLES_TOM")
    private String poptantesimplesTom;
    @Size(max = 1)
    @Column(name = "PINCENTIVOFISCAL_TOM")
    private String pincentivofiscalTom;
    @Column(name = "COD_MOD_TOM")
    private Integer codModTom;
    @Size(max = 25)
    @Column(name = "CADASTRO_TOM")
    private String cadastroTom;
    /**
     * Read-only join: assigning a Municipio changes nothing in the stored code, which comes solely
     * from cdMunicipioTom.
     */
    @JoinColumn(name = "CD_MUNICIPIO_TOM", referencedColumnName = "CD_MUNICIPIO", insertable = false, updatable = false)
    @ManyToOne
    private Municipio municipio;
    /**
     * Read-only join on the country code; cdPaistomadorTom is the field that writes
     * CD_PAISTOMADOR_TOM.
     */
    @JoinColumn(name = "CD_PAISTOMADOR_TOM", referencedColumnName = "COD_BCE", insertable = false, updatable = false)
    @ManyToOne
    private GrBacen grBacen;
    /**
     * Transient fields from here down are never saved and keep only what callers or the PostLoad
     * callback put in them.
     */
    @Transient
    private String tipoIss;
    @Transient
    private Boolean mei;
    @Transient
    private Boolean mobil;
    @Transient
    private java.util.List<String> atividadesLC116;
    /**
     * Stays JURIDICA when the document is null or empty, because atribuirTipoPessoa changes it
     * only for a non-empty document.
     */
    @Transient
    private TipoPessoaEnum tipoPessoa = TipoPessoaEnum.JURIDICA;

    /**
     * Primitive flag, so the Boolean.FALSE initialiser is unboxed to false and the field cannot be
     * null.
     */
    @Transient
    private boolean incidenciaFixaLocalPrestacao = Boolean.FALSE;

    /**
     * Copies name, document, address and contact data from the user; the key, cdMunicipioTom and
     * the tax flags are left unset, and only the Municipio reference is assigned.
     */
    public static GrTomador novoContribuinteTomador(LiUsuario liUsuario) {
        GrTomador grTomador = new GrTomador();
        grTomador.setBairroTom(liUsuario.getNomeBaiUsr());
        grTomador.setCepTom(liUsuario.getCepUsr());
        grTomador.setComplementoTom(liUsuario.getCompleUsr());
        grTomador.setCpfCnpjTom(liUsuario.getCnpjcpfUsr());
        grTomador.setEmailTom(liUsuario.getEmailUsr());
        grTomador.setFaxTom(liUsuario.getFaxUsr());
        grTomador.setFoneTom(liUsuario.getFoneUsr());
        grTomador.setLogradouroTom(liUsuario.getNomeLogUsr());
        grTomador.setMunicipio(liUsuario.getMunicipioUsr());
        grTomador.setNomeRazaosocialTom(liUsuario.getNomeUsr());
        grTomador.setNumeroTom(liUsuario.getNumeroUsr());
        grTomador.setRgInscreTom(liUsuario.getRgUsr());

        return grTomador;
    }

    /**
     * Every value is read from the origin invoice's contributor except the municipal registration,
     * the company code and the tax flags, which come from the invoice itself. Each optional
     * relation (bairro, cidade, municipio) is null-checked before it is dereferenced.
     */
    public static GrTomador novoPrestadorDecTomador(LiNotafiscal liNotafiscalOrigem) {

        GrTomador grTomador = new GrTomador();
        // Prefers the name of the linked bairro record and falls back to the contributor's
        // free-text bairro when no record is linked.
        grTomador.setBairroTom(liNotafiscalOrigem.getGrContribuintes().getGrBairro() != null ? liNotafiscalOrigem.getGrContribuintes().getGrBairro().getNomeBai() : liNotafiscalOrigem.getGrContribuintes().getNomBaiCnt());
        grTomador.setCdMunicipioTom(liNotafiscalOrigem.getGrContribuintes().getGrCidade() != null ? liNotafiscalOrigem.getGrContribuintes().getGrCidade().getCdMunicipioCid() : null);
        // Fixed country code together with forapais "N", so isForaPais, isTomadorForaPais and
        // isEstrangeiro all report a domestic party for this instance.
        grTomador.setCdPaistomadorTom(1058);
        // The CEP is cleaned with Formatacao.limparCep only when present; null or empty input is
        // stored as null.
        grTomador.setCepTom(!Utils.isNullOrEmpty(liNotafiscalOrigem.getGrContribuintes().getCepCnt()) ? Formatacao.limparCep(liNotafiscalOrigem.getGrContribuintes().getCepCnt()) : null);
        grTomador.setComplementoTom(liNotafiscalOrigem.getGrContribuintes().getCompleCnt());
        grTomador.setCpfCnpjTom(liNotafiscalOrigem.getGrContribuintes().getCnpjCnt());
        grTomador.setEmailTom(liNotafiscalOrigem.getGrContribuintes().getEmailCnt());
        grTomador.setEstadoProvinciaTom(liNotafiscalOrigem.getGrContribuintes().getGrCidade() != null && liNotafiscalOrigem.getGrContribuintes().getGrCidade().getMunicipio() != null ? liNotafiscalOrigem.getGrContribuintes().getGrCidade().getMunicipio().getUf() : null);
        grTomador.setFaxTom(liNotafiscalOrigem.getGrContribuintes().getFaxCnt());
        grTomador.setFoneTom(liNotafiscalOrigem.getGrContribuintes().getFoneCnt());
        grTomador.setForapaisTom("N");
        // The lazy key getter creates the key here, so only codEmpTom is assigned and the other
        // key part keeps whatever GrTomadorPK's no-argument constructor gives it.
        grTomador.getGrTomadorPK().setCodEmpTom(liNotafiscalOrigem.getLiNotafiscalPK().getCodEmpNfs());
        grTomador.setInscrmTom(liNotafiscalOrigem.getInscrmNfs());
        grTomador.setLogradouroTom(liNotafiscalOrigem.getGrContribuintes().getNomLogCnt());
        grTomador.setMunicipio(liNotafiscalOrigem.getGrContribuintes().getGrCidade() != null ? liNotafiscalOrigem.getGrContribuintes().getGrCidade().getMunicipio() : null);
        grTomador.setMunicipioTom(liNotafiscalOrigem.getGrContribuintes().getGrCidade() != null && liNotafiscalOrigem.getGrContribuintes().getGrCidade().getMunicipio() != null ? liNotafiscalOrigem.getGrContribuintes().getGrCidade().getMunicipio().getMunicipio() : null);
        // The same contributor name fills both the trade name and the legal name.
        grTomador.setNomeFantasiaTom(liNotafiscalOrigem.getGrContribuintes().getNomeCnt());
        grTomador.setNomeRazaosocialTom(liNotafiscalOrigem.getGrContribuintes().getNomeCnt());
        grTomador.setNumeroTom(liNotafiscalOrigem.getGrContribuintes().getNumeroCnt());
        grTomador.setRgInscreTom(liNotafiscalOrigem.getGrContribuintes().getRgCnt());
        grTomador.setPexigibilidadeissTom(liNotafiscalOrigem.getExpedienteNfs());
        grTomador.setPincentivofiscalTom(liNotafiscalOrigem.getIncentivofiscalNfs());
        grTomador.setPoptantesimplesTom(liNotafiscalOrigem.getOptantesimplesNfs());
        grTomador.setPprocessoexigibilidadeTom(liNotafiscalOrigem.getProcessoexigibilidadeNfs());
        grTomador.setPregimeespecialtribTom(liNotafiscalOrigem.getRegimeespecialtribNfs());
        return grTomador;
    }

    /**
     * Copies the party fields an invoice keeps for itself into a new entity and puts the invoice's
     * company code into the key; the tax flags and audit fields stay null.
     */
    public static GrTomador preencherGrTomadorNota(LiNotafiscal liNotafiscal) {
        GrTomador tomador = new GrTomador();
        tomador.getGrTomadorPK().setCodEmpTom(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs());
        tomador.setBairroTom(liNotafiscal.getBairroNfs());
        tomador.setCepTom(liNotafiscal.getCepNfs());
        tomador.setComplementoTom(liNotafiscal.getComplementoNfs());
        tomador.setEmailTom(liNotafiscal.getEmailNfs());
        tomador.setEstadoProvinciaTom(liNotafiscal.getEstadoProvinciaNfs());
        tomador.setForapaisTom(liNotafiscal.getTomadorforapaisNfs());
        tomador.setFaxTom(liNotafiscal.getFaxNfs());
        tomador.setFoneTom(liNotafiscal.getFoneNfs());
        tomador.setInscrmTom(liNotafiscal.getInscrmNfs());
        tomador.setLogradouroTom(liNotafiscal.getLogradouroNfs());
        tomador.setMunicipioTom(liNotafiscal.getMunicipioNfs());
        tomador.setNomeFantasiaTom(liNotafiscal.getNomeFantasiaNfs());
        tomador.setNomeRazaosocialTom(liNotafiscal.getNomeRazaosocialNfs());
        tomador.setNumeroTom(liNotafiscal.getNumeroNfs());
        tomador.setRgInscreTom(liNotafiscal.getRgInscreNfs());
        tomador.setCdMunicipioTom(liNotafiscal.getCdMunicipiotomadorNfs());
        tomador.setCdPaistomadorTom(liNotafiscal.getCdPaistomadorNfs());
        tomador.setCpfCnpjTom(liNotafiscal.getCpfCnpjNfs());
        tomador.setMunicipio(liNotafiscal.getMunicipioTomador());
        return tomador;
    }

    /**
     * Unlike preencherGrTomadorNota, no key part is set here, so grTomadorPK stays null until
     * getGrTomadorPK is first called.
     */
    public static GrTomador preencherGrTomadorIntermediario(LiNotaintermediario liNotaintermediario) {
        GrTomador tomador = new GrTomador();
        tomador.setBairroTom(liNotaintermediario.getBairroNit());
        tomador.setCepTom(liNotaintermediario.getCepNit());
        tomador.setComplementoTom(liNotaintermediario.getComplementoNit());
        tomador.setEmailTom(liNotaintermediario.getEmailNit());
        tomador.setEstadoProvinciaTom(liNotaintermediario.getEstadoProvinciaNit());
        tomador.setForapaisTom(liNotaintermediario.getForapaisNit());
        tomador.setFaxTom(liNotaintermediario.getFaxNit());
        tomador.setFoneTom(liNotaintermediario.getFoneNit());
        tomador.setInscrmTom(liNotaintermediario.getInscrmNit());
        tomador.setLogradouroTom(liNotaintermediario.getLogradouroNit());
        tomador.setMunicipioTom(liNotaintermediario.getMunicipioNit());
        tomador.setNomeFantasiaTom(liNotaintermediario.getNomeFantasiaNit());
        tomador.setNomeRazaosocialTom(liNotaintermediario.getNomeRazaosocialNit());
        tomador.setNumeroTom(liNotaintermediario.getNumeroNit());
        tomador.setRgInscreTom(liNotaintermediario.getRgInscreNit());
        tomador.setCdMunicipioTom(liNotaintermediario.getCdMunicipioNit());
        tomador.setCdPaistomadorTom(liNotaintermediario.getCdPaisNit());
        tomador.setCpfCnpjTom(liNotaintermediario.getCpfCnpjNit());
        tomador.setMunicipio(liNotaintermediario.getMunicipioTomadorIntermediario());
        return tomador;
    }

    public GrTomador() {
    }

    /**
     * Sets only the municipality code; the key stays null.
     */
    public GrTomador(Integer cdMunicipioTom) {
        this.cdMunicipioTom = cdMunicipioTom;
    }

    public GrTomador(GrTomadorPK grTomadorPK) {
        this.grTomadorPK = grTomadorPK;
    }

    /**
     * Builds the full composite key from the company code and the party code.
     */
    public GrTomador(int codEmpTom, int codTom) {
        this.grTomadorPK = new GrTomadorPK(codEmpTom, codTom);
    }

    /**
     * Never returns null. On a keyless instance it stores a fresh empty key, which changes what
     * equals and hashCode (which read the field directly) see afterwards.
     */
    public GrTomadorPK getGrTomadorPK() {
        if (grTomadorPK == null) {
            grTomadorPK = new GrTomadorPK();
        }
        return grTomadorPK;
    }

    public void setGrTomadorPK(GrTomadorPK grTomadorPK) {
        this.grTomadorPK = grTomadorPK;
    }

    public String getNomeRazaosocialTom() {
        return nomeRazaosocialTom;
    }

    public void setNomeRazaosocialTom(String nomeRazaosocialTom) {
        this.nomeRazaosocialTom = nomeRazaosocialTom;
    }

    public String getNomeFantasiaTom() {
        return nomeFantasiaTom;
    }

    public void setNomeFantasiaTom(String nomeFantasiaTom) {
        this.nomeFantasiaTom = nomeFantasiaTom;
    }

    public String getCpfCnpjTom() {
        return cpfCnpjTom;
    }

    public void setCpfCnpjTom(String cpfCnpjTom) {
        this.cpfCnpjTom = cpfCnpjTom;
    }

    public String getInscrmTom() {
        return inscrmTom;
    }

    public void setInscrmTom(String inscrmTom) {
        this.inscrmTom = inscrmTom;
    }

    public String getRgInscreTom() {
        return rgInscreTom;
    }

    public void setRgInscreTom(String rgInscreTom) {
        this.rgInscreTom = rgInscreTom;
    }

    public String getLogradouroTom() {
        return logradouroTom;
    }

    public void setLogradouroTom(String logradouroTom) {
        this.logradouroTom = logradouroTom;
    }

    public String getNumeroTom() {
        return numeroTom;
    }

    public void setNumeroTom(String numeroTom) {
        this.numeroTom = numeroTom;
    }

    public String getComplementoTom() {
        return complementoTom;
    }

    public void setComplementoTom(String complementoTom) {
        this.complementoTom = complementoTom;
    }

    public String getBairroTom() {
        return bairroTom;
    }

    public void setBairroTom(String bairroTom) {
        this.bairroTom = bairroTom;
    }

    public String getForapaisTom() {
        return forapaisTom;
    }

    public void setForapaisTom(String forapaisTom) {
        this.forapaisTom = forapaisTom;
    }

    /**
     * Returns the stored CEP as is, skipping the zero-padding and mask that getCepTom applies to
     * domestic parties.
     */
    public String getCepEstrangeiro() {
        return cepTom;
    }

    /**
     * Any forapaisTom other than "S", null included, takes the domestic branch. A non-empty CEP
     * shorter than 8 characters is left-padded with zeros and written back into the field, e.g.
     * "1310100" becomes "01310100". It is then passed through the "#####-###" mask. A 9-character
     * value such as one that already has a hyphen is not padded.
     */
    public String getCepTom() {
        if (!"S".equals(this.getForapaisTom())) {
            if (cepTom != null && !"".equals(cepTom) && cepTom.length() < 8) {
                cepTom = Formatacao.lpad(cepTom, "0", 8);
            }
            // An empty string is not padded but still goes through the mask; only null skips the
            // mask.
            return cepTom != null ? Formatacao.formatar(cepTom, "#####-###") : cepTom;
        } else {
            return cepTom;
        }
    }

    public void setCepTom(String cepTom) {
        this.cepTom = cepTom;
    }

    public String getEmailTom() {
        return emailTom;
    }

    public void setEmailTom(String emailTom) {
        this.emailTom = emailTom;
    }

    public void setFoneTom(String foneTom) {
        this.foneTom = foneTom;
    }

    public void setFaxTom(String faxTom) {
        this.faxTom = faxTom;
    }

    public String getLoginIncTom() {
        return loginIncTom;
    }

    public void setLoginIncTom(String loginIncTom) {
        this.loginIncTom = loginIncTom;
    }

    public Date getDtaIncTom() {
        return dtaIncTom;
    }

    public void setDtaIncTom(Date dtaIncTom) {
        this.dtaIncTom = dtaIncTom;
    }

    public String getLoginAltTom() {
        return loginAltTom;
    }

    public void setLoginAltTom(String loginAltTom) {
        this.loginAltTom = loginAltTom;
    }

    public Date getDtaAltTom() {
        return dtaAltTom;
    }

    public void setDtaAltTom(Date dtaAltTom) {
        this.dtaAltTom = dtaAltTom;
    }

    public GrBacen getGrBacen() {
        return grBacen;
    }

    public void setGrBacen(GrBacen grBacen) {
        this.grBacen = grBacen;
    }

    /**
     * Never returns null; it assigns an empty Municipio when the relation is missing. That is why
     * getMunicipioPais decides by the Municipio's code rather than by a null reference.
     */
    public Municipio getMunicipio() {
        if (municipio == null) {
            municipio = new Municipio();
        }
        return municipio;
    }

    public void setMunicipio(Municipio municipio) {
        this.municipio = municipio;
    }

    public String getEstadoProvinciaTom() {
        return estadoProvinciaTom;
    }

    public void setEstadoProvinciaTom(String estadoProvinciaTom) {
        this.estadoProvinciaTom = estadoProvinciaTom;
    }

    public String getMunicipioTom() {
        return municipioTom;
    }

    public String getPexigibilidadeissTom() {
        return pexigibilidadeissTom;
    }

    public void setPexigibilidadeissTom(String pexigibilidadeissTom) {
        this.pexigibilidadeissTom = pexigibilidadeissTom;
    }

    public String getPincentivofiscalTom() {
        return pincentivofiscalTom;
    }

    public void setPincentivofiscalTom(String pincentivofiscalTom) {
        this.pincentivofiscalTom = pincentivofiscalTom;
    }

    public String getPoptantesimplesTom() {
        return poptantesimplesTom;
    }

    public void setPoptantesimplesTom(String poptantesimplesTom) {
        this.poptantesimplesTom = poptantesimplesTom;
    }

    public String getPprocessoexigibilidadeTom() {
        return pprocessoexigibilidadeTom;
    }

    public void setPprocessoexigibilidadeTom(String pprocessoexigibilidadeTom) {
        this.pprocessoexigibilidadeTom = pprocessoexigibilidadeTom;
    }

    public String getPregimeespecialtribTom() {
        return pregimeespecialtribTom;
    }

    public void setPregimeespecialtribTom(String pregimeespecialtribTom) {
        this.pregimeespecialtribTom = pregimeespecialtribTom;
    }

    public void setMunicipioTom(String municipioTom) {
        this.municipioTom = municipioTom;
    }

    public Integer getCdMunicipioTom() {
        return cdMunicipioTom;
    }

    public void setCdMunicipioTom(Integer cdMunicipioTom) {
        this.cdMunicipioTom = cdMunicipioTom;
    }

    public Integer getCdPaistomadorTom() {
        return cdPaistomadorTom;
    }

    public void setCdPaistomadorTom(Integer cdPaistomadorTom) {
        this.cdPaistomadorTom = cdPaistomadorTom;
    }

    public String getTipoIss() {
        return tipoIss;
    }

    public void setTipoIss(String tipoIss) {
        this.tipoIss = tipoIss;
    }

    public Integer getCodModTom() {
        return codModTom;
    }

    public void setCodModTom(Integer codModTom) {
        this.codModTom = codModTom;
    }

    public String getCadastroTom() {
        return cadastroTom;
    }

    public void setCadastroTom(String cadastroTom) {
        this.cadastroTom = cadastroTom;
    }

    public java.util.List<String> getAtividadesLC116() {
        return atividadesLC116;
    }

    public void setAtividadesLC116(java.util.List<String> atividadesLC116) {
        this.atividadesLC116 = atividadesLC116;
    }

    public Boolean getMei() {
        return mei;
    }

    public void setMei(Boolean mei) {
        this.mei = mei;
    }

    public Boolean getMobil() {
        return mobil;
    }

    public void setMobil(Boolean mobil) {
        this.mobil = mobil;
    }

    public TipoPessoaEnum getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(TipoPessoaEnum tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public boolean isIncidenciaFixaLocalPrestacao() {
        return incidenciaFixaLocalPrestacao;
    }

    public void setIncidenciaFixaLocalPrestacao(boolean incidenciaFixaLocalPrestacao) {
        this.incidenciaFixaLocalPrestacao = incidenciaFixaLocalPrestacao;
    }

    /**
     * Boolean view of the "S"/"N" flag for checkbox binding: only "S" reads true, so null or any
     * other text reads false.
     */
    public boolean isPoptantesimplesTomCheck() {
        return "S".equals(this.poptantesimplesTom);
    }

    /**
     * Always writes "S" or "N", never null.
     */
    public void setPoptantesimplesTomCheck(boolean poptantesimplesTom) {
        this.setPoptantesimplesTom(poptantesimplesTom ? "S" : "N");
    }

    public boolean isPincentivofiscalTomCheck() {
        return "S".equals(this.pincentivofiscalTom);
    }

    public void setPincentivofiscalTomCheck(boolean pincentivofiscalTom) {
        this.setPincentivofiscalTom(pincentivofiscalTom ? "S" : "N");
    }

    /**
     * Values under 10 characters without their parentheses and hyphens are zero-padded, and the
     * padded digits are stored back into faxTom. For example, "3322-1100" becomes "0033221100".
     * Values of 10 or more such characters are untouched.
     */
    public String getFaxTom() {
        if (faxTom != null && !"".equals(faxTom) && faxTom.replaceAll("[()\\-]", "").length() < 10) {
            faxTom = Formatacao.lpad(faxTom.replaceAll("[()\\-]", ""), "0", 10);
        }
        return faxTom;
    }

    /**
     * Same stripping, padding and write-back rule as getFaxTom. For example "(11)3322-1100" strips
     * to 10 digits, so it is not padded and the stored value keeps its punctuation.
     */
    public String getFoneTom() {
        if (foneTom != null && !"".equals(foneTom) && foneTom.replaceAll("[()\\-]", "").length() < 10) {
            foneTom = Formatacao.lpad(foneTom.replaceAll("[()\\-]", ""), "0", 10);
        }
        return foneTom;
    }

    /**
     * Only documents of exactly 11 or 14 characters go to Formatacao.formatarCPFCNPJ. A value of
     * any other length, such as one still holding punctuation, is returned unchanged, and null or
     * empty gives "".
     */
    public String getCpfCnpjTomFormatado() {
        if (!Utils.isNullOrEmpty(this.getCpfCnpjTom())) {
            return (this.getCpfCnpjTom().length() != 11 && this.getCpfCnpjTom().length() != 14) ? this.getCpfCnpjTom() : Formatacao.formatarCPFCNPJ(this.getCpfCnpjTom());
        } else {
            return "";
        }
    }

    /**
     * Uses the same length rule as getCpfCnpjTomFormatado but masks instead of formatting; null or
     * empty gives "".
     */
    public String getCpfCnpjMascarado() {
        if (!Utils.isNullOrEmpty(this.getCpfCnpjTom())) {
            return (this.getCpfCnpjTom().length() != 11 && this.getCpfCnpjTom().length() != 14) ? this.getCpfCnpjTom() : Formatacao.mascararCpfCnpj(this.getCpfCnpjTom());
        } else {
            return "";
        }
    }

    /**
     * True only when the stored regime text exactly equals the description of
     * RegimeEspecialTributacao.MEI; an empty or null regime gives false.
     */
    public boolean isPrestadorMei() {
        return !Utils.isNullOrEmpty(pregimeespecialtribTom)
                ? RegimeEspecialTributacao.MEI.getDescricao().equals(pregimeespecialtribTom)
                : Boolean.FALSE;
    }

    /**
     * With no document the party counts as a legal entity (true). Otherwise the separator
     * characters are removed and the digits are checked with Utils.valida_cnpj.
     */
    public boolean isTomadorPessoaJuridica() {
        return !Utils.isNullOrEmpty(cpfCnpjTom) ? Utils.valida_cnpj(Formatacao.remove_caracteres_cpf_cnpj(cpfCnpjTom)) : Boolean.TRUE;
    }

    /**
     * A null or zero municipality code counts as local (true); otherwise the code must equal
     * Constantes.CODIGO_IBGE_CIDADE.
     */
    public boolean isTomadorDoMunicipio() {
        return !Utils.isNullOrZero(cdMunicipioTom) ? cdMunicipioTom.compareTo(Constantes.CODIGO_IBGE_CIDADE) == 0 : Boolean.TRUE;
    }

    /**
     * Same test as isPoptantesimplesTomCheck: true only for "S".
     */
    public boolean isOptanteSimplesNacional() {
        return "S".equals(poptantesimplesTom);
    }

    /**
     * Goes through isForaPais, so it depends on cdPaistomadorTom and not on the forapaisTom field.
     */
    public boolean isTomadorForaPais() {
        return "S".equals(isForaPais());
    }

    /**
     * "N" when the country code is null, zero or 1058, and "S" for any other code; despite the
     * "is" prefix it returns a String, not a boolean.
     */
    public String isForaPais() {
        return !Utils.isNullOrZero(cdPaistomadorTom) && 1058 != cdPaistomadorTom ? "S" : "N";
    }

    /**
     * The first branch is taken when the Municipio has a code, giving "name-UF". Otherwise it uses
     * the country record as "name-code", and "" when there is none.
     */
    public String getMunicipioPais() {
        return this.getMunicipio() != null && this.getMunicipio().getCdMunicipio() != null
                ? this.getMunicipio().getMunicipio().concat("-").concat(this.getMunicipio().getUf())
                : this.getGrBacen() != null
                ? this.getGrBacen().getNomepaisBce().concat("-").concat(this.getGrBacen().getCodBce().toString())
                : "";
    }

    /**
     * Plain-text address in which each empty part is skipped, e.g. logradouro "Rua A" and numero
     * "10" with everything else empty give "Rua A, Nº 10". Calling getCepTom here can pad and
     * write back the stored CEP.
     */
    public String getEnderecoLogrNumCompl() {
        return (!Utils.isNullOrEmpty(this.getLogradouroTom()) ? this.getLogradouroTom() : "")
                .concat(Utils.isNullOrEmpty(this.getNumeroTom()) ? "" : ", Nº ".concat(this.getNumeroTom()))
                .concat(Utils.isNullOrEmpty(this.getCepTom()) ? "" : (", Cep: ".concat(this.getCepTom())))
                .concat(Utils.isNullOrEmpty(this.getComplementoTom()) ? "" : " ".concat(this.getComplementoTom()))
                .concat(!Utils.isNullOrEmpty(this.getBairroTom()) ? " Bairro: ".concat(this.getBairroTom()).concat(" ") : "");

    }

    /**
     * HTML address whose bold labels always appear even when their values are empty. The number
     * and complement fall back to a single space, and the city part comes from getMunicipioPais.
     */
    public String getEnderecoLogrNumComplCidade() {
        return (!Utils.isNullOrEmpty(this.getLogradouroTom()) ? this.getLogradouroTom() : "")
                .concat(", <b>Nº</b> ").concat((!Utils.isNullOrEmpty(this.getNumeroTom()) ? this.getNumeroTom() : " "))
                .concat((!Utils.isNullOrEmpty(this.getComplementoTom()) ? this.getComplementoTom() : " "))
                .concat(" <b>Bairro:</b> ".concat((!Utils.isNullOrEmpty(this.getBairroTom()) ? this.getBairroTom() : "")))
                .concat(", <b>Cep:</b> ".concat((!Utils.isNullOrEmpty(this.getCepTom()) ? this.getCepTom() : "")))
                .concat(", <b>Cidade:</b> ".concat(this.getMunicipioPais()));
    }

    /**
     * HTML contact line. Reading phone and fax through their getters may pad and write back the
     * stored values.
     */
    public String getContato() {
        return "<b>E-mail:</b> ".concat((!Utils.isNullOrEmpty(this.getEmailTom()) ? this.getEmailTom() : " "))
                .concat(", <b>Fone:</b> ").concat((!Utils.isNullOrEmpty(this.getFoneTom()) ? this.getFoneTom() : " "))
                .concat(", <b>Fax:</b> ").concat((!Utils.isNullOrEmpty(this.getFaxTom()) ? this.getFaxTom() : ""));
    }

    /**
     * Same rule as isForaPais but returned as a boolean.
     */
    public boolean isEstrangeiro() {
        return !Utils.isNullOrZero(this.getCdPaistomadorTom()) && 1058 != this.getCdPaistomadorTom();
    }

    /**
     * Hashes the key alone, giving 0 for a null key, so the result follows getGrTomadorPK's lazy
     * creation.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (grTomadorPK != null ? grTomadorPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrTomador)) {
            return false;
        }
        GrTomador other = (GrTomador) object;
        if ((this.grTomadorPK == null && other.grTomadorPK != null) || (this.grTomadorPK != null && !this.grTomadorPK.equals(other.grTomadorPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GrTomador[ grTomadorPK=" + grTomadorPK + " ]";
    }

    /**
     * Runs before insert. It stamps the inclusion date, sets the inclusion login to the fixed
     * "ISSWEB", and strips dots, slashes and hyphens from the document, e.g. "123.456.789-01"
     * becomes "12345678901". Other characters such as spaces are kept.
     */
    @PrePersist
    public void removerCaracteresCpfCnpj() {
        this.setDtaIncTom(new Date());
        if (this.getCpfCnpjTom() != null && !"".equals(this.getCpfCnpjTom())) {
            this.setCpfCnpjTom(this.getCpfCnpjTom().replaceAll("\\.", "").replaceAll("/", "").replaceAll("-", "")); //removendo pontos
        }
        this.setLoginIncTom("ISSWEB");
    }

    /**
     * Runs before update. It stamps only the alteration date and login, applies the same document
     * stripping as on insert, and leaves the inclusion fields untouched.
     */
    @PreUpdate
    public void atualizarDadosInsercao() {
        this.setDtaAltTom(new Date());
        if (this.getCpfCnpjTom() != null && !"".equals(this.getCpfCnpjTom())) {
            this.setCpfCnpjTom(this.getCpfCnpjTom().replaceAll("\\.", "").replaceAll("/", "").replaceAll("-", "")); //removendo pontos
        }
        this.setLoginAltTom("ISSWEB");
    }

    /**
     * Goes through the lazy getter, so it never returns null.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getGrTomadorPK();
    }

    /**
     * Runs after load. A document equal to Constantes.CNPJ_CONSUMIDOR or passing valida_cnpj
     * becomes JURIDICA, and only then are the CPF cases (Constantes.CPF_CONSUMIDOR, the literal
     * "99999999999" or valida_cpf) checked for FISICA; anything else is ESTRANGEIRO. The document
     * is compared as stored, without removing separators.
     */
    @PostLoad
    public void atribuirTipoPessoa() {
        if (!Utils.isNullOrEmpty(this.getCpfCnpjTom())) {
            if (this.getCpfCnpjTom().equals(Constantes.CNPJ_CONSUMIDOR) || Utils.valida_cnpj(this.getCpfCnpjTom())) {
                this.setTipoPessoa(TipoPessoaEnum.JURIDICA);
            } else if (this.getCpfCnpjTom().equals(Constantes.CPF_CONSUMIDOR) || this.getCpfCnpjTom().equals("99999999999") || Utils.valida_cpf(this.getCpfCnpjTom())) {
                this.setTipoPessoa(TipoPessoaEnum.FISICA);
            } else {
                this.setTipoPessoa(TipoPessoaEnum.ESTRANGEIRO);
            }
        }
    }
}
