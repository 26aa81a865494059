/*
 * Backs a page for looking up the logged-in contributor's tax guides in pages, selecting one, and
 * acting on it. It can reverse the guide, reprint it as a second copy, list or print the notes it
 * covers, load its accumulated-charge instalments, or print the whole filtered list as a PDF. The
 * filter object and the key used to load pending years are built lazily from the injected login
 * and portal beans. All queries and generation go through the injected EJBs. The selected guide is
 * state shared by every action. The reprint flow expects prepararImpressao, then validarGeracao,
 * then gerar2via, and limparReferencia resets that flow's state.
 */
package br.com.zalleto.issweb.mb.adm.guia;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.guia.SessionBeanCobrancaAcumulada;
import br.com.zalleto.issweb.business.guia.SessionBeanConsultaGuias;
import br.com.zalleto.issweb.business.guia.SessionBeanEstorno;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrConveniosWeb;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.PadraoGuiaEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.StatusGuiaIss;
import br.com.zalleto.issweb.util.enums.TipoCobrancaGuia;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.financeiro.FichaCompensacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaArrecadacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.issweb.vo.financeiro.ParcelaVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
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
import org.primefaces.model.SortOrder;

/**
 * View-scoped, so the filter, the selection, the lazy models and the reprint flags live across the
 * AJAX requests of one page view and are serialized with it.
 */
@ManagedBean
@ViewScoped
public class ConsultarGuiaIssMB implements Serializable {

    @EJB
    private SessionBeanGuiaIss ejbGuias;
    @EJB
    private SessionBeanConsultaGuias ejbConsultaGuias;
    @EJB(name = "SessionBeanMovimento")
    private SessionBeanMovimentoLocal ejbMovimentos;
    @EJB
    private SessionBeanCobrancaAcumulada ejbCobrancaAcumulada;
    @EJB
    private SessionBeanEstorno ejbEstorno;
    /**
     * Both managed properties are injected through the setters at the end of the class, before
     * init runs.
     */
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;
    /**
     * Stays null until consultar or recuperarListaGuias first runs, so getLazyModelGuia can return
     * null before the first search.
     */
    private BaseEntityDataModel<GuiaIssVO> lazyModelGuia;
    private BaseEntityDataModel<LiNotafiscal> lazyModelNF;
    private List<Integer> listaExercicio;
    private ParametroGuiaVO parametroGuiaVO;
    private String justificativaEstorno;
    private Date dataVencimento;
    private GrConveniosWeb convenio;
    /**
     * Set to TRUE only by prepararImpressao and back to FALSE only by limparReferencia. While
     * TRUE, gerar2via sends dataVencimento as the new due date.
     */
    private Boolean guiaVencida = Boolean.FALSE;
    private String observacaoGuia;
    private GuiaIssVO guiaSelecionada;
    private List<SelectItem> mesesItems;
    private List<StatusGuiaIss> statusGuiaItems;
    /**
     * Null unless the portal configuration enables a due-date limit. When set, it holds midnight
     * of the last day of the current month, and validarGeracao checks against it.
     */
    private Calendar dataLimitePagamento;

    private LiMovimentoeco liMovimentoeco;
    /**
     * Loaded once per selection by buscaParcelasCobrancaAcumulada and cleared by limparReferencia.
     */
    private List<ParcelaVO> parcelaVOList;
    private String lancamento;
    private List<TipoCobrancaGuia> tipoCobrancaList;

    @PostConstruct
    public void init() {
        // getLiMovimentoeco builds its key from loginMB, so this relies on the managed properties
        // being injected before @PostConstruct, which JSF guarantees.
        setListaExercicio(ejbMovimentos.getExerciciosPendentes(getLiMovimentoeco()));
        if (portalMB.getGrConfissweb().isUtilizalimitevencimentoguiaChecked()) {
            dataLimitePagamento = Calendar.getInstance();
            // Sets day to getActualMaximum(DAY_OF_MONTH) and time to 00:00:00. In a 30-day month
            // the limit becomes day 30 at midnight, in a 31-day month day 31.
            dataLimitePagamento.set(dataLimitePagamento.get(Calendar.YEAR), dataLimitePagamento.get(Calendar.MONTH), dataLimitePagamento.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);
            dataLimitePagamento.add(Calendar.MILLISECOND, 0);
        }
        // This call also builds the default filter. For any other contributor tipoCobrancaList
        // stays null.
        if (getParametroGuiaVO().isContribuintePrefeitura()) {
            tipoCobrancaList = Arrays.asList(TipoCobrancaGuia.values());
        }
    }

    public void consultar() {
        // Clearing the selection makes isImprimirGuia false until a new row is picked.
        // getGuiaSelecionada would now hand out a fresh empty object.
        setGuiaSelecionada(null);
        // Makes sure lazyModelGuia exists before setRowCount below; on the first search it would
        // otherwise be null.
        recuperarListaGuias();
        // The count comes from a separate query with the same filter. load uses it to rewind an
        // offset that falls past the new result.
        lazyModelGuia.setRowCount(ejbConsultaGuias.getGuiasCount(getParametroGuiaVO()));
    }

    public void estornar() {
        try {
            // Order matters: reverse, clear the justification, re-run the search so the table
            // shows the new status, then report success and close the dialog. On any exception
            // none of the later steps run and the dialog stays open.
            ejbEstorno.estornarGuia(portalMB.getGrConfissweb(), getGuiaSelecionada(), justificativaEstorno);
            setJustificativaEstorno(null);
            consultar();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "estornarGuia.sucesso", null);
            JsfUtil.executarJavascript("PF('estornoDialog').hide()");
        } catch (ZalletoException e) {
            // A ZalletoException with a non-empty bundle key is shown as a localized message with
            // its params; otherwise the exception itself is shown. Other exceptions are logged
            // with the contributor's CPF/CNPJ.
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (Exception ex) {
            Logger.getLogger(ConsultarGuiaIssMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        }
    }

    public void fecharJanela() {
        setGuiaSelecionada(null);
        setJustificativaEstorno(null);
    }

    public void buscarNotasDaGuia() {
        recuperarListaNotasGuia();
        // The count query uses the same selected guide that the model's load reads.
        lazyModelNF.setRowCount(ejbGuias.queryLiNotafiscalFindByGuiaRowCount(getGuiaSelecionada()));
    }

    public void prepararImpressao() {
        // Both dates go through Utils.getData before comparing, and a due date earlier than today
        // marks the guide as expired. The mostrarJanela callback param tells the client to open
        // the dialog where a new due date is chosen.
        if (Utils.getData(getGuiaSelecionada().getDatavenci()).compareTo(Utils.getData(new Date())) < 0) {
            guiaVencida = Boolean.TRUE;
            PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", Boolean.TRUE);
        }
        // In compensation-slip mode the dialog opens even for a guide that is not expired, since
        // gerar2via there needs getConvenio().
        if (portalMB.isFichaCompensacao()) {
            PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", Boolean.TRUE);
        }
        // Pre-fills the editable observation from the guide and the due-date field with the
        // month-end limit, or null when no limit is configured.
        setObservacaoGuia(guiaSelecionada.getObservacaoGis());
        setDataVencimento(dataLimitePagamento != null ? dataLimitePagamento.getTime() : null);
    }

    public void gerar2via() {
        // The text the user edited in the dialog is written back into the guide, and the logged
        // contributor is attached, before any generation call reads them.
        getGuiaSelecionada().setObservacaoGis(getObservacaoGuia());
        getGuiaSelecionada().setContribuinteVO(loginMB.getUsuarioLogado().getContribuinteVO());

        String enderecoEmp = portalMB.getEmpresa().getLograEmp() + ", " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp();
        try {
            if (portalMB.isFichaCompensacao()) {
                if (getGuiaSelecionada() != null) {
                    getGuiaSelecionada().setExercicioEmpresa(Integer.valueOf(portalMB.getEmpresa().getExerEmp()));
                }
                // The new due date is passed only when the guide was flagged expired; otherwise
                // null is sent.
                FichaCompensacao ficha = ejbGuias.gerarFichaCompensacao(getGuiaSelecionada(), getConvenio().getFiConvenio(), guiaVencida ? dataVencimento : null);
                if (guiaVencida) {
                    // For an expired guide the generated slip's payment date is also overwritten
                    // with the chosen due date.
                    ficha.getGuiaIssVO().setDataPagamento(dataVencimento);
                }
                // The PDF is streamed to the current HTTP response. The user label is the literal
                // ADMINISTRADOR for admins, otherwise the user's name.
                RelatoriosIssWeb.gerarPDFStreamGuiaIss(
                        portalMB.isFichaCompensacao() ? PadraoGuiaEnum.FICHA_COMPENSACAO.getValor() : PadraoGuiaEnum.GUIA_ARRECADACAO.getValor(),
                        ficha, portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(),
                        portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmp(), enderecoEmp,
                        loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());

            } else {
                // The bank codes, the agency code, the type and the optional third barcode digit
                // all come from the portal's company record. That digit is converted to a String,
                // or sent as null when absent.
                GuiaArrecadacao guia = ejbGuias.gerarGuiaArrecadacao(portalMB.getEmpresa(), getGuiaSelecionada(), guiaVencida ? dataVencimento : null,
                        portalMB.getEmpresa().getCodFebrabanEmp(), portalMB.getEmpresa().getCodFebrabanAgEmp(),
                        portalMB.getEmpresa().getTpaguaEmp(), portalMB.getEmpresa().getTerceirodigitobarraEmp() != null ? portalMB.getEmpresa().getTerceirodigitobarraEmp().toString() : null);
                if (guiaVencida) {
                    guia.getGuiaIssVO().setDataPagamento(dataVencimento);
                }
                RelatoriosIssWeb.gerarPDFStreamGuiaIss(
                        portalMB.isFichaCompensacao() ? PadraoGuiaEnum.FICHA_COMPENSACAO.getValor() : PadraoGuiaEnum.GUIA_ARRECADACAO.getValor(),
                        guia, portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(),
                        portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmp(), enderecoEmp,
                        loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());
            }
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (FileNotFoundException | ParseException ex) {
            Logger.getLogger(ConsultarGuiaIssMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        }
    }

    /**
     * Runs before gerar2via, and the client only proceeds when the gerarGuia callback param is
     * TRUE. Several errors can be queued in one call, since each check only flips the flag.
     */
    public void validarGeracao() {
        Boolean gerarGuia = Boolean.TRUE;
        if (guiaVencida) {
            // Only an expired guide requires a new due date, and that date may not be earlier than
            // today as returned by Utils.getData.
            if (dataVencimento == null) {
                gerarGuia = Boolean.FALSE;
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.gerar2Via.dataVencimento.required", null);
            } else if (dataVencimento != null && dataVencimento.compareTo(Utils.getData(new Date())) < 0) {
                gerarGuia = Boolean.FALSE;
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.gerar2Via.dataVencimento.menorAtual", null);
            }
        }
        // Date.compareTo returns -1 when the limit is earlier than the chosen date. With the limit
        // at month end midnight, picking that same day passes, and picking a day in the next month
        // fails with the limit shown as dd/MM/yyyy.
        if (dataLimitePagamento != null && dataVencimento != null && dataLimitePagamento.getTime().compareTo(dataVencimento) == -1) {
            gerarGuia = Boolean.FALSE;
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.gerar2Via.dataVencimento.invalida", new Object[]{new SimpleDateFormat("dd/MM/yyyy").format(dataLimitePagamento.getTime())});
        }
        PrimeFaces.current().ajax().addCallbackParam("gerarGuia", gerarGuia);
    }

    /**
     * Resets every piece of reprint and instalment state, so the next guide starts with no expiry
     * flag, no chosen date and a reload of its instalments.
     */
    public void limparReferencia() {
        setDataVencimento(null);
        setGuiaVencida(Boolean.FALSE);
        setGuiaSelecionada(null);
        parcelaVOList = null;
    }

    public String retornarStatusGis(String status) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return StatusGuiaIss.valueOf(status).getDescricao();
    }

    /**
     * Reads the field directly rather than the getter, so a cleared selection yields false. The
     * guide also needs a non-null, non-zero code and a situation below 3, and must pass its own
     * check under the configured flag for blocking expired guides.
     */
    public boolean isImprimirGuia() {
        return guiaSelecionada != null
                && !Utils.isNullOrZero(guiaSelecionada.getCodGis())
                && guiaSelecionada.getSituacaoPar() < 3
                && guiaSelecionada.isImprimirGuia(portalMB.getGrConfissweb().isBloquearGuiaVencidaExercicioCheck());
    }

    public List<StatusGuiaIss> getStatusGuiaIssList() {
        // Built once and cached for the life of the view; the same holds for the month items
        // below.
        if (statusGuiaItems == null) {
            statusGuiaItems = Arrays.asList(StatusGuiaIss.values());
        }
        return statusGuiaItems;
    }

    public List<SelectItem> getMesesList() {
        if (mesesItems == null) {
            mesesItems = new ArrayList<>(Meses.values().length);
            for (Meses type : Meses.values()) {
                // Each month becomes a select item whose value is its id and whose label is its
                // description.
                mesesItems.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }
        return mesesItems;
    }

    public BaseEntityDataModel<GuiaIssVO> recuperarListaGuias() {
        if (lazyModelGuia == null) {
            lazyModelGuia = new BaseEntityDataModel<GuiaIssVO>() {

                @Override
                public List<GuiaIssVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // When a new search shrinks the result, e.g. to 15 rows while the table sits
                    // at offset 20, the offset is rewound to 0 so the first page loads instead of
                    // an empty one.
                    if (lazyModelGuia.getRowCount() <= first) {
                        first = 0;
                    }
                    // The sort field, sort order and column filters are ignored; only the filter
                    // object and the paging bounds reach the query.
                    return ejbConsultaGuias.getGuias(getParametroGuiaVO(), first, pageSize);
                }

                @Override
                public Object getRowKey(GuiaIssVO entity) {
                    // Rows are keyed by the guide code, so row selection depends on codGis being
                    // unique in the result.
                    return entity.getCodGis();
                }
            };
        }
        return lazyModelGuia;
    }

    public BaseEntityDataModel<LiNotafiscal> recuperarListaNotasGuia() {
        if (lazyModelNF == null) {
            lazyModelNF = new BaseEntityDataModel<LiNotafiscal>() {

                @Override
                public List<LiNotafiscal> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // getGuiaSelecionada is read at load time, so the table always follows the
                    // current selection.
                    return ejbGuias.queryLiNotafiscalFindByGuia(getGuiaSelecionada(), first, pageSize);
                }

                @Override
                public Object getRowKey(LiNotafiscal entity) {
                    return entity.getLiNotafiscalPK().getCodNfs();
                }
            };
        }
        return lazyModelNF;
    }

    public void imprimirNotasDaGuia() {
        String enderecoEmp = portalMB.getEmpresa().getLograEmp() + ", " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp();
        // Uses offset 0 and page size 0 rather than the table's paging, the same pair imprimir
        // passes for the guide list.
        List<LiNotafiscal> notas = ejbGuias.queryLiNotafiscalFindByGuia(getGuiaSelecionada(), 0, 0);
        try {
            // The admin label comes from the admin bundle in the view's locale, while gerar2via
            // uses a fixed word.
            RelatoriosIssWeb.gerarPDFStreamNotasDaGuia(notas, loginMB.getUsuarioLogado().getContribuinteVO(),
                    portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmp(), enderecoEmp,
                    loginMB.getUsuarioLogado().isAdmin()
                    ? ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "admin.topo.usuario.adm", null, JsfUtil.getContext().getViewRoot().getLocale())
                    : loginMB.getUsuarioLogado().getNomeUsuario(), getGuiaSelecionada(), JsfUtil.getResponse());
        } catch (Exception e) {
            Logger.getLogger(ConsultarGuiaIssMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public Boolean getPodeEstornar() {
        Boolean estornar = Boolean.TRUE;
        // Reversal is refused only when the configuration value is exactly N and the due date is
        // before today without time. Any other value, null included, allows it. Reads the field
        // directly, so it expects a selection to exist.
        if ("N".equals(portalMB.getLiConfig().getPermiteEstornarGuiaVencidaCnf()) && guiaSelecionada.getDatavenci().before(Utils.getDataAtualSemHora())) {
            estornar = Boolean.FALSE;
        }
        return estornar;
    }

    public void imprimir() throws IOException {
        try {
            StringBuilder filtros = new StringBuilder();
            // Exercício and month are added to the report header only when non-null and non-zero.
            if (!Utils.isNullOrZero(getParametroGuiaVO().getExercicio())) {
                filtros.append("Exercício: ").append(getParametroGuiaVO().getExercicio());
            }
            if (!Utils.isNullOrZero(getParametroGuiaVO().getMes())) {
                // getMonths is zero-based, so mes 3 maps to index 2, the third month name in the
                // JVM's default locale.
                filtros.append(" Mês: ").append(new DateFormatSymbols().getMonths()[getParametroGuiaVO().getMes() - 1]);
            }

            String enderecoEmp = portalMB.getEmpresa().getLograEmp() + ", " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp();
            RelatoriosIssWeb.gerarPDFStreamGuiaEmitida(ejbConsultaGuias.getGuias(getParametroGuiaVO(), 0, 0),
                    loginMB.getUsuarioLogado().getContribuinteVO(), portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmp(), enderecoEmp,
                    loginMB.getUsuarioLogado().isAdmin()
                    ? ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "admin.topo.usuario.adm", null, JsfUtil.getContext().getViewRoot().getLocale())
                    : loginMB.getUsuarioLogado().getNomeUsuario(), filtros.toString(), JsfUtil.getResponse());
        } catch (Exception e) {
            Logger.getLogger(ConsultarGuiaIssMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public void buscaParcelasCobrancaAcumulada() {
        // Loads at most once per selection: it skips the call when the list is already filled or
        // the guide has no launch key.
        if (parcelaVOList == null && getGuiaSelecionada() != null && getGuiaSelecionada().getFiLancamentoPK() != null) {
            parcelaVOList = ejbCobrancaAcumulada.getParcelasAtualizadas(getGuiaSelecionada().getFiLancamentoPK());
        }
    }

    public void buscaLancamentoCobrancaAcumulada() {
        // Only replaces a null or empty value with ""; a non-empty value is left untouched.
        if (Utils.isNullOrEmpty(lancamento)) {
            lancamento = "";
        }
    }

    /*
     * Getters and Setters
     */
    public LiMovimentoeco getLiMovimentoeco() {
        // Built once with company code 1 and the logged contributor's module and registration.
        // init passes it to the pending-years query.
        if (liMovimentoeco == null) {
            liMovimentoeco = new LiMovimentoeco();
            liMovimentoeco.setLiMovimentoecoPK(new LiMovimentoecoPK());
            liMovimentoeco.getLiMovimentoecoPK().setCodEmpMec(1);
            liMovimentoeco.setCodModMec(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            liMovimentoeco.setCadastroMec(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        }
        return liMovimentoeco;
    }

    public void setLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
        this.liMovimentoeco = liMovimentoeco;
    }

    public ParametroGuiaVO getParametroGuiaVO() {
        // Built once per view from the logged contributor and the portal company. Later calls
        // return the same instance the page has edited.
        if (parametroGuiaVO == null) {
            parametroGuiaVO = new ParametroGuiaVO();
            parametroGuiaVO.setCodEmp(1);
            parametroGuiaVO.setCnpjEmp(portalMB.getEmpresa().getCnpjEmp());
            parametroGuiaVO.setCodMod(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            parametroGuiaVO.setCadastro(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
            parametroGuiaVO.setCodCnt(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
            parametroGuiaVO.setTipoContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getTipoContribuinte());
            parametroGuiaVO.setContribuinteVO(loginMB.getUsuarioLogado().getContribuinteVO());
            if (portalMB.getLiConfig() != null) {
                // Configuration value N gives FALSE and any other value TRUE. With no
                // configuration the flag is left unset.
                parametroGuiaVO.setGerarDividaDecTomadorEmpresa("N".equals(portalMB.getLiConfig().getGerardividadectempresaCnf()) ? Boolean.FALSE : Boolean.TRUE);
            }
            // The status filter starts with NORMAL only, and only if the new object has no list
            // yet.
            if (parametroGuiaVO.getStatusGuiaList() == null) {
                parametroGuiaVO.setStatusGuiaList(new ArrayList<>(StatusGuiaIss.values().length));
                parametroGuiaVO.getStatusGuiaList().add(StatusGuiaIss.NORMAL.getId());
            }
            parametroGuiaVO.setExercicio(Calendar.getInstance().get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so in March this stores 2.
            parametroGuiaVO.setMes(Calendar.getInstance().get(Calendar.MONTH));

            // The contributor whose CPF/CNPJ equals Constantes.CNPJ_EMPRESA defaults to
            // SEM_DIVIDA; every other contributor defaults to COM_DIVIDA.
            if (Constantes.CNPJ_EMPRESA.equals(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj())) {
                parametroGuiaVO.setTipoCobrancaGuia(TipoCobrancaGuia.SEM_DIVIDA);
            } else {
                parametroGuiaVO.setTipoCobrancaGuia(TipoCobrancaGuia.COM_DIVIDA);
            }
        }
        return parametroGuiaVO;
    }

    public void setParametroGuiaVO(ParametroGuiaVO parametroGuiaVO) {
        this.parametroGuiaVO = parametroGuiaVO;
    }

    public List<Integer> getListaExercicio() {
        return listaExercicio;
    }

    public void setListaExercicio(List<Integer> listaExercicio) {
        this.listaExercicio = listaExercicio;
    }

    public BaseEntityDataModel<GuiaIssVO> getLazyModelGuia() {
        return lazyModelGuia;
    }

    public void setLazyModelGuia(BaseEntityDataModel<GuiaIssVO> lazyModelGuia) {
        this.lazyModelGuia = lazyModelGuia;
    }

    public String getJustificativaEstorno() {
        return justificativaEstorno;
    }

    public void setJustificativaEstorno(String justificativaEstorno) {
        this.justificativaEstorno = justificativaEstorno;
    }

    public GrConveniosWeb getConvenio() {
        return convenio;
    }

    public void setConvenio(GrConveniosWeb convenio) {
        this.convenio = convenio;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public Boolean getGuiaVencida() {
        return guiaVencida;
    }

    public void setGuiaVencida(Boolean guiaVencida) {
        this.guiaVencida = guiaVencida;
    }

    public BaseEntityDataModel<LiNotafiscal> getLazyModelNF() {
        return lazyModelNF;
    }

    public void setLazyModelNF(BaseEntityDataModel<LiNotafiscal> lazyModelNF) {
        this.lazyModelNF = lazyModelNF;
    }

    public String getObservacaoGuia() {
        return observacaoGuia;
    }

    public void setObservacaoGuia(String observacaoGuia) {
        this.observacaoGuia = observacaoGuia;
    }

    public GuiaIssVO getGuiaSelecionada() {
        // Never returns null: when nothing is selected it stores and returns an empty guide. Code
        // that must detect "no selection" reads the field directly instead.
        if (guiaSelecionada == null) {
            guiaSelecionada = new GuiaIssVO();
        }
        return guiaSelecionada;
    }

    public void setGuiaSelecionada(GuiaIssVO guiaSelecionada) {
        this.guiaSelecionada = guiaSelecionada;
    }

    public Calendar getDataLimitePagamento() {
        return dataLimitePagamento;
    }

    public void setDataLimitePagamento(Calendar dataLimitePagamento) {
        this.dataLimitePagamento = dataLimitePagamento;
    }

    public String getLancamento() {
        return lancamento;
    }

    public List<ParcelaVO> getParcelaVOList() {
        return parcelaVOList;
    }

    public List<TipoCobrancaGuia> getTipoCobrancaList() {
        return tipoCobrancaList;
    }

    /**
     * JSF needs these setters to inject the #{loginMB} and #{portalMB} managed properties.
     */
    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
