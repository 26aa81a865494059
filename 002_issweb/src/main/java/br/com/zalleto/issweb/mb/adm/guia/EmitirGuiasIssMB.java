/*
 * Drives the view where a logged-in taxpayer picks pending ISS movements, lists the invoices
 * available for a tax slip, then issues and prints that slip. init builds a LiMovimentoeco filter
 * from the logged contributor. The cascade atualizarTipoServico → atualizarMeses →
 * atualizarMovimento then fills year, month and pending movements, and selects all of those
 * movements. consultar builds a lazy invoice table from the selected movements. gerarRelacionadas
 * issues a slip for the checked invoices and gerarReferencia for the whole reference; both fill
 * the shared ParametroGuiaVO and keep the result in guiaIssVO. prepararImpressao, validarGeracao
 * and imprimir then stream it as a PDF, optionally with a new due date.
 */
package br.com.zalleto.issweb.mb.adm.guia;

import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.guia.SessionBeanCobrancaAcumulada;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.comparator.NotaFiscalVOComparator;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrConveniosWeb;
import br.com.zalleto.issweb.persistence.LiGuiasissnota;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.PadraoGuiaEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.financeiro.FichaCompensacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaArrecadacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.issweb.vo.financeiro.ParcelaVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * View-scoped JSF bean, so its state (filter, selections, issued slip) lasts across the ajax calls
 * of one page and is dropped when the user leaves it; the whole flow depends on fields set by
 * earlier actions.
 */
@ManagedBean
@ViewScoped
public class EmitirGuiasIssMB implements Serializable {

    /**
     * Service beans injected by the container: slip issuing and printing data, invoice lookup,
     * movement lookup and accumulated-charge instalments.
     */
    @EJB
    SessionBeanGuiaIss ejbGuia;
    @EJB(name = "SessionBeanConsultaNfse")
    SessionBeanConsultaNfseLocal ejbConsultaNfse;
    @EJB(name = "SessionBeanMovimento")
    SessionBeanMovimentoLocal ejbMovimento;
    @EJB
    SessionBeanCobrancaAcumulada ejbCobrancaAcumulada;

    private List<Integer> exerciciosList;
    private List<LiMovimentoeco> movimentosList;
    private List<SelectItem> mesesList;

    /**
     * codMec values of the movements currently chosen; they drive the invoice query, its row count
     * and ParametroGuiaVO.codMecList.
     */
    private Integer[] movimentosSelecionados;
    /**
     * Invoices checked in the lazy table; reset to an empty array on each new query so a stale
     * selection can't feed gerarRelacionadas.
     */
    private NotaFiscalVO[] notasSelecionadas;
    private BaseEntityDataModel<NotaFiscalVO> lazyModelNF;

    /**
     * TRUE only after gerarGuia returns without error; the blocked path and the error path leave
     * or set it FALSE.
     */
    private Boolean emissaoConcluida = FALSE;
    private Date dataVencimento;
    private GrConveniosWeb convenio;
    /**
     * Set by prepararImpressao when the slip's due date is before today; it makes validarGeracao
     * require dataVencimento and makes imprimir pass that date to the services.
     */
    private Boolean guiaVencida = FALSE;

    private NotaFiscalVO notafiscalVO;
    private LiMovimentoeco liMovimentoeco;
    private GuiaIssVO guiaIssVO;
    private ParametroGuiaVO parametroGuiaVO;
    /**
     * Instalments of an accumulated charge, loaded once per view by
     * buscaParcelasCobrancaAcumulada.
     */
    private List<ParcelaVO> parcelaVOList;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    /**
     * Runs after loginMB and portalMB are injected, so the logged contributor is available here.
     */
    @PostConstruct
    public void init() {
        liMovimentoeco = new LiMovimentoeco();
        liMovimentoeco.setLiMovimentoecoPK(new LiMovimentoecoPK());
        // Company key is fixed at 1, as in ParametroGuiaVO.codEmp and the LiNotafiscalPK built
        // later.
        liMovimentoeco.getLiMovimentoecoPK().setCodEmpMec(1);
        liMovimentoeco.setCodModMec(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liMovimentoeco.setCadastroMec(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        // Movement type: PRESTADOR if the contributor emits NFS-e or declares as provider,
        // otherwise TOMADOR if it declares as taker. If neither holds, tpMec is left as the new
        // entity has it.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isEmiteNfse() || loginMB.getUsuarioLogado().getContribuinteVO().isDeclaraPrestador()) {
            liMovimentoeco.setTpMec(TipoMovimento.PRESTADOR.getValor());
        } else if (loginMB.getUsuarioLogado().getContribuinteVO().isDeclaraTomador()) {
            liMovimentoeco.setTpMec(TipoMovimento.TOMADOR.getValor());
        }

        // Checked after the branch above, so a financial institution is always TOMADOR even when
        // it also emits NFS-e.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isInstituicaoFinanceira()) {
            liMovimentoeco.setTpMec(TipoMovimento.TOMADOR.getValor());
        }

        // The first atualizarTipoServico call already needs the month list filled, so popularMeses
        // runs first.
        popularMeses();
        atualizarTipoServico();
    }

    /**
     * One SelectItem per Meses constant, in enum order, with its id as value and its description
     * as label.
     */
    private void popularMeses() {
        mesesList = new ArrayList<>(Meses.values().length);
        for (Meses type : Meses.values()) {
            mesesList.add(new SelectItem(type.getId(), type.getDescricao()));
        }
    }

    /**
     * Loads the pending years for the current filter. It picks the first year returned and chains
     * into the month and movement lookups. When the list is null or empty it only shows the
     * no-movement message.
     */
    public void atualizarTipoServico() {
        setExerciciosList(ejbMovimento.getExerciciosPendentes(getLiMovimentoeco()));
        if (getExerciciosList() == null || getExerciciosList().isEmpty()) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.movimento.semMovimento", null);
        } else {
            getLiMovimentoeco().setAnoMec(getExerciciosList().get(0));
            atualizarMeses();
        }

    }

    /**
     * The year is cleared before the lookup, so the pending-years query gets a filter without a
     * year. On no result it also clears month, movements and the invoice query, so no table from
     * the previous type stays on screen.
     */
    public void atualizarAnos() {
        getLiMovimentoeco().setAnoMec(null);
        setExerciciosList(ejbMovimento.getExerciciosPendentes(getLiMovimentoeco()));
        if (getExerciciosList() == null || getExerciciosList().isEmpty()) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.movimento.semMovimento", null);
            getLiMovimentoeco().setMesMec(null);
            setMovimentosList(null);
            limparConsulta();
        } else {
            atualizarMeses();
        }
    }

    /**
     * The month is cleared before asking for months with normal or complementary movement, then
     * set to the first one returned. If none comes back it stays null. The invoice query is
     * cleared and the movements are reloaded for the new month.
     */
    public void atualizarMeses() {
        getLiMovimentoeco().setMesMec(null);
        List<Integer> mesesComMov = ejbMovimento.getMesMovimentoNormalComplementar(getLiMovimentoeco());
        if (mesesComMov != null && !mesesComMov.isEmpty()) {
            getLiMovimentoeco().setMesMec(mesesComMov.get(0));
        }
        limparConsulta();
        atualizarMovimento();
    }

    /**
     * Reloads pending movements and preselects every one of them, so a fresh reference starts with
     * all movements chosen.
     */
    public void atualizarMovimento() {
        setMovimentosList(ejbMovimento.getMovimentoPendentes(getLiMovimentoeco()));
        selecionarTodosMovimentos();
        limparConsulta();

    }

    /**
     * Unticking every movement drops the invoice table, since its query depends on the chosen
     * movements.
     */
    public void validarSelecaoMovimento() {
        if (getMovimentosSelecionados() == null || getMovimentosSelecionados().length == 0) {
            limparConsulta();
        }
    }

    /**
     * Copies each movement's codMec into a new array of the same size. With a null or empty list
     * the previous selection is left untouched.
     */
    public void selecionarTodosMovimentos() {
        if (getMovimentosList() != null && !getMovimentosList().isEmpty()) {
            movimentosSelecionados = new Integer[getMovimentosList().size()];
            int p = 0;
            for (LiMovimentoeco movim : getMovimentosList()) {
                movimentosSelecionados[p] = movim.getLiMovimentoecoPK().getCodMec();
                p++;
            }
        }
    }

    /**
     * Needs at least one chosen movement. recuperarListaNF reuses lazyModelNF when it exists;
     * limparConsulta nulls it, so after a filter change a fresh model is built. The row count
     * comes from a separate count query on the same origin and movements, and load relies on it
     * for paging.
     */
    public void consultar() {
        if (getMovimentosSelecionados() == null || getMovimentosSelecionados().length == 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.movimento.semReferencia", null);
        } else {
            try {
                setLazyModelNF(recuperarListaNF());
                lazyModelNF.setRowCount(ejbConsultaNfse.getNotaFiscalVODisponivelGuiaCount(OrigemGuiaEnum.get(getLiMovimentoeco().getTpMec()), getMovimentosSelecionados()));
                notasSelecionadas = new NotaFiscalVO[]{};
            } catch (ZalletoException fe) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), fe.getResource_bundle_key(), fe.getParams());
            }
        }
    }

    /**
     * Issues one slip for the checked invoices. ParametroGuiaVO is shared between calls, so each
     * field used is set again here, and observacao is reset to null so text from an earlier call
     * can't carry over.
     */
    public void gerarRelacionadas() {
        if (notasSelecionadas == null || notasSelecionadas.length == 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.notafiscal.lista.vazia", null);
        } else {
            getParametroGuiaVO().setExercicio(getLiMovimentoeco().getAnoMec());
            getParametroGuiaVO().setMes(getLiMovimentoeco().getMesMec());
            getParametroGuiaVO().setTipoNota(getLiMovimentoeco().getTpMec());
            getParametroGuiaVO().setCodMecList(getMovimentosSelecionados());

            getParametroGuiaVO().setObservacao(null);
            // An observation is written only for a single invoice with imposto retido "S" and
            // tipoNota DEC_TOMADOR; any other single invoice keeps observacao null.
            if (notasSelecionadas.length == 1) {
                StringBuilder sbObs = new StringBuilder();
                sbObs.append("Referente aos serviços prestados na NFS-e número: ").append(notasSelecionadas[0].getNrnotaNfs());
                if ("S".equals(notasSelecionadas[0].getImpostoretidoNfs()) && TipoNotaEnum.DEC_TOMADOR.getValor().equals(notasSelecionadas[0].getTipoNota())) {
                    sbObs.append("\n");
                    sbObs.append(" Prestador do serviço: ").append(notasSelecionadas[0].getCpfCnpjNfs()).append(" - ").append(notasSelecionadas[0].getNomeRazaosocialNfs());
                    getParametroGuiaVO().setObservacao(sbObs.toString());
                }

            }

            // Each checked invoice becomes one LiGuiasissnota whose LiNotafiscal is keyed (1,
            // codNfs) and carries the invoice's ISS, INSS and IRRF values and CPF/CNPJ.
            getParametroGuiaVO().setLiGuiasissnotaList(new ArrayList<>(notasSelecionadas.length));

            for (NotaFiscalVO nota : notasSelecionadas) {
                LiGuiasissnota itemGuia = new LiGuiasissnota();
                itemGuia.setLiNotafiscal(new LiNotafiscal(new LiNotafiscalPK(1, nota.getCodNfs()), nota.getValorissNfs(), nota.getInssNfs(), nota.getIrrfNfs(), nota.getCpfCnpjNfs()));
                getParametroGuiaVO().getLiGuiasissnotaList().add(itemGuia);
            }

            try {
                // Taker movements always yield tipoNota "T" with origin DEC_TOMADOR. Otherwise the
                // origin is the first checked invoice's tipoNota and tipoNota is "P", so the
                // checked invoices are treated as one origin.
                if (TipoMovimento.TOMADOR.getValor().equals(getLiMovimentoeco().getTpMec())) {
                    getParametroGuiaVO().setTipoNota("T");
                    getParametroGuiaVO().setOrigemGuia(OrigemGuiaEnum.DEC_TOMADOR.getValor());
                } else {
                    getParametroGuiaVO().setOrigemGuia(notasSelecionadas[0].getTipoNota());
                    getParametroGuiaVO().setTipoNota("P");
                }

                getParametroGuiaVO().setContribuinteVO(loginMB.getUsuarioLogado().getContribuinteVO());
                String tipo = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.guia", null, Locale.getDefault());

                // Issuing is refused only when both hold: the service reports printing blocked,
                // and the logged CPF/CNPJ equals Constantes.CNPJ_EMPRESA with tipoNota "T". A
                // block alone does not stop other contributors.
                Boolean tomadorPrefeitura = Constantes.CNPJ_EMPRESA.equals(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()) && getParametroGuiaVO().getTipoNota().equals("T");
                if (ejbGuia.impressaoGuiaBloqueada(getParametroGuiaVO()) && tomadorPrefeitura) {
                    JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.geracao.bloqueado", new Object[]{tipo});
                    emissaoConcluida = FALSE;
                } else {

                    guiaIssVO = ejbGuia.gerarGuia(getParametroGuiaVO());

                    JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.geracao.sucesso", new Object[]{tipo});

                    // A second message appears only when the service used a positive credit. For
                    // example a credit of 150.0 is shown as formatarNumero(150.0), "150.00" in an
                    // English default locale.
                    if (getGuiaIssVO().getValorCreditoUtilizado() != null && getGuiaIssVO().getValorCreditoUtilizado().compareTo(0d) > 0) {
                        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.guia.creditoUtilizado", new Object[]{formatarNumero(getGuiaIssVO().getValorCreditoUtilizado())});
                    }

                    emissaoConcluida = TRUE;
                }

            } catch (ZalletoException e) {
                // Exceptions carrying a bundle key are shown from the admin bundle with their
                // params; those without one fall back to the exception's own message.
                if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams() != null ? e.getParams() : null);
                } else {
                    JsfUtil.addErrorMessage(e);
                }
            }
        }
        refreshList();
    }

    /**
     * Issues a slip for the whole reference and the chosen movements, not for checked invoices.
     * liGuiasissnotaList is set to null so no invoice list left over from gerarRelacionadas goes
     * to gerarGuia.
     */
    public void gerarReferencia() {

        getParametroGuiaVO().setExercicio(getLiMovimentoeco().getAnoMec());
        getParametroGuiaVO().setMes(getLiMovimentoeco().getMesMec());
        getParametroGuiaVO().setTipoNota(getLiMovimentoeco().getTpMec());
        getParametroGuiaVO().setCodMecList(getMovimentosSelecionados());
        getParametroGuiaVO().setObservacao(null);
        getParametroGuiaVO().setLiGuiasissnotaList(null);
        try {
            if (TipoMovimento.TOMADOR.getValor().equals(getLiMovimentoeco().getTpMec())) {
                getParametroGuiaVO().setTipoNota("T");
                getParametroGuiaVO().setOrigemGuia(OrigemGuiaEnum.DEC_TOMADOR.getValor());
            } else {
                // Origin comes from the first row of the loaded page, or "P" when no query has
                // been loaded or the page is empty.
                if (lazyModelNF != null && lazyModelNF.getWrappedData() != null && !lazyModelNF.getWrappedData().isEmpty()) {
                    getParametroGuiaVO().setOrigemGuia(lazyModelNF.getWrappedData().get(0).getTipoNota());
                } else {
                    getParametroGuiaVO().setOrigemGuia("P");
                }

                getParametroGuiaVO().setTipoNota("P");
            }

            // The rest matches gerarRelacionadas: the same block rule, success and credit
            // messages, emissaoConcluida handling and error display.
            getParametroGuiaVO().setContribuinteVO(loginMB.getUsuarioLogado().getContribuinteVO());
            String tipo = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.guia", null, Locale.getDefault());
            Boolean tomadorPrefeitura = Constantes.CNPJ_EMPRESA.equals(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()) && getParametroGuiaVO().getTipoNota().equals("T");
            if (ejbGuia.impressaoGuiaBloqueada(getParametroGuiaVO()) && tomadorPrefeitura) {
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.geracao.bloqueado", new Object[]{tipo});
                emissaoConcluida = FALSE;
            } else {
                guiaIssVO = ejbGuia.gerarGuia(getParametroGuiaVO());

                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.geracao.sucesso", new Object[]{tipo});

                if (guiaIssVO.getValorCreditoUtilizado() != null && guiaIssVO.getValorCreditoUtilizado().compareTo(0d) > 0) {
                    JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.guia.creditoUtilizado", new Object[]{formatarNumero(guiaIssVO.getValorCreditoUtilizado())});
                }

                emissaoConcluida = TRUE;
            }

        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().isEmpty()) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams() != null ? e.getParams() : null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        }
        refreshList();
    }

    /**
     * Sends "gerarGuia" back to the client. When the slip is past due, a new due date is required
     * and may not be earlier than Utils.getData(new Date()); a date equal to that value passes.
     * When it is not past due the param is always TRUE.
     */
    public void validarGeracao() {
        boolean gerarGuia = TRUE;

        if (guiaVencida) {
            if (dataVencimento == null) {
                gerarGuia = FALSE;
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.gerar2Via.dataVencimento.required", null);
            } else if (dataVencimento != null && (dataVencimento.compareTo(Utils.getData(new Date())) < 0)) {
                gerarGuia = FALSE;
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.gerar2Via.dataVencimento.menorAtual", null);
            }
        }

        PrimeFaces.current().ajax().addCallbackParam("gerarGuia", gerarGuia);
    }

    /**
     * "mostrarJanela" is first sent as FALSE so the client always gets it. It becomes TRUE when
     * the slip's due date is before today, which also sets guiaVencida, or when the portal uses
     * the compensation slip layout, which needs an agreement picked.
     */
    public void prepararImpressao() {
        PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", FALSE);
        if (Utils.getData(getGuiaIssVO().getDatavenci()).compareTo(Utils.getData(new Date())) < 0) {
            guiaVencida = TRUE;
            PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", TRUE);
        }
        if (portalMB.isFichaCompensacao()) {
            PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", TRUE);
        }
    }

    /**
     * Streams the slip PDF to the response. guiaVencida decides whether dataVencimento goes to the
     * services as the new due date; otherwise null is passed.
     */
    public void imprimir() {
        String enderecoEmp = portalMB.getEmpresa().getLograEmp() + ", " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp();
        getGuiaIssVO().setContribuinteVO(loginMB.getUsuarioLogado().getContribuinteVO());
        try {
            if (portalMB.isFichaCompensacao()) {
                if (getGuiaIssVO() != null) {
                    getGuiaIssVO().setExercicioEmpresa(Integer.valueOf(portalMB.getEmpresa().getExerEmp()));
                }
                // The compensation slip uses the agreement chosen in the dialog, so setConvenio
                // must have run before this call.
                FichaCompensacao ficha = ejbGuia.gerarFichaCompensacao(getGuiaIssVO(), getConvenio().getFiConvenio(), guiaVencida ? dataVencimento : null);

                // The due date is swapped only for rendering and put back afterwards, so the
                // object returned by the service keeps its original date once the PDF is written.
                Date vencimentoOriginal = ficha.getGuiaIssVO().getDatavenci();
                if (guiaVencida) {
                    ficha.getGuiaIssVO().setDatavenci(dataVencimento);
                }

                RelatoriosIssWeb.gerarPDFStreamGuiaIss((portalMB.isFichaCompensacao() ?
                        PadraoGuiaEnum.FICHA_COMPENSACAO.getValor() : PadraoGuiaEnum.GUIA_ARRECADACAO.getValor()),
                        ficha, portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(),
                        portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmp(), enderecoEmp,
                        (loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario()), JsfUtil.getResponse());

                ficha.getGuiaIssVO().setDatavenci(vencimentoOriginal);
            } else {
                // The collection slip instead takes the company's FEBRABAN codes, tpagua and third
                // barcode digit, the digit passed as text or null when unset.
                GuiaArrecadacao guia = ejbGuia.gerarGuiaArrecadacao(portalMB.getEmpresa(),
                        guiaIssVO, guiaVencida ? dataVencimento : null, portalMB.getEmpresa().getCodFebrabanEmp(),
                        portalMB.getEmpresa().getCodFebrabanAgEmp(), portalMB.getEmpresa().getTpaguaEmp(),
                        (portalMB.getEmpresa().getTerceirodigitobarraEmp() != null) ? portalMB.getEmpresa().getTerceirodigitobarraEmp().toString() : null);

                Date vencimentoOriginal = guia.getGuiaIssVO().getDatavenci();
                if (guiaVencida) {
                    guia.getGuiaIssVO().setDatavenci(dataVencimento);
                }

                RelatoriosIssWeb.gerarPDFStreamGuiaIss((portalMB.isFichaCompensacao() ?
                        PadraoGuiaEnum.FICHA_COMPENSACAO.getValor() : PadraoGuiaEnum.GUIA_ARRECADACAO.getValor()),
                        guia, portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(),
                        portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmp(), enderecoEmp,
                        (loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario()), JsfUtil.getResponse());

                guia.getGuiaIssVO().setDatavenci(vencimentoOriginal);
            }
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (FileNotFoundException | ParseException ex) {
            Logger.getLogger(EmitirGuiasIssMB.class.getName()).log(Level.SEVERE, (JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj())), ex);
            JsfUtil.addErrorMessage(ex);
        }
    }

    public void refreshList() {

    }

    /**
     * Clears the new due date and the past-due flag, so the next print starts from the slip's own
     * date.
     */
    public void limparReferencia() {
        setDataVencimento(null);
        guiaVencida = FALSE;

    }

    /**
     * Drops the lazy model so consultar builds a new one, and empties the invoice selection.
     */
    public void limparConsulta() {
        setLazyModelNF(null);
        notasSelecionadas = new NotaFiscalVO[]{};
    }

    /**
     * Loads instalments only once per view: nothing else in this class resets parcelaVOList, and
     * it needs an issued slip with a lancamento key.
     */
    public void buscaParcelasCobrancaAcumulada() {
        if (parcelaVOList == null && getGuiaIssVO() != null && getGuiaIssVO().getFiLancamentoPK() != null) {
            parcelaVOList = ejbCobrancaAcumulada.getParcelasAtualizadas(getGuiaIssVO().getFiLancamentoPK());
        }
    }

    /**
     * Print is offered only for an issued slip with a non-zero codGis that the slip itself allows,
     * given the portal's setting on blocking past-due slips.
     */
    public boolean isImprimirGuia() {
        return guiaIssVO != null && !Utils.isNullOrZero(guiaIssVO.getCodGis()) && guiaIssVO.isImprimirGuia(portalMB.getGrConfissweb().isBloquearGuiaVencidaExercicioCheck());
    }

    public List<SelectItem> getMesesList() {
        return mesesList;
    }

    public void setMesesList(List<SelectItem> mesesList) {
        this.mesesList = mesesList;
    }

    /**
     * Lazy table model built on demand. Each page is fetched by offset from the service;
     * sortField, sortOrder and filters are not passed on.
     */
    public BaseEntityDataModel<NotaFiscalVO> recuperarListaNF() {
        if (lazyModelNF == null) {
            lazyModelNF = new BaseEntityDataModel<NotaFiscalVO>() {
                @Override
                public List<NotaFiscalVO> load(final int first, final int pageSize, final String sortField, final SortOrder sortOrder, final Map<String, Object> filters) {
                    int firstRow = first;
                    // An offset beyond the known row count restarts at row 0. For example, with 25
                    // rows and first = 30 the page is read from row 0.
                    if (lazyModelNF.getRowCount() <= first) {
                        firstRow = 0;
                    }
                    List<NotaFiscalVO> query = ejbConsultaNfse.getNotaFiscalVODisponivelGuia(OrigemGuiaEnum.get(getLiMovimentoeco().getTpMec()), getMovimentosSelecionados(), firstRow, pageSize);
                    return query;
                }

                @Override
                public NotaFiscalVO getRowData(String rowKey) {
                    List<NotaFiscalVO> notasList = getWrappedData();
                    for (NotaFiscalVO nota : notasList) {
                        if (nota.getCodNfs() == Integer.valueOf(rowKey)) {
                            return nota;
                        }
                    }
                    return ejbConsultaNfse.getNotaVOFindByPK(1, Integer.valueOf(rowKey));
                }

                @Override
                public Object getRowKey(NotaFiscalVO value) {
                    return value.getCodNfs();
                }
            };
        }
        return lazyModelNF;
    }

    /**
     * Sends "imprimeSelecionados" as TRUE unless no invoice is checked; then it is sent again as
     * FALSE with an error message.
     */
    public void validarImpressaoSelecionados() {
        PrimeFaces.current().ajax().addCallbackParam("imprimeSelecionados", TRUE);
        if (notasSelecionadas == null || notasSelecionadas.length == 0) {
            PrimeFaces.current().ajax().addCallbackParam("imprimeSelecionados", FALSE);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.notafiscal.lista.vazia", null);
        }
    }

    public void imprimirSelecionados() {
        // Arrays.asList is backed by notasSelecionadas, so this sort also reorders the bean's
        // selection array.
        List<NotaFiscalVO> notafiscalVOList = Arrays.asList(notasSelecionadas);
        Collections.sort(notafiscalVOList, new NotaFiscalVOComparator());

        // Provider movements print the NFS-e list report. Any other type prints the taker
        // declaration, whose address adds the formatted CEP.
        if (TipoMovimento.PRESTADOR.getValor().equals(getLiMovimentoeco().getTpMec())) {
            try {
                RelatoriosIssWeb.gerarPDFStreamRelacaoNFSePesquisa(loginMB.getUsuarioLogado().getContribuinteVO(), notafiscalVOList, portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(), portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmp(), portalMB.getEmpresa().getLograEmp(), (loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario()), JsfUtil.getResponse(), false, false);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(EmitirGuiasIssMB.class.getName()).log(Level.SEVERE, (JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj())), ex);
                JsfUtil.addErrorMessage(ex);
            } catch (Exception e) {
                Logger.getLogger(EmitirGuiasIssMB.class.getName()).log(Level.SEVERE, (JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj())), e);
                JsfUtil.addErrorMessage(e);
            }
        } else {
            String endereco = portalMB.getEmpresa().getLograEmp() + ", Nº: " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp() + " - CEP: " + portalMB.getEmpresa().getCepEmpFormatado();
            // These values are written to the shared filter entity, not a copy, so they remain on
            // liMovimentoeco after the report.
            getLiMovimentoeco().setTipoescrituraMec("0");
            getLiMovimentoeco().setFechadoMec("N");
            try {
                RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompletaTomador(loginMB.getUsuarioLogado().getContribuinteVO(), getLiMovimentoeco(), notafiscalVOList,
                        portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(), portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmpFormatado(),
                        endereco, loginMB.getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());
            } catch (FileNotFoundException ex) {
                Logger.getLogger(EmitirGuiasIssMB.class.getName()).log(Level.SEVERE, (JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj())), ex);
                JsfUtil.addErrorMessage(ex);
            } catch (Exception e) {
                Logger.getLogger(EmitirGuiasIssMB.class.getName()).log(Level.SEVERE, (JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj())), e);
                JsfUtil.addErrorMessage(e);
            }
        }
    }

    /**
     * null counts as zero. Grouping and two fixed decimals use the default locale's symbols:
     * 1234.5 gives "1,234.50" in English and "1.234,50" in Brazilian Portuguese.
     */
    public String formatarNumero(Object value) {
        if (value == null) {
            value = 0d;
        }
        NumberFormat nf = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.getDefault()));
        return nf.format(value);
    }

    public List<LiMovimentoeco> getMovimentosList() {
        return movimentosList;
    }

    public void setMovimentosList(List<LiMovimentoeco> movimentosList) {
        this.movimentosList = movimentosList;
    }

    public NotaFiscalVO[] getNotasSelecionadas() {
        return notasSelecionadas;
    }

    public void setNotasSelecionadas(NotaFiscalVO[] notasSelecionadas) {
        this.notasSelecionadas = notasSelecionadas;
    }

    public BaseEntityDataModel<NotaFiscalVO> getLazyModelNF() {
        return lazyModelNF;
    }

    public void setLazyModelNF(BaseEntityDataModel<NotaFiscalVO> lazyModelNF) {
        this.lazyModelNF = lazyModelNF;
    }

    public Boolean getEmissaoConcluida() {
        return this.emissaoConcluida;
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

    public GuiaIssVO getGuiaIssVO() {
        return guiaIssVO;
    }

    public void setGuiaIssVO(GuiaIssVO guiaIssVO) {
        this.guiaIssVO = guiaIssVO;
    }

    /**
     * Created on first use from company and contributor data, then reused by every issuing call in
     * the view. The generating actions overwrite only the reference-specific fields on each call.
     */
    public ParametroGuiaVO getParametroGuiaVO() {
        if (parametroGuiaVO == null) {
            parametroGuiaVO = new ParametroGuiaVO();
            parametroGuiaVO.setCodEmp(1);
            parametroGuiaVO.setCnpjEmp(portalMB.getEmpresa().getCnpjEmp());
            parametroGuiaVO.setFaixannumeroEmp(portalMB.getEmpresa().getFaixannumeroEmp());
            parametroGuiaVO.setCodMod(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            parametroGuiaVO.setCadastro(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
            parametroGuiaVO.setCodCnt(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
            parametroGuiaVO.setTipoContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getTipoContribuinte());
            parametroGuiaVO.setRegimeCaixa(loginMB.getUsuarioLogado().getContribuinteVO().isRegimeCaixa());
            if (portalMB.getLiConfig() != null) {
                // Config flags: gerarDividaDecTomadorEmpresa and gerarGuiaNotaAvulsa are TRUE
                // unless the value is "N", null included. permiteGuiaParcialRefVenc is TRUE only
                // for "S". A null or zero prazo becomes 0.
                parametroGuiaVO.setGerarDividaDecTomadorEmpresa("N".equals(portalMB.getLiConfig().getGerardividadectempresaCnf()) ? FALSE : TRUE);
                parametroGuiaVO.setGerarGuiaNotaAvulsa(!"N".equals(portalMB.getLiConfig().getGeraguianfaCnf()) ? TRUE : FALSE);
                parametroGuiaVO.setPermiteGuiaParcialRefVenc("S".equals(portalMB.getLiConfig().getPermiteGuiaParcialRefVencCnf()) ? TRUE : FALSE);
                parametroGuiaVO.setPrazoVencimentoNotaAvulsa(!Utils.isNullOrZero(portalMB.getLiConfig().getPrazovencinfaCnf()) ? portalMB.getLiConfig().getPrazovencinfaCnf().intValue() : 0);
            }
            // Admins get "(ADM)" appended, so the user "user" is recorded as "user(ADM)".
            parametroGuiaVO.setUsuario(loginMB.getUsuarioLogado().getNomeUsuario().concat(loginMB.getUsuarioLogado().isAdmin() ? "(ADM)" : ""));
        }
        return parametroGuiaVO;
    }

    public void setParametroGuiaVO(ParametroGuiaVO parametroGuiaVO) {
        this.parametroGuiaVO = parametroGuiaVO;
    }

    public LiMovimentoeco getLiMovimentoeco() {
        return liMovimentoeco;
    }

    public void setLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
        this.liMovimentoeco = liMovimentoeco;
    }

    public NotaFiscalVO getNotafiscalVO() {
        return notafiscalVO;
    }

    public void setNotafiscalVO(NotaFiscalVO notafiscalVO) {
        this.notafiscalVO = notafiscalVO;
    }

    public List<Integer> getExerciciosList() {
        return exerciciosList;
    }

    public void setExerciciosList(List<Integer> exerciciosList) {
        this.exerciciosList = exerciciosList;
    }

    public Integer[] getMovimentosSelecionados() {
        return movimentosSelecionados;
    }

    public void setMovimentosSelecionados(Integer[] movimentosSelecionados) {
        this.movimentosSelecionados = movimentosSelecionados;
    }

    public List<ParcelaVO> getParcelaVOList() {
        return parcelaVOList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
