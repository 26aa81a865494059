/*
 * Holds one taxpayer's registration data, filled either from a contribuinte row or from a
 * mobiliario row through the query projections below and the positional constructors that match
 * them. Each data constructor first calls definirContribuinte, which turns "S"/"N" flags into
 * booleans and codes into enums. The fuller constructors then build contact, address and
 * mobiliario data. Next, definirTipoContribuinte classifies the record, and definirOrigemGuia and
 * definirOrigemMovimento derive their values from that class, so this order must be kept.
 * Equality, hashing, ordering and the primary key all rest on cadastro alone.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.enums.CampoHistoricoPeriodo;
import br.com.zalleto.issweb.enums.nfsenac.RegimeApuracaoSimples;
import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.nacional.enums.RegimeEspecialTributacaoNacional;
import br.com.zalleto.issweb.persistence.POJOGenerico;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.LayoutEmissao;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.SituacaoMobiliario;
import br.com.zalleto.issweb.util.enums.TipoContribuinte;
import br.com.zalleto.issweb.util.enums.TipoDeclaracao;
import br.com.zalleto.issweb.util.enums.TipoDeclaracaoPrestador;
import br.com.zalleto.issweb.util.enums.TipoEmpresa;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Identity is the cadastro string; getChavePrimaria below returns it as the key that POJOGenerico
 * asks for.
 */
public class ContribuinteVO extends POJOGenerico implements Comparable<ContribuinteVO> {

    /**
     * Company code taken from the first column of every projection.
     */
    private int empresa;
    /**
     * Set by the constructors to MOBILIARIO or CONTRIBUINTE; definirTipoContribuinte reads it to
     * choose between CONVENCIONAL and AVULSO, so it must be set before that call.
     */
    private Modulo modulo;
    /**
     * Key of the record: codMbl for mobiliario rows and codCnt for contribuinte rows; equals,
     * hashCode, compareTo and getChavePrimaria use only this field.
     */
    private String cadastro;
    /**
     * For mobiliario rows this holds codCntMbl, the linked contribuinte code, so it can differ
     * from cadastro; for contribuinte rows both hold codCnt.
     */
    private String codigoContribuinte; //CADASTRO DO CONTRIBUINTE
    /**
     * Set only by the constructor that takes a user code.
     */
    private Integer codigoUsuario;
    private TipoPessoaEnum tipoPessoa;
    private TipoContribuinte tipoContribuinte;
    /**
     * Parsed from the same flag as declaraPrestador; becomes NAO_UTILIZA when that flag is null or
     * empty.
     */
    private TipoDeclaracaoPrestador tpDeclPrestador;
    private LayoutEmissao layoutEmissao;
    private String cpfCnpj;
    private String inscricaoMunicipal;
    private String nome;
    /**
     * Derived in definirContribuinte from the municipality code, so it is non-null after any data
     * constructor; the no-arg and short constructors leave it null.
     */
    private Boolean contribuinteFora;
    private String rgInsEst;
    private String pisnit;

    /**
     * definirContribuinte sets an Endereco holding only the municipality code (or null); the full
     * constructors then replace it with a complete one.
     */
    private Endereco endereco;
    private Contato contato;

    private Integer codLogradouro;
    private Integer codBairro;

    /**
     * Wrapper type: constructors store a non-null value through "S".equals, but the setter can
     * store null; isResponsavelTributario treats null as false.
     */
    private Boolean responsavelTributario;
    private boolean emiteNfsComDebito;
    private boolean cobrarMultaJuros;
    /**
     * Stays null in the short constructors, which never parse the Simples flag; isOptante and
     * getOptanteSimplesNacionalString treat null as false.
     */
    private Boolean optante;
    /**
     * Set only by definirPfPj, and only when cpfCnpj is non-empty; otherwise it keeps its default
     * of false.
     */
    private boolean pessoaJuridica;
    /**
     * True only when definirMobiliario ran while modulo was MOBILIARIO.
     */
    private boolean mobiliario;
    private boolean emiteNfse;
    private boolean declaraPrestador;
    private boolean declaraTomador;
    /**
     * Stays null in the short contribuinte constructor; definirTipoContribuinte compares it with
     * Objects.equals so that null counts as false.
     */
    private Boolean instituicaoFinanceira;
    /**
     * True only when tpDeclPrestador is COMPLETA.
     */
    private boolean prestadorCompleta;
    private boolean regimeIncentivo;
    private boolean permiteRps;
    private boolean permiteDms;
    private boolean regimeCaixa;
    private boolean permiteAlterarExigibilidade;
    /**
     * Assigned only through its setter.
     */
    private boolean fixarMunicipioIncidenciaDecTomador;
    /**
     * Parsed from locprestelocincidMbl in the mobiliario constructor.
     */
    private boolean incidenciaFixaLocalPrestacao;
    private boolean emiteNfseSemTomador;

    /**
     * Null when tipoContribuinte is PJ_FORA_MUNICIPIO or NENHUM, because definirOrigemGuia has no
     * case for them.
     */
    private OrigemGuiaEnum origemGuia;
    /**
     * Null in the same two cases as origemGuia, for the same reason.
     */
    private OrigemMovimentoEnum origemMovimento;

    /**
     * Raw situation code as read, kept beside its parsed enum below.
     */
    private String situacaoCadastro;
    private SituacaoMobiliario situacaoMobiliario;
    private String nomeFantasia;
    /**
     * Chosen from the first two characters of the stored code.
     */
    private TipoISSEnum tipoISS;
    private Date dataTipoISS;
    private RegimeEspecialTributacao regimeEspecialTributacao;
    private RegimeEspecialTributacaoNacional regimeEspecialTributacaoNacional;
    private ExigibilidadeISS exigibilidade;
    private String processoExigibilidade;
    private Date dataOpcaoSimples;
    private Date dataFimOpcaoSimples;
    private Date dataAbertura;
    private Date dataEncerramento;
    private Date dataRegimeIncentivo;

    private Integer codigoEscritorioContabil;
    private Integer codigoSetorMobiliario;

    /**
     * Parsed from naopermitecnpjcpfinvalidoMbl; only "S" turns it on.
     */
    private boolean bloquearNfseTomadorCnpjCpfInvalido = false;
    /**
     * Set only by the 60-argument mobiliario constructor, from utilizanfeSoconsultaMbl.
     */
    private boolean bloquarEmissaoSoConsulta = false;

    private TipoDeclaracao tipoDeclaracao;
    private AliquotaSimplesNacional aliquotaSimplesNacional;
    private TipoEmpresa tipoEmpresa;
    /**
     * Filled from outside the constructors; getPeriodoVigente scans it.
     */
    private List<HistoricoPeriodosVO> historicoPeriodosList;
    /**
     * Raw limit code; definirTipoAliquotaSimplesNacional compares it with AliquotaSimplesNacional
     * ordinals.
     */
    private Integer situacaolimiteMbl;
    private Double aliqFixaNfe;
    private RegimeApuracaoSimples regimeApuracaoSimples;
    
    /**
     * Columns in the same order as the 11-argument mobiliario constructor: company, codMbl,
     * codCntMbl, the NFS-e, prestador, tomador and financial-institution flags, name, CPF/CNPJ,
     * municipality code and situation.
     */
    public static final String SQL_PROJECAO_MOBIL_RESUMIDO = "m.liMobilPK.codEmpMbl, m.liMobilPK.codMbl, m.codCntMbl, m.utilizanfeMbl, m.utilizadeclaprestadorMbl, m.utilizadeclatomadorMbl, m.instituicaofinanceiraMbl, c.nomeCnt, c.cnpjCnt, ci.cdMunicipioCid, m.situacaoMbl";
    /**
     * Columns in the same order as the 8-argument contribuinte constructor; codCnt fills both
     * cadastro and codigoContribuinte.
     */
    public static final String SQL_PROJECAO_CONTRIBUINTE_RESUMIDO = "c.grContribuintesPK.codEmpCnt, c.grContribuintesPK.codCnt, c.utilizadeclaprestadorCnt, c.utilizadeclatomadorCnt, c.utilizanfeaCnt, c.nomeCnt, c.cnpjCnt, ci.cdMunicipioCid";
    /**
     * Sixty columns that match, by position, the 60-argument constructor. Each trailing number is
     * the zero-based index of the first column on its line, so cepiMbl is 6 and
     * regimeespecialtribNotanacMbl is 59. The coalesce calls prefer the linked bairro and
     * logradouro names over the free-text columns.
     */
    public static final String SQL_PROJECAO_MOBIL_COMPLETO = "(l.liMobilPK.codEmpMbl, l.liMobilPK.codMbl, l.codCntMbl" //0
            + ", l.codStrMbl, l.numeroMbl, l.compleMbl" //3
            + ", l.cepiMbl, cp.nomTipCep, ct.descrTit" //6
            + ", coalesce(gb.nomeBai, l.bairroMbl), coalesce(gl.nomeLog, l.lograMbl), ci.nomeCid" //9
            + ", ci.ufCid, l.nomefMbl, l.dtaberMbl" //12
            + ", l.dtenceMbl, l.inscrmMbl, l.inscreMbl" //15
            + ", l.situacaoMbl, l.exigibilidadeissMbl, l.processoExigibilidadeMbl" //18
            + ", l.dataexigibilidadeMbl, l.regimeespecialtribMbl, l.dataregimeespecialtribMbl" //21
            + ", l.permiterpsMbl, l.tipoissMbl, l.datatipoissMbl" //24
            + ", l.optanteSimplesMbl, l.dataopcaoMbl, l.dataopcaofimMbl" //27
            + ", l.regincentivoMbl, l.dataregimeMbl, l.codTifMbl" //30
            + ", l.utilizanfeMbl, l.instituicaofinanceiraMbl, l.utilizadeclaprestadorMbl" //33
            + ", l.utilizadeclatomadorMbl, ci.cdMunicipioCid, c.cnpjCnt" //36
            + ", c.nomeCnt, c.emailCnt, c.foneCnt" //39
            + ", c.faxCnt, c.responsaTriCnt, c.cobrarmultajurosCnt" //42
            + ", c.permiteemissaonfsComdebitoCnt, l.permitedmsMbl, l.regimecaixaMbl" //45
            + ", l.codEscMbl, l.permitealterarexigibilnfseMbl, l.naopermitecnpjcpfinvalidoMbl" //48
            + ", c.pisnitCnt, l.locprestelocincidMbl, l.permiteNfseSemtomadorMbl" //51
            + ", l.tipoDeclaracaoMbl, l.situacaolimiteMbl, l.aliqfixanfeMbl"//54
            + ", l.regaptribSnMbl, l.utilizanfeSoconsultaMbl, l.regimeespecialtribNotanacMbl)";

    /**
     * Thirty-one columns that match, by position, the 31-argument contribuinte constructor. Here
     * each trailing number is the zero-based index of the last column on its line, so
     * cdMunicipioCid is 24 and tipoempresaCnt is 30. The coalesce calls prefer the linked table
     * names over the contribuinte's own text columns.
     */
    public static final String SQL_PROJECAO_CONTRIBUINTE_COMPLETO = "("
            + "c.grContribuintesPK.codEmpCnt, c.grContribuintesPK.codCnt, c.cnpjCnt" //2
            + ", c.nomeCnt, coalesce(gb.nomeBai, c.nomBaiCnt), coalesce(gl.nomeLog, c.nomLogCnt)" //5
            + ", coalesce(ci.nomeCid, c.nomCidCnt), coalesce(cp.nomTipCep, c.tipologCnt), coalesce(ct.descrTit, c.titulologCnt)"// 8
            + ", c.numeroCnt, c.compleCnt, c.cepCnt" //11
            + ", c.codCidCnt, c.rgCnt, c.emailCnt" //14
            + ", c.foneCnt, c.faxCnt, c.ufCnt" //17
            + ", c.utilizadeclaprestadorCnt, c.utilizadeclatomadorCnt, c.utilizanfeaCnt" //20 
            + ", c.responsaTriCnt, c.cobrarmultajurosCnt, c.permiteemissaonfsComdebitoCnt"//23
            + ", ci.cdMunicipioCid, c.pisnitCnt, c.optantesimplesCnt, c.tipoDeclaracaoCnt, c.tipoissCnt, c.datatipoissCnt, c.tipoempresaCnt)";

    /**
     * Leaves every flag false and every reference null, including tipoContribuinte.
     */
    public ContribuinteVO() {
    }

    public static ContribuinteVO criarContribuinteVO() {
        return new ContribuinteVO();
    }

    /**
     * Starts a mobiliario legal-entity record for a user; no flag parsing or classification runs.
     */
    public ContribuinteVO(Integer codigoUsuario) {
        this.modulo = Modulo.MOBILIARIO;
        this.tipoPessoa = TipoPessoaEnum.JURIDICA;
        this.codigoUsuario = codigoUsuario;
    }

    /**
     * Sets only module and cadastro, which is enough for equals, hashCode and compareTo.
     */
    public ContribuinteVO(int modulo, String cadastro) {
        this.modulo = Modulo.get(modulo);
        this.cadastro = cadastro;
    }

    /**
     * Short mobiliario form fed by SQL_PROJECAO_MOBIL_RESUMIDO. It leaves contact, full address,
     * person type and both origins unset.
     */
    public ContribuinteVO(int codEmp, String cadastro, String codCnt, String utilizaNfse,
            String declaracaoPrestador, String declaracaoTomador, String instituicaoFinanceira,
            String nomeContribuinte, String cnpjCpfContribuinte, Integer codigodMunicipio,
            String situacaoMbl) {
        // Nulls in the multa/juros, debit, responsible and RG slots make those flags false and
        // rgInsEst null.
        this.definirContribuinte(codEmp,
                cadastro,
                Modulo.MOBILIARIO,
                codCnt,
                nomeContribuinte,
                cnpjCpfContribuinte,
                null,
                null,
                null,
                null,
                codigodMunicipio,
                utilizaNfse,
                declaracaoPrestador,
                declaracaoTomador,
                null);
        // Must precede definirTipoContribuinte, which classifies a non-NFS-e financial institution
        // as INSTITUICAO_FINANCEIRA.
        this.instituicaoFinanceira = "S".equals(instituicaoFinanceira);
        // Null or empty text gives a null situation; otherwise the enum is looked up from the
        // code.
        this.situacaoMobiliario = !Utils.isNullOrEmpty(situacaoMbl) ? SituacaoMobiliario.get(situacaoMbl) : null;
        this.definirTipoContribuinte();
    }

    /**
     * Short contribuinte form fed by SQL_PROJECAO_CONTRIBUINTE_RESUMIDO; instituicaoFinanceira
     * stays null and only the classification is derived.
     */
    public ContribuinteVO(int codEmp, String codCnt, String utilizadeclaprestadorCnt,
            String utilizadeclatomadorCnt, String utilizanfeaCnt, String nomeContribuinte,
            String cnpjCpfContribuinte, Integer codigodMunicipio) {
        this.definirContribuinte(codEmp,
                codCnt,
                Modulo.CONTRIBUINTE,
                codCnt,
                nomeContribuinte,
                cnpjCpfContribuinte,
                null,
                null,
                null,
                null,
                codigodMunicipio,
                utilizanfeaCnt,
                utilizadeclaprestadorCnt,
                utilizadeclatomadorCnt,
                null);
        this.definirTipoContribuinte();
    }

    /**
     * Full contribuinte form fed by SQL_PROJECAO_CONTRIBUINTE_COMPLETO; the municipality used for
     * contribuinteFora and the address is cdMunicipioCid, passed as codigoMunicipio.
     */
    public ContribuinteVO(int codEmpCnt, String codCnt, String cnpjCnt, String nomeCnt, String nomBaiCnt, String nomLogCnt,
            String nomCidCnt, String tipologCnt, String titulologCnt, String numeroCnt, String compleCnt,
            String cepCnt, String codCidCnt, String rgCnt, String emailCnt, String foneCnt,
            String faxCnt, String ufCnt, String utilizadeclaprestadorCnt, String utilizadeclatomadorCnt,
            String utilizanfeaCnt, String responsaTriCnt, String cobrarmultajurosCnt, String permiteemissaonfsComdebitoCnt,
            Integer codigoMunicipio, String pisnitCnt, String optantesimplesCnt, Integer tipoDeclaracaoCnt,
            String tipoissCnt, Date datatipoissCnt, Integer tipoempresaCnt) {
        // cadastro and codigoContribuinte both receive codCnt here.
        this.definirContribuinte(codEmpCnt,
                codCnt,
                Modulo.CONTRIBUINTE,
                codCnt,
                nomeCnt,
                cnpjCnt,
                cobrarmultajurosCnt,
                permiteemissaonfsComdebitoCnt,
                responsaTriCnt,
                rgCnt,
                codigoMunicipio,
                utilizanfeaCnt,
                utilizadeclaprestadorCnt,
                utilizadeclatomadorCnt,
                pisnitCnt);
        // Always builds a Contato, even when e-mail, fax and phone are all null.
        this.definirContato(emailCnt, faxCnt, foneCnt);
        // Replaces the code-only Endereco from definirContribuinte; unlike the mobiliario form, no
        // local-city defaults apply to empty values.
        this.definirEndereco(nomBaiCnt, cepCnt, compleCnt, numeroCnt, nomCidCnt, ufCnt, codigoMunicipio, tipologCnt, titulologCnt, nomLogCnt);
        this.definirTipoContribuinte();
        // Must follow definirTipoContribuinte: a switch on a null tipoContribuinte throws
        // NullPointerException.
        this.definirOrigemGuia();
        this.definirOrigemMovimento();
        // Runs after definirContribuinte has stored cpfCnpj, which it validates.
        this.definirPfPj();
        this.optante = "S".equals(optantesimplesCnt);
        // Null or zero falls back to NORMAL; any other code is looked up.
        this.tipoDeclaracao = Utils.isNullOrZero(tipoDeclaracaoCnt)
                ? TipoDeclaracao.NORMAL : TipoDeclaracao.get(tipoDeclaracaoCnt);
        // A non-empty code needs at least two characters, and only the first two choose the enum.
        this.tipoISS = !Utils.isNullOrEmpty(tipoissCnt) ? TipoISSEnum.get(tipoissCnt.substring(0, 2)) : null;
        this.dataTipoISS = datatipoissCnt;
        this.tipoEmpresa = TipoEmpresa.get(tipoempresaCnt);
    }

    /**
     * Full mobiliario form fed by SQL_PROJECAO_MOBIL_COMPLETO: it delegates the first 57 values to
     * the next constructor and then parses the three newer columns.
     */
    public ContribuinteVO(int codEmpMbl, String codMbl, String codCntMbl, Integer codStrMbl, String numeroMbl,
            String compleMbl, String cepiMbl, String tipologeMbl, String titulologeMbl, String bairroMbl, String lograMbl,
            String nomeCid, String ufCid, String nomefMbl, Date dtaberMbl, Date dtenceMbl, String inscrmMbl, String inscreMbl,
            String situacaoMbl, String exigibilidadeissMbl, String processoexigibilidadeMbl, Date dataexigibilidadeMbl,
            String regimeespecialtribMbl, Date dataregimeespecialtribMbl, String permiterpsMbl, String tipoissMbl,
            Date datatipoissMbl, String optanteSimplesMbl, Date dataopcaoMbl, Date dataopcaofimMbl,
            String regincentivoMbl, Date dataregimeMbl, String codTifMbl, String utilizanfeMbl, String instituicaofinanceiraMbl,
            String utilizadeclaprestadorMbl, String utilizadeclatomadorMbl, Integer cdMunicipioCid, String cpfCnpj, String nome,
            String email, String fone, String fax, String responsaTributario, String cobrarMultaJuros, String emitirNfseMesmoComDebito,
            String permitedmsMbl, String regimeCaixaMbl, Integer codEscMbl, String permiteAlterarExigibilidadeNfse,
            String naopermitecnpjcpfinvalidoMbl, String pisnitCnt, String locprestelocincidMbl, String permiteNfseSemtomadorMbl,
            Integer tipoDeclaracaoMbl, Integer situacaolimiteMbl, Double aliqFixaNfe, String regApSn, String utilizanfeSoconsultaMbl,
            Integer regimeNacional
    ) {
        this(codEmpMbl, codMbl, codCntMbl, codStrMbl, numeroMbl,
                compleMbl, cepiMbl, tipologeMbl, titulologeMbl, bairroMbl,
                lograMbl, nomeCid, ufCid, nomefMbl, dtaberMbl,
                dtenceMbl, inscrmMbl, inscreMbl, situacaoMbl,
                exigibilidadeissMbl, processoexigibilidadeMbl, dataexigibilidadeMbl, regimeespecialtribMbl,
                dataregimeespecialtribMbl, permiterpsMbl, tipoissMbl, datatipoissMbl,
                optanteSimplesMbl, dataopcaoMbl, dataopcaofimMbl,
                regincentivoMbl, dataregimeMbl, codTifMbl, utilizanfeMbl,
                instituicaofinanceiraMbl, utilizadeclaprestadorMbl, utilizadeclatomadorMbl, cdMunicipioCid,
                cpfCnpj, nome, email, fone,
                fax, responsaTributario, cobrarMultaJuros, emitirNfseMesmoComDebito,
                permitedmsMbl, regimeCaixaMbl, codEscMbl, permiteAlterarExigibilidadeNfse,
                naopermitecnpjcpfinvalidoMbl, pisnitCnt, locprestelocincidMbl, permiteNfseSemtomadorMbl,
                tipoDeclaracaoMbl, situacaolimiteMbl, aliqFixaNfe);
        // Parsed after the delegated constructor, so these three fields never affect the
        // classification.
        this.regimeApuracaoSimples = RegimeApuracaoSimples.of(regApSn);
        this.bloquarEmissaoSoConsulta = "S".equals(utilizanfeSoconsultaMbl);
        // String.valueOf turns a null Integer into the text "null" before lookup, so the lookup
        // always receives a string.
        this.regimeEspecialTributacaoNacional = RegimeEspecialTributacaoNacional.of(String.valueOf(regimeNacional));

    }

    /**
     * Builds a complete mobiliario record. The order of the helper calls below matters, because
     * each one reads fields set by the helpers before it.
     */
    public ContribuinteVO(int codEmpMbl, String codMbl, String codCntMbl, Integer codStrMbl, String numeroMbl,
            String compleMbl, String cepiMbl, String tipologeMbl, String titulologeMbl, String bairroMbl, String lograMbl,
            String nomeCid, String ufCid, String nomefMbl, Date dtaberMbl, Date dtenceMbl, String inscrmMbl, String inscreMbl,
            String situacaoMbl, String exigibilidadeissMbl, String processoexigibilidadeMbl, Date dataexigibilidadeMbl,
            String regimeespecialtribMbl, Date dataregimeespecialtribMbl, String permiterpsMbl, String tipoissMbl,
            Date datatipoissMbl, String optanteSimplesMbl, Date dataopcaoMbl, Date dataopcaofimMbl,
            String regincentivoMbl, Date dataregimeMbl, String codTifMbl, String utilizanfeMbl, String instituicaofinanceiraMbl,
            String utilizadeclaprestadorMbl, String utilizadeclatomadorMbl, Integer cdMunicipioCid, String cpfCnpj, String nome,
            String email, String fone, String fax, String responsaTributario, String cobrarMultaJuros, String emitirNfseMesmoComDebito,
            String permitedmsMbl, String regimeCaixaMbl, Integer codEscMbl, String permiteAlterarExigibilidadeNfse,
            String naopermitecnpjcpfinvalidoMbl, String pisnitCnt, String locprestelocincidMbl, String permiteNfseSemtomadorMbl,
            Integer tipoDeclaracaoMbl, Integer situacaolimiteMbl, Double aliqFixaNfe) {
        // cadastro gets codMbl and codigoContribuinte gets codCntMbl; the state registration
        // inscreMbl fills the RG slot.
        this.definirContribuinte(codEmpMbl,
                codMbl,
                Modulo.MOBILIARIO,
                codCntMbl,
                nome,
                cpfCnpj,
                cobrarMultaJuros,
                emitirNfseMesmoComDebito,
                responsaTributario,
                inscreMbl,
                cdMunicipioCid,
                utilizanfeMbl,
                utilizadeclaprestadorMbl,
                utilizadeclatomadorMbl,
                pisnitCnt);
        // Contact comes from the linked contribuinte columns.
        this.definirContato(email, fax, fone);
        // Empty city name, UF or a null/zero IBGE code fall back to the local-city constants. This
        // matches contribuinteFora, which definirContribuinte has already set to false for a null
        // or zero code.
        this.definirEndereco(bairroMbl,
                cepiMbl,
                compleMbl,
                numeroMbl,
                Utils.isNullOrEmpty(nomeCid) ? Constantes.NOME_CIDADE : nomeCid,
                Utils.isNullOrEmpty(ufCid) ? Constantes.UF_CIDADE : ufCid,
                Utils.isNullOrZero(cdMunicipioCid) ? Constantes.CODIGO_IBGE_CIDADE : cdMunicipioCid,
                tipologeMbl,
                titulologeMbl,
                lograMbl);
        // Must run after definirContribuinte, since it reads this.modulo to set mobiliario, and
        // before definirTipoContribuinte, since it sets instituicaoFinanceira.
        this.definirMobiliario(inscrmMbl, nomefMbl, optanteSimplesMbl, exigibilidadeissMbl, processoexigibilidadeMbl,
                regimeespecialtribMbl, regincentivoMbl, tipoissMbl, dataopcaoMbl, dataopcaofimMbl, situacaoMbl,
                dtaberMbl, dtenceMbl, permiterpsMbl, permitedmsMbl, regimeCaixaMbl, codEscMbl,
                permiteAlterarExigibilidadeNfse, codStrMbl, instituicaofinanceiraMbl, naopermitecnpjcpfinvalidoMbl);
        // Classification reads emiteNfse, instituicaoFinanceira, declaraTomador, tpDeclPrestador
        // and contribuinteFora, all set above.
        this.definirTipoContribuinte();
        this.definirOrigemGuia();
        this.definirOrigemMovimento();
        this.definirPfPj();
        this.incidenciaFixaLocalPrestacao = "S".equals(locprestelocincidMbl);
        this.emiteNfseSemTomador = "S".equals(permiteNfseSemtomadorMbl);
        // Null or zero falls back to NORMAL; otherwise the unboxed code is looked up.
        this.tipoDeclaracao = Utils.isNullOrZero(tipoDeclaracaoMbl)
                ? TipoDeclaracao.NORMAL : TipoDeclaracao.get(tipoDeclaracaoMbl.intValue());
        this.situacaolimiteMbl = situacaolimiteMbl;
        // Needs both the limit code and the raw Simples flag; see the rules in the method.
        this.definirTipoAliquotaSimplesNacional(situacaolimiteMbl, optanteSimplesMbl);
        this.aliqFixaNfe = aliqFixaNfe;
    }

    /**
     * Copies mobiliario-only columns. Every flag is true only for the exact text "S", so "s", "N",
     * empty and null all give false.
     */
    private void definirMobiliario(String inscricaoMunicipal, String nomeFantasia, String optanteSimplesNacional, String exigibilidade,
            String processoExigibilidade, String regimeEspecialTributacao, String regimeIncentivo, String tipoIss,
            Date dataOpcaoSimplesNacional, Date dataFimOpcaoSimplesNacional, String situacaoMobiliario,
            Date dataAberturaEmpresa, Date dataEncerramentoEmpresa, String permiteRps, String permiteDms,
            String regimeCaixa, Integer codEscMbl, String permiteAlterarExigibilidadeNfse, Integer codStrMbl,
            String instituicaofinanceiraMbl, String naopermitecnpjcpfinvalidoMbl) {
        this.inscricaoMunicipal = inscricaoMunicipal;
        this.nomeFantasia = nomeFantasia;
        // Null or empty gives null instead of calling the lookup.
        this.exigibilidade = !Utils.isNullOrEmpty(exigibilidade) ? ExigibilidadeISS.getExigibilidade(exigibilidade) : null;
        this.processoExigibilidade = processoExigibilidade;
        // Same null-or-empty guard as exigibilidade.
        this.regimeEspecialTributacao = !Utils.isNullOrEmpty(regimeEspecialTributacao)
                ? RegimeEspecialTributacao.getRegime(regimeEspecialTributacao) : null;
        this.regimeIncentivo = "S".equals(regimeIncentivo);
        // Same two-character rule as the contribuinte constructor's tipoISS.
        this.tipoISS = !Utils.isNullOrEmpty(tipoIss) ? TipoISSEnum.get(tipoIss.substring(0, 2)) : null;
        this.situacaoCadastro = situacaoMobiliario;
        // The raw text is stored first, then parsed; an empty code leaves the enum null, and
        // isAtivoMobiliario cannot then be used.
        this.situacaoMobiliario = !Utils.isNullOrEmpty(situacaoMobiliario) ? SituacaoMobiliario.get(situacaoMobiliario) : null;
        this.dataAbertura = dataAberturaEmpresa;
        this.dataEncerramento = dataEncerramentoEmpresa;
        // Depends on modulo having been set by definirContribuinte.
        this.mobiliario = Modulo.MOBILIARIO.equals(this.modulo);
        this.permiteRps = "S".equals(permiteRps);
        this.permiteDms = "S".equals(permiteDms);
        this.regimeCaixa = "S".equals(regimeCaixa);
        this.codigoEscritorioContabil = codEscMbl;
        this.permiteAlterarExigibilidade = "S".equals(permiteAlterarExigibilidadeNfse);
        this.codigoSetorMobiliario = codStrMbl;
        this.instituicaoFinanceira = "S".equals(instituicaofinanceiraMbl);
        this.bloquearNfseTomadorCnpjCpfInvalido = "S".equals(naopermitecnpjcpfinvalidoMbl);
        this.optante = "S".equals(optanteSimplesNacional);
        this.dataOpcaoSimples = dataOpcaoSimplesNacional;
        this.dataFimOpcaoSimples = dataFimOpcaoSimplesNacional;
    }

    /**
     * Shared first step of every data constructor. It sets identity, name, document, the basic
     * flags, the prestador/tomador declaration settings and a code-only address.
     */
    private void definirContribuinte(int codigoEmpresa, String cadastro, Modulo modulo, String codigoContribuinte,
            String nomeContribuinte, String cpfCnpj, String cobrarMultaJurosContribuinte,
            String emiteNfseMesmoComDebitoContribuinte, String responsavelTributario, String rgInscricaoEstadual,
            Integer codigoMunicipio, String emiteNfse, String emiteDecPrestador, String emiteDecTomador,
            String pisnitCnt) {
        this.empresa = codigoEmpresa;
        this.cadastro = cadastro;
        this.modulo = modulo;
        this.codigoContribuinte = codigoContribuinte;
        this.nome = nomeContribuinte;
        this.cpfCnpj = cpfCnpj;
        this.cobrarMultaJuros = "S".equals(cobrarMultaJurosContribuinte);
        this.emiteNfsComDebito = "S".equals(emiteNfseMesmoComDebitoContribuinte);
        this.responsavelTributario = "S".equals(responsavelTributario);
        this.rgInsEst = rgInscricaoEstadual;
        // Null or zero gives FALSE. Otherwise it is true only when the code differs from
        // Constantes.CODIGO_IBGE_CIDADE: the local code gives false and any other non-zero code
        // gives true.
        this.contribuinteFora = !Utils.isNullOrZero(codigoMunicipio)
                ? !Constantes.CODIGO_IBGE_CIDADE.equals(codigoMunicipio) : Boolean.FALSE;
        this.emiteNfse = "S".equals(emiteNfse);
        // Null, empty or "N" gives false; any other text, "S" or a declaration-type code, gives
        // true.
        this.declaraPrestador = Utils.isNullOrEmpty(emiteDecPrestador) || "N".equals(emiteDecPrestador)
                ? Boolean.FALSE : Boolean.TRUE;
        // Empty input gives NAO_UTILIZA, which the classification reads as no prestador
        // declaration.
        this.tpDeclPrestador = !Utils.isNullOrEmpty(emiteDecPrestador) ? TipoDeclaracaoPrestador.get(emiteDecPrestador) : TipoDeclaracaoPrestador.NAO_UTILIZA;
        this.declaraTomador = "S".equals(emiteDecTomador);
        // Reads tpDeclPrestador, so it must stay after the line above.
        this.prestadorCompleta = TipoDeclaracaoPrestador.COMPLETA.equals(this.tpDeclPrestador);
        this.pisnit = pisnitCnt;
        // Null or zero code gives a null address; the full constructors overwrite it afterwards.
        this.endereco = !Utils.isNullOrZero(codigoMunicipio) ? new Endereco(codigoMunicipio) : null;
    }

    /**
     * Builds a fresh Contato each time and replaces any previous one.
     */
    private void definirContato(String email, String fax, String telefone) {
        final Contato contatoLocal = new Contato();
        contatoLocal.setEmail(email);
        contatoLocal.setFax(fax);
        contatoLocal.setTelefone(telefone);
        this.contato = contatoLocal;
    }

    /**
     * Builds a fresh Endereco from the given parts; no value is checked except the three used to
     * build the street text.
     */
    private void definirEndereco(String bairro, String cep, String complemento, String numero,
            String nomeMunicipio, String ufMunicipio, Integer codigoIbgeMunicpio, String tipologia, String titulacao, String logradouro) {
        final Endereco enderecoLocal = new Endereco();
        enderecoLocal.setBairro(bairro);
        enderecoLocal.setCep(cep);
        enderecoLocal.setCodigoMunicipio(codigoIbgeMunicpio);
        enderecoLocal.setComplemento(complemento);
        enderecoLocal.setMunicipio(nomeMunicipio);
        enderecoLocal.setUf(ufMunicipio);
        enderecoLocal.setNumero(numero);
        // Joins tipologia, titulacao and logradouro with no separator. An empty tipologia or
        // titulacao becomes one space and an empty logradouro becomes "". For example ("R", null,
        // "Centro") gives "R Centro", and all three empty give two spaces.
        enderecoLocal.setEndereco((!Utils.isNullOrEmpty(tipologia)
                ? tipologia : " ").concat(!Utils.isNullOrEmpty(titulacao)
                        ? titulacao : " ").concat(!Utils.isNullOrEmpty(logradouro)
                                ? logradouro : ""));
        this.endereco = enderecoLocal;
    }

    /**
     * The first matching rule wins. A record that emits NFS-e is CONVENCIONAL (mobiliario) or
     * AVULSO (contribuinte), even if it is also a financial institution. Then come
     * INSTITUICAO_FINANCEIRA, tomador-only, prestador outside the city, prestador, and finally
     * NENHUM.
     */
    private void definirTipoContribuinte() {
        if (this.emiteNfse) {
            // modulo must be non-null here; every constructor that calls this method sets it
            // first.
            this.tipoContribuinte = modulo.equals(Modulo.MOBILIARIO) ? TipoContribuinte.CONVENCIONAL : TipoContribuinte.AVULSO;
            return;
        }
        // Objects.equals keeps a null flag from the short contribuinte constructor from throwing.
        if (Objects.equals(this.instituicaoFinanceira, Boolean.TRUE)) {
            this.tipoContribuinte = TipoContribuinte.INSTITUICAO_FINANCEIRA;
            return;
        }
        // TOMADOR only when the record declares as tomador and has no prestador declaration; with
        // both, a later rule decides.
        if (this.declaraTomador && TipoDeclaracaoPrestador.NAO_UTILIZA.equals(this.tpDeclPrestador)) {
            this.tipoContribuinte = TipoContribuinte.TOMADOR;
            return;
        }
        // contribuinteFora is unboxed here; definirContribuinte has always set it to a non-null
        // value by this point.
        if (this.contribuinteFora && (!TipoDeclaracaoPrestador.NAO_UTILIZA.equals(this.tpDeclPrestador))) {
            this.tipoContribuinte = TipoContribuinte.PJ_FORA_MUNICIPIO;
            return;
        }
        // Reached for local-city prestador declarants.
        if (!TipoDeclaracaoPrestador.NAO_UTILIZA.equals(this.tpDeclPrestador)) {
            this.tipoContribuinte = TipoContribuinte.DEC_PRESTADOR;
            return;
        }
        // Default when no flag applies; both origin fields then stay null.
        this.tipoContribuinte = TipoContribuinte.NENHUM;
    }

    /**
     * Switches on tipoContribuinte, so it throws NullPointerException when no classification has
     * been set; PJ_FORA_MUNICIPIO and NENHUM leave origemGuia unchanged.
     */
    private void definirOrigemGuia() {
        switch (this.tipoContribuinte) {
            case AVULSO:
                this.origemGuia = OrigemGuiaEnum.NOTA_AVULSA;
                break;
            case CONVENCIONAL:
                this.origemGuia = OrigemGuiaEnum.NOTA_CONVENCIONAL;
                break;
            case DEC_PRESTADOR:
                this.origemGuia = OrigemGuiaEnum.DEC_PRESTADOR;
                break;
            case INSTITUICAO_FINANCEIRA:
                this.origemGuia = OrigemGuiaEnum.DEC_DESIF;
                break;
            case TOMADOR:
                this.origemGuia = OrigemGuiaEnum.DEC_TOMADOR;
                break;
        }
    }

    /**
     * Same mapping pattern as definirOrigemGuia, with the same null rule and the same two classes
     * left unmapped.
     */
    private void definirOrigemMovimento() {
        switch (this.tipoContribuinte) {
            case AVULSO:
                this.origemMovimento = OrigemMovimentoEnum.AVULSA;
                break;
            case CONVENCIONAL:
                this.origemMovimento = OrigemMovimentoEnum.CONVENCIONAL;
                break;
            case DEC_PRESTADOR:
                this.origemMovimento = OrigemMovimentoEnum.PRESTADOR_COMPLETA;
                break;
            case INSTITUICAO_FINANCEIRA:
                this.origemMovimento = OrigemMovimentoEnum.DESIF;
                break;
            case TOMADOR:
                this.origemMovimento = OrigemMovimentoEnum.TOMADOR_COMPLETA;
                break;
        }
    }

    /**
     * A valid CNPJ is tested first and gives JURIDICA. Otherwise a valid CPF gives FISICA and
     * anything else ESTRANGEIRO. Null or empty cpfCnpj leaves both tipoPessoa and pessoaJuridica
     * unchanged.
     */
    private void definirPfPj() {
        if (!Utils.isNullOrEmpty(this.cpfCnpj)) {
            if (Utils.valida_cnpj(this.cpfCnpj)) {
                this.tipoPessoa = TipoPessoaEnum.JURIDICA;
                this.pessoaJuridica = Boolean.TRUE;
            } else {
                this.pessoaJuridica = Boolean.FALSE;
                if (Utils.valida_cpf(this.cpfCnpj)) {
                    this.tipoPessoa = TipoPessoaEnum.FISICA;
                } else {
                    this.tipoPessoa = TipoPessoaEnum.ESTRANGEIRO;
                }
            }
        }
    }

    /**
     * A null or zero limit code, or a code that matches neither the ALIQUOTA_SIMPLES nor the
     * ALIQUOTA_MUNICIPIO ordinal, falls back to the Simples flag: "S" gives ALIQUOTA_SIMPLES and
     * anything else NAO_OPTANTE. A code that matches one of those two ordinals is looked up
     * directly. The Integer is unboxed for the != comparisons, which is only reached after the
     * null check.
     */
    private void definirTipoAliquotaSimplesNacional(Integer situacaolimiteMbl, String optanteSimplesMbl) {
        if (Utils.isNullOrZero(situacaolimiteMbl)) {
            this.aliquotaSimplesNacional = "S".equals(optanteSimplesMbl) ? AliquotaSimplesNacional.ALIQUOTA_SIMPLES : AliquotaSimplesNacional.NAO_OPTANTE;
        } else if (situacaolimiteMbl != AliquotaSimplesNacional.ALIQUOTA_SIMPLES.ordinal()
                && situacaolimiteMbl != AliquotaSimplesNacional.ALIQUOTA_MUNICIPIO.ordinal()) {
            this.aliquotaSimplesNacional = "S".equals(optanteSimplesMbl) ? AliquotaSimplesNacional.ALIQUOTA_SIMPLES : AliquotaSimplesNacional.NAO_OPTANTE;
        } else {
            this.aliquotaSimplesNacional = AliquotaSimplesNacional.get(situacaolimiteMbl);
        }
    }

    public String getCadastro() {
        return cadastro;
    }

    public void setCadastro(String cadastro) {
        this.cadastro = cadastro;
    }

    public int getEmpresa() {
        return empresa;
    }

    public Modulo getModulo() {
        return modulo;
    }

    public String getCodigoContribuinte() {
        return codigoContribuinte;
    }

    /**
     * Changes only the linked code; cadastro, and so identity, is untouched.
     */
    public void setCodigoContribuinte(String codCnt) {
        this.codigoContribuinte = codCnt;
    }

    public Integer getCodigoUsuario() {
        return codigoUsuario;
    }

    public LayoutEmissao getLayoutEmissao() {
        return layoutEmissao;
    }

    public void setLayoutEmissao(LayoutEmissao layoutEmissao) {
        this.layoutEmissao = layoutEmissao;
    }

    public TipoDeclaracaoPrestador getTpDeclPrestador() {
        return tpDeclPrestador;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public String getNome() {
        return nome;
    }

    /**
     * May return null after setResponsavelTributario(null); isResponsavelTributario returns a
     * plain true or false instead.
     */
    public Boolean getResponsavelTributario() {
        return responsavelTributario;
    }

    /**
     * Returns null when the Simples flag was never parsed; isOptante gives a true-or-false answer.
     */
    public Boolean getOptante() {
        return optante;
    }

    /**
     * Returns null for the short contribuinte form; isInstituicaoFinanceira turns null into false.
     */
    public Boolean getInstituicaoFinanceira() {
        return instituicaoFinanceira;
    }

    public void setResponsavelTributario(Boolean responsavelTributario) {
        this.responsavelTributario = responsavelTributario;
    }

    public boolean isEmiteNfsComDebito() {
        return emiteNfsComDebito;
    }

    public void setEmiteNfsComDebito(boolean emiteNfsComDebito) {
        this.emiteNfsComDebito = emiteNfsComDebito;
    }

    public String getSituacaoCadastro() {
        return situacaoCadastro;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public TipoISSEnum getTipoISS() {
        return tipoISS;
    }

    public void setTipoISS(TipoISSEnum tipoISS) {
        this.tipoISS = tipoISS;
    }

    public Date getDataTipoISS() {
        return dataTipoISS;
    }

    public void setDataTipoISS(Date dataTipoISS) {
        this.dataTipoISS = dataTipoISS;
    }

    public RegimeEspecialTributacao getRegimeEspecialTributacao() {
        return regimeEspecialTributacao;
    }

    public void setRegimeEspecialTributacao(RegimeEspecialTributacao regimeEspecialTributacao) {
        this.regimeEspecialTributacao = regimeEspecialTributacao;
    }

    public RegimeEspecialTributacaoNacional getRegimeEspecialTributacaoNacional() {
        return regimeEspecialTributacaoNacional;
    }

    public void setRegimeEspecialTributacaoNacional(RegimeEspecialTributacaoNacional regimeEspecialTributacaoNacional) {
        this.regimeEspecialTributacaoNacional = regimeEspecialTributacaoNacional;
    }

    public ExigibilidadeISS getExigibilidade() {
        return exigibilidade;
    }

    public void setExigibilidade(ExigibilidadeISS exigibilidade) {
        this.exigibilidade = exigibilidade;
    }

    public String getProcessoExigibilidade() {
        return processoExigibilidade;
    }

    public void setProcessoExigibilidade(String processoExigibilidade) {
        this.processoExigibilidade = processoExigibilidade;
    }

    public Date getDataOpcaoSimples() {
        return dataOpcaoSimples;
    }

    public boolean isRegimeIncentivo() {
        return regimeIncentivo;
    }

    public void setRegimeIncentivo(boolean regimeIncentivo) {
        this.regimeIncentivo = regimeIncentivo;
    }

    public Boolean getContribuinteFora() {
        return contribuinteFora;
    }

    public TipoContribuinte getTipoContribuinte() {
        return tipoContribuinte;
    }

    /**
     * Does not recompute origemGuia or origemMovimento, which keep the values derived at
     * construction.
     */
    public void setTipoContribuinte(TipoContribuinte tipoContribuinte) {
        this.tipoContribuinte = tipoContribuinte;
    }

    public TipoPessoaEnum getTipoPessoa() {
        return tipoPessoa;
    }

    public boolean isCobrarMultaJuros() {
        return cobrarMultaJuros;
    }

    public void setCobrarMultaJuros(boolean cobrarMultaJuros) {
        this.cobrarMultaJuros = cobrarMultaJuros;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    /**
     * Replaces the whole address, including the municipality code.
     */
    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public String getRgInsEst() {
        return rgInsEst;
    }

    public Contato getContato() {
        return contato;
    }

    public void setContato(Contato contato) {
        this.contato = contato;
    }

    public Date getDataAbertura() {
        return dataAbertura;
    }

    public void setDataAbertura(Date dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public Date getDataEncerramento() {
        return dataEncerramento;
    }

    /**
     * aliquotaSimplesNacional is not recomputed from the new value.
     */
    public void setOptante(Boolean optante) {
        this.optante = optante;
    }

    public boolean isPessoaJuridica() {
        return pessoaJuridica;
    }

    public boolean isMobiliario() {
        return mobiliario;
    }

    public boolean isEmiteNfse() {
        return emiteNfse;
    }

    public boolean isDeclaraPrestador() {
        return declaraPrestador;
    }

    public boolean isDeclaraTomador() {
        return declaraTomador;
    }

    /**
     * tipoContribuinte is not reclassified after this change.
     */
    public void setInstituicaoFinanceira(Boolean instituicaoFinanceira) {
        this.instituicaoFinanceira = instituicaoFinanceira;
    }

    public boolean isPrestadorCompleta() {
        return prestadorCompleta;
    }

    public OrigemGuiaEnum getOrigemGuia() {
        return origemGuia;
    }

    public OrigemMovimentoEnum getOrigemMovimento() {
        return origemMovimento;
    }

    public String getPisnit() {
        return pisnit;
    }

    public Date getDataRegimeIncentivo() {
        return dataRegimeIncentivo;
    }

    public boolean isPermiteRps() {
        return permiteRps;
    }

    public boolean isPermiteDms() {
        return permiteDms;
    }

    /**
     * The mobiliario flag and the classification keep the values derived from the old module.
     */
    public void setModulo(Modulo modulo) {
        this.modulo = modulo;
    }

    /**
     * tipoPessoa and pessoaJuridica are not revalidated; definirPfPj runs only in the
     * constructors.
     */
    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipoPessoa(TipoPessoaEnum tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public boolean isRegimeCaixa() {
        return regimeCaixa;
    }

    public void setRegimeCaixa(boolean regimeCaixa) {
        this.regimeCaixa = regimeCaixa;
    }

    public Integer getCodigoEscritorioContabil() {
        return codigoEscritorioContabil;
    }

    public void setCodigoEscritorioContabil(Integer codigoEscritorioContabil) {
        this.codigoEscritorioContabil = codigoEscritorioContabil;
    }

    public boolean isPermiteAlterarExigibilidade() {
        return permiteAlterarExigibilidade;
    }

    public void setPermiteAlterarExigibilidade(boolean permiteAlterarExigibilidade) {
        this.permiteAlterarExigibilidade = permiteAlterarExigibilidade;
    }

    public boolean isFixarMunicipioIncidenciaDecTomador() {
        return fixarMunicipioIncidenciaDecTomador;
    }

    public void setFixarMunicipioIncidenciaDecTomador(boolean fixarMunicipioIncidenciaDecTomador) {
        this.fixarMunicipioIncidenciaDecTomador = fixarMunicipioIncidenciaDecTomador;
    }

    public Integer getCodigoSetorMobiliario() {
        return codigoSetorMobiliario;
    }

    public void setCodigoSetorMobiliario(Integer codigoSetorMobiliario) {
        this.codigoSetorMobiliario = codigoSetorMobiliario;
    }

    public SituacaoMobiliario getSituacaoMobiliario() {
        return situacaoMobiliario;
    }

    public Date getDataFimOpcaoSimples() {
        return dataFimOpcaoSimples;
    }

    public void setDataFimOpcaoSimples(Date dataFimOpcaoSimples) {
        this.dataFimOpcaoSimples = dataFimOpcaoSimples;
    }

    public TipoDeclaracao getTipoDeclaracao() {
        return tipoDeclaracao;
    }

    public boolean isEmiteNfseSemTomador() {
        return emiteNfseSemTomador;
    }

    public AliquotaSimplesNacional getAliquotaSimplesNacional() {
        return aliquotaSimplesNacional;
    }

    public Integer getCodLogradouro() {
        return codLogradouro;
    }

    public void setCodLogradouro(Integer codLogradouro) {
        this.codLogradouro = codLogradouro;
    }

    public Integer getCodBairro() {
        return codBairro;
    }

    public void setCodBairro(Integer codBairro) {
        this.codBairro = codBairro;
    }

    public TipoEmpresa getTipoempresa() {
        return tipoEmpresa;
    }

    public void setTipoEmpresa(TipoEmpresa tipoempresa) {
        this.tipoEmpresa = tipoempresa;
    }

    public Double getAliqFixaNfe() {
        return aliqFixaNfe;
    }

    public void setAliqFixaNfe(Double aliqFixaNfe) {
        this.aliqFixaNfe = aliqFixaNfe;
    }

    /**
     * Null counts as false.
     */
    public Boolean isInstituicaoFinanceira() {
        return Boolean.TRUE.equals(this.instituicaoFinanceira);
    }

    /**
     * Null, as left by the short constructors, counts as false.
     */
    public Boolean isOptante() {
        return Boolean.TRUE.equals(optante);
    }

    /**
     * Null counts as false.
     */
    public Boolean isResponsavelTributario() {
        return Boolean.TRUE.equals(this.responsavelTributario);
    }

    /**
     * Display text: "Sim" when true, "Não" otherwise; the getters below follow the same pattern.
     */
    public String getEmiteNfseString() {
        return this.emiteNfse ? "Sim" : "Não";
    }

    public String getDeclaraPrestadorString() {
        return this.declaraPrestador ? "Sim" : "Não";
    }

    public String getDeclaraTomadorString() {
        return this.declaraTomador ? "Sim" : "Não";
    }

    /**
     * A null flag shows "Não".
     */
    public String getInstituicaoFinanceiraString() {
        return Boolean.TRUE.equals(this.instituicaoFinanceira) ? "Sim" : "Não";
    }

    public String getRegimeIncentivoString() {
        return regimeIncentivo ? "Sim" : "Não";
    }

    public String getResponsavelTributarioString() {
        return Boolean.TRUE.equals(responsavelTributario) ? "Sim" : "Não";
    }

    public String getPermiteRpsString() {
        return permiteRps ? "Sim" : "Não";
    }

    public String getPermiteDmsString() {
        return permiteDms ? "Sim" : "Não";
    }

    public String getContribuinteForaMunicipioString() {
        return Boolean.TRUE.equals(contribuinteFora) ? "Sim" : "Não";
    }

    public String getOptanteSimplesNacionalString() {
        return Boolean.TRUE.equals(optante) ? "Sim" : "Não";
    }

    /**
     * Formatting is delegated to Formatacao with the stored digits.
     */
    public String getCpfCnpjFormatado() {
        return Formatacao.formatarCPFCNPJ(this.cpfCnpj);
    }

    /**
     * Names over 30 characters are cut to their first 30; for example a 45-character name returns
     * characters 0 to 29, while null or shorter names are returned as they are.
     */
    public String getNomeTruncado() {
        if (this.getNome() != null && this.getNome().length() > 30) {
            return this.getNome().substring(0, 30);
        }
        return this.getNome();
    }

    public String getRegimeCaixaString() {
        return this.isRegimeCaixa() ? "Sim" : "Não";
    }

    public boolean isConvencional() {
        return TipoContribuinte.CONVENCIONAL.equals(tipoContribuinte);
    }

    public boolean isAvulso() {
        return TipoContribuinte.AVULSO.equals(this.tipoContribuinte);
    }

    /**
     * Only CONVENCIONAL records can be MEI; every other classification returns false whatever the
     * regime.
     */
    public boolean isMEI() {
        return this.isConvencional() ? RegimeEspecialTributacao.MEI.equals(regimeEspecialTributacao) : Boolean.FALSE;
    }

    /**
     * Reads the first two characters of the situation id. It throws NullPointerException when
     * situacaoMobiliario is null, which is always the case for the contribuinte constructors.
     */
    public boolean isAtivoMobiliario() {
        return SituacaoMobiliario.isAtivo(this.getSituacaoMobiliario().getId().substring(0, 2));
    }

    public boolean isBloquearNfseTomadorCnpjCpfInvalido() {
        return bloquearNfseTomadorCnpjCpfInvalido;
    }

    public boolean isBloquarEmissaoSoConsulta() {
        return bloquarEmissaoSoConsulta;
    }

    /**
     * True when pisnit has any text.
     */
    public boolean isPossuiPisPassep() {
        return !Utils.isNullOrEmpty(this.getPisnit());
    }

    public boolean isIncidenciaFixaLocalPrestacao() {
        return incidenciaFixaLocalPrestacao;
    }

    public List<HistoricoPeriodosVO> getHistoricoPeriodosList() {
        return historicoPeriodosList;
    }

    public void setHistoricoPeriodosList(List<HistoricoPeriodosVO> historicoPeriodosList) {
        this.historicoPeriodosList = historicoPeriodosList;
    }

    public RegimeApuracaoSimples getRegimeApuracaoSimples() {
        return regimeApuracaoSimples;
    }

    public void setRegimeApuracaoSimples(RegimeApuracaoSimples regimeApuracaoSimples) {
        this.regimeApuracaoSimples = regimeApuracaoSimples;
    }

    /**
     * Returns the last entry in list order whose campo equals the argument, or null when the list
     * is null, empty or has no match. For example, with entries X1, Y, X2 and the argument X, it
     * returns X2.
     */
    public HistoricoPeriodosVO getPeriodoVigente(CampoHistoricoPeriodo campoHistoricoPeriodo) {

        if (this.getHistoricoPeriodosList() != null && !this.getHistoricoPeriodosList().isEmpty()) {
            HistoricoPeriodosVO periodoVigente = null;

            for (HistoricoPeriodosVO historicoPeriodosVO : this.getHistoricoPeriodosList()) {
                // Entries with a null campo are skipped rather than compared.
                if (historicoPeriodosVO.getCampo() != null && historicoPeriodosVO.getCampo().equals(campoHistoricoPeriodo)) {
                    periodoVigente = historicoPeriodosVO;
                }
            }

            return periodoVigente;

        } else {
            return null;
        }

    }

    public void atualizarPeriodos() {
    }

    /**
     * Uses only cadastro, matching equals; a null cadastro hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (getCadastro() != null ? getCadastro().hashCode() : 0);
        return hash;
    }

    /**
     * Two objects are equal when both cadastros are null or both are equal strings. Module is not
     * compared, so a mobiliario and a contribuinte with cadastro "123" are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContribuinteVO)) {
            return false;
        }
        ContribuinteVO other = (ContribuinteVO) object;
        if ((this.getCadastro() == null && other.getCadastro() != null)
                || (this.getCadastro() != null
                    && !this.getCadastro().equals(other.getCadastro()))) {
            return false;
        }
        return true;
    }

    /**
     * Orders by cadastro as text, so "10" sorts before "9". It throws NullPointerException if
     * either cadastro is null.
     */
    @Override
    public int compareTo(ContribuinteVO o) {
        return this.cadastro.compareTo(o.cadastro);
    }

    /**
     * The key is the cadastro string, the same value equals and hashCode use.
     */
    @Override
    public Object getChavePrimaria() {
        return getCadastro();
    }

}
