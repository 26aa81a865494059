/*
 * Backs the pages that close a taxpayer's economic movement, issue the ISS payment slip, print it,
 * reopen the movement and print the closing report. Two flows close a movement: fechar for
 * simplified declarations and fecharDesif for DESIF declarations. Both fill the shared
 * parametroGuiaVO, which is built once from the logged-in contributor and the company, and store
 * the returned slip in guiaIssVO. prepararImpressao, validarGeracao and imprimirGuia then read
 * guiaIssVO, guiaVencida and dataVencimento, so they must run after a closing flow. Results reach
 * the client through PrimeFaces callback params such as exibirDetalhesGuia, mostrarJanela and
 * gerarGuia.
 */
package br.com.zalleto.issweb.mb.adm.movimento;

import br.com.zalleto.issweb.business.SessionBeanDeclaracaoSimplificadaLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.desif.SessionBeanDeclaracaoDesifLocal;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrConveniosWeb;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.PadraoGuiaEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.vo.financeiro.FichaCompensacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaArrecadacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedProperty;
import javax.faces.model.SelectItem;

import org.primefaces.PrimeFaces;

/**
 * Serializable so the bean can be stored by JSF between requests; the EJB fields are filled by the
 * container, and loginMB and portalMB by JSF through their setters.
 */
public class MovimentoEconomicoGeracaoGuia implements Serializable {

    @EJB(name = "SessionBeanMovimento")
    protected SessionBeanMovimentoLocal ejbMovimento;
    @EJB
    protected SessionBeanGuiaIss ejbGuiaIss;
    @EJB(name = "SessionBeanDeclaracaoSimplificada")
    protected SessionBeanDeclaracaoSimplificadaLocal ejbDeclaracao;
    @EJB(name = "SessionBeanDeclaracaoDesif")
    protected SessionBeanDeclaracaoDesifLocal ejbDeclaracaoDesif;
    @EJB
    protected SessionBeanValorISS ejbValorISS;
    /**
     * The movement every action works on; it must be set before any action runs, since each one
     * dereferences it. Close and reopen calls replace it with the entity the EJB returns.
     */
    protected LiMovimentoeco movimentoSelecionado;
    /**
     * Set to TRUE only by gerar after a successful slip; nothing in this bean sets it back to
     * FALSE.
     */
    private Boolean emissaoConcluida = Boolean.FALSE;
    /**
     * Replacement due date typed by the user for an overdue slip; it is read only while
     * guiaVencida is TRUE.
     */
    private Date dataVencimento;
    /**
     * Set to TRUE by prepararImpressao when the slip's due date is before today, and reset by
     * limparReferencia.
     */
    private Boolean guiaVencida = Boolean.FALSE;
    /**
     * TRUE only after the last fecharDeclaracaoDesif call closed the movement.
     */
    private boolean desifFechado;
    /**
     * Supplies the FiConvenio for compensation slips, so it must be set before imprimirGuia runs
     * in that mode.
     */
    private GrConveniosWeb convenio;
    /**
     * Select lists are built lazily on the first getter call and reused for the life of the bean.
     */
    private List<SelectItem> mesesItems;
    private List<SelectItem> tipoEscrituraItems;
    /**
     * Slip returned by gerar or fecharDeclaracaoDesif; a failed call leaves the previous value in
     * place.
     */
    private GuiaIssVO guiaIssVO;
    /**
     * Shared by every closing and reopening call: each call overwrites only the fields it sets, so
     * a field set by one flow, such as codSetorsse from DESIF, remains on the object for later
     * calls.
     */
    private ParametroGuiaVO parametroGuiaVO;
    
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    /**
     * Closes a simplified-declaration movement. A movement that is not SEM_MOVIMENTO must have at
     * least one simplified declaration. When the contributor may generate an ISS slip, the slip is
     * generated first, and a failure stops the close. A SEM_MOVIMENTO movement is closed directly,
     * with no count check, no slip and no exibirDetalhesGuia param.
     */
    public void fechar() {

        if (!TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(this.getMovimentoSelecionado().getTipoescrituraMec())) {
            // A count of zero means nothing was declared, so the movement stays open and only the
            // error is shown.
            if (ejbDeclaracao.gueryLiDeclaracaosimplificadaFindByLiMovimentoecoRowCount(this.getMovimentoSelecionado()) == 0) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracaoSimplificada.fecharDeclaracao.lista.vazia", null);
                PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.FALSE);
            } else if (!TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(this.getMovimentoSelecionado().getTipoescrituraMec())) {

                // If podeGerarGuiaISS is false the movement is still closed below, but no slip is
                // made and the client is told not to show the slip details.
                if (ejbValorISS.podeGerarGuiaISS(this.loginMB.getUsuarioLogado().getContribuinteVO())) {
                    // Generating before closing means a failed slip leaves the movement open
                    // instead of closed without a slip.
                    if (!this.gerar()) {

                        PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.FALSE);
                        return;
                    }
                    PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.TRUE);
                } else {
                    PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.FALSE);
                }

                this.fecharDeclaracaoSimplificada();
            }
        } else {
            this.fecharDeclaracaoSimplificada();
        }
    }

    /**
     * Sends the company configuration and movement to fecharMovimento and keeps the returned
     * entity. The message depends on whether that entity carries a protocol code. On
     * ZalletoException the movement field is left unchanged and the exception's key and params are
     * shown.
     */
    private void fecharDeclaracaoSimplificada() {
        try {
            this.setMovimentoSelecionado(this.ejbMovimento.fecharMovimento(this.portalMB.getGrConfissweb(), this.getMovimentoSelecionado()));
            // Both null and 0 count as having no protocol, so either one selects the plain closed
            // message.
            if (this.getMovimentoSelecionado().getCodPrtMec() != null && this.getMovimentoSelecionado().getCodPrtMec() != 0) {
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.movimento.fechado.protocolo", null);
            } else {
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.movimento.fechado", null);
            }
        } catch (ZalletoException ex) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), ex.getParams());
        }
    }

    /**
     * Closes a DESIF movement. A SEM_MOVIMENTO movement is closed at once and the slip details are
     * never shown. Any other movement is closed only if the DESIF query finds data for its codMec
     * and cadastroMec; it is then reloaded and the details are shown. Without data, a warning is
     * shown and nothing is closed.
     */
    public void fecharDesif() {
        if (TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(this.getMovimentoSelecionado().getTipoescrituraMec())) {

            this.fecharDeclaracaoDesif();

            // Added before the desifFechado check, so FALSE is sent whether the close succeeded or
            // failed.
            PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.FALSE);
            if (!this.desifFechado) {
                return;
            }

            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.movimento.fechado", null);
            return;
        }

        if (this.ejbDeclaracaoDesif.queryLiMovimentoifinVerificaSePossuiMovimento(this.movimentoSelecionado.getLiMovimentoecoPK().getCodMec(), this.movimentoSelecionado.getCadastroMec())) {

            this.fecharDeclaracaoDesif();
            if (!this.desifFechado) {
                PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.FALSE);
                return;
            }

            // Reloads the entity so the page sees the closed state; the SEM_MOVIMENTO branch above
            // does not reload.
            this.setMovimentoSelecionado(this.ejbMovimento.buscarEntidadePorCodigo(this.getMovimentoSelecionado(), Boolean.TRUE));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracaoDesif.fecharMovimento.sucesso", null);

            PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.TRUE);
        } else {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracaoDesif.semMovimento", null);
            PrimeFaces.current().ajax().addCallbackParam("exibirDetalhesGuia", Boolean.FALSE);
        }
    }

    /**
     * Prepares parametroGuiaVO for a DESIF close: nota type P, DEC_DESIF origin, the movement's
     * year and month, the company's sector and exercise, the protocol setting and the contributor.
     * It then lets fecharMovimentoDesif close the movement and return the slip.
     */
    private void fecharDeclaracaoDesif() {

        // Both codMec and codMecDecSimDesif take the same movement code. Failures add a
        // message and leave desifFechado FALSE, so the callers stop.
        this.desifFechado = false;
        this.getParametroGuiaVO().setTipoNota("P");
        this.getParametroGuiaVO().setOrigemGuia(OrigemGuiaEnum.DEC_DESIF.getValor());
        this.getParametroGuiaVO().setExercicio(this.getMovimentoSelecionado().getAnoMec());
        this.getParametroGuiaVO().setMes(this.getMovimentoSelecionado().getMesMec());
        this.getParametroGuiaVO().setCodSetorsse(this.portalMB.getEmpresa().getCodSetorsseEmp());
        this.getParametroGuiaVO().setExerEmp(this.portalMB.getEmpresa().getExerEmp());
        this.getParametroGuiaVO().setUtilizaProtocoloDeclaracao(this.portalMB.getGrConfissweb().getUtilizaProtocoloDecCiw());
        this.getParametroGuiaVO().setCodMec(this.getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec());
        this.getParametroGuiaVO().setCodMecDecSimDesif(this.getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec());
        this.getParametroGuiaVO().setContribuinteVO(this.loginMB.getUsuarioLogado().getContribuinteVO());

        try {

            // guiaIssVO is replaced only when the call returns; the flag below is reached only on
            // success.
            this.guiaIssVO = this.ejbMovimento.fecharMovimentoDesif(this.getParametroGuiaVO());
            this.desifFechado = true;

        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
        } catch (ParseException e) {
            // The log entry is built from the contributor's CPF/CNPJ, and the exception itself is
            // shown to the user.
            Logger.getLogger(MovimentoEconomicoGeracaoGuia.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }


    /**
     * Returns the given outcome unchanged. When a movement is selected, its codMec goes into flash
     * scope so the target page can read it on the next request.
     */
    public String mudarPaginas(String pagina) {
        if (this.movimentoSelecionado != null) {
            JsfUtil.setFlashAttribute("codMec", this.movimentoSelecionado.getLiMovimentoecoPK().getCodMec());
        }
        return pagina;
    }

    /**
     * Checks the replacement due date before printing an overdue slip. A slip that is not overdue
     * prints at once. For an overdue slip the date is required and must not be before today: a
     * date set to yesterday compares below today and is refused, while today compares equal and is
     * accepted. The gerarGuia param tells the client whether printing ran.
     */
    public void validarGeracao() {
        Boolean gerarGuia = Boolean.TRUE;
        if (this.guiaVencida) {
            if (this.dataVencimento == null) {
                gerarGuia = Boolean.FALSE;
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.gerar2Via.dataVencimento.required", null);
            } else if (this.dataVencimento != null && this.dataVencimento.compareTo(Utils.getData(new Date())) < 0) {
                gerarGuia = Boolean.FALSE;
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.gerar2Via.dataVencimento.menorAtual", null);
            }
        }

        if (gerarGuia) {
            this.imprimirGuia();
        }

        PrimeFaces.current().ajax().addCallbackParam("gerarGuia", gerarGuia);
    }

    /**
     * Decides whether the client opens the print dialog. mostrarJanela starts FALSE and becomes
     * TRUE when the slip is overdue or when compensation slips are in use. guiaIssVO must already
     * be set by a closing flow. This method never sets guiaVencida back to FALSE; limparReferencia
     * does.
     */
    public void prepararImpressao() {
        PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", Boolean.FALSE);

        // Both dates pass through Utils.getData before the compare. A due date of yesterday gives
        // a negative result and marks the slip overdue; a due date of today gives zero and does
        // not.
        if (Utils.getData(this.guiaIssVO.getDatavenci()).compareTo(Utils.getData(new Date())) < 0) {
            this.guiaVencida = Boolean.TRUE;
            PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", Boolean.TRUE);

        }

        if (this.portalMB.isFichaCompensacao()) {

            PrimeFaces.current().ajax().addCallbackParam("mostrarJanela", Boolean.TRUE);
        }
    }

    /**
     * Fills parametroGuiaVO for a simplified-declaration slip and asks the guide EJB to generate
     * it. On success it stores the slip, shows a success message with the localized slip label and
     * sets emissaoConcluida. It returns FALSE on either exception, which makes fechar stop before
     * closing.
     */
    private boolean gerar() {
        try {
            this.getParametroGuiaVO().setTipoNota("P");
            this.getParametroGuiaVO().setOrigemGuia(OrigemGuiaEnum.DEC_SIMPLIFICADA.getValor());
            this.getParametroGuiaVO().setExercicio(this.getMovimentoSelecionado().getAnoMec());
            this.getParametroGuiaVO().setMes(this.getMovimentoSelecionado().getMesMec());
            this.getParametroGuiaVO().setCodMec(this.getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec());
            this.getParametroGuiaVO().setCodMecDecSimDesif(this.getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec());
            this.getParametroGuiaVO().setContribuinteVO(this.loginMB.getUsuarioLogado().getContribuinteVO());

            this.guiaIssVO = this.ejbGuiaIss.gerarGuiaDeclaracaoSimplificada(this.getParametroGuiaVO());

            // The label is read with the JVM default locale, not the locale of the request.
            String tipo = ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "emitirGuia.guia", null, Locale.getDefault());

            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.geracao.sucesso", new Object[]{tipo});

            this.setEmissaoConcluida(Boolean.TRUE);
        } catch (ZalletoException e) {

            // A null or empty bundle key falls back to showing the exception itself.
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
            return Boolean.FALSE;
        } catch (ParseException e) {
            Logger.getLogger(MovimentoEconomicoGeracaoGuia.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Builds the company address and prints guiaIssVO as a PDF written to the JSF response.
     * Compensation-slip mode uses the selected convenio; otherwise a collection slip is built from
     * the company's FEBRABAN codes. In both modes an overdue slip gets dataVencimento, both in the
     * EJB call and on the returned VO, so the PDF shows the new date.
     */
    public void imprimirGuia() {
        // The address takes the form "<street>, <number> - <district>", built from the company
        // record.
        String enderecoEmp = this.portalMB.getEmpresa().getLograEmp() + ", " + this.portalMB.getEmpresa().getNumeroEmp() + " - " + this.portalMB.getEmpresa().getBairroEmp();

        this.getGuiaIssVO().setContribuinteVO(this.loginMB.getUsuarioLogado().getContribuinteVO());

        try {
            if (this.portalMB.isFichaCompensacao()) {
                if (this.getGuiaIssVO() != null) {
                    // exerEmp is parsed with Integer.valueOf, so it must hold numeric text.
                    this.getGuiaIssVO().setExercicioEmpresa(Integer.valueOf(this.portalMB.getEmpresa().getExerEmp()));
                }
                FichaCompensacao ficha = this.ejbGuiaIss.gerarFichaCompensacao(this.guiaIssVO, this.getConvenio().getFiConvenio(), this.guiaVencida ? this.dataVencimento : null);
                if (this.guiaVencida) {
                    ficha.getGuiaIssVO().setDatavenci(this.dataVencimento);
                }
                // Inside this branch isFichaCompensacao is already true, so the FICHA_COMPENSACAO
                // layout is used. Admin users are printed as ADMINISTRADOR instead of their own
                // name.
                RelatoriosIssWeb.gerarPDFStreamGuiaIss(this.portalMB.isFichaCompensacao() ? PadraoGuiaEnum.FICHA_COMPENSACAO.getValor() : PadraoGuiaEnum.GUIA_ARRECADACAO.getValor(), ficha, this.portalMB.getEmpresa().getLogoEmp(), this.portalMB.getEmpresa().getNomeEmp(), this.portalMB.getEmpresa().getDeptEmp(), this.portalMB.getEmpresa().getCnpjEmp(), enderecoEmp, this.loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : this.getLoginMB().getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());
            } else {
                // The third barcode digit is passed as text, or as null when the company has none.
                GuiaArrecadacao guia = this.ejbGuiaIss.gerarGuiaArrecadacao(this.portalMB.getEmpresa(), this.guiaIssVO, this.guiaVencida ? this.dataVencimento : null, this.portalMB.getEmpresa().getCodFebrabanEmp(), this.portalMB.getEmpresa().getCodFebrabanAgEmp(), this.portalMB.getEmpresa().getTpaguaEmp(), this.portalMB.getEmpresa().getTerceirodigitobarraEmp() != null ? this.portalMB.getEmpresa().getTerceirodigitobarraEmp().toString() : null);
                if (this.guiaVencida) {
                    guia.getGuiaIssVO().setDatavenci(this.dataVencimento);
                }

                RelatoriosIssWeb.gerarPDFStreamGuiaIss(this.portalMB.isFichaCompensacao()
                        ? PadraoGuiaEnum.FICHA_COMPENSACAO.getValor() : PadraoGuiaEnum.GUIA_ARRECADACAO.getValor(), guia, this.portalMB.getEmpresa().getLogoEmp(), this.portalMB.getEmpresa().getNomeEmp(), this.portalMB.getEmpresa().getDeptEmp(), this.portalMB.getEmpresa().getCnpjEmp(),
                        enderecoEmp, this.loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : this.getLoginMB().getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());

            }

        } catch (ZalletoException e) {
            // An empty or null key falls back to the exception's own message; otherwise the key
            // and params are resolved against the admin bundle.
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (FileNotFoundException | ParseException ex) {
            Logger.getLogger(MovimentoEconomicoGeracaoGuia.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        }
    }

    /**
     * Reopens the selected movement, using the same podeGerarGuiaISS test as fechar to pick the
     * path. On the guide path, reabrirMovimento uses codMec from parametroGuiaVO, and only the
     * local fechadoMec flag is set to N, with no message and no reload. On the other path, the
     * movement EJB returns the reopened entity and a message is shown.
     */
    public void reAbrir() {
        this.getParametroGuiaVO().setCodMec(this.getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec());
        this.getParametroGuiaVO().setCodMecDecSimDesif(this.getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec());

        if (ejbValorISS.podeGerarGuiaISS(this.loginMB.getUsuarioLogado().getContribuinteVO())) {

            try {
                this.ejbGuiaIss.reabrirMovimento(this.getParametroGuiaVO());
                this.getMovimentoSelecionado().setFechadoMec("N");
            } catch (ZalletoException ex) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), null);
            }
        } else {
            try {
                this.setMovimentoSelecionado(this.ejbMovimento.reAbrirMovimento(this.portalMB.getGrConfissweb(), this.getMovimentoSelecionado()));
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.movimento.reaberto", null);
            } catch (ZalletoException ex) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), ex.getParams());
            }
        }
    }

    /**
     * Clears the overdue state, so the next prepararImpressao starts from a slip that is not
     * overdue with no chosen date.
     */
    public void limparReferencia() {
        this.setDataVencimento(null);
        this.guiaVencida = Boolean.FALSE;
    }

    /**
     * Streams the closing report PDF. A summary is computed only for movements that are not
     * SEM_MOVIMENTO; for those, null is passed. Any exception is logged with the contributor's
     * CPF/CNPJ and shown to the user.
     */
    public void imprimirFechamentoMovimento() {

        try {
            RelatoriosIssWeb.gerarPDFStreamFechamentoMovimento(this.loginMB.getUsuarioLogado().getContribuinteVO(), this.portalMB.getEmpresa(), this.loginMB.getUsuarioLogado().getNomeUsuario(), this.getMovimentoSelecionado(),
                    (!TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(this.getMovimentoSelecionado().getTipoescrituraMec())) ? this.ejbMovimento.gerarResumoFechamentoMovimento(this.getMovimentoSelecionado().getLiMovimentoecoPK(), this.getMovimentoSelecionado().getOrigemMec()) : null, JsfUtil.getResponse());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(MovimentoEconomicoGeracaoGuia.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        } catch (Exception e) {
            Logger.getLogger(MovimentoEconomicoGeracaoGuia.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Item value is the type's sigla, the same code compared against tipoescrituraMec, and the
     * label is its description.
     */
    public List<SelectItem> getTipoEscrituraMecList() {
        if (tipoEscrituraItems == null) {
            tipoEscrituraItems = new ArrayList<>(TipoEscrituraMecEnum.values().length);
            for (TipoEscrituraMecEnum type : TipoEscrituraMecEnum.values()) {
                tipoEscrituraItems.add(new SelectItem(type.getSigla(), type.getDescricao()));
            }
        }
        return tipoEscrituraItems;
    }

    /**
     * Item value is the month's id and the label its description.
     */
    public List<SelectItem> getMesesList() {
        if (mesesItems == null) {
            mesesItems = new ArrayList<>(Meses.values().length);
            for (Meses type : Meses.values()) {
                mesesItems.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }
        return mesesItems;
    }

    /**
     * Delegates straight to the DESIF EJB with the selected movement; no message is added, and any
     * exception propagates to the caller.
     */
    public void inserirContasZeradas() {

        this.ejbDeclaracaoDesif.inserirContasZeradas(this.getMovimentoSelecionado());
    }

    public LiMovimentoeco getMovimentoSelecionado() {
        return movimentoSelecionado;
    }

    /**
     * @param movimentoSelecionado the movimentoSelecionado to set
     */
    public void setMovimentoSelecionado(LiMovimentoeco movimentoSelecionado) {
        this.movimentoSelecionado = movimentoSelecionado;
    }

    /**
     * @return the dataVencimento
     */
    public Date getDataVencimento() {
        return dataVencimento;
    }

    /**
     * @param dataVencimento the dataVencimento to set
     */
    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    /**
     * @return the guiaVencida
     */
    public Boolean getGuiaVencida() {
        return guiaVencida;
    }

    /**
     * @param guiaVencida the guiaVencida to set
     */
    public void setGuiaVencida(Boolean guiaVencida) {
        this.guiaVencida = guiaVencida;
    }

    /**
     * @return the convenio
     */
    public GrConveniosWeb getConvenio() {
        return convenio;
    }

    /**
     * @param convenio the convenio to set
     */
    public void setConvenio(GrConveniosWeb convenio) {
        this.convenio = convenio;
    }

    /**
     * @return the emissaoConcluida
     */
    public Boolean isEmissaoConcluida() {
        return emissaoConcluida;
    }

    /**
     * @param emissaoConcluida the emissaoConcluida to set
     */
    public void setEmissaoConcluida(Boolean emissaoConcluida) {
        this.emissaoConcluida = emissaoConcluida;
    }

    /**
     * @return the guiaIssVO
     */
    public GuiaIssVO getGuiaIssVO() {
        return guiaIssVO;
    }

    /**
     * @param guiaIssVO the guiaIssVO to set
     */
    public void setGuiaIssVO(GuiaIssVO guiaIssVO) {
        this.guiaIssVO = guiaIssVO;
    }

    /**
     * @return the parametroGuiaVO
     */
    public ParametroGuiaVO getParametroGuiaVO() {
        // Built on the first call only, so company and contributor data are copied once, and later
        // changes in portalMB or loginMB are not picked up. codEmp is fixed at 1. Config flags:
        // the two N-checked flags are TRUE unless the value is exactly N (null gives TRUE). The
        // partial-slip flag is TRUE only for S. The deadline is 0 when null or zero. Without a
        // LiConfig these fields keep the ParametroGuiaVO defaults.
        if (this.parametroGuiaVO == null) {
            this.parametroGuiaVO = new ParametroGuiaVO();
            this.parametroGuiaVO.setCodEmp(1);
            this.parametroGuiaVO.setCnpjEmp(this.portalMB.getEmpresa().getCnpjEmp());
            this.parametroGuiaVO.setFaixannumeroEmp(this.portalMB.getEmpresa().getFaixannumeroEmp());
            this.parametroGuiaVO.setCodMod(this.loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            this.parametroGuiaVO.setCadastro(this.loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
            this.parametroGuiaVO.setCodCnt(this.loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
            if (this.portalMB.getLiConfig() != null) {
                this.parametroGuiaVO.setGerarDividaDecTomadorEmpresa("N".equals(this.portalMB.getLiConfig().getGerardividadectempresaCnf()) ? Boolean.FALSE : Boolean.TRUE);
                this.parametroGuiaVO.setGerarGuiaNotaAvulsa(!"N".equals(this.portalMB.getLiConfig().getGeraguianfaCnf()) ? Boolean.TRUE : Boolean.FALSE);
                this.parametroGuiaVO.setPrazoVencimentoNotaAvulsa(!Utils.isNullOrZero(portalMB.getLiConfig().getPrazovencinfaCnf()) ? this.portalMB.getLiConfig().getPrazovencinfaCnf().intValue() : 0);
                this.parametroGuiaVO.setPermiteGuiaParcialRefVenc("S".equals(this.portalMB.getLiConfig().getPermiteGuiaParcialRefVencCnf()) ? Boolean.TRUE : Boolean.FALSE);
            }
        }
        return parametroGuiaVO;
    }

    public void setParametroGuiaVO(ParametroGuiaVO parametroGuiaVO) {
        this.parametroGuiaVO = parametroGuiaVO;
    }

    public LoginMB getLoginMB() {
        return loginMB;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public PortalMB getPortalMB() {
        return portalMB;
    }

    /**
     * JSF injects #{portalMB} through this setter; every company and configuration lookup here
     * depends on it.
     */
    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
