/*
 * Backs the page where a logged-in contribuinte fills in and issues an NFS-e, either convencional
 * or avulsa, as a new note, a copy, or a substitution of an earlier one. init checks whether
 * emission is allowed and builds the prestador, incidence and rate-filter objects. It then creates
 * a default note and loads the CNAE, LC116 activity and IBPT tax-burden data. Ajax handlers then
 * edit the items, faturas, tomador and places, and recompute the retentions, the ISS rate, the ISS
 * value and the tax burden on the shared liNotafiscal. The emitir methods validate through an EJB,
 * complete the note with preencherNF, then either substitute the old note or save the tomador and
 * the note, and send the e-mail. atualizarDadosIncidencia must run before any incidence or rate
 * lookup, because both read the shared dadosIncidenciaVO. Substitution and copy data arrive as
 * flash attributes from the previous page.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanObsNotaLocal;
import br.com.zalleto.issweb.business.SessionBeanRegrasEmissaoNota;
import br.com.zalleto.issweb.business.SessionBeanTaxaTurismo;
import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanSubstituicao;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbptLocal;
import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.business.concorrencia.SessionBeanEmitirNfse;
import br.com.zalleto.issweb.business.emissao.SessionBeanIncidencia;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarAliquota;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarEmissao;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.mb.adm.tomador.ConsultarTomadorMB;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.GrCadativibpt;
import br.com.zalleto.issweb.persistence.GrCadativibptPK;
import br.com.zalleto.issweb.persistence.GrCadcnae;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.GrConveniosWeb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.GrTomadorPK;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.LiCadativ;
import br.com.zalleto.issweb.persistence.LiCadativibpt;
import br.com.zalleto.issweb.persistence.LiCadativibptPK;
import br.com.zalleto.issweb.persistence.LiCadcnae;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiFatura;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiNotaintermediario;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.IssQnDevido;
import br.com.zalleto.issweb.util.enums.PadraoGuiaEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoAtividadeIbptEnum;
import br.com.zalleto.issweb.util.enums.TipoEmpresa;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPagamento;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.util.enums.TipoRPS;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.CargaTributariaVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.ws.cep.LogicaCep;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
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

import net.sf.jasperreports.engine.JRException;

import org.omnifaces.util.Faces;
import org.primefaces.PrimeFaces;

/**
 * View scoped, so one instance holds the note being edited across all the ajax requests of one
 * page. It implements Serializable so JSF can store it with the view state.
 */
@ManagedBean
@ViewScoped
public class NotaFiscalMB implements Serializable {

    /**
     * Used only by atualizarEndereco to turn the tomador's CEP into street, district and
     * municipality.
     */
    private final LogicaCep logicaCep = new LogicaCep();
    //Controller invocando métodos da Business

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotafiscal;
    /**
     * Supplies the contribuinte's LiConfiguracadastro, the CNAE lists and the GrContribuintes
     * lookups, including the responsible-taxpayer check on a tomador's document.
     */
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    @EJB(name = "SessionBeanTomador")
    private SessionBeanTomadorLocal ejbTomador;
    @EJB
    private SessionBeanGuiaIss ejbGuiaIss;
    @EJB(name = "SessionBeanObsNota")
    private SessionBeanObsNotaLocal ejbObsNota;
    @EJB(name = "SessionBeanAtividadeIbpt")
    private SessionBeanAtividadeIbptLocal ejbAtividadeIbpt;
    @EJB
    private SessionBeanComunicacao ejbComunicacao;
    @EJB
    private SessionBeanAtividadeDesdobro ejbAtivDesdo;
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
    private SessionBeanTaxaTurismo ejbTaxaTurismo;
    @EJB
    private SessionBeanEmitirNfse ejbemEmitirNfse;
    @EJB
    private SessionBeanSubstituicao ejbSubstituicao;

    /**
     * Built in init from the module and cadastro. carregarAtividadesLc116 overwrites its exercise,
     * CNAE and competence before every query, so it always reflects the latest competence.
     */
    FiltroDesdobroVO filtroDesdobroVO;

    //Objetos vindos de outras controllers
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    /**
     * Supplies the portal configuration objects (getLiConfig, getGrConfissweb, getEmpresa). Nearly
     * every rule in this bean reads them, so the injection must be in place before init runs.
     */
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @ManagedProperty(value = "#{consultarTomadorMB}")
    private ConsultarTomadorMB consultarTomadorMB;

    //Atributos
    private String tipoPessoa = TipoPessoaEnum.JURIDICA.getValor();
    /**
     * Editable copy of the note's intermediary. It is passed to emission only when
     * possuiIntermediario is true, otherwise null is sent.
     */
    private GrTomador tomadorIntermediario;
    private Municipio municipioPrestacao;
    /**
     * Municipality of incidence that the user may type when permiteAltMunIncidencia is "S". init
     * sets it to an empty Municipio for mobiliario contribuintes. buscarMunicipioIncidencia fills
     * it from the computed incidence when it has no code.
     */
    private Municipio municipioIncidenciaInformado;

    private GrBacen paisPrestacao;
    /**
     * The note on the screen. carregarNotaSubstituicao, getNotafiscalAtualizada and the emission
     * calls replace it with new objects, so no other field should keep a reference to an older
     * instance.
     */
    private LiNotafiscal liNotafiscal;
    private LiNotafiscalItens liNotafiscalItens;
    /**
     * Form buffer for the next item. salvarItemNota adds this very object to the note and then
     * replaces it with a fresh buffer of unit "UN" and quantity 1.
     */
    private LiNotafiscalItens liNotafiscalItensAux;
    private LiConfiguracadastro liConfiguracadastro;
    private LiItensnotasmaisusados liItensnotasmaisusados;
    private LiFatura liFatura;
    private LiFatura liFaturaAux;
    private GrConveniosWeb convenio;
    //Atributos CargaTributaria
    private CargaTributariaVO cargaTributariaVO;
    /**
     * IBPT entry for mobiliario contribuintes. grCadativibpt plays the same role for the other
     * modules, and only the one matching the module is read.
     */
    private LiCadativibpt liCadativibpt;
    private List<LiCadativibpt> listaLiCadativibpt;
    private GrCadativibpt grCadativibpt;
    private LiMobil liMobilTomador;
    //Atributos para Geracao Preview
    private LiNotafiscal preview;
    /**
     * Holds the collected simples, DAS-import and configured-rate settings, plus the incidence
     * data, for every call to ejbValidarAliquota.getAliquotaVO.
     */
    private FiltroAliquotaVO filtroAliquotaVO;
    //Atributos para substituição da nota
    private LiNotafiscalPK liNotafiscalPKSubstituida = null;
    /**
     * The chosen LC116 activity. It drives incidence, the ISS rate, the item incentives, the IBPT
     * entry, the ISS base and whether the tourism fee is kept.
     */
    private LiAtivdesdo liAtivdesdo;
    //Listas para ViewChoiceListas
    private List<LiItensnotasmaisusados> listaItensMaisUsados;
    /**
     * CNAE list for mobiliario contribuintes. listaGrCadCnae is filled instead for the other
     * modules.
     */
    private List<LiCadcnae> listaLiCadCnae;
    private List<GrCadcnae> listaGrCadCnae;
    private List<LiFatura> liFaturaList;
    private List<GrCadativibpt> listaGrCadativibpt;
    private List<LiAtivdesdo> liAtivdesdoList;
    private List<SelectItem> exigibilidadeList;
    private List<TipoPessoaEnum> tipoPessoaList;
    private List<SelectItem> tipoPagamentoList;
    private List<SelectItem> tipoRpsList;

//Flags de controle
    private Boolean cadastroConcluido = Boolean.FALSE;
    /**
     * Set when a loaded note has an intermediary key with a non-zero code. The emission calls send
     * tomadorIntermediario only while it is true.
     */
    private boolean possuiIntermediario = Boolean.FALSE;
    private boolean outroPais = false;
//Flags para checkboxes NAO MOVER
    private Boolean incideCofins = Boolean.TRUE;
    /**
     * These flags start TRUE. carregarContribuinte turns off each tax whose configured rate is
     * null or zero, or, for a substitution or copy, whose stored flag is not "S".
     * atualizarValoresTributos recomputes only the taxes still on, and preencherNF stores them as
     * "S"/"N".
     */
    private Boolean incideCsll = Boolean.TRUE;
    private Boolean incideInss = Boolean.TRUE;
    private Boolean incideIrrf = Boolean.TRUE;
    private Boolean incidePis = Boolean.TRUE;
    /**
     * valorDeducao, valorNota and valorLiquido are overwritten by their getters on every read, so
     * setting them from outside has no lasting effect.
     */
    private Double valorDeducao = 0.0;
    private Double valorNota = 0.0;
    private Double valorLiquido = 0.0;
    /**
     * These three sums are kept incrementally by atualizarValoresTributos and reset only when the
     * item list becomes empty. They are never rebuilt from the items, unlike valorNota.
     */
    private Double somaDescIncondicionado = 0.0;
    private Double somaDescCondicionado = 0.0;
    private Double somaDeducoes = 0.0;
    /**
     * substituicao and copia have no setters. Only the flash attributes read in the apresentarForm
     * methods set them.
     */
    private boolean substituicao = Boolean.FALSE;
    private boolean copia = Boolean.FALSE;
    private String motivoSubstituicao;
    private Date competenciaSubstituicao;
    private Long nroNotaSubstituida;

    private String dataVenctoFatura;
    /**
     * Set TRUE when verificarEmissaoNfse or a rate lookup fails. Nothing in this class sets it
     * back to FALSE, so the page stays blocked for the life of the view.
     */
    private Boolean emissaoBloqueada = Boolean.FALSE;
    private Boolean mostrarImpressao = Boolean.TRUE;
    private Boolean podeCalcularInss = Boolean.FALSE;
    private Boolean podeCalcularIrrf = Boolean.FALSE;
    /**
     * Year used to query activities. atualizarListagemDesdobro replaces it with the year of the
     * note's competence.
     */
    private int exercicioAtual = new GregorianCalendar().get(Calendar.YEAR);
    private boolean informaRps = Boolean.FALSE;
    private boolean somenteTomadoresPrestador = Boolean.FALSE;
    /**
     * Running number shown as the first parameter of each warning. Every warning that uses it
     * increments it afterwards, so the messages read 1, 2, 3 in the order they were added.
     */
    private int numMsgAviso = 1;
    /**
     * Number returned by queryLiNotaFiscalFindNumeroNota when the note is created. It is shown in
     * the substitution warning and used by the preview when the note has no number of its own.
     */
    private Long numeroNfse;
    private byte[] logoPrestador;
    private PrestadorVO prestadorVO;
    private DadosIncidenciaVO dadosIncidenciaVO;
    /**
     * Starts TRUE and stays so only when the contribuinte may emit without a tomador. preencherNF
     * fills the tomador's location only when it is FALSE.
     */
    private boolean notafiscalSemTomador = Boolean.TRUE;
    private GrTomador tomadorPesquisado;
    private String mensagemConfirmacao;
    /**
     * "S" or "N", read in init only for mobiliario contribuintes, so it stays null for the others.
     * Every .equals call on it sits in a mobiliario-only path or after a null-safe "S".equals
     * check.
     */
    private String permiteAltMunIncidencia;

    /**
     * The order matters: permiteAltMunIncidencia, prestadorVO, the filters and dadosIncidenciaVO
     * must exist before the note is created and the form is presented. An early return leaves
     * liNotafiscal and prestadorVO null, so the page must rely on emissaoBloqueada or navigation.
     */
    @PostConstruct
    public void init() {

        // A MEI is sent back to the admin start page when the portal blocks MEI emission. Nothing
        // else in init runs.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isMEI() && portalMB.getGrConfissweb().isBloquearMEIChecked()) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), "notaFiscal.emissao.mei.bloqueada", null);

            Faces.navigate("inicioAdmin");
            return;
        }

        try {
            // Must run before criarNovaNotaValoresPadrao, which chooses the default incidence from
            // this flag for mobiliario contribuintes.
            if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
                setPermiteAltMunIncidencia(loginMB.recuperarDadosContribuinteMobiliario(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()).getPermitealtmunicincidnfseMbl());
                setMunicipioIncidenciaInformado(new Municipio());
            }
            // On refusal, a message whose key is present becomes a warning and anything else an
            // error. In both cases the page is marked blocked and init stops before building the
            // note.
            ejbRegrasEmissaoNota.verificarEmissaoNfse(portalMB.getLiConfig(), loginMB.getUsuarioLogado().getContribuinteVO());
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
            emissaoBloqueada = Boolean.TRUE;
            return;
        }

        // dadosIncidenciaVO and the rate filter both start from this prestador, and the filter is
        // then linked to the same incidence object that later updates modify in place.
        prestadorVO = NotafiscalUtil.getPrestadorVO(loginMB.getUsuarioLogado().getContribuinteVO());
        dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO);
        this.setFiltroAliquotaVO(NotafiscalUtil.getFiltroAliquotaVO(loginMB.getUsuarioLogado().getContribuinteVO(), portalMB.getGrConfissweb(), prestadorVO));
        this.getFiltroAliquotaVO().comDadosIncidenciaVO(dadosIncidenciaVO);
        filtroDesdobroVO = new FiltroDesdobroVO(loginMB.getUsuarioLogado().getContribuinteVO().getModulo(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

        // Creates the blank default note first. The apresentarForm call that follows may replace
        // it with the note being substituted or copied.
        criarNovaNotaValoresPadrao();
        carregaAtividadeCnae();
        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
            apresentarFormEmissaoConvencional();
        } else {
            apresentarFormEmissaoAvulsa();
        }
        // Load the IBPT lists and default entry, copy its rates into the tax burden, then reselect
        // the entry matching the chosen LC116 activity.
        carregaAtividadeIbpt();
        carregarAliquotaCargaTributaria();
        atualizarAtividadeIbpt();

        // Runs after the form is presented, so incidence uses the activity and tomador of a loaded
        // note.
        buscarMunicipioIncidencia();

        this.setSomenteTomadoresPrestador(portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked());

        tipoPessoaList = Arrays.asList(TipoPessoaEnum.values());

        // Emission without a tomador is kept only for contribuintes flagged for it.
        if (!loginMB.getUsuarioLogado().getContribuinteVO().isEmiteNfseSemTomador()) {
            notafiscalSemTomador = Boolean.FALSE;
        }

    }

    /**
     * Only the upper bound is checked here. A typed rate above Constantes.ALIQUOTA_MAXIMA is cut
     * down to it with an error message, while a null or lower rate is kept. The confirmation text
     * is refreshed in both cases.
     */
    public void verificarMinimoMaximoAliquota() {
        if (liNotafiscal.getAliquotaVO().getValor() != null && liNotafiscal.getAliquotaVO().getValor() > Constantes.ALIQUOTA_MAXIMA) {
            liNotafiscal.getAliquotaVO().setValor(Constantes.ALIQUOTA_MAXIMA);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), "notaFiscal.emissao.aliquota.maxima", new Object[]{Formatacao.formatarValorMonetario(Constantes.ALIQUOTA_MAXIMA)});
        }
        atualizarMensagemConfirmacao();
    }

    /**
     * Fills the defaults of a new note: ISS not retained, responsibility "T", today's emission
     * date, and the incidence municipality. The incidence is the typed one (marked outside) when a
     * mobiliario contribuinte may change it, and the seat city when it may not or for other
     * contribuintes.
     */
    private void criarNovaNotaValoresPadrao() {
        liNotafiscal = new LiNotafiscal();
        liNotafiscal.setImpostoretidoNfs("N");
        liNotafiscal.setResponsavelretencaoNfs("T");
        liNotafiscal.setDataemissaoNfs(new Date());
        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
            if (permiteAltMunIncidencia.equals("S")) {
                liNotafiscal.setMunicipioIncidencia(getMunicipioIncidenciaInformado());
                liNotafiscal.setIssqnforamunicipioNfs("S");
            } else if (permiteAltMunIncidencia.equals("N")) {
                liNotafiscal.setMunicipioIncidencia(Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE));
                liNotafiscal.setIssqnforamunicipioNfs("N");
            }
        } else {
            liNotafiscal.setMunicipioIncidencia(Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE));
            liNotafiscal.setIssqnforamunicipioNfs("N");
        }
        // Must follow the incidence setup, because for non-convencional notes
        // atribuirValoresCadastro reads the incidence municipality code.
        atribuirValoresCadastro();
        if (!isSubstituicao() || !isCopia()) {
            liNotafiscal.setObsNfs(ejbObsNota.getObservacaoPadraoNotaPorContribuinte(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()));
        }
        // Queried after atribuirValoresCadastro, because it depends on the note type set there.
        numeroNfse = ejbemEmitirNfse.queryLiNotaFiscalFindNumeroNota(portalMB.getLiConfig(),
                loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                liNotafiscal.getTipoNotaEnum());

        // Starts with a blank tomador and an empty item list, so every total begins at zero.
        inicializarPessoa();
        liNotafiscal.setLiNotafiscalItensList(new ArrayList<LiNotafiscalItens>());
    }

    /**
     * Copies contribuinte data onto the note. Emission runs it again for substitutions, so the
     * replacing note carries current cadastro values, keeping an exigibilidade the contribuinte
     * may change, rather than those read from the replaced
     * note. For admins the user code is left null.
     */
    private void atribuirValoresCadastro() {
        liNotafiscal.setCodCntNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
        liNotafiscal.setCodModNfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liNotafiscal.setCadastroNfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        // Admin sessions save the note without a user code. Emission still passes the user's name
        // to the avulsa save and the user code to substitution.
        liNotafiscal.setCodUsrNfs(loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
        liNotafiscal.setTiponotaNfs(loginMB.getUsuarioLogado().getContribuinteVO().isConvencional() ? TipoNotaEnum.NOTA_CONVENCIONAL.getValor() : TipoNotaEnum.NOTA_AVULSA.getValor());
        liNotafiscal.setTipoissNfs(loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS() != null ? loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS().getDescricao() : null);

        if (loginMB.getUsuarioLogado().getContribuinteVO().isConvencional()) {
            liNotafiscal.setOptantesimplesNfs(loginMB.getUsuarioLogado().getContribuinteVO().isOptante() ? "S" : "N");
            // First pass: keep the note's own exigibilidade when the contribuinte may change it,
            // else take the cadastro's. The line below repeats this and also falls back to the
            // cadastro when the kept value is null, e.g. a new note (null) with permission ends
            // with the cadastro value.
            liNotafiscal.setExigibilidadeissNfs(loginMB.getUsuarioLogado().getContribuinteVO().isPermiteAlterarExigibilidade()? liNotafiscal.getExigibilidadeissNfs() : loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade().getDescricao());
            liNotafiscal.setProcessoexigibilidadeNfs(loginMB.getUsuarioLogado().getContribuinteVO().getProcessoExigibilidade());
            liNotafiscal.setIncentivofiscalNfs(loginMB.getUsuarioLogado().getContribuinteVO().isRegimeIncentivo() ? "S" : "N");
            liNotafiscal.setRegimeespecialtribNfs(loginMB.getUsuarioLogado().getContribuinteVO().getRegimeEspecialTributacao().getDescricao());
            liNotafiscal.setExigibilidadeissNfs(loginMB.getUsuarioLogado().getContribuinteVO().isPermiteAlterarExigibilidade() && liNotafiscal.getExigibilidadeissNfs() != null ? liNotafiscal.getExigibilidadeissNfs() : loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade().getDescricao());
        } else {
            // Only for the MODULO_DIVERSOS module with incidence at one fixed municipality code.
            // The contribuinte record attached here makes enviarEmail skip building a contact from
            // the logged user.
            if (liNotafiscal.getCodModNfs() == Constantes.MODULO_DIVERSOS && liNotafiscal.getMunicipioIncidencia().getCdMunicipio().equals(5008305)) {
                liNotafiscal.setGrContribuintes(ejbContribuintes.queryGrContribuintesFindById(1, loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte()));
            }

            // Avulsa notes are always EXIGIVEL, whatever the cadastro says.
            liNotafiscal.setExigibilidadeissNfs(ExigibilidadeISS.EXIGIVEL.getDescricao());
        }
    }

    public void apresentarFormEmissaoAvulsa() {
        // The previous page passes "S" in the "substituicao" or "copia" flash attribute. Either
        // one makes the note be loaded from the code in the "codNfs" flash attribute.
        if ("S".equals(JsfUtil.getFlashAttribute("substituicao")) || "S".equals(JsfUtil.getFlashAttribute("copia"))) {
            substituicao = "S".equals(JsfUtil.getFlashAttribute("substituicao"));
            copia = "S".equals(JsfUtil.getFlashAttribute("copia"));
            carregarNotaSubstituicao();
        }

        carregarContribuinte(TipoNotaEnum.NOTA_AVULSA);
        // A substitution only warns with the replaced note's number and the new number. A new note
        // refreshes incidence data and rate, while a copy keeps the rate taken from the copied
        // note's first item.
        if (isSubstituicao()) {
            Object[] params = {numMsgAviso, liNotafiscal.getNrnotaNfs(), getNumeroNfse()};
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.mensagem.notaSubstituida", params);
            numMsgAviso++;
        } else if (!copia) {
            atualizarDadosIncidencia();
            atualizarAliquota();
        }
        // IRRF and INSS calculation buttons are enabled only when the configuration says "S". The
        // flags are never turned off again.
        if (portalMB.getLiConfig().getCalcularvalorirrfCnf() != null && "S".equals(portalMB.getLiConfig().getCalcularvalorirrfCnf())) {
            podeCalcularIrrf = Boolean.TRUE;
        }
        if (portalMB.getLiConfig().getCalcularvalorinssCnf() != null && "S".equals(portalMB.getLiConfig().getCalcularvalorinssCnf())) {
            podeCalcularInss = Boolean.TRUE;
        }
    }

    public void apresentarFormEmissaoConvencional() {
        // Same flash handling as the avulsa form, so a convencional substitution or copy also
        // loads the earlier note before anything else.
        if ("S".equals(JsfUtil.getFlashAttribute("substituicao")) || "S".equals(JsfUtil.getFlashAttribute("copia"))) {
            substituicao = "S".equals(JsfUtil.getFlashAttribute("substituicao"));
            copia = "S".equals(JsfUtil.getFlashAttribute("copia"));
            carregarNotaSubstituicao();
        }

        carregarContribuinte(TipoNotaEnum.NOTA_CONVENCIONAL);
        // A copied or replacing note must not reuse the original RPS identification, so every RPS
        // field and the batch are cleared and RPS entry turned off.
        if (isSubstituicao() || isCopia()) {
            setInformaRps(Boolean.FALSE);
            liNotafiscal.setNumerorpsNfs(null);
            liNotafiscal.setDataemissaorpsNfs(null);
            liNotafiscal.setTiporpsNfs(null);
            liNotafiscal.setSerierpsNfs(null);
            liNotafiscal.setLotelnfNfs(null);

            // The replacement reason comes from the flash attribute "motivoSubstituicao" and is
            // later passed to substituirNotaFiscal.
            if (isSubstituicao()) {
                setMotivoSubstituicao((String) JsfUtil.getFlashAttribute("motivoSubstituicao"));
                Object[] params = {numMsgAviso, liNotafiscal.getNrnotaNfs(), getNumeroNfse()};
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.mensagem.notaSubstituida", params);
                numMsgAviso++;
            }
            // A copy is marked on the note, so its save gives it its own CBS/IBS and national rows,
            // and takes exigibilidade, Simples, incentive, regime and ISS type from the current
            // cadastro. A substitution gets them from atribuirValoresCadastro at emission.
            if (isCopia()) {
                liNotafiscal.setCopia(true);
                atualizarDadosPrestador();
            }
        } else {
            // Only a brand-new note gets fresh incidence data and a computed rate here.
            atualizarDadosIncidencia();
            atualizarAliquota();
        }

    }

    //    ####################################################################################
//  ###########################  Carregamento de referências ##########################
//    ####################################################################################
    private void carregarNotaSubstituicao() {
        // A freshly created note has a zero or null code, so the code to load is taken from flash,
        // together with the competence chosen for the replacement.
        if ((isSubstituicao() || isCopia()) && Utils.isNullOrZero(Integer.valueOf(liNotafiscal.getLiNotafiscalPK().getCodNfs()))) {
            liNotafiscal.getLiNotafiscalPK().setCodEmpNfs(1);
            liNotafiscal.getLiNotafiscalPK().setCodNfs((Integer) JsfUtil.getFlashAttribute("codNfs"));
            this.setCompetenciaSubstituicao((Date) JsfUtil.getFlashAttribute("competencia"));
        }

        // Replaces the default note with the stored one, so any default set on the fresh note is
        // lost unless it is set again below or at emission.
        setLiNotafiscal(ejbNotafiscal.getLiNotafiscalSubstituicaoFindById(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
        // The fatura list is kept in the bean before the note's own list is cleared below. The
        // screen edits this bean list.
        setLiFaturaList(liNotafiscal.getLiFaturaList());//NAO MOVER
        // Rebuilds an editable tomador from the name, address and document fields stored on the
        // note itself.
        carregarTomador();
        // The rate is the one stored on the first item, which requires the loaded note to have at
        // least one item. The Simples flag is set only for convencional contribuintes that are
        // optantes.
        liNotafiscal.setAliquotaVO(AliquotaVO.criarAliquota(loginMB.getUsuarioLogado().getContribuinteVO().isConvencional() && this.getFiltroAliquotaVO().isOptanteSimples(), Boolean.TRUE, liNotafiscal.getLiNotafiscalItensList().get(0).getAliquotaNfi(), "Alíquota atribuída na emissão desta NFS-e."));
        liNotafiscal.setMunicipioTomador(liNotafiscal.getTomador().getMunicipio());
        setMunicipioPrestacao(liNotafiscal.getMunicipioPrestacao());

        // An intermediary counts only when its key exists with a non-zero note code.
        if (liNotafiscal.getLiNotaintermediario() != null && liNotafiscal.getLiNotaintermediario().getLiNotaintermediarioPK() != null && liNotafiscal.getLiNotaintermediario().getLiNotaintermediarioPK().getCodNfsNit() != 0) {
            setPossuiIntermediario(Boolean.TRUE);
            carregarTomadorIntermediario();
        }

        // The place of service counts as abroad when a non-zero country code other than 1058 is
        // stored and no municipality of service is set.
        if (liNotafiscal.getCdPaisprestacaoNfs() != null && liNotafiscal.getCdPaisprestacaoNfs() != 0 && liNotafiscal.getMunicipioPrestacao() == null && liNotafiscal.getCdPaisprestacaoNfs() != 1058) {
            setOutroPais(true);
            setPaisPrestacao(liNotafiscal.getPaisPrestacao());
        }


        // The new note gets today's emission date and the competence from flash. When that
        // competence is null, preencherNF later uses the emission date. The hour and the DECT
        // field are cleared.
        liNotafiscal.setLiFaturaList(null);
        liNotafiscal.setDataemissaoNfs(new Date());
        liNotafiscal.setDatacompeteNfs(getCompetenciaSubstituicao());
        liNotafiscal.setHoraemissaoNfs(null);
        liNotafiscal.setDectNfs(null);
    }

    /**
     * Used only for copies. It takes exigibilidade, process, Simples, incentive, special regime
     * and ISS type from the current cadastro instead of the copied note.
     */
    private void atualizarDadosPrestador() {
        liNotafiscal.setExigibilidadeissNfs(loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade().getDescricao());
        liNotafiscal.setProcessoexigibilidadeNfs(loginMB.getUsuarioLogado().getContribuinteVO().getProcessoExigibilidade());
        liNotafiscal.setOptantesimplesNfs(loginMB.getUsuarioLogado().getContribuinteVO().isOptante() ? "S" : "N");
        liNotafiscal.setIncentivofiscalNfs(loginMB.getUsuarioLogado().getContribuinteVO().isRegimeIncentivo() ? "S" : "N");
        liNotafiscal.setRegimeespecialtribNfs(loginMB.getUsuarioLogado().getContribuinteVO().getRegimeEspecialTributacao().getDescricao());
        liNotafiscal.setTipoissNfs(loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS().getDescricao());
    }

    /**
     * Reloads the saved note by its code, so the PDF shows what was persisted, including fields
     * filled by the save. The bean's fatura list is replaced too.
     */
    private void getNotafiscalAtualizada() {
        setLiNotafiscal(ejbNotafiscal.getLiNotafiscalFindById(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
        setLiFaturaList(liNotafiscal.getLiFaturaList());
    }

    /**
     * Notes store the tomador data in their own columns. This copies them into a transient
     * GrTomador so the same tomador form can edit them.
     */
    private void carregarTomador() {
        inicializarPessoa();
        liNotafiscal.getTomador().setCdMunicipioTom(liNotafiscal.getCdMunicipiotomadorNfs());
        liNotafiscal.getTomador().setCdPaistomadorTom(liNotafiscal.getCdPaistomadorNfs());
        liNotafiscal.getTomador().setGrBacen(liNotafiscal.getPaisTomador());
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
        // The key is set only for a non-zero tomador code, so a note without one keeps the blank
        // key of the new GrTomador.
        if (!Utils.isNullOrZero(liNotafiscal.getCodTomNfs())) {
            liNotafiscal.getTomador().setGrTomadorPK(new GrTomadorPK(1, liNotafiscal.getCodTomNfs()));
        }
        liNotafiscal.getTomador().setInscrmTom(liNotafiscal.getInscrmNfs());
        liNotafiscal.getTomador().setLogradouroTom(liNotafiscal.getLogradouroNfs());
        liNotafiscal.getTomador().setNomeFantasiaTom(liNotafiscal.getNomeFantasiaNfs());
        liNotafiscal.getTomador().setNomeRazaosocialTom(liNotafiscal.getNomeRazaosocialNfs());
        liNotafiscal.getTomador().setNumeroTom(liNotafiscal.getNumeroNfs());
        liNotafiscal.getTomador().setRgInscreTom(liNotafiscal.getRgInscreNfs());

        // The person type comes from the abroad flag first. Otherwise it comes from the document
        // length: 11 characters gives FISICA and 14 gives JURIDICA. Any other length keeps the
        // default of a new GrTomador.
        if (liNotafiscal.getTomadorforapaisNfs() != null && "S".equals(liNotafiscal.getTomadorforapaisNfs())) {
            liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.ESTRANGEIRO);
        } else if (liNotafiscal.getTomador().getCpfCnpjTom() != null) {
            if (liNotafiscal.getTomador().getCpfCnpjTom().length() == 11) {
                liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.FISICA);
            }
            if (liNotafiscal.getTomador().getCpfCnpjTom().length() == 14) {
                liNotafiscal.getTomador().setTipoPessoa(TipoPessoaEnum.JURIDICA);
            }
        }
    }

    /**
     * Rebuilds the intermediary as a GrTomador from the LiNotaintermediario stored on the note, so
     * the intermediary form can show and edit it.
     */
    private void carregarTomadorIntermediario() {
        tomadorIntermediario = new GrTomador(1, liNotafiscal.getCodTomNfs().intValue());
        tomadorIntermediario.setBairroTom(liNotafiscal.getLiNotaintermediario().getBairroNit());
        tomadorIntermediario.setCdMunicipioTom(liNotafiscal.getLiNotaintermediario().getCdMunicipioNit());
        tomadorIntermediario.setCdPaistomadorTom(liNotafiscal.getLiNotaintermediario().getCdPaisNit());
        tomadorIntermediario.setCepTom(liNotafiscal.getLiNotaintermediario().getCepNit());
        tomadorIntermediario.setComplementoTom(liNotafiscal.getLiNotaintermediario().getComplementoNit());
        tomadorIntermediario.setCpfCnpjTom(liNotafiscal.getLiNotaintermediario().getCpfCnpjNit());
        tomadorIntermediario.setEmailTom(liNotafiscal.getLiNotaintermediario().getEmailNit());
        tomadorIntermediario.setEstadoProvinciaTom(liNotafiscal.getLiNotaintermediario().getEstadoProvinciaNit());
        tomadorIntermediario.setFaxTom(liNotafiscal.getLiNotaintermediario().getFaxNit());
        tomadorIntermediario.setFoneTom(liNotafiscal.getLiNotaintermediario().getFoneNit());
        tomadorIntermediario.setForapaisTom(liNotafiscal.getLiNotaintermediario().getForapaisNit());
        tomadorIntermediario.setGrBacen(liNotafiscal.getLiNotaintermediario().getPaisTomadorIntermiario());
        tomadorIntermediario.setInscrmTom(liNotafiscal.getLiNotaintermediario().getInscrmNit());
        tomadorIntermediario.setLogradouroTom(liNotafiscal.getLiNotaintermediario().getLogradouroNit());
        tomadorIntermediario.setMunicipio(liNotafiscal.getLiNotaintermediario().getMunicipioTomadorIntermediario());
        tomadorIntermediario.setMunicipioTom(liNotafiscal.getLiNotaintermediario().getMunicipioNit());
        tomadorIntermediario.setNomeFantasiaTom(liNotafiscal.getLiNotaintermediario().getNomeFantasiaNit());
        tomadorIntermediario.setNomeRazaosocialTom(liNotafiscal.getLiNotaintermediario().getNomeRazaosocialNit());
        tomadorIntermediario.setNumeroTom(liNotafiscal.getLiNotaintermediario().getNumeroNit());
        tomadorIntermediario.setRgInscreTom(liNotafiscal.getLiNotaintermediario().getRgInscreNit());
    }

    private void carregarContribuinte(TipoNotaEnum tipo) {
        // Loads the activity list for the competence year first. selecionarAtividadeLc116 then
        // needs that list to add the substituted note's activity when it is missing.
        atualizarListagemDesdobro();
        selecionarAtividadeLc116();
        // Read once here and kept in the field. If it is null, getLiConfiguracadastro queries it
        // again later and falls back to a default configuration.
        liConfiguracadastro = ejbContribuintes.queryLiConfiguraCadastroFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO());

        // The DAS-import flag and the configured Simples rate feed every later rate lookup through
        // the filter.
        if (liConfiguracadastro != null) {
            this.getFiltroAliquotaVO()
                    .comAliquotaImportadaDAS(liConfiguracadastro.isImportousimplesDasCheck())
                    .comAliquotaConfigurada(liConfiguracadastro.getAliquotasimplesCca());
        }

        // New notes take retention rates and flags from the configuration. Substitutions and
        // copies take them from the loaded note.
        if (!isSubstituicao() && !isCopia()) {
            if (TipoNotaEnum.NOTA_AVULSA.equals(tipo)) {
                if (liConfiguracadastro != null) {
                    liNotafiscal.setAliquotainssNfs(liConfiguracadastro.getAliquotainssCca());
                    liNotafiscal.setAliquotairrfNfs(liConfiguracadastro.getAliquotairrfCca());
                    liNotafiscal.setAliquotacofinsNfs(liConfiguracadastro.getAliquotacofinsCca());
                    liNotafiscal.setAliquotacsllNfs(liConfiguracadastro.getAliquotacsllCca());
                    liNotafiscal.setAliquotapisNfs(liConfiguracadastro.getAliquotapisCca());

                    // A null rate or one that compares equal to 0.0 turns the tax off, e.g. an
                    // INSS rate of 0.0 clears incideInss, while 11.0 leaves it on.
                    if (liConfiguracadastro.getAliquotainssCca() == null || liConfiguracadastro.getAliquotainssCca().compareTo(0.0) == 0) {
                        setIncideInss(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getAliquotairrfCca() == null || liConfiguracadastro.getAliquotairrfCca().compareTo(0.0) == 0) {
                        setIncideIrrf(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getAliquotacofinsCca() == null || liConfiguracadastro.getAliquotacofinsCca().compareTo(0.0) == 0) {
                        setIncideCofins(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getAliquotapisCca() == null || liConfiguracadastro.getAliquotapisCca().compareTo(0.0) == 0) {
                        setIncidePis(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getAliquotacsllCca() == null || liConfiguracadastro.getAliquotacsllCca().compareTo(0.0) == 0) {
                        setIncideCsll(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getLiAtivdesdo() != null) {
                        // indexOf matches through LiAtivdesdo.equals, so the configured activity
                        // must equal an entry of the freshly loaded list. When there is no match
                        // (-1), the current selection is kept.
                        int ativ = liAtivdesdoList.indexOf(liConfiguracadastro.getLiAtivdesdo());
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
                // Convencional only: when the portal numbers notes from the contribuinte's last
                // note and no last number is configured, a warning about numbering is shown.
                if (portalMB.getLiConfig() != null && "S".equals(portalMB.getLiConfig().getUtilizanroultimanotanfcCnf()) && (liConfiguracadastro == null || liConfiguracadastro.getUltimonronotaCca() == null)) {
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.emissao.alertaSobreNumeracao", new Object[]{numMsgAviso});
                    numMsgAviso++;
                }

                if (liConfiguracadastro != null) {

                    liNotafiscal.setAliquotacofinsNfs(liConfiguracadastro.getAliquotacofinsCca());
                    liNotafiscal.setAliquotacsllNfs(liConfiguracadastro.getAliquotacsllCca());
                    liNotafiscal.setAliquotainssNfs(liConfiguracadastro.getAliquotainssCca());
                    liNotafiscal.setAliquotairrfNfs(liConfiguracadastro.getAliquotairrfCca());
                    liNotafiscal.setAliquotapisNfs(liConfiguracadastro.getAliquotapisCca());

                    if (liConfiguracadastro.getAliquotainssCca() == null || liConfiguracadastro.getAliquotainssCca().compareTo(0.0) == 0) {
                        setIncideInss(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getAliquotairrfCca() == null || liConfiguracadastro.getAliquotairrfCca().compareTo(0.0) == 0) {
                        setIncideIrrf(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getAliquotapisCca() == null || liConfiguracadastro.getAliquotapisCca().compareTo(0.0) == 0) {
                        setIncidePis(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getAliquotacsllCca() == null || liConfiguracadastro.getAliquotacsllCca().compareTo(0.0) == 0) {
                        setIncideCsll(Boolean.FALSE);
                    }

                    if (liConfiguracadastro.getAliquotacofinsCca() == null || liConfiguracadastro.getAliquotacofinsCca().compareTo(0.0) == 0) {
                        setIncideCofins(Boolean.FALSE);
                    }

                    // Same equality-based selection as the avulsa branch, done in
                    // selecionarAtividadeLc116Configurada, which also guards against a null or
                    // empty list.
                    if (liConfiguracadastro.getLiAtivdesdo() != null) {
                        selecionarAtividadeLc116Configurada();
                    }

                } else {
                    setIncideInss(Boolean.FALSE);
                    setIncideIrrf(Boolean.FALSE);
                    setIncidePis(Boolean.FALSE);
                    setIncideCsll(Boolean.FALSE);
                    setIncideCofins(Boolean.FALSE);
                }
            }
        } else {
            // Stored flags are compared to "S", so null or any other value turns the tax off.
            if (!"S".equals(liNotafiscal.getIncideCofinsNfs())) {
                setIncideCofins(Boolean.FALSE);
            }
            if (!"S".equals(liNotafiscal.getIncideCsllNfs())) {
                setIncideCsll(Boolean.FALSE);
            }
            if (!"S".equals(liNotafiscal.getIncideInssNfs())) {
                setIncideInss(Boolean.FALSE);
            }
            if (!"S".equals(liNotafiscal.getIncideIrrfNfs())) {
                setIncideIrrf(Boolean.FALSE);
            }
            if (!"S".equals(liNotafiscal.getIncidePisNfs())) {
                setIncidePis(Boolean.FALSE);
            }
            // The return value is ignored. The call is made for its side effect of storing the
            // recomputed ISS value on the loaded note.
            this.getValorISS();
        }
    }

    /**
     * Carrega as atividades Lei Complementar 116.
     */
    public void carregarAtividadesLc116() {
        // The competence and CNAE are read from the note on each call, so a changed competence or
        // CNAE takes effect on the next load.
        filtroDesdobroVO.comExercicioCompentencia(exercicioAtual)
                .comCodigoCnae(liNotafiscal.getCodCnaNfs())
                .comDataCompetencia(liNotafiscal.getCompentencia());

        setLiAtivdesdoList(ejbAtivDesdo.getAtividadeDesdobro(filtroDesdobroVO));

        // With a list, the earlier choice is looked up again by key. With an empty or null list,
        // only a warning with the year is shown and the current activity is left as it is.
        if (getLiAtivdesdoList() != null && !getLiAtivdesdoList().isEmpty()) {
            selecionarAtividadeLc116OutraCompetencia();
        } else {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.aliquotas.naoEncontradaNoExercicio", new Object[]{numMsgAviso, exercicioAtual});
            numMsgAviso++;
        }
    }

    private void selecionarAtividadeLc116OutraCompetencia() {
        // With nothing chosen, there is nothing to reselect.
        if(getLiAtivdesdo() == null){
            return;
        }
        LiAtivdesdoPK liAtivdesdoPK = getLiAtivdesdo().getLiAtivdesdoPK();
        setLiAtivdesdo(null);
        // The chosen activity is matched by primary key because the new list holds new objects.
        // When no key matches, the selection is cleared, so an activity missing from the new year
        // must be chosen again.
        for (LiAtivdesdo desdo: getLiAtivdesdoList()) {
            if(desdo.getLiAtivdesdoPK().equals(liAtivdesdoPK)){
                setLiAtivdesdo(desdo);
                break;
            }
        }
    }

    /**
     * New notes get their activity from the configuration in carregarContribuinte. Only
     * substitutions and copies take the activity stored on the note's first item.
     */
    private void selecionarAtividadeLc116() {
        if (isSubstituicao() || isCopia()) {
            carregarAtividadeLc116Substituicao();
        }
    }

    private void selecionarAtividadeLc116Configurada() {
        if (getLiAtivdesdoList() != null && !getLiAtivdesdoList().isEmpty()) {
            int ativ = getLiAtivdesdoList().indexOf(liConfiguracadastro.getLiAtivdesdo());
            if (ativ != -1) {
                setLiAtivdesdo(getLiAtivdesdoList().get(ativ));
            }
        }
    }

    /**
     * Looks up the activity by the first item's activity and desdobro codes, with company code 1.
     */
    private void carregarAtividadeLc116Substituicao() {
        setLiAtivdesdo(ejbAtivDesdo.getAliquotaAtividadeDesdobro(new LiAtivdesdoPK(1, liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtvNfi(), liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtdNfi())));

        // The activity may no longer be linked to the contribuinte. The user is only warned, and
        // the activity stays null.
        if (getLiAtivdesdo() == null) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.msg.atividadeDesvinculada", null);
        } else {
            // An activity without a rate value gets the rate stored on the item, so the rate of
            // the earlier note is kept.
            if (Utils.isNullOrZero(getLiAtivdesdo().getValorVra())) {
                getLiAtivdesdo().setValorVra(liNotafiscal.getLiNotafiscalItensList().get(0).getAliquotaNfi());
            }

            // The activity is added to the list when absent, or becomes a one-element list, so the
            // selection component can show it.
            if (getLiAtivdesdoList() != null && !getLiAtivdesdoList().isEmpty()) {
                if (!getLiAtivdesdoList().contains(getLiAtivdesdo())) {
                    getLiAtivdesdoList().add(getLiAtivdesdo());
                }
            } else {
                setLiAtivdesdoList(new ArrayList<LiAtivdesdo>(1));
                getLiAtivdesdoList().add(getLiAtivdesdo());
            }
        }
    }

    /**
     * Before a substitution, every item gets the currently chosen activity. Nothing changes when
     * there are no items or no activity.
     */
    private void carregarDesdobroNotaSubstituicao() {
        if (liNotafiscal.getLiNotafiscalItensList() == null || liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            return;
        } else {
            if(getLiAtivdesdo() == null){
                return;
            }
            // Runs over the note's own item objects, so the chosen activity is what
            // substituirNotaFiscal receives on each item.
            for (LiNotafiscalItens liNotafiscalItens : liNotafiscal.getLiNotafiscalItensList()) {
                liNotafiscalItens.setLiAtivdesdo(getLiAtivdesdo());
            }
        }
    }

    private void atualizarListagemDesdobro() {
        Calendar calendar = Calendar.getInstance();
        // Requires a competence on the note. The year taken from it becomes the exercise for the
        // activity query.
        calendar.setTime(liNotafiscal.getCompentencia());
        exercicioAtual = calendar.get(Calendar.YEAR);
        carregarAtividadesLc116();
    }

    /**
     * When the competence changes, the activities of the new year are loaded first. The incidence
     * data then picks up the possibly cleared activity before the rate is looked up again.
     */
    public void atualizarCompentencia() {
        atualizarListagemDesdobro();
        atualizarDadosIncidencia();
        atualizarAliquota();
    }

    /**
     * INSS value from the EJB for company 1 and the current calendar year, not the competence
     * year. A null base is sent as 0.0.
     */
    public void calcularValorInss() {
        try {
            liNotafiscal.setValorinssNfs(ejbNotafiscal.calcularValorINSS(1, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), liNotafiscal.getBasecalculoinssNfs() != null ? liNotafiscal.getBasecalculoinssNfs() : 0.0));
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (ParseException e) {
            // The log message is built from the contribuinte's CPF/CNPJ, which ties the entry to
            // the user.
            Logger.getLogger(NotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Same as the INSS calculation, applied to the IRRF base and value.
     */
    public void calcularValorIrrf() {
        try {
            liNotafiscal.setValorirrfNfs(ejbNotafiscal.calcularValorIRRF(1, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), liNotafiscal.getBasecalculoirrfNfs() != null ? liNotafiscal.getBasecalculoirrfNfs() : 0.0));
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (ParseException e) {
            Logger.getLogger(NotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * A change of the place of service recomputes every item's incentive against the municipality
     * of service, then the incidence and the rate. Without an activity the incentive step is
     * skipped.
     */
    public void verificarAlteracaoIncidencia() {

        // Uses getMunicipioPrestacao even when outroPais is set. salvarItemNota uses the country
        // code in that case.
        if (getLiAtivdesdo() != null) {
            for (LiNotafiscalItens item : this.liNotafiscal.getLiNotafiscalItensList()) {
                ejbValorISS.atribuirValorIncentivo(getLiAtivdesdo(), getMunicipioPrestacao().getCdMunicipio(), item, this.prestadorVO);
            }
        }

        // Incidence before rate, since the rate lookup reads the incidence data just updated.
        buscarMunicipioIncidencia();
        atualizarAliquota();
    }

    /**
     * Document and person type are saved because inicializarPessoa replaces the tomador, then put
     * back for the lookup. It runs on a valid CPF/CNPJ only (an invalid one stays on screen), and
     * resets the tomador's fields so they show what it finds, not the values of a refused submit.
     */
    public void buscarTomador() {
        PrimeFaces.current().resetInputs("formNota:tabView:tomador");
        String cpfCnpj = liNotafiscal.getTomador().getCpfCnpjTom();
        TipoPessoaEnum tipoPessoa = liNotafiscal.getTomador().getTipoPessoa();

        inicializarPessoa();

        liNotafiscal.getTomador().setCpfCnpjTom(cpfCnpj);
        liNotafiscal.getTomador().setTipoPessoa(tipoPessoa);
        // When the portal restricts lookups to the prestador's own tomadores, the search is
        // narrowed to this module and cadastro.
        if (portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked()) {
            liNotafiscal.getTomador().setCodModTom(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            liNotafiscal.getTomador().setCadastroTom(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        }
        liNotafiscal.getTomador().getGrTomadorPK().setCodEmpTom(1);
        Map<String, Object> map = ejbTomador.recuperarTomadorPorCnpjCpf(liNotafiscal.getTomador(), somenteTomadoresPrestador);

        // The EJB returns "total" and, for a single hit, "tomador". With zero hits nothing
        // changes, and the form keeps the typed document and type.
        int totalReg = (Integer) map.get("total");

        // For a single match, the found tomador replaces the form's one. A missing municipality
        // gets an empty one with the default UF, so the municipality inputs have an object to bind
        // to.
        if (totalReg == 1) {
            liNotafiscal.setTomador((GrTomador) map.get("tomador"));
            if (liNotafiscal.getTomador().getMunicipio() == null) {
                liNotafiscal.getTomador().setMunicipio(new Municipio(portalMB.getUfDefault()));
            }
            // A tomador not abroad gets country code 1058. This requires getForapaisTom to be
            // non-null on the stored tomador.
            if (liNotafiscal.getTomador().getForapaisTom().equals("N")) {
                liNotafiscal.getTomador().setCdPaistomadorTom(1058);
            }
            // If the tomador is a registered contribuinte flagged as responsible taxpayer, the ISS
            // is marked as retained and the retention panel is refreshed.
            if (isTomadorRespTributario()) {
                liNotafiscal.setImpostoretidoNfs("S");
                PrimeFaces.current().ajax().update("@form:tabView:pgImpRet");
            }
            buscarMunicipioIncidencia();

        } else if (totalReg > 1) {
            // Several tomadores share the document, so the search dialog is filled from the typed
            // tomador and opened for the user to pick one. selecionarTomador handles that pick.
            consultarTomadorMB.setTomadorAux(liNotafiscal.getTomador());
            consultarTomadorMB.setTipoPessoa(getTipoPessoa());
            consultarTomadorMB.listar();
            PrimeFaces.current().ajax().update("compTomador:formAdicionarTomador:panelBuscaTomadores", "compTomador:formAdicionarTomador:listaTomadores");
            PrimeFaces.current().executeScript("PF('dialogTomador').show();");
        }

    }

    /**
     * Called from the tomador dialog. Without a picked tomador, the current one is kept and only
     * its type, retention and incidence are refreshed.
     */
    public void selecionarTomador() {
        if (tomadorPesquisado != null) {
            liNotafiscal.setTomador(tomadorPesquisado);
        }

        if (liNotafiscal.getTomador().getMunicipio() == null) {
            liNotafiscal.getTomador().setMunicipio(new Municipio());
        }

        // Abroad means ESTRANGEIRO. Otherwise up to 11 characters is FISICA and anything longer is
        // JURIDICA, e.g. an 11-digit document gives FISICA and a 14-digit one gives JURIDICA.
        if ("S".equals(liNotafiscal.getTomador().getForapaisTom())) {
            setTipoPessoa(TipoPessoaEnum.ESTRANGEIRO.getValor());
        } else {
            if (liNotafiscal.getTomador().getCpfCnpjTom().length() <= 11) {
                setTipoPessoa(TipoPessoaEnum.FISICA.getValor());
            } else {
                setTipoPessoa(TipoPessoaEnum.JURIDICA.getValor());
            }
        }

        if (isTomadorRespTributario()) {
            liNotafiscal.setImpostoretidoNfs("S");
            PrimeFaces.current().ajax().update("@form:tabView:pgImpRet");
        }
        // A new tomador can move the incidence, e.g. when the activity's ISS is due where the
        // tomador is.
        buscarMunicipioIncidencia();
    }

    public void adicionarItemNota() {

        try {
            // The order is checks, then length, then saving. Any ZalletoException stops before
            // salvarItemNota, so the item is not added and the buffer keeps what was typed.
            validarCamposObrigatorios();
            validarLimiteCaracteresJalnemex();
            salvarItemNota();
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            } else {
                JsfUtil.addErrorMessage(e);
            }
        }

    }

    private boolean isTomadorRespTributario() {
        try {
            // Looks up a registered contribuinte by the tomador's document. Only a ResponsaTriCnt
            // equal to "S" counts.
            GrContribuintes grContribuintes = ejbContribuintes.queryGrContribuintesFindByCnpjCpf(liNotafiscal.getTomador().getCpfCnpjTom());
            if (grContribuintes == null) {
                return false;
            }
            return grContribuintes.getResponsaTriCnt() != null && !grContribuintes.getResponsaTriCnt().isEmpty() && grContribuintes.getResponsaTriCnt().equals("S");
        } catch (Exception e) {
            // Any failure of the lookup counts as not responsible, so an error never turns
            // retention on.
            return false;
        }
    }

    private void validarCamposObrigatorios() throws ZalletoException {
        // The first failing check throws and the rest are not run. The message for a missing rate
        // names the rate's description.
        if (liNotafiscal.getAliquotaVO().getValor() == null) {
            throw new ZalletoException("notaFiscal.mensagem.aliquota.required", new Object[]{liNotafiscal.getAliquotaVO().getDescricao()});
        }

        if (Utils.isNullOrEmpty(liNotafiscalItensAux.getDescriNfi()) || liNotafiscalItensAux.getDescriNfi().trim().isEmpty()) {
            throw new ZalletoException("notaFiscal.detalhes.itensNota.descricao.required");
        }

        // A missing unit of measure only adds an error message and does not throw, so the item is
        // still added.
        if (Utils.isNullOrEmpty(liNotafiscalItensAux.getMedidaNfi()) || liNotafiscalItensAux.getMedidaNfi().trim().isEmpty()) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.detalhes.itensNota.unMedida.required", null);
        }

        if (Utils.isNullOrZero(liNotafiscalItensAux.getQuantidadeNfi())) {
            throw new ZalletoException("notaFiscal.detalhes.itensNota.qtde.required");
        }

        if (Utils.isNullOrZero(liNotafiscalItensAux.getVlrUnitarioNfi())) {
            throw new ZalletoException("notaFiscal.detalhes.itensNota.valorUnitario.required");
        }

        if ("S".equals(portalMB.getGrConfissweb().getObrigarAtividadeCnaeCiw())) {
            // When the portal requires a CNAE, the literal text "null" (as a select may submit it)
            // counts as missing, like null or empty.
            if (Utils.isNullOrEmpty(liNotafiscal.getCodCnaNfs()) || "null".equals(liNotafiscal.getCodCnaNfs())) {
                throw new ZalletoException("notaFiscal.atividade.cnae.required");
            }
        }
    }

    private void validarLimiteCaracteresJalnemex() throws ZalletoException {
        // Applies only when the portal limits the discrimination length.
        if (!portalMB.getGrConfissweb().isLimitarCaracteresEmissaoNfseJalnemex()) {
            return;
        }

        // The limit covers the discrimination of all existing items plus the new one, e.g. 1,900
        // existing plus 150 new is 2,050 and is refused, while exactly 2,000 is accepted.
        int qtdeCaracteres = 0;

        try {
            // getDiscriminacaoFromItem can throw ParseException. It is wrapped so
            // adicionarItemNota reports it like any other check.
            qtdeCaracteres = NotafiscalUtil.getDiscriminacaoFromItem(liNotafiscal.getLiNotafiscalItensList()).length();
            qtdeCaracteres += NotafiscalUtil.getDiscriminacaoFromItem(liNotafiscalItensAux).length();
        } catch (ParseException ex) {
            throw new ZalletoException(ex);
        }

        if (2000 < qtdeCaracteres) {
            throw new ZalletoException("notaFiscal.detalhes.validacao.sizeDiscriminacaoXml");
        }
    }

    private int proximoNumeroItem() {
        int proximo = 1;
        // Returns one above the highest item number, e.g. items 1 and 3 give 4. An empty list
        // gives 1, and gaps left by removals are not reused.
        for (LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
            if (item.getLiNotafiscalItensPK().getItemNfi() >= proximo) {
                proximo = item.getLiNotafiscalItensPK().getItemNfi() + 1;
            }
        }
        return proximo;
    }

    /**
     * The item number is one above the highest number in use, so it never repeats. The incentive is
     * computed with the country code when outroPais is set and the municipality code otherwise.
     * The rate is the note's rate at the moment of adding.
     */
    public void salvarItemNota() {
        // The item value is unit price times quantity with the rounding of getValorTotalItem.
        getLiNotafiscalItensAux().setValorNfi(getValorTotalItem());
        getLiNotafiscalItensAux().getLiNotafiscalItensPK().setCodEmpNfi(1);
        getLiNotafiscalItensAux().getLiNotafiscalItensPK().setItemNfi(proximoNumeroItem());
        // The EJB returns the item with its incentive filled in, and that returned object is the
        // one kept and added.
        liNotafiscalItensAux = ejbValorISS.atribuirValorIncentivo(getLiAtivdesdo(), outroPais ? getPaisPrestacao().getCodBce() : getMunicipioPrestacao().getCdMunicipio(), getLiNotafiscalItensAux(), prestadorVO);
        getLiNotafiscalItensAux().setAliquotaNfi(liNotafiscal.getAliquotaVO().getValor());
        liNotafiscal.getLiNotafiscalItensList().add(getLiNotafiscalItensAux());
        // Runs after the add, so the list is not empty and the item's deduction and discounts are
        // added to the sums.
        atualizarValoresTributos(Boolean.TRUE, getLiNotafiscalItensAux());
        // A fresh buffer, so the next item does not share the object just added.
        setLiNotafiscalItensAux(new LiNotafiscalItens());
        getLiNotafiscalItensAux().setMedidaNfi("UN");
        getLiNotafiscalItensAux().setQuantidadeNfi(1.0);
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
        // The tax burden depends on the note value, which the new item just changed.
        calcularCargaTributaria();

    }

    /**
     * Keeps the retentions in line with the items. Deductions and discounts are added or
     * subtracted per item. The base is the note value minus total deductions, and each enabled tax
     * is rate × base / 100, e.g. items 1,000.00 with 100.00 deducted give base 900.00, and COFINS
     * at 3% gives 27.00.
     */
    private void atualizarValoresTributos(boolean adicionar, LiNotafiscalItens item) {
        boolean zerarValores = Boolean.FALSE;

        // Checked before the add/remove branch, so removing the last item resets all three sums to
        // zero whatever was in them.
        if (liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            zerarValores = Boolean.TRUE;
            somaDeducoes = 0.0;
            somaDescCondicionado = 0.0;
            somaDescIncondicionado = 0.0;
        } else if (adicionar) {
            // A removed item is subtracted with the values it had when it was added, so editing an
            // item after adding it would make the sums drift.
            this.somaDeducoes = this.somaDeducoes + item.getDeducaobaseNfi();
            this.somaDescCondicionado = this.somaDescCondicionado + item.getDesccondicionalNfi();
            this.somaDescIncondicionado = this.somaDescIncondicionado + item.getDescincondicionalNfi();
        } else {
            this.somaDeducoes = this.somaDeducoes - item.getDeducaobaseNfi();
            this.somaDescCondicionado = this.somaDescCondicionado - item.getDesccondicionalNfi();
            this.somaDescIncondicionado = this.somaDescIncondicionado - item.getDescincondicionalNfi();
        }

        // Uses getValorNota, which rebuilds the total from the current items on each call.
        Double baseCalculo = (!zerarValores) ? (this.getValorNota() - somaDeducoes) : 0.0;

        // Taxes switched off keep their current base and value; only the enabled ones are
        // rewritten.
        if (incideCofins) {
            liNotafiscal.setBasecalculocofinsNfs(baseCalculo);
            liNotafiscal.setValorcofinsNfs((!zerarValores) ? (liNotafiscal.getAliquotacofinsNfs() * liNotafiscal.getBasecalculocofinsNfs()) / 100 : 0.0);
        }

        if (incideCsll) {
            liNotafiscal.setBasecalculocsllNfs(baseCalculo);
            liNotafiscal.setValorcsllNfs((!zerarValores) ? (liNotafiscal.getAliquotacsllNfs() * liNotafiscal.getBasecalculocsllNfs()) / 100 : 0.0);
        }

        if (incideInss) {
            liNotafiscal.setBasecalculoinssNfs(baseCalculo);
            liNotafiscal.setValorinssNfs((!zerarValores) ? (liNotafiscal.getAliquotainssNfs() * liNotafiscal.getBasecalculoinssNfs()) / 100 : 0.0);
        }

        if (incideIrrf) {
            liNotafiscal.setBasecalculoirrfNfs(baseCalculo);
            liNotafiscal.setValorirrfNfs((!zerarValores) ? (liNotafiscal.getAliquotairrfNfs() * liNotafiscal.getBasecalculoirrfNfs()) / 100 : 0.0);
        }

        if (incidePis) {
            liNotafiscal.setBasecalculopisNfs(baseCalculo);
            liNotafiscal.setValorpisNfs((!zerarValores) ? (liNotafiscal.getAliquotapisNfs() * liNotafiscal.getBasecalculopisNfs()) / 100 : 0.0);
        }

        // Other retentions are zeroed only when the note has no items.
        if (zerarValores) {
            liNotafiscal.setOutrasretencoesNfs(0.0);
        }
    }

    /**
     * One above the highest fatura code, e.g. codes 1 and 2 give 3; an empty list gives 1.
     */
    private int proximoCodigoFatura() {
        int proximo = 1;
        for (LiFatura fatura : getLiFaturaList()) {
            if (fatura.getLiFaturaPK().getCodFno() >= proximo) {
                proximo = fatura.getLiFaturaPK().getCodFno() + 1;
            }
        }
        return proximo;
    }

    /**
     * The fatura code is one above the highest in use. The same list is set on the note, so later changes to
     * liFaturaList reach the note as well.
     */
    public void adicionarFatura() throws ParseException {
        // Created lazily because a new note starts without a fatura list.
        if (getLiFaturaList() == null) {
            liFaturaList = new ArrayList<>();
        }

        getLiFaturaAux().getLiFaturaPK().setCodEmpFno(1);
        getLiFaturaAux().getLiFaturaPK().setCodFno(proximoCodigoFatura());
        getLiFaturaList().add(getLiFaturaAux());
        liNotafiscal.setLiFaturaList(getLiFaturaList());
        // Clears the fatura form and its due-date text so the next fatura starts blank.
        setLiFaturaAux(new LiFatura());
        setDataVenctoFatura(null);
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
    }

    /**
     * The tourism fee is computed from the portal's classification and the typed quantity.
     */
    public void calcularTaxaTurismo() {
        liNotafiscal.setValorTaxaTurismoNfs(ejbTaxaTurismo.getValorTaxaTurismo(portalMB.getLiConfig().getClassificacaoTaxaTurismoCnf(), liNotafiscal.getQtdeTaxaTurismoNfi()));
    }

    /**
     * Called when the activity changes, so a fee typed for the old activity is not carried over.
     */
    public void zerarTaxaTurismo() {
        liNotafiscal.setQtdeTaxaTurismoNfi(0);
        liNotafiscal.setValorTaxaTurismoNfs(null);
    }

    public void emitirNFConvencional() {
        // Runs before validation so the tomador's abroad flag, country code and municipality code
        // are in place when they are validated.
        prepararEnderecoPessoa();
        try {
            // Validation receives the substitution flag, so its rules can differ for a replacing
            // note. On refusal, print=false tells the page not to go on.
            ejbValidarEmissao.validarEmissao(
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    liNotafiscal,
                    getTomadorIntermediario(),
                    getLiAtivdesdo(),
                    portalMB.getLiConfig(),
                    portalMB.getGrConfissweb(),
                    isSubstituicao());
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            PrimeFaces.current().ajax().addCallbackParam("print", Boolean.FALSE);
            return;
        }

        // Cleared before each attempt, so a value from an earlier failed attempt is not reused.
        liNotafiscalPKSubstituida = null;

        try {
            preencherNF(liNotafiscal);

            // Read before saving replaces liNotafiscal, so for a substitution it holds the
            // replaced note's number.
            setNroNotaSubstituida(liNotafiscal.getNrnotaNfs());

            if (isSubstituicao()) {
                // Cadastro values are applied again here because the loaded note carried those of
                // the note being replaced.
                atribuirValoresCadastro();
                carregarDesdobroNotaSubstituicao();
                // Kept so the key of the replaced note can be put back on the screen's note if
                // substitution fails.
                liNotafiscalPKSubstituida = liNotafiscal.getLiNotafiscalPK();

                // The note's fatura list was cleared on loading, so the bean list the user edited
                // is put back before substituting.
                liNotafiscal.setLiFaturaList(liFaturaList);
                liNotafiscal = ejbSubstituicao.substituirNotaFiscal(
                        portalMB.getLiConfig(),
                        liNotafiscal,
                        getMotivoSubstituicao(),
                        possuiIntermediario ? tomadorIntermediario : null,
                        null,
                        loginMB.getUsuarioLogado().getCodigoUsuario().toString()
                );
            } else {
                // Saves a new tomador first, so salvarNFSe receives a tomador with its key.
                salvarTomador();
                liNotafiscal = ejbNotafiscal.salvarNFSe(
                        portalMB.getLiConfig(),
                        TipoNotaEnum.NOTA_CONVENCIONAL.getValor(),
                        liNotafiscal,
                        liNotafiscal.getTomador(),
                        possuiIntermediario ? tomadorIntermediario : null,
                        null,
                        liNotafiscal.getLiNotafiscalItensList(),
                        liNotafiscal.getAliquotaVO().getValor(),
                        getLiAtivdesdo(),
                        liFaturaList,
                        TipoMovimento.PRESTADOR.getValor());

            }
            // Set only after a successful save. An e-mail failure after this point only adds a
            // warning and does not undo the emission.
            setCadastroConcluido(Boolean.TRUE);
            enviarEmail();
        } catch (ZalletoException e) {
            // After a failed substitution, the note again points at the replaced note, so another
            // attempt targets the same one.
            if (liNotafiscalPKSubstituida != null) {
                liNotafiscal.setLiNotafiscalPK(liNotafiscalPKSubstituida);
            }
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException during filling or saving is logged with the contribuinte's
            // document and shown as an error.
            Logger.getLogger(NotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public void emitirNFAvulsa() {
        // Same flow as emitirNFConvencional. Here a failed validation adds no print callback, and
        // a substitution does not put the fatura list back or keep the old key.
        prepararEnderecoPessoa();
        try {
            ejbValidarEmissao.validarEmissao(
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    liNotafiscal,
                    getTomadorIntermediario(),
                    getLiAtivdesdo(),
                    portalMB.getLiConfig(),
                    portalMB.getGrConfissweb(),
                    isSubstituicao());
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            return;
        }

        try {
            preencherNF(liNotafiscal);

            // Read before the save replaces the note, as in the convencional flow.
            setNroNotaSubstituida(liNotafiscal.getNrnotaNfs());

            if (isSubstituicao()) {
                atribuirValoresCadastro();
                carregarDesdobroNotaSubstituicao();
                liNotafiscal = ejbSubstituicao.substituirNotaFiscal(
                        portalMB.getLiConfig(),
                        liNotafiscal,
                        getMotivoSubstituicao(),
                        possuiIntermediario ? tomadorIntermediario : null,
                        null,
                        loginMB.getUsuarioLogado().getCodigoUsuario().toString());
            } else {
                salvarTomador();
                // The avulsa save also receives the user's name, suffixed with "(ADM)" for admins,
                // e.g. "OPERADOR(ADM)".
                liNotafiscal = ejbNotafiscal.salvarNFSeAvulsa(
                        portalMB.getLiConfig(),
                        TipoNotaEnum.NOTA_AVULSA.getValor(),
                        liNotafiscal,
                        liNotafiscal.getTomador(),
                        possuiIntermediario ? tomadorIntermediario : null,
                        liNotafiscal.getLiNotafiscalItensList(),
                        liNotafiscal.getAliquotaVO().getValor(),
                        getLiAtivdesdo(),
                        liFaturaList,
                        TipoMovimento.PRESTADOR.getValor(),
                        loginMB.getUsuarioLogado().getNomeUsuario().concat(loginMB.getUsuarioLogado().isAdmin() ? "(ADM)" : ""));
            }

            setCadastroConcluido(Boolean.TRUE);
            // When the ISS is not retained and the portal requires paid tax but the note has no
            // paid guide, no e-mail is sent and printing is hidden with a warning.
            if (!liNotafiscal.isRetido() && (portalMB.getLiConfig() != null && portalMB.getLiConfig().isExigirImpostoPago() && !ejbGuiaIss.getNotaComImpostoPago(liNotafiscal.getLiNotafiscalPK().getCodNfs()))) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "envioNota.email.somenteComGuiaPaga", null);
                mostrarImpressao = Boolean.FALSE;
            } else {
                enviarEmail();
            }
            // The page shows the guide details only when the save produced a guide for the avulsa
            // note.
            PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.FALSE);
            if (liNotafiscal.getGuiaIssVONotaAvulsa() != null) {
                PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.TRUE);
            }
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                // A zero-value guide is reported as a warning under its own avulsa key rather than
                // as an error.
                if("emitirGuia.valorZerado".equals(e.getResource_bundle_key())){
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.emissao.avulsa.emitirGuia.valorZerado", e.getParams() != null ? e.getParams() : null);
                } else {
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams() != null ? e.getParams() : null);
                }
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (NumberFormatException e) {
            Logger.getLogger(NotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);

        }

    }

    /**
     * Shared by emission (on liNotafiscal) and the preview (on its copy). It completes competence,
     * flags and locations from the bean's state.
     */
    private void preencherNF(LiNotafiscal liNotafiscal) {
        // With no competence chosen, the emission date serves as the competence.
        if (liNotafiscal.getDatacompeteNfs() == null) {
            liNotafiscal.setDatacompeteNfs(liNotafiscal.getDataemissaoNfs());
        }
        liNotafiscal.setIncideCofinsNfs(getIncideCofins() ? "S" : "N");
        liNotafiscal.setIncideCsllNfs(getIncideCsll() ? "S" : "N");
        liNotafiscal.setIncideInssNfs(getIncideInss() ? "S" : "N");
        liNotafiscal.setIncideIrrfNfs(getIncideIrrf() ? "S" : "N");
        liNotafiscal.setIncidePisNfs(getIncidePis() ? "S" : "N");
        // The place of service comes from the bean's municipality and country fields, which the
        // form edits, not from the note.
        NotafiscalUtil.tratarLocalPrestacao(liNotafiscal, getMunicipioPrestacao(), getPaisPrestacao());

        // The tomador's location is filled only when a tomador is required.
        if (!isNotafiscalSemTomador()) {
            NotafiscalUtil.tratarLocalTomador(liNotafiscal);
        }

        // Must follow the place of service, because the incidence code and the outside flag are
        // read from the incidence municipality.
        tratarLocalIncidencia(liNotafiscal);

        // The tax-burden text is skipped only for a convencional MEI with no mobiliario IBPT list,
        // e.g. a convencional MEI whose listaLiCadativibpt is empty gets no text.
        if (!loginMB.getUsuarioLogado().getContribuinteVO().isConvencional() || !loginMB.getUsuarioLogado().getContribuinteVO().isMEI() || (listaLiCadativibpt != null && !listaLiCadativibpt.isEmpty())) {
            liNotafiscal.setValorTributosNfs(getCargaTributariaVO().getTextoCargaTributaria());
        }
        // Incidence at the seat while the Simples rate comes from the municipality marks the
        // sublimit as reached, with its fixed legal text.
        if (liNotafiscal.isIncidenciaNoMunicipioSede() && AliquotaSimplesNacional.ALIQUOTA_MUNICIPIO.equals(getFiltroAliquotaVO().getAliquotaSimplesNacional())) {
            liNotafiscal.setAtingiusublimiteNfs("S");
            liNotafiscal.setMsgatingiusublimiteNfs("ESTABELECIMENTO IMPEDIDO DE RECOLHER O ICMS/ISS PELO SIMPLES NACIONAL, NOS TERMOS DO § 1º DO ART. 20 DA LEI COMPLEMENTAR Nº 123, DE 2006");
        }

        // Applies when the contribuinte's document equals Constantes.CNPJ_EMPRESA, it is not a
        // legal person and the portal requires PIS/PASEP. The text is built from liNotafiscal's
        // observation, even when the note being filled is the preview.
        if (Formatacao.limparCnpj(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()).equals(Formatacao.limparCnpj(Constantes.CNPJ_EMPRESA)) && !loginMB.getUsuarioLogado().getContribuinteVO().isPessoaJuridica() && portalMB.getGrConfissweb().isExigirPisPassepPrefeituraTomadorEPrestadorPf()) {
            liNotafiscal.setObsNfs(montaStringObsPisNit());
        }

        // The tourism fee is kept only when the chosen activity charges it.
        if (getLiAtivdesdo() == null || !getLiAtivdesdo().isCobrarTaxaTurismo()) {
            liNotafiscal.setQtdeTaxaTurismoNfi(null);
            liNotafiscal.setValorTaxaTurismoNfs(null);
        }

    }

    public void atualizarEndereco() {
        try {
            // Only the parts the CEP service returns non-null replace what was typed. A failed
            // lookup leaves the address as it is, with an error message.
            Endereco endereco = this.logicaCep.recuperarEndereco(liNotafiscal.getTomador().getCepTom());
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

    private void tratarLocalIncidencia(LiNotafiscal liNotafiscal) {
        liNotafiscal.setCdMunicipioincidenciaissNfs(liNotafiscal.getMunicipioIncidencia().getCdMunicipio());
        // ISS counts as due outside exactly when the incidence code differs from
        // CODIGO_IBGE_CIDADE, e.g. the seat city's own code gives "N".
        liNotafiscal.setIssqnforamunicipioNfs(!Constantes.CODIGO_IBGE_CIDADE.equals(liNotafiscal.getCdMunicipioincidenciaissNfs()) ? "S" : "N");
    }

    /**
     * Always FALSE; no guide is treated as overdue on this page.
     */
    public Boolean getGuiaVencida() {
        return Boolean.FALSE;
    }

    /**
     * Always answers gerarGuia=true, so the page goes on to generate the guide.
     */
    public void validarGeracao() {
        PrimeFaces.current().ajax().addCallbackParam("gerarGuia", Boolean.TRUE);
    }

    /**
     * The page opens its window only when the portal uses ficha de compensação.
     */
    public void prepararImpressao() {
        PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", (portalMB.isFichaCompensacao()) ? Boolean.TRUE : Boolean.FALSE);
    }

    public void imprimirGuiaAvulsa() {
        // The company address text is built as "street, number - district" for the guide header.
        String enderecoEmp = portalMB.getEmpresa().getLograEmp() + ", " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp();
        liNotafiscal.getGuiaIssVONotaAvulsa().setContribuinteVO(loginMB.getUsuarioLogado().getContribuinteVO());

        try {
            if (liNotafiscal.getGuiaIssVONotaAvulsa() != null) {
                // The company's exercise is sent as an Integer, so getExerEmp must hold a number.
                liNotafiscal.getGuiaIssVONotaAvulsa().setExercicioEmpresa(Integer.valueOf(portalMB.getEmpresa().getExerEmp()));
            }
            // The ficha de compensação uses the selected convênio. The arrecadação guide uses the
            // company's FEBRABAN codes and the optional third barcode digit as text. The PDF goes
            // straight into the HTTP response, with "ADMINISTRADOR" for admins.
            RelatoriosIssWeb.gerarPDFStreamGuiaIss(
                    (portalMB.isFichaCompensacao()) ? PadraoGuiaEnum.FICHA_COMPENSACAO.getValor() : PadraoGuiaEnum.GUIA_ARRECADACAO.getValor(),
                    (portalMB.isFichaCompensacao())
                            ? ejbGuiaIss.gerarFichaCompensacao(liNotafiscal.getGuiaIssVONotaAvulsa(), getConvenio().getFiConvenio(), null)
                            : ejbGuiaIss.gerarGuiaArrecadacao(portalMB.getEmpresa(), liNotafiscal.getGuiaIssVONotaAvulsa(), null, portalMB.getEmpresa().getCodFebrabanEmp(), portalMB.getEmpresa().getCodFebrabanAgEmp(), portalMB.getEmpresa().getTpaguaEmp(), portalMB.getEmpresa().getTerceirodigitobarraEmp() != null ? portalMB.getEmpresa().getTerceirodigitobarraEmp().toString() : null),
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmp(),
                    enderecoEmp,
                    (loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario()),
                    JsfUtil.getResponse()
            );
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (FileNotFoundException | ParseException ex) {
            Logger.getLogger(NotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        }
    }

    public void imprimir() throws FileNotFoundException, IOException, JRException {

        // Reloads the note first, so the PDF reflects the stored note and not unsaved screen
        // edits.
        getNotafiscalAtualizada();

        try {
            // Any exception while building the PDF is logged with the contribuinte's document and
            // shown. The declared checked exceptions are not thrown from inside this block.
            RelatoriosIssWeb.gerarPDFNFSe(liNotafiscal, portalMB.getEmpresa(), portalMB.getGrConfissweb().getLayoutNfsCiw(), getLiConfiguracadastro(), JsfUtil.getResponse(), JsfUtil.getRequest(), loginMB.getUsuarioLogado().getContribuinteVO(), portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (Exception e) {
            Logger.getLogger(NotaFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }

    }

    private void inicializarEndereco() {
        if (liNotafiscal.getTomador().getGrBacen() != null && (Utils.isNullOrZero(liNotafiscal.getTomador().getGrBacen().getCodBce()) || 1058 == liNotafiscal.getTomador().getGrBacen().getCodBce())) {
            liNotafiscal.getTomador().setGrBacen(null);
            liNotafiscal.getTomador().setCdPaistomadorTom(null);
            liNotafiscal.getTomador().setForapaisTom("N");
            liNotafiscal.getTomador().setMunicipio(new Municipio(portalMB.getEmpresa().getUfEmp()));
        }
    }

    private void prepararEnderecoPessoa() {
        // When the note is exempt from a tomador, the tomador's address is left untouched.
        if (NotafiscalUtil.isNotafiscalIsentaTomador(liNotafiscal, loginMB.getUsuarioLogado().getContribuinteVO())) {
            return;
        }

        // Only ESTRANGEIRO uses the country. Every other type is treated as a national address.
        if (TipoPessoaEnum.ESTRANGEIRO.equals(liNotafiscal.getTomador().getTipoPessoa())) {
            atribuirEnderecoEstrangeiro();
        } else {
            atribuirEnderecoNacional();
        }
    }

    private void atribuirEnderecoEstrangeiro() {
        if (liNotafiscal.getTomador().getGrBacen() != null) {
            // Country code 1058 marks the tomador as not abroad and any other as abroad. The
            // chosen country's code is copied to the tomador in both cases; without a country
            // nothing changes.
            if (liNotafiscal.getTomador().getGrBacen().getCodBce().equals(1058)) {
                liNotafiscal.getTomador().setForapaisTom("N");
            } else {
                liNotafiscal.getTomador().setForapaisTom("S");
            }

            // The tomador's country code always mirrors the chosen GrBacen.
            liNotafiscal.getTomador().setCdPaistomadorTom(liNotafiscal.getTomador().getGrBacen().getCodBce());
        }
    }

    /**
     * Copies the chosen municipality's code and marks the tomador as not abroad. Without a
     * municipality nothing changes.
     */
    private void atribuirEnderecoNacional() {
        if (liNotafiscal.getTomador().getMunicipio() != null) {
            liNotafiscal.getTomador().setForapaisTom("N");
            liNotafiscal.getTomador().setCdMunicipioTom(liNotafiscal.getTomador().getMunicipio().getCdMunicipio());
        }
    }

    /**
     * Only a tomador without a key or with code zero is saved. An estrangeiro's municipality is
     * dropped before saving, and so is one without a code (not picked nor found by CEP), which the
     * new tomador could not be saved with.
     */
    private void salvarTomador() throws ZalletoException {
        if (NotafiscalUtil.isNotafiscalIsentaTomador(liNotafiscal, loginMB.getUsuarioLogado().getContribuinteVO())) {
            return;
        }

        if (liNotafiscal.getTomador().getGrTomadorPK() == null || Utils.isNullOrZero(Integer.valueOf(liNotafiscal.getTomador().getGrTomadorPK().getCodTom()))) {
            if (liNotafiscal.getTomador().getTipoPessoa().equals(TipoPessoaEnum.ESTRANGEIRO) || liNotafiscal.getTomador().getMunicipio().getCdMunicipio() == null) {
                liNotafiscal.getTomador().setMunicipio(null);
            }
            // The saved tomador replaces the note's, so the key it now has goes to salvarNFSe.
            liNotafiscal.setTomador(ejbTomador.salvar(liNotafiscal.getTomador(), loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked()));
        }
    }

    /**
     * Copies only the description of the chosen frequent item into the item buffer; price and
     * quantity stay as typed.
     */
    public void adicionarItemNotaMaisUsado() {
        getLiNotafiscalItensAux().setDescriNfi(getLiItensnotasmaisusados().getDescricaoImu());
    }

    public void removerItemNota() throws ParseException {
        // Removal matches by the item's equals, and the taxes are then adjusted with the removed
        // item's own values.
        liNotafiscal.getLiNotafiscalItensList().remove(getLiNotafiscalItens());
        atualizarValoresTributos(Boolean.FALSE, getLiNotafiscalItens());
        calcularCargaTributaria();

        // With the last item gone, the rate is looked up again, since a manually kept rate may no
        // longer apply.
        if (liNotafiscal.getLiNotafiscalItensList() != null && liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            this.atualizarAliquota();
        }
    }

    /**
     * The note may hold this same list, set by adicionarFatura, so the removal shows on the note
     * as well.
     */
    public void removerFatura() {
        getLiFaturaList().remove(getLiFatura());
    }

    public void inicializarPessoa() {
        liNotafiscal.setTomador(new GrTomador());

        // The branch depends on the person type a new GrTomador starts with. ESTRANGEIRO gets an
        // empty country and no municipality; any other type gets an empty municipality with the
        // default UF and no country.
        if (TipoPessoaEnum.ESTRANGEIRO.equals(liNotafiscal.getTomador().getTipoPessoa())) {
            liNotafiscal.getTomador().setGrBacen(new GrBacen());
            liNotafiscal.getTomador().setMunicipio(null);
            liNotafiscal.getTomador().setCdMunicipioTom(null);
        } else {
            liNotafiscal.getTomador().setMunicipio(new Municipio(portalMB.getUfDefault()));
            liNotafiscal.getTomador().setGrBacen(null);
            liNotafiscal.getTomador().setCdPaistomadorTom(null);
        }

    }

    /**
     * Turning a retention off zeroes value, base and rate, so turning it back on needs the rate
     * typed again. On: base and value are taken again from the items (atualizarValoresTributos with
     * an empty item), value = base × rate / 100, so 1000.00 at 1% gives 10.00.
     */
    public void atualizarCsll() {
        if (incideCsll) {
            atualizarValoresTributos(Boolean.TRUE, new LiNotafiscalItens());
        } else {
            liNotafiscal.setValorcsllNfs(0.0);
            liNotafiscal.setBasecalculocsllNfs(0.0);
            liNotafiscal.setAliquotacsllNfs(0.0);
        }
    }

    /**
     * Same as atualizarCsll, for INSS: switching it on rebuilds base and value from the items,
     * switching it off zeroes value, base and rate.
     */
    public void atualizarInss() {
        if (incideInss) {
            atualizarValoresTributos(Boolean.TRUE, new LiNotafiscalItens());
        } else {
            liNotafiscal.setValorinssNfs(0.0);
            liNotafiscal.setBasecalculoinssNfs(0.0);
            liNotafiscal.setAliquotainssNfs(0.0);
        }
    }

    /**
     * Same pattern for IRRF.
     */
    public void atualizarIr() {
        if (incideIrrf) {
            atualizarValoresTributos(Boolean.TRUE, new LiNotafiscalItens());
        } else {
            liNotafiscal.setValorirrfNfs(0.0);
            liNotafiscal.setBasecalculoirrfNfs(0.0);
            liNotafiscal.setAliquotairrfNfs(0.0);
        }
    }

    /**
     * Same pattern for PIS.
     */
    public void atualizarPis() {
        if (incidePis) {
            atualizarValoresTributos(Boolean.TRUE, new LiNotafiscalItens());
        } else {
            liNotafiscal.setValorpisNfs(0.0);
            liNotafiscal.setBasecalculopisNfs(0.0);
            liNotafiscal.setAliquotapisNfs(0.0);
        }
    }

    /**
     * Same pattern for COFINS.
     */
    public void atualizarCofins() {
        if (incideCofins) {
            atualizarValoresTributos(Boolean.TRUE, new LiNotafiscalItens());
        } else {
            liNotafiscal.setValorcofinsNfs(0.0);
            liNotafiscal.setBasecalculocofinsNfs(0.0);
            liNotafiscal.setAliquotacofinsNfs(0.0);
        }

    }

    /**
     * A new activity changes the IBPT entry, the incidence and the rate, in that order, and clears
     * any tourism fee typed for the old activity.
     */
    public void buscarDetalhesAtividade() {
        atualizarAtividadeIbpt();
        buscarMunicipioIncidencia();
        atualizarAliquota();
        this.zerarTaxaTurismo();
    }

    /**
     * Built once per view; each option's value is the payment type id and its label the
     * description.
     */
    public List<SelectItem> getTipoPagamentoList() {
        if (tipoPagamentoList == null) {
            tipoPagamentoList = new ArrayList<>(TipoPagamento.values().length);
            for (TipoPagamento type : TipoPagamento.values()) {
                tipoPagamentoList.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }
        return tipoPagamentoList;
    }

    /**
     * Turns a stored payment type id into its description for display.
     */
    public String formaPagamento(String value) {
        return TipoPagamento.get(value).getDescricao();
    }

    /**
     * Clears every place-of-service field on the bean and the note. getMunicipioPrestacao later
     * rebuilds an empty one for the current outroPais, and the rate is looked up again.
     */
    public void atualizarLocalPrestacao() {
        setPaisPrestacao(null);
        setMunicipioPrestacao(null);
        liNotafiscal.setMunicipioPrestacao(null);
        liNotafiscal.setCdMunicipioprestacaoNfs(null);
        liNotafiscal.setCdPaisprestacaoNfs(null);
        liNotafiscal.setPaisPrestacao(null);
        atualizarAliquota();
    }

    /**
     * Value and label are both the RPS type description, which is what the note stores.
     */
    public List<SelectItem> getTipoRpsList() {
        if (tipoRpsList == null) {
            tipoRpsList = new ArrayList<>(TipoRPS.values().length);
            for (TipoRPS type : TipoRPS.values()) {
                tipoRpsList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return tipoRpsList;
    }

    /**
     * Clears code, TOM and name of the tomador's municipality while keeping the object, so the
     * form can bind a new choice.
     */
    public void zerarMunicipioTomador() {
        liNotafiscal.getTomador().getMunicipio().setCdMunicipio(null);
        liNotafiscal.getTomador().getMunicipio().setTom(null);
        liNotafiscal.getTomador().getMunicipio().setMunicipio(null);
    }

    /**
     * Only national tomadores lose their municipality, city name and state. An ESTRANGEIRO keeps
     * its address as typed.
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
     * Same clearing for the municipality of service.
     */
    public void zerarMunicipioPrestacao() {
        getMunicipioPrestacao().setCdMunicipio(null);
        getMunicipioPrestacao().setTom(null);
        getMunicipioPrestacao().setMunicipio(null);
    }

    /**
     * Same clearing for the municipality of incidence.
     */
    public void zerarMunicipioIncidencia() {
        liNotafiscal.getMunicipioIncidencia().setCdMunicipio(null);
        liNotafiscal.getMunicipioIncidencia().setTom(null);
        liNotafiscal.getMunicipioIncidencia().setMunicipio(null);
    }

    /**
     * Formats with exactly two decimals and falls back to "0,00" when formatting fails.
     */
    public String formataValor(Double valor) {
        try {
            return Formatacao.formataValor(valor, 2, 2);
        } catch (ParseException ex) {
            Logger.getLogger(NotaFiscalMB.class.getName()).log(Level.SEVERE, null, ex);
            return "0,00";
        }
    }

    public void enviarEmail() {
        // A note without a contribuinte record gets one built from the logged contact's e-mail,
        // name and document, so the e-mail has a recipient.
        if (liNotafiscal.getGrContribuintes() == null && loginMB.getUsuarioLogado().getContribuinteVO().getContato() != null) {
            liNotafiscal.setGrContribuintes(new GrContribuintes(loginMB.getUsuarioLogado().getContribuinteVO().getContato().getEmail()));
            getLiNotafiscal().getGrContribuintes().setNomeCnt(loginMB.getUsuarioLogado().getContribuinteVO().getNome());
            getLiNotafiscal().getGrContribuintes().setCnpjCnt(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj());
        }
        try {
            // The XML attached to the e-mail is generated from the note as reloaded from the
            // database, not from the screen object.
            ejbComunicacao.enviarEmailNfse(portalMB.getConfEmail(), portalMB.getEmpresa(), getLiConfiguracadastro(), liNotafiscal, portalMB.getGrConfissweb(), ejbComunicacao.gerarXmlNfse(ejbNotafiscal.getLiNotafiscalFindById(liNotafiscal.getLiNotafiscalPK().getCodNfs()), loginMB.getUsuarioLogado().getContribuinteVO()), JsfUtil.getContextPathIssWeb(portalMB.getGrConfissweb().getUrlMascaradaCiw()));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.notaEmitida.envio", null);
        } catch (ZalletoException ex) {
            // The emission stands; a failed e-mail only adds a warning holding the translated
            // cause.
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.notaEmitida.envioNotifacao.falha",
                    new Object[]{ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                        ex.getResource_bundle_key(),
                        new Object[]{ex.getMessage()},
                        JsfUtil.getContext().getViewRoot().getLocale())});
        }
    }

    /**
     * Whether the base deduction field is shown depends on the incidence municipality and the
     * chosen activity; the two discount methods below follow the same pattern.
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
     * Rate precedence: zero for an avulsa MEI with fixed ISS, from outside, not mobiliario, when
     * the portal allows; then the portal's fixed avulsa rate when changing it is forbidden and it
     * is non-zero; then the minimum rate for service abroad with ISS due at the place of service;
     * then the typed incidence; otherwise the EJB lookup.
     */
    public void atualizarAliquota() {
        final boolean aliquotaZerada = TipoNotaEnum.isAvulso(liNotafiscal.getTipoNotaEnum())
                && TipoISSEnum.FIXO.equals(loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS())
                && loginMB.getUsuarioLogado().getContribuinteVO().getTipoempresa() == TipoEmpresa.MEI
                && loginMB.getUsuarioLogado().getContribuinteVO().getContribuinteFora()
                && !loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario() && portalMB.getGrConfissweb().isPermitirZerarAliqContChecked();

        // The zero rate carries its own explanation text, and the confirmation message is not
        // refreshed in this case.
        if (aliquotaZerada) {
            liNotafiscal.setAliquotaVO(AliquotaVO.criarAliquota(loginMB.getUsuarioLogado().getContribuinteVO().isConvencional() && this.getFiltroAliquotaVO().isOptanteSimples(),
                    Boolean.TRUE, 0.0, "Alíquota atribuída na emissão desta NFS-e com valor zerado, de acordo com a configuração estabelecida nas Configurações Gerais."));
        } else if (TipoNotaEnum.isAvulso(liNotafiscal.getTipoNotaEnum())
                && "S".equals(portalMB.getLiConfig().getNaopermitiriraltaliqnfaCnf())
                && !Utils.isNullOrZero(portalMB.getLiConfig().getAliquotanfaCnf())) {
            // Uses the portal's avulsa rate only when the "do not allow change" setting is "S" and
            // that rate is non-zero.
            liNotafiscal.setAliquotaVO(AliquotaVO.criarAliquota(loginMB.getUsuarioLogado().getContribuinteVO().isConvencional() && this.getFiltroAliquotaVO().isOptanteSimples(),
                    Boolean.TRUE, portalMB.getLiConfig().getAliquotanfaCnf(), "Alíquota atribuída na emissão desta NFS-e."));
        } else {
            // atualizarDadosIncidencia puts liAtivdesdo into dadosIncidenciaVO; until an activity is
            // chosen, the rate comes from the rules below.
            if (outroPais && ExigibilidadeISS.getExigibilidade(liNotafiscal.getExigibilidadeissNfs()).equals(ExigibilidadeISS.EXIGIVEL)
                    && dadosIncidenciaVO.getLiAtivdesdo() != null && dadosIncidenciaVO.getLiAtivdesdo().getMunicipioIncidenciaIssQn() == IssQnDevido.MUNICIPIO_PRESTACAO) {
                // Service abroad with an activity whose ISS is due at the place of service gets
                // Constantes.ALIQUOTA_MINIMA, with a text asking for the effective Simples rate.
                liNotafiscal.setAliquotaVO(AliquotaVO.criarAliquota(loginMB.getUsuarioLogado().getContribuinteVO().isConvencional() && this.getFiltroAliquotaVO().isOptanteSimples(),
                        Boolean.FALSE, Constantes.ALIQUOTA_MINIMA, "O campo alíquota do ISS deve ser preenchido com um valor de 2% a 5% que corresponda à alíquota efetiva de ISS calculada conforme as regras prescritas pela Resolução CGSN n.º 140/2018."));
            } else {
                // Applies only when the contribuinte may change the incidence and a municipality
                // name was typed.
                if ("S".equals(getPermiteAltMunIncidencia()) && !Utils.isNullOrEmpty(getMunicipioIncidenciaInformado().getMunicipio())) {

                    atribuirAliquotaDeIncidencia();

                } else {
                    try {
                        // The filter is refreshed with the incidence data, competence,
                        // exigibilidade and retention before the lookup. A failure shows the
                        // message and blocks emission for the rest of the view.
                        liNotafiscal.setAliquotaVO(ejbValidarAliquota.getAliquotaVO(this.getFiltroAliquotaVO().comDadosIncidenciaVO(dadosIncidenciaVO).comCompetenciaNota(liNotafiscal.getCompentencia()).comExigibilidadeISS(ExigibilidadeISS.getExigibilidade(liNotafiscal.getExigibilidadeissNfs())).comImpostoRetido(liNotafiscal.isRetido()), prestadorVO));
                    } catch (ZalletoException ex) {
                        JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), ex.getResource_bundle_key(), ex.getParams());
                        emissaoBloqueada = Boolean.TRUE;
                    }
                }
            }
        }

        // The confirmation text quotes the rate, so it is rebuilt whenever a non-zero path set
        // one.
        if (!aliquotaZerada) {
            atualizarMensagemConfirmacao();
        }
    }

    public void atribuirAliquotaDeIncidencia() {

        // When a personalized rate is allowed, the rate starts at 0.0 for the user to type;
        // otherwise it is looked up like the default path.
        if (verificarAliquotaIncidencia()) {
            liNotafiscal.setAliquotaVO(AliquotaVO.criarAliquota(loginMB.getUsuarioLogado().getContribuinteVO().isConvencional() && this.getFiltroAliquotaVO().isOptanteSimples(),
                    Boolean.TRUE, 0.0, "Alíquota informada manualmente, seguindo de acordo com a Permissão de Alteração do Município de Incidência e a Permissão da Alteração de Alíquota."));
        } else {
            try {
                liNotafiscal.setAliquotaVO(ejbValidarAliquota.getAliquotaVO(this.getFiltroAliquotaVO().comDadosIncidenciaVO(dadosIncidenciaVO).comCompetenciaNota(liNotafiscal.getCompentencia()).comExigibilidadeISS(ExigibilidadeISS.getExigibilidade(liNotafiscal.getExigibilidadeissNfs())).comImpostoRetido(liNotafiscal.isRetido()), prestadorVO));
            } catch (ZalletoException ex) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), ex.getResource_bundle_key(), ex.getParams());
                emissaoBloqueada = Boolean.TRUE;
            }
        }
    }

    /**
     * True only when changing the incidence is allowed, the configuration allows changing its
     * rate, a municipality code was typed, and that code is not the seat's, e.g. typing the seat
     * city itself gives false.
     */
    public boolean verificarAliquotaIncidencia() {

        boolean permiteAliquotaPersonalizada = true;

        if (permiteAltMunIncidencia.equals("S") && liConfiguracadastro.isPermitirAltAliqIncidChecked() && getMunicipioIncidenciaInformado().getCdMunicipio() != null) {
            if (Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.NOME_CIDADE, Constantes.UF_CIDADE).getCdMunicipio().equals(getMunicipioIncidenciaInformado().getCdMunicipio())) {
                permiteAliquotaPersonalizada = false;
            }
        } else {
            permiteAliquotaPersonalizada = false;
        }

        return permiteAliquotaPersonalizada;
    }

    /**
     * The text is built only when a rate object exists, in the view's locale.
     */
    private void atualizarMensagemConfirmacao() {
        if (liNotafiscal.getAliquotaVO() != null) {
            mensagemConfirmacao = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.emitir.confirmacao", new Object[]{liNotafiscal.getAliquotaVO().getValorFormatado()}, JsfUtil.getContext().getViewRoot().getLocale());
        }
    }

    public void limparReferencia() {

    }

    public List<TipoPessoaEnum> getTipoPessoaList() {
        return tipoPessoaList;
    }

    public String getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    /**
     * Lazy: queries the configuration once and, when none exists, uses a default one, so callers
     * always get an object.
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

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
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
     * Lazily creates the selected item so the page never binds to null.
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
     * Built lazily from outroPais, so clearing it in atualizarLocalPrestacao gives a fresh place
     * of service of the right kind.
     */
    public Municipio getMunicipioPrestacao() {
        if (municipioPrestacao == null) {
            municipioPrestacao = NotafiscalUtil.getMunicipioPrestacao(outroPais);
        }
        return municipioPrestacao;
    }

    public void setMunicipioPrestacao(Municipio municipioPrestacao) {
        this.municipioPrestacao = municipioPrestacao;
    }

    public Municipio getMunicipioIncidenciaInformado() {
        return municipioIncidenciaInformado;
    }

    public void setMunicipioIncidenciaInformado(Municipio municipio) {
        this.municipioIncidenciaInformado = municipio;
    }

    /**
     * The default buffer is unit "UN" and quantity 1, like the one salvarItemNota sets after an
     * add.
     */
    public LiNotafiscalItens getLiNotafiscalItensAux() {
        if (liNotafiscalItensAux == null) {
            liNotafiscalItensAux = new LiNotafiscalItens();
            liNotafiscalItensAux.setMedidaNfi("UN");
            liNotafiscalItensAux.setQuantidadeNfi(1.0);
        }
        return liNotafiscalItensAux;
    }

    public void setLiNotafiscalItensAux(LiNotafiscalItens liNotafiscalItensAux) {
        this.liNotafiscalItensAux = liNotafiscalItensAux;
    }

    /**
     * Rebuilt from the items on every call, unlike somaDeducoes, which is kept incrementally.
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

    public Double getValorTotalItem() {
        if (getLiNotafiscalItensAux() != null) {
            // Multiplies with BigDecimal to avoid binary error before rounding, e.g. 12.50 × 4
            // gives 50.00.
            return Formatacao.roundDouble(
                    Formatacao.roundUp(
                            BigDecimal.valueOf(getLiNotafiscalItensAux().getVlrUnitarioNfi())
                                    .multiply(
                                            BigDecimal.valueOf(getLiNotafiscalItensAux().getQuantidadeNfi())
                                    ))
            );
        }

        return 0.0;
    }

    public Double getValorISS() {
        // The EJB decides whether ISS is shown at all from exigibilidade, incidence, being abroad,
        // the Simples display setting and retention; otherwise the value is zero.
        if (ejbValorISS.podeCalcularValorISS(loginMB.getUsuarioLogado().getContribuinteVO(), liNotafiscal.getExigibilidadeissNfs(), (liNotafiscal.getMunicipioIncidencia() != null) ? liNotafiscal.getMunicipioIncidencia().getCdMunicipio() : null, outroPais, portalMB.getLiConfig().getExibevalorissoptantesimplesCnf(), "S".equals(liNotafiscal.getImpostoretidoNfs()))) {
            // A missing rate counts as 0, so the value is then 0.00.
            Double valorAliquota = (liNotafiscal.getAliquotaVO().getValor() == null ? 0.0 : liNotafiscal.getAliquotaVO().getValor());
            // Value = base from the EJB × rate / 100, via movePointLeft(2), e.g. base 1,000.00 at
            // 2 gives 20.00. The base uses the country code abroad and the municipality code
            // otherwise.
            liNotafiscal.setValorissNfs(
                    Formatacao.roundDouble(
                            Formatacao.roundUp(
                                    BigDecimal.valueOf(ejbValorISS.getValorBaseCalculo(liNotafiscal.getLiNotafiscalItensList(), getLiAtivdesdo(), (outroPais) ? getPaisPrestacao().getCodBce() : getMunicipioPrestacao().getCdMunicipio(), prestadorVO)).multiply(BigDecimal.valueOf(valorAliquota).movePointLeft(2))
                            )
                    )
            );
        } else {
            liNotafiscal.setValorissNfs(0.0);
        }
        // The value is also stored on the note, so emission and the preview read the last computed
        // ISS.
        return liNotafiscal.getValorissNfs() == null ? 0.0 : liNotafiscal.getValorissNfs();
    }

    public Double getValorNota() {
        this.valorNota = 0.0;
        if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            for (LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
                // Each item value is rounded before summing, e.g. 100.00 and 250.50 give 350.50.
                this.valorNota = this.valorNota + Formatacao.roundUp(new BigDecimal(item.getValorNfi().toString())).doubleValue();
            }
        }
        return valorNota;
    }

    public void setValorNota(Double valorNota) {
        this.valorNota = valorNota;
    }

    public Double getValorLiquido() {

        // Each retention is rounded the same way as the items, and a null value counts as 0.
        Double outrasRetencoes = liNotafiscal.getOutrasretencoesNfs() != null ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getOutrasretencoesNfs().toString())).doubleValue() : 0.0;
        Double valorCsll = liNotafiscal.getValorcsllNfs() != null ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorcsllNfs().toString())).doubleValue() : 0.0;
        Double valorInss = liNotafiscal.getValorinssNfs() != null ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorinssNfs().toString())).doubleValue() : 0.0;
        Double valorPis = liNotafiscal.getValorpisNfs() != null ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorpisNfs().toString())).doubleValue() : 0.0;
        Double valorCofins = liNotafiscal.getValorcofinsNfs() != null ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorcofinsNfs().toString())).doubleValue() : 0.0;
        Double valorIrrf = liNotafiscal.getValorirrfNfs() != null ? Formatacao.roundUp(new BigDecimal(liNotafiscal.getValorirrfNfs().toString())).doubleValue() : 0.0;

        // Recomputes and stores the ISS before the total, so the note holds it even when it is not
        // retained.
        this.getValorISS();

        // Net = note value − retained ISS − both discount sums − the five retentions − other
        // retentions, e.g. 1,000.00 with 20.00 ISS retained and 30.00 COFINS gives 950.00.
        return getValorNota()
                - ("S".equals(liNotafiscal.getImpostoretidoNfs()) ? getValorISS() : 0.0)
                - somaDescCondicionado
                - somaDescIncondicionado
                - valorCofins
                - valorCsll
                - valorInss
                - valorIrrf
                - valorPis
                - outrasRetencoes;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    /**
     * Value and label are both the exigibilidade description, which is what the note stores.
     */
    public List<SelectItem> getExigibilidadeIssList() {
        if (exigibilidadeList == null) {
            exigibilidadeList = new ArrayList<>(ExigibilidadeISS.values().length);
            for (ExigibilidadeISS type : ExigibilidadeISS.values()) {
                exigibilidadeList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return exigibilidadeList;
    }

    /**
     * Runs only when the IBPT type is per LC116 activity. It picks the IBPT entry whose code
     * equals the activity's law code, the last match winning; with no activity or code the entry
     * is cleared.
     */
    public void atualizarAtividadeIbpt() {
        if (TipoAtividadeIbptEnum.ATIVIDADE_LC116.equals(getLiConfiguracadastro().getTipoAtividadeIbpt())) {
            // Mobiliario contribuintes use the LiCadativibpt list; the other modules use the
            // GrCadativibpt list.
            if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_MOBILIARIO) {
                if (getLiAtivdesdo() != null && !Utils.isNullOrEmpty(getLiAtivdesdo().getCodleiAtd()) && getListaLiCadativibpt() != null) {
                    for (LiCadativibpt item : this.getListaLiCadativibpt()) {
                        // When no entry matches, the earlier selection is kept rather than
                        // cleared.
                        if (getLiAtivdesdo().getCodleiAtd().equals(item.getLiCadativibptPK().getCodigo())) {
                            this.setLiCadativibpt(item);
                        }
                    }
                } else {
                    this.setLiCadativibpt(null);
                }
            } else {
                if (getLiAtivdesdo() != null && !Utils.isNullOrEmpty(getLiAtivdesdo().getCodleiAtd()) && getListaGrCadativibpt() != null) {
                    for (GrCadativibpt item : this.getListaGrCadativibpt()) {
                        if (getLiAtivdesdo().getCodleiAtd().equals(item.getGrCadativibptPK().getCodigo())) {
                            this.setGrCadativibpt(item);
                        }
                    }
                } else {
                    this.setGrCadativibpt(null);
                }
            }
            // Reloads the burden rates from whichever entry is now selected.
            carregarAliquotaCargaTributaria();
        }
    }

    /**
     * Loads the IBPT entries by module, preselects the configured default code, and warns about no
     * entries, entries without rates and entries past their validity.
     */
    private void carregaAtividadeIbpt() {
        StringBuilder atVencida = new StringBuilder();
        StringBuilder atNaoConf = new StringBuilder();

        if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_MOBILIARIO) {
            listaLiCadativibpt = ejbAtividadeIbpt.queryLiCadativibptFindAtividadeIbpt(1, loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getLiConfiguracadastro().getTipoAtividadeIbpt().getValor());

            // A null or zero configured code means no default entry is preselected.
            if (!Utils.isNullOrZero(getLiConfiguracadastro().getCodIbptCca())) {
                this.setLiCadativibpt(ejbAtividadeIbpt.queryLiCadativibptFindById(new LiCadativibptPK(1, getLiConfiguracadastro().getCodIbptCca(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro())));
            }

            if (listaLiCadativibpt != null && !listaLiCadativibpt.isEmpty()) {
                for (LiCadativibpt atvibpt : listaLiCadativibpt) {
                    if (!atvibpt.isAliquotaConfigurada()) {
                        atNaoConf.append("\"").append(atvibpt.getLiCadativibptPK().getCodigo()).append("\"").append(" - ");
                    }
                    if (atvibpt.isVigenciaVencida()) {
                        atVencida.append("\"").append(atvibpt.getLiCadativibptPK().getCodigo()).append("\"").append(" - ");
                    }
                }
            } else {
                // Only the mobiliario branch has a separate MEI message for an empty list.
                if (!loginMB.getUsuarioLogado().getContribuinteVO().isMEI()) {
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.mensagem.nenhumaAtivIbptConfigurada", new Object[]{numMsgAviso});
                } else {
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.mensagem.nenhumaAtivIbptConfiguradaMEI", new Object[]{numMsgAviso});
                }
                numMsgAviso++;
            }
        } else {
            listaGrCadativibpt = ejbAtividadeIbpt.queryGrCadativibptFindAtividadeIbpt(1, loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte(), getLiConfiguracadastro().getTipoAtividadeIbpt().getValor());

            if (!Utils.isNullOrZero(getLiConfiguracadastro().getCodIbptCca())) {
                this.setGrCadativibpt(ejbAtividadeIbpt.queryGrCadativibptFindById(new GrCadativibptPK(1, getLiConfiguracadastro().getCodIbptCca(), loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte())));
            }

            if (listaGrCadativibpt != null && !listaGrCadativibpt.isEmpty()) {
                for (GrCadativibpt atvibpt : listaGrCadativibpt) {
                    if (atvibpt.isVigenciaVencida()) {
                        atVencida.append("\"").append(atvibpt.getGrCadativibptPK().getCodigo()).append("\"").append(" - ");
                    }
                    if (!atvibpt.isAliquotaConfigurada()) {
                        atNaoConf.append("\"").append(atvibpt.getGrCadativibptPK().getCodigo()).append("\"").append(" - ");
                    }
                }
            } else {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.mensagem.nenhumaAtivIbptConfigurada", new Object[]{numMsgAviso});
                numMsgAviso++;
            }
        }

        if (atNaoConf.length() > 0) {
            // Codes are collected as "\"A\" - \"B\" - ", and the last three characters, the
            // trailing " - ", are cut before showing, giving "\"A\" - \"B\"".
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.mensagem.ativIbptNaoConfigurada", new Object[]{numMsgAviso, atNaoConf.substring(0, atNaoConf.length() - 3)});
            numMsgAviso++;
        }

        if (atVencida.length() > 0) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.mensagem.ativIbptVigenciaVencida", new Object[]{numMsgAviso, atVencida.substring(0, atVencida.length() - 3)});
            numMsgAviso++;
        }
    }

    public void carregarAliquotaCargaTributaria() {

        // Copies federal, state and municipal rates from the selected entry, or zeros with
        // configurado false when none is selected, then recomputes values.
        if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_MOBILIARIO) {
            if (this.getLiCadativibpt() != null) {
                getCargaTributariaVO().setAliquotaFederal(this.getLiCadativibpt().getAliquotanacionalCai());
                getCargaTributariaVO().setAliquotaEstadual(this.getLiCadativibpt().getAliquotaestadualCai());
                getCargaTributariaVO().setAliquotaMunicipal(this.getLiCadativibpt().getAliquotamunicipalCai());
                getCargaTributariaVO().setFonteIbpt(this.getLiCadativibpt().isFonteIbpt());
                getCargaTributariaVO().setConfigurado(Boolean.TRUE);
            } else {
                getCargaTributariaVO().setAliquotaFederal(0.0);
                getCargaTributariaVO().setAliquotaEstadual(0.0);
                getCargaTributariaVO().setAliquotaMunicipal(0.0);
                getCargaTributariaVO().setFonteIbpt(Boolean.FALSE);
                getCargaTributariaVO().setConfigurado(Boolean.FALSE);
            }
        } else {
            if (this.getGrCadativibpt() != null) {
                getCargaTributariaVO().setAliquotaFederal(this.getGrCadativibpt().getAliquotanacionalGai());
                getCargaTributariaVO().setAliquotaEstadual(this.getGrCadativibpt().getAliquotaestadualGai());
                getCargaTributariaVO().setAliquotaMunicipal(this.getGrCadativibpt().getAliquotamunicipalGai());
                getCargaTributariaVO().setFonteIbpt(this.getGrCadativibpt().isFonteIbpt());
                getCargaTributariaVO().setConfigurado(Boolean.TRUE);
            } else {
                getCargaTributariaVO().setAliquotaFederal(0.0);
                getCargaTributariaVO().setAliquotaEstadual(0.0);
                getCargaTributariaVO().setAliquotaMunicipal(0.0);
                getCargaTributariaVO().setFonteIbpt(Boolean.FALSE);
                getCargaTributariaVO().setConfigurado(Boolean.FALSE);
            }
        }
        calcularCargaTributaria();
    }

    public void calcularCargaTributaria() {
        // All three bases are the note value minus unconditional discounts, e.g. 1,000.00 with
        // 50.00 discount gives 950.00 for each.
        getCargaTributariaVO().setBaseCalcFederal(this.getValorNota() - this.somaDescIncondicionado);
        getCargaTributariaVO().setBaseCalcEstadual(getCargaTributariaVO().getBaseCalcFederal());
        getCargaTributariaVO().setBaseCalcMunicipal(getCargaTributariaVO().getBaseCalcFederal());
        // Each value is base × rate / 100, e.g. 950.00 at 13.45 gives 127.7750, unrounded.
        getCargaTributariaVO().setValorFederal((getCargaTributariaVO().getBaseCalcFederal() * getCargaTributariaVO().getAliquotaFederal()) / 100);
        getCargaTributariaVO().setValorEstadual((getCargaTributariaVO().getBaseCalcEstadual() * getCargaTributariaVO().getAliquotaEstadual()) / 100);
        getCargaTributariaVO().setValorMunicipal((getCargaTributariaVO().getBaseCalcMunicipal() * getCargaTributariaVO().getAliquotaMunicipal()) / 100);
    }

    /**
     * Mobiliario contribuintes get the LiCadcnae list by cadastro, others the GrCadcnae list; the
     * other list stays null.
     */
    private void carregaAtividadeCnae() {

        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
            setListaLiCadCnae(ejbContribuintes.queryLiCadCnaeFindByContribuinte(1, loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()));
        } else {
            setListaGrCadCnae(ejbContribuintes.queryGrCadCnaeFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()));
        }
    }

    /**
     * Clears number, type, series and date of the RPS, so turning RPS entry on or off never keeps
     * stale values.
     */
    public void atualizaCamposRPS() {
        liNotafiscal.setNumerorpsNfs(null);
        liNotafiscal.setTiporpsNfs(null);
        liNotafiscal.setSerierpsNfs(null);
        liNotafiscal.setDataemissaorpsNfs(null);
    }

    /**
     * Copies the current activity, place of service and tomador municipality into the shared
     * incidence object that the incidence and rate lookups read.
     */
    private void atualizarDadosIncidencia() {
        dadosIncidenciaVO.setLiAtivdesdo(liAtivdesdo);
        dadosIncidenciaVO.setMunicipioPrestacao(getMunicipioPrestacao());
        dadosIncidenciaVO.setMunicipioTomador(liNotafiscal.getTomador().getMunicipio());
    }

    /**
     * Refreshes the incidence data, then sets the incidence municipality. It also updates the
     * prestador's incentive flag for contribuintes in the incentive regime.
     */
    public void buscarMunicipioIncidencia() {
        atualizarDadosIncidencia();

        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
            // A typed incidence is kept; otherwise it is recomputed. Inside this mobiliario branch
            // the inner choice always takes getMunicipioIncidencia.
            if (!permiteAltMunIncidencia.equals("S") || liNotafiscal.getMunicipioIncidencia().getCdMunicipio() == null) {
                liNotafiscal.setMunicipioIncidencia(loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario() ? ejbIncidencia.getMunicipioIncidencia(dadosIncidenciaVO) : ejbIncidencia.getMunicipioIncidenciaNfseAvulsa(dadosIncidenciaVO));
            }

            // An empty typed incidence is filled with the computed one, so the form shows a
            // starting value.
            if (permiteAltMunIncidencia.equals("S") && (municipioIncidenciaInformado == null || municipioIncidenciaInformado.getCdMunicipio() == null)) {
                setMunicipioIncidenciaInformado(liNotafiscal.getMunicipioIncidencia());
            }

            // A typed incidence overrides the computed one and the data is refreshed. ISS is
            // marked as due outside only when the EJB says so; an "N" is not written here.
            if (permiteAltMunIncidencia.equals("S") && municipioIncidenciaInformado != null && municipioIncidenciaInformado.getCdMunicipio() != null) {
                liNotafiscal.setMunicipioIncidencia(getMunicipioIncidenciaInformado());
                this.atualizarDadosIncidencia();
                if (ejbIncidencia.isIncidenciaFora(dadosIncidenciaVO)) {
                    liNotafiscal.setIssqnforamunicipioNfs("S");
                }
            }
        } else {
            // Non-mobiliario contribuintes always get the avulsa incidence rule; nothing is typed.
            liNotafiscal.setMunicipioIncidencia(loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario() ? ejbIncidencia.getMunicipioIncidencia(dadosIncidenciaVO) : ejbIncidencia.getMunicipioIncidenciaNfseAvulsa(dadosIncidenciaVO));
        }

        // The incentive applies only when the incidence is the prestador's own municipality.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isRegimeIncentivo()) {
            this.prestadorVO.setIncentivoFiscal(liNotafiscal.getMunicipioIncidencia().getCdMunicipio().equals(prestadorVO.getMunicipio().getCdMunicipio()));
        }
    }

    /**
     * Runs the same validation as emission, then builds a separate preview note so the PDF can be
     * produced without saving.
     */
    public void preencherDadosPreview(String tipo) {
        prepararEnderecoPessoa();
        try {
            ejbValidarEmissao.validarEmissao(
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    liNotafiscal,
                    getTomadorIntermediario(),
                    getLiAtivdesdo(),
                    portalMB.getLiConfig(),
                    portalMB.getGrConfissweb(),
                    isSubstituicao());
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            PrimeFaces.current().ajax().addCallbackParam("print", Boolean.FALSE);
            return;
        }
        // The constructor copies the retention, RPS, ISS, place and observation fields, together
        // with the note code and the tourism values.
        preview = new LiNotafiscal(
                liNotafiscal.getNrnotaNfs(),
                liNotafiscal.getDataemissaoNfs(),
                liNotafiscal.getStatusNfs(),
                liNotafiscal.getIncideIrrfNfs(),
                liNotafiscal.getAliquotairrfNfs(),
                liNotafiscal.getBasecalculoirrfNfs(),
                liNotafiscal.getValorirrfNfs(),
                liNotafiscal.getIncidePisNfs(),
                liNotafiscal.getAliquotapisNfs(),
                liNotafiscal.getBasecalculopisNfs(),
                liNotafiscal.getValorpisNfs(),
                liNotafiscal.getIncideCofinsNfs(),
                liNotafiscal.getAliquotacofinsNfs(),
                liNotafiscal.getBasecalculocofinsNfs(),
                liNotafiscal.getValorcofinsNfs(),
                liNotafiscal.getIncideCsllNfs(),
                liNotafiscal.getAliquotacsllNfs(),
                liNotafiscal.getBasecalculocsllNfs(),
                liNotafiscal.getValorcsllNfs(),
                liNotafiscal.getIncideInssNfs(),
                liNotafiscal.getAliquotainssNfs(),
                liNotafiscal.getBasecalculoinssNfs(),
                liNotafiscal.getValorinssNfs(),
                liNotafiscal.getIssqnforamunicipioNfs(),
                liNotafiscal.getHoraemissaoNfs(),
                liNotafiscal.getCodigoverificacaoNfs(),
                liNotafiscal.getCodsegurancaNfs(),
                liNotafiscal.getValorissNfs(),
                liNotafiscal.getTipoissNfs(),
                liNotafiscal.getTiporpsNfs(),
                liNotafiscal.getSerierpsNfs(),
                liNotafiscal.getDataemissaorpsNfs(),
                liNotafiscal.getNumerorpsNfs(),
                liNotafiscal.getCodEnfNfs(),
                liNotafiscal.getCodSnfNfs(),
                liNotafiscal.getCdMunicipioincidenciaissNfs(),
                liNotafiscal.getCdMunicipioprestacaoNfs(),
                liNotafiscal.getCdPaisprestacaoNfs(),
                liNotafiscal.getObsNfs(),
                liNotafiscal.getImpostoretidoNfs(),
                liNotafiscal.getResponsavelretencaoNfs(),
                Integer.valueOf(liNotafiscal.getLiNotafiscalPK().getCodNfs()),
                liNotafiscal.getValorTributosNfs(),
                liNotafiscal.getQtdeTaxaTurismoNfi(),
                liNotafiscal.getValorTaxaTurismoNfs());

        // Fields outside the constructor are copied one by one before the preview defaults below.
        preview.setDatacompeteNfs(liNotafiscal.getDatacompeteNfs());
        preview.setOptantesimplesNfs(liNotafiscal.getOptantesimplesNfs());
        preview.setIncentivofiscalNfs(liNotafiscal.getIncentivofiscalNfs());
        preview.setCodModNfs(liNotafiscal.getCodModNfs());
        preview.setOutrasretencoesNfs(liNotafiscal.getOutrasretencoesNfs());
        preview.setCodCnaNfs(liNotafiscal.getCodCnaNfs());
        // A note without a number shows the number reserved when the page was created.
        preview.setNrnotaNfs((preview.getNrnotaNfs() == null) ? getNumeroNfse() : preview.getNrnotaNfs());
        // A missing hour becomes the current time.
        preview.setHoraemissaoNfs((preview.getHoraemissaoNfs() == null) ? new Date() : liNotafiscal.getHoraemissaoNfs());
        preview.setStatusNfs("P");
        // Empty retention and responsibility get "N" and "T", the same defaults a new note has.
        preview.setImpostoretidoNfs((Utils.isNullOrEmpty(preview.getImpostoretidoNfs())) ? "N" : liNotafiscal.getImpostoretidoNfs());
        preview.setResponsavelretencaoNfs((Utils.isNullOrEmpty(preview.getResponsavelretencaoNfs())) ? "T" : liNotafiscal.getResponsavelretencaoNfs());
        // The tomador code is copied only when the tomador has a saved, non-zero key.
        if (!Utils.isNullOrZero(Integer.valueOf(liNotafiscal.getTomador().getGrTomadorPK().getCodTom()))) {
            preview.setCodTomNfs(liNotafiscal.getTomador().getGrTomadorPK().getCodTom());
        }
        // A preview without an incidence code shows the company's IBGE city code.
        preview.setCdMunicipioincidenciaissNfs((Utils.isNullOrZero(preview.getCdMunicipioincidenciaissNfs())) ? Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()) : liNotafiscal.getCdMunicipioincidenciaissNfs());
        preview.setIssqnforamunicipioNfs((Utils.isNullOrEmpty(preview.getIssqnforamunicipioNfs())) ? "N" : liNotafiscal.getIssqnforamunicipioNfs());
        // The tomador's data is written into the note's own tomador columns, the same columns
        // carregarTomador reads back.
        preview.setTomador(liNotafiscal.getTomador());
        preview.setBairroNfs(liNotafiscal.getTomador().getBairroTom());
        preview.setCepNfs(liNotafiscal.getTomador().getCepTom());
        preview.setComplementoNfs(liNotafiscal.getTomador().getComplementoTom());
        preview.setEmailNfs(liNotafiscal.getTomador().getEmailTom());
        preview.setFaxNfs(liNotafiscal.getTomador().getFaxTom());
        preview.setFoneNfs(liNotafiscal.getTomador().getFoneTom());
        preview.setInscrmNfs(liNotafiscal.getTomador().getInscrmTom());
        preview.setLogradouroNfs(liNotafiscal.getTomador().getLogradouroTom());
        preview.setMunicipioNfs(liNotafiscal.getTomador().getMunicipioTom());
        preview.setEstadoProvinciaNfs(liNotafiscal.getTomador().getEstadoProvinciaTom());
        preview.setTomadorforapaisNfs(liNotafiscal.getTomador().isEstrangeiro() ? "S" : "N");
        preview.setMunicipioIncidencia(liNotafiscal.getMunicipioIncidencia());
        preview.setNomeFantasiaNfs(liNotafiscal.getTomador().getNomeFantasiaTom());
        preview.setNomeRazaosocialNfs(liNotafiscal.getTomador().getNomeRazaosocialTom());
        preview.setNumeroNfs(liNotafiscal.getTomador().getNumeroTom());
        preview.setRgInscreNfs(liNotafiscal.getTomador().getRgInscreTom());
        preview.setCpfCnpjNfs(liNotafiscal.getTomador().getCpfCnpjTom());
        // The preview shares liNotafiscal's item list, so the loop below also writes rate and
        // activity onto the real note's items.
        preview.setLiNotafiscalItensList(liNotafiscal.getLiNotafiscalItensList());
        preview.setNromatricObraNfs(liNotafiscal.getNromatricObraNfs());
        preview.setNumeroArtNfs(liNotafiscal.getNumeroArtNfs());

        // Every item gets the note's rate and the chosen activity's codes, law code and short
        // description.
        if (preview.getLiNotafiscalItensList() != null && !preview.getLiNotafiscalItensList().isEmpty()) {
            for (LiNotafiscalItens item : preview.getLiNotafiscalItensList()) {
                item.setAliquotaNfi(liNotafiscal.getAliquotaVO().getValor());
                item.setCodAtdNfi(getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd());
                item.setCodAtvNfi(getLiAtivdesdo().getLiAtivdesdoPK().getCodAtvAtd());
                item.setCodleiLc116Nfi(getLiAtivdesdo().getCodleiAtd());
                item.setDescatvLc116Nfi(getLiAtivdesdo().getAbrevativAtd());
                item.setLiAtivdesdo(getLiAtivdesdo());
            }
        }

        // Shares the bean's fatura list, as it stands when the preview is built.
        preview.setLiFaturaList(getLiFaturaList());
        preview.setCodLeiAtd((getLiAtivdesdo() != null) ? getLiAtivdesdo().getCodleiAtd() : null);
        // Masked placeholders are used because a note that is not yet emitted has no verification
        // or security code.
        preview.setCodigoverificacaoNfs("*********");
        preview.setCodsegurancaNfs("********************************");

        // The intermediary is copied with only its document, registrations and name.
        if (possuiIntermediario) {
            preview.setLiNotaintermediario(new LiNotaintermediario());
            preview.getLiNotaintermediario().setCpfCnpjNit(getTomadorIntermediario().getCpfCnpjTom());
            preview.getLiNotaintermediario().setRgInscreNit(getTomadorIntermediario().getRgInscreTom());
            preview.getLiNotaintermediario().setInscrmNit(getTomadorIntermediario().getInscrmTom());
            preview.getLiNotaintermediario().setNomeRazaosocialNit(getTomadorIntermediario().getNomeRazaosocialTom());
        }

        // Applies the same completion as emission to the preview.
        preencherNF(preview);

        // Convencional previews fall back to the cadastro's exigibilidade, process and special
        // regime when the note has none.
        if (TipoNotaEnum.NOTA_CONVENCIONAL.getValor().equals(tipo)) {
            preview.setExigibilidadeissNfs((!Utils.isNullOrEmpty(liNotafiscal.getExigibilidadeissNfs())) ? liNotafiscal.getExigibilidadeissNfs() : loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade().getDescricao());
            preview.setProcessoexigibilidadeNfs((!Utils.isNullOrEmpty(liNotafiscal.getProcessoexigibilidadeNfs())) ? liNotafiscal.getProcessoexigibilidadeNfs() : loginMB.getUsuarioLogado().getContribuinteVO().getProcessoExigibilidade());
            preview.setRegimeespecialtribNfs((!Utils.isNullOrEmpty(liNotafiscal.getRegimeespecialtribNfs())) ? RegimeEspecialTributacao.getRegime(liNotafiscal.getRegimeespecialtribNfs()).getDescricao() : loginMB.getUsuarioLogado().getContribuinteVO().getRegimeEspecialTributacao().getDescricao());
        }

        // Loads the prestador record for company 1 so the preview shows the contribuinte's data.
        preview.setGrContribuintes(ejbContribuintes.queryGrContribuintesFindById(1, loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte()));

        // Clears the tourism fee on the real note, not the preview, when the activity does not
        // charge it; preencherNF already cleared it on the preview.
        if (getLiAtivdesdo() == null || !getLiAtivdesdo().isCobrarTaxaTurismo()) {
            this.liNotafiscal.setQtdeTaxaTurismoNfi(null);
            this.liNotafiscal.setValorTaxaTurismoNfs(null);
        }

        // Tells the page the preview is ready to print.
        PrimeFaces.current().ajax().addCallbackParam("print", Boolean.TRUE);
    }

    /**
     * Writes the PDF of the last prepared preview to the response, so preencherDadosPreview must
     * have run first.
     */
    public void preview() {
        RelatoriosIssWeb.gerarPDFNFSe(preview, portalMB.getEmpresa(), portalMB.getGrConfissweb().getLayoutNfsCiw(), getLiConfiguracadastro(), JsfUtil.getResponse(), JsfUtil.getRequest(), loginMB.getUsuarioLogado().getContribuinteVO(), portalMB.getGrConfissweb().getUrlMascaradaCiw());
    }

    /**
     * Puts the PIS/PASEP/NIT line before the note's current observation, separated by a line
     * break.
     */
    public String montaStringObsPisNit() {
        return "PIS/PASEP/NIT: " + loginMB.getUsuarioLogado().getContribuinteVO().getPisnit() + "\n" + liNotafiscal.getObsNfs();
    }

    public boolean validarVigenciaAtividade(LiCadativ liCadativ) {
        // With RPS entry the RPS date is checked, otherwise the emission date. A null start or end
        // counts as open, and a start after the date or an end before it makes the activity
        // invalid.
        if (informaRps) {
            if (liCadativ.getDatainicioCtv() != null && liCadativ.getDatainicioCtv().after(liNotafiscal.getDataemissaorpsNfs())) {
                return Boolean.FALSE;
            }
            if (liCadativ.getDatafimCtv() != null && liCadativ.getDatafimCtv().before(liNotafiscal.getDataemissaorpsNfs())) {
                return Boolean.FALSE;
            }
        } else {
            if (liCadativ.getDatainicioCtv() != null && liCadativ.getDatainicioCtv().after(liNotafiscal.getDataemissaoNfs())) {
                return Boolean.FALSE;
            }
            if (liCadativ.getDatafimCtv() != null && liCadativ.getDatafimCtv().before(liNotafiscal.getDataemissaoNfs())) {
                return Boolean.FALSE;
            }

        }

        return Boolean.TRUE;
    }

    public LiItensnotasmaisusados getLiItensnotasmaisusados() {
        return liItensnotasmaisusados;
    }

    public void setLiItensnotasmaisusados(LiItensnotasmaisusados liItensnotasmaisusados) {
        this.liItensnotasmaisusados = liItensnotasmaisusados;
    }

    /**
     * Lazily created so the removal action always has an object to bind.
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

    /**
     * The same list may also be the note's own fatura list, set by adicionarFatura or on loading.
     */
    public List<LiFatura> getLiFaturaList() {
        return liFaturaList;
    }

    public void setLiFaturaList(List<LiFatura> liFaturaList) {
        this.liFaturaList = liFaturaList;
    }

    public boolean getPossuiIntermediario() {
        return possuiIntermediario;
    }

    public void setPossuiIntermediario(boolean possuiIntermediario) {
        this.possuiIntermediario = possuiIntermediario;
    }

    /**
     * Form buffer for a new fatura; adicionarFatura replaces it after each add.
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
     * Lazily created with code 0, so code reads never meet null before a country is chosen.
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

    public boolean getOutroPais() {
        return outroPais;
    }

    public void setOutroPais(boolean outroPais) {
        this.outroPais = outroPais;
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
     * No setter; only the flash attributes read in the apresentarForm methods set it, and isCopia
     * below works the same way.
     */
    public boolean isSubstituicao() {
        return substituicao;
    }

    public boolean isCopia() {
        return copia;
    }

    public String getMotivoSubstituicao() {
        return motivoSubstituicao;
    }

    public void setMotivoSubstituicao(String motivoSubstituicao) {
        this.motivoSubstituicao = motivoSubstituicao;
    }

    public Date getCompetenciaSubstituicao() {
        return competenciaSubstituicao;
    }

    public void setCompetenciaSubstituicao(Date competenciaSubstituicao) {
        this.competenciaSubstituicao = competenciaSubstituicao;
    }

    public Long getNroNotaSubstituida() {
        return nroNotaSubstituida;
    }

    public void setNroNotaSubstituida(Long nroNotaSubstituida) {
        this.nroNotaSubstituida = nroNotaSubstituida;
    }

    public String getDataVenctoFatura() {
        return dataVenctoFatura;
    }

    public void setDataVenctoFatura(String dataVenctoFatura) {
        this.dataVenctoFatura = dataVenctoFatura;
    }

    /**
     * Read-only for the page; see the field for when it is set.
     */
    public Boolean getEmissaoBloqueada() {
        return emissaoBloqueada;
    }

    public Boolean getMostrarImpressao() {
        return mostrarImpressao;
    }

    public void setMostrarImpressao(Boolean mostrarImpressao) {
        this.mostrarImpressao = mostrarImpressao;
    }

    public Boolean getPodeCalcularInss() {
        return podeCalcularInss;
    }

    public Boolean getPodeCalcularIrff() {
        return podeCalcularIrrf;
    }

    public boolean isInformaRps() {
        return informaRps;
    }

    public void setInformaRps(boolean informaRps) {
        this.informaRps = informaRps;
    }

    public GrConveniosWeb getConvenio() {
        return convenio;
    }

    public void setConvenio(GrConveniosWeb convenio) {
        this.convenio = convenio;
    }

    public Long getNumeroNfse() {
        return numeroNfse;
    }

    public void setNumeroNfse(Long numeroNfse) {
        this.numeroNfse = numeroNfse;
    }

    public LiNotafiscalPK getLiNotafiscalPKSubstituida() {
        return liNotafiscalPKSubstituida;
    }

    public void setLiNotafiscalPKSubstituida(LiNotafiscalPK liNotafiscalPKSubstituida) {
        this.liNotafiscalPKSubstituida = liNotafiscalPKSubstituida;
    }

    public List<LiCadcnae> getListaLiCadCnae() {
        return listaLiCadCnae;
    }

    public void setListaLiCadCnae(List<LiCadcnae> listaLiCadCnae) {
        this.listaLiCadCnae = listaLiCadCnae;
    }

    public List<GrCadcnae> getListaGrCadCnae() {
        return listaGrCadCnae;
    }

    public void setListaGrCadCnae(List<GrCadcnae> listaGrCadCnae) {
        this.listaGrCadCnae = listaGrCadCnae;
    }

    /**
     * Lazily created with fonteIbpt true and configurado false until IBPT rates are loaded.
     */
    public CargaTributariaVO getCargaTributariaVO() {
        if (cargaTributariaVO == null) {
            cargaTributariaVO = new CargaTributariaVO();
            cargaTributariaVO.setFonteIbpt(Boolean.TRUE);
            cargaTributariaVO.setConfigurado(Boolean.FALSE);
        }
        return cargaTributariaVO;
    }

    public void setCargaTributariaVO(CargaTributariaVO cargaTributariaVO) {
        this.cargaTributariaVO = cargaTributariaVO;
    }

    public List<LiCadativibpt> getListaLiCadativibpt() {
        return listaLiCadativibpt;
    }

    public void setListaLiCadativibpt(List<LiCadativibpt> listaLiCadativibpt) {
        this.listaLiCadativibpt = listaLiCadativibpt;
    }

    public List<GrCadativibpt> getListaGrCadativibpt() {
        return listaGrCadativibpt;
    }

    public void setListaGrCadativibpt(List<GrCadativibpt> listaGrCadativibpt) {
        this.listaGrCadativibpt = listaGrCadativibpt;
    }

    public LiCadativibpt getLiCadativibpt() {
        return liCadativibpt;
    }

    public void setLiCadativibpt(LiCadativibpt liCadativibpt) {
        this.liCadativibpt = liCadativibpt;
    }

    public GrCadativibpt getGrCadativibpt() {
        return grCadativibpt;
    }

    public void setGrCadativibpt(GrCadativibpt grCadativibpt) {
        this.grCadativibpt = grCadativibpt;
    }

    public LiMobil getLiMobilTomador() {
        return liMobilTomador;
    }

    public void setLiMobilTomador(LiMobil liMobilTomador) {
        this.liMobilTomador = liMobilTomador;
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

    public boolean isNotafiscalSemTomador() {
        return notafiscalSemTomador;
    }

    public void setNotafiscalSemTomador(boolean notafiscalSemTomador) {
        this.notafiscalSemTomador = notafiscalSemTomador;
    }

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
     * The emission date is shown only when both tolerances, days before and days after today, are
     * null or zero.
     */
    public boolean isDeveMostrarDataEmissao() {
        return Utils.isNullOrZero(portalMB.getLiConfig().getQtdeDiasAnteriorADataAtualTolerado())
                && Utils.isNullOrZero(portalMB.getLiConfig().getQtdeDiasPosteriorADataAtualTolerado());
    }

    public GrTomador getTomadorPesquisado() {
        return tomadorPesquisado;
    }

    public void setTomadorPesquisado(GrTomador tomadorPesquisado) {
        this.tomadorPesquisado = tomadorPesquisado;
    }

    public String getMensagemConfirmacao() {
        return mensagemConfirmacao;
    }

    public void setMensagemConfirmacao(String mensagemConfirmacao) {
        this.mensagemConfirmacao = mensagemConfirmacao;
    }

    public String getPermiteAltMunIncidencia() {
        return permiteAltMunIncidencia;
    }

    public void setPermiteAltMunIncidencia(String permite) {
        this.permiteAltMunIncidencia = permite;
    }

    /**
     * When the configuration forbids changing the incidence rate, the rate object's own lock
     * decides. Otherwise the input is disabled while no incidence code is typed or the typed one
     * is the seat.
     */
    public boolean validacaoDisableInputAliquota() {
        if (!liConfiguracadastro.isPermitirAltAliqIncidChecked()) {
            return this.getLiNotafiscal().getAliquotaVO().isBloqueada();
        }

        return getMunicipioIncidenciaInformado().getCdMunicipio() == null || Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.NOME_CIDADE, Constantes.UF_CIDADE).getCdMunicipio().equals(getMunicipioIncidenciaInformado().getCdMunicipio());
    }

    /**
     * Sums the incentive of each item, 0.0 for an empty or missing list.
     */
    public Double getValorIncentivo() {
        Double valorIncentivo = 0.0;
        if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            for (LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
                valorIncentivo = valorIncentivo + item.getValorIncentivoFiscal();
            }
        }
        return valorIncentivo;
    }
}
