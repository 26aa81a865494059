/*
 * Backs a view where the logged-in taxpayer, as service taker, pages through service invoices
 * available for acceptance and accepts a chosen set into a tax movement. carregar builds the
 * filter from the portal company, the user's CPF/CNPJ and the portal setting for acceptance
 * outside the reference month. It then restores the movement passed in the flash and bounds the
 * dates to that movement's month. listar checks the dates against the movement before the lazy
 * table is queried. aceitar sends the selection with the movement's code, and imprimir prints
 * every note matching the same filter.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.tomador;

import br.com.zalleto.issweb.business.SessionBeanAceiteNotasLocal;
import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.comparator.NotaFiscalVOComparator;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Collections;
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

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class AceiteNotasTomadorMB implements Serializable {

    /**
     * Lazy table model, created once by recuperarListaNF and then reused; each listar resets its
     * row count.
     */
    private BaseEntityDataModel<NotaFiscalVO> lazyModelNF;
    /**
     * Rows ticked in the table; listar and a successful aceitar replace it with an empty array, so
     * aceitar can read its length.
     */
    private NotaFiscalVO[] notasSelecionadas;
    /**
     * Single note chosen in the view for imprimirNFSe.
     */
    private NotaFiscalVO notaFiscalVO;
    /**
     * Tax movement the notes are accepted into; loaded in carregar from the flash code, and left
     * null when no code is passed or no movement is found.
     */
    private LiMovimentoeco liMovimentoeco;
    /**
     * Query filter shared by listar, the lazy model's load and imprimir; built in carregar.
     */
    private FiltroConsultaNfseVO filtro;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotaFiscal;
    @EJB(name = "SessionBeanMovimento")
    private SessionBeanMovimentoLocal ejbMovimento;
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    @EJB(name = "SessionBeanConsultaNfse")
    private SessionBeanConsultaNfseLocal ejbConsultaNfse;
    @EJB(name = "SessionBeanAceiteNotas")
    private SessionBeanAceiteNotasLocal ejbAceite;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;

    @PostConstruct
    public void carregar() {
        filtro = new FiltroConsultaNfseVO();
        filtro.setEmpresa(portalMB.getEmpresa().getCodEmp());
        filtro.setCpfCnpjTomador(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj());
        filtro.setPermitirAceiteNfsForaReferencia(portalMB.getGrConfissweb().isPermitirAceiteNfsForaReferencia());

        Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");         //mantem filtros na volta de outras paginas
        // Without a code no movement is loaded, the date range stays empty, and listar then skips
        // its date check.
        if (!Utils.isNullOrZero(codMec)) {
            // The first part of the key is fixed at 1 here, as in getRowData's fallback lookup.
            setLiMovimentoeco(ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));

            if (liMovimentoeco != null) {                                       //filtra somente o mes e ano adquirido na tela
                filtro.setAno(liMovimentoeco.getAnoMec());
                filtro.setMes(liMovimentoeco.getMesMec());
            }
        }

        if (liMovimentoeco != null) {
            // Day 1 is set before getTime so the start is not rolled over: on day 31 of the
            // current month, setting month 2 with the day left at 31 would give a March date. The
            // end then takes the month's real last day, e.g. month 2 of a leap year gives 29.
            Calendar dataInstante = Calendar.getInstance();
            dataInstante.set(Calendar.YEAR, liMovimentoeco.getAnoMec());
            dataInstante.set(Calendar.MONTH, liMovimentoeco.getMesMec() - 1);
            dataInstante.set(Calendar.DAY_OF_MONTH, 1);

            filtro.setEmissaoNfseInicio(dataInstante.getTime());
            dataInstante.set(Calendar.DAY_OF_MONTH, dataInstante.getActualMaximum(Calendar.DAY_OF_MONTH));
            filtro.setEmissaoNfseFinal(dataInstante.getTime());
        }

        listar();
    }

    /**
     * Stores the current movement's code in the flash under codMec, which carregar here and
     * DeclaracaoTomadorMB.init read back, and returns the given outcome unchanged.
     */
    public String mudarPaginas(String pagina) {
        JsfUtil.setFlashAttribute("codMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        return pagina;
    }

    public void listar() {
        // Without a start date no range check is made. With one, the final date is required and
        // read as well.
        if (getFiltro().getEmissaoNfseInicio() != null) {
            if (getFiltro().getEmissaoNfseFinal() == null) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.filtro.data.foraMovimento", null);
                return;
            }
            Calendar calIni = Calendar.getInstance();
            calIni.setTime(getFiltro().getEmissaoNfseInicio()); //inicio

            Calendar calFim = Calendar.getInstance();
            calFim.setTime(getFiltro().getEmissaoNfseFinal());  //fim

            // With acceptance outside the reference allowed, only dates later than the movement's
            // month are refused and earlier months pass. Example: for movement 03, a start in
            // month 4 of the same year fails with a message showing 03/year, while a start in
            // month 1 passes. Calendar.MONTH counts from 0, hence the +1.
            if (filtro.isPermitirAceiteNfsForaReferencia()) {
                if (calIni.get(Calendar.YEAR) > liMovimentoeco.getAnoMec()
                        || calIni.get(Calendar.YEAR) == liMovimentoeco.getAnoMec() && (calIni.get(Calendar.MONTH) + 1) > liMovimentoeco.getMesMec()
                        || calFim.get(Calendar.YEAR) > liMovimentoeco.getAnoMec()
                        || calFim.get(Calendar.YEAR) == liMovimentoeco.getAnoMec() && (calFim.get(Calendar.MONTH) + 1) > liMovimentoeco.getMesMec()) {
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.lancamento.competenciaMaior",
                            new Object[]{Formatacao.lpad(liMovimentoeco.getMesMec().toString(), "0", 2) + "/"
                                + liMovimentoeco.getAnoMec().toString()});
                    return;
                }
            } else if (calIni.get(Calendar.YEAR) != liMovimentoeco.getAnoMec()
                    || (calIni.get(Calendar.MONTH) + 1) != liMovimentoeco.getMesMec()
                    || calFim.get(Calendar.YEAR) != liMovimentoeco.getAnoMec()
                    || (calFim.get(Calendar.MONTH) + 1) != liMovimentoeco.getMesMec()) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.filtro.data.foraMovimento", null);
                return;
            }
        }

        // The model object is reused, so only the row count and the page loads change; clearing
        // the selection drops rows that may not be in the new result.
        setLazyModelNF(recuperarListaNF());
        lazyModelNF.setRowCount(ejbAceite.getNfseDisponivelTomadorCount(getFiltro()));
        notasSelecionadas = new NotaFiscalVO[0];
    }

    public BaseEntityDataModel<NotaFiscalVO> recuperarListaNF() {
        if (lazyModelNF == null) {
            lazyModelNF = new BaseEntityDataModel<NotaFiscalVO>() {

                @Override
                public List<NotaFiscalVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If the result shrank below the requested offset, e.g. first 20 with 15 rows,
                    // the load restarts at row 0 instead of returning an empty page.
                    if (lazyModelNF.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbAceite.getNfseDisponivelTomador(getFiltro(), first, pageSize);
                }

                @Override
                public NotaFiscalVO getRowData(String rowKey) {
                    List<NotaFiscalVO> notasList = getWrappedData();
                    for (NotaFiscalVO nota : notasList) {
                        if (nota.getCodNfs() == Integer.parseInt(rowKey)) {
                            return nota;
                        }
                    }

                    return ejbConsultaNfse.getNotaVOFindByPK(1, Integer.parseInt(rowKey));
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
     * Needs at least one selected note; the import gets the portal configuration, the selection,
     * the movement's code and the logged-in taxpayer.
     */
    public void aceitar() {
        if (notasSelecionadas.length == 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "importacaoNfseTomador.lista.vazia", null);
            return;
        }
        try {
            ejbAceite.importarNotafiscalTomador(portalMB.getLiConfig(), getNotasSelecionadas(), getLiMovimentoeco().getLiMovimentoecoPK().getCodMec(), loginMB.getUsuarioLogado().getContribuinteVO());
            notasSelecionadas = new NotaFiscalVO[0];
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "importacaoNfseTomador.importacao.sucesso", null);
        } catch (ZalletoException e) {
            // An error with a bundle key shows that key's message. For the closed-activity key the
            // message also gets the taxpayer's closing date, and the selection is cleared and the
            // table reloaded; on other keys the selection is kept. Without a key the exception
            // itself is shown.
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                if ("notaFiscal.dataEmissao.empresaAtividadeEncerrada".equals(e.getResource_bundle_key())) {
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(),
                            new Object[]{Formatacao.getDataFormatada(loginMB.getUsuarioLogado().getContribuinteVO().getDataEncerramento()), "declarar seus serviços tomados"});

                    notasSelecionadas = new NotaFiscalVO[0];
                    listar();
                } else {
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
                }
            } else {
                JsfUtil.addErrorMessage(e);
            }
        }
    }

    public void imprimirNFSe() throws IOException {
        // Loads the entity for the chosen note, then its registration configuration and its
        // taxpayer by cadastro and module, and streams the PDF to the response. Any failure is
        // only logged, tagged with the user's CPF/CNPJ, and no message reaches the view.
        try {
            LiNotafiscal liNotafiscal = ejbNotaFiscal.getLiNotafiscalFindById(getNotaFiscalVO().getCodNfs());
            LiConfiguracadastro cadastro = ejbContribuintes.queryConfiguraCadastroFindByContribuinte(liNotafiscal.getCadastroNfs(), liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNotafiscal.getCodModNfs());
            ContribuinteVO contribuinteVO = ejbUsuarios.getContribuintePorCadastro(liNotafiscal.getCadastroNfs(), Modulo.get(liNotafiscal.getCodModNfs()));

            RelatoriosIssWeb.gerarPDFNFSe(liNotafiscal,
                    this.portalMB.getEmpresa(),
                    this.portalMB.getGrConfissweb().getLayoutNfsCiw(),
                    cadastro,
                    JsfUtil.getResponse(),
                    JsfUtil.getRequest(),
                    contribuinteVO,
                    this.portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (Exception e) {
            Logger.getLogger(AceiteNotasTomadorMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
        }
    }

    public void imprimir() {
        // Asks for offset 0 and size 0 instead of a table page, then sorts with
        // NotaFiscalVOComparator; this fetch and sort sit outside the try, so their exceptions
        // reach the caller.
        List<NotaFiscalVO> notafiscalVOList = ejbAceite.getNfseDisponivelTomador(getFiltro(), 0, 0);
        Collections.sort(notafiscalVOList, new NotaFiscalVOComparator());

        try {
            // The report's user label is ADMINISTRADOR for admins and the user's name for everyone
            // else.
            RelatoriosIssWeb.gerarPDFStreamRelacaoNFSePesquisa(
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    notafiscalVOList,
                    this.portalMB.getEmpresa().getLogoEmp(),
                    this.portalMB.getEmpresa().getNomeEmp(),
                    this.portalMB.getEmpresa().getDeptEmp(),
                    this.portalMB.getEmpresa().getCnpjEmp(),
                    this.portalMB.getEmpresa().getLograEmp(),
                    (loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : (loginMB.getUsuarioLogado().getNomeUsuario())),
                    JsfUtil.getResponse(), Boolean.TRUE, Boolean.FALSE);
        } catch (Exception ex) {
            Logger.getLogger(AceiteNotasTomadorMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
        }
    }

    /**
     * Formats with two decimals and grouping in the JVM's default locale, and prints null as zero;
     * e.g. 1234.5 gives 1,234.50 under an English locale and 1.234,50 under a Brazilian one.
     */
    public String formatarNumero(Object value) {
        if (value == null) {
            value = 0.0;
        }
        NumberFormat nf = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.getDefault()));
        return nf.format(value);
    }

    /**
     * Never returns null, since it creates an empty movement when none is set; carregar and listar
     * read the field rather than this getter, so they still see null.
     */
    public LiMovimentoeco getLiMovimentoeco() {
        if (liMovimentoeco == null) {
            liMovimentoeco = new LiMovimentoeco();
        }
        return liMovimentoeco;
    }

    public void setLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
        this.liMovimentoeco = liMovimentoeco;
    }

    public BaseEntityDataModel<NotaFiscalVO> getLazyModelNF() {
        return lazyModelNF;
    }

    public void setLazyModelNF(BaseEntityDataModel<NotaFiscalVO> lazyModelNF) {
        this.lazyModelNF = lazyModelNF;
    }

    public NotaFiscalVO getNotaFiscalVO() {
        return notaFiscalVO;
    }

    public void setNotaFiscalVO(NotaFiscalVO notaFiscalVO) {
        this.notaFiscalVO = notaFiscalVO;
    }

    public NotaFiscalVO[] getNotasSelecionadas() {
        return notasSelecionadas;
    }

    public void setNotasSelecionadas(NotaFiscalVO[] notasSelecionadas) {
        this.notasSelecionadas = notasSelecionadas;
    }

    public FiltroConsultaNfseVO getFiltro() {
        return filtro;
    }

    public void setFiltro(FiltroConsultaNfseVO filtro) {
        this.filtro = filtro;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
