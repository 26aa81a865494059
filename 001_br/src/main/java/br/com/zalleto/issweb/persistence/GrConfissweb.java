/*
 * Maps one row of table GR_CONFISSWEB, keyed by codEmpCiw, to an object holding that key's
 * settings: e-mail subjects, senders and bodies, a banner image, numeric limits and many
 * one-character flags. Most flags are stored as "S"/"N" strings, and each has a pair of boolean
 * adapters that read true only for exactly "S" and write "S" or "N"; a few columns have two such
 * pairs. The JPA callbacks inserir and atualizar stamp the inclusion and alteration date and login
 * before insert and update. Equality, hashing, toString and the getChavePrimaria override
 * inherited from POJOGenerico all depend only on codEmpCiw.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * The mapping annotations sit on fields, so the JPA provider reads and writes fields directly.
 * Values loaded from the table skip the setters and any normalization they do, such as the one in
 * setPermitirCriacaoProtocDesif. A loaded row's column values, nulls included, replace the field
 * initializers.
 */
@Entity
@Table(name = "GR_CONFISSWEB")
public class GrConfissweb extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CIW")
    private Integer codEmpCiw;
    @Size(max = 30)
    @Column(name = "ESTILO_CIW", length = 30)
    private String estiloCiw;
    /**
     * Both timing values are nullable Integers with no default. A caller that unboxes them into an
     * int gets a NullPointerException while they are unset.
     */
    @Column(name = "TEMPO_PLACAR_CIW")
    private Integer tempoplacarCiw;
    @Column(name = "TEMPO_MENSAGEM_CIW")
    private Integer tempoMensagemCiw;
    @Column(name = "TEXTO_INICIAL_CIW")
    private String textoInicialCiw;
    /**
     * The initializer "S" applies only to instances built by a constructor here. A row loaded with
     * a null column keeps null, so isUtilizaMensagempublicaCiwChecked returns false rather than
     * following this default.
     */
    @Size(max = 1)
    @Column(name = "UTILIZA_MENSAGEMPUBLICA_CIW", length = 1)
    private String utilizaMensagempublicaCiw = "S";
    @Size(max = 1)
    @Column(name = "UTILIZA_MENSAGEMESPECIFICA_CIW", length = 1)
    private String utilizaMensagemespecificaCiw = "S";
    @Size(max = 1)
    @Column(name = "UTILIZA_PLACAR_CIW", length = 1)
    private String utilizaPlacarCiw = "S";
    @Size(max = 15)
    @Column(name = "ID_ANALYTICS_CIW", length = 15)
    private String idAnalyticsCiw;
    @Column(name = "TEXTO_EMAILNOTA_CIW")
    private String textoEmailnotaCiw;
    @Size(max = 100)
    @Column(name = "ASSUNTO_EMAILNOTA_CIW")
    private String assuntoEmailnotaCiw;
    @Size(max = 150)
    @Column(name = "REMETENTE_EMAILNOTA_CIW")
    private String remetenteEmailnotaCiw;
    @Column(name = "TEXTO_EMAILUSUARIO_CIW")
    private String textoEmailusuarioCiw;
    @Size(max = 100)
    @Column(name = "ASSUNTO_EMAILUSUARIO_CIW")
    private String assuntoEmailusuarioCiw;
    @Size(max = 150)
    @Column(name = "REMETENTE_EMAILUSUARIO_CIW")
    private String remetenteEmailusuarioCiw;
    @Size(max = 50)
    @Column(name = "NOME_BANNER_CIW", length = 50)
    private String nomeBannerCiw;
    /**
     * The getter and setter pass the same array reference in and out. Changing a returned array
     * changes this entity's state, and the provider can write that change to the row.
     */
    @Column(name = "BANNER_TOPO_CIW")
    private byte[] bannerTopoCiw;
    @Size(max = 1)
    @Column(name = "USAR_DATARPSNADATAEMISSAO_CIW", length = 1)
    private String usarDatarpsnadataemissaoCiw;
    /**
     * loginIncCiw and dtaIncCiw are overwritten by inserir just before insert, so any value a
     * caller sets beforehand is lost.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CIW", length = 30)
    private String loginIncCiw;
    @Column(name = "DTA_INC_CIW")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCiw;
    /**
     * loginAltCiw and dtaAltCiw are overwritten by atualizar before each update. A freshly
     * inserted row keeps them null until its first update.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CIW", length = 30)
    private String loginAltCiw;
    @Column(name = "DTA_ALT_CIW")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCiw;
    @Size(max = 1)
    @Column(name = "UTILIZA_CAPTCHA_CIW", length = 1)
    private String utilizaCaptchaCiw = "S";
    /**
     * This flag and the two that follow default to "N", so a new instance's boolean adapters for
     * them return false.
     */
    @Size(max = 1)
    @Column(name = "UTILIZA_TOMADOR_PRESTADOR_CIW", length = 1)
    private String utilizaTomadorPrestadorCiw = "N";
    @Size(max = 1)
    @Column(name = "UTILIZA_PROTOCOLO_DEC_CIW", length = 1)
    private String utilizaProtocoloDecCiw = "N";
    @Size(max = 1)
    @Column(name = "UTILIZA_TOMAD_PRODUTORRURAL_CIW", length = 1)
    private String utilizaTomadProdutorruralCiw = "N";
    @Column(name = "TEXTOAUTENTICIDADENFSE_CIW")
    private String textoautenticidadenfseCiw;
    @Size(max = 1)
    @Column(name = "ALTERAEXCLUI_ACEITE_DECT_CIW", length = 1)
    private String alteraexcluiAceiteDectCiw = "S";
    @Size(max = 150)
    @Column(name = "URL_MASCARADA_CIW")
    private String urlMascaradaCiw;
    @Column(name = "TIPO_PROTOCOLO_CIW")
    private Integer tipoProtocoloCiw;
    @Column(name = "PERMITE_COPIAR_NFSE", length = 1)
    private String permiteCopiarNfse = "N";
    @Size(max = 1)
    @Column(name = "UTILIZA_CARTACORRECAO_CIW", length = 1)
    private String utilizaCartacorrecaoCiw = "N";
    @Column(name = "ESCLARECIMENT_CARTACORRECAO_CIW")
    private String esclarecimentCartacorrecaoCiw;
    /**
     * The two message counts are nullable, with no default. Callers must handle null before doing
     * arithmetic on them.
     */
    @Column(name = "QTDE_MENSAGEMPUBLICA_CIW")
    private Integer qtdeMensagemPublicaCiw;
    @Column(name = "QTDE_MENSAGEMESPECIFICA_CIW ")
    private Integer qtdeMensagemEspecificaCiw;
    @Column(name = "UTILIZACAMPOCOMPETENCIANFE_CIW", length = 1)
    private String utilizaCampoCompetenciaNfeCiw;
    @Column(name = "UTILIZALIMITEVENCIMENTOGUIA_CIW", length = 1)
    private String utilizalimitevencimentoguiaCiw;
    @Column(name = "EXIBE_PREVIEW_NOTA_CIW", length = 1)
    private String exibePreviewNotaCiw;
    @Column(name = "EXIGIR_PISNIT_CIW", length = 1)
    private String exigirPisNitCiw;
    @Column(name = "FIXAR_INCIDENCIA_DECTOM_CIW", length = 1)
    private String fixarIncidenciaDecTomCiw;
    @Column(name = "NFEA_IMPOSTRETIDO_BLOQUEADO_CIW", length = 1)
    private String nfeaImpostretidoBloqueadoCiw;
    @Column(name = "OBRIGAROBRAATIVCONSTCIVIL_CIW", length = 1)
    private String obrigarobraativconstcivilCiw;
    @Size(max = 14)
    @Column(name = "CPF_CONSUMIDOR_CIW")
    private String cpfConsumidorCiw;
    @Size(max = 18)
    @Column(name = "CNPJ_CONSUMIDOR_CIW")
    private String cnpjConsumidorCiw;
    @Size(max = 1)
    @Column(name = "FIXARINCIDENCIA_DECPRESTPJFORA")
    private String fixarincidenciaDecprestpjfora;
    @Size(max = 1)
    @Column(name = "FIXAR_INCIDENCIA_NFS_AVULSA_CIW")
    private String fixarIncidenciaNfseAvulsa;
    @Column(name = "MANTERALIQUOTSIMPLESINCFORA_CIW", length = 1)
    private String manteraliquotsimplesincforaCiw;
    @Size(max = 1)
    @Column(name = "BLOQUEARRETENCAO_TOMADORBAIXADO")
    private String bloquearretencaoTomadorbaixado;
    @Size(max = 1)
    @Column(name = "FILTRAR_ATIVDESDO_CNAE_NFSE")
    private String filtrarAtivdesdoCnaeNfse;
    /**
     * This one-character column has no boolean adapter. Callers read and write the raw string
     * through its getter and setter.
     */
    @Size(max = 1)
    @Column(name = "PERIODOAPURACAOALIQUOTASIMPLES")
    private String periodoapuracaoaliquotasimples;
    @Column(name = "LAYOUT_NFS_CIW")
    private Integer layoutNfsCiw;
    @Size(max = 512)
    @Column(name = "TEXTO_TAXA_TURISMO_CIW", length = 512)
    private String textoTaxaTurismoCiw;
    @Column(name = "LIMITAR_CARACT_NFSE_JALNEMEX", length = 1)
    private String limitarCaracteresNfseJalnemex;
    @Column(name = "BLOQUEAR_GUIA_VENCIDA_EXERCICIO", length = 1)
    private String bloquearGuiaVencidaExercicio;
    @Column(name = "BLOQUEAR_NFSE_ISSFIXO_DEBITO", length = 1)
    private String bloquearNfseIssfixoDebito;
    @Column(name = "COD_CEM_CIW")
    private Integer codCemCiw;
    @Column(name = "LINK_HELP_CIW")
    private String linkHelpCiw;
    @Column(name = "ASSUNTO_EMAILNOTACAN_CIW")
    private String assuntoEmailNfseCancelada;
    @Column(name = "REMETENTE_EMAILNOTACAN_CIW")
    private String remetenteEmailNfseCancelada;
    @Column(name = "TEXTO_EMAILNOTACANC_CIW")
    private String textoEmailNfseCancelada;
    @Column(name = "ASSUNTO_EMAILNOTASUBST_CIW")
    private String assuntoEmailNfseSusbstituida;
    @Column(name = "REMETENTE_EMAILNOTASUBST_CIW")
    private String remetenteEmailNfseSusbstituida;
    @Column(name = "TEXTO_EMAILNOTASUBST_CIW")
    private String textoEmailNfseSusbstituida;
    @Size(max = 1)
    @Column(name = "PERMITIR_RETENCAO_PF_DECTOM_CIW")
    private String permitirRetencaoPfDectomCiw;
    @Column(name = "PREENCHER_ENDERECOPELOCEP_CIW")
    private String preencherEnderecoPeloCepCiw;
    @Column(name = "PERMITIR_PRESTADOR_TOMADOR_CIW")
    private String permitirPrestadorComoTomadorCiw;
    @Column(name = "PERMITIR_ALIQBRANCOSIMPLES_CIW")
    private String permitirAliquotaBrancoSimplesCiw;
    @Column(name = "EXIGIR_LEITURA_MENSAGEM_CIW")
    private String exigirLeituraMensagemCiw;
    /**
     * The wrapper Double allows null for "not configured". Unboxing a null into a double throws
     * NullPointerException, so callers must check it before comparing an amount against it.
     */
    @Column(name = "ALIQUOTA_MINIMA_SIMPLES_CIW")
    private Double aliquotaMinimaSimplesCiw;
    @Column(name = "VALIDAR_INSCR_TOMADOR_MOBIL_CIW", length = 1)
    private String validarInscrTomadorMobilCiw;
    @Column(name = "PERMITIR_REC_RET_EM_ABERTO_CIW", length = 1)
    private String permitirRecRetEmAbertoCiw;
    @Column(name = "PERMITIR_NFSFORAMOV_DECTOM_CIW", length = 1)
    private String permitirNfsforamovDectomCiw;
    @Column(name = "PERMITIR_RET_SEM_TRIBUTACAO_CIW", length = 1)
    private String permitirRetSemTributacaoCiw;
    @NotNull
    @Column(name = "ORDEM_LISTAGEM_NFS_CIW")
    private Integer ordemListagemNfsCiw;
    @Column(name = "OBRIGAR_ATIVIDADE_CNAE_CIW", length = 1)
    private String obrigarAtividadeCnaeCiw;
    /**
     * Setting this field through setPermitirCriacaoProtocDesif never leaves it null or empty, but
     * a row loaded from the table can still hold null here.
     */
    @Size(max = 1)
    @Column(name = "PERMITIR_CRIACAO_PROTOC_DESIF")
    private String permitirCriacaoProtocDesif;
    @Column(name = "OBRIGAR_INFORMAR_FATURA_CIW", length = 1)
    private String obrigarInformarFaturaCiw;
    @Size(max = 1)
    @Column(name = "PERMITIR_ZERAR_ALIQ_CONT")
    private String permiteZerarAliqCont;
    @Size(max = 1)
    @Column(name = "BLOQUER_EMISSAO_MEI_CIW")
    private String bloquearEmissaoMeiCiw;
    @Column(name = "VALOR_OBRIGAR_DOC_TOMADOR_CIW")
    private Double valorObrigarDocumentoTomadorCiw;
    /**
     * Unlike the other flags, getPermiteVisdadosCredChecked treats an empty or null value here as
     * true.
     */
    @Size(max = 1)
    @Column(name = "PERMITE_VISDADOS_CRED_CONV_CIW")
    private String permiteVisdadosCredConvCiw;

    /**
     * This no-argument constructor is the one JPA needs to instantiate loaded rows. Every field
     * starts at its initializer value or null.
     */
    public GrConfissweb() {
    }

    /**
     * Only the protocol flag is set here; codEmpCiw stays null. Such an instance hashes to 553 and
     * equals only other instances whose key is also null.
     */
    public GrConfissweb(String utilizaProtocolo) {
        this.utilizaProtocoloDecCiw = utilizaProtocolo;
    }

    /**
     * The argument replaces the "N" default of utilizaCartacorrecaoCiw, even when it is null. All
     * other flags keep their initializer values.
     */
    public GrConfissweb(Integer codEmpCiw, String utilizaCartacorrecaoCiw, String esclarecimentCartacorrecaoCiw) {
        this.codEmpCiw = codEmpCiw;
        this.utilizaCartacorrecaoCiw = utilizaCartacorrecaoCiw;
        this.esclarecimentCartacorrecaoCiw = esclarecimentCartacorrecaoCiw;
    }

    /**
     * Every parameter except the first and last is a String. Swapping two arguments still compiles
     * but stores a subject as a sender or a body, so keep the order: texto, assunto, remetente for
     * the nota and usuario messages, then assunto, remetente, texto for the cancelled and
     * substituted ones. Flags not passed keep their initializers, and ordemListagemNfsCiw stays
     * null.
     */
    public GrConfissweb(Integer codEmpCiw, String textoEmailnota, String assuntoEmailnota, String remetenteEmailnota, String textoEmailusuario,
            String assuntoEmailusuario, String remetenteEmailusuario, String assuntoEmailNfseCancelada, String remetenteEmailNfseCancelada, String textoEmailNfseCancelada,
            String assuntoEmailNfseSusbstituida, String remetenteEmailNfseSusbstituida, String textoEmailNfseSusbstituida, Integer codCemCiw) {
        this.codEmpCiw = codEmpCiw;
        this.textoEmailnotaCiw = textoEmailnota;
        this.assuntoEmailnotaCiw = assuntoEmailnota;
        this.remetenteEmailnotaCiw = remetenteEmailnota;
        this.textoEmailusuarioCiw = textoEmailusuario;
        this.assuntoEmailusuarioCiw = assuntoEmailusuario;
        this.remetenteEmailusuarioCiw = remetenteEmailusuario;
        this.assuntoEmailNfseCancelada = assuntoEmailNfseCancelada;
        this.remetenteEmailNfseCancelada = remetenteEmailNfseCancelada;
        this.textoEmailNfseCancelada = textoEmailNfseCancelada;
        this.assuntoEmailNfseSusbstituida = assuntoEmailNfseSusbstituida;
        this.remetenteEmailNfseSusbstituida = remetenteEmailNfseSusbstituida;
        this.textoEmailNfseSusbstituida = textoEmailNfseSusbstituida;
        this.codCemCiw = codCemCiw;
    }

    public Integer getCodEmpCiw() {
        return codEmpCiw;
    }

    public void setCodEmpCiw(Integer codEmpCiw) {
        this.codEmpCiw = codEmpCiw;
    }

    public String getEstiloCiw() {
        return estiloCiw;
    }

    public void setEstiloCiw(String estiloCiw) {
        this.estiloCiw = estiloCiw;
    }

    public Integer getTempoplacarCiw() {
        return tempoplacarCiw;
    }

    public void setTempoplacarCiw(Integer tempoplacarCiw) {
        this.tempoplacarCiw = tempoplacarCiw;
    }

    public Integer getTempoMensagemCiw() {
        return tempoMensagemCiw;
    }

    public void setTempoMensagemCiw(Integer tempoMensagemCiw) {
        this.tempoMensagemCiw = tempoMensagemCiw;
    }

    public String getTextoInicialCiw() {
        return textoInicialCiw;
    }

    public void setTextoInicialCiw(String textoInicialCiw) {
        this.textoInicialCiw = textoInicialCiw;
    }

    public String getLoginIncCiw() {
        return loginIncCiw;
    }

    public void setLoginIncCiw(String loginIncCiw) {
        this.loginIncCiw = loginIncCiw;
    }

    public Date getDtaIncCiw() {
        return dtaIncCiw;
    }

    public void setDtaIncCiw(Date dtaIncCiw) {
        this.dtaIncCiw = dtaIncCiw;
    }

    public String getLoginAltCiw() {
        return loginAltCiw;
    }

    public void setLoginAltCiw(String loginAltCiw) {
        this.loginAltCiw = loginAltCiw;
    }

    public Date getDtaAltCiw() {
        return dtaAltCiw;
    }

    public void setDtaAltCiw(Date dtaAltCiw) {
        this.dtaAltCiw = dtaAltCiw;
    }

    public String getUtilizaMensagempublicaCiw() {
        return utilizaMensagempublicaCiw;
    }

    public void setUtilizaMensagempublicaCiw(String utilizaMensagempublicaCiw) {
        this.utilizaMensagempublicaCiw = utilizaMensagempublicaCiw;
    }

    public String getUtilizaMensagemespecificaCiw() {
        return utilizaMensagemespecificaCiw;
    }

    public void setUtilizaMensagemespecificaCiw(String utilizaMensagemespecificaCiw) {
        this.utilizaMensagemespecificaCiw = utilizaMensagemespecificaCiw;
    }

    public String getUtilizaPlacarCiw() {
        return utilizaPlacarCiw;
    }

    public void setUtilizaPlacarCiw(String utilizaPlacarCiw) {
        this.utilizaPlacarCiw = utilizaPlacarCiw;
    }

    public String getIdAnalyticsCiw() {
        return idAnalyticsCiw;
    }

    public void setIdAnalyticsCiw(String idAnalyticsCiw) {
        this.idAnalyticsCiw = idAnalyticsCiw;
    }

    public String getTextoEmailnotaCiw() {
        return textoEmailnotaCiw;
    }

    public void setTextoEmailnotaCiw(String textoEmailnotaCiw) {
        this.textoEmailnotaCiw = textoEmailnotaCiw;
    }

    public String getTextoEmailusuarioCiw() {
        return textoEmailusuarioCiw;
    }

    public void setTextoEmailusuarioCiw(String textoEmailusuarioCiw) {
        this.textoEmailusuarioCiw = textoEmailusuarioCiw;
    }

    public String getAssuntoEmailnotaCiw() {
        return assuntoEmailnotaCiw;
    }

    public void setAssuntoEmailnotaCiw(String assuntoEmailnotaCiw) {
        this.assuntoEmailnotaCiw = assuntoEmailnotaCiw;
    }

    public String getAssuntoEmailusuarioCiw() {
        return assuntoEmailusuarioCiw;
    }

    public void setAssuntoEmailusuarioCiw(String assuntoEmailusuarioCiw) {
        this.assuntoEmailusuarioCiw = assuntoEmailusuarioCiw;
    }

    public byte[] getBannerTopoCiw() {
        return bannerTopoCiw;
    }

    public void setBannerTopoCiw(byte[] bannerTopoCiw) {
        this.bannerTopoCiw = bannerTopoCiw;
    }

    public String getNomeBannerCiw() {
        return nomeBannerCiw;
    }

    public void setNomeBannerCiw(String nomeBannerCiw) {
        this.nomeBannerCiw = nomeBannerCiw;
    }

    public String getUsarDatarpsnadataemissaoCiw() {
        return usarDatarpsnadataemissaoCiw;
    }

    public void setUsarDatarpsnadataemissaoCiw(String usarDatarpsnadataemissaoCiw) {
        this.usarDatarpsnadataemissaoCiw = usarDatarpsnadataemissaoCiw;
    }

    /**
     * "S".equals(...) is null-safe, so null, "N", "" and lowercase "s" all give false. This column
     * has no initializer, so a new instance reads false.
     */
    public boolean isUsarDatarpsnadataemissao() {
        return "S".equals(getUsarDatarpsnadataemissaoCiw());
    }

    /**
     * The setter writes only "S" or "N", never null. A bound checkbox therefore always stores a
     * definite value.
     */
    public void setUsarDatarpsnadataemissao(boolean checked) {
        setUsarDatarpsnadataemissaoCiw((checked) ? "S" : "N");
    }

    public String getUtilizaCaptchaCiw() {
        return utilizaCaptchaCiw;
    }

    public void setUtilizaCaptchaCiw(String utilizaCaptchaCiw) {
        this.utilizaCaptchaCiw = utilizaCaptchaCiw;
    }

    public String getUtilizaTomadorPrestadorCiw() {
        return utilizaTomadorPrestadorCiw;
    }

    public void setUtilizaTomadorPrestadorCiw(String utilizaTomadorPrestadorCiw) {
        this.utilizaTomadorPrestadorCiw = utilizaTomadorPrestadorCiw;
    }

    public String getUtilizaProtocoloDecCiw() {
        return utilizaProtocoloDecCiw;
    }

    public void setUtilizaProtocoloDecCiw(String utilizaProtocoloDecCiw) {
        this.utilizaProtocoloDecCiw = utilizaProtocoloDecCiw;
    }

    /**
     * isUtilizaProtocoloDecCiwChecked and its setter below work on the same column. Either pair
     * may be bound, and a change through one is seen by the other.
     */
    public boolean isUtilizaProtocoloDec() {
        return "S".equals(getUtilizaProtocoloDecCiw());
    }

    public void setUtilizaProtocoloDec(boolean checked) {
        setUtilizaProtocoloDecCiw((checked) ? "S" : "N");
    }

    public String getTextoautenticidadenfseCiw() {
        return textoautenticidadenfseCiw;
    }

    public void setTextoautenticidadenfseCiw(String textoautenticidadenfseCiw) {
        this.textoautenticidadenfseCiw = textoautenticidadenfseCiw;
    }

    public String getAlteraexcluiAceiteDectCiw() {
        return this.alteraexcluiAceiteDectCiw;
    }

    public void setAlteraexcluiAceiteDectCiw(String alteraexcluiAceiteDectCiw) {
        this.alteraexcluiAceiteDectCiw = alteraexcluiAceiteDectCiw;
    }

    /**
     * alteraexcluiAceiteDectCiw defaults to "S", so a new instance returns true here until it is
     * set to false.
     */
    public boolean isAlteraexcluiAceiteDect() {
        return "S".equals(getAlteraexcluiAceiteDectCiw());
    }

    public void setAlteraexcluiAceiteDect(boolean checked) {
        setAlteraexcluiAceiteDectCiw((checked) ? "S" : "N");
    }

    /**
     * This flag defaults to "N", so a new instance reads false. Passing true writes "S", and after
     * that this method returns true.
     */
    public boolean isUtilizaTomadorPrestadorCiwChecked() {
        return "S".equals(getUtilizaTomadorPrestadorCiw());
    }

    public void setUtilizaTomadorPrestadorCiwChecked(boolean checked) {
        setUtilizaTomadorPrestadorCiw((checked) ? "S" : "N");
    }

    /**
     * The captcha flag defaults to "S", so a newly built instance reports true.
     */
    public boolean isUtilizaCaptchaCiwChecked() {
        return "S".equals(getUtilizaCaptchaCiw());
    }

    public void setUtilizaCaptchaCiwChecked(boolean checked) {
        setUtilizaCaptchaCiw((checked) ? "S" : "N");
    }

    public boolean isUtilizaMensagempublicaCiwChecked() {
        return "S".equals(getUtilizaMensagempublicaCiw());
    }

    public void setUtilizaMensagempublicaCiwChecked(boolean checked) {
        setUtilizaMensagempublicaCiw((checked) ? "S" : "N");
    }

    public boolean isUtilizaMensagemespecificaCiwChecked() {
        return "S".equals(getUtilizaMensagemespecificaCiw());
    }

    public void setUtilizaMensagemespecificaCiwChecked(boolean checked) {
        setUtilizaMensagemespecificaCiw((checked) ? "S" : "N");
    }

    public boolean isUtilizaPlacarCiwChecked() {
        return "S".equals(getUtilizaPlacarCiw());
    }

    public void setUtilizaPlacarCiwChecked(boolean checked) {
        setUtilizaPlacarCiw((checked) ? "S" : "N");
    }

    /**
     * This is the second adapter pair over utilizaProtocoloDecCiw; it behaves the same as
     * isUtilizaProtocoloDec and setUtilizaProtocoloDec.
     */
    public boolean isUtilizaProtocoloDecCiwChecked() {
        return "S".equals(getUtilizaProtocoloDecCiw());
    }

    public void setUtilizaProtocoloDecCiwChecked(boolean checked) {
        setUtilizaProtocoloDecCiw((checked) ? "S" : "N");
    }

    public String getUtilizaTomadProdutorruralCiw() {
        return utilizaTomadProdutorruralCiw;
    }

    public void setUtilizaTomadProdutorruralCiw(String utilizaTomadProdutorruralCiw) {
        this.utilizaTomadProdutorruralCiw = utilizaTomadProdutorruralCiw;
    }

    public boolean isUtilizaTomadProdutorruralCiwChecked() {
        return "S".equals(getUtilizaTomadProdutorruralCiw());
    }

    public void setUtilizaTomadProdutorruralCiwChecked(boolean checked) {
        setUtilizaTomadProdutorruralCiw((checked) ? "S" : "N");
    }

    public String getUrlMascaradaCiw() {
        return urlMascaradaCiw;
    }

    public void setUrlMascaradaCiw(String urlMascaradaCiw) {
        this.urlMascaradaCiw = urlMascaradaCiw;
    }

    public Integer getTipoProtocoloCiw() {
        return tipoProtocoloCiw;
    }

    public void setTipoProtocoloCiw(Integer tipoProtocoloCiw) {
        this.tipoProtocoloCiw = tipoProtocoloCiw;
    }

    public String getUtilizaCartacorrecaoCiw() {
        return utilizaCartacorrecaoCiw;
    }

    public void setUtilizaCartacorrecaoCiw(String utilizaCartacorrecaoCiw) {
        this.utilizaCartacorrecaoCiw = utilizaCartacorrecaoCiw;
    }

    public String getEsclarecimentCartacorrecaoCiw() {
        return esclarecimentCartacorrecaoCiw;
    }

    public void setEsclarecimentCartacorrecaoCiw(String esclarecimentCartacorrecaoCiw) {
        this.esclarecimentCartacorrecaoCiw = esclarecimentCartacorrecaoCiw;
    }

    /**
     * This pair works on utilizaCartacorrecaoCiw, which defaults to "N". The three-argument
     * constructor may have replaced that value with null, which also reads false here.
     */
    public boolean isUtilizaCartacorrecaCiwChecked() {
        return "S".equals(getUtilizaCartacorrecaoCiw());
    }

    public void setUtilizaCartacorrecaCiwChecked(boolean checked) {
        setUtilizaCartacorrecaoCiw((checked) ? "S" : "N");
    }

    public Integer getQtdeMensagemPublicaCiw() {
        return qtdeMensagemPublicaCiw;
    }

    public void setQtdeMensagemPublicaCiw(Integer qtdeMensagemPublicaCiw) {
        this.qtdeMensagemPublicaCiw = qtdeMensagemPublicaCiw;
    }

    public Integer getQtdeMensagemEspecificaCiw() {
        return qtdeMensagemEspecificaCiw;
    }

    public void setQtdeMensagemEspecificaCiw(Integer qtdeMensagemEspecificaCiw) {
        this.qtdeMensagemEspecificaCiw = qtdeMensagemEspecificaCiw;
    }

    public String getUtilizaCampoCompetenciaNfeCiw() {
        return utilizaCampoCompetenciaNfeCiw;
    }

    public void setUtilizaCampoCompetenciaNfeCiw(String utilizaCampoCompetenciaNfeCiw) {
        this.utilizaCampoCompetenciaNfeCiw = utilizaCampoCompetenciaNfeCiw;
    }

    public String getUtilizalimitevencimentoguiaCiw() {
        return utilizalimitevencimentoguiaCiw;
    }

    public void setUtilizalimitevencimentoguiaCiw(String utilizalimitevencimentoguiaCiw) {
        this.utilizalimitevencimentoguiaCiw = utilizalimitevencimentoguiaCiw;
    }

    /**
     * This flag and those below have no initializer, so they read false until set to "S" or loaded
     * with "S".
     */
    public boolean isUtilizalimitevencimentoguiaChecked() {
        return "S".equals(getUtilizalimitevencimentoguiaCiw());
    }

    public void setUtilizalimitevencimentoguiaChecked(boolean checked) {
        setUtilizalimitevencimentoguiaCiw((checked) ? "S" : "N");
    }

    public String getExibePreviewNotaCiw() {
        return exibePreviewNotaCiw;
    }

    public void setExibePreviewNotaCiw(String exibePreviewNotaCiw) {
        this.exibePreviewNotaCiw = exibePreviewNotaCiw;
    }

    public boolean isExibePreviewNota() {
        return "S".equals(getExibePreviewNotaCiw());
    }

    public void setExibePreviewNota(boolean checked) {
        setExibePreviewNotaCiw((checked) ? "S" : "N");
    }

    public String getExigirPisNitCiw() {
        return exigirPisNitCiw;
    }

    public void setExigirPisNitCiw(String exigirPisNitCiw) {
        this.exigirPisNitCiw = exigirPisNitCiw;
    }

    /**
     * isExigirPisPassepPrefeituraTomadorEPrestadorPf reads the same exigirPisNitCiw column and
     * returns the same answer as this method.
     */
    public boolean isExigirPisNit() {
        return "S".equals(getExigirPisNitCiw());
    }

    public void setExigirPisNit(boolean checked) {
        setExigirPisNitCiw((checked) ? "S" : "N");
    }

    public String getFixarIncidenciaDecTomCiw() {
        return fixarIncidenciaDecTomCiw;
    }

    public void setFixarIncidenciaDecTomCiw(String fixarIncidenciaDecTomCiw) {
        this.fixarIncidenciaDecTomCiw = fixarIncidenciaDecTomCiw;
    }

    public boolean isFixarIncidenciaDecTom() {
        return "S".equals(getFixarIncidenciaDecTomCiw());
    }

    public void setFixarIncidenciaDecTom(boolean checked) {
        setFixarIncidenciaDecTomCiw((checked) ? "S" : "N");
    }

    public String getNfeaImpostretidoBloqueadoCiw() {
        return nfeaImpostretidoBloqueadoCiw;
    }

    public void setNfeaImpostretidoBloqueadoCiw(String nfeaImpostretidoBloqueadoCiw) {
        this.nfeaImpostretidoBloqueadoCiw = nfeaImpostretidoBloqueadoCiw;
    }

    /**
     * The adapter maps only "S" to true, so any other stored character, for example "X", is
     * reported as not blocked.
     */
    public boolean isNfeaImpostretidoBloqueado() {
        return "S".equals(getNfeaImpostretidoBloqueadoCiw());
    }

    public void setNfeaImpostretidoBloqueado(boolean checked) {
        setNfeaImpostretidoBloqueadoCiw((checked) ? "S" : "N");
    }

    public String getRemetenteEmailnotaCiw() {
        return remetenteEmailnotaCiw;
    }

    public void setRemetenteEmailnotaCiw(String remetenteEmailnotaCiw) {
        this.remetenteEmailnotaCiw = remetenteEmailnotaCiw;
    }

    public String getRemetenteEmailusuarioCiw() {
        return remetenteEmailusuarioCiw;
    }

    public void setRemetenteEmailusuarioCiw(String remetenteEmailusuarioCiw) {
        this.remetenteEmailusuarioCiw = remetenteEmailusuarioCiw;
    }

    public String getObrigarobraativconstcivilCiw() {
        return obrigarobraativconstcivilCiw;
    }

    public void setObrigarobraativconstcivilCiw(String obrigarobraativconstcivilCiw) {
        this.obrigarobraativconstcivilCiw = obrigarobraativconstcivilCiw;
    }

    public boolean isObrigarobraativconstcivil() {
        return "S".equals(getObrigarobraativconstcivilCiw());
    }

    public void setObrigarobraativconstcivil(boolean checked) {
        setObrigarobraativconstcivilCiw((checked) ? "S" : "N");
    }

    public String getCpfConsumidorCiw() {
        return cpfConsumidorCiw;
    }

    public void setCpfConsumidorCiw(String cpfConsumidorCiw) {
        this.cpfConsumidorCiw = cpfConsumidorCiw;
    }

    public String getCnpjConsumidorCiw() {
        return cnpjConsumidorCiw;
    }

    public void setCnpjConsumidorCiw(String cnpjConsumidorCiw) {
        this.cnpjConsumidorCiw = cnpjConsumidorCiw;
    }

    public String getFixarincidenciaDecprestpjfora() {
        return fixarincidenciaDecprestpjfora;
    }

    public void setFixarincidenciaDecprestpjfora(String fixarincidenciaDecprestpjfora) {
        this.fixarincidenciaDecprestpjfora = fixarincidenciaDecprestpjfora;
    }

    /**
     * isFixarIncidenciaDecPrestadorPJdeFora reads the same column and gives the same result.
     */
    public boolean isFixarincidenciaDecprestpjforaChecked() {
        return "S".equals(getFixarincidenciaDecprestpjfora());
    }

    public void setFixarincidenciaDecprestpjforaChecked(boolean checked) {
        this.setFixarincidenciaDecprestpjfora(checked ? "S" : "N");
    }

    public String getBloquearretencaoTomadorbaixado() {
        return bloquearretencaoTomadorbaixado;
    }

    public void setBloquearretencaoTomadorbaixado(String bloquearretencaoTomadorbaixado) {
        this.bloquearretencaoTomadorbaixado = bloquearretencaoTomadorbaixado;
    }

    public boolean isBloquearretencaoTomadorbaixadoChecked() {
        return "S".equals(getBloquearretencaoTomadorbaixado());
    }

    public void setBloquearretencaoTomadorbaixadoChecked(boolean checked) {
        this.setBloquearretencaoTomadorbaixado(checked ? "S" : "N");
    }

    public String getFiltrarAtivdesdoCnaeNfse() {
        return filtrarAtivdesdoCnaeNfse;
    }

    public void setFiltrarAtivdesdoCnaeNfse(String filtrarAtivdesdoCnaeNfse) {
        this.filtrarAtivdesdoCnaeNfse = filtrarAtivdesdoCnaeNfse;
    }

    /**
     * The apuração period value is returned raw, without an adapter.
     */
    public String getPeriodoapuracaoaliquotasimples() {
        return periodoapuracaoaliquotasimples;
    }

    public void setPeriodoapuracaoaliquotasimples(String periodoapuracaoaliquotasimples) {
        this.periodoapuracaoaliquotasimples = periodoapuracaoaliquotasimples;
    }

    /**
     * isFiltrarAtividadeCnaeNfse reads this same column as well. Setting can go through this
     * method or through the boolean overload of setFiltrarAtivdesdoCnaeNfse.
     */
    public boolean isFiltrarAtivdesdoCnaeNfseChecked() {
        return "S".equals(getFiltrarAtivdesdoCnaeNfse());
    }

    public void setFiltrarAtivdesdoCnaeNfseChecked(boolean checked) {
        this.setFiltrarAtivdesdoCnaeNfse(checked ? "S" : "N");
    }

    /**
     * This method reads fixarincidenciaDecprestpjfora through its getter. It is equivalent to
     * isFixarincidenciaDecprestpjforaChecked.
     */
    public boolean isFixarIncidenciaDecPrestadorPJdeFora() {
        return "S".equals(this.getFixarincidenciaDecprestpjfora());
    }

    /**
     * This method reads the field directly instead of through the getter. The result is the same,
     * because the getter returns the field unchanged.
     */
    public boolean isExibirCampoCompetenciaNfse() {
        return "S".equals(this.utilizaCampoCompetenciaNfeCiw);
    }

    public void setExibirCampoCompetenciaNfse(boolean exibeCompetencia) {
        this.setUtilizaCampoCompetenciaNfeCiw((exibeCompetencia ? "S" : "N"));
    }

    public boolean isFiltrarAtividadeCnaeNfse() {
        return "S".equals(this.getFiltrarAtivdesdoCnaeNfse());
    }

    /**
     * This overload shares its name with the String setter, and Java picks between them by
     * argument type. Passing a boolean writes "S"/"N", while passing a String stores it as given.
     */
    public void setFiltrarAtivdesdoCnaeNfse(boolean filtrarAtivdesdoCnaeNfse) {
        this.setFiltrarAtivdesdoCnaeNfse((filtrarAtivdesdoCnaeNfse ? "S" : "N"));
    }

    public Integer getLayoutNfsCiw() {
        return layoutNfsCiw;
    }

    public void setLayoutNfsCiw(Integer layoutNfsCiw) {
        this.layoutNfsCiw = layoutNfsCiw;
    }

    /**
     * This method reads exigirPisNitCiw, the same column as isExigirPisNit, so the two always
     * agree.
     */
    public boolean isExigirPisPassepPrefeituraTomadorEPrestadorPf() {
        return "S".equals(this.exigirPisNitCiw);

    }

    public String getTextoTaxaTurismoCiw() {
        return textoTaxaTurismoCiw;
    }

    public void setTextoTaxaTurismoCiw(String textoTaxaTurismoCiw) {
        this.textoTaxaTurismoCiw = textoTaxaTurismoCiw;
    }

    public String getPermiteCopiarNfse() {
        return permiteCopiarNfse;
    }

    public void setPermiteCopiarNfse(String permiteCopiarNfse) {
        this.permiteCopiarNfse = permiteCopiarNfse;
    }

    /**
     * permiteCopiarNfse defaults to "N", so a new instance returns false here.
     */
    public boolean isPermiteCopiarNfseChecked() {
        return "S".equals(getPermiteCopiarNfse());
    }

    public void setPermiteCopiarNfseChecked(boolean checked) {
        setPermiteCopiarNfse((checked) ? "S" : "N");
    }

    public String getLimitarCaracteresNfseJalnemex() {
        return limitarCaracteresNfseJalnemex;
    }

    public void setLimitarCaracteresNfseJalnemex(String limitarCaracteresNfseJalnemex) {
        this.limitarCaracteresNfseJalnemex = limitarCaracteresNfseJalnemex;
    }

    /**
     * This pair reads and writes limitarCaracteresNfseJalnemex, using the same "S"/"N" convention
     * as the others.
     */
    public boolean isLimitarCaracteresEmissaoNfseJalnemex() {
        return "S".equals(this.limitarCaracteresNfseJalnemex);
    }

    public void setLimitarCaracteresEmissaoNfseJalnemex(boolean checked) {
        this.setLimitarCaracteresNfseJalnemex(checked ? "S" : "N");
    }

    public String getFixarIncidenciaNfseAvulsa() {
        return fixarIncidenciaNfseAvulsa;
    }

    public void setFixarIncidenciaNfseAvulsa(String fixar) {
        this.fixarIncidenciaNfseAvulsa = fixar;
    }

    /**
     * Methods with the Check suffix follow the same rule as the Checked ones: true only for "S",
     * and the setter writes "S" or "N".
     */
    public boolean isFixarIncidenciaNfseAvulsaCheck() {
        return "S".equals(this.fixarIncidenciaNfseAvulsa);
    }

    public void setFixarIncidenciaNfseAvulsaCheck(boolean fixar) {
        this.setFixarIncidenciaNfseAvulsa((fixar ? "S" : "N"));
    }

    public String getBloquearGuiaVencidaExercicio() {
        return bloquearGuiaVencidaExercicio;
    }

    public void setBloquearGuiaVencidaExercicio(String bloquear) {
        this.bloquearGuiaVencidaExercicio = bloquear;
    }

    public boolean isBloquearGuiaVencidaExercicioCheck() {
        return "S".equals(this.bloquearGuiaVencidaExercicio);
    }

    public void setBloquearGuiaVencidaExercicioCheck(boolean fixar) {
        this.setBloquearGuiaVencidaExercicio((fixar ? "S" : "N"));
    }

    public String getBloquearNfseIssfixoDebito() {
        return bloquearNfseIssfixoDebito;
    }

    public void setBloquearNfseIssfixoDebito(String bloquearNfseIssfixoDebito) {
        this.bloquearNfseIssfixoDebito = bloquearNfseIssfixoDebito;
    }

    public boolean isBloquearNfseIssfixoDebitoCheck() {
        return "S".equals(bloquearNfseIssfixoDebito);
    }

    /**
     * The boolean parameter shadows the field's name, but the body passes it to the String setter
     * as "S"/"N" and never reads the field.
     */
    public void setBloquearNfseIssfixoDebitoCheck(boolean bloquearNfseIssfixoDebito) {
        this.setBloquearNfseIssfixoDebito((bloquearNfseIssfixoDebito ? "S" : "N"));
    }

    public String getManteraliquotsimplesincforaCiw() {
        return manteraliquotsimplesincforaCiw;
    }

    public void setManteraliquotsimplesincforaCiw(String manteraliquotsimplesincforaCiw) {
        this.manteraliquotsimplesincforaCiw = manteraliquotsimplesincforaCiw;
    }

    /**
     * This flag has no default, so it reads false until it is set.
     */
    public boolean isManteraliquotsimplesincfora() {
        return "S".equals(this.getManteraliquotsimplesincforaCiw());
    }

    public void setManteraliquotsimplesincfora(boolean manteraliquotsimplesincfora) {
        this.setManteraliquotsimplesincforaCiw((manteraliquotsimplesincfora ? "S" : "N"));
    }

    /**
     * codCemCiw is one of the values set by the fourteen-argument constructor. Elsewhere it is
     * nullable.
     */
    public Integer getCodCemCiw() {
        return codCemCiw;
    }

    public void setCodCemCiw(Integer codCemCiw) {
        this.codCemCiw = codCemCiw;
    }

    public String getLinkHelpCiw() {
        return linkHelpCiw;
    }

    public void setLinkHelpCiw(String linkHelpCiw) {
        this.linkHelpCiw = linkHelpCiw;
    }

    public String getAssuntoEmailNfseCancelada() {
        return assuntoEmailNfseCancelada;
    }

    public void setAssuntoEmailNfseCancelada(String assuntoEmailNfseCancelada) {
        this.assuntoEmailNfseCancelada = assuntoEmailNfseCancelada;
    }

    public String getRemetenteEmailNfseCancelada() {
        return remetenteEmailNfseCancelada;
    }

    public void setRemetenteEmailNfseCancelada(String remetenteEmailNfseCancelada) {
        this.remetenteEmailNfseCancelada = remetenteEmailNfseCancelada;
    }

    public String getTextoEmailNfseCancelada() {
        return textoEmailNfseCancelada;
    }

    public void setTextoEmailNfseCancelada(String textoEmailNfseCancelada) {
        this.textoEmailNfseCancelada = textoEmailNfseCancelada;
    }

    public String getAssuntoEmailNfseSusbstituida() {
        return assuntoEmailNfseSusbstituida;
    }

    public void setAssuntoEmailNfseSusbstituida(String assuntoEmailNfseSusbstituida) {
        this.assuntoEmailNfseSusbstituida = assuntoEmailNfseSusbstituida;
    }

    public String getRemetenteEmailNfseSusbstituida() {
        return remetenteEmailNfseSusbstituida;
    }

    public void setRemetenteEmailNfseSusbstituida(String remetenteEmailNfseSusbstituida) {
        this.remetenteEmailNfseSusbstituida = remetenteEmailNfseSusbstituida;
    }

    public String getTextoEmailNfseSusbstituida() {
        return textoEmailNfseSusbstituida;
    }

    public void setTextoEmailNfseSusbstituida(String textoEmailNfseSusbstituida) {
        this.textoEmailNfseSusbstituida = textoEmailNfseSusbstituida;
    }

    public String getPermitirRetencaoPfDectomCiw() {
        return permitirRetencaoPfDectomCiw;
    }

    public void setPermitirRetencaoPfDectomCiw(String permitirRetencaoPfDectomCiw) {
        this.permitirRetencaoPfDectomCiw = permitirRetencaoPfDectomCiw;
    }

    /**
     * The getter and setter pair for this flag sit below the boolean pair, but they work on the
     * same field.
     */
    public boolean isPreencherEnderecoPeloCep() {
        return "S".equals(this.getPreencherEnderecoPeloCepCiw());
    }

    public void setPreencherEnderecoPeloCep(boolean preencherEnderecoPeloCep) {
        this.setPreencherEnderecoPeloCepCiw((preencherEnderecoPeloCep ? "S" : "N"));
    }

    public String getPreencherEnderecoPeloCepCiw() {
        return preencherEnderecoPeloCepCiw;
    }

    public void setPreencherEnderecoPeloCepCiw(String preencherEnderecoPeloCepCiw) {
        this.preencherEnderecoPeloCepCiw = preencherEnderecoPeloCepCiw;
    }

    public boolean isPermitirPrestadorComoTomador() {
        return "S".equals(this.permitirPrestadorComoTomadorCiw);
    }

    public void setPermitirPrestadorComoTomador(boolean permitirPrestadorComoTomador) {
        this.setPermitirPrestadorComoTomadorCiw((permitirPrestadorComoTomador ? "S" : "N"));
    }

    public String getPermitirPrestadorComoTomadorCiw() {
        return permitirPrestadorComoTomadorCiw;
    }

    public void setPermitirPrestadorComoTomadorCiw(String permitirPrestadorComoTomadorCiw) {
        this.permitirPrestadorComoTomadorCiw = permitirPrestadorComoTomadorCiw;
    }

    public boolean isPermitirAliquotaBrancoSimples() {
        return "S".equals(this.permitirAliquotaBrancoSimplesCiw);
    }

    public void setPermitirAliquotaBrancoSimples(boolean permitirAliquotaBrancoSimples) {
        this.setPermitirAliquotaBrancoSimplesCiw((permitirAliquotaBrancoSimples ? "S" : "N"));
    }

    public String getPermitirAliquotaBrancoSimplesCiw() {
        return permitirAliquotaBrancoSimplesCiw;
    }

    public void setPermitirAliquotaBrancoSimplesCiw(String permitirAliquotaBrancoSimplesCiw) {
        this.permitirAliquotaBrancoSimplesCiw = permitirAliquotaBrancoSimplesCiw;
    }

    /**
     * exigirLeituraMensagemCiw reads false while it is null.
     */
    public boolean isExigirLeituraMensagem() {
        return "S".equals(this.exigirLeituraMensagemCiw);
    }

    public void setExigirLeituraMensagem(boolean exigirLeituraMensagem) {
        this.setExigirLeituraMensagemCiw((exigirLeituraMensagem ? "S" : "N"));
    }

    public String getExigirLeituraMensagemCiw() {
        return exigirLeituraMensagemCiw;
    }

    public void setExigirLeituraMensagemCiw(String exigirLeituraMensagemCiw) {
        this.exigirLeituraMensagemCiw = exigirLeituraMensagemCiw;
    }

    public Double getAliquotaMinimaSimplesCiw() {
        return aliquotaMinimaSimplesCiw;
    }

    public void setAliquotaMinimaSimplesCiw(Double aliquotaMinimaSimplesCiw) {
        this.aliquotaMinimaSimplesCiw = aliquotaMinimaSimplesCiw;
    }

    public String getValidarInscrTomadorMobilCiw() {
        return validarInscrTomadorMobilCiw;
    }

    public void setValidarInscrTomadorMobilCiw(String validarInscricaoTomadorMobilCiw) {
        this.validarInscrTomadorMobilCiw = validarInscricaoTomadorMobilCiw;
    }

    /**
     * The boolean pair maps onto validarInscrTomadorMobilCiw, whose setter stores its argument
     * unchanged.
     */
    public boolean isValidarInscricaoTomadorMobil() {
        return "S".equals(this.validarInscrTomadorMobilCiw);
    }

    public void setValidarInscricaoTomadorMobil(boolean validarInscricaoTomadorMobil) {
        this.setValidarInscrTomadorMobilCiw((validarInscricaoTomadorMobil ? "S" : "N"));
    }

    public String getPermitirRecRetEmAbertoCiw() {
        return permitirRecRetEmAbertoCiw;
    }

    public void setPermitirRecRetEmAbertoCiw(String permitirRecRetEmAbertoCiw) {
        this.permitirRecRetEmAbertoCiw = permitirRecRetEmAbertoCiw;
    }

    public String getPermitirNfsforamovDectomCiw() {
        return permitirNfsforamovDectomCiw;
    }

    public void setPermitirNfsforamovDectomCiw(String permitirNfsforamovDectomCiw) {
        this.permitirNfsforamovDectomCiw = permitirNfsforamovDectomCiw;
    }

    public String getPermitirRetSemTributacaoCiw() {
        return permitirRetSemTributacaoCiw;
    }

    public void setPermitirRetSemTributacaoCiw(String permitirRetSemTributacaoCiw) {
        this.permitirRetSemTributacaoCiw = permitirRetSemTributacaoCiw;
    }

    public Integer getOrdemListagemNfsCiw() {
        return ordemListagemNfsCiw;
    }

    public void setOrdemListagemNfsCiw(Integer ordemListagemNfsCiw) {
        this.ordemListagemNfsCiw = ordemListagemNfsCiw;
    }

    public String getObrigarAtividadeCnaeCiw() {
        return obrigarAtividadeCnaeCiw;
    }

    public void setObrigarAtividadeCnaeCiw(String obrigarAtividadeCnaeCiw) {
        this.obrigarAtividadeCnaeCiw = obrigarAtividadeCnaeCiw;
    }

    public String getObrigarInformarFaturaCiw() {
        return obrigarInformarFaturaCiw;
    }

    public void setObrigarInformarFaturaCiw(String obrigarInformarFaturaCiw) {
        this.obrigarInformarFaturaCiw = obrigarInformarFaturaCiw;
    }

    public String getBloquearEmissaoMeiCiw() {
        return bloquearEmissaoMeiCiw;
    }

    public void setBloquearEmissaoMeiCiw(String bloquearEmissaoMeiCiw) {
        this.bloquearEmissaoMeiCiw = bloquearEmissaoMeiCiw;
    }

    public Double getValorObrigarDocumentoTomadorCiw() {
        return valorObrigarDocumentoTomadorCiw;
    }

    public void setValorObrigarDocumentoTomadorCiw(Double valorObrigarDocumentoTomadorCiw) {
        this.valorObrigarDocumentoTomadorCiw = valorObrigarDocumentoTomadorCiw;
    }

    /**
     * The hash depends only on codEmpCiw, which matches equals. For key 5 the result is 79*7+5 =
     * 558, and a null key gives 553. Changing the key after the instance is placed in a hash-based
     * collection leaves it stored in the wrong bucket.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 79 * hash + (this.codEmpCiw != null ? this.codEmpCiw.hashCode() : 0);
        return hash;
    }

    /**
     * Two instances are equal when both are exactly GrConfissweb and their keys are equal or both
     * null. Every other field is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // getClass() is compared rather than instanceof, so an instance of any subclass never
        // equals a plain GrConfissweb, even with the same key.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GrConfissweb other = (GrConfissweb) obj;
        // The reference test lets identical or both-null keys through. Otherwise equals decides.
        // For example, a null key against key 3 makes the null check true and returns false. Two
        // distinct Integer objects holding 1000 pass through equals and count as equal.
        if (this.codEmpCiw != other.codEmpCiw && (this.codEmpCiw == null || !this.codEmpCiw.equals(other.codEmpCiw))) {
            return false;
        }
        return true;
    }

    /**
     * Only the key is printed, so the banner bytes and long e-mail texts never appear in the
     * output.
     */
    @Override
    public String toString() {
        return "GrConfissweb{" + "codEmpCiw=" + codEmpCiw + '}';
    }

    /**
     * JPA calls this just before the entity is first persisted. It replaces any caller-set
     * inclusion date and login, so the values stored on insert always come from here.
     */
    @PrePersist
    public void inserir() {
        this.setDtaIncCiw(new Date());
        // The login recorded is always the fixed string "ISSWEB", not the acting user.
        this.setLoginIncCiw("ISSWEB");
    }

    /**
     * JPA calls this before it flushes an update to a managed entity. It leaves the inclusion
     * fields alone, so they keep their insert values. Bulk JPQL updates bypass lifecycle callbacks
     * and do not reach this method.
     */
    @PreUpdate
    public void atualizar() {
        this.setDtaAltCiw(new Date());
        this.setLoginAltCiw("ISSWEB");
    }

    /**
     * The generic key accessor returns codEmpCiw, which is null until it is assigned.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getCodEmpCiw();
    }

    public boolean isPermitirRetencaoPfDectomChecked() {
        return "S".equals(this.getPermitirRetencaoPfDectomCiw());
    }

    public void setPermitirRetencaoPfDectomChecked(boolean checked) {
        this.setPermitirRetencaoPfDectomCiw((checked) ? "S" : "N");
    }

    /**
     * "S" in permitirRecRetEmAbertoCiw is the only value reported as true.
     */
    public boolean isPermitirReciboRetencaoEmAberto() {
        return "S".equals(this.permitirRecRetEmAbertoCiw);
    }

    public void setPermitirReciboRetencaoEmAberto(boolean permitirReciboRetencaoEmAberto) {
        this.setPermitirRecRetEmAbertoCiw((permitirReciboRetencaoEmAberto ? "S" : "N"));
    }

    /**
     * This pair maps onto permitirNfsforamovDectomCiw.
     */
    public boolean isPermitirAceiteNfsForaReferencia() {
        return "S".equals(this.permitirNfsforamovDectomCiw);
    }

    public void setPermitirAceiteNfsForaReferencia(boolean permitirAceiteNfsForaReferencia) {
        this.setPermitirNfsforamovDectomCiw((permitirAceiteNfsForaReferencia ? "S" : "N"));
    }

    public boolean isPermitirRetencaoSemTributacao() {
        return "S".equals(this.permitirRetSemTributacaoCiw);
    }

    public void setPermitirRetencaoSemTributacao(boolean permitirRetencaoSemTributacao) {
        this.setPermitirRetSemTributacaoCiw((permitirRetencaoSemTributacao ? "S" : "N"));
    }

    public boolean isObrigarAtividadeCnae() {
        return "S".equals(this.obrigarAtividadeCnaeCiw);
    }

    public boolean isObrigarInformarFatura() {
        return "S".equals(this.obrigarInformarFaturaCiw);
    }

    public void setObrigarAtividadeCnae(boolean checked) {
        this.setObrigarAtividadeCnaeCiw((checked) ? "S" : "N");
    }

    public void setObrigarInformarFatura(boolean checked) {
        this.setObrigarInformarFaturaCiw((checked) ? "S" : "N");
    }

    public String getPermitirCriacaoProtocDesif() {
        return permitirCriacaoProtocDesif;
    }

    /**
     * Unlike the other setters, this one normalizes its input. When Utils.isNullOrEmpty(permite)
     * is true, it stores "N", so setPermitirCriacaoProtocDesif("") leaves "N" and
     * isPermitirCriarProtocoloDesif returns false. Any other value, such as "X", is stored
     * unchanged.
     */
    public void setPermitirCriacaoProtocDesif(String permite) {
        if (Utils.isNullOrEmpty(permite)) {
            this.permitirCriacaoProtocDesif = "N";
        } else {
            this.permitirCriacaoProtocDesif = permite;
        }
    }

    public boolean isPermitirCriarProtocoloDesif() {
        return "S".equals(this.getPermitirCriacaoProtocDesif());
    }

    /**
     * This setter routes through setPermitirCriacaoProtocDesif, but it always passes "S" or "N",
     * so the normalization there never applies on this path.
     */
    public void setPermitirCriarProtocoloDesif(boolean checked) {
        this.setPermitirCriacaoProtocDesif((checked) ? "S" : "N");
    }

    public String getPermitirZerarAliqCont() {
        return permiteZerarAliqCont;
    }

    public void setPermitirZerarAliqCont(String permiteZerarAliqCont) {
        this.permiteZerarAliqCont = permiteZerarAliqCont;
    }

    /**
     * This returns true only when the value is exactly "S". A null or empty value gives false, as
     * do "N" and any other value.
     */
    public boolean isPermitirZerarAliqContChecked() {
        return !Utils.isNullOrEmpty(this.permiteZerarAliqCont) && "S".equals(this.permiteZerarAliqCont);
    }

    public void setPermitirZerarAliqContChecked(boolean checked) {
        this.setPermitirZerarAliqCont((checked) ? "S" : "N");
    }

    /**
     * This reads bloquearEmissaoMeiCiw, which has no initializer, so a new instance reports false.
     * The setter writes "S" or "N".
     */
    public boolean isBloquearMEIChecked() {
        return !Utils.isNullOrEmpty(this.bloquearEmissaoMeiCiw) && "S".equals(this.bloquearEmissaoMeiCiw);
    }

    public void setBloquearMEIChecked(boolean checked) {
        this.setBloquearEmissaoMeiCiw((checked) ? "S" : "N");
    }

    public String getPermiteVisdadosCredConvCiw() {
        return permiteVisdadosCredConvCiw;
    }

    public void setPermiteVisdadosCredConvCiw(String permiteVisdadosCredConvCiw) {
        this.permiteVisdadosCredConvCiw = permiteVisdadosCredConvCiw;
    }

    /**
     * The default here is inverted compared with the other flags. A null or empty value counts as
     * permitted, as does "S", and anything else, including "N", gives false. For example, a loaded
     * null column returns true, and after setPermiteVisdadosCredChecked(false) the method returns
     * false.
     */
    public boolean getPermiteVisdadosCredChecked() {
        return (Utils.isNullOrEmpty(this.getPermiteVisdadosCredConvCiw()) || this.getPermiteVisdadosCredConvCiw().equals("S"));
    }

    /**
     * Writing false stores "N", the only common value that makes the getter above return false.
     */
    public void setPermiteVisdadosCredChecked(boolean checked) {
        this.setPermiteVisdadosCredConvCiw((checked) ? "S" : "N");
    }
}
