/*
 * Maps one row of table LI_MOBIL as a JPA entity keyed by the embedded LiMobilPK. Dozens of
 * columns are held as plain fields, next to read-only many-to-one links to GrContribuintes,
 * GrLogra, GrBairro, GrCidade, CepTipologia and CepTitulacao. Constructors fill chosen subsets of
 * fields and leave the rest null, apart from one flag that starts as "N". Two getters write back
 * into their field when read: permitealtmunicincidnfseMbl falls back to "N" and cepeMbl is padded.
 * Boolean helpers turn single-letter codes and the status text into tests. Equality and hashing
 * use only the key, and the persist and update callbacks stamp an audit date and login.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.nfsenac.RegimeApuracaoSimples;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.SituacaoMobiliario;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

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

/**
 * The empty catalog and schema strings are the JPA defaults, so the table name is left unqualified
 * and the connection's default schema resolves it. POJOGenerico is the supertype, and
 * getChavePrimaria at the end of the class hands it the key.
 */
@Entity
@Table(name = "LI_MOBIL", catalog = "", schema = "")
public class LiMobil extends POJOGenerico {

    private static final long serialVersionUID = 1L;

    /**
     * Composite key built from a company number and a String code, as the LiMobil(int, String)
     * constructor shows. It is the only state read by equals, hashCode, toString and
     * getChavePrimaria, so two instances with equal keys count as the same row even when every
     * other field differs.
     */
    @EmbeddedId
    protected LiMobilPK liMobilPK;
    /**
     * Numeric columns use wrapper types, so a NULL column loads as null rather than zero. Callers
     * that unbox these getters must check for null first.
     */
    @Column(name = "COD_STR_MBL")
    private Integer codStrMbl;
    /**
     * The Size limits on String fields are Bean Validation constraints checked on the Java value.
     * They do not trim or cut text, so an over-long value is reported as a violation rather than
     * shortened.
     */
    @Size(max = 8)
    @Column(name = "NUMERO_MBL")
    private String numeroMbl;
    @Size(max = 40)
    @Column(name = "COMPLE_MBL")
    private String compleMbl;
    @Size(max = 20)
    @Column(name = "CEPI_MBL")
    private String cepiMbl;
    @Size(max = 1)
    @Column(name = "FORA_MBL")
    private String foraMbl;
    @Size(max = 60)
    @Column(name = "BAIRRO_MBL")
    private String bairroMbl;
    @Column(name = "COD_LOGE_MBL")
    private Integer codLogeMbl;
    @Size(max = 60)
    @Column(name = "LOGRA_MBL")
    private String lograMbl;
    @Size(max = 8)
    @Column(name = "NUMEROE_MBL")
    private String numeroeMbl;
    @Size(max = 20)
    @Column(name = "CEPE_MBL")
    private String cepeMbl;
    @Size(max = 40)
    @Column(name = "COMPLEE_MBL")
    private String compleeMbl;
    /**
     * Required, with 1 to 25 characters. The same COD_CNT_MBL column is also the second join
     * column of grContribuintes. That join is marked insertable and updatable false, so this field
     * is the mapping that writes the column, and assigning a different GrContribuintes does not
     * change it.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_CNT_MBL")
    private String codCntMbl;
    @Size(max = 150)
    @Column(name = "NOMEF_MBL")
    private String nomefMbl;
    @Size(max = 1)
    @Column(name = "DEBAU_MBL")
    private String debauMbl;
    @Size(max = 10)
    @Column(name = "COD_AGEN_MBL")
    private String codAgenMbl;
    @Size(max = 20)
    @Column(name = "COD_CONTA_MBL")
    private String codContaMbl;
    /**
     * TemporalType.DATE keeps only the calendar day. Any time of day in the Date passed to the
     * setter is not stored, and reloading gives midnight of that day.
     */
    @Column(name = "DTDEBAU_INC_MBL")
    @Temporal(TemporalType.DATE)
    private Date dtdebauIncMbl;
    @Column(name = "DTDEBAU_IXC_MBL")
    @Temporal(TemporalType.DATE)
    private Date dtdebauIxcMbl;
    @Column(name = "DTABER_MBL")
    @Temporal(TemporalType.DATE)
    private Date dtaberMbl;
    @Size(max = 20)
    @Column(name = "PROTABER_MBL")
    private String protaberMbl;
    @Column(name = "DTENCE_MBL")
    @Temporal(TemporalType.DATE)
    private Date dtenceMbl;
    @Size(max = 20)
    @Column(name = "PROTENCE_MBL")
    private String protenceMbl;
    @Column(name = "DTALTER_MBL")
    @Temporal(TemporalType.DATE)
    private Date dtalterMbl;
    /**
     * Stored as Double, so values such as 0.1 are binary approximations. Code comparing them
     * should allow for rounding rather than test exact equality.
     */
    @Column(name = "CAPIT_MBL")
    private Double capitMbl;
    @Column(name = "NEMPRE_MBL")
    private Double nempreMbl;
    @Size(max = 10)
    @Column(name = "CALCM_MBL")
    private String calcmMbl;
    @Size(max = 10)
    @Column(name = "ALVARA_MBL")
    private String alvaraMbl;
    @Size(max = 10)
    @Column(name = "HORI_MBL")
    private String horiMbl;
    @Size(max = 10)
    @Column(name = "HORF_MBL")
    private String horfMbl;
    @Column(name = "MEDID_MBL")
    private Double medidMbl;
    @Size(max = 30)
    @Column(name = "JUNTA_MBL")
    private String juntaMbl;
    @Column(name = "DJUNTA_MBL")
    @Temporal(TemporalType.DATE)
    private Date djuntaMbl;
    @Size(max = 30)
    @Column(name = "JURID_MBL")
    private String juridMbl;
    @Column(name = "DJURID_MBL")
    @Temporal(TemporalType.DATE)
    private Date djuridMbl;
    @Size(max = 25)
    @Column(name = "INSCRM_MBL")
    private String inscrmMbl;
    @Size(max = 25)
    @Column(name = "INSCRE_MBL")
    private String inscreMbl;
    @Size(max = 25)
    @Column(name = "COD_IPT_MBL")
    private String codIptMbl;
    @Column(name = "DTALVARA_MBL")
    @Temporal(TemporalType.DATE)
    private Date dtalvaraMbl;
    @Column(name = "DTBOMBEIRO_MBL")
    @Temporal(TemporalType.DATE)
    private Date dtbombeiroMbl;
    @Size(max = 1)
    @Column(name = "REGINCENTIVO_MBL")
    private String regincentivoMbl;
    @Column(name = "DATAREGIME_MBL")
    @Temporal(TemporalType.DATE)
    private Date dataregimeMbl;
    @Size(max = 1)
    @Column(name = "CALCESTIMA_MBL")
    private String calcestimaMbl;
    @Size(max = 10)
    @Column(name = "NUMPORTARIA_MBL")
    private String numportariaMbl;
    @Column(name = "DATAPORTARIA_MBL")
    @Temporal(TemporalType.DATE)
    private Date dataportariaMbl;
    @Column(name = "VALORESTIMA_MBL")
    private Double valorestimaMbl;
    @Size(max = 1)
    @Column(name = "TIPOESTIMA")
    private String tipoestima;
    @Size(max = 25)
    @Column(name = "CAD_IPTU_MBL")
    private String cadIptuMbl;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_MBL")
    private String loginIncMbl;
    /**
     * TIMESTAMP keeps date and time. atualizarDataInclusao overwrites this field and loginIncMbl
     * on every persist, so values set beforehand by callers are replaced.
     */
    @Column(name = "DTA_INC_MBL")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncMbl;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_MBL")
    private String loginAltMbl;
    /**
     * Overwritten together with loginAltMbl by atualizarDataAlteracao each time the provider
     * issues an update for this row.
     */
    @Column(name = "DTA_ALT_MBL")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltMbl;
    @Column(name = "REGIAO_MBL")
    private Integer regiaoMbl;
    @Size(max = 40)
    @Column(name = "TIPOISS_MBL")
    private String tipoissMbl;
    /**
     * Required, with 1 to 40 characters. isAtivo reads only its first two characters, so the
     * status code must lead the text.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 40)
    @Column(name = "SITUACAO_MBL")
    private String situacaoMbl;
    @Size(max = 256)
    @Column(name = "ATIVIDADELIVRE_MBL")
    private String atividadelivreMbl;
    @Size(max = 40)
    @Column(name = "CHASSI_MBL")
    private String chassiMbl;
    @Size(max = 40)
    @Column(name = "COR_MBL")
    private String corMbl;
    @Size(max = 4)
    @Column(name = "ANOFABRI_MBL")
    private String anofabriMbl;
    @Size(max = 4)
    @Column(name = "ANOMODELO_MBL")
    private String anomodeloMbl;
    @Size(max = 10)
    @Column(name = "PLACA_MBL")
    private String placaMbl;
    @Size(max = 40)
    @Column(name = "CIDADEPLACA_MBL")
    private String cidadeplacaMbl;
    @Size(max = 40)
    @Column(name = "MODELO_MBL")
    private String modeloMbl;
    @Size(max = 40)
    @Column(name = "MARCA_MBL")
    private String marcaMbl;
    @Size(max = 40)
    @Column(name = "COMBUSTIVEL_MBL")
    private String combustivelMbl;
    @Size(max = 40)
    @Column(name = "RENAVAM_MBL")
    private String renavamMbl;
    @Column(name = "CAPACIDADETANQUE_MBL")
    private Double capacidadetanqueMbl;
    @Column(name = "NPASSAGEIROS_MBL")
    private Integer npassageirosMbl;
    @Size(max = 30)
    @Column(name = "TIPOLOGE_MBL")
    private String tipologeMbl;
    @Size(max = 50)
    @Column(name = "TITULOLOGE_MBL")
    private String titulologeMbl;
    @Column(name = "DATAOPCAO_MBL")
    @Temporal(TemporalType.DATE)
    private Date dataopcaoMbl;
    @Column(name = "ALIQINSSNFE_MBL")
    private Double aliqinssnfeMbl;
    @Column(name = "ALIQFIXANFE_MBL")
    private Double aliqfixanfeMbl;
    @Size(max = 32)
    @Column(name = "OBSALIQINSSNFE_MBL")
    private String obsaliqinssnfeMbl;
    /**
     * TemporalType.TIME stores only the time of day. For the eight schedule fields starting here,
     * the date part of the Date object carries no meaning and is not kept.
     */
    @Column(name = "SEMANAINICIAL_MBL")
    @Temporal(TemporalType.TIME)
    private Date semanainicialMbl;
    @Column(name = "SEMANAFINAL_MBL")
    @Temporal(TemporalType.TIME)
    private Date semanafinalMbl;
    @Column(name = "SABADOINICIAL_MBL")
    @Temporal(TemporalType.TIME)
    private Date sabadoinicialMbl;
    @Column(name = "SABADOFINAL_MBL")
    @Temporal(TemporalType.TIME)
    private Date sabadofinalMbl;
    @Column(name = "DOMINGOINICIAL_MBL")
    @Temporal(TemporalType.TIME)
    private Date domingoinicialMbl;
    @Column(name = "DOMINGOFINAL_MBL")
    @Temporal(TemporalType.TIME)
    private Date domingofinalMbl;
    @Column(name = "FERIADOINICIAL_MBL")
    @Temporal(TemporalType.TIME)
    private Date feriadoinicialMbl;
    @Column(name = "FERIADOFINAL_MBL")
    @Temporal(TemporalType.TIME)
    private Date feriadofinalMbl;
    @Size(max = 256)
    @Column(name = "RESTRICAOHORARIO_MBL")
    private String restricaohorarioMbl;
    @Size(max = 25)
    @Column(name = "NROALVARA_MBL")
    private String nroalvaraMbl;
    @Column(name = "DATAISENCAO_MBL")
    @Temporal(TemporalType.DATE)
    private Date dataisencaoMbl;
    @Size(max = 1)
    @Column(name = "ISENTOISSQN_MBL")
    private String isentoissqnMbl;
    /**
     * A maximum of Integer.MAX_VALUE means the validator puts no practical bound on length, unlike
     * the fixed limits on the other text fields. The same applies to descativMbl below.
     */
    @Size(max = Integer.MAX_VALUE)
    @Column(name = "HISTO1_MBL")
    private String histo1Mbl;
    @Size(max = Integer.MAX_VALUE)
    @Column(name = "DESCATIV_MBL")
    private String descativMbl;
    @Column(name = "NDIAS_MBL")
    private Integer ndiasMbl;
    @Size(max = 1)
    @Column(name = "REGIMECAIXA_MBL")
    private String regimecaixaMbl;
    @Size(max = 1)
    @Column(name = "NAOEMITENFE_MBL")
    private String naoemitenfeMbl;
    @Size(max = 5)
    @Column(name = "VENVIGILANCIA_MBL")
    private String venvigilanciaMbl;
    @Size(max = 256)
    @Column(name = "DETALHEHORARIOESPEC_MBL")
    private String detalhehorarioespecMbl;
    @Size(max = 1)
    @Column(name = "REQUERALVBOMB_MBL")
    private String requeralvbombMbl;
    @Size(max = 1)
    @Column(name = "REQUERALVVIG_MBL")
    private String requeralvvigMbl;
    @Size(max = 50)
    @Column(name = "EXIGIBILIDADEISS_MBL")
    private String exigibilidadeissMbl;
    @Size(max = 30)
    @Column(name = "PROCESSOEXIGIBILIDADE_MBL")
    private String processoExigibilidadeMbl;
    /**
     * isOptanteSimples treats exactly "S" as true. Null, "N" or any other letter give false.
     */
    @Size(max = 1)
    @Column(name = "OPTANTESIMPLES_MBL")
    private String optanteSimplesMbl;
    /**
     * Holds description text, not a code: isMEI compares it with
     * RegimeEspecialTributacao.MEI.getDescricao(). Storing a code or differently cased text here
     * makes isMEI false.
     */
    @Size(max = 60)
    @Column(name = "REGIMEESPECIALTRIB_MBL")
    private String regimeespecialtribMbl;
    @Size(max = 1)
    @Column(name = "PERMITEDMS_MBL")
    private String permitedmsMbl;
    @Size(max = 1)
    @Column(name = "PERMITERPS_MBL")
    private String permiterpsMbl;
    @Column(name = "DATAEXIGIBILIDADE_MBL")
    @Temporal(TemporalType.DATE)
    private Date dataexigibilidadeMbl;
    @Column(name = "DATAREGIMEESPECIALTRIB_MBL")
    @Temporal(TemporalType.DATE)
    private Date dataregimeespecialtribMbl;
    @Column(name = "DATAOPCAOFIM_MBL")
    @Temporal(TemporalType.DATE)
    private Date dataopcaofimMbl;
    @Column(name = "DATATIPOISS_MBL")
    @Temporal(TemporalType.DATE)
    private Date datatipoissMbl;
    @Size(max = 1)
    @Column(name = "INSTITUICAOFINANCEIRA_MBL")
    private String instituicaofinanceiraMbl;
    /**
     * isUtilizaDeclaracaoPrestadorCompleta tests for "C" and
     * isUtilizaDeclaracaoPrestadorSimplificada for "S". A null or other value makes both false.
     */
    @Size(max = 1)
    @Column(name = "UTILIZADECLAPRESTADOR_MBL")
    private String utilizadeclaprestadorMbl;
    @Size(max = 1)
    @Column(name = "UTILIZADECLATOMADOR_MBL")
    private String utilizadeclatomadorMbl;
    @Size(max = 1)
    @Column(name = "UTILIZANFE_MBL")
    private String utilizanfeMbl;
    @Size(max = 2)
    @Column(name = "COD_TIF_MBL")
    private String codTifMbl;
    @Column(name = "COD_ESC_MBL")
    private Integer codEscMbl;
    /**
     * Unlike the neighbouring single-character flag columns, this field and
     * naopermitecnpjcpfinvalidoMbl carry no Size constraint, so validation does not bound their
     * length.
     */
    @Column(name = "PERMITEALTERAREXIGIBILNFSE_MBL")
    private String permitealterarexigibilnfseMbl;
    @Column(name = "NAOPERMITECNPJCPFINVALIDO_MBL")
    private String naopermitecnpjcpfinvalidoMbl;
    @Size(max = 1)
    @Column(name = "LOCPRESTELOCINCID_MBL")
    private String locprestelocincidMbl;
    @Size(max = 1)
    @Column(name = "PERMITE_NFSE_SEMTOMADOR_MBL")
    private String permiteNfseSemtomadorMbl;
    @Column(name = "TIPO_DECLARACAO_MBL")
    private Integer tipoDeclaracaoMbl;
    @Column(name = "SITUACAOLIMITE_MBL")
    private Integer situacaolimiteMbl;
    @Size(max = 1)
    @Column(name = "PERMITEALTMUNICINCIDNFSE_MBL")
    private String permitealtmunicincidnfseMbl = "N";
    /**
     * Holds the codigo of a RegimeApuracaoSimples. getRegimeApuracaoSimples and
     * setRegimeApuracaoSimples convert between that enum and this String.
     */
    @Size(max = 1)
    @Column(name = "REGAPTRIB_SN_MBL")
    private String regaptribSnMbl;
    @Size(max = 1)
    @Column(name = "UTILIZANFE_SOCONSULTA_MBL")
    private String utilizanfeSoconsultaMbl;
    @Column(name = "REGIMEESPECIALTRIB_NOTANAC_MBL")
    private Integer regimeespecialtribNotanacMbl;
    /**
     * Read-only join: insertable and updatable false mean the provider never writes COD_EMP_MBL or
     * COD_CNT_MBL from this association. The two-column joins below also reuse COD_EMP_MBL, and so
     * the same company value pairs with each referenced table's own company column.
     */
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_MBL", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
            @JoinColumn(name = "COD_CNT_MBL", referencedColumnName = "COD_CNT", insertable = false, updatable = false)
    })
    @ManyToOne
    private GrContribuintes grContribuintes;
    /**
     * COD_LOG_MBL is mapped in this class only through this read-only join. Calling setGrLogra
     * changes the object graph in memory but not the stored column.
     */
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_MBL", referencedColumnName = "COD_EMP_LOG", insertable = false, updatable = false),
            @JoinColumn(name = "COD_LOG_MBL", referencedColumnName = "COD_LOG", insertable = false, updatable = false)
    })
    @ManyToOne
    private GrLogra grLogra;
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_MBL", referencedColumnName = "COD_EMP_BAI", insertable = false, updatable = false),
            @JoinColumn(name = "COD_BAI_MBL", referencedColumnName = "COD_BAI", insertable = false, updatable = false)
    })
    @ManyToOne
    private GrBairro grBairro;
    /**
     * Second association to GrBairro through COD_BAIE_MBL instead of COD_BAI_MBL, with the same
     * company column. cepTipologiae and cepTitulacaoe repeat this pattern against their own
     * tables.
     */
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_MBL", referencedColumnName = "COD_EMP_BAI", insertable = false, updatable = false),
            @JoinColumn(name = "COD_BAIE_MBL", referencedColumnName = "COD_BAI", insertable = false, updatable = false)
    })
    @ManyToOne
    private GrBairro grBairroe;
    /**
     * Single-column joins, unlike the ones above: COD_CID_MBL alone matches COD_CID, with no
     * company column in the match. They are read-only in the same way.
     */
    @JoinColumn(name = "COD_CID_MBL", referencedColumnName = "COD_CID", insertable = false, updatable = false)
    @ManyToOne
    private GrCidade grCidade;
    @JoinColumn(name = "COD_TIP_MBL", referencedColumnName = "COD_TIP_CEP", insertable = false, updatable = false)
    @ManyToOne
    private CepTipologia cepTipologia;
    @JoinColumn(name = "COD_TIPE_MBL", referencedColumnName = "COD_TIP_CEP", insertable = false, updatable = false)
    @ManyToOne
    private CepTipologia cepTipologiae;
    @JoinColumn(name = "COD_TIT_MBL", referencedColumnName = "COD_TIT", insertable = false, updatable = false)
    @ManyToOne
    private CepTitulacao cepTitulacao;
    @JoinColumn(name = "COD_TITE_MBL", referencedColumnName = "COD_TIT", insertable = false, updatable = false)
    @ManyToOne
    private CepTitulacao cepTitulacaoe;

    /**
     * No-argument constructor used by JPA when loading rows. Every field starts null except
     * permitealtmunicincidnfseMbl, which starts as "N".
     */
    public LiMobil() {
    }

    /**
     * Sets only the status and the inscrmMbl field, with no key. Instances built this way all have
     * a null liMobilPK and so compare equal to each other under equals.
     */
    public LiMobil(String situacaoMbl, String inscricaoMunicipal) {
        this.situacaoMbl = situacaoMbl;
        this.inscrmMbl = inscricaoMunicipal;
    }

    /**
     * Wraps an existing key object; the reference is stored as given.
     */
    public LiMobil(LiMobilPK liMobilPK) {
        this.liMobilPK = liMobilPK;
    }

    /**
     * Fills the key and the two fields that carry NotNull, leaving every other column null.
     */
    public LiMobil(LiMobilPK liMobilPK, String codCntMbl, String situacaoMbl) {
        this.liMobilPK = liMobilPK;
        this.codCntMbl = codCntMbl;
        this.situacaoMbl = situacaoMbl;
    }

    /**
     * Builds a fresh LiMobilPK from the company number and code, so the instance has a key but no
     * other data.
     */
    public LiMobil(int codEmpMbl, String codMbl) {
        this.liMobilPK = new LiMobilPK(codEmpMbl, codMbl);
    }

    /**
     * Sets the grContribuintes link in memory without touching codCntMbl. The two can name
     * different contributors until codCntMbl is set to match.
     */
    public LiMobil(LiMobilPK liMobilPK, String inscrmMbl, GrContribuintes grContribuintes) {
        this.liMobilPK = liMobilPK;
        this.inscrmMbl = inscrmMbl;
        this.grContribuintes = grContribuintes;
    }

    /**
     * Same as the three-argument form with the contributor, plus the status text.
     */
    public LiMobil(LiMobilPK liMobilPK, String inscrmMbl, GrContribuintes grContribuintes, String situacaoMbl) {
        this.liMobilPK = liMobilPK;
        this.inscrmMbl = inscrmMbl;
        this.grContribuintes = grContribuintes;
        this.situacaoMbl = situacaoMbl;
    }

    /**
     * Fills the key and the four single-letter flags behind isUtilizaDeclaracaoPrestadorCompleta,
     * isUtilizaDeclaracaoPrestadorSimplificada and isUtilizaDeclaracaoTomador, plus the NFS-e flag
     * utilizanfeMbl.
     */
    public LiMobil(LiMobilPK liMobilPK, String instituicaofinanceiraMbl, String utilizadeclaprestadorMbl, String utilizadeclatomadorMbl, String utilizanfeMbl) {
        this.liMobilPK = liMobilPK;
        this.instituicaofinanceiraMbl = instituicaofinanceiraMbl;
        this.utilizadeclaprestadorMbl = utilizadeclaprestadorMbl;
        this.utilizadeclatomadorMbl = utilizadeclatomadorMbl;
        this.utilizanfeMbl = utilizanfeMbl;
    }

    /**
     * Builds the key from codEmpMbl and codMbl and copies the tax-regime strings. situacaoMbl and
     * grContribuintes stay null, so isAtivo returns false for such an instance.
     */
    public LiMobil(int codEmpMbl, String codMbl, String codCnt, String exigibilidadeissMbl, String regincentivoMbl,
                   String optanteSimplesMbl, String processoExigibilidadeMbl, String regimeespecialtribMbl,
                   String tipoissMbl, String locprestelocincidMbl) {
        this.liMobilPK = new LiMobilPK(codEmpMbl, codMbl);
        this.codCntMbl = codCnt;
        this.exigibilidadeissMbl = exigibilidadeissMbl;
        this.regincentivoMbl = regincentivoMbl;
        this.optanteSimplesMbl = optanteSimplesMbl;
        this.processoExigibilidadeMbl = processoExigibilidadeMbl;
        this.regimeespecialtribMbl = regimeespecialtribMbl;
        this.tipoissMbl = tipoissMbl;
        this.locprestelocincidMbl = locprestelocincidMbl;
    }

    /**
     * Maps dataAbertura to dtaberMbl, utilizaNfse to utilizanfeMbl, situacao to situacaoMbl and
     * permiteRps to permiterpsMbl. The GrContribuintes is a new object keyed by the same codEmpMbl
     * and codCnt stored in codCntMbl, so link and column agree. It carries only the CNPJ/CPF and
     * name given and is not loaded from the database.
     */
    public LiMobil(int codEmpMbl, String codMbl, String codCnt, String exigibilidadeissMbl, String regincentivoMbl,
                   String optanteSimplesMbl, String processoExigibilidadeMbl, String regimeespecialtribMbl,
                   String tipoissMbl, Date dataAbertura, String utilizaNfse, String situacao,
                   String permiteAlterarExigibilidade, String inscricaoMunicipal, String permiteRps,
                   String cnpjCpfCnt, String nomeCnt) {
        this.liMobilPK = new LiMobilPK(codEmpMbl, codMbl);
        this.exigibilidadeissMbl = exigibilidadeissMbl;
        this.regincentivoMbl = regincentivoMbl;
        this.optanteSimplesMbl = optanteSimplesMbl;
        this.processoExigibilidadeMbl = processoExigibilidadeMbl;
        this.regimeespecialtribMbl = regimeespecialtribMbl;
        this.tipoissMbl = tipoissMbl;
        this.dtaberMbl = dataAbertura;
        this.utilizanfeMbl = utilizaNfse;
        this.situacaoMbl = situacao;
        this.permitealterarexigibilnfseMbl = permiteAlterarExigibilidade;
        this.inscrmMbl = inscricaoMunicipal;
        this.permiterpsMbl = permiteRps;
        this.codCntMbl = codCnt;
        this.grContribuintes = new GrContribuintes(new GrContribuintesPK(codEmpMbl, codCnt), cnpjCpfCnt, nomeCnt);
    }

    /**
     * Returns a plain no-argument instance, identical to calling new LiMobil().
     */
    public static LiMobil criarLiMobilPrestador() {
        return new LiMobil();
    }

    /**
     * Pairs each regime or flag value with its start date where one exists. A null
     * permitealtmunicincidnfseMbl argument replaces the "N" initializer, but the getter still
     * reports "N".
     */
    public LiMobil(int codEmpMbl, String codMbl, String codCnt, String exigibilidadeissMbl,
                   Date dataexigibilidadeMbl, String regimeespecialtribMbl, Date dataregimeespecialtribMbl,
                   String permiterpsMbl, String tipoissMbl, Date datatipoissMbl, String optanteSimplesMbl,
                   Date dataopcaoMbl, String regincentivoMbl, Date dataregimeMbl, String instituicaofinanceiraMbl,
                   String codTifMbl, String utilizadeclaprestadorMbl, String permitealtmunicincidnfseMbl) {
        this.liMobilPK = new LiMobilPK(codEmpMbl, codMbl);
        this.codCntMbl = codCnt;
        this.exigibilidadeissMbl = exigibilidadeissMbl;
        this.dataexigibilidadeMbl = dataexigibilidadeMbl;
        this.regimeespecialtribMbl = regimeespecialtribMbl;
        this.dataregimeespecialtribMbl = dataregimeespecialtribMbl;
        this.permiterpsMbl = permiterpsMbl;
        this.tipoissMbl = tipoissMbl;
        this.datatipoissMbl = datatipoissMbl;
        this.optanteSimplesMbl = optanteSimplesMbl;
        this.dataopcaoMbl = dataopcaoMbl;
        this.regincentivoMbl = regincentivoMbl;
        this.dataregimeMbl = dataregimeMbl;
        this.instituicaofinanceiraMbl = instituicaofinanceiraMbl;
        this.codTifMbl = codTifMbl;
        this.utilizadeclaprestadorMbl = utilizadeclaprestadorMbl;
        this.permitealtmunicincidnfseMbl = permitealtmunicincidnfseMbl;
    }

    /**
     * Changing the key changes hashCode. An instance held in a HashSet or used as a HashMap key
     * must be removed before the key is replaced and added again after.
     */
    public LiMobilPK getLiMobilPK() {
        return liMobilPK;
    }

    public void setLiMobilPK(LiMobilPK liMobilPK) {
        this.liMobilPK = liMobilPK;
    }

    public Integer getCodStrMbl() {
        return codStrMbl;
    }

    public void setCodStrMbl(Integer codStrMbl) {
        this.codStrMbl = codStrMbl;
    }

    public String getNumeroMbl() {
        return numeroMbl;
    }

    public void setNumeroMbl(String numeroMbl) {
        this.numeroMbl = numeroMbl;
    }

    public String getCompleMbl() {
        return compleMbl;
    }

    public void setCompleMbl(String compleMbl) {
        this.compleMbl = compleMbl;
    }

    public String getCepiMbl() {
        return cepiMbl;
    }

    public void setCepiMbl(String cepiMbl) {
        this.cepiMbl = cepiMbl;
    }

    public String getForaMbl() {
        return foraMbl;
    }

    public void setForaMbl(String foraMbl) {
        this.foraMbl = foraMbl;
    }

    public String getBairroMbl() {
        return bairroMbl;
    }

    public void setBairroMbl(String bairroMbl) {
        this.bairroMbl = bairroMbl;
    }

    public Integer getCodLogeMbl() {
        return codLogeMbl;
    }

    public void setCodLogeMbl(Integer codLogeMbl) {
        this.codLogeMbl = codLogeMbl;
    }

    public String getLograMbl() {
        return lograMbl;
    }

    public void setLograMbl(String lograMbl) {
        this.lograMbl = lograMbl;
    }

    public String getNumeroeMbl() {
        return numeroeMbl;
    }

    public void setNumeroeMbl(String numeroeMbl) {
        this.numeroeMbl = numeroeMbl;
    }

    /**
     * Stores the value as given. Padding is applied only when getCepeMbl is read, further down.
     */
    public void setCepeMbl(String cepeMbl) {
        this.cepeMbl = cepeMbl;
    }

    public String getCompleeMbl() {
        return compleeMbl;
    }

    public void setCompleeMbl(String compleeMbl) {
        this.compleeMbl = compleeMbl;
    }

    public String getCodCntMbl() {
        return codCntMbl;
    }

    public void setCodCntMbl(String codCntMbl) {
        this.codCntMbl = codCntMbl;
    }

    public String getNomefMbl() {
        return nomefMbl;
    }

    public void setNomefMbl(String nomefMbl) {
        this.nomefMbl = nomefMbl;
    }

    public String getDebauMbl() {
        return debauMbl;
    }

    public void setDebauMbl(String debauMbl) {
        this.debauMbl = debauMbl;
    }

    public String getCodAgenMbl() {
        return codAgenMbl;
    }

    public void setCodAgenMbl(String codAgenMbl) {
        this.codAgenMbl = codAgenMbl;
    }

    public String getCodContaMbl() {
        return codContaMbl;
    }

    public void setCodContaMbl(String codContaMbl) {
        this.codContaMbl = codContaMbl;
    }

    public Date getDtdebauIncMbl() {
        return dtdebauIncMbl;
    }

    public void setDtdebauIncMbl(Date dtdebauIncMbl) {
        this.dtdebauIncMbl = dtdebauIncMbl;
    }

    public Date getDtdebauIxcMbl() {
        return dtdebauIxcMbl;
    }

    public void setDtdebauIxcMbl(Date dtdebauIxcMbl) {
        this.dtdebauIxcMbl = dtdebauIxcMbl;
    }

    public Date getDtaberMbl() {
        return dtaberMbl;
    }

    public void setDtaberMbl(Date dtaberMbl) {
        this.dtaberMbl = dtaberMbl;
    }

    public String getProtaberMbl() {
        return protaberMbl;
    }

    public void setProtaberMbl(String protaberMbl) {
        this.protaberMbl = protaberMbl;
    }

    public Date getDtenceMbl() {
        return dtenceMbl;
    }

    public void setDtenceMbl(Date dtenceMbl) {
        this.dtenceMbl = dtenceMbl;
    }

    public String getProtenceMbl() {
        return protenceMbl;
    }

    public void setProtenceMbl(String protenceMbl) {
        this.protenceMbl = protenceMbl;
    }

    public Date getDtalterMbl() {
        return dtalterMbl;
    }

    public void setDtalterMbl(Date dtalterMbl) {
        this.dtalterMbl = dtalterMbl;
    }

    public Double getCapitMbl() {
        return capitMbl;
    }

    public void setCapitMbl(Double capitMbl) {
        this.capitMbl = capitMbl;
    }

    public Double getNempreMbl() {
        return nempreMbl;
    }

    public void setNempreMbl(Double nempreMbl) {
        this.nempreMbl = nempreMbl;
    }

    public String getCalcmMbl() {
        return calcmMbl;
    }

    public void setCalcmMbl(String calcmMbl) {
        this.calcmMbl = calcmMbl;
    }

    public String getAlvaraMbl() {
        return alvaraMbl;
    }

    public void setAlvaraMbl(String alvaraMbl) {
        this.alvaraMbl = alvaraMbl;
    }

    public String getHoriMbl() {
        return horiMbl;
    }

    public void setHoriMbl(String horiMbl) {
        this.horiMbl = horiMbl;
    }

    public String getHorfMbl() {
        return horfMbl;
    }

    public void setHorfMbl(String horfMbl) {
        this.horfMbl = horfMbl;
    }

    public Double getMedidMbl() {
        return medidMbl;
    }

    public void setMedidMbl(Double medidMbl) {
        this.medidMbl = medidMbl;
    }

    public String getJuntaMbl() {
        return juntaMbl;
    }

    public void setJuntaMbl(String juntaMbl) {
        this.juntaMbl = juntaMbl;
    }

    public Date getDjuntaMbl() {
        return djuntaMbl;
    }

    public void setDjuntaMbl(Date djuntaMbl) {
        this.djuntaMbl = djuntaMbl;
    }

    public String getJuridMbl() {
        return juridMbl;
    }

    public void setJuridMbl(String juridMbl) {
        this.juridMbl = juridMbl;
    }

    public Date getDjuridMbl() {
        return djuridMbl;
    }

    public void setDjuridMbl(Date djuridMbl) {
        this.djuridMbl = djuridMbl;
    }

    public String getInscrmMbl() {
        return inscrmMbl;
    }

    public void setInscrmMbl(String inscrmMbl) {
        this.inscrmMbl = inscrmMbl;
    }

    public String getInscreMbl() {
        return inscreMbl;
    }

    public void setInscreMbl(String inscreMbl) {
        this.inscreMbl = inscreMbl;
    }

    public String getCodIptMbl() {
        return codIptMbl;
    }

    public void setCodIptMbl(String codIptMbl) {
        this.codIptMbl = codIptMbl;
    }

    public Date getDtalvaraMbl() {
        return dtalvaraMbl;
    }

    public void setDtalvaraMbl(Date dtalvaraMbl) {
        this.dtalvaraMbl = dtalvaraMbl;
    }

    public Date getDtbombeiroMbl() {
        return dtbombeiroMbl;
    }

    public void setDtbombeiroMbl(Date dtbombeiroMbl) {
        this.dtbombeiroMbl = dtbombeiroMbl;
    }

    public String getRegincentivoMbl() {
        return regincentivoMbl;
    }

    public void setRegincentivoMbl(String regincentivoMbl) {
        this.regincentivoMbl = regincentivoMbl;
    }

    public Date getDataregimeMbl() {
        return dataregimeMbl;
    }

    public void setDataregimeMbl(Date dataregimeMbl) {
        this.dataregimeMbl = dataregimeMbl;
    }

    public String getCalcestimaMbl() {
        return calcestimaMbl;
    }

    public void setCalcestimaMbl(String calcestimaMbl) {
        this.calcestimaMbl = calcestimaMbl;
    }

    public String getNumportariaMbl() {
        return numportariaMbl;
    }

    public void setNumportariaMbl(String numportariaMbl) {
        this.numportariaMbl = numportariaMbl;
    }

    public Date getDataportariaMbl() {
        return dataportariaMbl;
    }

    public void setDataportariaMbl(Date dataportariaMbl) {
        this.dataportariaMbl = dataportariaMbl;
    }

    public Double getValorestimaMbl() {
        return valorestimaMbl;
    }

    public void setValorestimaMbl(Double valorestimaMbl) {
        this.valorestimaMbl = valorestimaMbl;
    }

    public String getTipoestima() {
        return tipoestima;
    }

    public void setTipoestima(String tipoestima) {
        this.tipoestima = tipoestima;
    }

    public String getCadIptuMbl() {
        return cadIptuMbl;
    }

    public void setCadIptuMbl(String cadIptuMbl) {
        this.cadIptuMbl = cadIptuMbl;
    }

    public String getLoginIncMbl() {
        return loginIncMbl;
    }

    public void setLoginIncMbl(String loginIncMbl) {
        this.loginIncMbl = loginIncMbl;
    }

    /**
     * Only useful before a persist on entities that are not persisted, because
     * atualizarDataInclusao replaces this value at persist time.
     */
    public Date getDtaIncMbl() {
        return dtaIncMbl;
    }

    public void setDtaIncMbl(Date dtaIncMbl) {
        this.dtaIncMbl = dtaIncMbl;
    }

    public String getLoginAltMbl() {
        return loginAltMbl;
    }

    public void setLoginAltMbl(String loginAltMbl) {
        this.loginAltMbl = loginAltMbl;
    }

    public Date getDtaAltMbl() {
        return dtaAltMbl;
    }

    public void setDtaAltMbl(Date dtaAltMbl) {
        this.dtaAltMbl = dtaAltMbl;
    }

    public Integer getRegiaoMbl() {
        return regiaoMbl;
    }

    public void setRegiaoMbl(Integer regiaoMbl) {
        this.regiaoMbl = regiaoMbl;
    }

    public String getTipoissMbl() {
        return tipoissMbl;
    }

    public void setTipoissMbl(String tipoissMbl) {
        this.tipoissMbl = tipoissMbl;
    }

    /**
     * Returns the full stored text. isAtivo is the method that reads only its leading status code.
     */
    public String getSituacaoMbl() {
        return situacaoMbl;
    }

    public void setSituacaoMbl(String situacaoMbl) {
        this.situacaoMbl = situacaoMbl;
    }

    public String getAtividadelivreMbl() {
        return atividadelivreMbl;
    }

    public void setAtividadelivreMbl(String atividadelivreMbl) {
        this.atividadelivreMbl = atividadelivreMbl;
    }

    public String getChassiMbl() {
        return chassiMbl;
    }

    public void setChassiMbl(String chassiMbl) {
        this.chassiMbl = chassiMbl;
    }

    public String getCorMbl() {
        return corMbl;
    }

    public void setCorMbl(String corMbl) {
        this.corMbl = corMbl;
    }

    public String getAnofabriMbl() {
        return anofabriMbl;
    }

    public void setAnofabriMbl(String anofabriMbl) {
        this.anofabriMbl = anofabriMbl;
    }

    public String getAnomodeloMbl() {
        return anomodeloMbl;
    }

    public void setAnomodeloMbl(String anomodeloMbl) {
        this.anomodeloMbl = anomodeloMbl;
    }

    public String getPlacaMbl() {
        return placaMbl;
    }

    public void setPlacaMbl(String placaMbl) {
        this.placaMbl = placaMbl;
    }

    public String getCidadeplacaMbl() {
        return cidadeplacaMbl;
    }

    public void setCidadeplacaMbl(String cidadeplacaMbl) {
        this.cidadeplacaMbl = cidadeplacaMbl;
    }

    public String getModeloMbl() {
        return modeloMbl;
    }

    public void setModeloMbl(String modeloMbl) {
        this.modeloMbl = modeloMbl;
    }

    public String getMarcaMbl() {
        return marcaMbl;
    }

    public void setMarcaMbl(String marcaMbl) {
        this.marcaMbl = marcaMbl;
    }

    public String getCombustivelMbl() {
        return combustivelMbl;
    }

    public void setCombustivelMbl(String combustivelMbl) {
        this.combustivelMbl = combustivelMbl;
    }

    public String getRenavamMbl() {
        return renavamMbl;
    }

    public void setRenavamMbl(String renavamMbl) {
        this.renavamMbl = renavamMbl;
    }

    public Double getCapacidadetanqueMbl() {
        return capacidadetanqueMbl;
    }

    public void setCapacidadetanqueMbl(Double capacidadetanqueMbl) {
        this.capacidadetanqueMbl = capacidadetanqueMbl;
    }

    public Integer getNpassageirosMbl() {
        return npassageirosMbl;
    }

    public void setNpassageirosMbl(Integer npassageirosMbl) {
        this.npassageirosMbl = npassageirosMbl;
    }

    public String getTipologeMbl() {
        return tipologeMbl;
    }

    public void setTipologeMbl(String tipologeMbl) {
        this.tipologeMbl = tipologeMbl;
    }

    public String getTitulologeMbl() {
        return titulologeMbl;
    }

    public void setTitulologeMbl(String titulologeMbl) {
        this.titulologeMbl = titulologeMbl;
    }

    public Date getDataopcaoMbl() {
        return dataopcaoMbl;
    }

    public void setDataopcaoMbl(Date dataopcaoMbl) {
        this.dataopcaoMbl = dataopcaoMbl;
    }

    public Double getAliqinssnfeMbl() {
        return aliqinssnfeMbl;
    }

    public void setAliqinssnfeMbl(Double aliqinssnfeMbl) {
        this.aliqinssnfeMbl = aliqinssnfeMbl;
    }

    public String getObsaliqinssnfeMbl() {
        return obsaliqinssnfeMbl;
    }

    public void setObsaliqinssnfeMbl(String obsaliqinssnfeMbl) {
        this.obsaliqinssnfeMbl = obsaliqinssnfeMbl;
    }

    /**
     * Returned as a Date whose time of day is the meaningful part. The matching final-time getters
     * follow the same rule, and no method in this class checks that an initial time precedes its
     * final time.
     */
    public Date getSemanainicialMbl() {
        return semanainicialMbl;
    }

    public void setSemanainicialMbl(Date semanainicialMbl) {
        this.semanainicialMbl = semanainicialMbl;
    }

    public Date getSemanafinalMbl() {
        return semanafinalMbl;
    }

    public void setSemanafinalMbl(Date semanafinalMbl) {
        this.semanafinalMbl = semanafinalMbl;
    }

    public Date getSabadoinicialMbl() {
        return sabadoinicialMbl;
    }

    public void setSabadoinicialMbl(Date sabadoinicialMbl) {
        this.sabadoinicialMbl = sabadoinicialMbl;
    }

    public Date getSabadofinalMbl() {
        return sabadofinalMbl;
    }

    public void setSabadofinalMbl(Date sabadofinalMbl) {
        this.sabadofinalMbl = sabadofinalMbl;
    }

    public Date getDomingoinicialMbl() {
        return domingoinicialMbl;
    }

    public void setDomingoinicialMbl(Date domingoinicialMbl) {
        this.domingoinicialMbl = domingoinicialMbl;
    }

    public Date getDomingofinalMbl() {
        return domingofinalMbl;
    }

    public void setDomingofinalMbl(Date domingofinalMbl) {
        this.domingofinalMbl = domingofinalMbl;
    }

    public Date getFeriadoinicialMbl() {
        return feriadoinicialMbl;
    }

    public void setFeriadoinicialMbl(Date feriadoinicialMbl) {
        this.feriadoinicialMbl = feriadoinicialMbl;
    }

    public Date getFeriadofinalMbl() {
        return feriadofinalMbl;
    }

    public void setFeriadofinalMbl(Date feriadofinalMbl) {
        this.feriadofinalMbl = feriadofinalMbl;
    }

    public String getRestricaohorarioMbl() {
        return restricaohorarioMbl;
    }

    public void setRestricaohorarioMbl(String restricaohorarioMbl) {
        this.restricaohorarioMbl = restricaohorarioMbl;
    }

    public String getNroalvaraMbl() {
        return nroalvaraMbl;
    }

    public void setNroalvaraMbl(String nroalvaraMbl) {
        this.nroalvaraMbl = nroalvaraMbl;
    }

    public Date getDataisencaoMbl() {
        return dataisencaoMbl;
    }

    public void setDataisencaoMbl(Date dataisencaoMbl) {
        this.dataisencaoMbl = dataisencaoMbl;
    }

    public String getIsentoissqnMbl() {
        return isentoissqnMbl;
    }

    public void setIsentoissqnMbl(String isentoissqnMbl) {
        this.isentoissqnMbl = isentoissqnMbl;
    }

    public String getHisto1Mbl() {
        return histo1Mbl;
    }

    public void setHisto1Mbl(String histo1Mbl) {
        this.histo1Mbl = histo1Mbl;
    }

    public String getDescativMbl() {
        return descativMbl;
    }

    public void setDescativMbl(String descativMbl) {
        this.descativMbl = descativMbl;
    }

    public Integer getNdiasMbl() {
        return ndiasMbl;
    }

    public void setNdiasMbl(Integer ndiasMbl) {
        this.ndiasMbl = ndiasMbl;
    }

    public String getRegimecaixaMbl() {
        return regimecaixaMbl;
    }

    public void setRegimecaixaMbl(String regimecaixaMbl) {
        this.regimecaixaMbl = regimecaixaMbl;
    }

    public String getNaoemitenfeMbl() {
        return naoemitenfeMbl;
    }

    public void setNaoemitenfeMbl(String naoemitenfeMbl) {
        this.naoemitenfeMbl = naoemitenfeMbl;
    }

    public String getVenvigilanciaMbl() {
        return venvigilanciaMbl;
    }

    public void setVenvigilanciaMbl(String venvigilanciaMbl) {
        this.venvigilanciaMbl = venvigilanciaMbl;
    }

    public String getDetalhehorarioespecMbl() {
        return detalhehorarioespecMbl;
    }

    public void setDetalhehorarioespecMbl(String detalhehorarioespecMbl) {
        this.detalhehorarioespecMbl = detalhehorarioespecMbl;
    }

    public String getRequeralvbombMbl() {
        return requeralvbombMbl;
    }

    public void setRequeralvbombMbl(String requeralvbombMbl) {
        this.requeralvbombMbl = requeralvbombMbl;
    }

    public String getRequeralvvigMbl() {
        return requeralvvigMbl;
    }

    public void setRequeralvvigMbl(String requeralvvigMbl) {
        this.requeralvvigMbl = requeralvvigMbl;
    }

    public GrContribuintes getGrContribuintes() {
        return grContribuintes;
    }

    /**
     * Replaces only the in-memory link. The stored contributor is driven by codCntMbl, because
     * this association's join columns are read-only.
     */
    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }

    public GrBairro getGrBairro() {
        return grBairro;
    }

    public void setGrBairro(GrBairro grBairro) {
        this.grBairro = grBairro;
    }

    public GrCidade getGrCidade() {
        return grCidade;
    }

    public void setGrCidade(GrCidade grCidade) {
        this.grCidade = grCidade;
    }

    public GrLogra getGrLogra() {
        return grLogra;
    }

    public void setGrLogra(GrLogra grLogra) {
        this.grLogra = grLogra;
    }

    public Date getDataexigibilidadeMbl() {
        return dataexigibilidadeMbl;
    }

    public void setDataexigibilidadeMbl(Date dataexigibilidadeMbl) {
        this.dataexigibilidadeMbl = dataexigibilidadeMbl;
    }

    public Date getDataopcaofimMbl() {
        return dataopcaofimMbl;
    }

    public void setDataopcaofimMbl(Date dataopcaofimMbl) {
        this.dataopcaofimMbl = dataopcaofimMbl;
    }

    public Date getDataregimeespecialtribMbl() {
        return dataregimeespecialtribMbl;
    }

    public void setDataregimeespecialtribMbl(Date dataregimeespecialtribMbl) {
        this.dataregimeespecialtribMbl = dataregimeespecialtribMbl;
    }

    public Date getDatatipoissMbl() {
        return datatipoissMbl;
    }

    public void setDatatipoissMbl(Date datatipoissMbl) {
        this.datatipoissMbl = datatipoissMbl;
    }

    /**
     * Free text limited to 50 characters, paired with dataexigibilidadeMbl and
     * processoExigibilidadeMbl. No method in this class interprets it.
     */
    public String getExigibilidadeissMbl() {
        return exigibilidadeissMbl;
    }

    public void setExigibilidadeissMbl(String exigibilidadeissMbl) {
        this.exigibilidadeissMbl = exigibilidadeissMbl;
    }

    public String getOptanteSimplesMbl() {
        return optanteSimplesMbl;
    }

    public void setOptanteSimplesMbl(String optanteSimplesMbl) {
        this.optanteSimplesMbl = optanteSimplesMbl;
    }

    public String getPermitedmsMbl() {
        return permitedmsMbl;
    }

    public void setPermitedmsMbl(String permitedmsMbl) {
        this.permitedmsMbl = permitedmsMbl;
    }

    public String getPermiterpsMbl() {
        return permiterpsMbl;
    }

    public void setPermiterpsMbl(String permiterpsMbl) {
        this.permiterpsMbl = permiterpsMbl;
    }

    public String getProcessoExigibilidadeMbl() {
        return processoExigibilidadeMbl;
    }

    public void setProcessoExigibilidadeMbl(String processoExigibilidadeMbl) {
        this.processoExigibilidadeMbl = processoExigibilidadeMbl;
    }

    public String getRegimeespecialtribMbl() {
        return regimeespecialtribMbl;
    }

    public void setRegimeespecialtribMbl(String regimeespecialtribMbl) {
        this.regimeespecialtribMbl = regimeespecialtribMbl;
    }

    public CepTipologia getCepTipologia() {
        return cepTipologia;
    }

    public void setCepTipologia(CepTipologia cepTipologia) {
        this.cepTipologia = cepTipologia;
    }

    public CepTipologia getCepTipologiae() {
        return cepTipologiae;
    }

    public void setCepTipologiae(CepTipologia cepTipologiae) {
        this.cepTipologiae = cepTipologiae;
    }

    public CepTitulacao getCepTitulacao() {
        return cepTitulacao;
    }

    public void setCepTitulacao(CepTitulacao cepTitulacao) {
        this.cepTitulacao = cepTitulacao;
    }

    public CepTitulacao getCepTitulacaoe() {
        return cepTitulacaoe;
    }

    public void setCepTitulacaoe(CepTitulacao cepTitulacaoe) {
        this.cepTitulacaoe = cepTitulacaoe;
    }

    public GrBairro getGrBairroe() {
        return grBairroe;
    }

    public void setGrBairroe(GrBairro grBairroe) {
        this.grBairroe = grBairroe;
    }

    public String getInstituicaofinanceiraMbl() {
        return instituicaofinanceiraMbl;
    }

    public void setInstituicaofinanceiraMbl(String instituicaofinanceiraMbl) {
        this.instituicaofinanceiraMbl = instituicaofinanceiraMbl;
    }

    public String getUtilizadeclaprestadorMbl() {
        return utilizadeclaprestadorMbl;
    }

    public void setUtilizadeclaprestadorMbl(String utilizadeclaprestadorMbl) {
        this.utilizadeclaprestadorMbl = utilizadeclaprestadorMbl;
    }

    public String getUtilizadeclatomadorMbl() {
        return utilizadeclatomadorMbl;
    }

    public void setUtilizadeclatomadorMbl(String utilizadeclatomadorMbl) {
        this.utilizadeclatomadorMbl = utilizadeclatomadorMbl;
    }

    public String getUtilizanfeMbl() {
        return utilizanfeMbl;
    }

    public void setUtilizanfeMbl(String utilizanfeMbl) {
        this.utilizanfeMbl = utilizanfeMbl;
    }

    public String getCodTifMbl() {
        return codTifMbl;
    }

    public void setCodTifMbl(String codTifMbl) {
        this.codTifMbl = codTifMbl;
    }

    public Integer getCodEscMbl() {
        return codEscMbl;
    }

    public void setCodEscMbl(Integer codEscMbl) {
        this.codEscMbl = codEscMbl;
    }

    public String getPermitealterarexigibilnfseMbl() {
        return permitealterarexigibilnfseMbl;
    }

    public void setPermitealterarexigibilnfseMbl(String permitealterarexigibilnfseMbl) {
        this.permitealterarexigibilnfseMbl = permitealterarexigibilnfseMbl;
    }

    public String getLocprestelocincidMbl() {
        return locprestelocincidMbl;
    }

    public void setLocprestelocincidMbl(String locprestelocincidMbl) {
        this.locprestelocincidMbl = locprestelocincidMbl;
    }

    /**
     * This getter and its setter further down are split apart. The setter stores null or any
     * length unchanged.
     */
    public String getNaopermitecnpjcpfinvalidoMbl() {
        return naopermitecnpjcpfinvalidoMbl;
    }

    public Integer getTipoDeclaracaoMbl() {
        return tipoDeclaracaoMbl;
    }

    public void setTipoDeclaracaoMbl(Integer tipoDeclaracaoMbl) {
        this.tipoDeclaracaoMbl = tipoDeclaracaoMbl;
    }

    public String getPermiteNfseSemtomadorMbl() {
        return permiteNfseSemtomadorMbl;
    }

    public void setPermiteNfseSemtomadorMbl(String permiteNfseSemtomadorMbl) {
        this.permiteNfseSemtomadorMbl = permiteNfseSemtomadorMbl;
    }

    public Integer getSituacaolimiteMbl() {
        return situacaolimiteMbl;
    }

    public void setSituacaolimiteMbl(Integer situacaolimiteMbl) {
        this.situacaolimiteMbl = situacaolimiteMbl;
    }

    /**
     * Substitutes "N" for null by writing into the field, not only into the result. On a managed
     * entity loaded with NULL, reading this getter changes the field, so the next flush writes "N"
     * to the column.
     */
    public String getPermitealtmunicincidnfseMbl() {
        if (this.permitealtmunicincidnfseMbl == null) {
            this.permitealtmunicincidnfseMbl = "N";
        }
        return permitealtmunicincidnfseMbl;
    }

    public String getRegaptribSnMbl() {
        return regaptribSnMbl;
    }

    public void setRegaptribSnMbl(String regaptribSnMbl) {
        this.regaptribSnMbl = regaptribSnMbl;
    }

    /**
     * Converts the stored code through RegimeApuracaoSimples.of. What comes back for a null or
     * unknown code depends on that method.
     */
    public RegimeApuracaoSimples getRegimeApuracaoSimples() {
        return RegimeApuracaoSimples.of(this.regaptribSnMbl);
    }

    /**
     * Stores the enum's codigo, or null when given null. Clearing the regime therefore clears the
     * column.
     */
    public void setRegimeApuracaoSimples(RegimeApuracaoSimples regimeApuracaoSimples) {
        this.regaptribSnMbl = regimeApuracaoSimples != null ? regimeApuracaoSimples.codigo : null;
    }

    /**
     * Accepts null, which the getter later turns back into "N".
     */
    public void setPermitealtmunicincidnfseMbl(String permite) {
        this.permitealtmunicincidnfseMbl = permite;
    }

    /**
     * Goes through the getter, so a null field first becomes "N" and gives false. Only an exact
     * "S" gives true; "s" or any other text gives false.
     */
    public boolean isPermitealtmunicincidnfseMblChecked() {
        return !Utils.isNullOrEmpty(getPermitealtmunicincidnfseMbl()) && getPermitealtmunicincidnfseMbl().equals("S");
    }

    /**
     * Boolean view of the flag: true stores "S" and false stores "N". It never stores null, so a
     * round trip through these two methods settles the column on one of the two letters.
     */
    public void setPermitealtmunicincidnfseMblChecked(boolean checked) {
        setPermitealtmunicincidnfseMbl(checked ? "S" : "N");
    }

    public Double getAliqfixanfeMbl() {
        return aliqfixanfeMbl;
    }

    public void setAliqfixanfeMbl(Double aliqfixanfeMbl) {
        this.aliqfixanfeMbl = aliqfixanfeMbl;
    }

    public void setNaopermitecnpjcpfinvalidoMbl(String naopermitecnpjcpfinvalidoMbl) {
        this.naopermitecnpjcpfinvalidoMbl = naopermitecnpjcpfinvalidoMbl;
    }

    public String getUtilizanfeSoconsultaMbl() {
        return utilizanfeSoconsultaMbl;
    }

    public void setUtilizanfeSoconsultaMbl(String utilizanfeSoconsultaMbl) {
        this.utilizanfeSoconsultaMbl = utilizanfeSoconsultaMbl;
    }

    public Integer getRegimeespecialtribNotanacMbl() {
        return regimeespecialtribNotanacMbl;
    }

    public void setRegimeespecialtribNotanacMbl(Integer regimeespecialtribNotanacMbl) {
        this.regimeespecialtribNotanacMbl = regimeespecialtribNotanacMbl;
    }

    /**
     * Values of 1 to 7 characters go through Formatacao.lpad with "0" and width 8, and the result
     * replaces the field. For example, "1234567" is padded while "12345678" comes back untouched.
     * Null and "" skip the branch and are returned as they are. Because the field is rewritten,
     * reading this getter on a managed entity can change the stored value at the next flush.
     */
    public String getCepeMbl() {
        if (this.cepeMbl != null && !"".equals(this.cepeMbl) && this.cepeMbl.length() < 8) {
            this.cepeMbl = Formatacao.lpad(this.cepeMbl, "0", 8);
        }
        return this.cepeMbl;
    }

    /**
     * Applies the mask "#####-###" to the value returned by getCepiMbl, which is not padded the
     * way getCepeMbl is. Null and "" are returned unchanged instead of being passed to the
     * formatter.
     */
    public String getCepiMblFormatado() {
        if (this.getCepiMbl() != null && !"".equals(this.getCepiMbl())) {
            return Formatacao.formatar(this.getCepiMbl(), "#####-###");
        }
        return this.getCepiMbl();
    }

    /**
     * Compares the enum's description with the stored text, so a null regime gives false. A match
     * needs exact text, including case and spacing.
     */
    public boolean isMEI() {
        return RegimeEspecialTributacao.MEI.getDescricao().equals(this.getRegimeespecialtribMbl());
    }

    /**
     * The literal sits first in equals so that a null field gives false instead of throwing.
     */
    public boolean isOptanteSimples() {
        return "S".equals(this.getOptanteSimplesMbl());
    }

    /**
     * "C" and "S" in the same field make the two prestador tests mutually exclusive. Null or any
     * other value makes both false.
     */
    public boolean isUtilizaDeclaracaoPrestadorCompleta() {
        return "C".equals(this.getUtilizadeclaprestadorMbl());
    }

    public boolean isUtilizaDeclaracaoPrestadorSimplificada() {
        return "S".equals(this.getUtilizadeclaprestadorMbl());
    }

    /**
     * Reads a different field from the two prestador tests, so it can be true together with either
     * of them.
     */
    public boolean isUtilizaDeclaracaoTomador() {
        return "S".equals(this.getUtilizadeclatomadorMbl());
    }

    /**
     * Only the first two characters of situacaoMbl are passed to SituacaoMobiliario.isAtivo, so
     * the status code must sit at the start of the text. Null or empty gives false without calling
     * substring. A non-empty value shorter than two characters, which the 1-character minimum on
     * the column allows, is passed whole.
     */
    public boolean isAtivo() {
        return !Utils.isNullOrEmpty(this.situacaoMbl) && SituacaoMobiliario.isAtivo(this.situacaoMbl.substring(0, Math.min(2, this.situacaoMbl.length())));
    }

    /**
     * Starts at 0 and adds the key's hash, so the result is liMobilPK.hashCode(), or 0 when the
     * key is null. That keeps it consistent with equals, which also compares only the key.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liMobilPK != null ? liMobilPK.hashCode() : 0);
        return hash;
    }

    /**
     * Accepts any LiMobil, subclasses included; a null argument fails the instanceof test. Two
     * instances whose keys are both null are equal: the first clause needs exactly one null key
     * and the second needs a non-null key of this instance. With a key present, the result rests
     * on LiMobilPK.equals.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiMobil)) {
            return false;
        }
        LiMobil other = (LiMobil) object;
        if ((this.liMobilPK == null && other.liMobilPK != null) || (this.liMobilPK != null && !this.liMobilPK.equals(other.liMobilPK))) {
            return false;
        }
        return true;
    }

    /**
     * Prints only the key, so two rows with equal keys but different data print alike.
     */
    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiMobil[ liMobilPK=" + liMobilPK + " ]";
    }

    /**
     * Exposes the embedded key to POJOGenerico through the same getter used elsewhere.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiMobilPK();
    }

    /**
     * Runs before the insert and always overwrites the inclusion date with the current JVM time
     * and the login with the fixed text "ISSWEB". Values set by callers are not kept.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncMbl(new Date());
        this.setLoginIncMbl("ISSWEB");
    }

    /**
     * Runs only when the provider issues an update, not on the initial insert. It leaves the
     * inclusion fields alone and stamps the alteration date and the fixed "ISSWEB" login.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltMbl(new Date());
        this.setLoginAltMbl("ISSWEB");
    }
}
