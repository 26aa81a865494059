/*
 * JSF view-scoped backing bean for the screen where the logged taxpayer records a service it took
 * from another party, kept as an LiNotafiscal whose getTomador() holds that other party. init
 * reads the note and movement codes from the flash, and carregar either fills a new note with
 * defaults or reloads a stored one. Choosing or searching the party flows through prestadorVO and
 * dadosIncidenciaVO into buscarMunicipioIncidencia and atualizarAliquota, which set the incidence
 * municipality and the aliquot. emitir validates, saves a new party, copies party and taxpayer
 * data onto the note with preencherNF, and then imports a matching issued NFS-e (aceite) or saves
 * the declaration. The methods share liNotafiscal, the two VOs, the origemAceite and buscouAceite
 * flags, and running totals of deductions and discounts kept as items are added and removed.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.tomador;

import br.com.zalleto.issweb.business.SessionBeanAceiteNotasLocal;
import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanEspecieLocal;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanSerieLocal;
import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.declaracao.SessionBeanMaquinaCartao;
import br.com.zalleto.issweb.business.emissao.SessionBeanIncidencia;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarAliquota;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarEmissao;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.GrTomadorPK;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiEspecienf;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.persistence.LiMaquinacartao;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiSerienf;
import br.com.zalleto.issweb.persistence.LiValoratividade;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoDeclaracao;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.ws.cep.LogicaCep;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import static br.com.zalleto.issweb.util.enums.Resource.RESOURCE_BUNDLE_ADMIN;
import static br.com.zalleto.issweb.util.enums.Resource.RESOURCE_BUNDLE_GERAL;
import static br.com.zalleto.issweb.util.enums.Resource.RESOURCE_BUNDLE_NFSE;
import static br.com.zalleto.util.Utils.isNullOrEmpty;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Backing bean para NotaFiscal
 */
@ManagedBean
@ViewScoped
public class NotaFiscalDeclaracaoTCMB implements Serializable {

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotaFiscal;
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    @EJB(name = "SessionBeanTomador")
    private SessionBeanTomadorLocal ejbTomador;
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    @EJB(name = "SessionBeanSerie")
    private SessionBeanSerieLocal ejbSerie;
    @EJB(name = "SessionBeanEspecie")
    private SessionBeanEspecieLocal ejbEspecie;
    @EJB(name = "SessionBeanMunicipio")
    private SessionBeanMunicipioLocal ejbMunicipio;
    @EJB(name = "SessionBeanAceiteNotas")
    private SessionBeanAceiteNotasLocal ejbAceite;
    @EJB
    private SessionBeanValidarEmissao ejbValidarEmissao;
    @EJB
    private SessionBeanValidarAliquota ejbValidarAliquota;
    @EJB
    private SessionBeanValorISS ejbValorISS;
    @EJB
    private SessionBeanIncidencia ejbIncidencia;
    @EJB
    private SessionBeanMaquinaCartao ejbMaquinaCartao;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuario;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    /**
     * Read once from portalMB by getUfDefault and then kept for the life of the view.
     */
    private String ufDefault;
    /**
     * Place of service. carregar sets it to the company city when that city has an IBGE code, and
     * getMunicipioPrestacao builds a default when it is null. preencherNF writes it onto the note
     * only when its code is non-zero and not 9999999.
     */
    private Municipio municipioPrestacao;
    /**
     * Country of service, used when outroPais is "S". getPaisPrestacao creates one with code 0
     * when it is null, and preencherNF stores a null country for code 0.
     */
    private GrBacen paisPrestacao;

    /**
     * The note on screen. It is replaced as a whole when a stored note is loaded, when the aceite
     * search finds an issued NFS-e and when emitir saves, so no method should keep an old
     * reference to it across those calls.
     */
    private LiNotafiscal liNotafiscal;
    /**
     * Item picked in the item table for removal; the getter creates an empty one on first read.
     */
    private LiNotafiscalItens liNotafiscalItens;
    /**
     * Item being typed in the form. After each successful add it is replaced by a fresh item with
     * unit "UN" and quantity 1, the same defaults the getter uses when it is null.
     */
    private LiNotafiscalItens liNotafiscalItensAux;
    /**
     * Selected service activity. When a stored note is loaded it comes from the first item's
     * activity codes. It is passed to emission validation, to the ISS base calculation, to the
     * item incentive and to the incidence data.
     */
    private LiAtivdesdo liAtivdesdo;
    private LiConfiguracadastro liConfiguracadastro;
    private LiItensnotasmaisusados liItensnotasmaisusados;

    private List<LiItensnotasmaisusados> listaItensMaisUsados;
    private List<LiValoratividade> listaLiValoratividade;

    /**
     * Set to TRUE after emitir succeeds and back to false by adicionarNova.
     */
    private Boolean cadastroConcluido = FALSE;
    /**
     * "S" or "N" for a service performed abroad, shown as a boolean through isOutroPaisCheck. It
     * picks whether the country code or the municipality code is passed for the ISS base and the
     * item incentive.
     */
    private String outroPais = "N";
    /**
     * Form-side copies of the note's five "S"/"N" federal withholding columns. carregarIncide
     * reads them from the note, preencherNF writes them back, and they decide which taxes
     * atualizarValoresTributos and the atualizar* methods recompute.
     */
    private Boolean incideCofins = FALSE;
    private Boolean incideCsll = FALSE;
    private Boolean incideInss = FALSE;
    private Boolean incideIrrf = FALSE;
    private Boolean incidePis = FALSE;
    /**
     * Each getter below recomputes its value from the current items and note fields on every call,
     * so these start at zero only as placeholders.
     */
    private Double valorDeducao = BigDecimal.ZERO.doubleValue();
    private Double valorNota = BigDecimal.ZERO.doubleValue();
    private Double valorLiquido = BigDecimal.ZERO.doubleValue();
    private Double valorISS = BigDecimal.ZERO.doubleValue();
    /**
     * Running totals of the items' unconditional discounts, conditional discounts and base
     * deductions. atualizarValoresTributos adds or subtracts one item at a time and zeroes them
     * when the list becomes empty; adicionarNova also zeroes them. getValorLiquido subtracts the
     * two discount totals.
     */
    private Double somaDescIncondicionado = BigDecimal.ZERO.doubleValue();
    private Double somaDescCondicionado = BigDecimal.ZERO.doubleValue();
    private Double somaDeducoes = BigDecimal.ZERO.doubleValue();

    /**
     * Species and series options, loaded on first read for company 1; carregarEspecieSerie reads
     * them when it sets the defaults for a new note.
     */
    private List<LiSerienf> liSerienfList;
    private List<LiEspecienf> liEspecienfList;
    private LiEspecienf liEspecienf;
    /**
     * Loaded on first read by getLiConfig and getGrConfissweb. They are separate from the
     * configuration that portalMB returns: this LiConfig gives the Mobiliário cross-check flag,
     * and this GrConfissweb gives the fixed-incidence flag used in getValorISS.
     */
    private LiConfig liConfig;
    private GrConfissweb grConfissweb;

    /**
     * Built once from the party's fiscal fields on the first getContribuinteVO call and then kept;
     * getValorISS passes it to the ISS check.
     */
    private ContribuinteVO contribuinteVO;
    /**
     * origemAceite is TRUE once buscarNotaAceite has replaced the typed note with an NFS-e issued
     * to the taxpayer, and emitir then imports that NFS-e instead of saving a declaration.
     * buscouAceite records that the search already ran, so emitir does not run it again.
     */
    private boolean origemAceite = FALSE;
    private boolean buscouAceite = FALSE;

    /**
     * Option lists for the form, each built on first read from its enum.
     */
    private List<SelectItem> exigibilidadeIssList;
    private List<SelectItem> regimeTributacaoList;
    private List<SelectItem> tipoIssList;
    private List<SelectItem> statusList;
    /**
     * Aliquot filter created in carregar. atualizarAliquota chains the current incidence data,
     * competence and party profile onto it before each query.
     */
    private FiltroAliquotaVO filtroAliquotaVO;
    /**
     * Filter of the last aceite search, built in buscarNotaAceite and also passed to the
     * duplicate-declaration check.
     */
    private FiltroConsultaNfseVO filtro;
    /**
     * The issued NFS-e found by the aceite search; emitir imports it when origemAceite is set.
     */
    private NotaFiscalVO notaFiscalVO;

    private List<TipoPessoaEnum> tipoPessoaList;

    /**
     * CEP lookup used by atualizarEndereco to fill the party's address.
     */
    private final LogicaCep logicaCep = new LogicaCep();

    /**
     * prestadorVO describes the party for incidence and aliquot rules. It starts with the logged
     * taxpayer's municipality and the CONTRIBUINTE module; atualizarPrestadorVO and
     * atribuiConfiguracaoMobil then load the party's municipality, document, Mobiliário
     * registration and module into it. dadosIncidenciaVO wraps it with the activity and place of
     * service for the incidence and aliquot services.
     */
    private PrestadorVO prestadorVO;
    private DadosIncidenciaVO dadosIncidenciaVO;

    private List<TipoDeclaracao> tipoDeclaracaoList;
    /**
     * Card machines of the logged taxpayer, loaded only when its declaration type is
     * ADMINISTRADORA_CARTAO.
     */
    private List<LiMaquinacartao> liMaquinacartaoList;
    /**
     * Set by trocarTipoISSQN; TRUE when the ISS type is not SOBRE_FATURAMENTO, in which case
     * retention is forced to "N".
     */
    private boolean bloquearRetencao = Boolean.FALSE;

    /**
     * Entry point after injection. The previous page passes the note code (codNfs) and movement
     * code (codMec) through the flash, and mudarPaginas writes codMec the same way. A non-zero
     * codNfs gives the note a key, so carregar takes the edit path; otherwise a new note is
     * prepared.
     */
    @PostConstruct
    public void init() {

        final Integer codNfs = (Integer) JsfUtil.getFlashAttribute("codNfs");
        final Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");

        liNotafiscal = new LiNotafiscal();

        // Keys and filters built in this bean use company code 1.
        if (!Utils.isNullOrZero(codNfs)) {
            liNotafiscal.setLiNotafiscalPK(new LiNotafiscalPK(1, codNfs));
        }

        // The movement is loaded before carregar because criarNovaNotaValoresPadrao reads its
        // month and year to set the RPS date of a new note.
        if (!Utils.isNullOrZero(codMec)) {
            carregarMovimentoSelecionado(codMec);
        }

        carregar();
    }

    /**
     * Starts another note in the same movement after a save. The movement is carried over; the
     * activity, the aceite flags and the running totals are reset; and carregar prepares a note
     * with defaults because the new note has no code. The withholding flags and the cached
     * contribuinteVO keep their current values.
     */
    public void adicionarNova() {
        final LiMovimentoeco liMovimentoeco = liNotafiscal.getLiMovimentoeco();
        liNotafiscal = new LiNotafiscal();
        liNotafiscal.setLiMovimentoeco(liMovimentoeco);
        liAtivdesdo = null;
        setOrigemAceite(FALSE);
        setBuscouAceite(FALSE);
        somaDeducoes = BigDecimal.ZERO.doubleValue();
        somaDescCondicionado = BigDecimal.ZERO.doubleValue();
        somaDescIncondicionado = BigDecimal.ZERO.doubleValue();

        carregar();
        // Cleared after carregar so the screen leaves the "saved" state only once the new note is
        // ready.
        cadastroConcluido = false;
    }

    /**
     * Rebuilds the shared state for the current note. prestadorVO and dadosIncidenciaVO start from
     * the logged taxpayer's municipality. The aliquot filter gets the company city as generating
     * municipality, the two GrConfissweb flags, Mobiliário TRUE and the DEC_TOMADOR origin. It
     * then takes the new or edit branch and computes the incidence municipality.
     */
    private void carregar() {
        prestadorVO = new PrestadorVO(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getMunicipioIbge(), FALSE);
        prestadorVO.setModulo(Modulo.CONTRIBUINTE);
        dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO);
        dadosIncidenciaVO.setMunicipioTomador(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getMunicipioIbge());
        setFiltroAliquotaVO(FiltroAliquotaVO.novoFiltroAliquotaVO()
                .comMunicipioGerador(Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()))
                .comFixarIncidencia(portalMB.getGrConfissweb().isFixarIncidenciaDecTom())
                .comManteraliquotsimplesincfora(portalMB.getGrConfissweb().isManteraliquotsimplesincfora())
                .comMobil(Boolean.TRUE)
                .comOrigemGuiaEnum(OrigemGuiaEnum.DEC_TOMADOR));
        // The default place of service is the company city; with no IBGE code the field keeps its
        // value, and getMunicipioPrestacao supplies the seat city from Constantes when it is null.
        if (null != portalMB.getEmpresa().getCidadeIbge() && !"".equals(portalMB.getEmpresa().getCidadeIbge())) {
            setMunicipioPrestacao(ejbMunicipio.queryMunicipioFindById(Integer.valueOf(portalMB.getEmpresa().getCidadeIbge())));
        }

        // A note with no code (null or zero) is new; any other code means a stored note is loaded
        // and edited.
        if (Utils.isNullOrZero(liNotafiscal.getLiNotafiscalPK().getCodNfs())) {
            criarNovaNotaValoresPadrao();
        } else {
            alterar();
        }

        // Runs after the note branch because it reads the party's person type, which
        // inicializarPessoa or carregarTomador set; a cancelled note has no party and skips it.
        if (liNotafiscal.getTomador() != null) {
            buscarMunicipioIncidencia();
        }
        tipoPessoaList = Arrays.asList(TipoPessoaEnum.values());
        
        // The machine list is needed only for card administrators.
        if (TipoDeclaracao.ADMINISTRADORA_CARTAO.equals(loginMB.getUsuarioLogado().getContribuinteVO().getTipoDeclaracao())) {
            carregarListagemMaquinacartao();
        }
        tipoDeclaracaoList = Arrays.asList(TipoDeclaracao.values());
    }

    private void carregarListagemMaquinacartao() {
        liMaquinacartaoList = ejbMaquinaCartao.getMaquinascartao(loginMB.getUsuarioLogado().getContribuinteVO());
    }
    
    /**
     * Defaults for a new note: status NORMAL, tax retained ("S") with responsible "T", emission
     * date now, ISS incidence in the company city and not outside the municipality, and the logged
     * taxpayer's codes. Admin users leave the user code null. The calls then run in order:
     * inicializarPessoa creates the party, whose fiscal profile preencherNF copies and
     * atualizarAliquota reads.
     */
    private void criarNovaNotaValoresPadrao() {
        liNotafiscal.setStatusNfs(StatusNotaFiscalEnum.NORMAL.getId());
        liNotafiscal.setImpostoretidoNfs("S");
        liNotafiscal.setResponsavelretencaoNfs("T");
        liNotafiscal.setDataemissaoNfs(new Date());

        liNotafiscal.setCdMunicipioincidenciaissNfs(Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()));
        liNotafiscal.setMunicipioIncidencia(Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE));

        liNotafiscal.setIssqnforamunicipioNfs("N");

        liNotafiscal.setCodCntNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
        liNotafiscal.setCodModNfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liNotafiscal.setCadastroNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        liNotafiscal.setCodUsrNfs(loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
        liNotafiscal.setTiponotaNfs(TipoNotaEnum.DEC_TOMADOR.getValor());

        // An empty item list lets the item and total methods iterate without null checks.
        liNotafiscal.setLiNotafiscalItensList(new ArrayList<LiNotafiscalItens>());
        inicializarPessoa();
        preencherNF();
        atualizarAliquota();
        carregarEspecieSerie();

        // The RPS date is set to day 1 of the movement's month, at 00:00:00. Calendar months start
        // at 0, so mesMec 3 becomes month index 2. validarCompetenciaDataEmissao later compares
        // this date to the movement.
        if (liNotafiscal.getLiMovimentoeco() != null) {
            final Calendar data = Calendar.getInstance();
            data.set(liNotafiscal.getLiMovimentoeco().getAnoMec(),liNotafiscal.getLiMovimentoeco().getMesMec() - 1,data.getActualMinimum(Calendar.DAY_OF_MONTH),0,0,0);
            getLiNotafiscal().setDataemissaorpsNfs(data.getTime());
        }
        // The declaration type decides in preencherNF whether the card machine code is kept.
        liNotafiscal.setTipoDeclaracao(loginMB.getUsuarioLogado().getContribuinteVO().getTipoDeclaracao());
    }

    /**
     * Loads the stored note in edit mode, so the party comes from the note's own columns, and
     * takes the aliquot from what was recorded rather than querying it again.
     */
    private void alterar() {

        carregarDadosNotaFiscal(true);

        carregarAliquotaAtual();
    }

    /**
     * Wraps the first item's recorded aliquot in an AliquotaVO marked as coming from this note.
     * The optante flag is TRUE only when the party has optante "S". The note must have at least
     * one item.
     */
    private void carregarAliquotaAtual() {
        liNotafiscal.setAliquotaVO(AliquotaVO.criarAliquota((null != liNotafiscal.getTomador() && "S".equals(liNotafiscal.getTomador().getPoptantesimplesTom())),
                FALSE,
                liNotafiscal.getLiNotafiscalItensList().get(0).getAliquotaNfi(),
                "Al\u00edquota atribu\u00edda na escritura\u00e7\u00e3o desta nota."));
    }

    /**
     * Picks the species and series whose codes match the defaults in portalMB's LiConfig. Nothing
     * is set when a list is null or a configured code is null or zero. If several entries match,
     * the last one wins.
     */
    private void carregarEspecieSerie() {
        if (null != getLiEspecienfList() && !Utils.isNullOrZero(portalMB.getLiConfig().getCodespecienfeCnf())) {
            for (LiEspecienf especie : getLiEspecienfList()) {
                if (especie.getLiEspecienfPK().getCodEnf() == portalMB.getLiConfig().getCodespecienfeCnf()) {
                    liNotafiscal.setLiEspecienf(especie);
                }
            }
        }

        if (null != getLiSerienfList() && !Utils.isNullOrZero(portalMB.getLiConfig().getCodserienfeCnf())) {
            for (LiSerienf serie : getLiSerienfList()) {
                if (serie.getLiSerienfPK().getCodSnf() == portalMB.getLiConfig().getCodserienfeCnf()) {
                    liNotafiscal.setLiSerienf(serie);
                }
            }
        }
    }

    /**
     * Loads the movement entity for company 1 and the given code, and attaches it to the current
     * note.
     */
    private void carregarMovimentoSelecionado(Integer codMec) {

        if (!Utils.isNullOrZero(codMec)) {
            liNotafiscal.setLiMovimentoeco(ejbContribuintes.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));
        }
    }

    /**
     * Maps each "S" column to TRUE; any other value, null included, becomes FALSE.
     */
    private void carregarIncide() {
        if ("S".equals(liNotafiscal.getIncideCofinsNfs())) {
            setIncideCofins(TRUE);
        } else {
            setIncideCofins(FALSE);
        }
        if ("S".equals(liNotafiscal.getIncideCsllNfs())) {
            setIncideCsll(TRUE);
        } else {
            setIncideCsll(FALSE);
        }
        if ("S".equals(liNotafiscal.getIncideInssNfs())) {
            setIncideInss(TRUE);
        } else {
            setIncideInss(FALSE);
        }
        if ("S".equals(liNotafiscal.getIncideIrrfNfs())) {
            setIncideIrrf(TRUE);
        } else {
            setIncideIrrf(FALSE);
        }
        if ("S".equals(liNotafiscal.getIncidePisNfs())) {
            setIncidePis(TRUE);
        } else {
            setIncidePis(FALSE);
        }
    }

    /**
     * Replaces liNotafiscal with the stored note and rebuilds the form state from it. edicao TRUE
     * reads the party from the note's party columns; FALSE (the aceite import) builds it from the
     * issuer's contribuinte record. A cancelled note skips all of this and keeps no party. The RPS
     * date fallback at the end applies to every note.
     */
    private void carregarDadosNotaFiscal(boolean edicao) {

        setLiNotafiscal(ejbNotaFiscal.getLiNotafiscalFindById(liNotafiscal.getLiNotafiscalPK().getCodNfs()));

        if (!SituacaoNotasFiscaisEnum.CANCELADA.getSigla().equals(liNotafiscal.getStatusNfs())) {

            // The party is rebuilt from the note only when it carries a company name; otherwise a
            // default party is started.
            if (!isNullOrEmpty(liNotafiscal.getNomeRazaosocialNfs())) {
                carregarTomador(edicao);
            } else {
                inicializarPessoa();
            }

            // Missing party fiscal columns are filled from the party. A party started by
            // inicializarPessoa gives EXIGIVEL and NAOPOSSUI; in import mode these are the
            // issuer's own values that carregarTomador copied.
            if (liNotafiscal.getPexigibilidadeissNfs() == null) {
                liNotafiscal.setPexigibilidadeissNfs(liNotafiscal.getTomador().getPexigibilidadeissTom());
            }
            if (liNotafiscal.getPregimeespecialtribNfs() == null) {
                liNotafiscal.setPregimeespecialtribNfs(liNotafiscal.getTomador().getPregimeespecialtribTom());
            }

            if (liNotafiscal.getMunicipioPrestacao() != null) {
                setMunicipioPrestacao(liNotafiscal.getMunicipioPrestacao());
            }

            // Any country code other than 0 and 1058 marks the service as performed abroad, so the
            // form shows the country instead of the municipality.
            if (liNotafiscal.getCdPaisprestacaoNfs() != null && liNotafiscal.getCdPaisprestacaoNfs().intValue() != 0
                    && liNotafiscal.getCdPaisprestacaoNfs().intValue() != 1058) {
                setOutroPais("S");
                setPaisPrestacao(liNotafiscal.getPaisPrestacao());
            }

            // The activity comes from the first item's activity and breakdown codes. When its
            // value is null or zero, the item's recorded aliquot is used in its place.
            liAtivdesdo = ejbContribuintes.queryLiAtivdesdoFindById(liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtvNfi(),
                    liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtdNfi());

            if (null != liAtivdesdo && Utils.isNullOrZero(liAtivdesdo.getValorVra())) {
                liAtivdesdo.setValorVra(liNotafiscal.getLiNotafiscalItensList().get(0).getAliquotaNfi());
            }

            // Withholding flags and the retention lock must follow the loaded note, because the
            // form and the tax recalculations read them.
            carregarIncide();
            trocarTipoISSQN();
        }
        // Older notes without an RPS date take the emission date, so the competence check always
        // has a date to compare.
        if (liNotafiscal.getDataemissaorpsNfs() == null) {
            liNotafiscal.setDataemissaorpsNfs(liNotafiscal.getDataemissaoNfs());
        }
    }

    /**
     * Fills the party field by field. In edit mode every value comes from the note's own party
     * columns. In import mode each value comes from the note's GrContribuintes record and, when
     * that is blank, from a saved GrTomador found by CNPJ and municipal registration. A few fields
     * have no contribuinte source and get fixed values: state/province null, foreign flag "N",
     * country 1058, no key, no registration.
     */
    private void carregarTomador(boolean edicao) {

        GrTomador prestadorTemp = null;

        // The saved-party lookup is needed only in import mode, as the fallback for blank
        // contribuinte fields.
        if (!edicao) {
            prestadorTemp = ejbTomador.queryGrTomadorFindByCpfCnpjAndCodEmp(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(),
                    liNotafiscal.getGrContribuintes().getCnpjCnt(), null, null, FALSE, liNotafiscal.getInscrmNfs());
        }

        // An existing party object is reused and overwritten; a new one is created only when the
        // note has none.
        if (liNotafiscal.getTomador() == null) {
            inicializarPessoa();
        }

        liNotafiscal.getTomador().setBairroTom(edicao ? liNotafiscal.getBairroNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getNomBaiCnt())
                ? liNotafiscal.getGrContribuintes().getNomBaiCnt()
                : prestadorTemp != null ? prestadorTemp.getBairroTom() : null);
        liNotafiscal.getTomador().setCdMunicipioTom(edicao ? liNotafiscal.getCdMunicipiotomadorNfs() : liNotafiscal.getGrContribuintes().getGrCidade() != null
                ? liNotafiscal.getGrContribuintes().getGrCidade().getCdMunicipioCid()
                : prestadorTemp != null ? prestadorTemp.getCdMunicipioTom() : null);
        // Country code 1058 is used unless an edited note has a non-zero country of its own.
        liNotafiscal.getTomador().setCdPaistomadorTom(edicao && !Utils.isNullOrZero(liNotafiscal.getCdPaistomadorNfs()) ? liNotafiscal.getCdPaistomadorNfs().intValue()
                : 1058);
        liNotafiscal.getTomador().setCepTom(edicao ? liNotafiscal.getCepNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getCepCnt()) ? liNotafiscal.getGrContribuintes().getCepCnt()
                : prestadorTemp != null ? prestadorTemp.getCepTom() : null);
        liNotafiscal.getTomador().setComplementoTom(edicao ? liNotafiscal.getComplementoNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getCompleCnt())
                ? liNotafiscal.getGrContribuintes().getCompleCnt()
                : prestadorTemp != null ? prestadorTemp.getComplementoTom() : null);
        liNotafiscal.getTomador().setCpfCnpjTom(edicao ? liNotafiscal.getCpfCnpjNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getCnpjCnt())
                ? liNotafiscal.getGrContribuintes().getCnpjCnt()
                : prestadorTemp != null ? prestadorTemp.getCpfCnpjTom() : null);
        liNotafiscal.getTomador().setEmailTom(edicao ? liNotafiscal.getEmailNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getEmailCnt())
                ? liNotafiscal.getGrContribuintes().getEmailCnt()
                : prestadorTemp != null ? prestadorTemp.getEmailTom() : null);
        liNotafiscal.getTomador().setEstadoProvinciaTom(edicao ? liNotafiscal.getEstadoProvinciaNfs() : null);
        liNotafiscal.getTomador().setFaxTom(edicao ? liNotafiscal.getFaxNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getFaxCnt()) ? liNotafiscal.getGrContribuintes().getFaxCnt()
                : prestadorTemp != null ? prestadorTemp.getFaxTom() : null);
        liNotafiscal.getTomador().setFoneTom(edicao ? liNotafiscal.getFoneNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getFoneCnt())
                ? liNotafiscal.getGrContribuintes().getFoneCnt()
                : prestadorTemp != null ? prestadorTemp.getFoneTom() : null);
        liNotafiscal.getTomador().setForapaisTom(edicao ? liNotafiscal.getTomadorforapaisNfs() : "N");
        liNotafiscal.getTomador().setGrBacen(edicao ? liNotafiscal.getPaisTomador() : null);
        // Only an edited note with a non-zero party code gets a key; an imported issuer has none,
        // so salvarPrestador treats it as a new party.
        liNotafiscal.getTomador().setGrTomadorPK(edicao && !Utils.isNullOrZero(liNotafiscal.getCodTomNfs()) ? new GrTomadorPK(1, liNotafiscal.getCodTomNfs()) : null);
        liNotafiscal.getTomador().setInscrmTom(edicao ? liNotafiscal.getInscrmNfs() : null);
        liNotafiscal.getTomador().setLogradouroTom(edicao ? liNotafiscal.getLogradouroNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getNomLogCnt())
                ? liNotafiscal.getGrContribuintes().getNomLogCnt()
                : prestadorTemp != null ? prestadorTemp.getLogradouroTom() : null);
        liNotafiscal.getTomador().setMunicipio(edicao ? liNotafiscal.getMunicipioTomador()
                : liNotafiscal.getGrContribuintes().getGrCidade() != null && liNotafiscal.getGrContribuintes().getGrCidade().getMunicipio() != null
                ? liNotafiscal.getGrContribuintes().getGrCidade().getMunicipio()
                : prestadorTemp != null ? prestadorTemp.getMunicipio() : null);
        liNotafiscal.getTomador().setMunicipioTom(edicao ? liNotafiscal.getMunicipioNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getNomCidCnt())
                ? liNotafiscal.getGrContribuintes().getNomCidCnt()
                : prestadorTemp != null ? prestadorTemp.getMunicipioTom() : null);
        liNotafiscal.getTomador().setNomeFantasiaTom(edicao ? liNotafiscal.getNomeFantasiaNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getNomeCnt())
                ? liNotafiscal.getGrContribuintes().getNomeCnt()
                : prestadorTemp != null ? prestadorTemp.getNomeFantasiaTom() : null);
        liNotafiscal.getTomador().setNomeRazaosocialTom(edicao ? liNotafiscal.getNomeRazaosocialNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getNomeCnt())
                ? liNotafiscal.getGrContribuintes().getNomeCnt()
                : prestadorTemp != null ? prestadorTemp.getNomeRazaosocialTom() : null);
        liNotafiscal.getTomador().setNumeroTom(edicao ? liNotafiscal.getNumeroNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getNumeroCnt())
                ? liNotafiscal.getGrContribuintes().getNumeroCnt()
                : prestadorTemp != null ? prestadorTemp.getNumeroTom() : null);
        liNotafiscal.getTomador().setRgInscreTom(edicao ? liNotafiscal.getRgInscreNfs() : !isNullOrEmpty(liNotafiscal.getGrContribuintes().getRgCnt())
                ? liNotafiscal.getGrContribuintes().getRgCnt()
                : prestadorTemp != null ? prestadorTemp.getRgInscreTom() : null);

        // Person type is recalculated only when there is a document; without one it stays as
        // inicializarPessoa set it.
        if (liNotafiscal.getTomador().getCpfCnpjTom() != null) {
            identificarTipoPessoa();
        }

        // Edit mode takes the profile from the party-prefixed (P) columns; import mode takes the
        // issuer's own columns of the NFS-e.
        liNotafiscal.getTomador().setPexigibilidadeissTom(edicao ? liNotafiscal.getPexigibilidadeissNfs() : liNotafiscal.getExigibilidadeissNfs());
        liNotafiscal.getTomador().setPincentivofiscalTom(edicao ? liNotafiscal.getPincentivofiscalNfs() : liNotafiscal.getIncentivofiscalNfs());
        liNotafiscal.getTomador().setPoptantesimplesTom(edicao ? liNotafiscal.getPoptantesimplesNfs() : liNotafiscal.getOptantesimplesNfs());
        liNotafiscal.getTomador().setPprocessoexigibilidadeTom(edicao ? liNotafiscal.getPprocessoExigibilidadeNfs() : liNotafiscal.getProcessoexigibilidadeNfs());
        liNotafiscal.getTomador().setPregimeespecialtribTom(edicao ? liNotafiscal.getPregimeespecialtribNfs() : liNotafiscal.getRegimeespecialtribNfs());

        // The Mobiliário flag follows the note's module code; MEI is TRUE only when the regime
        // description equals MEI's.
        liNotafiscal.getTomador().setMobil(liNotafiscal.getCodModNfs() == Modulo.MOBILIARIO.getId());
        liNotafiscal.getTomador().setMei(edicao ? RegimeEspecialTributacao.MEI.getDescricao().equals(liNotafiscal.getPregimeespecialtribNfs())
                : RegimeEspecialTributacao.MEI.getDescricao().equals(liNotafiscal.getRegimeespecialtribNfs()));
        liNotafiscal.getTomador().setTipoIss(liNotafiscal.getTipoissNfs());
    }

    /**
     * Looks for an NFS-e that the party issued to the logged taxpayer with the same number,
     * starting from the same emission date, in the movement's month. A match replaces the typed
     * note with the issued one and puts emitir into import mode. Without a match, it asks whether
     * this service was already declared; that check reports only by throwing ZalletoException,
     * which is shown as a warning or an error. Number, emission date and party CPF/CNPJ must be
     * filled, and a movement must be set.
     */
    public void buscarNotaAceite() {
        if (liNotafiscal.getNrnotaNfs() != null && liNotafiscal.getDataemissaoNfs() != null && !isNullOrEmpty(liNotafiscal.getTomador().getCpfCnpjTom())) {

            // The search looks for notes issued to the logged taxpayer (as tomador) in the
            // movement's year and month, from the typed emission date, with the typed number.
            filtro = new FiltroConsultaNfseVO();
            filtro.setEmpresa(1);
            filtro.setCpfCnpjTomador(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj());
            filtro.setAno(liNotafiscal.getLiMovimentoeco().getAnoMec());
            filtro.setMes(liNotafiscal.getLiMovimentoeco().getMesMec());
            filtro.setEmissaoNfseInicio(liNotafiscal.getDataemissaoNfs());
            filtro.setNumeroNfse(liNotafiscal.getNrnotaNfs());

            // Issued NFS-e are searched only when the party's CPF/CNPJ belongs to a registered
            // contribuinte; otherwise the method goes straight to the duplicate check.
            final String codCnt = ejbContribuintes.getCodCntFindByCnpjCpf(liNotafiscal.getTomador().getCpfCnpjTom());

            if (!isNullOrEmpty(codCnt)) {
                filtro.setCodigoContribuinte(codCnt);
                final List<NotaFiscalVO> lista = ejbAceite.getNfseDisponivelTomador(filtro, 0, 0);

                if (lista != null && !lista.isEmpty()) {
                    // The first match is used even when several come back.
                    setNotaFiscalVO(lista.get(0));

                    // The movement code is kept because carregarDadosNotaFiscal replaces
                    // liNotafiscal with the stored NFS-e; the movement is loaded onto it again
                    // right after.
                    final Integer codMec = (liNotafiscal.getLiMovimentoeco() != null) ? liNotafiscal.getLiMovimentoeco().getLiMovimentoecoPK().getCodMec() : null;
                    liNotafiscal = new LiNotafiscal(1, getNotaFiscalVO().getCodNfs());
                    carregarDadosNotaFiscal(FALSE);
                    carregarMovimentoSelecionado(codMec);
                    carregarAliquotaAtual();
                    setOrigemAceite(TRUE);

                    JsfUtil.addWarnMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.tomador.alerta.aceite", null);
                    return;
                }
            }

            // The duplicate check covers this movement and the party's document, and passes the
            // note's own code when it has one.
            filtro.setCodigoMovimento(liNotafiscal.getLiMovimentoeco().getLiMovimentoecoPK().getCodMec());

            if (!isNullOrEmpty(liNotafiscal.getTomador().getCpfCnpjTom())) {
                filtro.setCpfCnpjPrestador(liNotafiscal.getTomador().getCpfCnpjTom());
                filtro.setCodigoNfse(!Utils.isNullOrZero(liNotafiscal.getLiNotafiscalPK().getCodNfs()) ? liNotafiscal.getLiNotafiscalPK().getCodNfs() : null);

                try {
                    ejbAceite.isServicoTomadoJaDeclarado(filtro);
                } catch (ZalletoException e) {
                    if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                        JsfUtil.addWarnMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
                    } else {
                        JsfUtil.addErrorMessage(e);
                    }
                }
            }
        }
    }

    /**
     * Replaces the party with a new legal-person party in the default UF and the default fiscal
     * profile. Any typed data are lost, so callers that need the document read it first, as
     * buscarPrestador does.
     */
    private void inicializarPessoa() {
        liNotafiscal.setTomador(new GrTomador());
        liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.JURIDICA);
        liNotafiscal.getTomador().setMunicipio(new Municipio(portalMB.getUfDefault()));
        inicializarDadosPrestador();
    }

    /**
     * The document is stripped to digits and tried first as a CNPJ, then as a CPF; a party marked
     * as abroad with neither becomes ESTRANGEIRO. When none applies, the person type is left
     * unchanged.
     */
    private void identificarTipoPessoa() {
        if (Utils.valida_cnpj(liNotafiscal.getTomador().getCpfCnpjTom().replaceAll("\\D", ""))) {
            liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.JURIDICA);
            return;
        }

        if (Utils.valida_cpf(liNotafiscal.getTomador().getCpfCnpjTom().replaceAll("\\D", ""))) {
            liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.FISICA);
            return;
        }

        if (liNotafiscal.getTomador().isTomadorForaPais()) {
            liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.ESTRANGEIRO);
        }
    }

    /**
     * Default fiscal profile of a new party: ISS EXIGIVEL, no fiscal incentive, not optante and
     * regime NAOPOSSUI. buscarPrestador and selecionarPrestador use the same defaults for blank
     * fields of a found party.
     */
    private void inicializarDadosPrestador() {
        liNotafiscal.getTomador().setPexigibilidadeissTom(ExigibilidadeISS.EXIGIVEL.getDescricao());
        liNotafiscal.getTomador().setPincentivofiscalTom("N");
        liNotafiscal.getTomador().setPoptantesimplesTom("N");
        liNotafiscal.getTomador().setPregimeespecialtribTom(RegimeEspecialTributacao.NAOPOSSUI.getDescricao());
    }

    /**
     * The aceite search runs first. The party is looked up among saved GrTomador records only when
     * that search did not switch the note to an issued NFS-e. The look-up starts a new party that
     * keeps the typed document, so a document that is not found stays a new party.
     */
    public void buscarPrestador() {
        buscarNotaAceite();
        setBuscouAceite(TRUE);

        if (!isOrigemAceite()) {
            // The document is read before inicializarPessoa replaces the party, and stored without
            // formatting characters.
            final String cpfCnpj = Formatacao.remove_caracteres_cpf_cnpj(liNotafiscal.getTomador().getCpfCnpjTom());
            inicializarPessoa();
            liNotafiscal.getTomador().setCpfCnpjTom(cpfCnpj);
            // The query's CPF/CNPJ length follows the person type.
            identificarTipoPessoa();
            // The query example is limited to company 1 and the logged taxpayer's module and
            // registration.
            liNotafiscal.getTomador().getGrTomadorPK().setCodEmpTom(1);
            liNotafiscal.getTomador().setCodModTom(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            liNotafiscal.getTomador().setCadastroTom(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

            // The new party serves as the query example; the first match replaces it and may
            // then take fiscal data from the Mobiliário.
            List<GrTomador> prestadores = ejbTomador.queryGrTomadorFindTomadores(liNotafiscal.getTomador(), FALSE, 0, 0);

            if (prestadores.size() > 0) {
                liNotafiscal.setTomador(prestadores.get(0));
                atribuiConfiguracaoMobil();
            }

            // A saved party may have blank fiscal fields; they get the same defaults as a new
            // party so the aliquot and ISS checks have values.
            if (liNotafiscal.getTomador().getPexigibilidadeissTom() == null || liNotafiscal.getTomador().getPexigibilidadeissTom().equals("")) {
                liNotafiscal.getTomador().setPexigibilidadeissTom(ExigibilidadeISS.EXIGIVEL.getDescricao());
            }
            if (liNotafiscal.getTomador().getPincentivofiscalTom() == null || liNotafiscal.getTomador().getPincentivofiscalTom().equals("")) {
                liNotafiscal.getTomador().setPincentivofiscalTom("N");
            }
            if (liNotafiscal.getTomador().getPoptantesimplesTom() == null || liNotafiscal.getTomador().getPoptantesimplesTom().equals("")) {
                liNotafiscal.getTomador().setPoptantesimplesTom("N");
            }
            if (liNotafiscal.getTomador().getPregimeespecialtribTom() == null || liNotafiscal.getTomador().getPregimeespecialtribTom().equals("")) {
                liNotafiscal.getTomador().setPregimeespecialtribTom(RegimeEspecialTributacao.NAOPOSSUI.getDescricao());
            }
        }

        // Runs whether or not the aceite search switched the note, so the incidence and aliquot
        // always follow the party now on the note.
        atualizarPrestadorVO();
    }

    /**
     * Rebuilds the aliquot from the current incidence data, the competence and the party's fiscal
     * profile. A blank ISS type is passed as null and a null MEI flag as false. On
     * ZalletoException the message is shown and the previous AliquotaVO stays on the note.
     */
    public void atualizarAliquota() {
        try {
            liNotafiscal.setAliquotaVO(ejbValidarAliquota.getAliquotaVO(getFiltroAliquotaVO()
                    .comDadosIncidenciaVO(dadosIncidenciaVO)
                    .comCompetenciaNota(liNotafiscal.getCompentencia())
                    .comExigibilidadeISS(ExigibilidadeISS.getExigibilidade(liNotafiscal.getTomador().getPexigibilidadeissTom()))
                    .comOptanteSimples("S".equals(liNotafiscal.getTomador().getPoptantesimplesTom()) ? Boolean.TRUE : Boolean.FALSE)
                    .comPermitirAliquotaBranco(portalMB.getGrConfissweb().isPermitirAliquotaBrancoSimples())
                    .comTipoIss(!Utils.isNullOrEmpty(liNotafiscal.getTomador().getTipoIss()) ? TipoISSEnum.get(liNotafiscal.getTomador().getTipoIss()) : null)
                    .comMei(liNotafiscal.getTomador().getMei() != null ? liNotafiscal.getTomador().getMei() : Boolean.FALSE)
                    .comRegimeEspecialTributacao(RegimeEspecialTributacao.getRegime(liNotafiscal.getTomador().getPregimeespecialtribTom())),
                    dadosIncidenciaVO.getPrestadorVO()));
        } catch (ZalletoException ex) {
            JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), null);
        }
    }

    /**
     * Place of service feeds the incidence data, and the incidence data feed the aliquot filter,
     * so the incidence is recomputed first.
     */
    public void trocarMunicipioPrestacao() {
        buscarMunicipioIncidencia();
        atualizarAliquota();
    }

    /**
     * The activity is part of the incidence data, so the incidence and then the aliquot are
     * recomputed in that order.
     */
    public void selecionarAtividadeDesdobro() {
        buscarMunicipioIncidencia();
        atualizarAliquota();
    }

    /**
     * Runs after a party is picked in the form. It sets the person type, fills blank fiscal fields
     * with the defaults, lets a Mobiliário registration in the company city override them, and
     * then recomputes the aliquot and prestadorVO.
     */
    public void selecionarPrestador() {
        identificarTipoPessoa();

        if (liNotafiscal.getTomador().getPexigibilidadeissTom() == null || liNotafiscal.getTomador().getPexigibilidadeissTom().equals("")) {
            liNotafiscal.getTomador().setPexigibilidadeissTom(ExigibilidadeISS.EXIGIVEL.getDescricao());
        }
        if (liNotafiscal.getTomador().getPincentivofiscalTom() == null || liNotafiscal.getTomador().getPincentivofiscalTom().equals("")) {
            liNotafiscal.getTomador().setPincentivofiscalTom("N");
        }
        if (liNotafiscal.getTomador().getPoptantesimplesTom() == null || liNotafiscal.getTomador().getPoptantesimplesTom().equals("")) {
            liNotafiscal.getTomador().setPoptantesimplesTom("N");
        }
        if (liNotafiscal.getTomador().getPregimeespecialtribTom() == null || liNotafiscal.getTomador().getPregimeespecialtribTom().equals("")) {
            liNotafiscal.getTomador().setPregimeespecialtribTom(RegimeEspecialTributacao.NAOPOSSUI.getDescricao());
        }

        atribuiConfiguracaoMobil();
        atualizarAliquota();
        atualizarPrestadorVO();
    }

    /**
     * Copies the party's municipality, fixed-incidence flag and document into prestadorVO and
     * refreshes dadosIncidenciaVO. It then attaches dadosIncidenciaVO to the aliquot filter, finds
     * the incidence municipality and finally queries the aliquot, which depends on all of these.
     */
    private void atualizarPrestadorVO() {

        prestadorVO.setMunicipio(liNotafiscal.getTomador().getMunicipio());
        prestadorVO.setIncidenciaFixaLocalPrestacao(liNotafiscal.getTomador().isIncidenciaFixaLocalPrestacao());
        prestadorVO.setCnpj(liNotafiscal.getTomador().getCpfCnpjTom());

        atualizarDadosIncidencia();
        getFiltroAliquotaVO().comDadosIncidenciaVO(dadosIncidenciaVO);
        buscarMunicipioIncidencia();
        atualizarAliquota();
    }

    private void atribuiConfiguracaoMobil() {
        //Se o prestador do município estiver cadastrado no Mobiliário,
        //seus dados fiscais são preenchidos a partir desse cadastro.
        prestadorVO.setModulo(Modulo.CONTRIBUINTE);
        // The cross-check runs unless the declaration config holds "N" (a null value counts as
        // enabled), and only for a party whose municipality is the company city.
        if (!"N".equals(getLiConfig().getCruzainfdeclaracaotomadorCnf()) && liNotafiscal.getTomador().getMunicipio() != null
                && Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()).equals(liNotafiscal.getTomador().getMunicipio().getCdMunicipio())) {
            // Uses the party's company code, so the party must have a key object.
            List<LiMobil> liMobilList = ejbContribuintes.queryLiMobilAtivoFindByCnpjCpfDecTomador(liNotafiscal.getTomador().getGrTomadorPK().getCodEmpTom(),
                            liNotafiscal.getTomador().getCpfCnpjTom());
            LiMobil liMobil = null;
            if (null != liMobilList && !liMobilList.isEmpty()) {
                liMobil = liMobilList.get(0);
                liMobilList = null;
            }

            // A Mobiliário record without a key is ignored. Each missing fiscal value falls back
            // to the new-party default, and the regime code is turned into its description, the
            // form the party stores.
            if (liMobil != null && liMobil.getLiMobilPK() != null) {
                liNotafiscal.getTomador().setPexigibilidadeissTom((liMobil.getExigibilidadeissMbl() != null) ? liMobil.getExigibilidadeissMbl() : ExigibilidadeISS.EXIGIVEL.getDescricao());
                liNotafiscal.getTomador().setPincentivofiscalTom((liMobil.getRegincentivoMbl() != null) ? liMobil.getRegincentivoMbl() : "N");
                liNotafiscal.getTomador().setPoptantesimplesTom((liMobil.getOptanteSimplesMbl() != null) ? liMobil.getOptanteSimplesMbl() : "N");
                liNotafiscal.getTomador().setPprocessoexigibilidadeTom((liMobil.getProcessoExigibilidadeMbl() != null) ? liMobil.getProcessoExigibilidadeMbl() : "");
                liNotafiscal.getTomador().setPregimeespecialtribTom(
                        (!Utils.isNullOrEmpty(liMobil.getRegimeespecialtribMbl())) ? RegimeEspecialTributacao.getRegime(liMobil.getRegimeespecialtribMbl()).getDescricao() : RegimeEspecialTributacao.NAOPOSSUI.getDescricao());

                liNotafiscal.getTomador().setTipoIss(liMobil.getTipoissMbl());
                liNotafiscal.getTomador().setMei(liMobil.isMEI());
                liNotafiscal.getTomador().setMobil(TRUE);

                // The party's LC 116 activities and fixed-incidence flag come from the same
                // registration. prestadorVO takes its registration code and the MOBILIARIO module,
                // which the incidence and aliquot rules read.
                liNotafiscal.getTomador().setAtividadesLC116(ejbContribuintes.recuperarAtividadesLC116FindByCadastroMobil(liMobil.getLiMobilPK()));
                liNotafiscal.getTomador().setIncidenciaFixaLocalPrestacao("S".equals(liMobil.getLocprestelocincidMbl()));

                prestadorVO.setCadastro(liMobil.getLiMobilPK().getCodMbl());
                prestadorVO.setModulo(Modulo.MOBILIARIO);
            }
        }
    }

    /**
     * Adds the typed item when validarItensNota passes. The item value is unit price times
     * quantity, and the item number is the list size plus one, so with two items the new one is
     * number 3. After ejbValorISS sets the incentive values, the item goes into the list, the
     * running totals are updated and a fresh item is prepared.
     */
    public void adicionarItemNota() throws ParseException {

        if (validarItensNota()) {

            if (liNotafiscal.getLiNotafiscalItensList() == null) {
                liNotafiscal.setLiNotafiscalItensList(new ArrayList<>());
            }

            getLiNotafiscalItensAux().setValorNfi(getValorTotalItem());
            getLiNotafiscalItensAux().getLiNotafiscalItensPK().setCodEmpNfi(1);
            getLiNotafiscalItensAux().getLiNotafiscalItensPK().setItemNfi(liNotafiscal.getLiNotafiscalItensList().size() + 1);

            // The incentive is computed for the place of service: the municipality code when
            // outroPais is "N", otherwise the country code. The returned item replaces the typed
            // one and is the one that is stored.
            liNotafiscalItensAux = ejbValorISS.atribuirValorIncentivo(getLiAtivdesdo(),
                    "N".equals(getOutroPais()) ? municipioPrestacao.getCdMunicipio() : paisPrestacao.getCodBce(),
                    getLiNotafiscalItensAux(),
                    prestadorVO);

            liNotafiscal.getLiNotafiscalItensList().add(getLiNotafiscalItensAux());

            atualizarValoresTributos("A", getLiNotafiscalItensAux());
            setLiNotafiscalItensAux(new LiNotafiscalItens());
            getLiNotafiscalItensAux().setMedidaNfi("UN");
            getLiNotafiscalItensAux().setQuantidadeNfi(BigDecimal.ONE.doubleValue());

            JsfUtil.addInfoMessage(RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
        }
    }

    /**
     * Every check runs, so all missing fields are reported at once. Description and unit must not
     * be null, empty or only spaces, and quantity and unit price must be above zero.
     */
    private Boolean validarItensNota() {

        Boolean ehValido = TRUE;

        if (liNotafiscalItensAux.getDescriNfi() == null || "".equals(liNotafiscalItensAux.getDescriNfi())
                || liNotafiscalItensAux.getDescriNfi() != null && liNotafiscalItensAux.getDescriNfi().trim().isEmpty()) {
            JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.descricao.required", null);
            ehValido = FALSE;
        }

        if (liNotafiscalItensAux.getMedidaNfi() == null || "".equals(liNotafiscalItensAux.getMedidaNfi())
                || liNotafiscalItensAux.getMedidaNfi() != null && liNotafiscalItensAux.getMedidaNfi().trim().isEmpty()) {
            JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.unMedida.required", null);
            ehValido = FALSE;
        }

        if (liNotafiscalItensAux.getQuantidadeNfi().compareTo(BigDecimal.ZERO.doubleValue()) <= 0) {
            JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.qtde.required", null);
            ehValido = FALSE;
        }

        if (liNotafiscalItensAux.getVlrUnitarioNfi().compareTo(BigDecimal.ZERO.doubleValue()) <= 0) {
            JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.valorUnitario.required", null);
            ehValido = FALSE;
        }

        return ehValido;
    }

    /**
     * Keeps the running totals and federal withholdings in step with the item list. "A" adds the
     * item's deductions and discounts; any other value subtracts them. An empty list zeroes the
     * totals and every enabled tax. Each enabled tax gets base = note total minus deductions and
     * value = rate × base / 100; for example, items worth 1000 with 100 of deductions give base
     * 900, and a 3% COFINS gives 27. Disabled taxes keep their values.
     */
    private void atualizarValoresTributos(String operacao, LiNotafiscalItens item) {

        boolean zerarValores = FALSE;
        // Callers change the list before this call, so an empty list here means the last item was
        // just removed.
        if (liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            zerarValores = TRUE;
            somaDeducoes = BigDecimal.ZERO.doubleValue();
            somaDescCondicionado = BigDecimal.ZERO.doubleValue();
            somaDescIncondicionado = BigDecimal.ZERO.doubleValue();

        } else if ("A".equals(operacao)) {

            somaDeducoes = somaDeducoes + item.getDeducaobaseNfi();
            somaDescCondicionado = somaDescCondicionado + item.getDesccondicionalNfi();
            somaDescIncondicionado = somaDescIncondicionado + item.getDescincondicionalNfi();
        } else {

            somaDeducoes = somaDeducoes - item.getDeducaobaseNfi();
            somaDescCondicionado = somaDescCondicionado - item.getDesccondicionalNfi();
            somaDescIncondicionado = somaDescIncondicionado - item.getDescincondicionalNfi();
        }

        final Double baseCalculo = (!zerarValores) ? (getValorNota() - somaDeducoes) : BigDecimal.ZERO.doubleValue();

        if (incideCofins) {
            liNotafiscal.setBasecalculocofinsNfs(baseCalculo);
            liNotafiscal.setValorcofinsNfs((!zerarValores) ? ((liNotafiscal.getAliquotacofinsNfs() * liNotafiscal.getBasecalculocofinsNfs()) / 100.0)
                    : BigDecimal.ZERO.doubleValue());
        }
        if (incideCsll) {
            liNotafiscal.setBasecalculocsllNfs(baseCalculo);
            liNotafiscal.setValorcsllNfs((!zerarValores) ? ((liNotafiscal.getAliquotacsllNfs() * liNotafiscal.getBasecalculocsllNfs()) / 100.0)
                    : BigDecimal.ZERO.doubleValue());
        }
        if (incideInss) {
            liNotafiscal.setBasecalculoinssNfs(baseCalculo);
            liNotafiscal.setValorinssNfs((!zerarValores) ? ((liNotafiscal.getAliquotainssNfs() * liNotafiscal.getBasecalculoinssNfs()) / 100.0)
                    : BigDecimal.ZERO.doubleValue());
        }
        if (incideIrrf) {
            liNotafiscal.setBasecalculoirrfNfs(baseCalculo);
            liNotafiscal.setValorirrfNfs((!zerarValores) ? ((liNotafiscal.getAliquotairrfNfs() * liNotafiscal.getBasecalculoirrfNfs()) / 100.0)
                    : BigDecimal.ZERO.doubleValue());
        }
        if (incidePis) {
            liNotafiscal.setBasecalculopisNfs(baseCalculo);
            liNotafiscal.setValorpisNfs((!zerarValores) ? ((liNotafiscal.getAliquotapisNfs() * liNotafiscal.getBasecalculopisNfs()) / 100.0)
                    : BigDecimal.ZERO.doubleValue());
        }
    }

    /**
     * Validation runs first, then the party's municipality and the competence and date rule; any
     * failure stops before anything is saved. Next the party is saved if new, its data are copied
     * to the note, and the aceite search runs if it has not run yet. An aceite match imports the
     * issued NFS-e into the movement; otherwise the note is saved and the returned entity replaces
     * liNotafiscal.
     */
    public void emitir() {

        try {
            ejbValidarEmissao.validarEscrituracaoTomador(loginMB.getUsuarioLogado().getContribuinteVO(),
                    liNotafiscal,
                    getLiAtivdesdo(),
                    portalMB.getLiConfig(),
                    portalMB.getGrConfissweb());
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(RESOURCE_BUNDLE_NFSE.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            return;
        }
        // The incidence falls on the party's municipality or falls back to it (SessionBeanIncidencia),
        // so a domestic party without a picked one is asked for it.
        if (!TipoPessoaEnum.ESTRANGEIRO.equals(liNotafiscal.getTomador().getTipoPessoa()) && liNotafiscal.getTomador().getMunicipio().getCdMunicipio() == null) {
            JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.prestador.municipio.required", null);
            return;
        }

        try {
            if (!validarCompetenciaDataEmissao()) {
                return;
            }

            // The party code on the note is cleared before the party is saved and the note data
            // are copied.
            liNotafiscal.setCodTomNfs(null);

            // salvarPrestador runs before preencherNF because preencherNF copies the fiscal
            // profile of the party that salvarPrestador may have replaced with the saved entity.
            salvarPrestador();
            preencherNF();

            // The aceite search runs here only when buscarPrestador or setPrestadorDialog have not
            // already run it.
            if (!isBuscouAceite()) {
                buscarNotaAceite();
            }
            if (isOrigemAceite()) {
                // The import service takes an array of notes; this screen sends one.
                NotaFiscalVO[] notaSelecionada = {getNotaFiscalVO()};
                try {
                    ejbAceite.importarNotafiscalTomador(portalMB.getLiConfig(),
                                                        notaSelecionada,
                                                        liNotafiscal.getLiMovimentoeco().getLiMovimentoecoPK().getCodMec(),
                                                        loginMB.getUsuarioLogado().getContribuinteVO());
                    notaSelecionada = null;
                } catch (ZalletoException e) {
                    if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                        JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
                    } else {
                        JsfUtil.addErrorMessage(e);
                    }
                    return;
                }
            } else {
                final GrTomador prestador = liNotafiscal.getTomador();
                liNotafiscal = ejbNotaFiscal.salvarNotaFiscalDeclaracaoTomador(portalMB.getLiConfig(),
                                                                               liNotafiscal,
                                                                               getLiAtivdesdo(),
                                                                               prestador,
                                                                               liNotafiscal.getLiNotafiscalItensList());
                // The saved note comes back without the transient party, which the form still shows.
                liNotafiscal.setTomador(prestador);
            }

            JsfUtil.addInfoMessage(RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
            setCadastroConcluido(TRUE);
            // After the save, the aliquot shown is again the one recorded on the first item.
            carregarAliquotaAtual();
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                // A closed-activity error is shown with the taxpayer's closing date and the word
                // "declarar"; other keyed errors receive the note number as their parameter.
                if ("notaFiscal.dataEmissao.empresaAtividadeEncerrada".equals(e.getResource_bundle_key())) {
                    JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                                            e.getResource_bundle_key(),
                                            new Object[]{Formatacao.getDataFormatada(loginMB.getUsuarioLogado().getContribuinteVO().getDataEncerramento()),
                                            "declarar"});
                } else {
                    final Object[] params = {liNotafiscal.getNrnotaNfs()};
                    JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), params);
                }
            } else {
                JsfUtil.addErrorMessage(e);
            }
        }
        catch (NumberFormatException | ParseException e) {
            Logger.getLogger(NotaFiscalDeclaracaoTCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Copies onto the note everything the form keeps elsewhere. The logged taxpayer's codes and
     * the party's fiscal profile go to the party (P) columns. A conventional taxpayer also has its
     * own profile written to the non-P columns. Next come the withholding flags as "S"/"N", the
     * place and country of service, the species, series and movement codes, and the incidence
     * municipality.
     */
    private void preencherNF() {
        liNotafiscal.setCodCntNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
        liNotafiscal.setCodModNfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liNotafiscal.setCadastroNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        liNotafiscal.setCodUsrNfs(loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
        liNotafiscal.setPoptantesimplesNfs(liNotafiscal.getTomador().getPoptantesimplesTom());
        liNotafiscal.setPexigibilidadeissNfs(liNotafiscal.getTomador().getPexigibilidadeissTom());
        liNotafiscal.setPprocessoExigibilidadeNfs(liNotafiscal.getTomador().getPprocessoexigibilidadeTom());
        liNotafiscal.setPincentivofiscalNfs(liNotafiscal.getTomador().getPincentivofiscalTom());
        liNotafiscal.setPregimeespecialtribNfs(liNotafiscal.getTomador().getPregimeespecialtribTom());

        if (loginMB.getUsuarioLogado().getContribuinteVO().isConvencional()) {
            liNotafiscal.setOptantesimplesNfs(loginMB.getUsuarioLogado().getContribuinteVO().isOptante() ? "S" : "N");
            liNotafiscal.setExigibilidadeissNfs(loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade().getDescricao());
            liNotafiscal.setProcessoexigibilidadeNfs(loginMB.getUsuarioLogado().getContribuinteVO().getProcessoExigibilidade());
            liNotafiscal.setIncentivofiscalNfs(loginMB.getUsuarioLogado().getContribuinteVO().isRegimeIncentivo() ? "S" : "N");
            liNotafiscal.setRegimeespecialtribNfs(loginMB.getUsuarioLogado().getContribuinteVO().getRegimeEspecialTributacao().getDescricao());
        }
        liNotafiscal.setIncideCofinsNfs(getIncideCofins() ? "S" : "N");
        liNotafiscal.setIncideCsllNfs(getIncideCsll() ? "S" : "N");
        liNotafiscal.setIncideInssNfs(getIncideInss() ? "S" : "N");
        liNotafiscal.setIncideIrrfNfs(getIncideIrrf() ? "S" : "N");
        liNotafiscal.setIncidePisNfs(getIncidePis() ? "S" : "N");

        // A place of service is stored only with a real code; null, zero or the 9999999
        // placeholder set for service abroad store none.
        if (getMunicipioPrestacao() != null && !Utils.isNullOrZero(getMunicipioPrestacao().getCdMunicipio()) && getMunicipioPrestacao().getCdMunicipio().intValue() != 9999999) {
            liNotafiscal.setMunicipioPrestacao(getMunicipioPrestacao());
            liNotafiscal.setCdMunicipioprestacaoNfs(getMunicipioPrestacao().getCdMunicipio());
        } else {
            liNotafiscal.setMunicipioPrestacao(null);
            liNotafiscal.setCdMunicipioprestacaoNfs(null);
        }

        // The country getter creates a country with code 0 when none is set, and code 0 is stored
        // as null.
        if (!Utils.isNullOrZero(getPaisPrestacao().getCodBce())) {
            liNotafiscal.setCdPaisprestacaoNfs(getPaisPrestacao().getCodBce());
        } else {
            liNotafiscal.setCdPaisprestacaoNfs(null);
        }
        liNotafiscal.setCodEnfNfs(liNotafiscal.getLiEspecienf() != null ? liNotafiscal.getLiEspecienf().getLiEspecienfPK().getCodEnf() : null);
        liNotafiscal.setCodSnfNfs(liNotafiscal.getLiSerienf() != null ? liNotafiscal.getLiSerienf().getLiSerienfPK().getCodSnf() : null);
        liNotafiscal.setCodMecNfs(liNotafiscal.getLiMovimentoeco() != null ? liNotafiscal.getLiMovimentoeco().getLiMovimentoecoPK().getCodMec() : null);
        // With no incidence municipality (the case for a foreign party) the company city is
        // stored.
        liNotafiscal.setCdMunicipioincidenciaissNfs(liNotafiscal.getMunicipioIncidencia() != null ? liNotafiscal.getMunicipioIncidencia().getCdMunicipio() : Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()));

        // A card machine code is kept only for card administrator declarations.
        if (!TipoDeclaracao.ADMINISTRADORA_CARTAO.equals(liNotafiscal.getTipoDeclaracao())) {
            liNotafiscal.setCodMqcNfi((Integer) null);
        }
        // The ISS type is set to SOBRE_FATURAMENTO for every note written by this screen.
        liNotafiscal.setTipoissNfs(TipoISSEnum.SOBRE_FATURAMENTO.getDescricao());
    }

    /**
     * Only a party without a key, or with code zero, is saved. A ZalletoException becomes an
     * "already registered" warning and other exceptions are only logged; either way emitir goes on
     * with the unsaved party.
     */
    private void salvarPrestador() {
        if (liNotafiscal.getTomador().getGrTomadorPK() == null || Utils.isNullOrZero(liNotafiscal.getTomador().getGrTomadorPK().getCodTom())) {
            // The foreign flag and the municipality or country code are derived from the chosen
            // location before the party is saved.
            prepararEnderecoPessoa();

            try {
                liNotafiscal.setTomador(ejbTomador.salvarPrestador(liNotafiscal.getTomador()));
            } catch (ZalletoException ex) {
                JsfUtil.addWarnMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "tomador.cadastro.existente", null);
            } catch (Exception ex) {
                Logger.getLogger(NotaFiscalDeclaracaoTCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            }
        }
    }

    /**
     * A foreign party gets its country fields; any other party gets its municipality fields.
     */
    private void prepararEnderecoPessoa() {
        if (TipoPessoaEnum.ESTRANGEIRO.equals(liNotafiscal.getTomador().getTipoPessoa())) {
            atribuirEnderecoEstrangeiro();
        } else {
            atribuirEnderecoNacional();
        }
    }

    /**
     * Without a chosen country nothing changes. Country 1058 sets the foreign flag "N" and any
     * other country sets "S"; the country code is copied in both cases.
     */
    private void atribuirEnderecoEstrangeiro() {
        if (liNotafiscal.getTomador().getGrBacen() != null) {
            if (liNotafiscal.getTomador().getGrBacen().getCodBce().equals(1058)) {
                liNotafiscal.getTomador().setForapaisTom("N");
            } else {
                liNotafiscal.getTomador().setForapaisTom("S");
            }
            liNotafiscal.getTomador().setCdPaistomadorTom(liNotafiscal.getTomador().getGrBacen().getCodBce());
        }
    }

    /**
     * Copies the chosen municipality's code and marks the party as not abroad; without a
     * municipality nothing changes.
     */
    private void atribuirEnderecoNacional() {
        if (liNotafiscal.getTomador().getMunicipio() != null) {
            liNotafiscal.getTomador().setForapaisTom("N");
            liNotafiscal.getTomador().setCdMunicipioTom(liNotafiscal.getTomador().getMunicipio().getCdMunicipio());
        }
    }

    /**
     * Only the description of the most-used item is copied into the typed item; unit, quantity and
     * price stay as typed.
     */
    public void adicionarItemNotaMaisUsado() {
        getLiNotafiscalItensAux().setDescriNfi(getLiItensnotasmaisusados().getDescricaoImu());
    }

    /**
     * Removes the item picked in the table and subtracts its deductions and discounts from the
     * running totals; the remaining items keep their numbers.
     */
    public void removerItemNota() throws ParseException {

        liNotafiscal.getLiNotafiscalItensList().remove(getLiNotafiscalItens());
        atualizarValoresTributos("S", getLiNotafiscalItens());
    }

    /**
     * Recomputes CSLL from the base and rate on the note: with base 500 and rate 1, the value is
     * 5.0. Turning the flag off zeroes the value, the base and the rate.
     */
    public void atualizarCsll() {
        if (incideCsll) {
            liNotafiscal.setValorcsllNfs((liNotafiscal.getBasecalculocsllNfs() * liNotafiscal.getAliquotacsllNfs()) / 100.0);
        } else {
            liNotafiscal.setValorcsllNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setBasecalculocsllNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setAliquotacsllNfs(BigDecimal.ZERO.doubleValue());
        }
    }

    /**
     * Same rule for INSS: with base 2000 and rate 11, the value is 220.0; turning it off zeroes
     * value, base and rate.
     */
    public void atualizarInss() {
        if (incideInss) {
            liNotafiscal.setValorinssNfs((liNotafiscal.getBasecalculoinssNfs() * liNotafiscal.getAliquotainssNfs()) / 100.0);
        } else {
            liNotafiscal.setValorinssNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setBasecalculoinssNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setAliquotainssNfs(BigDecimal.ZERO.doubleValue());
        }
    }

    /**
     * Same rule for IRRF: with base 1000 and rate 1.5, the value is 15.0; turning it off zeroes
     * value, base and rate.
     */
    public void atualizarIr() {
        if (incideIrrf) {
            liNotafiscal.setValorirrfNfs((liNotafiscal.getBasecalculoirrfNfs() * liNotafiscal.getAliquotairrfNfs()) / 100.0);
        } else {
            liNotafiscal.setValorirrfNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setBasecalculoirrfNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setAliquotairrfNfs(BigDecimal.ZERO.doubleValue());
        }
    }

    /**
     * Same rule for PIS: with base 1000 and rate 0.65, the value is 6.5; turning it off zeroes
     * value, base and rate.
     */
    public void atualizarPis() {
        if (incidePis) {
            liNotafiscal.setValorpisNfs((liNotafiscal.getBasecalculopisNfs() * liNotafiscal.getAliquotapisNfs()) / 100.0);
        } else {
            liNotafiscal.setValorpisNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setBasecalculopisNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setAliquotapisNfs(BigDecimal.ZERO.doubleValue());
        }
    }

    /**
     * Same rule for COFINS: with base 1000 and rate 3, the value is 30.0; turning it off zeroes
     * value, base and rate.
     */
    public void atualizarCofins() {
        if (incideCofins) {
            liNotafiscal.setValorcofinsNfs((liNotafiscal.getBasecalculocofinsNfs() * liNotafiscal.getAliquotacofinsNfs()) / 100.0);
        } else {
            liNotafiscal.setValorcofinsNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setBasecalculocofinsNfs(BigDecimal.ZERO.doubleValue());
            liNotafiscal.setAliquotacofinsNfs(BigDecimal.ZERO.doubleValue());
        }
    }

    /**
     * Clears the place of service in the bean and on the note when the abroad option changes. The
     * next getter call rebuilds a default from outroPais: the seat city, or the 9999999
     * placeholder when abroad, and a country with code 0.
     */
    public void atualizarLocalPrestacao() {
        setPaisPrestacao(null);
        setMunicipioPrestacao(null);
        liNotafiscal.setMunicipioPrestacao(null);
        liNotafiscal.setCdMunicipioprestacaoNfs(null);
        liNotafiscal.setCdPaisprestacaoNfs(null);
    }

    /**
     * Checks the RPS date against the movement. Mobiliário taxpayers on a cash regime skip every
     * check, the date order included. When the config does not allow notes outside the reference,
     * month and year must match exactly. When it does, only a later competence is refused: an RPS
     * in month 4 with movement month 3 of the same year fails, month 2 passes. Finally the
     * emission date may not be earlier than the RPS date.
     */
    public boolean validarCompetenciaDataEmissao() {

        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()
                && loginMB.getUsuarioLogado().getContribuinteVO().isRegimeCaixa()) {
            return TRUE;
        }
        final GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(liNotafiscal.getDataemissaorpsNfs());
        // Both sides are formatted as two-digit month and year, so month index 2 of the RPS date
        // and mesMec 3 both give "03/" plus the year.
        final String dataTela = Formatacao.lpad(String.valueOf(gc.get(Calendar.MONTH) + 1), "0", 2) + "/" + gc.get(Calendar.YEAR);
        final String movimento = Formatacao.lpad(liNotafiscal.getLiMovimentoeco().getMesMec().toString(), "0", 2) + "/" + liNotafiscal.getLiMovimentoeco().getAnoMec().toString();
        if (!portalMB.getGrConfissweb().isPermitirAceiteNfsForaReferencia()) {
            if (!dataTela.equals(movimento)) {
                JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.lancamento.competencia", new Object[]{movimento});
                return FALSE;
            }
        } else {
            if (gc.get(Calendar.YEAR) > liNotafiscal.getLiMovimentoeco().getAnoMec() || (gc.get(Calendar.YEAR) == liNotafiscal.getLiMovimentoeco().getAnoMec() && (gc.get(Calendar.MONTH) + 1) > liNotafiscal.getLiMovimentoeco().getMesMec())) {
                JsfUtil.addWarnMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.lancamento.competenciaMaior", new Object[]{movimento});
                return FALSE;
            }
        }

        if (liNotafiscal.getDataemissaoNfs().compareTo(liNotafiscal.getDataemissaorpsNfs()) == -1) {
            JsfUtil.addErrorMessage(RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.lancamento.dtEmissao", null);
            return FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Value and label are both the description, which is the form the party stores in its
     * exigibility column.
     */
    public List<SelectItem> getExigibilidadeIssList() {
        if (exigibilidadeIssList == null) {
            exigibilidadeIssList = new ArrayList<>(ExigibilidadeISS.values().length);
            for (ExigibilidadeISS type : ExigibilidadeISS.values()) {
                exigibilidadeIssList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return exigibilidadeIssList;
    }

    /**
     * Value and label are both the description, matching the regime description stored on the
     * party and read by RegimeEspecialTributacao.getRegime.
     */
    public List<SelectItem> getRegimeTributacaoList() {
        if (regimeTributacaoList == null) {
            regimeTributacaoList = new ArrayList<>(RegimeEspecialTributacao.values().length);
            for (RegimeEspecialTributacao type : RegimeEspecialTributacao.values()) {
                regimeTributacaoList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return regimeTributacaoList;
    }

    /**
     * Value and label are both the description; the ISS type on the party is later read back with
     * TipoISSEnum.get.
     */
    public List<SelectItem> getTipoISSList() {
        if (tipoIssList == null) {
            tipoIssList = new ArrayList<>(TipoISSEnum.values().length);
            for (TipoISSEnum type : TipoISSEnum.values()) {
                tipoIssList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return tipoIssList;
    }

    /**
     * The ISS type is identified by the first two characters of the stored value. Any type other
     * than SOBRE_FATURAMENTO sets retention to "N" and locks it; SOBRE_FATURAMENTO or no type
     * unlocks it.
     */
    public void trocarTipoISSQN() {
        if (null != liNotafiscal.getTipoissNfs() 
            && !TipoISSEnum.get(liNotafiscal.getTipoissNfs().substring(0, 2)).equals(TipoISSEnum.SOBRE_FATURAMENTO)) {
            
            liNotafiscal.setImpostoretidoNfs("N");
            bloquearRetencao = true;
        } else {
            bloquearRetencao = false;
        }
    }

    /**
     * The party's regime is one of the aliquot inputs, so changing it queries the aliquot again.
     */
    public void trocarTipoRegimeTributacaoPrestador() {
        atualizarAliquota();
    }

    /**
     * Clears the code, tom and name on the party's existing Municipio object instead of replacing
     * it, so the party must already have a municipality.
     */
    public void zerarMunicipioTomador() {
        liNotafiscal.getTomador().getMunicipio().setCdMunicipio(null);
        liNotafiscal.getTomador().getMunicipio().setTom(null);
        liNotafiscal.getTomador().getMunicipio().setMunicipio(null);
    }

    /**
     * Goes through the getter, so when no place is set a default is created first and then
     * cleared.
     */
    public void zerarMunicipioPrestacao() {
        getMunicipioPrestacao().setCdMunicipio(null);
        getMunicipioPrestacao().setTom(null);
        getMunicipioPrestacao().setMunicipio(null);
    }

    /**
     * Foreign parties keep their data. Any other party loses its municipality code and name, its
     * text municipality and its state/province, so a new location can be chosen.
     */
    public void zerarMunicipioPais() {

        if (!TipoPessoaEnum.ESTRANGEIRO.equals(liNotafiscal.getTomador().getTipoPessoa())) {
            if (liNotafiscal.getTomador().getMunicipio() != null) {
                liNotafiscal.getTomador().getMunicipio().setCdMunicipio(null);
                liNotafiscal.getTomador().getMunicipio().setMunicipio(null);
            }
            liNotafiscal.getTomador().setMunicipioTom(null);
            liNotafiscal.getTomador().setEstadoProvinciaTom(null);
        }
    }

    /**
     * Loads the current activity, place of service and party municipality into the VOs shared with
     * the incidence and aliquot services. Reading the place goes through its getter, so a default
     * place may be created here.
     */
    private void atualizarDadosIncidencia() {
        dadosIncidenciaVO.setLiAtivdesdo(liAtivdesdo);
        dadosIncidenciaVO.setMunicipioPrestacao(getMunicipioPrestacao());

        if (liNotafiscal.getTomador() != null) {
            prestadorVO.setMunicipio(liNotafiscal.getTomador().getMunicipio());
        }
        dadosIncidenciaVO.setPrestadorVO(prestadorVO);
    }

    /**
     * A foreign party has no incidence municipality here, and preencherNF later stores the company
     * city for it. Any other party gets the result of the tomador-declaration incidence rule. The
     * party and its person type must be set.
     */
    public void buscarMunicipioIncidencia() {
        atualizarDadosIncidencia();

        if (liNotafiscal.getTomador().getTipoPessoa().equals(TipoPessoaEnum.ESTRANGEIRO)) {
            liNotafiscal.setMunicipioIncidencia(null);
        } else {
            liNotafiscal.setMunicipioIncidencia(ejbIncidencia.getMunicipioIncidenciaDecTomador(dadosIncidenciaVO));
        }
    }

    /**
     * Looks up the party's CEP and overwrites only the address parts the lookup returns; on
     * failure the message is shown and the address stays as it was.
     */
    public void atualizarEndereco() {
        try {
            final Endereco endereco = logicaCep.recuperarEndereco(liNotafiscal.getTomador().getCepTom());

            if (endereco.getLogradouro() != null) {
                liNotafiscal.getTomador().setLogradouroTom(endereco.getLogradouro());
            }
            if (endereco.getBairro() != null) {
                liNotafiscal.getTomador().setBairroTom(endereco.getBairro());
            }
            if (endereco.getMunicipio() != null) {
                liNotafiscal.getTomador().setMunicipio(endereco.getMunicipio());
                liNotafiscal.getTomador().setMunicipioTom(endereco.getMunicipio().getMunicipio());
            }
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Puts the movement code into the flash so the next page can reload the same movement, then
     * returns the given outcome unchanged. The note must have a movement.
     */
    public String mudarPaginas(String pagina) {
        JsfUtil.setFlashAttribute("codMec", liNotafiscal.getLiMovimentoeco().getLiMovimentoecoPK().getCodMec());
        return pagina;
    }

    public GrTomador getPrestadorDialog() {
        return null;
    }

    /**
     * Target of the party selection dialog. Any value replaces the party. Only a saved party
     * (non-zero code) triggers the aceite search, marks it as done and recomputes the incidence.
     */
    public void setPrestadorDialog(GrTomador prestador) {
        liNotafiscal.setTomador(prestador);
        if (prestador != null && prestador.getGrTomadorPK() != null && !Utils.isNullOrZero(prestador.getGrTomadorPK().getCodTom())) {
            buscarNotaAceite();
            setBuscouAceite(TRUE);
            buscarMunicipioIncidencia();
        }
    }

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
    }

    public LiConfiguracadastro getLiConfiguracadastro() {
        return liConfiguracadastro;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public List<LiItensnotasmaisusados> getListaItensMaisUsados() {
        return listaItensMaisUsados;
    }

    public void setListaItensMaisUsados(List<LiItensnotasmaisusados> listaItensMaisUsados) {
        this.listaItensMaisUsados = listaItensMaisUsados;
    }

    public List<LiValoratividade> getListaLiValoratividade() {
        return listaLiValoratividade;
    }

    public void setListaLiValoratividade(List<LiValoratividade> listaLiValoratividade) {
        this.listaLiValoratividade = listaLiValoratividade;
    }

    public LiNotafiscalItens getLiNotafiscalItens() {
        if (liNotafiscalItens == null) {
            liNotafiscalItens = new LiNotafiscalItens();
        }
        return liNotafiscalItens;
    }

    public void setLiNotafiscalItens(LiNotafiscalItens liNotafiscalItens) {
        this.liNotafiscalItens = liNotafiscalItens;
    }

    /**
     * Created when needed: the seat city from Constantes, or, when outroPais is "S", a
     * municipality with the 9999999 placeholder code that preencherNF stores as no municipality.
     */
    public Municipio getMunicipioPrestacao() {
        if (municipioPrestacao == null) {
            if (!"S".equals(outroPais)) {
                municipioPrestacao = Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE);
            } else {
                municipioPrestacao = new Municipio(Integer.valueOf(9999999));
            }
        }
        return municipioPrestacao;
    }

    public void setMunicipioPrestacao(Municipio municipioPrestacao) {
        this.municipioPrestacao = municipioPrestacao;
    }

    public LiNotafiscalItens getLiNotafiscalItensAux() {
        if (liNotafiscalItensAux == null) {
            liNotafiscalItensAux = new LiNotafiscalItens();
            liNotafiscalItensAux.setMedidaNfi("UN");
            liNotafiscalItensAux.setQuantidadeNfi(BigDecimal.ONE.doubleValue());
        }
        return liNotafiscalItensAux;
    }

    public void setLiNotafiscalItensAux(LiNotafiscalItens liNotafiscalItensAux) {
        this.liNotafiscalItensAux = liNotafiscalItensAux;
    }

    /**
     * Sum of the items' base deductions; 0.0 when there are no items.
     */
    public Double getValorDeducao() {
        valorDeducao = 0.0;
        if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            for (LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
                valorDeducao = valorDeducao + item.getDeducaobaseNfi();
            }
        }
        return valorDeducao;
    }

    public void setValorDeducao(Double valorDeducao) {
        this.valorDeducao = valorDeducao;
    }

    /**
     * Unit price times quantity in BigDecimal, then rounded by Formatacao; a price of 10.5 and a
     * quantity of 3 give 31.5.
     */
    public Double getValorTotalItem() {
        if (getLiNotafiscalItensAux() != null) {
            return Formatacao.roundDouble(Formatacao.roundUp(BigDecimal.valueOf(getLiNotafiscalItensAux().getVlrUnitarioNfi()).multiply(BigDecimal.valueOf(getLiNotafiscalItensAux().getQuantidadeNfi()))));
        }
        return BigDecimal.ZERO.doubleValue();
    }

    /**
     * Computes the ISS, stores it on the note and returns it. When the party has both exigibility
     * and regime, ejbValorISS first decides whether ISS applies from contribuinteVO, the incidence
     * city, the abroad flag, the config's optante display flag and retention; if not, ISS is 0.
     * Otherwise ISS = base × aliquot / 100: a base of 900 and an aliquot of 5 give 900 × 0.05 =
     * 45.
     */
    public Double getValorISS() {
        if (liNotafiscal.getTomador().getPexigibilidadeissTom() != null && liNotafiscal.getTomador().getPregimeespecialtribTom() != null) {

            if (ejbValorISS.podeCalcularValorISS(getContribuinteVO(), null, liNotafiscal.getCdMunicipioincidenciaissNfs(),
                    "S".equals(outroPais) ? TRUE : FALSE, portalMB.getLiConfig().getExibevalorissoptantesimplesCnf(), "S".equals(liNotafiscal.getImpostoretidoNfs()))) {
                // A null aliquot counts as 0 in this branch, giving ISS 0.
                final Double valorAliquota = (liNotafiscal.getAliquotaVO().getValor() == null) ? 0.0 : liNotafiscal.getAliquotaVO().getValor();

                liNotafiscal.setValorissNfs(Formatacao
                        .roundDouble(Formatacao
                                .roundUp(BigDecimal
                                        .valueOf(ejbValorISS.getValorBaseCalculo(liNotafiscal.getLiNotafiscalItensList(),
                                                        getLiAtivdesdo(),
                                                        "S".equals(getGrConfissweb().getFixarIncidenciaDecTomCiw()) ? Integer.valueOf(portalMB.getEmpresa().getCidadeIbge())
                                                                : "N".equals(getOutroPais()) ? municipioPrestacao.getCdMunicipio() : paisPrestacao.getCodBce(),
                                                        prestadorVO))
                                        .multiply(BigDecimal.valueOf(valorAliquota).movePointLeft(2)))));
            } else {
                liNotafiscal.setValorissNfs(BigDecimal.ZERO.doubleValue());
            }
        } else {
            liNotafiscal.setValorissNfs(Formatacao
                    .roundDouble(Formatacao
                            .roundUp(BigDecimal
                                    .valueOf(ejbValorISS.getValorBaseCalculo(liNotafiscal.getLiNotafiscalItensList(),
                                                    getLiAtivdesdo(),
                                                    "S".equals(getGrConfissweb().getFixarIncidenciaDecTomCiw()) ? Integer.valueOf(portalMB.getEmpresa().getCidadeIbge())
                                                            : "N".equals(getOutroPais()) ? municipioPrestacao.getCdMunicipio() : paisPrestacao.getCodBce(),
                                                    prestadorVO))
                                    .multiply(BigDecimal.valueOf(liNotafiscal.getAliquotaVO().getValor()).movePointLeft(2)))));
        }

        return liNotafiscal.getValorissNfs() == null ? BigDecimal.ZERO.doubleValue() : liNotafiscal.getValorissNfs();
    }

    /**
     * For each item, value minus base deduction minus unconditional discount, summed: one item of
     * 1000 with 100 deducted and 50 off gives 850.
     */
    public Double getValorBaseCalculo() {
        Double baseCalculo = 0.0;
        for (LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
            baseCalculo = baseCalculo + (item.getValorNfi() - item.getDeducaobaseNfi() - item.getDescincondicionalNfi());
        }
        return baseCalculo;
    }

    public void setValorISS(Double valorISS) {
        this.valorISS = valorISS;
    }

    /**
     * Sum of the item values, each rounded up by Formatacao; 0.0 when there are no items.
     */
    public Double getValorNota() {

        valorNota = 0.0;

        if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            for (LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
                valorNota = valorNota + Formatacao.roundUp(new BigDecimal(item.getValorNfi())).doubleValue();
            }
        }

        return valorNota;
    }

    public void setValorNota(Double valorNota) {
        this.valorNota = valorNota;
    }

    /**
     * Net value: note total minus ISS when it is retained ("S"), both discount totals, the five
     * federal withholdings and other retentions, with each null value counted as 0. For example, a
     * total of 1000 with 45 of retained ISS and 30 of COFINS gives 925. getValorISS runs first so
     * the note's stored ISS is current before the result is built.
     */
    public Double getValorLiquido() {

        final Double outrasRetencoes = (liNotafiscal.getOutrasretencoesNfs() != null) ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getOutrasretencoesNfs().toString())).doubleValue()
                : BigDecimal.ZERO.doubleValue();
        final Double valorCsll = (liNotafiscal.getValorcsllNfs() != null) ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorcsllNfs().toString())).doubleValue() : BigDecimal.ZERO
                .doubleValue();
        final Double valorInss = (liNotafiscal.getValorinssNfs() != null) ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorinssNfs().toString())).doubleValue() : BigDecimal.ZERO
                .doubleValue();
        final Double valorPis = (liNotafiscal.getValorpisNfs() != null) ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorpisNfs().toString())).doubleValue() : BigDecimal.ZERO
                .doubleValue();
        final Double valorCofins = (liNotafiscal.getValorcofinsNfs() != null) ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorcofinsNfs().toString())).doubleValue()
                : BigDecimal.ZERO.doubleValue();
        final Double valorIrrf = (liNotafiscal.getValorirrfNfs() != null) ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorirrfNfs().toString())).doubleValue() : BigDecimal.ZERO
                .doubleValue();
        getValorISS();

        return getValorNota()
                - (("S".equals(liNotafiscal.getImpostoretidoNfs())) ? getValorISS() : BigDecimal.ZERO.doubleValue()) - somaDescCondicionado - somaDescIncondicionado - valorCofins - valorCsll
                - valorInss - valorIrrf - valorPis - outrasRetencoes;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public LiItensnotasmaisusados getLiItensnotasmaisusados() {
        return liItensnotasmaisusados;
    }

    public void setLiItensnotasmaisusados(LiItensnotasmaisusados liItensnotasmaisusados) {
        this.liItensnotasmaisusados = liItensnotasmaisusados;
    }

    /**
     * Created when needed with code 0, which preencherNF stores as no country.
     */
    public GrBacen getPaisPrestacao() {
        if (paisPrestacao == null) {
            paisPrestacao = new GrBacen();
            paisPrestacao.setCodBce(0);
        }
        return paisPrestacao;
    }

    public void setPaisPrestacao(GrBacen paisPrestacao) {
        this.paisPrestacao = paisPrestacao;
    }

    public String getOutroPais() {
        return outroPais;
    }

    public void setOutroPais(String outroPais) {
        this.outroPais = outroPais;
    }

    /**
     * Boolean view of outroPais for the form checkbox; the setter writes "S" or "N".
     */
    public boolean isOutroPaisCheck() {
        return "S".equals(outroPais) ? TRUE : FALSE;
    }

    public void setOutroPaisCheck(boolean outroPais) {
        setOutroPais(outroPais ? "S" : "N");
    }

    public Boolean getIncideCofins() {
        return incideCofins;
    }

    public void setIncideCofins(Boolean incideCofins) {
        this.incideCofins = incideCofins;
    }

    public Boolean getIncideCsll() {
        return incideCsll;
    }

    public void setIncideCsll(Boolean incideCsll) {
        this.incideCsll = incideCsll;
    }

    public Boolean getIncideInss() {
        return incideInss;
    }

    public void setIncideInss(Boolean incideInss) {
        this.incideInss = incideInss;
    }

    public Boolean getIncideIrrf() {
        return incideIrrf;
    }

    public void setIncideIrrf(Boolean incideIrrf) {
        this.incideIrrf = incideIrrf;
    }

    public Boolean getIncidePis() {
        return incidePis;
    }

    public void setIncidePis(Boolean incidePis) {
        this.incidePis = incidePis;
    }

    public Boolean getCadastroConcluido() {
        return cadastroConcluido;
    }

    public void setCadastroConcluido(Boolean cadastroConcluido) {
        this.cadastroConcluido = cadastroConcluido;
    }

    /**
     * Loaded on first read from the species of company 1.
     */
    public List<LiEspecienf> getLiEspecienfList() {
        if (liEspecienfList == null) {
            setLiEspecienfList(ejbEspecie.queryLiEspecienfFindByCodEmpresa(1));
        }
        return liEspecienfList;
    }

    public void setLiEspecienfList(List<LiEspecienf> liEspecienfList) {
        this.liEspecienfList = liEspecienfList;
    }

    /**
     * Loaded on first read from the series of company 1.
     */
    public List<LiSerienf> getLiSerienfList() {
        if (liSerienfList == null) {
            setLiSerienfList(ejbSerie.queryLiSerienfsFindByCodEmpresa(1));
        }
        return liSerienfList;
    }

    public void setLiSerienfList(List<LiSerienf> liSerienfList) {
        this.liSerienfList = liSerienfList;
    }

    /**
     * Value is the status id and label its description, unlike the other option lists, which use
     * the description for both.
     */
    public List<SelectItem> getStatusList() {
        if (statusList == null) {
            statusList = new ArrayList<>(StatusNotaFiscalEnum.values().length);

            for (StatusNotaFiscalEnum type : StatusNotaFiscalEnum.values()) {
                statusList.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }
        return statusList;
    }

    public LiEspecienf getLiEspecienf() {
        return liEspecienf;
    }

    public void setLiEspecienf(LiEspecienf liEspecienf) {
        this.liEspecienf = liEspecienf;
    }

    public LiAtivdesdo getLiAtivdesdo() {
        return liAtivdesdo;
    }

    /**
     * Atividades municipais cuja descrição abreviada começa pelo texto digitado (as dez primeiras),
     * para a escolha da atividade do serviço tomado.
     */
    public List<LiAtivdesdo> completarAtividade(String descricao) {
        return ejbUsuario.queryLiAtivdesdoFindByDescricao(descricao.toUpperCase().concat("%"), null, null, null, 0, 10);
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    /**
     * Declaration-specific configuration, loaded once; it holds the Mobiliário cross-check flag
     * read by atribuiConfiguracaoMobil.
     */
    public LiConfig getLiConfig() {
        if (liConfig == null) {
            liConfig = ejbConfig.queryLiConfigFindConfigDeclaracaoTomador();
        }
        return liConfig;
    }

    public void setLiConfig(LiConfig liConfig) {
        this.liConfig = liConfig;
    }

    /**
     * Loaded once; getValorISS reads its fixed-incidence flag here, while the aliquot filter and
     * emission validation use portalMB's copy.
     */
    public GrConfissweb getGrConfissweb() {
        if (grConfissweb == null) {
            grConfissweb = ejbConfig.queryGrConfisswebFindOne();
        }
        return grConfissweb;
    }

    public void setGrConfissweb(GrConfissweb grConfissweb) {
        this.grConfissweb = grConfissweb;
    }

    public String getUfDefault() {
        if (ufDefault == null) {
            ufDefault = portalMB.getUfDefault();
        }
        return ufDefault;
    }

    public void setUfDefault(String ufDefault) {
        this.ufDefault = ufDefault;
    }

    /**
     * Built on first read from the party's optante, exigibility, incentive, process, regime and
     * ISS type; blank exigibility, regime or type become null. It is then kept for later calls.
     */
    public ContribuinteVO getContribuinteVO() {
        if (contribuinteVO == null) {
            contribuinteVO = new ContribuinteVO();
            contribuinteVO.setOptante("S".equals(liNotafiscal.getTomador().getPoptantesimplesTom()) ? Boolean.TRUE : Boolean.FALSE);
            contribuinteVO.setExigibilidade(!Utils.isNullOrEmpty(liNotafiscal.getTomador().getPexigibilidadeissTom()) ? ExigibilidadeISS.getExigibilidade(liNotafiscal.getTomador().getPexigibilidadeissTom())
                    : null);
            contribuinteVO.setRegimeIncentivo("S".equals(liNotafiscal.getTomador().getPincentivofiscalTom()) ? Boolean.TRUE : Boolean.FALSE);
            contribuinteVO.setProcessoExigibilidade(liNotafiscal.getTomador().getPprocessoexigibilidadeTom());
            contribuinteVO.setRegimeEspecialTributacao(!Utils.isNullOrEmpty(liNotafiscal.getTomador().getPregimeespecialtribTom()) ? RegimeEspecialTributacao.getRegime(liNotafiscal.getTomador()
                            .getPregimeespecialtribTom())
                    : null);
            contribuinteVO.setTipoISS(!Utils.isNullOrEmpty(liNotafiscal.getTomador().getTipoIss()) ? TipoISSEnum.get(liNotafiscal.getTomador().getTipoIss()) : null);
        }
        return contribuinteVO;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO) {
        this.contribuinteVO = contribuinteVO;
    }

    public boolean isOrigemAceite() {
        return origemAceite;
    }

    public void setOrigemAceite(boolean origemAceite) {
        this.origemAceite = origemAceite;
    }

    public boolean isBuscouAceite() {
        return buscouAceite;
    }

    public void setBuscouAceite(boolean buscouAceite) {
        this.buscouAceite = buscouAceite;
    }

    public FiltroAliquotaVO getFiltroAliquotaVO() {
        return filtroAliquotaVO;
    }

    public void setFiltroAliquotaVO(FiltroAliquotaVO filtroAliquotaVO) {
        this.filtroAliquotaVO = filtroAliquotaVO;
    }

    public FiltroConsultaNfseVO getFiltro() {
        return filtro;
    }

    public void setFiltro(FiltroConsultaNfseVO filtro) {
        this.filtro = filtro;
    }

    public NotaFiscalVO getNotaFiscalVO() {
        return notaFiscalVO;
    }

    public void setNotaFiscalVO(NotaFiscalVO notaFiscalVO) {
        this.notaFiscalVO = notaFiscalVO;
    }

    public List<TipoDeclaracao> getTipoDeclaracaoList() {
        return tipoDeclaracaoList;
    }

    public List<TipoPessoaEnum> getTipoPessoaList() {
        return tipoPessoaList;
    }

    public List<LiMaquinacartao> getLiMaquinacartaoList() {
        return liMaquinacartaoList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public boolean isBloquearRetencao() {
        return bloquearRetencao;
    }

    public void setBloquearRetencao(boolean bloquearRetencao) {
        this.bloquearRetencao = bloquearRetencao;
    }
}
