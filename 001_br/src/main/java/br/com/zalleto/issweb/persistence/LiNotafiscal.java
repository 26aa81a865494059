/*
 * Maps one LI_NOTAFISCAL row to a JPA entity for a service invoice: taker data, retained federal
 * tax figures, ISS values, and links to the contributor, series, species, municipalities,
 * countries, works, items and invoices, plus transient fields that callers fill. Associations
 * whose join columns are non-insertable and non-updatable are read-only; the scalar code fields
 * beside them are what get stored. Several getters either normalize their field and write it back
 * or fall back to 0.0. Derived methods build totals and printable text from the items, invoices
 * and the nacional record. Two lifecycle callbacks strip punctuation and fill dates and audit
 * fields before each insert and update.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.nacional.schema.Mensagem;
import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.InfoNotaFiscal;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoDeclaracao;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPagamento;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;

/**
 * Equality, hashCode and getChavePrimaria depend only on the embedded key. compareTo instead
 * orders by note type group, emission month, status and number, so sorting and equality follow
 * different rules and two notes can compare as different yet be equal.
 */
@Entity
@Table(name = "LI_NOTAFISCAL", catalog = "", schema = "")
public class LiNotafiscal extends POJOGenerico implements Serializable, Comparable<LiNotafiscal> {

    private static final long serialVersionUID = 1L;

    /**
     * Composite key that the two-int constructors build from a company code and a note code.
     * getLiNotafiscalPK creates an empty key on demand rather than returning null, and isNotaSalva
     * treats a zero note code as unsaved.
     */
    @EmbeddedId
    protected LiNotafiscalPK liNotafiscalPK;

    @Column(name = "NRNOTA_NFS")
    private Long nrnotaNfs;

    @Column(name = "DATAEMISSAO_NFS")
    @Temporal(TemporalType.DATE)
    private Date dataemissaoNfs;

    @Column(name = "HORAEMISSAO_NFS")
    @Temporal(TemporalType.TIME)
    private Date horaemissaoNfs;

    @Size(max = 1)
    @Column(name = "TIPONOTA_NFS")
    private String tiponotaNfs;

    @Size(max = 1)
    @Column(name = "STATUS_NFS")
    private String statusNfs;

    @Size(max = 50)
    @Column(name = "CODSEGURANCA_NFS")
    private String codsegurancaNfs;

    @Column(name = "QTDIMPRESSOES_NFS")
    private Integer qtdimpressoesNfs;

    /**
     * The initializer default applies only to objects built with new. A row loaded by the provider
     * carries the column value instead, which can be null. Only the exact value "S" makes
     * isImpostoretido and isRetido true, and only then does getInfoNotaFiscal subtract the ISS
     * value from the net amount.
     */
    @Size(max = 1)
    @Column(name = "IMPOSTORETIDO_NFS")
    private String impostoretidoNfs = "N";

    @Size(max = 1)
    @Column(name = "RESPONSAVELRETENCAO_NFS")
    private String responsavelretencaoNfs;

    @Size(max = 1)
    @Column(name = "ISSQNFORAMUNICIPIO_NFS")
    private String issqnforamunicipioNfs;

    /**
     * Each retained federal tax (IRRF, PIS, COFINS, CSLL, INSS, SEST) has an incidence flag, a
     * rate, a base and a value. The numeric getters below return 0.0 for a null column, but the
     * field itself stays null, so the row is not changed by reading it.
     */
    @Size(max = 1)
    @Column(name = "INCIDE_IRRF_NFS")
    private String incideIrrfNfs;

    @Column(name = "ALIQUOTAIRRF_NFS")
    private Double aliquotairrfNfs;

    @Column(name = "BASECALCULOIRRF_NFS")
    private Double basecalculoirrfNfs;

    @Column(name = "VALORIRRF_NFS")
    private Double valorirrfNfs;

    @Size(max = 1)
    @Column(name = "INCIDE_PIS_NFS")
    private String incidePisNfs;

    @Column(name = "ALIQUOTAPIS_NFS")
    private Double aliquotapisNfs;

    @Column(name = "BASECALCULOPIS_NFS")
    private Double basecalculopisNfs;

    @Column(name = "VALORPIS_NFS")
    private Double valorpisNfs;

    /**
     * The apuração rates reuse the PIS and COFINS bases. calcularValorApuracaoPis and
     * calcularValorApuracaoCofins multiply those bases by these rates, separately from the
     * retention rates that calcularValorPis and calcularValorCofins use.
     */
    @Column(name = "ALIQUOTA_APURACAO_PIS_NFS")
    private Double aliquotaApuracaoPisNfs;

    @Column(name = "VALOR_APURACAO_PIS_NFS")
    private Double valorApuracaoPisNfs;

    @Size(max = 1)
    @Column(name = "INCIDE_COFINS_NFS")
    private String incideCofinsNfs;

    @Column(name = "ALIQUOTACOFINS_NFS")
    private Double aliquotacofinsNfs;

    @Column(name = "BASECALCULOCOFINS_NFS")
    private Double basecalculocofinsNfs;

    @Column(name = "VALORCOFINS_NFS")
    private Double valorcofinsNfs;

    @Column(name = "ALIQUOTA_APURACAO_COFINS_NFS")
    private Double aliquotaApuracaoCofinsNfs;

    @Column(name = "VALOR_APURACAO_COFINS_NFS")
    private Double valorApuracaoCofinsNfs;

    @Size(max = 1, message = "{notaFiscal.faturas.tipoPagamento.boleto}")
    @Column(name = "INCIDE_CSLL_NFS")
    private String incideCsllNfs;

    @Column(name = "ALIQUOTACSLL_NFS")
    private Double aliquotacsllNfs;

    @Column(name = "BASECALCULOCSLL_NFS")
    private Double basecalculocsllNfs;

    @Column(name = "VALORCSLL_NFS")
    private Double valorcsllNfs;

    @Size(max = 1)
    @Column(name = "INCIDE_INSS_NFS")
    private String incideInssNfs;

    @Column(name = "ALIQUOTAINSS_NFS")
    private Double aliquotainssNfs;

    @Column(name = "BASECALCULOINSS_NFS")
    private Double basecalculoinssNfs;

    @Column(name = "VALORINSS_NFS")
    private Double valorinssNfs;

    @Size(max = 1)
    @Column(name = "INCIDE_SEST_NFS")
    private String incideSestNfs;

    @Column(name = "ALIQUOTASEST_NFS")
    private Double aliquotasestNfs;

    @Column(name = "BASECALCULOSEST_NFS")
    private Double basecalculosestNfs;

    @Column(name = "VALORSEST_NFS")
    private Double valorsestNfs;

    @Column(name = "OUTRASRETENCOES_NFS")
    private Double outrasretencoesNfs;

    @Column(name = "COD_TOM_NFS")
    private Integer codTomNfs;

    @Size(max = 150)
    @Column(name = "NOME_RAZAOSOCIAL_NFS")
    private String nomeRazaosocialNfs;

    @Size(max = 150)
    @Column(name = "NOME_FANTASIA_NFS")
    private String nomeFantasiaNfs;

    @Size(max = 125)
    @Column(name = "LOGRADOURO_NFS")
    private String logradouroNfs;

    @Size(max = 10)
    @Column(name = "NUMERO_NFS")
    private String numeroNfs;

    @Size(max = 60)
    @Column(name = "COMPLEMENTO_NFS")
    private String complementoNfs;

    @Size(max = 60)
    @Column(name = "BAIRRO_NFS")
    private String bairroNfs;

    /**
     * Only "S" makes isTomadorEstrangeiro true. Null, empty or any other value counts as a
     * domestic taker.
     */
    @Size(max = 1)
    @Column(name = "TOMADORFORAPAIS_NFS")
    private String tomadorforapaisNfs;

    /**
     * The nine-character limit leaves room for the masked form with its hyphen. getCepNfs
     * left-pads shorter values to 8 characters, and both lifecycle callbacks remove the hyphen
     * before writing.
     */
    @Size(max = 9)
    @Column(name = "CEP_NFS")
    private String cepNfs;

    /**
     * Eighteen characters fits a masked CNPJ. The lifecycle callbacks strip dots, slashes and
     * hyphens before writing, so stored values are normally bare digits, which
     * getCpfCnpjNfsFormatado masks again only when there are exactly 11 or 14 of them.
     */
    @Size(max = 18)
    @Column(name = "CPF_CNPJ_NFS")
    private String cpfCnpjNfs;

    @Size(max = 20)
    @Column(name = "RG_INSCRE_NFS")
    private String rgInscreNfs;

    @Size(max = 80)
    @Column(name = "EMAIL_NFS")
    private String emailNfs;

    /**
     * Phone and fax share the same handling. Their getters pad short values to 10 characters after
     * dropping parentheses and hyphens, and the callbacks strip the same punctuation before the
     * row is stored.
     */
    @Size(max = 15)
    @Column(name = "FONE_NFS")
    private String foneNfs;

    @Size(max = 15)
    @Column(name = "FAX_NFS")
    private String faxNfs;

    @Size(max = 25)
    @Column(name = "INSCRM_NFS")
    private String inscrmNfs;

    @Column(name = "NUMERORPS_NFS")
    private Integer numerorpsNfs;

    @Size(max = 50)
    @Column(name = "TIPORPS_NFS")
    private String tiporpsNfs;

    @Size(max = 20)
    @Column(name = "SERIERPS_NFS")
    private String serierpsNfs;

    /**
     * getCompentencia prefers the competence date. It falls back to this RPS date and then to the
     * emission date, so any one of the three can end up as the effective competence.
     */
    @Column(name = "DATAEMISSAORPS_NFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataemissaorpsNfs;

    @Column(name = "DATACOMPETE_NFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date datacompeteNfs;

    @Size(max = 70)
    @Column(name = "EXIGIBILIDADEISS_NFS")
    private String exigibilidadeissNfs;

    @Size(max = 30)
    @Column(name = "PROCESSOEXIGIBILIDADE_NFS")
    private String processoexigibilidadeNfs;

    @Size(max = 70)
    @Column(name = "REGIMEESPECIALTRIB_NFS")
    private String regimeespecialtribNfs;

    @Size(max = 1)
    @Column(name = "OPTANTESIMPLES_NFS")
    private String optantesimplesNfs;

    @Size(max = 1)
    @Column(name = "INCENTIVOFISCAL_NFS")
    private String incentivofiscalNfs;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_NFS")
    private String loginIncNfs;

    /**
     * preInclusao overwrites this on every insert. preAlteracao fills it only when it is still
     * null, so an update keeps the original inclusion timestamp.
     */
    @Column(name = "DTA_INC_NFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncNfs;

    /**
     * preAlteracao sets this to "ISSWEB" on every update, replacing any login assigned beforehand,
     * and stamps DTA_ALT_NFS with the current time.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_NFS")
    private String loginAltNfs;

    @Column(name = "DTA_ALT_NFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltNfs;

    @Size(max = 100)
    @Column(name = "MUNICIPIO_NFS")
    private String municipioNfs;

    @Size(max = 100)
    @Column(name = "ESTADO_PROVINCIA_NFS")
    private String estadoProvinciaNfs;

    @Column(name = "CD_MUNICIPIOTOMADOR_NFS")
    private Integer cdMunicipiotomadorNfs;

    @Column(name = "CD_PAISTOMADOR_NFS")
    private Integer cdPaistomadorNfs;

    @Column(name = "CD_MUNICIPIOPRESTACAO_NFS")
    private Integer cdMunicipioprestacaoNfs;

    @Column(name = "CD_PAISPRESTACAO_NFS")
    private Integer cdPaisprestacaoNfs;

    @Column(name = "CD_MUNICIPIOINCIDENCIAISS_NFS")
    private Integer cdMunicipioincidenciaissNfs;

    @Size(max = 512)
    @Column(name = "OBS_NFS")
    private String obsNfs;

    @Size(max = 25)
    @Column(name = "COD_CNT_NFS")
    private String codCntNfs;

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_NFS")
    private int codModNfs;

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MEC_NFS")
    private int codMecNfs;

    /**
     * Required and at least one character long. Only the ContribuinteVO constructor and the full
     * address constructor fill it, so other constructors leave it for the caller to set before
     * validation.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_NFS")
    private String cadastroNfs;

    @Column(name = "COD_ENF_NFS")
    private Integer codEnfNfs;

    @Column(name = "COD_SNF_NFS")
    private Integer codSnfNfs;

    @Size(max = 30)
    @Column(name = "CODIGOVERIFICACAO_NFS")
    private String codigoverificacaoNfs;

    /**
     * getValorissNfs replaces a null here with 0.0 in the field itself, so reading the ISS value
     * of a managed entity can change what is flushed.
     */
    @Column(name = "VALORISS_NFS")
    private Double valorissNfs;

    /**
     * Object-level defaults of "N" and 0 for the expediente flag and its value. As with the other
     * initializers, loaded rows take whatever the columns hold.
     */
    @Column(name = "EXPEDIENTE_NFS")
    private String expedienteNfs = "N";

    @Column(name = "VALOREXPED_NFS")
    private Double valorexpedNfs = 0D;

    @Size(max = 70)
    @Column(name = "PEXIGIBILIDADEISS_NFS")
    private String pexigibilidadeissNfs;

    @Size(max = 30)
    @Column(name = "PPROCESSOEXIGIBILIDADE_NFS")
    private String pprocessoExigibilidadeNfs;

    @Size(max = 70)
    @Column(name = "PREGIMEESPECIALTRIB_NFS")
    private String pregimeespecialtribNfs;

    @Size(max = 1)
    @Column(name = "POPTANTESIMPLES_NFS")
    private String poptantesimplesNfs;

    @Size(max = 1)
    @Column(name = "PINCENTIVOFISCAL_NFS")
    private String pincentivofiscalNfs;

    /**
     * setCodObrNfs stores null in place of zero. Together with the company code and exercobrNfs,
     * this value selects the related works row through the three-column join.
     */
    @Column(name = "COD_OBR_NFS")
    private Integer codObrNfs;

    @Column(name = "EXERCOBR_NFS")
    private Integer exercobrNfs;

    @Column(name = "LOTE_LNF_NFS")
    private Integer lotelnfNfs;

    @Size(max = 40)
    @Column(name = "TIPOISS_NFS")
    private String tipoissNfs;

    @Size(max = 1)
    @Column(name = "DECT_NFS")
    private String dectNfs;

    @Size(max = 1)
    @Column(name = "TOMADOR_PRODUTORRURAL_NFS")
    private String tomadorProdutorruralNfs = "N";

    @Size(max = 30)
    @Column(name = "COD_CNA_NFS")
    private String codCnaNfs;

    @Column(name = "CARGATRIBUTARIA_NFS")
    private Double cargatributariaNfs;

    /**
     * Defaults to "S". getTextoCargaTributaria appends the IBPT source label only when this is
     * exactly "S".
     */
    @Size(max = 1)
    @Column(name = "FONTEIBPT_NFS")
    private String fonteibpt = "S";

    /**
     * Free-text tax summary. getTextoCargaTributaria returns it unchanged when no numeric
     * tax-burden rate is present.
     */
    @Size(max = 128)
    @Column(name = "VALOR_TRIBUTOS_NFS")
    private String valorTributosNfs;

    @Column(name = "COD_USR_NFS")
    private Integer codUsrNfs;

    @Column(name = "CODORIGEM_NFS")
    private Integer codorigemNfs;

    /**
     * getObsNfsCompleta calls toString on this count whenever the tourism tax value is nonzero, so
     * the two fields must be filled together.
     */
    @Column(name = "QTDE_TAXA_TURISMO_NFS")
    private Integer qtdeTaxaTurismoNfi;

    @Column(name = "VALOR_TAXA_TURISMO_NFS")
    private Double valorTaxaTurismoNfs;

    /**
     * getTipoDeclaracao reads null or zero here as TipoDeclaracao.NORMAL. Any other value goes
     * through TipoDeclaracao.get.
     */
    @Column(name = "TIPO_DECLARACAO_NFS")
    private Integer tipoDeclaracaoNfs;

    @Size(max = 40)
    @Column(name = "CONTRATO_DECLARACAO_NFS")
    private String contratoDeclaracaoNfs;

    @Size(max = 70)
    @Column(name = "IDENTIFICACAO_DECLARACAO_NFS")
    private String identificacaoDeclaracaoNfs;

    @Column(name = "COD_MQC_NFS")
    private Integer codMqcNfi;

    @Size(max = 25)
    @Column(name = "NUMERO_ART_NFS")
    private String numeroArtNfs;

    @Size(max = 25)
    @Column(name = "NROMATRIC_OBRA_NFS")
    private String nromatricObraNfs;

    /**
     * Read-only association. Both join columns are non-insertable and non-updatable, so the stored
     * contributor comes from codCntNfs plus COD_EMP_NFS, and assigning grContribuintes alone
     * writes nothing. It is fetched eagerly, and getCanhoto prints its name.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NFS", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_CNT_NFS", referencedColumnName = "COD_CNT", insertable = false, updatable = false)
    })
    @ManyToOne(fetch = FetchType.EAGER)
    private GrContribuintes grContribuintes;

    /**
     * Same read-only pattern for series and species. codSnfNfs and codEnfNfs choose the rows, and
     * setting liSerienf or liEspecienf does not change those columns.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NFS", referencedColumnName = "COD_EMP_SNF", insertable = false, updatable = false),
        @JoinColumn(name = "COD_SNF_NFS", referencedColumnName = "COD_SNF", insertable = false, updatable = false)
    })
    @ManyToOne
    private LiSerienf liSerienf;

    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NFS", referencedColumnName = "COD_EMP_ENF", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ENF_NFS", referencedColumnName = "COD_ENF", insertable = false, updatable = false)
    })
    @ManyToOne
    private LiEspecienf liEspecienf;

    /**
     * The three municipality links read cdMunicipiotomadorNfs, cdMunicipioprestacaoNfs and
     * cdMunicipioincidenciaissNfs. To persist a different municipality, change the code field, not
     * the Municipio object.
     */
    @JoinColumn(name = "CD_MUNICIPIOTOMADOR_NFS", referencedColumnName = "CD_MUNICIPIO", insertable = false, updatable = false)
    @ManyToOne
    private Municipio municipioTomador;

    @JoinColumn(name = "CD_MUNICIPIOPRESTACAO_NFS", referencedColumnName = "CD_MUNICIPIO", insertable = false, updatable = false)
    @ManyToOne
    private Municipio municipioPrestacao;

    @JoinColumn(name = "CD_MUNICIPIOINCIDENCIAISS_NFS", referencedColumnName = "CD_MUNICIPIO", insertable = false, updatable = false)
    @ManyToOne
    private Municipio municipioIncidencia;

    /**
     * Inverse side of a one-to-one whose owner is LiNotaintermediario. It has no cascade, so the
     * intermediary row is saved and removed on its own, and it is fetched eagerly with the note.
     */
    @OneToOne(mappedBy = "liNotafiscal", fetch = FetchType.EAGER)
    private LiNotaintermediario liNotaintermediario;

    /**
     * Inverse side, but persist, merge, remove and detach cascade from this note. preInclusao
     * gives it this note's key when it has none. Its tax-retention type and informed net value
     * change the totals in getInfoNotaFiscal.
     */
    @OneToOne(mappedBy = "liNotafiscal", cascade = {CascadeType.DETACH, CascadeType.REMOVE, CascadeType.PERSIST, CascadeType.MERGE})
    private LiNotafiscalNacional notaNacional;

    /**
     * Inverse one-to-one with the same cascade set as notaNacional, so it is saved and deleted
     * together with the note.
     */
    @OneToOne(mappedBy = "liNotafiscal", cascade = {CascadeType.DETACH, CascadeType.REMOVE, CascadeType.PERSIST, CascadeType.MERGE})
    private LiNotafiscalCBSIBS liNotafiscalCBSIBS;

    /**
     * Read-only join through codMecNfs and the company column. Set codMecNfs to change the
     * movement that is stored.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NFS", referencedColumnName = "COD_EMP_MEC", insertable = false, updatable = false),
        @JoinColumn(name = "COD_MEC_NFS", referencedColumnName = "COD_MEC", insertable = false, updatable = false)
    })
    @ManyToOne
    private LiMovimentoeco liMovimentoeco;

    /**
     * Country links read cdPaistomadorNfs and cdPaisprestacaoNfs. getCidade and getLocalPrestacao
     * read the country name from them.
     */
    @JoinColumn(name = "CD_PAISTOMADOR_NFS", referencedColumnName = "COD_BCE", insertable = false, updatable = false)
    @ManyToOne
    private GrBacen paisTomador;

    @JoinColumn(name = "CD_PAISPRESTACAO_NFS", referencedColumnName = "COD_BCE", insertable = false, updatable = false)
    @ManyToOne
    private GrBacen paisPrestacao;

    /**
     * Three-column join on company, work code and work year. When setCodObrNfs has turned a zero
     * code into null, no work row matches.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NFS", referencedColumnName = "COD_EMP_OBR", insertable = false, updatable = false),
        @JoinColumn(name = "COD_OBR_NFS", referencedColumnName = "COD_OBR", insertable = false, updatable = false),
        @JoinColumn(name = "EXERCOBR_NFS", referencedColumnName = "EXERCICIO_OBR", insertable = false, updatable = false)
    })
    @ManyToOne
    private GrObras grObras;

    /**
     * getObsNfsCompleta appends the message below on a separate line whenever it is not empty.
     * Nothing in this class reads the flag itself.
     */
    @Size(max = 1)
    @Column(name = "ATINGIUSUBLIMITE_NFS")
    private String atingiusublimiteNfs;

    @Size(max = 150)
    @Column(name = "MSGATINGIUSUBLIMITE_NFS")
    private String msgatingiusublimiteNfs;

    /**
     * Eagerly fetched correction letter. isPermiteCartaCorrecao allows a new one only when this is
     * null. getSituacaoNotaComplemento shows its text when its number is nonzero.
     */
    @OneToOne(mappedBy = "liNotafiscal", fetch = FetchType.EAGER)
    private LiCartacorrecaoEletronica liCartacorrecaoEletronica;

    /**
     * No cascade, so items are saved separately. The getter returns a new empty list in place of
     * null, and that list is not attached to any persistence context.
     */
    @OneToMany(mappedBy = "liNotafiscal")
    private List<LiNotafiscalItens> liNotafiscalItensList;

    /**
     * Invoices cascade every operation from this note. The getter can return null, and
     * getObsNfsCompleta checks for that.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "liNotafiscal")
    private List<LiFatura> liFaturaList;

    @Transient
    private String codLeiAtd;

    @Transient
    private String obsFatura;

    /**
     * The substituted number is a Long and the substituting one an Integer.
     * getSituacaoNotaComplemento checks the first for null and the second for null or zero.
     */
    @Transient
    private Long nrnotaNfsSubstituida;

    @Transient
    private Integer nrnotaNfsSubstituidora;

    @Transient
    private Boolean notaGeradaWs;

    /**
     * Printed by getSituacaoNotaComplemento only when the status is "C".
     */
    @Transient
    private Date dataHoraCancelamento;

    @Transient
    private GuiaIssVO guiaIssVONotaAvulsa;

    @Transient
    private String casasDecimaisQtde;

    @Transient
    private String casasDecimaisVlUnit;

    @Transient
    private String motivoCancelamentoSubstituicao;

    @Transient
    private Double valorTotalServicos;

    @Transient
    private GrTomador tomador;

    @Transient
    private AliquotaVO aliquotaVO;

    @Transient
    private InputStream qrCode;

    @Transient
    private boolean copia;

    /**
     * The eleven-argument constructor sets this true when a nacional note code is present.
     * Otherwise it changes only through setNacional.
     */
    @Transient
    private boolean nacional;

    @Transient
    private String nbs;

    @Transient
    private LiNotafiscal notaParaSubstituir;

    @Transient
    private Mensagem erroProcessamentoLote;

    @Transient
    private TCInfDPS infDPS;

    /**
     * No-argument constructor required by JPA. It leaves the key null until getLiNotafiscalPK or a
     * setter supplies one.
     */
    public LiNotafiscal() {
    }

    public LiNotafiscal(LiNotafiscalPK liNotafiscalPK) {
        this.liNotafiscalPK = liNotafiscalPK;
    }

    public LiNotafiscal(int codEmpNfs, int codNfs) {
        this.liNotafiscalPK = new LiNotafiscalPK(codEmpNfs, codNfs);
    }

    /**
     * Holds only the retention flag and ISS value, replacing the "N" default with the argument.
     */
    public LiNotafiscal(String impostoretidoNfs, Double valorIss) {
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorIss;
    }

    public LiNotafiscal(Long nrnotaNfs, Date dataemissaoNfs, String statusNfs) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.statusNfs = statusNfs;
    }

    public LiNotafiscal(LiNotafiscalPK liNotafiscalPK, Double valorIss, Double valorInss, Double valorIrrf, String cpfCnpjTomador) {
        this.liNotafiscalPK = liNotafiscalPK;
        this.valorissNfs = valorIss;
        this.valorinssNfs = valorInss;
        this.valorirrfNfs = valorIrrf;
        this.cpfCnpjNfs = cpfCnpjTomador;
    }

    public LiNotafiscal(LiNotafiscalPK liNotafiscalPK, Long nrnotaNfs, Date dataemissaoNfs, String cpfCnpjNfs, String nomeRazaosocialNfs, int codModNfs, String impostoretidoNfs, Double valorissNfs, Integer codNfsNac,
            String codigoverificacaoNfs, String statusNfs) {
        this(liNotafiscalPK, nrnotaNfs, dataemissaoNfs, cpfCnpjNfs, nomeRazaosocialNfs, codModNfs, impostoretidoNfs, valorissNfs);
        // The nacional code is not stored. Only whether it was non-null survives, as the transient
        // flag.
        this.nacional = codNfsNac != null;
        this.codigoverificacaoNfs = codigoverificacaoNfs;
        this.statusNfs = statusNfs;
    }

    public LiNotafiscal(LiNotafiscalPK liNotafiscalPK, Long nrnotaNfs, Date dataemissaoNfs, String cpfCnpjNfs, String nomeRazaosocialNfs, int codModNfs, String impostoretidoNfs, Double valorissNfs) {
        this.liNotafiscalPK = liNotafiscalPK;
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.codModNfs = codModNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
    }

    public LiNotafiscal(Long nrnotaNfs, Date dataemissaoNfs, String cpfCnpjNfs, String nomeRazaosocialNfs, Double valorTaxaTurismoNfs, Integer qtdeTaxaTurismoNfi) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.valorTaxaTurismoNfs = valorTaxaTurismoNfs;
        this.qtdeTaxaTurismoNfi = qtdeTaxaTurismoNfi;
    }

    public LiNotafiscal(int empresa, int codNfs, Long nrnotaNfs, Date dataemissaoNfs, String nomeRazaosocialNfs, String cpfCnpjNfs) {
        this.liNotafiscalPK = new LiNotafiscalPK(empresa, codNfs);
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
    }

    /**
     * Builds an unsaved declaration with no key. contribuinteVO and its module must be non-null,
     * because both are dereferenced.
     */
    public LiNotafiscal(ContribuinteVO contribuinteVO, int codigoMovimento, String tipoLancamento) {
        this.tiponotaNfs = tipoLancamento;
        this.codCntNfs = contribuinteVO.getCodigoContribuinte();
        this.codModNfs = contribuinteVO.getModulo().getId();
        this.cadastroNfs = contribuinteVO.getCadastro();
        this.codUsrNfs = contribuinteVO.getCodigoUsuario();
        this.codMecNfs = codigoMovimento;
    }

    public LiNotafiscal(LiNotafiscalPK liNotafiscalPK, Long nrnotanfs, Date dataEmissao, String statusNfs,
            Integer codTomNfs, String nomeRazaoSocial, Double valorpis, Double valorcofins,
            Double valorinss, Double valorirrf, Double valorcsll) {

        this.liNotafiscalPK = liNotafiscalPK;
        this.nrnotaNfs = nrnotanfs;
        this.dataemissaoNfs = dataEmissao;
        this.statusNfs = statusNfs;
        this.codTomNfs = codTomNfs;
        this.nomeRazaosocialNfs = nomeRazaoSocial;
        this.valorpisNfs = valorpis;
        this.valorcofinsNfs = valorcofins;
        this.valorinssNfs = valorinss;
        this.valorirrfNfs = valorirrf;
        this.valorcsllNfs = valorcsll;
    }

    public LiNotafiscal(LiNotafiscalPK liNotafiscalPK, Long nrnotanfs, Date dataEmissao, String statusNfs,
            Integer codTomNfs, String nomeRazaoSocial, String impostoRetido, Double valorIss,
            Municipio municipioIncidencia, List<LiNotafiscalItens> liNotafiscalItensList,
            LiEspecienf liEspecienf, LiSerienf liSerienf) {

        this.liNotafiscalPK = liNotafiscalPK;
        this.nrnotaNfs = nrnotanfs;
        this.dataemissaoNfs = dataEmissao;
        this.statusNfs = statusNfs;
        this.codTomNfs = codTomNfs;
        this.nomeRazaosocialNfs = nomeRazaoSocial;
        this.impostoretidoNfs = impostoRetido;
        this.valorissNfs = valorIss;
        this.municipioIncidencia = municipioIncidencia;
        this.liNotafiscalItensList = liNotafiscalItensList;
        this.liEspecienf = liEspecienf;
        this.liSerienf = liSerienf;
    }

    /**
     * The Municipio object is built from the passed code, state and name without any lookup. It
     * only feeds display methods such as getCidade, because the join itself is read-only.
     */
    public LiNotafiscal(int codEmpNfs, int codNfs, int codMod, String cadastro, String codCnt,
            Long nrnota, Date dataEmissao, Date dataRps, String tipoNota, String situacao, String impostoRetido,
            String nomeRazao, String nomeFantasia, String logradouro, String numero, String complemento, String bairro,
            String cep, String cpfCnpj, String rgInscEst, String email, String fone, String fax, String inscMunicipal,
            Integer cdMunicipioTomador, String ufMunicipioTomador, String municipioTomador) {

        this.liNotafiscalPK = new LiNotafiscalPK(codEmpNfs, codNfs);
        this.codModNfs = codMod;
        this.cadastroNfs = cadastro;
        this.codCntNfs = codCnt;
        this.nrnotaNfs = nrnota;
        this.dataemissaoNfs = dataEmissao;
        this.dataemissaorpsNfs = dataRps;
        this.tiponotaNfs = tipoNota;
        this.statusNfs = situacao;
        this.impostoretidoNfs = impostoRetido;
        this.nomeRazaosocialNfs = nomeRazao;
        this.nomeFantasiaNfs = nomeFantasia;
        this.logradouroNfs = logradouro;
        this.numeroNfs = numero;
        this.complementoNfs = complemento;
        this.bairroNfs = bairro;
        this.cepNfs = cep;
        this.cpfCnpjNfs = cpfCnpj;
        this.rgInscreNfs = rgInscEst;
        this.emailNfs = email;
        this.foneNfs = fone;
        this.faxNfs = fax;
        this.inscrmNfs = inscMunicipal;
        this.cdMunicipiotomadorNfs = cdMunicipioTomador;
        this.municipioTomador = new Municipio(cdMunicipioTomador, ufMunicipioTomador, municipioTomador);
    }

    /**
     * Projection constructor for reports. The origin note code goes to codorigemNfs.
     * StringUtils.truncate keeps null as null and cuts longer observations to the column's 512
     * characters.
     */
    public LiNotafiscal(Long nrnotaNfs, Date dataemissaoNfs, String statusNfs, String incideIrrfNfs,
            Double aliquotairrfNfs, Double basecalculoirrfNfs, Double valorirrfNfs, String incidePisNfs,
            Double aliquotapisNfs, Double basecalculopisNfs, Double valorpisNfs, String incideCofinsNfs,
            Double aliquotacofinsNfs, Double basecalculocofinsNfs, Double valorcofinsNfs,
            String incideCsllNfs, Double aliquotacsllNfs, Double basecalculocsllNfs, Double valorcsllNfs,
            String incideInssNfs, Double aliquotainssNfs, Double basecalculoinssNfs, Double valorinssNfs,
            String issqnforamunicipioNfs, Date horaemissaoNfs, String codigoverificacaoNfs, String codsegurancaNfs,
            Double valorissNfs, String tipoissNfs, String tiporpsNfs, String serierpsNfs, Date dataemissaorpsNfs,
            Integer numerorpsNfs, Integer codEnfNfs, Integer codSnfNfs, Integer cdMunicipioincidenciaissNfs,
            Integer cdMunicipioprestacaoNfs, Integer cdPaisprestacaoNfs, String obsNfs, String impostoretidoNfs,
            String responsavelretencaoNfs, Integer codNfsOrigem, String valorTributosNfs,
            Integer qtdeTaxaTurismoNfi, Double valorTaxaTurismoNfs
    ) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.statusNfs = statusNfs;
        this.incideIrrfNfs = incideIrrfNfs;
        this.aliquotairrfNfs = aliquotairrfNfs;
        this.basecalculoirrfNfs = basecalculoirrfNfs;
        this.valorirrfNfs = valorirrfNfs;
        this.incidePisNfs = incidePisNfs;
        this.aliquotapisNfs = aliquotapisNfs;
        this.basecalculopisNfs = basecalculopisNfs;
        this.valorpisNfs = valorpisNfs;
        this.incideCofinsNfs = incideCofinsNfs;
        this.aliquotacofinsNfs = aliquotacofinsNfs;
        this.basecalculocofinsNfs = basecalculocofinsNfs;
        this.valorcofinsNfs = valorcofinsNfs;
        this.incideCsllNfs = incideCsllNfs;
        this.aliquotacsllNfs = aliquotacsllNfs;
        this.basecalculocsllNfs = basecalculocsllNfs;
        this.valorcsllNfs = valorcsllNfs;
        this.incideInssNfs = incideInssNfs;
        this.aliquotainssNfs = aliquotainssNfs;
        this.basecalculoinssNfs = basecalculoinssNfs;
        this.valorinssNfs = valorinssNfs;
        this.issqnforamunicipioNfs = issqnforamunicipioNfs;
        this.horaemissaoNfs = horaemissaoNfs;
        this.codigoverificacaoNfs = codigoverificacaoNfs;
        this.codsegurancaNfs = codsegurancaNfs;
        this.valorissNfs = valorissNfs;
        this.tipoissNfs = tipoissNfs;
        this.tiporpsNfs = tiporpsNfs;
        this.serierpsNfs = serierpsNfs;
        this.dataemissaorpsNfs = dataemissaorpsNfs;
        this.numerorpsNfs = numerorpsNfs;
        this.codEnfNfs = codEnfNfs;
        this.codSnfNfs = codSnfNfs;
        this.cdMunicipioincidenciaissNfs = cdMunicipioincidenciaissNfs;
        this.cdMunicipioprestacaoNfs = cdMunicipioprestacaoNfs;
        this.cdPaisprestacaoNfs = cdPaisprestacaoNfs;
        this.obsNfs = StringUtils.truncate(obsNfs, 512);
        this.impostoretidoNfs = impostoretidoNfs;
        this.responsavelretencaoNfs = responsavelretencaoNfs;
        this.codorigemNfs = codNfsOrigem;
        this.valorTributosNfs = valorTributosNfs;
        this.qtdeTaxaTurismoNfi = qtdeTaxaTurismoNfi;
        this.valorTaxaTurismoNfs = valorTaxaTurismoNfs;
    }

    /**
     * Taker declaration. The tipo nota comes from OrigemGuiaEnum.DEC_TOMADOR, which
     * getQtdeCasaDecimal later compares against TipoNotaEnum.DEC_TOMADOR through getTipoNotaEnum.
     */
    public static LiNotafiscal criarDeclaracaoTomador(ContribuinteVO contribuinteVO, int codigoMovimento) {
        return new LiNotafiscal(contribuinteVO, codigoMovimento, OrigemGuiaEnum.DEC_TOMADOR.getValor());
    }

    public static LiNotafiscal criarDeclaracaoPrestador(ContribuinteVO contribuinteVO, int codigoMovimento) {
        return new LiNotafiscal(contribuinteVO, codigoMovimento, OrigemGuiaEnum.DEC_PRESTADOR.getValor());
    }

    /**
     * Lazily creates an empty key and stores it. Calling this on a keyless note therefore changes
     * what equals and hashCode compare, so avoid it while the note sits in a hash-based
     * collection.
     */
    public LiNotafiscalPK getLiNotafiscalPK() {
        if (liNotafiscalPK == null) {
            liNotafiscalPK = new LiNotafiscalPK();
        }
        return liNotafiscalPK;
    }

    public void setLiNotafiscalPK(LiNotafiscalPK liNotafiscalPK) {
        this.liNotafiscalPK = liNotafiscalPK;
    }

    public Long getNrnotaNfs() {
        return nrnotaNfs;
    }

    public void setNrnotaNfs(Long nrnotaNfs) {
        this.nrnotaNfs = nrnotaNfs;
    }

    public Date getDataemissaoNfs() {
        return dataemissaoNfs;
    }

    public void setDataemissaoNfs(Date dataemissaoNfs) {
        this.dataemissaoNfs = dataemissaoNfs;
    }

    public Date getHoraemissaoNfs() {
        return horaemissaoNfs;
    }

    public void setHoraemissaoNfs(Date horaemissaoNfs) {
        this.horaemissaoNfs = horaemissaoNfs;
    }

    public String getTiponotaNfs() {
        return tiponotaNfs;
    }

    public void setTiponotaNfs(String tiponotaNfs) {
        this.tiponotaNfs = tiponotaNfs;
    }

    public String getStatusNfs() {
        return statusNfs;
    }

    public void setStatusNfs(String statusNfs) {
        this.statusNfs = statusNfs;
    }

    public String getCodsegurancaNfs() {
        return codsegurancaNfs;
    }

    public void setCodsegurancaNfs(String codsegurancaNfs) {
        this.codsegurancaNfs = codsegurancaNfs;
    }

    public Integer getQtdimpressoesNfs() {
        return qtdimpressoesNfs;
    }

    public void setQtdimpressoesNfs(Integer qtdimpressoesNfs) {
        this.qtdimpressoesNfs = qtdimpressoesNfs;
    }

    public String getImpostoretidoNfs() {
        return impostoretidoNfs;
    }

    public void setImpostoretidoNfs(String impostoretidoNfs) {
        this.impostoretidoNfs = impostoretidoNfs;
    }

    /**
     * True only for exactly "S". isRetido gives the same result through the getter.
     */
    public boolean isImpostoretido() {
        return "S".equals(this.impostoretidoNfs);
    }

    /**
     * Writes "S" or "N", never null. That keeps the boolean view and the stored flag consistent.
     */
    public void setImpostoretido(boolean impostoRetido) {
        this.setImpostoretidoNfs(impostoRetido ? "S" : "N");
    }

    public String getResponsavelretencaoNfs() {
        return responsavelretencaoNfs;
    }

    public void setResponsavelretencaoNfs(String responsavelretencaoNfs) {
        this.responsavelretencaoNfs = responsavelretencaoNfs;
    }

    public String getIssqnforamunicipioNfs() {
        return issqnforamunicipioNfs;
    }

    public void setIssqnforamunicipioNfs(String issqnforamunicipioNfs) {
        this.issqnforamunicipioNfs = issqnforamunicipioNfs;
    }

    public String getIncideIrrfNfs() {
        return incideIrrfNfs;
    }

    public void setIncideIrrfNfs(String incideIrrfNfs) {
        this.incideIrrfNfs = incideIrrfNfs;
    }

    /**
     * Null becomes 0.0 only in the returned value. The BigDecimal calculations and sums below rely
     * on these getters never returning null.
     */
    public Double getAliquotairrfNfs() {
        return aliquotairrfNfs != null ? aliquotairrfNfs : 0.0;
    }

    public void setAliquotairrfNfs(Double aliquotairrfNfs) {
        this.aliquotairrfNfs = aliquotairrfNfs;
    }

    public Double getBasecalculoirrfNfs() {
        return basecalculoirrfNfs != null ? basecalculoirrfNfs : 0.0;
    }

    public void setBasecalculoirrfNfs(Double basecalculoirrfNfs) {
        this.basecalculoirrfNfs = basecalculoirrfNfs;
    }

    public Double getValorirrfNfs() {
        return valorirrfNfs != null ? valorirrfNfs : 0.0;
    }

    public void setValorirrfNfs(Double valorirrfNfs) {
        this.valorirrfNfs = valorirrfNfs;
    }

    public String getIncidePisNfs() {
        return incidePisNfs;
    }

    public void setIncidePisNfs(String incidePisNfs) {
        this.incidePisNfs = incidePisNfs;
    }

    public Double getAliquotapisNfs() {
        return aliquotapisNfs != null ? aliquotapisNfs : 0.0;
    }

    public void setAliquotapisNfs(Double aliquotapisNfs) {
        this.aliquotapisNfs = aliquotapisNfs;
    }

    public Double getBasecalculopisNfs() {
        return basecalculopisNfs != null ? basecalculopisNfs : 0.0;
    }

    public void setBasecalculopisNfs(Double basecalculopisNfs) {
        this.basecalculopisNfs = basecalculopisNfs;
    }

    public Double getValorpisNfs() {
        return valorpisNfs != null ? valorpisNfs : 0.0;
    }

    public void setValorpisNfs(Double valorpisNfs) {
        this.valorpisNfs = valorpisNfs;
    }

    public Double getAliquotaApuracaoPisNfs() {
        return aliquotaApuracaoPisNfs != null ? aliquotaApuracaoPisNfs : 0.0;
    }

    public void setAliquotaApuracaoPisNfs(Double aliquotaApuracaoPisNfs) {
        this.aliquotaApuracaoPisNfs = aliquotaApuracaoPisNfs;
    }

    public Double getValorApuracaoPisNfs() {
        return valorApuracaoPisNfs != null ? valorApuracaoPisNfs : 0.0;
    }

    public void setValorApuracaoPisNfs(Double valorApuracaoPisNfs) {
        this.valorApuracaoPisNfs = valorApuracaoPisNfs;
    }

    public String getIncideCofinsNfs() {
        return incideCofinsNfs;
    }

    public void setIncideCofinsNfs(String incideCofinsNfs) {
        this.incideCofinsNfs = incideCofinsNfs;
    }

    public Double getAliquotacofinsNfs() {
        return aliquotacofinsNfs != null ? aliquotacofinsNfs : 0.0;
    }

    public void setAliquotacofinsNfs(Double aliquotacofinsNfs) {
        this.aliquotacofinsNfs = aliquotacofinsNfs;
    }

    public Double getBasecalculocofinsNfs() {
        return basecalculocofinsNfs != null ? basecalculocofinsNfs : 0.0;
    }

    public void setBasecalculocofinsNfs(Double basecalculocofinsNfs) {
        this.basecalculocofinsNfs = basecalculocofinsNfs;
    }

    public Double getValorcofinsNfs() {
        return valorcofinsNfs != null ? valorcofinsNfs : 0.0;
    }

    public Double getAliquotaApuracaoCofinsNfs() {
        return aliquotaApuracaoCofinsNfs != null ? aliquotaApuracaoCofinsNfs : 0.0;
    }

    public void setAliquotaApuracaoCofinsNfs(Double aliquotaApuracaoCofinsNfs) {
        this.aliquotaApuracaoCofinsNfs = aliquotaApuracaoCofinsNfs;
    }

    public Double getValorApuracaoCofinsNfs() {
        return valorApuracaoCofinsNfs != null ? valorApuracaoCofinsNfs : 0.0;
    }

    public void setValorApuracaoCofinsNfs(Double valorApuracaoCofinsNfs) {
        this.valorApuracaoCofinsNfs = valorApuracaoCofinsNfs;
    }

    public void setValorcofinsNfs(Double valorcofinsNfs) {
        this.valorcofinsNfs = valorcofinsNfs;
    }

    public String getIncideCsllNfs() {
        return incideCsllNfs;
    }

    public void setIncideCsllNfs(String incideCsllNfs) {
        this.incideCsllNfs = incideCsllNfs;
    }

    public Double getAliquotacsllNfs() {
        return aliquotacsllNfs != null ? aliquotacsllNfs : 0.0;
    }

    public void setAliquotacsllNfs(Double aliquotacsllNfs) {
        this.aliquotacsllNfs = aliquotacsllNfs;
    }

    public Double getBasecalculocsllNfs() {
        return basecalculocsllNfs != null ? basecalculocsllNfs : 0.0;
    }

    public void setBasecalculocsllNfs(Double basecalculocsllNfs) {
        this.basecalculocsllNfs = basecalculocsllNfs;
    }

    public Double getValorcsllNfs() {
        return valorcsllNfs != null ? valorcsllNfs : 0.0;
    }

    public void setValorcsllNfs(Double valorcsllNfs) {
        this.valorcsllNfs = valorcsllNfs;
    }

    public String getIncideInssNfs() {
        return incideInssNfs;
    }

    public void setIncideInssNfs(String incideInssNfs) {
        this.incideInssNfs = incideInssNfs;
    }

    public Double getAliquotainssNfs() {
        return aliquotainssNfs != null ? aliquotainssNfs : 0.0;
    }

    public void setAliquotainssNfs(Double aliquotainssNfs) {
        this.aliquotainssNfs = aliquotainssNfs;
    }

    public Double getBasecalculoinssNfs() {
        return basecalculoinssNfs != null ? basecalculoinssNfs : 0.0;
    }

    public void setBasecalculoinssNfs(Double basecalculoinssNfs) {
        this.basecalculoinssNfs = basecalculoinssNfs;
    }

    public Double getValorinssNfs() {
        return valorinssNfs != null ? valorinssNfs : 0.0;
    }

    public void setValorinssNfs(Double valorinssNfs) {
        this.valorinssNfs = valorinssNfs;
    }

    public String getIncideSestNfs() {
        return incideSestNfs;
    }

    public void setIncideSestNfs(String incideSestNfs) {
        this.incideSestNfs = incideSestNfs;
    }

    public Double getAliquotasestNfs() {
        return aliquotasestNfs != null ? aliquotasestNfs : 0.0;
    }

    public void setAliquotasestNfs(Double aliquotasestNfs) {
        this.aliquotasestNfs = aliquotasestNfs;
    }

    public Double getBasecalculosestNfs() {
        return basecalculosestNfs != null ? basecalculosestNfs : 0.0;
    }

    public void setBasecalculosestNfs(Double basecalculosestNfs) {
        this.basecalculosestNfs = basecalculosestNfs;
    }

    public Double getValorsestNfs() {
        return valorsestNfs != null ? valorsestNfs : 0.0;
    }

    public void setValorsestNfs(Double valorsestNfs) {
        this.valorsestNfs = valorsestNfs;
    }

    public Double getOutrasretencoesNfs() {
        return outrasretencoesNfs != null ? outrasretencoesNfs : 0.0;
    }

    public void setOutrasretencoesNfs(Double outrasretencoesNfs) {
        this.outrasretencoesNfs = outrasretencoesNfs;
    }

    public Integer getCodTomNfs() {
        return codTomNfs;
    }

    public void setCodTomNfs(Integer codTomNfs) {
        this.codTomNfs = codTomNfs;
    }

    public String getNomeRazaosocialNfs() {
        return nomeRazaosocialNfs;
    }

    /**
     * Cuts the name to its first 33 characters. A 40-character name yields characters 0 to 32,
     * while a name of 33 characters or fewer, or a null one, is returned unchanged.
     */
    public String getNomeRazaosocialNfsTrunc() {
        if (nomeRazaosocialNfs != null && !"".equals(nomeRazaosocialNfs) && nomeRazaosocialNfs.length() > 33) {
            return nomeRazaosocialNfs.substring(0, 33);
        }
        return nomeRazaosocialNfs;
    }

    public void setNomeRazaosocialNfs(String nomeRazaosocialNfs) {
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
    }

    public String getNomeFantasiaNfs() {
        return nomeFantasiaNfs;
    }

    public void setNomeFantasiaNfs(String nomeFantasiaNfs) {
        this.nomeFantasiaNfs = nomeFantasiaNfs;
    }

    public String getLogradouroNfs() {
        return logradouroNfs;
    }

    public void setLogradouroNfs(String logradouroNfs) {
        this.logradouroNfs = logradouroNfs;
    }

    public String getNumeroNfs() {
        return numeroNfs;
    }

    public void setNumeroNfs(String numeroNfs) {
        this.numeroNfs = numeroNfs;
    }

    public String getComplementoNfs() {
        return complementoNfs;
    }

    public void setComplementoNfs(String complementoNfs) {
        this.complementoNfs = complementoNfs;
    }

    public String getBairroNfs() {
        return bairroNfs;
    }

    public void setBairroNfs(String bairroNfs) {
        this.bairroNfs = bairroNfs;
    }

    public String getTomadorforapaisNfs() {
        return tomadorforapaisNfs;
    }

    public void setTomadorforapaisNfs(String tomadorforapaisNfs) {
        this.tomadorforapaisNfs = tomadorforapaisNfs;
    }

    /**
     * A non-empty value shorter than 8 characters is left-padded with "0" and stored back into the
     * field. For example "1234567" becomes "01234567". The masked "12345-678" is already 9
     * characters and stays as it is.
     */
    public String getCepNfs() {
        if (cepNfs != null && !"".equals(cepNfs) && cepNfs.length() < 8) {
            cepNfs = Formatacao.lpad(cepNfs, "0", 8);
        }
        return cepNfs;
    }

    public void setCepNfs(String cepNfs) {
        this.cepNfs = cepNfs;
    }

    public String getCpfCnpjNfs() {
        return cpfCnpjNfs;
    }

    public void setCpfCnpjNfs(String cpfCnpjNfs) {
        this.cpfCnpjNfs = cpfCnpjNfs;
    }

    public String getRgInscreNfs() {
        return rgInscreNfs;
    }

    public void setRgInscreNfs(String rgInscreNfs) {
        this.rgInscreNfs = rgInscreNfs;
    }

    public String getEmailNfs() {
        return emailNfs;
    }

    public void setEmailNfs(String emailNfs) {
        this.emailNfs = emailNfs;
    }

    public String getFoneNfs() {
        // Without its parentheses and hyphens, a value shorter than 10 characters is padded with
        // "0" and written back to the field, like the CEP.
        if (foneNfs != null && !"".equals(foneNfs) && foneNfs.replaceAll("[()\\-]", "").length() < 10) {
            // Example: "(11)2345-678" loses its punctuation and becomes "112345678", which has 9
            // characters, so it is padded to "0112345678" and replaces the original text.
            foneNfs = Formatacao.lpad(foneNfs.replaceAll("[()\\-]", ""), "0", 10);
        }
        return foneNfs;
    }

    public void setFoneNfs(String foneNfs) {
        this.foneNfs = foneNfs;
    }

    /**
     * Same padding and write-back as the phone getter. Values of 10 or more characters after
     * dropping punctuation are returned with their punctuation intact.
     */
    public String getFaxNfs() {
        if (faxNfs != null && !"".equals(faxNfs) && faxNfs.replaceAll("[()\\-]", "").length() < 10) {
            faxNfs = Formatacao.lpad(faxNfs.replaceAll("[()\\-]", ""), "0", 10);
        }
        return faxNfs;
    }

    public void setFaxNfs(String faxNfs) {
        this.faxNfs = faxNfs;
    }

    public String getInscrmNfs() {
        return inscrmNfs;
    }

    public void setInscrmNfs(String inscrmNfs) {
        this.inscrmNfs = inscrmNfs;
    }

    public Integer getNumerorpsNfs() {
        return numerorpsNfs;
    }

    public void setNumerorpsNfs(Integer numerorpsNfs) {
        this.numerorpsNfs = numerorpsNfs;
    }

    public String getTiporpsNfs() {
        return tiporpsNfs;
    }

    public void setTiporpsNfs(String tiporpsNfs) {
        this.tiporpsNfs = tiporpsNfs;
    }

    public String getSerierpsNfs() {
        return serierpsNfs;
    }

    public void setSerierpsNfs(String serierpsNfs) {
        this.serierpsNfs = serierpsNfs;
    }

    public String getExigibilidadeissNfs() {
        return exigibilidadeissNfs;
    }

    public void setExigibilidadeissNfs(String exigibilidadeissNfs) {
        this.exigibilidadeissNfs = exigibilidadeissNfs;
    }

    public String getProcessoexigibilidadeNfs() {
        return processoexigibilidadeNfs;
    }

    public void setProcessoexigibilidadeNfs(String processoexigibilidadeNfs) {
        this.processoexigibilidadeNfs = processoexigibilidadeNfs;
    }

    public String getRegimeespecialtribNfs() {
        return regimeespecialtribNfs;
    }

    public void setRegimeespecialtribNfs(String regimeespecialtribNfs) {
        this.regimeespecialtribNfs = regimeespecialtribNfs;
    }

    public String getOptantesimplesNfs() {
        return optantesimplesNfs;
    }

    public void setOptantesimplesNfs(String optantesimplesNfs) {
        this.optantesimplesNfs = optantesimplesNfs;
    }

    public String getIncentivofiscalNfs() {
        return incentivofiscalNfs;
    }

    public void setIncentivofiscalNfs(String incentivofiscalNfs) {
        this.incentivofiscalNfs = incentivofiscalNfs;
    }

    public String getLoginIncNfs() {
        return loginIncNfs;
    }

    public void setLoginIncNfs(String loginIncNfs) {
        this.loginIncNfs = loginIncNfs;
    }

    public Date getDtaIncNfs() {
        return dtaIncNfs;
    }

    public void setDtaIncNfs(Date dtaIncNfs) {
        this.dtaIncNfs = dtaIncNfs;
    }

    public String getLoginAltNfs() {
        return loginAltNfs;
    }

    public void setLoginAltNfs(String loginAltNfs) {
        this.loginAltNfs = loginAltNfs;
    }

    public Date getDtaAltNfs() {
        return dtaAltNfs;
    }

    public void setDtaAltNfs(Date dtaAltNfs) {
        this.dtaAltNfs = dtaAltNfs;
    }

    public String getMunicipioNfs() {
        return municipioNfs;
    }

    public void setMunicipioNfs(String municipioNfs) {
        this.municipioNfs = municipioNfs;
    }

    public String getEstadoProvinciaNfs() {
        return estadoProvinciaNfs;
    }

    public String getObsNfs() {
        return obsNfs;
    }

    public void setObsNfs(String obsNfs) {
        this.obsNfs = obsNfs;
    }

    public void setEstadoProvinciaNfs(String estadoProvinciaNfs) {
        this.estadoProvinciaNfs = estadoProvinciaNfs;
    }

    public GrContribuintes getGrContribuintes() {
        return grContribuintes;
    }

    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }

    public String getCodCntNfs() {
        return codCntNfs;
    }

    public void setCodCntNfs(String codCntNfs) {
        this.codCntNfs = codCntNfs;
    }

    public String getCadastroNfs() {
        return cadastroNfs;
    }

    public void setCadastroNfs(String cadastroNfs) {
        this.cadastroNfs = cadastroNfs;
    }

    public int getCodModNfs() {
        return codModNfs;
    }

    public void setCodModNfs(int codModNfs) {
        this.codModNfs = codModNfs;
    }

    public Integer getCdMunicipiotomadorNfs() {
        return cdMunicipiotomadorNfs;
    }

    public void setCdMunicipiotomadorNfs(Integer cdMunicipiotomadorNfs) {
        this.cdMunicipiotomadorNfs = cdMunicipiotomadorNfs;
    }

    public Integer getCdPaistomadorNfs() {
        return cdPaistomadorNfs;
    }

    public void setCdPaistomadorNfs(Integer cdPaistomadorNfs) {
        this.cdPaistomadorNfs = cdPaistomadorNfs;
    }

    public Integer getCdMunicipioprestacaoNfs() {
        return cdMunicipioprestacaoNfs;
    }

    public void setCdMunicipioprestacaoNfs(Integer cdMunicipioprestacaoNfs) {
        this.cdMunicipioprestacaoNfs = cdMunicipioprestacaoNfs;
    }

    public Integer getCdPaisprestacaoNfs() {
        return cdPaisprestacaoNfs;
    }

    public void setCdPaisprestacaoNfs(Integer cdPaisprestacaoNfs) {
        this.cdPaisprestacaoNfs = cdPaisprestacaoNfs;
    }

    public Integer getCodEnfNfs() {
        return codEnfNfs;
    }

    public void setCodEnfNfs(Integer codEnfNfs) {
        this.codEnfNfs = codEnfNfs;
    }

    public Integer getCodSnfNfs() {
        return codSnfNfs;
    }

    public void setCodSnfNfs(Integer codSnfNfs) {
        this.codSnfNfs = codSnfNfs;
    }

    public LiEspecienf getLiEspecienf() {
        return liEspecienf;
    }

    public void setLiEspecienf(LiEspecienf liEspecienf) {
        this.liEspecienf = liEspecienf;
    }

    public LiSerienf getLiSerienf() {
        return liSerienf;
    }

    public void setLiSerienf(LiSerienf liSerienf) {
        this.liSerienf = liSerienf;
    }

    public String getCodigoverificacaoNfs() {
        return codigoverificacaoNfs;
    }

    public void setCodigoverificacaoNfs(String codigoverificacaoNfs) {
        this.codigoverificacaoNfs = codigoverificacaoNfs;
    }

    public Municipio getMunicipioIncidencia() {
        return municipioIncidencia;
    }

    public void setMunicipioIncidencia(Municipio municipioIncidencia) {
        this.municipioIncidencia = municipioIncidencia;
    }

    public Municipio getMunicipioPrestacao() {
        return municipioPrestacao;
    }

    public void setMunicipioPrestacao(Municipio municipioPrestacao) {
        this.municipioPrestacao = municipioPrestacao;
    }

    public Municipio getMunicipioTomador() {
        return municipioTomador;
    }

    public void setMunicipioTomador(Municipio municipioTomador) {
        this.municipioTomador = municipioTomador;
    }

    public LiNotaintermediario getLiNotaintermediario() {
        return liNotaintermediario;
    }

    public void setLiNotaintermediario(LiNotaintermediario liNotaintermediario) {
        this.liNotaintermediario = liNotaintermediario;
    }

    public LiNotafiscalNacional getNotaNacional() {
        return notaNacional;
    }

    public void setNotaNacional(LiNotafiscalNacional notaNacional) {
        this.notaNacional = notaNacional;
    }

    public int getCodMecNfs() {
        return codMecNfs;
    }

    public void setCodMecNfs(int codMecNfs) {
        this.codMecNfs = codMecNfs;
    }

    public LiMovimentoeco getLiMovimentoeco() {
        return liMovimentoeco;
    }

    public void setLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
        this.liMovimentoeco = liMovimentoeco;
    }

    public List<LiNotafiscalItens> getLiNotafiscalItensList() {
        if (liNotafiscalItensList == null) {
            liNotafiscalItensList = new ArrayList<>();
        }
        return liNotafiscalItensList;
    }

    public void setLiNotafiscalItensList(List<LiNotafiscalItens> liNotafiscalItensList) {
        this.liNotafiscalItensList = liNotafiscalItensList;
    }

    public GrBacen getPaisTomador() {
        return paisTomador;
    }

    public void setPaisTomador(GrBacen paisTomador) {
        this.paisTomador = paisTomador;
    }

    public GrBacen getPaisPrestacao() {
        return paisPrestacao;
    }

    public void setPaisPrestacao(GrBacen paisPrestacao) {
        this.paisPrestacao = paisPrestacao;
    }

    public List<LiFatura> getLiFaturaList() {
        return liFaturaList;
    }

    public void setLiFaturaList(List<LiFatura> liFaturaList) {
        this.liFaturaList = liFaturaList;
    }

    /**
     * When the transient code is empty and items exist, the first item's LC 116 code is cached
     * here and kept on later calls. A code set earlier takes precedence over the items.
     */
    public String getCodLeiAtd() {
        if (Utils.isNullOrEmpty(codLeiAtd) && liNotafiscalItensList != null && !liNotafiscalItensList.isEmpty() && liNotafiscalItensList.size() > 0) {
            this.codLeiAtd = liNotafiscalItensList.get(0).getCodleiLc116Nfi();
        }
        return codLeiAtd;
    }

    public void setCodLeiAtd(String codLeiAtd) {
        this.codLeiAtd = codLeiAtd;
    }

    public String getObsFatura() {
        return obsFatura;
    }

    public void setObsFatura(String obsFatura) {
        this.obsFatura = obsFatura;
    }

    public Integer getCdMunicipioincidenciaissNfs() {
        return cdMunicipioincidenciaissNfs;
    }

    public void setCdMunicipioincidenciaissNfs(Integer cdMunicipioincidenciaissNfs) {
        this.cdMunicipioincidenciaissNfs = cdMunicipioincidenciaissNfs;
    }

    public Double getValorissNfs() {
        // A null ISS value is replaced by 0.0 in the field itself, not only in the return value.
        if (this.valorissNfs == null) {
            this.valorissNfs = 0.0;
        }

        // Building the BigDecimal from toString uses the decimal text, for example "0.1", rather
        // than the exact binary expansion of the double before Formatacao.roundUp is applied.
        return Formatacao.roundUp(new BigDecimal(this.valorissNfs.toString())).doubleValue();
    }

    public void setValorissNfs(Double valorissNfs) {
        this.valorissNfs = valorissNfs;
    }

    public String getPexigibilidadeissNfs() {
        return pexigibilidadeissNfs;
    }

    public void setPexigibilidadeissNfs(String pexigibilidadeissNfs) {
        this.pexigibilidadeissNfs = pexigibilidadeissNfs;
    }

    public String getPincentivofiscalNfs() {
        return pincentivofiscalNfs;
    }

    public void setPincentivofiscalNfs(String pincentivofiscalNfs) {
        this.pincentivofiscalNfs = pincentivofiscalNfs;
    }

    public String getPoptantesimplesNfs() {
        return poptantesimplesNfs;
    }

    public void setPoptantesimplesNfs(String poptantesimplesNfs) {
        this.poptantesimplesNfs = poptantesimplesNfs;
    }

    public String getPprocessoExigibilidadeNfs() {
        return pprocessoExigibilidadeNfs;
    }

    public void setPprocessoExigibilidadeNfs(String pprocessoExigibilidadeNfs) {
        this.pprocessoExigibilidadeNfs = pprocessoExigibilidadeNfs;
    }

    public String getPregimeespecialtribNfs() {
        return pregimeespecialtribNfs;
    }

    public void setPregimeespecialtribNfs(String pregimeespecialtribNfs) {
        this.pregimeespecialtribNfs = pregimeespecialtribNfs;
    }

    public String getExpedienteNfs() {
        return expedienteNfs;
    }

    public void setExpedienteNfs(String expedienteNfs) {
        this.expedienteNfs = expedienteNfs;
    }

    public Double getValorexpedNfs() {
        return valorexpedNfs;
    }

    public void setValorexpedNfs(Double valorexpedNfs) {
        this.valorexpedNfs = valorexpedNfs;
    }

    public Integer getCodObrNfs() {
        return codObrNfs;
    }

    public void setCodObrNfs(Integer codObrNfs) {
        // A zero work code is stored as null, so the three-column works join finds no row instead
        // of looking for code zero.
        this.codObrNfs = !Utils.isNullOrZero(codObrNfs) ? codObrNfs : null;
    }

    public Integer getExercobrNfs() {
        return exercobrNfs;
    }

    public void setExercobrNfs(Integer exercobrNfs) {
        this.exercobrNfs = exercobrNfs;
    }

    public GrObras getGrObras() {
        return grObras;
    }

    public void setGrObras(GrObras grObras) {
        // Copies the work's ART number and its code, as text, into the note's own columns. A null
        // argument clears only the association and leaves both copied values unchanged.
        if (grObras != null) {
            this.numeroArtNfs = grObras.getNartobraObr();
            this.nromatricObraNfs = String.valueOf(grObras.getGrObrasPK().getCodObr());
        }
        this.grObras = grObras;
    }

    public Date getDataemissaorpsNfs() {
        return dataemissaorpsNfs;
    }

    public void setDataemissaorpsNfs(Date dataemissaorpsNfs) {
        this.dataemissaorpsNfs = dataemissaorpsNfs;
    }

    public Date getDatacompeteNfs() {
        return datacompeteNfs;
    }

    public void setDatacompeteNfs(Date datacompeteNfs) {
        this.datacompeteNfs = datacompeteNfs;
    }

    public Integer getLotelnfNfs() {
        return lotelnfNfs;
    }

    public void setLotelnfNfs(Integer lotelnfNfs) {
        this.lotelnfNfs = lotelnfNfs;
    }

    public String getTipoissNfs() {
        // A missing ISS type reads as SOBRE_FATURAMENTO. The field stays null, so the stored
        // column does not change.
        if (tipoissNfs == null) {
            return TipoISSEnum.SOBRE_FATURAMENTO.toString();
        }
        return tipoissNfs;
    }

    public String getDectNfs() {
        return dectNfs;
    }

    public void setDectNfs(String dectNfs) {
        this.dectNfs = dectNfs;
    }

    public Long getNrnotaNfsSubstituida() {
        return nrnotaNfsSubstituida;
    }

    public void setNrnotaNfsSubstituida(Long nrnotaNfsSubstituida) {
        this.nrnotaNfsSubstituida = nrnotaNfsSubstituida;
    }

    public Integer getNrnotaNfsSubstituidora() {
        return nrnotaNfsSubstituidora;
    }

    public void setNrnotaNfsSubstituidora(Integer nrnotaNfsSubstituidora) {
        this.nrnotaNfsSubstituidora = nrnotaNfsSubstituidora;
    }

    public void setTipoissNfs(String tipoissNfs) {
        this.tipoissNfs = tipoissNfs;
    }

    public Boolean getNotaGeradaWs() {
        return notaGeradaWs;
    }

    public void setNotaGeradaWs(Boolean notaGeradaWs) {
        this.notaGeradaWs = notaGeradaWs;
    }

    public String getTomadorProdutorruralNfs() {
        return tomadorProdutorruralNfs;
    }

    public void setTomadorProdutorruralNfs(String tomadorProdutorruralNfs) {
        this.tomadorProdutorruralNfs = tomadorProdutorruralNfs;
    }

    public boolean isTomadorProdutorrural() {
        // Same test as isTomadorProdutorRural further down. Both accept only "S".
        return "S".equals(this.getTomadorProdutorruralNfs());
    }

    public void setTomadorProdutorrural(boolean tomadorRural) {
        this.setTomadorProdutorruralNfs(tomadorRural ? "S" : "N");
    }

    public String getCodCnaNfs() {
        return codCnaNfs;
    }

    public void setCodCnaNfs(String codCnaNfs) {
        this.codCnaNfs = codCnaNfs;
    }

    public Date getDataHoraCancelamento() {
        return dataHoraCancelamento;
    }

    public void setDataHoraCancelamento(Date dataHoraCancelamento) {
        this.dataHoraCancelamento = dataHoraCancelamento;
    }

    public Integer getCodUsrNfs() {
        return codUsrNfs;
    }

    public void setCodUsrNfs(Integer codUsrNfs) {
        this.codUsrNfs = codUsrNfs;
    }

    public LiCartacorrecaoEletronica getLiCartacorrecaoEletronica() {
        return liCartacorrecaoEletronica;
    }

    public void setLiCartacorrecaoEletronica(LiCartacorrecaoEletronica liCartacorrecaoEletronica) {
        this.liCartacorrecaoEletronica = liCartacorrecaoEletronica;
    }

    public Integer getCodorigemNfs() {
        return codorigemNfs;
    }

    public void setCodorigemNfs(Integer codorigemNfs) {
        this.codorigemNfs = codorigemNfs;
    }

    public GuiaIssVO getGuiaIssVONotaAvulsa() {
        return guiaIssVONotaAvulsa;
    }

    public void setGuiaIssVONotaAvulsa(GuiaIssVO guiaIssVONotaAvulsa) {
        this.guiaIssVONotaAvulsa = guiaIssVONotaAvulsa;
    }

    public Double getCargatributariaNfs() {
        return cargatributariaNfs;
    }

    public void setCargatributariaNfs(Double cargatributariaNfs) {
        this.cargatributariaNfs = cargatributariaNfs;
    }

    public String getFonteibpt() {
        return fonteibpt;
    }

    public void setFonteibpt(String fonteibpt) {
        this.fonteibpt = fonteibpt;
    }

    public String getValorTributosNfs() {
        return valorTributosNfs;
    }

    public void setValorTributosNfs(String valorTributosNfs) {
        this.valorTributosNfs = valorTributosNfs;
    }

    public String getAtingiusublimiteNfs() {
        return atingiusublimiteNfs;
    }

    public void setAtingiusublimiteNfs(String atingiusublimiteNfs) {
        this.atingiusublimiteNfs = atingiusublimiteNfs;
    }

    public String getMsgatingiusublimiteNfs() {
        return msgatingiusublimiteNfs;
    }

    public void setMsgatingiusublimiteNfs(String msgatingiusublimiteNfs) {
        this.msgatingiusublimiteNfs = msgatingiusublimiteNfs;
    }

    public String getCasasDecimaisQtde() {
        return casasDecimaisQtde;
    }

    public void setCasasDecimaisQtde(String casasDecimaisQtde) {
        this.casasDecimaisQtde = casasDecimaisQtde;
    }

    public String getCasasDecimaisVlUnit() {
        return casasDecimaisVlUnit;
    }

    public void setCasasDecimaisVlUnit(String casasDecimaisVlUnit) {
        this.casasDecimaisVlUnit = casasDecimaisVlUnit;
    }

    public String getMotivoCancelamentoSubstituicao() {
        return motivoCancelamentoSubstituicao;
    }

    public void setMotivoCancelamentoSubstituicao(String motivoCancelamentoSubstituicao) {
        this.motivoCancelamentoSubstituicao = motivoCancelamentoSubstituicao;
    }

    public Double getValorTotalServicos() {
        return valorTotalServicos;
    }

    public void setValorTotalServicos(Double valorTotalServicos) {
        this.valorTotalServicos = valorTotalServicos;
    }

    public GrTomador getTomador() {
        return tomador;
    }

    public void setTomador(GrTomador tomador) {
        this.tomador = tomador;
    }

    public AliquotaVO getAliquotaVO() {
        return aliquotaVO;
    }

    public void setAliquotaVO(AliquotaVO aliquotaVO) {
        this.aliquotaVO = aliquotaVO;
    }

    public Integer getQtdeTaxaTurismoNfi() {
        return qtdeTaxaTurismoNfi;
    }

    public void setQtdeTaxaTurismoNfi(Integer qtdeTaxaTurismoNfi) {
        this.qtdeTaxaTurismoNfi = qtdeTaxaTurismoNfi;
    }

    public Double getValorTaxaTurismoNfs() {
        return valorTaxaTurismoNfs != null ? valorTaxaTurismoNfs : 0.0;
    }

    public void setValorTaxaTurismoNfs(Double valorTaxaTurismoNfs) {
        this.valorTaxaTurismoNfs = valorTaxaTurismoNfs;
    }

    public Integer getTipoDeclaracaoNfs() {
        return tipoDeclaracaoNfs;
    }

    public void setTipoDeclaracaoNfs(Integer tipoDeclaracaoNfs) {
        this.tipoDeclaracaoNfs = tipoDeclaracaoNfs;
    }

    public String getContratoDeclaracaoNfs() {
        return contratoDeclaracaoNfs;
    }

    public void setContratoDeclaracaoNfs(String contratoDeclaracaoNfs) {
        this.contratoDeclaracaoNfs = contratoDeclaracaoNfs;
    }

    public String getIdentificacaoDeclaracaoNfs() {
        return identificacaoDeclaracaoNfs;
    }

    public void setIdentificacaoDeclaracaoNfs(String identificacaoDeclaracaoNfs) {
        this.identificacaoDeclaracaoNfs = identificacaoDeclaracaoNfs;
    }

    public Integer getCodMqcNfi() {
        return codMqcNfi;
    }

    public void setCodMqcNfi(Integer codMqcNfi) {
        this.codMqcNfi = codMqcNfi;
    }

    /**
     * @return the qrCode
     */
    public InputStream getQrCode() {
        return qrCode;
    }

    /**
     * @param qrCode the qrCode to set
     */
    public void setQrCode(InputStream qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * @return the numeroArtNfs
     */
    public String getNumeroArtNfs() {
        return numeroArtNfs;
    }

    /**
     * @param numeroArtNfs the numeroArtNfs to set
     */
    public void setNumeroArtNfs(String numeroArtNfs) {
        this.numeroArtNfs = numeroArtNfs;
    }

    /**
     * @return the nromatricObraNfs
     */
    public String getNromatricObraNfs() {
        return nromatricObraNfs;
    }

    /**
     * @param nromatricObraNfs the nromatricObraNfs to set
     */
    public void setNromatricObraNfs(String nromatricObraNfs) {
        this.nromatricObraNfs = nromatricObraNfs;
    }

    /**
     * @return the copia
     */
    public boolean isCopia() {
        return copia;
    }

    /**
     * @param copia the copia to set
     */
    public void setCopia(boolean copia) {
        this.copia = copia;
    }

    /**
     * @return the nacional
     */
    public boolean isNacional() {
        return nacional;
    }

    /**
     * @param nacional the nacional to set
     */
    public void setNacional(boolean nacional) {
        this.nacional = nacional;
    }

    // --- METODOS DE APOIO ---
    public String getObsNfsCompleta() {
        // Builds the observation block in styled-text markup. The order is free text, invoice
        // list, sublimit message, cancellation or substitution reason, and tourism tax line, with
        // newlines between parts that follow non-empty text.
        StringBuilder obs = new StringBuilder();
        if (!Utils.isNullOrEmpty(obsNfs)) {
            obs.append(obsNfs);
        }
        if (liFaturaList != null && !liFaturaList.isEmpty()) {
            if (obs.length() > 0) {
                // The bold "FATURAS:" heading starts on a new line only when observation text
                // comes before it.
                obs.append("\n<style isBold=\"true\" pdfFontName=\"Helvetica-Bold\">FATURAS:</style> ");
            } else {
                obs.append("<style isBold=\"true\" pdfFontName=\"Helvetica-Bold\">FATURAS:</style> ");
            }

            // The countdown places " - " between invoices but not after the last one. With two
            // invoices, the first appends the separator (count 1) and the second does not (count
            // 0).
            int count = liFaturaList.size();
            for (LiFatura fatura : liFaturaList) {
                // Each invoice's payment type code must map to a TipoPagamento, because
                // getDescricao is called on the lookup result directly.
                obs.append(TipoPagamento.get(fatura.getTipopagamentoFno()).getDescricao())
                        .append(" Venc: ");
                // A new SimpleDateFormat is created on each call because that class is not
                // thread-safe. A null due date prints as empty.
                obs.append(fatura.getDatavenciFno() != null ? new SimpleDateFormat("dd/MM/yyyy").format(fatura.getDatavenciFno()) : "");
                obs.append(" R$ ").append(Formatacao.formatarValorMonetario(fatura.getValorFno()));
                obs.append(fatura.getNumeroFno() != null ? " Doc: " + fatura.getNumeroFno() : "");
                obs.append(fatura.getObsFno() != null ? " Obs: " + fatura.getObsFno() : "");
                obs.append(--count > 0 ? " - " : "");
            }
        }
        if (!Utils.isNullOrEmpty(msgatingiusublimiteNfs)) {
            if (obs.length() > 0) {
                obs.append("\n");
            }
            obs.append(msgatingiusublimiteNfs);
        }
        // Always starts with a newline, even when nothing comes before it. The label says
        // Cancelamento when the status equals StatusNotaFiscalEnum.CANCELADA's id, and
        // Substituição otherwise.
        if (!Utils.isNullOrEmpty(motivoCancelamentoSubstituicao)) {
            obs.append("\n");
            obs.append("Motivo ").append(StatusNotaFiscalEnum.CANCELADA.getId().equals(getStatusNfs()) ? "Cancelamento: " : "Substituição: ");
            obs.append(motivoCancelamentoSubstituicao);
        }

        // Added only when the tourism tax value is nonzero. It prints the quantity, the formatted
        // total and the constant text from Constantes.
        if (!Utils.isNullOrZero(valorTaxaTurismoNfs)) {
            obs.append("\n");
            obs.append("TAXA DE TURISMO  (QTDE: ").append(qtdeTaxaTurismoNfi.toString()).append(") - (TOTAL: R$")
                    .append(Formatacao.formatarValorMonetario(valorTaxaTurismoNfs)).append(") - ")
                    .append(Constantes.TEXTO_TAXA_TURISMO);
        }
        return obs.toString();
    }

    public String getCpfCnpjNfsFormatado() {
        // Exactly 11 or 14 characters are passed to Formatacao.formatarCPFCNPJ. Other lengths,
        // such as a foreign document, are returned as stored, and null or empty gives "".
        if (!Utils.isNullOrEmpty(getCpfCnpjNfs())) {
            if (getCpfCnpjNfs().length() == 11 || getCpfCnpjNfs().length() == 14) {
                return Formatacao.formatarCPFCNPJ(getCpfCnpjNfs());
            } else {
                return getCpfCnpjNfs();
            }
        }
        return "";
    }

    public String getCepNfsFormatado() {
        // getCepNfs pads first, so the "#####-###" mask receives the 8-character form.
        return Formatacao.formatar(getCepNfs(), "#####-###");
    }

    public String getFoneNfsFormatado() {
        // getFoneNfs may pad and rewrite the field before formatting. The same applies to the fax
        // getter in the method below.
        if (getFoneNfs() != null && !"".equals(getFoneNfs())) {
            return Formatacao.formatarFoneFaxComNonoDigito(getFoneNfs());
        }
        return getFoneNfs();
    }

    public String getFaxNfsFormatado() {
        if (getFaxNfs() != null && !"".equals(getFaxNfs())) {
            return Formatacao.formatarFoneFaxComNonoDigito(getFaxNfs());
        }
        return getFaxNfs();
    }

    public InfoNotaFiscal getInfoNotaFiscal() {
        // Sums the items into a new InfoNotaFiscal and derives the net value and calculation base.
        // With no items, the new object is returned without any value being set.
        InfoNotaFiscal infoNF = new InfoNotaFiscal();
        if (liNotafiscalItensList != null && !liNotafiscalItensList.isEmpty()) {
            for (LiNotafiscalItens itemNota : liNotafiscalItensList) {
                // These per-item setters run once per item in list order, so for the single-value
                // properties the last item is the one applied.
                infoNF.setAliquota(itemNota.getAliquotaNfi(), isOptanteSimplesNacional());
                infoNF.setCodAtd(itemNota.getCodAtdNfi());
                infoNF.setCodAtv(itemNota.getCodAtvNfi());

                if (itemNota.getDeducaobaseNfi() != null) {
                    // Each item amount passes through Formatacao.roundUp before being added. The
                    // running total is therefore the sum of rounded items, not a rounding of the
                    // raw sum.
                    infoNF.setDeducoesBaseCalculo(infoNF.getDeducoesBaseCalculo() + Formatacao.roundUp(new BigDecimal(itemNota.getDeducaobaseNfi().toString())).doubleValue());
                }

                if (itemNota.getDesccondicionalNfi() != null) {
                    infoNF.setDescontosCondicionados(infoNF.getDescontosCondicionados() + Formatacao.roundUp(new BigDecimal(itemNota.getDesccondicionalNfi().toString())).doubleValue());
                }

                if (itemNota.getDescincondicionalNfi() != null) {
                    infoNF.setDescontosIncondicionados(infoNF.getDescontosIncondicionados() + Formatacao.roundUp(new BigDecimal(itemNota.getDescincondicionalNfi().toString())).doubleValue());
                }

                // getValorNfi must be non-null for every item, unlike the deduction, discount and
                // incentive values, which are skipped or treated as 0.0 when null.
                infoNF.setValorNota(infoNF.getValorNota() + Formatacao.roundUp(new BigDecimal(itemNota.getValorNfi().toString())).doubleValue());
                infoNF.setValorIncentivo(infoNF.getValorIncentivo() + (itemNota.getValorincentivoNfi() == null ? 0.0 : Formatacao.roundUp(new BigDecimal(itemNota.getValorincentivoNfi().toString())).doubleValue()));

                infoNF.setCodigoLeiLc116(itemNota.getCodleiLc116Nfi());
                infoNF.setAtividadeDesdobro(itemNota.getDescatvLc116Truncada());
                infoNF.setAtividadeDesdobroCompleta(itemNota.getDescatvLc116Nfi());
            }

            // Retained PIS, COFINS and CSLL come from the nacional retention type. Without a
            // nacional record or retention type, they contribute zero.
            BigDecimal valorRetencaoPisCofinsCsll = calcularTotalContribuicoesSociaisRetidas();

            // Net value = note value minus retained contributions, INSS, IRRF, other retentions,
            // ISS when retained, and both discount kinds. Example: 1000 - 36.50 PIS/COFINS - 15
            // IRRF - 50 retained ISS = 898.50.
            infoNF.setValorLiquido(new BigDecimal(infoNF.getValorNota())
                    .subtract(valorRetencaoPisCofinsCsll)
                    .subtract(new BigDecimal(getValorinssFormatado()))
                    .subtract(new BigDecimal(getValorirrfFormatado()))
                    .subtract(new BigDecimal(getOutrasretencoesNfs()))
                    .subtract(new BigDecimal("S".equals(impostoretidoNfs) ? getValorissNfs() : 0))
                    .subtract(new BigDecimal(infoNF.getDescontosCondicionados()))
                    .subtract(new BigDecimal(infoNF.getDescontosIncondicionados()))
                    .doubleValue()
            );

            // Base = note value minus deductions, unconditional discounts and incentive. Example:
            // items worth 1000 with a deduction of 10 and no discount or incentive give a base of
            // 990.
            infoNF.setBaseCalculo(new BigDecimal(infoNF.getValorNota())
                    .subtract(new BigDecimal(infoNF.getDeducoesBaseCalculo()))
                    .subtract(new BigDecimal(infoNF.getDescontosIncondicionados()))
                    .subtract(new BigDecimal(infoNF.getValorIncentivo()))
                    .doubleValue()
            );

            // The net value is rounded first, then replaced outright by the informed nacional
            // value when one exists. That informed value skips both the subtraction and the
            // rounding.
            infoNF.setValorLiquido(Formatacao.roundUp(new BigDecimal(infoNF.getValorLiquido())).doubleValue());
            if (getNotaNacional() != null && getNotaNacional().getValorLiquidoInformadoNfn() != null) {
                infoNF.setValorLiquido(getNotaNacional().getValorLiquidoInformadoNfn());
            }

            infoNF.setBaseCalculo(Formatacao.roundUp(new BigDecimal(infoNF.getBaseCalculo())).doubleValue());

        }
        return infoNF;
    }

    public Double getTotalContribSocRet() {
        // Double view of the same sum that getInfoNotaFiscal subtracts, so screens and the net
        // value agree.
        return calcularTotalContribuicoesSociaisRetidas().doubleValue();
    }

    private BigDecimal calcularTotalContribuicoesSociaisRetidas() {
        // Starts from the rounded PIS, COFINS and CSLL values. The nacional retention type then
        // decides which of them count.
        BigDecimal retencaoPis = new BigDecimal(getValorpisFormatado());
        BigDecimal retencaoCofins = new BigDecimal(getValorcofinsFormatado());
        BigDecimal retencaoCsll = new BigDecimal(getValorcsllFormatado());
        if (getNotaNacional() != null && getNotaNacional().getTipoRetencaoPiscofinsCsll() != null) {
            switch (getNotaNacional().getTipoRetencaoPiscofinsCsll()) {
                case PIS_COFINS_RETIDO_CSLL_NAO:
                case PIS_COFINS_RETIDO:
                    // Comparing with BigDecimal.ZERO through equals is scale-sensitive. It works
                    // here because new BigDecimal(0.0) has scale 0. Example: PIS 0, COFINS 0 and
                    // CSLL 10 under this type return 10, the CSLL fallback.
                    if (retencaoPis.equals(BigDecimal.ZERO) && retencaoCofins.equals(BigDecimal.ZERO)) {
                        return retencaoCsll;
                    }
                    return retencaoPis.add(retencaoCofins);
                case PIS_COFINS_CSLL_RETIDOS:
                    return retencaoPis.add(retencaoCofins).add(retencaoCsll);
                case PIS_RETIDO_COFINS_CSLL_NAO:
                    if (retencaoPis.equals(BigDecimal.ZERO)) {
                        return retencaoCsll;
                    }
                    return retencaoPis;
                case COFINS_RETIDO_PIS_CSLL_NAO:
                    if (retencaoCofins.equals(BigDecimal.ZERO)) {
                        return retencaoCsll;
                    }
                    return retencaoCofins;
                case COFINS_CSLL_RETIDO_PIS_NAO:
                    return retencaoCofins.add(retencaoCsll);
                case CSLL_RETIDO_PIS_COFINS_NAO:
                    return retencaoCsll;
                case PIS_CSLL_RETIDO_COFINS_NAO:
                    return retencaoPis.add(retencaoCsll);
            }
        }
        // Also reached for any retention type not listed in the switch.
        return BigDecimal.ZERO;
    }

    public Double getTributosFederaisRetidos() {
        return calcularTributosFederaisRetidos().doubleValue();
    }

    public BigDecimal calcularTributosFederaisRetidos() {
        // Adds IRRF and INSS as raw getter values, not their rounded counterparts, to the retained
        // contributions.
        return calcularTotalContribuicoesSociaisRetidas()
                .add(new BigDecimal(getValorirrfNfs()))
                .add(new BigDecimal(getValorinssNfs()));
    }

    public String getTextoCargaTributaria() {
        // A nonzero rate yields "Valor Aproximado dos Tributos" with amount = (note value -
        // unconditional discounts) × rate / 100. For example, 1000 at 13.45 gives 134.5 before
        // rounding and formatting to two decimals. The rate follows in parentheses.
        if (!Utils.isNullOrZero(getCargatributariaNfs())) {
            StringBuilder sbc = new StringBuilder();
            sbc.append("Valor Aproximado dos Tributos:  R$ ");
            try {
                sbc.append(Formatacao.formataValor(Formatacao.roundDouble(Formatacao.roundUp(new BigDecimal((getInfoNotaFiscal().getValorNota().doubleValue() - getInfoNotaFiscal().getDescontosIncondicionados().doubleValue()) * getCargatributariaNfs() / 100))), 2, 2));
                sbc.append(" (").append(Formatacao.formataValor(getCargatributariaNfs(), 2, 2)).append("%) ");
            } catch (ParseException ex) {
                // On a ParseException the error is logged and the text continues without the
                // amount or rate, so a partial sentence is returned.
                Logger.getLogger(LiNotafiscal.class.getName()).log(Level.SEVERE, null, ex);
            }
            sbc.append("S".equals(getFonteibpt()) ? "  Fonte: IBPT" : "");
            return sbc.toString();
        } else if (!Utils.isNullOrEmpty(getValorTributosNfs())) {
            return getValorTributosNfs();
        } else {
            return "";
        }
    }

    /**
     * Receipt stub in styled-text markup. "&" in the contributor name becomes &amp; so the markup
     * stays parseable. When a contributor is present its getNomeCnt() must be non-null. A missing
     * contributor or verification code prints asterisks.
     */
    public String getCanhoto() {
        StringBuilder conhoto = new StringBuilder("RECEBI(EMOS) DE <style isBold=\"true\" pdfFontName=\"Helvetica-Bold\">");
        if (getGrContribuintes() != null) {
            conhoto.append(getGrContribuintes().getNomeCnt().toUpperCase().replace("&", "&amp;")).append("</style>");
        } else {
            conhoto.append(" *************** ").append("</style>");
        }
        conhoto.append(" O SERVIÇO CONSTANTE DA NFS-e DE NÚMERO <style isBold=\"true\" pdfFontName=\"Helvetica-Bold\">");
        conhoto.append(getNrnotaNfs()).append("</style>");
        conhoto.append(" E CÓDIGO DE VERIFICAÇÃO <style isBold=\"true\" pdfFontName=\"Helvetica-Bold\">");
        if (!Utils.isNullOrEmpty(getCodigoverificacaoNfs())) {
            conhoto.append(getCodigoverificacaoNfs()).append("</style>.");
        } else {
            conhoto.append(" *************** ").append("</style>.");
        }
        return conhoto.toString();
    }

    public String getCidade() {
        // Two independent blocks can both append. The first gives "município - UF" from the joined
        // taker municipality, and the second adds a foreign part.
        StringBuilder cidade = new StringBuilder();

        // Bloco para município nacional
        if (getMunicipioTomador() != null) {
            cidade
                    .append(!Utils.isNullOrEmpty(getMunicipioTomador().getMunicipio()) ? getMunicipioTomador().getMunicipio() : "").append(" - ")
                    .append(!Utils.isNullOrEmpty(getMunicipioTomador().getUf()) ? getMunicipioTomador().getUf() : "");
        }

        // Bloco para município de pais exterior
        if (getPaisTomador() != null && !Utils.isNullOrZero(getCdPaistomadorNfs()) && getCdPaistomadorNfs() != 1058) {
            // Used only for a present country with a nonzero code other than 1058. The free-text
            // municipioNfs is followed by "(code-country name)".
            cidade.append(getMunicipioNfs());
            cidade.append(" (");
            cidade.append(!Utils.isNullOrZero(getCdPaistomadorNfs()) ? getCdPaistomadorNfs() : "").append("-")
                    .append(!Utils.isNullOrEmpty(getPaisTomador().getNomepaisBce()) ? getPaisTomador().getNomepaisBce() : "");
            cidade.append(")");
        }

        return cidade.toString();
    }

    public String getEndereco() {
        // "logradouro, número" when both are present, the street alone when there is no number,
        // and "" when there is no street.
        if (!Utils.isNullOrEmpty(getLogradouroNfs())) {
            return !Utils.isNullOrEmpty(getNumeroNfs()) ? getLogradouroNfs().concat(", ").concat(getNumeroNfs()) : getLogradouroNfs();
        }
        return "";
    }

    public String getSituacaoNota() {
        // "E" is answered before the enum lookup. Other codes use SituacaoNotasFiscaisEnum, and
        // any status outside the three listed cases returns null.
        if (!Utils.isNullOrEmpty(statusNfs)) {
            if ("E".equals(statusNfs)) {
                return "Extraviada";
            } else {
                switch (SituacaoNotasFiscaisEnum.get(statusNfs)) {
                    case NORMAL:
                        return SituacaoNotasFiscaisEnum.NORMAL.getDescricao();
                    case CANCELADA:
                        return SituacaoNotasFiscaisEnum.CANCELADA.getDescricao();
                    case SUBSTITUIDA:
                        return SituacaoNotasFiscaisEnum.SUBSTITUIDA.getDescricao();
                }
            }
        }
        return null;
    }

    public String getLocalPrestacao() {
        // Returns "" only when both the municipality and the country are absent.
        if (getMunicipioPrestacao() == null && getPaisPrestacao() == null) {
            return "";
        }

        StringBuilder localPrestacao = new StringBuilder();
        // A missing municipality, a zero code or the code 9999999 takes the country form "code -
        // name", which requires paisPrestacao to be present. Otherwise the result is "município -
        // UF".
        if (getMunicipioPrestacao() == null || Utils.isNullOrZero(getMunicipioPrestacao().getCdMunicipio()) || (9999999 == getMunicipioPrestacao().getCdMunicipio())) {
            localPrestacao
                    .append(getCdPaisprestacaoNfs()).append(" - ")
                    .append(getPaisPrestacao().getNomepaisBce());
        } else {
            localPrestacao
                    .append(!Utils.isNullOrEmpty(getMunicipioPrestacao().getMunicipio()) ? getMunicipioPrestacao().getMunicipio() : "").append(" - ")
                    .append(getMunicipioPrestacao().getUf());
        }
        return localPrestacao.toString();
    }

    public String getLocalIncidencia() {
        // Prints "município - UF" for the incidence municipality, or "" when none is joined.
        if (getMunicipioIncidencia() != null) {
            StringBuilder localIncidencia = new StringBuilder();
            localIncidencia
                    .append(!Utils.isNullOrEmpty(getMunicipioIncidencia().getMunicipio()) ? getMunicipioIncidencia().getMunicipio() : "").append(" - ")
                    .append(getMunicipioIncidencia().getUf());
            return localIncidencia.toString();
        }
        return "";
    }

    public String getSituacaoNotaComplemento() {
        // Priority order: a correction letter with a nonzero number, then the cancellation
        // timestamp formatted for pt-BR, then the substitution links. The result is null when none
        // applies.
        if (getLiCartacorrecaoEletronica() != null && !Utils.isNullOrZero(getLiCartacorrecaoEletronica().getNumeroCce())) {
            return getLiCartacorrecaoEletronica().getCartaCorrecao();
        } else if ("C".equals(statusNfs) && dataHoraCancelamento != null) {
            return new StringBuilder("Cancelada em ")
                    .append(new SimpleDateFormat("dd/MM/yyyy 'às' HH:mm:ss", new Locale("pt", "BR")).format(dataHoraCancelamento))
                    .toString();
        } else if (("N".equals(statusNfs) && nrnotaNfsSubstituida != null) || ("S".equals(statusNfs) && !Utils.isNullOrZero(nrnotaNfsSubstituidora))) {
            // Status "N" with a substituted number reads as created in replacement of that note.
            // Status "S" reads as replaced by the substituting note.
            return "N".equals(statusNfs)
                    ? new StringBuilder("Criada em substituição à NFS-e ")
                    .append(nrnotaNfsSubstituida).toString()
                    : new StringBuilder("Substituida pela NFS-e ")
                    .append(nrnotaNfsSubstituidora).toString();
        }
        return null;
    }

    public Double calcularValorPis() {
        // Base × rate / 100, rounded HALF_EVEN to two decimals. new BigDecimal(double) takes the
        // exact binary value, so 1000 × 0.65 gives 6.5000000000000002… which rounds to 6.50. The
        // three methods below follow the same pattern.
        return new BigDecimal(this.getBasecalculopisNfs())
                .multiply(new BigDecimal(this.getAliquotapisNfs()))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN)
                .doubleValue();
    }

    public Double calcularValorCofins() {
        return new BigDecimal(this.getBasecalculocofinsNfs())
                .multiply(new BigDecimal(this.getAliquotacofinsNfs()))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN)
                .doubleValue();
    }

    public Double calcularValorApuracaoPis() {
        return new BigDecimal(this.getBasecalculopisNfs())
                .multiply(new BigDecimal(this.getAliquotaApuracaoPisNfs()))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN)
                .doubleValue();
    }

    public Double calcularValorApuracaoCofins() {
        return new BigDecimal(this.getBasecalculocofinsNfs())
                .multiply(new BigDecimal(this.getAliquotaApuracaoCofinsNfs()))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN)
                .doubleValue();
    }

    public boolean isPermiteCartaCorrecao() {
        // A correction letter is allowed only for a normal note that has none yet.
        return "N".equals(statusNfs) && liCartacorrecaoEletronica == null;
    }

    public boolean isRetido() {
        return "S".equals(getImpostoretidoNfs());
    }

    public TipoNotaEnum getTipoNotaEnum() {
        // Null or empty yields null rather than a lookup.
        return !Utils.isNullOrEmpty(tiponotaNfs) ? TipoNotaEnum.get(tiponotaNfs) : null;
    }

    public boolean isIncidenciaNoMunicipioSede() {
        // True only when the incidence municipality's nonzero code equals
        // Constantes.CODIGO_IBGE_CIDADE.
        return municipioIncidencia != null && !Utils.isNullOrZero(municipioIncidencia.getCdMunicipio()) && Constantes.CODIGO_IBGE_CIDADE.compareTo(municipioIncidencia.getCdMunicipio()) == 0;
    }

    public boolean isOptanteSimplesNacional() {
        return "S".equals(optantesimplesNfs);
    }

    public boolean isTomadorProdutorRural() {
        return "S".equals(tomadorProdutorruralNfs);
    }

    public Date getCompentencia() {
        // Competence date if set, otherwise the RPS date, otherwise the emission date.
        return datacompeteNfs != null ? datacompeteNfs : dataemissaorpsNfs == null ? dataemissaoNfs : dataemissaorpsNfs;
    }

    public TipoDeclaracao getTipoDeclaracao() {
        // Null or zero is treated as NORMAL.
        return Utils.isNullOrZero(tipoDeclaracaoNfs) ? TipoDeclaracao.NORMAL : TipoDeclaracao.get(tipoDeclaracaoNfs.intValue());
    }

    public void setTipoDeclaracao(TipoDeclaracao tipoDeclaracao) {
        setTipoDeclaracaoNfs(tipoDeclaracao.getId());
    }

    public boolean isTomadorEstrangeiro() {
        return "S".equals(tomadorforapaisNfs);
    }

    public boolean isNotaSalva() {
        // Saved means a key exists with a nonzero note code. A key created by getLiNotafiscalPK
        // with a zero code still counts as unsaved.
        return liNotafiscalPK != null && !Utils.isNullOrZero(Integer.valueOf(liNotafiscalPK.getCodNfs()));
    }

    private int getQtdeCasaDecimal(boolean optanteSimples) {
        // Simples Nacional optants get 4 decimals and everyone else 2.
        return optanteSimples ? 4 : 2;
    }

    public int getQtdeCasaDecimal() {
        // For a taker declaration, the decision follows the transient tomador's Simples flag, and
        // a missing tomador counts as non-optant. Every other note type uses its own
        // optantesimplesNfs.
        return getQtdeCasaDecimal(
                TipoNotaEnum.DEC_TOMADOR.equals(getTipoNotaEnum()) ? (tomador != null && tomador.isOptanteSimplesNacional()) : isOptanteSimplesNacional());
    }

    @Override
    public Object getChavePrimaria() {
        // Returns the field directly, so it can be null, unlike getLiNotafiscalPK.
        return liNotafiscalPK;
    }

    @Override
    public int hashCode() {
        // Hash depends only on the key. A note with a null key always hashes to 87 (29 × 3).
        int hash = 3;
        hash = 29 * hash + (this.liNotafiscalPK != null ? this.liNotafiscalPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Two notes with null keys are equal. Otherwise the keys' equals decides, and subclasses
        // never equal this class because getClass is compared.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LiNotafiscal other = (LiNotafiscal) obj;
        if (this.liNotafiscalPK != other.liNotafiscalPK && (this.liNotafiscalPK == null || !this.liNotafiscalPK.equals(other.liNotafiscalPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiNotafiscal[ liNotafiscalPK=" + liNotafiscalPK + " ]";
    }

    // Ordena por tipo (P, C e A antes dos demais), mes de emissao,
    // situacao (N, C, S, E) e, por fim, numero da nota.
    @Override
    public int compareTo(LiNotafiscal other) {

        // Types "P", "C" and "A" fall into the front group and all others into "T". Both tipo nota
        // values must be non-null, as must the emission dates, statuses and numbers read below.
        String otherTipoNota = (!other.getTiponotaNfs().equals("P")
                && !other.getTiponotaNfs().equals("C")
                && !other.getTiponotaNfs().equals("A")) ? "T" : "P";
        String tipoNota = (!tiponotaNfs.equals("P")
                && !tiponotaNfs.equals("C")
                && !tiponotaNfs.equals("A")) ? "T" : "P";

        // Example: this note has type "X" and the other has "C". The groups differ and the other
        // is in the front group, so 1 is returned and this note sorts after it.
        if (!tipoNota.equals(otherTipoNota)) {
            return otherTipoNota.equals("P") ? 1 : -1;
        } else {
            // Only Calendar.MONTH is compared, in the default time zone. Notes from the same month
            // of different years fall through to status and then number.
            Calendar emissao = Calendar.getInstance();
            Calendar otherEmissao = Calendar.getInstance();
            emissao.setTime(this.dataemissaoNfs);
            otherEmissao.setTime(other.getDataemissaoNfs());
            int mes = emissao.get(Calendar.MONTH);
            int otherMes = otherEmissao.get(Calendar.MONTH);
            if (mes > otherMes) {
                return 1;
            } else if (mes < otherMes) {
                return -1;
            } else if (!this.statusNfs.equals(other.getStatusNfs())) {
                // The status order is N, then C, then S, then E. Each branch checks one side of
                // that order.
                if (other.getStatusNfs().equals("N")) {
                    return 1;
                } else if (this.statusNfs.equals("N")) {
                    return -1;
                } else if (this.statusNfs.equals("C")
                        && (other.getStatusNfs().equals("S") || other.getStatusNfs().equals("E"))) {
                    return -1;
                } else if (this.statusNfs.equals("S") && (other.getStatusNfs().equals("E"))) {
                    return -1;
                } else if (this.statusNfs.equals("E")) {
                    return 1;
                } else if (other.getStatusNfs().equals("C")
                        && (this.statusNfs.equals("S") || this.statusNfs.equals("E"))) {
                    return 1;
                } else if (other.getStatusNfs().equals("S") && (this.statusNfs.equals("E"))) {
                    return 1;
                }
            } else {
                // With equal type group, month and status, the note number decides.
                int ordemNumero = nrnotaNfs.compareTo(other.getNrnotaNfs());
                return ordemNumero;
            }
        }
        // Reached when the statuses differ and none of the rules above matches, as with two
        // statuses outside N, C, S and E. This note then sorts first.
        return -1;
    }

    @PrePersist
    public void preInclusao() {

        // The CEP, phone and fax getters used below may pad their field first. The CEP padding
        // therefore happens on the masked text, before the punctuation is removed.
        if (this.getCpfCnpjNfs() != null && !"".equals(this.getCpfCnpjNfs())) {
            // Example: "12.345.678/0001-99" becomes "12345678000199".
            this.setCpfCnpjNfs(this.getCpfCnpjNfs().replaceAll("\\.", "").replaceAll("/", "").replaceAll("-", ""));
        }
        if (this.getCepNfs() != null && !"".equals(this.getCepNfs())) {
            this.setCepNfs(this.getCepNfs().replaceAll("-", ""));
        }

        if (this.getFoneNfs() != null && !"".equals(this.getFoneNfs())) {
            this.setFoneNfs(this.getFoneNfs().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }

        if (this.getFaxNfs() != null && !"".equals(this.getFaxNfs())) {
            this.setFaxNfs(this.getFaxNfs().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }

        if (this.getDataemissaoNfs() == null) {
            this.setDataemissaoNfs(new Date());
        }

        if (this.getHoraemissaoNfs() == null) {
            this.setHoraemissaoNfs(new Date());
        }

        if (this.getOptantesimplesNfs() == null) {
            this.setOptantesimplesNfs("N");
        }

        // Set on every insert, even if the caller already gave a value.
        this.setDtaIncNfs(new Date());

        // A login set by the caller is kept. Otherwise "ISSWEB" is recorded as the creator.
        if (this.loginIncNfs == null) {
            this.setLoginIncNfs("ISSWEB");
        }

        // Hands the nacional record this note's key object when it has none. It is the same
        // instance, not a copy.
        if (notaNacional != null && this.notaNacional.pk == null && this.liNotafiscalPK != null) {
            this.notaNacional.pk = this.liNotafiscalPK;
        }
    }

    @PreUpdate
    public void preAlteracao() {

        // Repeats the insert normalization. It keeps loginIncNfs and only fills dtaIncNfs when
        // missing, then always stamps the alteration date and login.
        if (this.getCpfCnpjNfs() != null && !"".equals(this.getCpfCnpjNfs())) {
            this.setCpfCnpjNfs(this.getCpfCnpjNfs().replaceAll("\\.", "").replaceAll("/", "").replaceAll("-", ""));
        }
        if (this.getCepNfs() != null && !"".equals(this.getCepNfs())) {
            this.setCepNfs(this.getCepNfs().replaceAll("-", ""));
        }

        if (this.getFoneNfs() != null && !"".equals(this.getFoneNfs())) {
            this.setFoneNfs(this.getFoneNfs().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }

        if (this.getFaxNfs() != null && !"".equals(this.getFaxNfs())) {
            this.setFaxNfs(this.getFaxNfs().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }

        if (this.getDataemissaoNfs() == null) {
            this.setDataemissaoNfs(new Date());
        }

        if (this.getHoraemissaoNfs() == null) {
            this.setHoraemissaoNfs(new Date());
        }

        if (this.getDtaIncNfs() == null) {
            this.setDtaIncNfs(new Date());
        }

        if (this.getOptantesimplesNfs() == null) {
            this.setOptantesimplesNfs("N");
        }

        this.setDtaAltNfs(new Date());
        this.setLoginAltNfs("ISSWEB");
    }

    public boolean isCanceladaOuSubst() {
        // True for "C" or "S". A null status gives false.
        return (this.statusNfs != null && (this.statusNfs.equals("C") || this.statusNfs.equals("S")));
    }

    public Double getValorcofinsFormatado() {
        // The value getters already return 0.0 for null, so these always round the value or 0.0
        // through Formatacao.roundUp via its decimal text.
        return this.getValorcofinsNfs() != null ? Formatacao.roundUp(new BigDecimal(this.getValorcofinsNfs().toString())).doubleValue() : 0.0;
    }

    public Double getValorcsllFormatado() {
        return this.getValorcsllNfs() != null ? Formatacao.roundUp(new BigDecimal(this.getValorcsllNfs().toString())).doubleValue() : 0.0;
    }

    public Double getValorinssFormatado() {
        return this.getValorinssNfs() != null ? Formatacao.roundUp(new BigDecimal(this.getValorinssNfs().toString())).doubleValue() : 0.0;
    }

    public Double getValorpisFormatado() {
        return this.getValorpisNfs() != null ? Formatacao.roundUp(new BigDecimal(this.getValorpisNfs().toString())).doubleValue() : 0.0;
    }

    public Double getValorirrfFormatado() {
        return this.getValorirrfNfs() != null ? Formatacao.roundUp(new BigDecimal(this.getValorirrfNfs().toString())).doubleValue() : 0.0;
    }

    public LiNotafiscalCBSIBS getLiNotafiscalCBSIBS() {
        return liNotafiscalCBSIBS;
    }

    public void setLiNotafiscalCBSIBS(LiNotafiscalCBSIBS liNotafiscalCBSIBS) {
        this.liNotafiscalCBSIBS = liNotafiscalCBSIBS;
    }

    public String getNbs() {
        return nbs;
    }

    public void setNbs(String nbs) {
        this.nbs = nbs;
    }

    public LiNotafiscal getNotaParaSubstituir() {
        return notaParaSubstituir;
    }

    public void setNotaParaSubstituir(LiNotafiscal notaParaSubstituir) {
        this.notaParaSubstituir = notaParaSubstituir;
    }

    public Mensagem getErroProcessamentoLote() {
        return erroProcessamentoLote;
    }

    public void setErroProcessamentoLote(Mensagem erroProcessamentoLote) {
        this.erroProcessamentoLote = erroProcessamentoLote;
    }

    public TCInfDPS getInfDPS() {
        return infDPS;
    }

    public void setInfDPS(TCInfDPS infDPS) {
        this.infDPS = infDPS;
    }
}
