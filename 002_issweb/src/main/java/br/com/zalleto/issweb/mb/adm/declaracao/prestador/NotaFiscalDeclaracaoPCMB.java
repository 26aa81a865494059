/*
 * Backs the screen on which a logged-in provider declares a fiscal note of type DEC_PRESTADOR,
 * either new or reloaded from a stored note. init reads flash attributes, and carregar then builds
 * the contributor's aliquot and activity filters. carregar then either fills a new note with
 * defaults or rebuilds screen state from the stored one, loads the activity list and
 * configuration, and resolves the incidence municipality. While the page lives, item and invoice
 * actions update liNotafiscal and the running deduction and discount sums, and the getters
 * recompute ISS, note and net values on each read. emitir validates, completes the note from
 * screen state, saves a new tomador first and then the note, and replaces liNotafiscal with the
 * stored result.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.prestador;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanEspecieLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanRegrasEmissaoNota;
import br.com.zalleto.issweb.business.SessionBeanSerieLocal;
import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.business.declaracao.SessionBeanMaquinaCartao;
import br.com.zalleto.issweb.business.emissao.SessionBeanIncidencia;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarAliquota;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarEmissao;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.mb.adm.tomador.ConsultarTomadorMB;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.GrTomadorPK;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiEspecienf;
import br.com.zalleto.issweb.persistence.LiFatura;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.persistence.LiMaquinacartao;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiSerienf;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoDeclaracao;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPagamento;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.ws.cep.LogicaCep;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.primefaces.PrimeFaces;

/**
 * View-scoped, so one instance serves all ajax actions of a page view and its fields carry the
 * note between them; it implements Serializable because view-scoped beans are kept in the view
 * state.
 */
@ManagedBean
@ViewScoped
public class NotaFiscalDeclaracaoPCMB implements Serializable {

    /**
     * The business beans below are injected by the EJB container; those declared with a name are
     * looked up by that name.
     */
    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotafiscal;

    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;

    @EJB(name = "SessionBeanTomador")
    private SessionBeanTomadorLocal ejbTomador;

    @EJB
    private SessionBeanAtividadeDesdobro ejbAtivDesdo;

    @EJB(name = "SessionBeanSerie")
    private SessionBeanSerieLocal ejbSerie;

    @EJB(name = "SessionBeanEspecie")
    private SessionBeanEspecieLocal ejbEspecie;

    @EJB
    private SessionBeanRegrasEmissaoNota ejbRegrasEmissaoNota;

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

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    @ManagedProperty("#{consultarTomadorMB}")
    private ConsultarTomadorMB consultarTomadorMB;

    /**
     * Intermediary party rebuilt from a stored note in carregarTomadorIntermediario; emitir passes
     * it to the save only when possuiIntermediario is "S", and always passes it to validation.
     */
    private GrTomador tomadorIntermediario;

    /**
     * Place of service chosen on screen; its getter supplies a default on first read and
     * tratarLocalPrestacao copies it onto the note when issuing.
     */
    private Municipio municipioPrestacao;

    /**
     * Country of service, used in place of the municipality when outroPais is "S"; its getter
     * gives an instance with code 0 when nothing was chosen.
     */
    private GrBacen paisPrestacao;

    /**
     * The note being edited; almost every method reads it, and alterar and emitir replace it with
     * the instance returned by the note bean.
     */
    private LiNotafiscal liNotafiscal;

    /**
     * Item selected in the items table; removerItemNota removes it and subtracts its amounts from
     * the running sums.
     */
    private LiNotafiscalItens liNotafiscalItens;

    /**
     * Item being typed in the add form; adicionarItemNota validates and appends it, then replaces
     * it with a fresh item.
     */
    private LiNotafiscalItens liNotafiscalItensAux;

    /**
     * Contributor configuration holding default retention rates and a default activity; loaded in
     * carregarContribuinte, or on first read by its getter.
     */
    private LiConfiguracadastro liConfiguracadastro;

    private LiItensnotasmaisusados liItensnotasmaisusados;

    /**
     * Invoice selected in the invoice table; removerFatura removes it from liFaturaList.
     */
    private LiFatura liFatura;

    /**
     * Invoice being typed; adicionarFatura keys it, appends it and starts a new one.
     */
    private LiFatura liFaturaAux;

    private LiMobil liMobilTomador;

    private LiNotafiscal preview;

    /**
     * Input for the aliquot lookup: created in carregar, completed with Simples data in
     * carregarContribuinte, and given the note's current competence and exigibility in
     * atualizarAliquota.
     */
    private FiltroAliquotaVO filtroAliquotaVO;

    /**
     * Chosen activity; it feeds item incentive values, the incidence data, the ISS base and the
     * rules that show deduction and discount fields.
     */
    private LiAtivdesdo liAtivdesdo;

    private List<LiItensnotasmaisusados> listaItensMaisUsados;

    private List<LiFatura> liFaturaList;

    private List<LiAtivdesdo> liAtivdesdoList;

    private List<SelectItem> exigibilidadeList;

    private List<SelectItem> regimeTributacaoList;

    private List<SelectItem> tipoIssList;

    private List<SelectItem> tipoPagamentoList;

    private List<SelectItem> tipoRpsList;

    /**
     * Turns true only after emitir saves successfully, and back to false in adicionarNova.
     */
    private Boolean cadastroConcluido;

    /**
     * "S" or "N"; wrapped as a boolean by isPossuiIntermediarioCheck for the checkbox.
     */
    private String possuiIntermediario;

    /**
     * "S" when the service happens abroad; switches item incentives, the ISS base and the default
     * place of service from municipality to country.
     */
    private String outroPais;

    /**
     * All five start true; carregarContribuinte switches off each tax whose configured rate is
     * null or zero, and atualizarValoresTributos writes bases and values only for taxes still on.
     */
    private Boolean incideCofins;

    private Boolean incideCsll;

    private Boolean incideInss;

    private Boolean incideIrrf;

    private Boolean incidePis;

    /**
     * Overwritten on every read by getValorDeducao, which sums the current items again.
     */
    private Double valorDeducao;

    private Double valorNota;

    private Double valorLiquido;

    /**
     * Running totals kept by atualizarValoresTributos as items are added or removed;
     * getValorLiquido subtracts both discount sums and the deduction sum lowers the federal tax
     * base.
     */
    private Double somaDescIncondicionado;

    private Double somaDescCondicionado;

    private Double somaDeducoes;

    /**
     * Due date typed as text in dd/MM/yyyy and parsed by adicionarFatura.
     */
    private String dataVenctoFatura;

    /**
     * Both flags start false and are turned on only in the avulsa form, when the matching portal
     * configuration column is "S".
     */
    private Boolean podeCalcularInss;

    private Boolean podeCalcularIrrf;

    /**
     * Year used to list activities: the current year at construction, the movement's year after
     * init, and the competence year after atualizarListagemDesdobro.
     */
    private int exercicioAtual;

    /**
     * Copied in carregar from the portal setting and passed to the tomador search to restrict
     * results.
     */
    private boolean somenteTomadoresPrestador;

    /**
     * Number shown in front of each warning; each warning uses it and then increments it, so
     * warnings within one view read 1, 2, 3 and so on.
     */
    private int numMsgAviso;

    private byte[] logoPrestador;

    private List<LiSerienf> liSerienfList;

    private List<LiEspecienf> liEspecienfList;

    private List<SelectItem> statusList;

    private String motivoStatus;

    private LiEspecienf liEspecienf;

    private List<TipoPessoaEnum> tipoPessoaList;

    /**
     * CEP lookup used by atualizarEndereco to fill the tomador's street, district and
     * municipality.
     */
    private final LogicaCep logicaCep = new LogicaCep();

    /**
     * prestadorVO comes from loginMB in carregar; dadosIncidenciaVO wraps it and is refreshed by
     * atualizarDadosIncidencia before each incidence lookup.
     */
    private PrestadorVO prestadorVO;

    private DadosIncidenciaVO dadosIncidenciaVO;

    /**
     * Filled only when the contributor's declaration type is ADMINISTRADORA_CARTAO; stays null
     * otherwise.
     */
    private List<LiMaquinacartao> liMaquinacartaoList;

    /**
     * Built in carregar from the contributor's module and cadastro; each activity reload sets
     * year, CNAE and competence on it before querying.
     */
    private FiltroDesdobroVO filtroDesdobroVO;

    /**
     * Set by trocarTipoISSQN: true when the ISS type is not SOBRE_FATURAMENTO, after retention has
     * been forced to "N".
     */
    private boolean bloquearRetencao = false;

    /**
     * Runs before injection, so only plain defaults are set here; anything that needs the injected
     * beans waits for init.
     */
    public NotaFiscalDeclaracaoPCMB() {
        cadastroConcluido = Boolean.FALSE;
        possuiIntermediario = "N";
        outroPais = "N";
        incideCofins = Boolean.TRUE;
        incideCsll = Boolean.TRUE;
        incideInss = Boolean.TRUE;
        incideIrrf = Boolean.TRUE;
        incidePis = Boolean.TRUE;
        valorDeducao = 0D;
        valorNota = 0D;
        valorLiquido = 0D;
        somaDescIncondicionado = 0D;
        somaDescCondicionado = 0D;
        somaDeducoes = 0D;
        podeCalcularInss = Boolean.FALSE;
        podeCalcularIrrf = Boolean.FALSE;
        // Current calendar year until init replaces it with the year of a loaded movement.
        exercicioAtual = new GregorianCalendar().get(Calendar.YEAR);
        somenteTomadoresPrestador = Boolean.FALSE;
        // Warning numbering starts at 1 for each view.
        numMsgAviso = 1;
    }

    @PostConstruct
    public void init() {
        // Flash attributes left by the previous request; the casts expect Integer values, and a
        // missing attribute gives null.
        final Integer codNfs = (Integer) JsfUtil.getFlashAttribute("codNfs");
        final Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");
        liNotafiscal = new LiNotafiscal();
        liNotafiscal.setLiNotafiscalPK(new LiNotafiscalPK());
        // Company code is fixed to 1 in the key; with a null or zero codNfs the key stays empty,
        // and carregar reads that as a new note.
        if (!Utils.isNullOrZero(codNfs)) {
            liNotafiscal.getLiNotafiscalPK().setCodEmpNfs(1);
            liNotafiscal.getLiNotafiscalPK().setCodNfs(codNfs);
        }
        // The movement is fetched by its composite key of company 1 and codMec; without codMec the
        // note has no movement and no date range is enforced.
        if (!Utils.isNullOrZero(codMec)) {
            liNotafiscal.setLiMovimentoeco(ejbContribuintes.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));
        }
        // With a movement, its year becomes exercicioAtual so the activity list matches the
        // movement's year rather than today's.
        if (liNotafiscal.getLiMovimentoeco() != null) {
            exercicioAtual = liNotafiscal.getLiMovimentoeco().getAnoMec();
        }
        carregar();
    }

    /**
     * Starts another note in the same movement after one was issued: keeps only the movement,
     * clears the activity and the three running sums, reruns carregar, and clears
     * cadastroConcluido only after carregar finishes.
     */
    public void adicionarNova() {
        final LiMovimentoeco liMovimentoeco = liNotafiscal.getLiMovimentoeco();
        liNotafiscal = new LiNotafiscal();
        liNotafiscal.setLiMovimentoeco(liMovimentoeco);
        liAtivdesdo = null;
        somaDeducoes = 0D;
        somaDescCondicionado = 0D;
        somaDescIncondicionado = 0D;
        carregar();
        cadastroConcluido = Boolean.FALSE;
    }

    /**
     * Order matters: prestadorVO and dadosIncidenciaVO must exist before the filter uses them, the
     * filter before the form methods call atualizarAliquota, and the note and its tomador before
     * buscarMunicipioIncidencia reads them.
     */
    private void carregar() {
        prestadorVO = new PrestadorVO(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getMunicipioIbge(),
                loginMB.getUsuarioLogado().getContribuinteVO().isIncidenciaFixaLocalPrestacao());
        prestadorVO = loginMB.getPrestadorVO();
        // The incidence data object wraps the prestador data and is later updated in place with
        // activity, place of service and tomador municipality.
        dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO);

        // Base filter: municipality from the company's IBGE code parsed to Integer, plus the
        // contributor's guide origin and Simples option.
        setFiltroAliquotaVO(FiltroAliquotaVO.novoFiltroAliquotaVO()
                .comMunicipioGerador(Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()))
                .comOrigemGuiaEnum(loginMB.getUsuarioLogado().getContribuinteVO().getOrigemGuia())
                .comOptanteSimples(loginMB.getUsuarioLogado().getContribuinteVO().isOptante())
                .comDadosIncidenciaVO(dadosIncidenciaVO));

        // Desdobro filter keyed by the contributor's module and cadastro; year, CNAE and
        // competence are added before each query.
        filtroDesdobroVO = new FiltroDesdobroVO(loginMB.getUsuarioLogado().getContribuinteVO().getModulo(),
                loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

        // Mobiliário contributors add MEI status, opening date, cadastro, exigibility and special
        // regime to the filter; the ISS type is added only when the contributor has one.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
            getFiltroAliquotaVO()
                    .comMobil(Boolean.TRUE)
                    .comMei(loginMB.getUsuarioLogado().getContribuinteVO().isMEI())
                    .comDataAberturaMbl(loginMB.getUsuarioLogado().getContribuinteVO().getDataAbertura())
                    .comCadastroMbl(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro())
                    .comExigibilidadeISS(loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade())
                    .comRegimeEspecialTributacao(loginMB.getUsuarioLogado().getContribuinteVO().getRegimeEspecialTributacao());

            if (loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS() != null) {
                getFiltroAliquotaVO().comTipoIss(loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS());
            }
        }
        // A null or zero codNfs means a new note filled with defaults; any other value loads the
        // stored note for editing.
        if (Utils.isNullOrZero(liNotafiscal.getLiNotafiscalPK().getCodNfs())) {
            criarNovaNotaValoresPadrao();
        } else {
            alterar();
        }
        // Mobiliário contributors get the convencional rules and the others the avulsa rules; both
        // load the activity list and the configuration before incidence is resolved.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
            apresentarFormEmissaoConvencional();
        } else {
            apresentarFormEmissaoAvulsa();
        }
        // Resolved last, because it reads the activity, place of service and tomador municipality
        // set by the steps above.
        buscarMunicipioIncidencia();

        setSomenteTomadoresPrestador(portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked());
        tipoPessoaList = Arrays.asList(TipoPessoaEnum.values());

        // Card machines are loaded only for card-administrator declarants, leaving the list null
        // for everyone else.
        if (TipoDeclaracao.ADMINISTRADORA_CARTAO.equals(loginMB.getUsuarioLogado().getContribuinteVO().getTipoDeclaracao())) {
            carregarListagemMaquinacartao();
        }
    }

    /**
     * Loads the card machines registered for the logged contributor.
     */
    private void carregarListagemMaquinacartao() {
        liMaquinacartaoList = ejbMaquinaCartao.getMaquinascartao(loginMB.getUsuarioLogado().getContribuinteVO());
    }

    /**
     * Rebuilds screen state from the stored note: invoices, the activity of the first item, the
     * tomador, the place of service and any intermediary. The note must have at least one item,
     * since the first item supplies both the activity and the aliquot.
     */
    private void alterar() {
        setLiNotafiscal(ejbNotafiscal.getLiNotafiscalSubstituicaoFindById(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
        setLiFaturaList(liNotafiscal.getLiFaturaList());
        liAtivdesdo = ejbContribuintes.queryLiAtivdesdoFindById(
                liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtvNfi(),
                liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtdNfi());
        // Copies the note's flat tomador columns into a GrTomador so the tomador form works as for
        // a new note.
        carregarTomador();
        liNotafiscal.setMunicipioTomador(liNotafiscal.getTomador().getMunicipio());
        setMunicipioPrestacao(liNotafiscal.getMunicipioPrestacao());

        // A stored intermediary counts only when it has a key with a nonzero codNfsNit; the flag
        // then turns "S" so emitir saves the intermediary again.
        if (liNotafiscal.getLiNotaintermediario() != null
                && liNotafiscal.getLiNotaintermediario().getLiNotaintermediarioPK() != null
                && liNotafiscal.getLiNotaintermediario().getLiNotaintermediarioPK().getCodNfsNit() != 0) {
            setPossuiIntermediario("S");
            carregarTomadorIntermediario();
        }
        // Treated as foreign when a country code is set, is not 0, is not 1058, and no
        // municipality of service is stored; then the country switch and country are restored.
        if (liNotafiscal.getCdPaisprestacaoNfs() != null
                && liNotafiscal.getCdPaisprestacaoNfs() != 0
                && liNotafiscal.getMunicipioPrestacao() == null
                && liNotafiscal.getCdPaisprestacaoNfs() != 1058) {
            setOutroPais("S");
            setPaisPrestacao(liNotafiscal.getPaisPrestacao());
        }

        // The aliquot is taken from the first stored item instead of being looked up again, with
        // the text shown to the user explaining its origin.
        liNotafiscal.setAliquotaVO(AliquotaVO.criarAliquota(
                loginMB.getUsuarioLogado().getContribuinteVO().isOptante(),
                Boolean.TRUE,
                liNotafiscal.getLiNotafiscalItensList().get(0).getAliquotaNfi(),
                "Alíquota atribuída na escrituração desta nota."));

        // Reapplies the retention lock for the stored ISS type; this needs tipoissNfs to be set on
        // the stored note.
        trocarTipoISSQN();
    }

    /**
     * Fills a new note with defaults: NORMAL status, no retention, "T" as retention responsible,
     * today's date, incidence in the company's city, and the logged contributor's identity and tax
     * profile.
     */
    private void criarNovaNotaValoresPadrao() {
        liNotafiscal.setStatusNfs(StatusNotaFiscalEnum.NORMAL.getId());
        liNotafiscal.setImpostoretidoNfs("N");
        liNotafiscal.setResponsavelretencaoNfs("T");
        liNotafiscal.setDataemissaoNfs(new Date());
        liNotafiscal.setCdMunicipioincidenciaissNfs(Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()));
        // The incidence municipality starts as the seat city built from Constantes, before
        // buscarMunicipioIncidencia resolves it properly.
        liNotafiscal.setMunicipioIncidencia(Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE));
        liNotafiscal.setIssqnforamunicipioNfs("N");

        liNotafiscal.setCodCntNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
        liNotafiscal.setCodModNfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liNotafiscal.setCadastroNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        // Admin users leave the user code null; any other user is recorded by their user code.
        liNotafiscal.setCodUsrNfs(loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
        liNotafiscal.setTiponotaNfs(TipoNotaEnum.DEC_PRESTADOR.getValor());
        // Stored as "S" or "N"; atualizarAliquota reads it back to set the Simples option in the
        // filter.
        liNotafiscal.setOptantesimplesNfs(loginMB.getUsuarioLogado().getContribuinteVO().isOptante() ? "S" : "N");

        // Mobiliário contributors copy exigibility, process, incentive flag, special regime and
        // ISS type from their registration; the ISS type stays null when the contributor has none.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
            liNotafiscal.setExigibilidadeissNfs(loginMB.getUsuarioLogado().getContribuinteVO().isPermiteAlterarExigibilidade()
                    ? liNotafiscal.getExigibilidadeissNfs()
                    : loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade().getDescricao());

            liNotafiscal.setProcessoexigibilidadeNfs(loginMB.getUsuarioLogado().getContribuinteVO().getProcessoExigibilidade());
            liNotafiscal.setIncentivofiscalNfs(loginMB.getUsuarioLogado().getContribuinteVO().isRegimeIncentivo() ? "S" : "N");
            liNotafiscal.setRegimeespecialtribNfs(loginMB.getUsuarioLogado().getContribuinteVO().getRegimeEspecialTributacao().getDescricao());
            liNotafiscal.setTipoissNfs(loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS() != null ? loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS().getDescricao() : null);

            liNotafiscal.setExigibilidadeissNfs(loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade().getDescricao());
        } else {
            // Contributors who are not mobiliário always start as EXIGIVEL.
            liNotafiscal.setExigibilidadeissNfs(ExigibilidadeISS.EXIGIVEL.getDescricao());
        }

        // Gives the note a blank JURIDICA tomador with a municipality object in the default state,
        // so the tomador form has objects to bind to.
        inicializarPessoa();
        liNotafiscal.setLiNotafiscalItensList(new ArrayList<>());
        liNotafiscal.setCodModNfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liNotafiscal.setCadastroNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        liNotafiscal.setTiponotaNfs(TipoNotaEnum.DEC_PRESTADOR.getValor());
        // The declaration type comes from the contributor, so card administrators are marked on
        // the note.
        liNotafiscal.setTipoDeclaracao(loginMB.getUsuarioLogado().getContribuinteVO().getTipoDeclaracao());

        // Inside a movement the emission date becomes day 1 of the movement's month at 00:00:00,
        // so it starts inside the range validarDataCompetencia accepts; mesMec 3 is set as
        // Calendar month 2, since Calendar months count from 0.
        if (liNotafiscal.getLiMovimentoeco() != null) {
            final Calendar data = Calendar.getInstance();
            data.set(liNotafiscal.getLiMovimentoeco().getAnoMec(), liNotafiscal.getLiMovimentoeco().getMesMec() - 1, data.getActualMinimum(Calendar.DAY_OF_MONTH), 0, 0, 0);
            liNotafiscal.setDataemissaoNfs(data.getTime());
        }
    }

    /**
     * Loads activities and configuration with avulsa rules, enables the INSS and IRRF calculators
     * when the portal columns are "S", and looks up an aliquot only for new notes; an edited note
     * keeps the aliquot alterar took from its items.
     */
    public void apresentarFormEmissaoAvulsa() {
        carregarContribuinte(TipoNotaEnum.NOTA_AVULSA);

        if (portalMB.getLiConfig().getCalcularvalorirrfCnf() != null && "S".equals(portalMB.getLiConfig().getCalcularvalorirrfCnf())) {
            podeCalcularIrrf = Boolean.TRUE;
        }
        if (portalMB.getLiConfig().getCalcularvalorinssCnf() != null && "S".equals(portalMB.getLiConfig().getCalcularvalorinssCnf())) {
            podeCalcularInss = Boolean.TRUE;
        }
        if (Utils.isNullOrZero(liNotafiscal.getLiNotafiscalPK().getCodNfs())) {
            atualizarAliquota();
        }
    }

    /**
     * Same as the avulsa form but with convencional rules, which copy all five configured rates
     * and feed Simples data into the aliquot filter.
     */
    public void apresentarFormEmissaoConvencional() {
        carregarContribuinte(TipoNotaEnum.NOTA_CONVENCIONAL);
        if (Utils.isNullOrZero(liNotafiscal.getLiNotafiscalPK().getCodNfs())) {
            atualizarAliquota();
        }
    }

    /**
     * Rebuilds the tomador from the columns stored on the note; the key is set only when codTomNfs
     * is nonzero, so a stored note without a tomador code gets no key from here.
     */
    private void carregarTomador() {
        this.inicializarPessoa();
        liNotafiscal.getTomador().setGrBacen(liNotafiscal.getPaisTomador());
        liNotafiscal.getTomador().setCdMunicipioTom(liNotafiscal.getCdMunicipiotomadorNfs());
        liNotafiscal.getTomador().setCdPaistomadorTom(liNotafiscal.getCdPaistomadorNfs());
        liNotafiscal.getTomador().setMunicipio(liNotafiscal.getMunicipioTomador());
        liNotafiscal.getTomador().setMunicipioTom(liNotafiscal.getMunicipioNfs());
        liNotafiscal.getTomador().setBairroTom(liNotafiscal.getBairroNfs());
        liNotafiscal.getTomador().setCepTom(liNotafiscal.getCepNfs());
        liNotafiscal.getTomador().setComplementoTom(liNotafiscal.getComplementoNfs());
        liNotafiscal.getTomador().setCpfCnpjTom(liNotafiscal.getCpfCnpjNfs());
        liNotafiscal.getTomador().setEmailTom(liNotafiscal.getEmailNfs());
        liNotafiscal.getTomador().setEstadoProvinciaTom(liNotafiscal.getEstadoProvinciaNfs());
        liNotafiscal.getTomador().setFaxTom(liNotafiscal.getFaxNfs());
        liNotafiscal.getTomador().setFoneTom(liNotafiscal.getFoneNfs());
        liNotafiscal.getTomador().setForapaisTom(liNotafiscal.getTomadorforapaisNfs());
        if (!Utils.isNullOrZero(liNotafiscal.getCodTomNfs())) {
            liNotafiscal.getTomador().setGrTomadorPK(new GrTomadorPK(1, liNotafiscal.getCodTomNfs()));
        }
        liNotafiscal.getTomador().setInscrmTom(liNotafiscal.getInscrmNfs());
        liNotafiscal.getTomador().setLogradouroTom(liNotafiscal.getLogradouroNfs());
        liNotafiscal.getTomador().setNomeFantasiaTom(liNotafiscal.getNomeFantasiaNfs());
        liNotafiscal.getTomador().setNomeRazaosocialTom(liNotafiscal.getNomeRazaosocialNfs());
        liNotafiscal.getTomador().setNumeroTom(liNotafiscal.getNumeroNfs());
        liNotafiscal.getTomador().setRgInscreTom(liNotafiscal.getRgInscreNfs());
        // Person type is derived last, after the document and fora-país flag have been copied,
        // because it reads both.
        this.identificarTipoPessoa();
    }

    /**
     * Copies the stored intermediary columns into tomadorIntermediario, creating the object when
     * absent; the key is built from company 1 and the note's codTomNfs.
     */
    private void carregarTomadorIntermediario() {
        if (this.getTomadorIntermediario() == null) {
            this.setTomadorIntermediario(new GrTomador());
        }
        this.getTomadorIntermediario().setBairroTom(liNotafiscal.getLiNotaintermediario().getBairroNit());
        this.getTomadorIntermediario().setCdMunicipioTom(liNotafiscal.getLiNotaintermediario().getCdMunicipioNit());
        this.getTomadorIntermediario().setCdPaistomadorTom(liNotafiscal.getLiNotaintermediario().getCdPaisNit());
        this.getTomadorIntermediario().setCepTom(liNotafiscal.getLiNotaintermediario().getCepNit());
        this.getTomadorIntermediario().setComplementoTom(liNotafiscal.getLiNotaintermediario().getComplementoNit());
        this.getTomadorIntermediario().setCpfCnpjTom(liNotafiscal.getLiNotaintermediario().getCpfCnpjNit());
        this.getTomadorIntermediario().setEmailTom(liNotafiscal.getLiNotaintermediario().getEmailNit());
        this.getTomadorIntermediario().setEstadoProvinciaTom(liNotafiscal.getLiNotaintermediario().getEstadoProvinciaNit());
        this.getTomadorIntermediario().setFaxTom(liNotafiscal.getLiNotaintermediario().getFaxNit());
        this.getTomadorIntermediario().setFoneTom(liNotafiscal.getLiNotaintermediario().getFoneNit());
        this.getTomadorIntermediario().setForapaisTom(liNotafiscal.getLiNotaintermediario().getForapaisNit());
        this.getTomadorIntermediario().setGrBacen(liNotafiscal.getLiNotaintermediario().getPaisTomadorIntermiario());
        this.getTomadorIntermediario().setGrTomadorPK(new GrTomadorPK(1, liNotafiscal.getCodTomNfs()));
        this.getTomadorIntermediario().setInscrmTom(liNotafiscal.getLiNotaintermediario().getInscrmNit());
        this.getTomadorIntermediario().setLogradouroTom(liNotafiscal.getLiNotaintermediario().getLogradouroNit());
        this.getTomadorIntermediario().setMunicipio(liNotafiscal.getLiNotaintermediario().getMunicipioTomadorIntermediario());
        this.getTomadorIntermediario().setMunicipioTom(liNotafiscal.getLiNotaintermediario().getMunicipioNit());
        this.getTomadorIntermediario().setNomeFantasiaTom(liNotafiscal.getLiNotaintermediario().getNomeFantasiaNit());
        this.getTomadorIntermediario().setNomeRazaosocialTom(liNotafiscal.getLiNotaintermediario().getNomeRazaosocialNit());
        this.getTomadorIntermediario().setNumeroTom(liNotafiscal.getLiNotaintermediario().getNumeroNit());
        this.getTomadorIntermediario().setRgInscreTom(liNotafiscal.getLiNotaintermediario().getRgInscreNit());
    }

    /**
     * Loads activities for exercicioAtual and the note's CNAE and competence, warning when none
     * exist, then reads the contributor configuration. Its rates seed the note's retention rates,
     * and each tax whose rate is null or zero is switched off. With no configuration all five
     * taxes are switched off.
     */
    private void carregarContribuinte(TipoNotaEnum tipo) {
        filtroDesdobroVO
                .comExercicioCompentencia(exercicioAtual)
                .comCodigoCnae(liNotafiscal.getCodCnaNfs())
                .comDataCompetencia(liNotafiscal.getCompentencia());

        setLiAtivdesdoList(ejbAtivDesdo.getAtividadeDesdobro(filtroDesdobroVO));
        if (getLiAtivdesdoList() == null || getLiAtivdesdoList().isEmpty()) {
            // The warning shows the running warning number and the year searched; the counter then
            // moves on.
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.aliquotas.naoEncontradaNoExercicio", new Object[]{numMsgAviso, exercicioAtual});
            numMsgAviso++;
        }
        liConfiguracadastro = ejbContribuintes.queryLiConfiguraCadastroFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO());
        // Avulsa copies only the INSS and IRRF rates onto the note, but still switches off COFINS,
        // PIS and CSLL when their configured rates are null or zero.
        if (TipoNotaEnum.NOTA_AVULSA.equals(tipo)) {
            if (liConfiguracadastro != null) {
                liNotafiscal.setAliquotainssNfs(liConfiguracadastro.getAliquotainssCca());
                liNotafiscal.setAliquotairrfNfs(liConfiguracadastro.getAliquotairrfCca());
                if (liConfiguracadastro.getAliquotainssCca() == null || liConfiguracadastro.getAliquotainssCca().compareTo(0D) == 0) {
                    setIncideInss(Boolean.FALSE);
                }
                if (liConfiguracadastro.getAliquotairrfCca() == null || liConfiguracadastro.getAliquotairrfCca().compareTo(0D) == 0) {
                    setIncideIrrf(Boolean.FALSE);
                }
                if (liConfiguracadastro.getAliquotacofinsCca() == null || liConfiguracadastro.getAliquotacofinsCca().compareTo(0D) == 0) {
                    setIncideCofins(Boolean.FALSE);
                }
                if (liConfiguracadastro.getAliquotapisCca() == null || liConfiguracadastro.getAliquotapisCca().compareTo(0D) == 0) {
                    setIncidePis(Boolean.FALSE);
                }
                if (liConfiguracadastro.getAliquotacsllCca() == null || liConfiguracadastro.getAliquotacsllCca().compareTo(0D) == 0) {
                    setIncideCsll(Boolean.FALSE);
                }
                // Preselects the configured default activity only when it is in the loaded list;
                // indexOf relies on LiAtivdesdo equality, and a missing activity leaves the
                // current selection as it was.
                if (liConfiguracadastro.getLiAtivdesdo() != null && liAtivdesdoList != null) {
                    final int ativ = liAtivdesdoList.indexOf(liConfiguracadastro.getLiAtivdesdo());
                    if (ativ != -1) {
                        setLiAtivdesdo(liAtivdesdoList.get(ativ));
                    }
                }
            } else {
                setIncideInss(Boolean.FALSE);
                setIncideIrrf(Boolean.FALSE);
                setIncidePis(Boolean.FALSE);
                setIncideCsll(Boolean.FALSE);
                setIncideCofins(Boolean.FALSE);
            }
        } else {
            // Convencional only: when the portal numbers notes from the last note number and the
            // contributor has no configuration or no stored last number, a numbered warning is
            // added.
            if (portalMB.getLiConfig() != null
                    && "S".equals(portalMB.getLiConfig().getUtilizanroultimanotanfcCnf())
                    && (liConfiguracadastro == null
                    || liConfiguracadastro.getUltimonronotaCca() == null)) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.emissao.alertaSobreNumeracao", new Object[]{numMsgAviso});
                numMsgAviso++;
            }
            // Convencional copies all five configured rates, so atualizarValoresTributos can
            // compute every tax still switched on.
            if (liConfiguracadastro != null) {
                liNotafiscal.setAliquotacofinsNfs(liConfiguracadastro.getAliquotacofinsCca());
                liNotafiscal.setAliquotacsllNfs(liConfiguracadastro.getAliquotacsllCca());
                liNotafiscal.setAliquotainssNfs(liConfiguracadastro.getAliquotainssCca());
                liNotafiscal.setAliquotairrfNfs(liConfiguracadastro.getAliquotairrfCca());
                liNotafiscal.setAliquotapisNfs(liConfiguracadastro.getAliquotapisCca());
                if (liConfiguracadastro.getAliquotainssCca() == null || liConfiguracadastro.getAliquotainssCca().compareTo(0D) == 0) {
                    setIncideInss(Boolean.FALSE);
                }
                if (liConfiguracadastro.getAliquotairrfCca() == null || liConfiguracadastro.getAliquotairrfCca().compareTo(0D) == 0) {
                    setIncideIrrf(Boolean.FALSE);
                }
                if (liConfiguracadastro.getAliquotapisCca() == null || liConfiguracadastro.getAliquotapisCca().compareTo(0D) == 0) {
                    setIncidePis(Boolean.FALSE);
                }
                if (liConfiguracadastro.getAliquotacsllCca() == null || liConfiguracadastro.getAliquotacsllCca().compareTo(0D) == 0) {
                    setIncideCsll(Boolean.FALSE);
                }
                if (liConfiguracadastro.getAliquotacofinsCca() == null || liConfiguracadastro.getAliquotacofinsCca().compareTo(0D) == 0) {
                    setIncideCofins(Boolean.FALSE);
                }
                // The DAS import flag and the configured Simples aliquot go into the filter so
                // later aliquot lookups can use them.
                getFiltroAliquotaVO()
                        .comAliquotaImportadaDAS(liConfiguracadastro.isImportousimplesDasCheck())
                        .comAliquotaConfigurada(liConfiguracadastro.getAliquotasimplesCca());
                if (liConfiguracadastro.getLiAtivdesdo() != null && liAtivdesdoList != null) {
                    final int ativ = liAtivdesdoList.indexOf(liConfiguracadastro.getLiAtivdesdo());
                    if (ativ != -1) {
                        setLiAtivdesdo(liAtivdesdoList.get(ativ));
                    }
                }
            } else {
                setIncideInss(Boolean.FALSE);
                setIncideIrrf(Boolean.FALSE);
                setIncidePis(Boolean.FALSE);
                setIncideCsll(Boolean.FALSE);
                setIncideCofins(Boolean.FALSE);
            }
        }
    }

    /**
     * Passes the movement code on through the flash scope so the target page reloads it; with no
     * movement, nothing is set.
     */
    public String mudarPaginas(String pagina) {
        if (liNotafiscal.getLiMovimentoeco() != null) {
            JsfUtil.setFlashAttribute("codMec", liNotafiscal.getLiMovimentoeco().getLiMovimentoecoPK().getCodMec());
        }
        return pagina;
    }

    /**
     * Asks the note bean for the INSS of the current base, passing company 1 and the current
     * calendar year as text rather than the note's competence year; a null base counts as 0.
     */
    public void calcularValorInss() {
        try {
            liNotafiscal.setValorinssNfs(ejbNotafiscal.calcularValorINSS(1, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), liNotafiscal.getBasecalculoinssNfs() != null
                    ? liNotafiscal.getBasecalculoinssNfs() : 0D));
        } catch (ZalletoException e) {
            // Exceptions carrying a bundle key show that message from the admin bundle; the rest
            // show the exception itself.
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (ParseException e) {
            Logger.getLogger(NotaFiscalDeclaracaoPCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Same flow as calcularValorInss, for IRRF: current year as text, null base as 0, the same
     * error handling.
     */
    public void calcularValorIrrf() {
        try {
            liNotafiscal.setValorirrfNfs(ejbNotafiscal.calcularValorIRRF(1, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), liNotafiscal.getBasecalculoirrfNfs() != null
                    ? liNotafiscal.getBasecalculoirrfNfs() : 0D));
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (ParseException e) {
            Logger.getLogger(NotaFiscalDeclaracaoPCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Runs after the place of service changes: with an activity chosen, each item is passed to
     * ejbValorISS.atribuirValorIncentivo with the municipality code of the place of service, then
     * incidence and aliquot are recomputed.
     */
    public void verificarAlteracaoIncidencia() {
        if (getLiAtivdesdo() != null) {
            for (LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
                item = ejbValorISS.atribuirValorIncentivo(getLiAtivdesdo(), getMunicipioPrestacao().getCdMunicipio(), item, prestadorVO);
            }
        }

        buscarMunicipioIncidencia();
        atualizarAliquota();
    }

    /**
     * Keeps the typed CPF/CNPJ and person type while the tomador is reset. Exactly one match is
     * used directly. Several matches open the selection dialog. No match leaves the new tomador
     * holding only the typed document, and salvarTomador creates it on emission. It runs on a valid
     * CPF/CNPJ only (an invalid one stays on screen), and resets the party's fields so they show
     * what it finds, not the values of a refused save.
     */
    public void buscarTomador() {
        PrimeFaces.current().resetInputs("formNota:parte");
        final String cpfCnpj = liNotafiscal.getTomador().getCpfCnpjTom();
        final TipoPessoaEnum tipoPessoa = liNotafiscal.getTomador().getTipoPessoa();
        this.inicializarPessoa();
        liNotafiscal.getTomador().setCpfCnpjTom(cpfCnpj);
        liNotafiscal.getTomador().setTipoPessoa(tipoPessoa);
        this.identificarTipoPessoa();

        // When the portal restricts tomadores to the prestador, the search is scoped to the
        // contributor's module and cadastro.
        if (portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked()) {
            liNotafiscal.getTomador().setCodModTom(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            liNotafiscal.getTomador().setCadastroTom(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        }

        liNotafiscal.getTomador().getGrTomadorPK().setCodEmpTom(1);
        final Map<String, Object> map = ejbTomador.recuperarTomadorPorCnpjCpf(liNotafiscal.getTomador(), somenteTomadoresPrestador);
        // The lookup returns a map whose "total" is unboxed to int, so it must always be present;
        // "tomador" is read only for a single match.
        final int totalReg = (Integer) map.get("total");
        if (totalReg == 1) {
            liNotafiscal.setTomador((GrTomador) map.get("tomador"));

            // A found tomador without municipality gets an empty one in the default state, so
            // screen bindings and later municipality reads have an object.
            if (liNotafiscal.getTomador().getMunicipio() == null) {
                liNotafiscal.getTomador().setMunicipio(new Municipio(portalMB.getUfDefault()));
            }

            // Incidence may depend on the tomador's municipality, so it is resolved again for the
            // found tomador.
            buscarMunicipioIncidencia();
        } else if (totalReg > 1) {
            // For several matches the lookup bean gets the typed tomador and its person type as a
            // filter, lists the matches, refreshes the dialog's panel and table and opens the
            // dialog.
            consultarTomadorMB.setTomadorAux(liNotafiscal.getTomador());
            consultarTomadorMB.setTipoPessoa(liNotafiscal.getTomador().getTipoPessoa().getValor());
            consultarTomadorMB.listar();
            PrimeFaces.current().ajax().update(new String[]{"compTomador:formAdicionarTomador:panelBuscaTomadores", "compTomador:formAdicionarTomador:listaTomadores"});
            PrimeFaces.current().executeScript("PF('dialogTomador').show();");
        }
    }

    /**
     * Sets the person type of the tomador on the note: fora-país "S" gives ESTRANGEIRO; otherwise
     * a document of up to 11 characters gives FISICA and a longer one JURIDICA; an 11-character
     * value is FISICA, a 14-character value JURIDICA. Incidence is then resolved again.
     */
    public void selecionarTomador() {
        if ("S".equals(liNotafiscal.getTomador().getForapaisTom())) {
            liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.ESTRANGEIRO);
        } else {
            if (liNotafiscal.getTomador().getCpfCnpjTom().length() <= 11) {
                liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.FISICA);
            } else {
                liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.JURIDICA);
            }
        }

        buscarMunicipioIncidencia();
    }

    /**
     * Checks every rule and adds one error per failure instead of stopping at the first, so the
     * user sees all problems at once; quantity and unit value must not be null, since compareTo is
     * called on them.
     */
    private Boolean validarItensNota() {
        Boolean ehValido = Boolean.TRUE;
        // A description fails when null, empty or only whitespace; the unit of measure follows the
        // same rule below.
        if (liNotafiscalItensAux.getDescriNfi() == null
                || "".equals(liNotafiscalItensAux.getDescriNfi())
                || (liNotafiscalItensAux.getDescriNfi() != null && liNotafiscalItensAux.getDescriNfi().trim().isEmpty())) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.descricao.required", null);
            ehValido = Boolean.FALSE;
        }
        if (liNotafiscalItensAux.getMedidaNfi() == null
                || "".equals(liNotafiscalItensAux.getMedidaNfi())
                || (liNotafiscalItensAux.getMedidaNfi() != null && liNotafiscalItensAux.getMedidaNfi().trim().isEmpty())) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.unMedida.required", null);
            ehValido = Boolean.FALSE;
        }
        // Quantity and unit value must be strictly positive; zero fails.
        if (liNotafiscalItensAux.getQuantidadeNfi().compareTo(0D) <= 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.qtde.required", null);
            ehValido = Boolean.FALSE;
        }
        if (liNotafiscalItensAux.getVlrUnitarioNfi().compareTo(0D) <= 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.valorUnitario.required", null);
            ehValido = Boolean.FALSE;
        }
        return ehValido;
    }

    /**
     * Validates the pending item, stores its total, keys it with company 1 and the next position,
     * applies incentive values for the place of service, stamps the note's current aliquot,
     * appends it, updates the retention totals, and starts a fresh item.
     */
    public void adicionarItemNota() throws ParseException {
        if (validarItensNota()) {
            getLiNotafiscalItensAux().setValorNfi(getValorTotalItem());
            getLiNotafiscalItensAux().getLiNotafiscalItensPK().setCodEmpNfi(1);
            getLiNotafiscalItensAux().getLiNotafiscalItensPK()
                    .setItemNfi(liNotafiscal.getLiNotafiscalItensList().size() + 1);

            // The place code is the municipality code when outroPais is "N" and the country code
            // from paisPrestacao otherwise; the returned item replaces the pending one.
            liNotafiscalItensAux = ejbValorISS.atribuirValorIncentivo(getLiAtivdesdo(), "N".equals(outroPais) ? getMunicipioPrestacao().getCdMunicipio() : getPaisPrestacao().getCodBce(), getLiNotafiscalItensAux(), prestadorVO);
            // Needs an AliquotaVO on the note, which atualizarAliquota or alterar supplies.
            getLiNotafiscalItensAux().setAliquotaNfi(liNotafiscal.getAliquotaVO().getValor());

            liNotafiscal.getLiNotafiscalItensList().add(getLiNotafiscalItensAux());
            // The item is appended first, because atualizarValoresTributos treats an empty list as
            // a reset; here the sums grow by this item's deduction and discounts.
            atualizarValoresTributos(Boolean.TRUE, getLiNotafiscalItensAux());
            // The fresh item gets unit "UN" and quantity 1, the same defaults its getter gives.
            setLiNotafiscalItensAux(new LiNotafiscalItens());
            getLiNotafiscalItensAux().setMedidaNfi("UN");
            getLiNotafiscalItensAux().setQuantidadeNfi(1D);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
        }
    }

    /**
     * Reloads activities like carregarAtividadesLc116, but keeps the previous list when the lookup
     * returns null, shows no warning and does not clear the chosen activity.
     */
    public void atualizarListaAtvLc116() {
        filtroDesdobroVO
                .comExercicioCompentencia(exercicioAtual)
                .comCodigoCnae(liNotafiscal.getCodCnaNfs())
                .comDataCompetencia(liNotafiscal.getCompentencia());

        final List<LiAtivdesdo> ativdesdoList = ejbAtivDesdo.getAtividadeDesdobro(filtroDesdobroVO);
        if (ativdesdoList != null) {
            setLiAtivdesdoList(ativdesdoList);
        }
    }

    /**
     * Keeps the running deduction and discount sums and recomputes each tax still switched on as
     * rate × (note value − deductions) / 100. An empty list zeroes the sums, the bases and values
     * of taxes switched on, and other retentions. Items worth 1000 with 100 deducted and COFINS at
     * 3 give base 900 and COFINS 27.
     */
    private void atualizarValoresTributos(final boolean adicionar, final LiNotafiscalItens item) {
        boolean zerarValores = Boolean.FALSE;
        if (liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            zerarValores = Boolean.TRUE;
            somaDeducoes = 0D;
            somaDescCondicionado = 0D;
            somaDescIncondicionado = 0D;
        } else {
            // Callers change the list before calling: an added item is already in it and a removed
            // one already out, so only the sums need this item's amounts.
            if (adicionar) {
                somaDeducoes += item.getDeducaobaseNfi();
                somaDescCondicionado += item.getDesccondicionalNfi();
                somaDescIncondicionado += item.getDescincondicionalNfi();
            } else {
                somaDeducoes -= item.getDeducaobaseNfi();
                somaDescCondicionado -= item.getDesccondicionalNfi();
                somaDescIncondicionado -= item.getDescincondicionalNfi();
            }
        }

        // One base serves all five taxes; getValorNota is summed again from the current items.
        final Double baseCalculo = !zerarValores ? getValorNota() - somaDeducoes : 0D;
        if (incideCofins) {
            liNotafiscal.setBasecalculocofinsNfs(baseCalculo);
            liNotafiscal.setValorcofinsNfs(!zerarValores ? (liNotafiscal.getAliquotacofinsNfs() * liNotafiscal.getBasecalculocofinsNfs()) / 100 : 0D);
        }
        if (incideCsll) {
            liNotafiscal.setBasecalculocsllNfs(baseCalculo);
            liNotafiscal.setValorcsllNfs(!zerarValores ? (liNotafiscal.getAliquotacsllNfs() * liNotafiscal.getBasecalculocsllNfs()) / 100 : 0D);
        }

        // Taxes switched off keep whatever base and value they already had; the atualizar methods
        // below are what zero them.
        if (incideInss) {
            liNotafiscal.setBasecalculoinssNfs(baseCalculo);
            liNotafiscal.setValorinssNfs(!zerarValores ? (liNotafiscal.getAliquotainssNfs() * liNotafiscal.getBasecalculoinssNfs()) / 100 : 0D);
        }

        if (incideIrrf) {
            liNotafiscal.setBasecalculoirrfNfs(baseCalculo);
            liNotafiscal.setValorirrfNfs(!zerarValores ? (liNotafiscal.getAliquotairrfNfs() * liNotafiscal.getBasecalculoirrfNfs()) / 100 : 0D);
        }
        if (incidePis) {
            liNotafiscal.setBasecalculopisNfs(baseCalculo);
            liNotafiscal.setValorpisNfs(!zerarValores ? (liNotafiscal.getAliquotapisNfs() * liNotafiscal.getBasecalculopisNfs()) / 100 : 0D);
        }

        // Other retentions are cleared only when the last item is removed.
        if (zerarValores) {
            liNotafiscal.setOutrasretencoesNfs(0D);
        }
    }

    /**
     * Creates the list on first use, parses the typed due date as dd/MM/yyyy, keys the invoice
     * with company 1 and position size plus one, appends it and resets the form; an unparsable
     * date throws ParseException before anything is added.
     */
    public void adicionarFatura() throws ParseException {

        if (getLiFaturaList() == null) {
            liFaturaList = new ArrayList<>();
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        getLiFaturaAux().setDatavenciFno(sdf.parse(getDataVenctoFatura()));
        getLiFaturaAux().getLiFaturaPK().setCodEmpFno(1);
        // With three invoices listed, the new one gets number 4; removerFatura does not renumber
        // the rest.
        getLiFaturaAux().getLiFaturaPK().setCodFno(getLiFaturaList().size() + 1);
        getLiFaturaList().add(getLiFaturaAux());

        setLiFaturaAux(new LiFatura());
        setDataVenctoFatura(null);
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
    }

    /**
     * Validation runs first and stops on its bundle error. The tomador's address flags are then
     * prepared and the note is completed from screen state. A new tomador is saved before the
     * note, and the note is saved with its items, aliquot and activity, and with the intermediary
     * only when flagged.
     */
    public void emitir() {
        try {
            ejbValidarEmissao.validarEmissao(
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    liNotafiscal,
                    getTomadorIntermediario(),
                    getLiAtivdesdo(),
                    portalMB.getLiConfig(),
                    portalMB.getGrConfissweb(),
                    false);
        } catch (ZalletoException e) {
            // Validation errors use the NFSE bundle with the exception's parameters; errors after
            // it use the admin bundle.
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            return;
        }
        // Sets the tomador's fora-país flag and location code from its country or municipality
        // before the note columns are filled.
        this.prepararEnderecoPessoa();
        try {
            this.preencherNF(liNotafiscal);
            // Saved before the note so the note is stored with a tomador that has a key.
            this.salvarTomador();

            // The stored note returned here replaces the edited instance, so later reads show the
            // saved state; the movement type is PRESTADOR and the typed status reason is passed
            // along.
            liNotafiscal = ejbNotafiscal.salvarNotaFiscalDeclaracao(
                    portalMB.getEmpresa(),
                    portalMB.getLiConfig(),
                    TipoNotaEnum.DEC_PRESTADOR.getValor(),
                    liNotafiscal,
                    liNotafiscal.getTomador(),
                    possuiIntermediario.equals("S") ? tomadorIntermediario : null,
                    liNotafiscal.getLiNotafiscalItensList(),
                    liNotafiscal.getAliquotaVO().getValor(),
                    liAtivdesdo,
                    null,
                    TipoMovimento.PRESTADOR.getValor(),
                    getMotivoStatus());

            // The aliquot is looked up again for the returned note, which getValorISS and later
            // items read.
            atualizarAliquota();
            setCadastroConcluido(Boolean.TRUE);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (NumberFormatException | ParseException e) {
            Logger.getLogger(NotaFiscalDeclaracaoPCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Writes the five incidence switches as "S" or "N", then the place of service, tomador
     * location and incidence columns. When incidence is the seat municipality and the Simples
     * aliquot comes from the municipality, the note is marked as having reached the sublimit, with
     * the legal notice text.
     */
    private void preencherNF(final LiNotafiscal liNotafiscal) {
        liNotafiscal.setIncideCofinsNfs(getIncideCofins() ? "S" : "N");
        liNotafiscal.setIncideCsllNfs(getIncideCsll() ? "S" : "N");
        liNotafiscal.setIncideInssNfs(getIncideInss() ? "S" : "N");
        liNotafiscal.setIncideIrrfNfs(getIncideIrrf() ? "S" : "N");
        liNotafiscal.setIncidePisNfs(getIncidePis() ? "S" : "N");

        // Place of service, then tomador location, then incidence; the incidence step needs
        // municipioIncidencia already resolved by buscarMunicipioIncidencia.
        tratarLocalPrestacao(liNotafiscal);
        tratarLocalTomador(liNotafiscal);
        tratarLocalIncidencia(liNotafiscal);

        if (liNotafiscal.isIncidenciaNoMunicipioSede()
                && AliquotaSimplesNacional.ALIQUOTA_MUNICIPIO.equals(getFiltroAliquotaVO().getAliquotaSimplesNacional())) {
            liNotafiscal.setAtingiusublimiteNfs("S");
            liNotafiscal.setMsgatingiusublimiteNfs("ESTABELECIMENTO IMPEDIDO DE RECOLHER O ICMS/ISS PELO SIMPLES NACIONAL, NOS TERMOS DO § 1º DO ART. 20 DA LEI COMPLEMENTAR Nº 123, DE 2006");
        }

        if (Formatacao.limparCnpj(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()).equals(Formatacao.limparCnpj(Constantes.CNPJ_EMPRESA))
                && !loginMB.getUsuarioLogado().getContribuinteVO().isPessoaJuridica()
                && portalMB.getGrConfissweb().isExigirPisPassepPrefeituraTomadorEPrestadorPf()) {

        }
    }

    /**
     * A municipality counts only with a nonzero code other than the generic 9999999, otherwise
     * both municipality columns are cleared. The country code is written when nonzero and cleared
     * otherwise; an unset country reads as 0 through its getter.
     */
    private void tratarLocalPrestacao(LiNotafiscal liNotafiscal) {
        if (getMunicipioPrestacao() != null && !Utils.isNullOrZero(getMunicipioPrestacao().getCdMunicipio()) && getMunicipioPrestacao().getCdMunicipio() != 9999999) {
            liNotafiscal.setMunicipioPrestacao(getMunicipioPrestacao());
            liNotafiscal.setCdMunicipioprestacaoNfs(getMunicipioPrestacao().getCdMunicipio());
        } else {
            liNotafiscal.setMunicipioPrestacao(null);
            liNotafiscal.setCdMunicipioprestacaoNfs(null);
        }
        if (!Utils.isNullOrZero(getPaisPrestacao().getCodBce())) {
            liNotafiscal.setCdPaisprestacaoNfs(getPaisPrestacao().getCodBce());
        } else {
            liNotafiscal.setCdPaisprestacaoNfs(null);
        }
    }

    /**
     * Copies the incidence municipality code and writes "S" for ISS outside the municipality
     * whenever it differs from Constantes.CODIGO_IBGE_CIDADE, "N" when equal.
     */
    private void tratarLocalIncidencia(LiNotafiscal liNotafiscal) {
        liNotafiscal.setCdMunicipioincidenciaissNfs(liNotafiscal.getMunicipioIncidencia().getCdMunicipio());
        liNotafiscal.setIssqnforamunicipioNfs(!Constantes.CODIGO_IBGE_CIDADE.equals(liNotafiscal.getCdMunicipioincidenciaissNfs()) ? "S" : "N");
    }

    /**
     * Copies the tomador's municipality name, code and object to the note when present; the
     * country branch copies the code of the note's own paisTomador.
     */
    private void tratarLocalTomador(LiNotafiscal liNotafiscal) {
        if (liNotafiscal.getTomador().getMunicipio() != null) {
            liNotafiscal.setMunicipioNfs(liNotafiscal.getTomador().getMunicipio().getMunicipio());
            liNotafiscal.setCdMunicipiotomadorNfs(liNotafiscal.getTomador().getMunicipio().getCdMunicipio());
            liNotafiscal.setMunicipioTomador(liNotafiscal.getTomador().getMunicipio());
        }
        if (liNotafiscal.getPaisTomador() != null) {
            liNotafiscal.setCdPaistomadorNfs(liNotafiscal.getPaisTomador().getCodBce());
            liNotafiscal.setPaisTomador(liNotafiscal.getPaisTomador());
        }
    }

    /**
     * Foreign tomadores take their fora-país flag and code from the country, all others from the
     * municipality.
     */
    private void prepararEnderecoPessoa() {
        if (TipoPessoaEnum.ESTRANGEIRO.equals(liNotafiscal.getTomador().getTipoPessoa())) {
            atribuirEnderecoEstrangeiro();
        } else {
            atribuirEnderecoNacional();
        }
    }

    /**
     * For a foreign tomador with a country, fora-país is "N" only for code 1058 and "S" for any
     * other code, and the country code is copied; the code must not be null.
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
     * A national tomador with a municipality gets fora-país "N" and its municipality code copied;
     * without a municipality nothing changes.
     */
    private void atribuirEnderecoNacional() {
        if (liNotafiscal.getTomador().getMunicipio() != null) {
            liNotafiscal.getTomador().setForapaisTom("N");
            liNotafiscal.getTomador().setCdMunicipioTom(liNotafiscal.getTomador().getMunicipio().getCdMunicipio());
        }
    }

    /**
     * Only tomadores with no key or a zero code are saved here; an existing tomador is not
     * updated. A municipality without a code (not picked) is dropped before saving, as in the
     * issue form, since the new tomador could not be saved with it.
     */
    private void salvarTomador() throws ZalletoException {
        if (liNotafiscal.getTomador().getGrTomadorPK() == null || Utils.isNullOrZero(liNotafiscal.getTomador().getGrTomadorPK().getCodTom())) {
            // The tomador must carry a Municipio object here; inicializarPessoa and buscarTomador
            // give it one.
            if (liNotafiscal.getTomador().getMunicipio().getCdMunicipio() == null) {
                liNotafiscal.getTomador().setMunicipio(null);
            }
            // The saved tomador returned by the bean replaces the one on the note, so the note is
            // saved with the new key; the portal setting decides whether it is tied to the
            // prestador's module and cadastro.
            liNotafiscal.setTomador(ejbTomador.salvar(liNotafiscal.getTomador(), loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked()));
        }
    }

    /**
     * Copies only the description of the chosen frequent item into the pending item; quantity,
     * unit and value stay as typed.
     */
    public void adicionarItemNotaMaisUsado() {
        getLiNotafiscalItensAux().setDescriNfi(getLiItensnotasmaisusados().getDescricaoImu());
    }

    /**
     * Removes by equality and only then subtracts the item's amounts, because an emptied list must
     * reset all totals instead of subtracting.
     */
    public void removerItemNota() throws ParseException {
        liNotafiscal.getLiNotafiscalItensList().remove(getLiNotafiscalItens());
        atualizarValoresTributos(Boolean.FALSE, getLiNotafiscalItens());
    }

    /**
     * Removes by equality; the remaining invoices keep their numbers.
     */
    public void removerFatura() {
        getLiFaturaList().remove(getLiFatura());
    }

    /**
     * Replaces the tomador with a blank JURIDICA one whose municipality is an empty Municipio for
     * the portal's default state; callers that keep typed values copy them back afterwards.
     */
    private void inicializarPessoa() {
        liNotafiscal.setTomador(new GrTomador());
        liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.JURIDICA);
        liNotafiscal.getTomador().setMunicipio(new Municipio(portalMB.getUfDefault()));
    }

    /**
     * Strips non-digits and tests CNPJ first, then CPF, then the fora-país flag; when none match
     * the type is left as it was. The document must not be null.
     */
    private void identificarTipoPessoa() {
        if (Utils.valida_cnpj(liNotafiscal.getTomador().getCpfCnpjTom().replaceAll("\\D", ""))) {
            liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.JURIDICA);
        } else if (Utils.valida_cpf(liNotafiscal.getTomador().getCpfCnpjTom().replaceAll("\\D", ""))) {
            liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.FISICA);
        } else if (liNotafiscal.getTomador().isTomadorForaPais()) {
            liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.ESTRANGEIRO);
        }
    }

    /**
     * With CSLL switched on, value is base × rate / 100, so base 1000 at 1 gives 10; switched off,
     * value, base and rate are all zeroed so the note stores no CSLL.
     */
    public void atualizarCsll() {
        if (incideCsll) {
            liNotafiscal.setValorcsllNfs((liNotafiscal.getBasecalculocsllNfs() * liNotafiscal.getAliquotacsllNfs()) / 100);
        } else {
            liNotafiscal.setValorcsllNfs(0D);
            liNotafiscal.setBasecalculocsllNfs(0D);
            liNotafiscal.setAliquotacsllNfs(0D);
        }
    }

    /**
     * Same rule for INSS: base 2000 at 11 gives 220; switched off, value, base and rate are
     * zeroed.
     */
    public void atualizarInss() {
        if (incideInss) {
            liNotafiscal.setValorinssNfs((liNotafiscal.getBasecalculoinssNfs() * liNotafiscal.getAliquotainssNfs()) / 100);
        } else {
            liNotafiscal.setValorinssNfs(0D);
            liNotafiscal.setBasecalculoinssNfs(0D);
            liNotafiscal.setAliquotainssNfs(0D);
        }
    }

    /**
     * Same rule for IRRF: base 1000 at 1.5 gives 15; switched off, value, base and rate are
     * zeroed.
     */
    public void atualizarIr() {
        if (incideIrrf) {
            liNotafiscal.setValorirrfNfs((liNotafiscal.getBasecalculoirrfNfs() * liNotafiscal.getAliquotairrfNfs()) / 100);
        } else {
            liNotafiscal.setValorirrfNfs(0D);
            liNotafiscal.setBasecalculoirrfNfs(0D);
            liNotafiscal.setAliquotairrfNfs(0D);
        }
    }

    /**
     * Same rule for PIS: base 1000 at 0.65 gives 6.5; switched off, value, base and rate are
     * zeroed.
     */
    public void atualizarPis() {
        if (incidePis) {
            liNotafiscal.setValorpisNfs((liNotafiscal.getBasecalculopisNfs() * liNotafiscal.getAliquotapisNfs()) / 100);
        } else {
            liNotafiscal.setValorpisNfs(0D);
            liNotafiscal.setBasecalculopisNfs(0D);
            liNotafiscal.setAliquotapisNfs(0D);
        }
    }

    /**
     * Same rule for COFINS: base 1000 at 3 gives 30; switched off, value, base and rate are
     * zeroed.
     */
    public void atualizarCofins() {
        if (incideCofins) {
            liNotafiscal.setValorcofinsNfs((liNotafiscal.getBasecalculocofinsNfs() * liNotafiscal.getAliquotacofinsNfs()) / 100);
        } else {
            liNotafiscal.setValorcofinsNfs(0D);
            liNotafiscal.setBasecalculocofinsNfs(0D);
            liNotafiscal.setAliquotacofinsNfs(0D);
        }
    }

    /**
     * After an activity is chosen, incidence is resolved again because it depends on the activity,
     * and then the aliquot is looked up for that incidence.
     */
    public void buscarDetalhesAtividade() {
        buscarMunicipioIncidencia();
        atualizarAliquota();
    }

    /**
     * Built once and cached; the payment id is the stored value and the description the label.
     */
    public List<SelectItem> getTipoPagamentoList() {
        if (tipoPagamentoList == null) {
            tipoPagamentoList = new ArrayList<>(TipoPagamento.values().length);
            for (final TipoPagamento type : TipoPagamento.values()) {
                tipoPagamentoList.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }
        return tipoPagamentoList;
    }

    /**
     * Maps a stored payment code to its description; TipoPagamento.get must find the code, since
     * its result is dereferenced.
     */
    public String formaPagamento(String value) {
        return TipoPagamento.get(value).getDescricao();
    }

    /**
     * Clears country and municipality of service on screen and on the note; the next
     * getMunicipioPrestacao read rebuilds a default from the current outroPais.
     */
    public void atualizarLocalPrestacao() {
        setPaisPrestacao(null);
        setMunicipioPrestacao(null);

        liNotafiscal.setMunicipioPrestacao(null);
        liNotafiscal.setCdMunicipioprestacaoNfs(null);

        liNotafiscal.setCdPaisprestacaoNfs(null);
        liNotafiscal.setPaisPrestacao(null);
    }

    /**
     * Looks up the typed CEP and overwrites street, district and municipality only where the
     * lookup returned a value; a failed lookup is only logged, leaving the fields as typed.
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
        } catch (ZalletoException ex) {
            Logger.getLogger(NotaFiscalDeclaracaoPCMB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Clears code, tom and name but keeps the Municipio object, so later reads of getMunicipio()
     * still find one; salvarTomador drops a municipality left without a code.
     */
    public void zerarMunicipioTomador() {
        liNotafiscal.getTomador().getMunicipio().setCdMunicipio(null);
        liNotafiscal.getTomador().getMunicipio().setTom(null);
        liNotafiscal.getTomador().getMunicipio().setMunicipio(null);
    }

    /**
     * Clears the fields of the place of service object in place; the getter guarantees the object
     * exists.
     */
    public void zerarMunicipioPrestacao() {
        getMunicipioPrestacao().setCdMunicipio(null);
        getMunicipioPrestacao().setTom(null);
        getMunicipioPrestacao().setMunicipio(null);
    }

    /**
     * Only for tomadores that are not foreign: clears municipality code and name, the municipality
     * text and the state; a foreign tomador's address is left alone.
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
     * These three checks ask the rules bean on every call, using the incidence municipality and
     * chosen activity, whether deductions, unconditional or conditional discounts may be entered.
     */
    public boolean isExibirDescontoBase() {
        return ejbRegrasEmissaoNota.isPermiteDeducaoBase(liNotafiscal.getMunicipioIncidencia(), liAtivdesdo);
    }

    public boolean isExibirDescontoIncondicional() {
        return ejbRegrasEmissaoNota.isPermiteDescontoIncondicional(liNotafiscal.getMunicipioIncidencia(), liAtivdesdo);
    }

    public boolean isExibirDescontoCondicional() {
        return ejbRegrasEmissaoNota.isPermiteDescontoCondicional(liNotafiscal.getMunicipioIncidencia(), liAtivdesdo);
    }

    /**
     * Completes the filter with the note's competence, exigibility converted from its description,
     * Simples option and the blank-aliquot setting, then stores the resulting AliquotaVO on the
     * note; on error the previous aliquot stays and the bundle message is shown.
     */
    public void atualizarAliquota() {
        try {
            liNotafiscal.setAliquotaVO(ejbValidarAliquota.getAliquotaVO(
                    getFiltroAliquotaVO()
                            .comDadosIncidenciaVO(dadosIncidenciaVO)
                            .comCompetenciaNota(liNotafiscal.getCompentencia())
                            .comExigibilidadeISS(ExigibilidadeISS.getExigibilidade(liNotafiscal.getExigibilidadeissNfs()))
                            .comOptanteSimples("S".equals(liNotafiscal.getOptantesimplesNfs()) ? Boolean.TRUE : Boolean.FALSE)
                            .comPermitirAliquotaBranco(portalMB.getGrConfissweb().isPermitirAliquotaBrancoSimples()), prestadorVO));
        } catch (ZalletoException ex) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), null);
        }
    }

    /**
     * Takes the competence year as exercicioAtual, reloads activities for it and clears the chosen
     * activity, since it may not belong to the new list; the competence must be set.
     */
    private void atualizarListagemDesdobro() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(liNotafiscal.getCompentencia());
        exercicioAtual = calendar.get(Calendar.YEAR);
        carregarAtividadesLc116();
        setLiAtivdesdo(null);
    }

    /**
     * Queries activities for exercicioAtual, the note's CNAE and competence, replacing the list
     * even when empty and adding a numbered warning in that case.
     */
    public void carregarAtividadesLc116() {
        filtroDesdobroVO
                .comExercicioCompentencia(exercicioAtual)
                .comCodigoCnae(liNotafiscal.getCodCnaNfs())
                .comDataCompetencia(liNotafiscal.getCompentencia());

        setLiAtivdesdoList(ejbAtivDesdo.getAtividadeDesdobro(filtroDesdobroVO));
        if (getLiAtivdesdoList() == null || getLiAtivdesdoList().isEmpty()) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.aliquotas.naoEncontradaNoExercicio", new Object[]{numMsgAviso, exercicioAtual});
            numMsgAviso++;
        }
    }

    /**
     * Stops when the emission date is outside the movement's month; otherwise reloads activities,
     * refreshes incidence data and looks up the aliquot. The incidence municipality itself is not
     * looked up here.
     */
    public void atualizarCompentencia() {
        if (!validarDataCompetencia()) {
            return;
        }

        atualizarListagemDesdobro();
        atualizarDadosIncidencia();
        atualizarAliquota();
    }

    /**
     * Without a movement any date passes. With one, the accepted range runs from day 1 at
     * 00:00:00.000 to the last day of the movement month at 00:00:00.000, so a time later on that
     * last day counts as after; mesMec 2 in a leap year ends on day 29.
     */
    private boolean validarDataCompetencia() {
        if (liNotafiscal.getLiMovimentoeco() != null) {
            final Calendar dataMovimentoInicial = Calendar.getInstance();
            dataMovimentoInicial.set(liNotafiscal.getLiMovimentoeco().getAnoMec(), liNotafiscal.getLiMovimentoeco().getMesMec() - 1, 0, 0, 0, 0);
            dataMovimentoInicial.set(Calendar.DATE, dataMovimentoInicial.getActualMinimum(Calendar.DATE));
            dataMovimentoInicial.set(Calendar.MILLISECOND, 0);

            final Calendar dataMovimentoFinal = Calendar.getInstance();
            dataMovimentoFinal.set(liNotafiscal.getLiMovimentoeco().getAnoMec(), liNotafiscal.getLiMovimentoeco().getMesMec() - 1, 0, 0, 0, 0);
            dataMovimentoFinal.set(Calendar.DATE, dataMovimentoInicial.getActualMaximum(Calendar.DATE));
            dataMovimentoFinal.set(Calendar.MILLISECOND, 0);
            // Both out-of-range cases show the same message with the formatted first and last day
            // of the month.
            if (liNotafiscal.getDataemissaoNfs().before(dataMovimentoInicial.getTime())) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.dataEmissao.foraMovimento",
                        new Object[]{" de emissão ", Formatacao.getDataFormatada(dataMovimentoInicial.getTime()), Formatacao.getDataFormatada(dataMovimentoFinal.getTime())});
                return Boolean.FALSE;
            } else if (liNotafiscal.getDataemissaoNfs().after(dataMovimentoFinal.getTime())) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.dataEmissao.foraMovimento",
                        new Object[]{" de emissão ", Formatacao.getDataFormatada(dataMovimentoInicial.getTime()), Formatacao.getDataFormatada(dataMovimentoFinal.getTime())});
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
    }

    /**
     * Loads on first read; when the contributor has none, a new default instance from
     * novoConfiguracadastro is kept, so the page never gets null. That instance is not saved here.
     */
    public LiConfiguracadastro getLiConfiguracadastro() {
        if (liConfiguracadastro == null) {
            liConfiguracadastro = ejbContribuintes.queryLiConfiguraCadastroFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO());
            if (liConfiguracadastro == null) {
                liConfiguracadastro = LiConfiguracadastro.novoConfiguracadastro();
            }
        }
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

    /**
     * Never null: a blank item stands in until the table selects one.
     */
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
     * Never returns null: first use picks the seat city when outroPais is not "S"; the choice is
     * cached, so a later change of outroPais needs atualizarLocalPrestacao to clear it.
     */
    public Municipio getMunicipioPrestacao() {

        if (municipioPrestacao == null) {
            if (!"S".equals(outroPais)) {
                municipioPrestacao = Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE,
                        Constantes.UF_CIDADE, Constantes.NOME_CIDADE);
            } else {
                // código genérico usado quando a prestação ocorre fora do país
                municipioPrestacao = new Municipio(Integer.valueOf(9999999));
            }
        }
        return municipioPrestacao;
    }

    public void setMunicipioPrestacao(Municipio municipioPrestacao) {
        this.municipioPrestacao = municipioPrestacao;
    }

    /**
     * Created on first read with unit "UN" and quantity 1, the same defaults adicionarItemNota
     * uses after adding.
     */
    public LiNotafiscalItens getLiNotafiscalItensAux() {
        if (liNotafiscalItensAux == null) {
            liNotafiscalItensAux = new LiNotafiscalItens();
            liNotafiscalItensAux.setMedidaNfi("UN");
            liNotafiscalItensAux.setQuantidadeNfi(1D);
        }
        return liNotafiscalItensAux;
    }

    public void setLiNotafiscalItensAux(LiNotafiscalItens liNotafiscalItensAux) {
        this.liNotafiscalItensAux = liNotafiscalItensAux;
    }

    /**
     * Recomputed from the items on every read, independent of the incremental somaDeducoes; a
     * value given to the setter lasts only until the next read.
     */
    public Double getValorDeducao() {
        valorDeducao = 0D;
        if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            for (final LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
                valorDeducao += item.getDeducaobaseNfi();
            }
        }
        return valorDeducao;
    }

    public void setValorDeducao(Double valorDeducao) {
        this.valorDeducao = valorDeducao;
    }

    /**
     * Unit value × quantity in BigDecimal, then rounded up by Formatacao.roundUp and turned back
     * to double; BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 × 3 multiplies
     * to exactly 0.3 before rounding.
     */
    public Double getValorTotalItem() {
        if (getLiNotafiscalItensAux() != null) {
            return Formatacao.roundDouble(Formatacao.roundUp(BigDecimal.valueOf(getLiNotafiscalItensAux().getVlrUnitarioNfi()).multiply(BigDecimal.valueOf(getLiNotafiscalItensAux().getQuantidadeNfi()))));
        }
        return 0D;
    }

    /**
     * Also writes valorissNfs on the note. When the ISS bean allows it for this contributor,
     * exigibility, incidence municipality, foreign flag, portal Simples setting and retention, ISS
     * is base × aliquot with the aliquot's point moved two places left; otherwise 0. Base 1000 at
     * aliquot 5 gives 50.
     */
    public Double getValorISS() {
        if (ejbValorISS.podeCalcularValorISS(
                loginMB.getUsuarioLogado().getContribuinteVO(),
                liNotafiscal.getExigibilidadeissNfs(),
                liNotafiscal.getMunicipioIncidencia().getCdMunicipio(),
                "S".equals(outroPais) ? Boolean.TRUE : Boolean.FALSE,
                portalMB.getLiConfig().getExibevalorissoptantesimplesCnf(),
                "S".equals(liNotafiscal.getImpostoretidoNfs()))) {

            // A null aliquot value counts as 0, giving ISS 0 instead of an error.
            final Double valorAliquota = liNotafiscal.getAliquotaVO().getValor() == null
                    ? 0D
                    : liNotafiscal.getAliquotaVO().getValor().doubleValue();
            // The base comes from ejbValorISS for the items and activity at the place code: the
            // municipality when outroPais is "N", the country otherwise.
            liNotafiscal.setValorissNfs(Formatacao.roundDouble(Formatacao.roundUp(BigDecimal.valueOf(ejbValorISS.getValorBaseCalculo(liNotafiscal.getLiNotafiscalItensList(), getLiAtivdesdo(), "N".equals(outroPais) ? getMunicipioPrestacao().getCdMunicipio() : getPaisPrestacao().getCodBce(), prestadorVO).doubleValue()).multiply(BigDecimal.valueOf(valorAliquota).movePointLeft(2)))));
        } else {
            liNotafiscal.setValorissNfs(0D);
        }

        return liNotafiscal.getValorissNfs() == null ? 0D : liNotafiscal.getValorissNfs();
    }

    /**
     * Sums each item value rounded up through its string form; new BigDecimal of the printed text
     * keeps 0.1 as 0.1 instead of its binary expansion. Every item must have a value.
     */
    public Double getValorNota() {
        valorNota = 0D;
        if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            for (final LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
                valorNota += Formatacao.roundUp(new BigDecimal(item.getValorNfi().toString())).doubleValue();
            }
        }
        return valorNota;
    }

    public void setValorNota(Double valorNota) {
        this.valorNota = valorNota;
    }

    /**
     * Net value is the note total minus ISS when retained, both discount sums, the five federal
     * values and other retentions, each rounded up and null read as 0. A note of 1000 with
     * retained ISS 50, IRRF 15 and nothing else gives 935.
     */
    public Double getValorLiquido() {
        final Double outrasRetencoes = liNotafiscal.getOutrasretencoesNfs() != null
                ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getOutrasretencoesNfs().toString())).doubleValue()
                : 0D;
        final Double valorCsll = liNotafiscal.getValorcsllNfs() != null
                ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorcsllNfs().toString())).doubleValue()
                : 0D;
        final Double valorInss = liNotafiscal.getValorinssNfs() != null
                ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorinssNfs().toString())).doubleValue()
                : 0D;
        final Double valorPis = liNotafiscal.getValorpisNfs() != null
                ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorpisNfs().toString())).doubleValue()
                : 0D;
        final Double valorCofins = liNotafiscal.getValorcofinsNfs() != null
                ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorcofinsNfs().toString())).doubleValue()
                : 0D;
        final Double valorIrrf = liNotafiscal.getValorirrfNfs() != null
                ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorirrfNfs().toString())).doubleValue()
                : 0D;
        // Refreshes the ISS stored on the note on every read, even when it is not retained and so
        // not subtracted.
        getValorISS();
        return getValorNota() - (("S".equals(liNotafiscal.getImpostoretidoNfs())) ? getValorISS() : 0)
                - somaDescCondicionado - somaDescIncondicionado
                - valorCofins - valorCsll - valorInss - valorIrrf
                - valorPis - outrasRetencoes;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    /**
     * Uses the description as both value and label, so the note stores exigibility as text;
     * atualizarAliquota turns it back into the enum with ExigibilidadeISS.getExigibilidade.
     */
    public List<SelectItem> getExigibilidadeIssList() {
        if (exigibilidadeList == null) {
            exigibilidadeList = new ArrayList<>(ExigibilidadeISS.values().length);
            for (final ExigibilidadeISS type : ExigibilidadeISS.values()) {
                exigibilidadeList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return exigibilidadeList;
    }

    /**
     * Built once; the special regime is stored on the note as its description text.
     */
    public List<SelectItem> getRegimeTributacaoList() {
        if (regimeTributacaoList == null) {
            regimeTributacaoList = new ArrayList<>(RegimeEspecialTributacao.values().length);
            for (final RegimeEspecialTributacao type : RegimeEspecialTributacao.values()) {
                regimeTributacaoList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return regimeTributacaoList;
    }

    /**
     * Built once; the ISS type is stored as its description, whose first two characters
     * trocarTipoISSQN maps back to the enum.
     */
    public List<SelectItem> getTipoISSList() {
        if (tipoIssList == null) {
            tipoIssList = new ArrayList<>(TipoISSEnum.values().length);
            for (final TipoISSEnum type : TipoISSEnum.values()) {
                tipoIssList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return tipoIssList;
    }

    /**
     * Maps the first two characters of tipoissNfs to TipoISSEnum; any type other than
     * SOBRE_FATURAMENTO forces retention to "N" and sets bloquearRetencao. tipoissNfs must be
     * non-null with at least two characters.
     */
    public void trocarTipoISSQN() {
        if (!TipoISSEnum.get(liNotafiscal.getTipoissNfs().substring(0, 2)).equals(TipoISSEnum.SOBRE_FATURAMENTO)) {
            liNotafiscal.setImpostoretidoNfs("N");
            bloquearRetencao = true;
        } else {
            bloquearRetencao = false;
        }
    }

    /**
     * Pushes activity, place of service and tomador municipality into dadosIncidenciaVO; the
     * incidence lookup and the aliquot filter read these, so it must run before them.
     */
    private void atualizarDadosIncidencia() {
        dadosIncidenciaVO.setLiAtivdesdo(liAtivdesdo);
        dadosIncidenciaVO.setMunicipioPrestacao(getMunicipioPrestacao());
        dadosIncidenciaVO.setMunicipioTomador(liNotafiscal.getTomador().getMunicipio());
    }

    /**
     * Refreshes incidence data and asks ejbIncidencia for the incidence municipality of a provider
     * declaration; tratarLocalIncidencia later writes its code on the note.
     */
    public void buscarMunicipioIncidencia() {
        atualizarDadosIncidencia();
        liNotafiscal.setMunicipioIncidencia(ejbIncidencia.getMunicipioIncidenciaDecPrestador(dadosIncidenciaVO));
    }

    public LiItensnotasmaisusados getLiItensnotasmaisusados() {
        return liItensnotasmaisusados;
    }

    public void setLiItensnotasmaisusados(LiItensnotasmaisusados liItensnotasmaisusados) {
        this.liItensnotasmaisusados = liItensnotasmaisusados;
    }

    /**
     * Never null: a blank invoice stands in until the table selects one.
     */
    public LiFatura getLiFatura() {
        if (liFatura == null) {
            liFatura = new LiFatura();
        }
        return liFatura;
    }

    public void setLiFatura(LiFatura liFatura) {
        this.liFatura = liFatura;
    }

    public List<LiFatura> getLiFaturaList() {
        return liFaturaList;
    }

    public void setLiFaturaList(List<LiFatura> liFaturaList) {
        this.liFaturaList = liFaturaList;
    }

    public String getPossuiIntermediario() {
        return possuiIntermediario;
    }

    public void setPossuiIntermediario(String possuiIntermediario) {
        this.possuiIntermediario = possuiIntermediario;
    }

    /**
     * Boolean view of the "S"/"N" flag for a checkbox; the setter writes "S" or "N" back.
     */
    public boolean isPossuiIntermediarioCheck() {
        return "S".equals(possuiIntermediario);
    }

    public void setPossuiIntermediarioCheck(boolean possuiIntermediario) {
        this.setPossuiIntermediario(possuiIntermediario ? "S" : "N");
    }

    /**
     * Never null, so the invoice form always has an object to bind to.
     */
    public LiFatura getLiFaturaAux() {
        if (liFaturaAux == null) {
            liFaturaAux = new LiFatura();
        }
        return liFaturaAux;
    }

    public void setLiFaturaAux(LiFatura liFaturaAux) {
        this.liFaturaAux = liFaturaAux;
    }

    public GrTomador getTomadorIntermediario() {
        return tomadorIntermediario;
    }

    public void setTomadorIntermediario(GrTomador tomadorIntermediario) {
        this.tomadorIntermediario = tomadorIntermediario;
    }

    /**
     * Never null; an unset country has code 0, which tratarLocalPrestacao reads as no country.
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
     * Boolean view of outroPais for a checkbox; the setter stores "S" or "N".
     */
    public boolean isOutroPaisCheck() {
        return "S".equals(outroPais);
    }

    public void setOutroPaisCheck(boolean outroPais) {
        this.setOutroPais(outroPais ? "S" : "N");
    }

    /**
     * The incidence getters return Boolean objects that preencherNF, atualizarValoresTributos and
     * the atualizar methods unbox, so none may be set to null.
     */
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

    public String getDataVenctoFatura() {
        return dataVenctoFatura;
    }

    public void setDataVenctoFatura(String dataVenctoFatura) {
        this.dataVenctoFatura = dataVenctoFatura;
    }

    public Boolean getPodeCalcularInss() {
        return podeCalcularInss;
    }

    /**
     * Exposes podeCalcularIrrf under the property name podeCalcularIrff, which is the name page
     * expressions must use.
     */
    public Boolean getPodeCalcularIrff() {
        return podeCalcularIrrf;
    }

    public LiMobil getLiMobilTomador() {
        return liMobilTomador;
    }

    public void setLiMobilTomador(LiMobil liMobilTomador) {
        this.liMobilTomador = liMobilTomador;
    }

    public LiNotafiscal getPreview() {
        return preview;
    }

    public void setPreview(LiNotafiscal preview) {
        this.preview = preview;
    }

    public byte[] getLogoPrestador() {
        return logoPrestador;
    }

    public void setLogoPrestador(byte[] logoPrestador) {
        this.logoPrestador = logoPrestador;
    }

    public boolean isSomenteTomadoresPrestador() {
        return somenteTomadoresPrestador;
    }

    public void setSomenteTomadoresPrestador(boolean somenteTomadoresPrestador) {
        this.somenteTomadoresPrestador = somenteTomadoresPrestador;
    }

    public FiltroAliquotaVO getFiltroAliquotaVO() {
        return filtroAliquotaVO;
    }

    public void setFiltroAliquotaVO(FiltroAliquotaVO filtroAliquotaVO) {
        this.filtroAliquotaVO = filtroAliquotaVO;
    }

    public List<LiAtivdesdo> getLiAtivdesdoList() {
        return liAtivdesdoList;
    }

    public void setLiAtivdesdoList(List<LiAtivdesdo> liAtivdesdoList) {
        this.liAtivdesdoList = liAtivdesdoList;
    }

    public LiAtivdesdo getLiAtivdesdo() {
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    /**
     * Loaded once for company 1 on first read and cached for the view.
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
     * Loaded once for company 1 on first read and cached for the view.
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

    public String getMotivoStatus() {
        return motivoStatus;
    }

    public void setMotivoStatus(String motivoStatus) {
        this.motivoStatus = motivoStatus;
    }

    public LiEspecienf getLiEspecienf() {
        return liEspecienf;
    }

    public void setLiEspecienf(LiEspecienf liEspecienf) {
        this.liEspecienf = liEspecienf;
    }

    /**
     * Built once; the status id is the value and the description the label.
     */
    public List<SelectItem> getStatusList() {
        if (statusList == null) {
            statusList = new ArrayList<>(StatusNotaFiscalEnum.values().length);
            for (final StatusNotaFiscalEnum type : StatusNotaFiscalEnum.values()) {
                statusList.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }
        return statusList;
    }

    /**
     * Set in carregar with every TipoPessoaEnum value in declaration order.
     */
    public List<TipoPessoaEnum> getTipoPessoaList() {
        return tipoPessoaList;
    }

    public List<LiMaquinacartao> getLiMaquinacartaoList() {
        return liMaquinacartaoList;
    }

    /**
     * Setter-only injection points for the managed properties; no getters exist.
     */
    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public void setConsultarTomadorMB(ConsultarTomadorMB consultarTomadorMB) {
        this.consultarTomadorMB = consultarTomadorMB;
    }

    /**
     * Read by the page to lock the retention choice; trocarTipoISSQN keeps it in step with the ISS
     * type.
     */
    public boolean isBloquearRetencao() {
        return bloquearRetencao;
    }

    public void setBloquearRetencao(boolean bloquearRetencao) {
        this.bloquearRetencao = bloquearRetencao;
    }
}
