/*
 * Builds the economic movement report for one or more contribuintes within a date range.
 * apresentarTela sets up a filter in the MOBILIARIO module, tied to the logged user's code except
 * for admins. verificarContribuintes counts the matches through a lazy data model, then either
 * queries the single match directly or tells the client to open a selection window. validarGeracao
 * queries the movement for the selected contribuintes, falling back to the user's own.
 * gerarImpressao writes the PDF from the last queried list, and the podeImprimir and exibeJanela
 * callback parameters carry each outcome to the client.
 */
package br.com.zalleto.issweb.mb.adm.relatorio;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.MovimentoEconomicoVO;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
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

import org.primefaces.PrimeFaces;
import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class MovimentoEconomicoMB implements Serializable {

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuario;
    @EJB(name = "SessionBeanMovimento")
    private SessionBeanMovimentoLocal ejbMovimento;
    private String tipoPessoa;
    private GrContribuintes contribuinte;
    private ContribuinteVO contribuinteVO;
    /**
     * Search criteria shared by the count query, the lazy page load and the row lookup; its module
     * also decides how getRowData resolves a cadastro.
     */
    private ContribuinteVO filtro;
    private List<GrContribuintes> listaContribuintes;
    private BaseEntityDataModel<ContribuinteVO> lazyModelContribuinte;
    /**
     * Rows chosen in the view. listar clears it, and validarGeracao replaces an empty one with the
     * logged user's contribuinte.
     */
    private ContribuinteVO[] contSelecionados;
    private boolean selecionarTodos = Boolean.FALSE;
    /**
     * Period bounds for the movement query and the report; verificarContribuintes compares them,
     * so both must be set before it runs.
     */
    private Date dataInicial;
    private Date dataFinal;
    private List<MovimentoEconomicoVO> movimentoEconomicoList;
    private List<Modulo> moduloList;
    /**
     * Period type passed to both the movement query and the report; it starts as "E".
     */
    private String tipoPeriodo = "E";

    @PostConstruct
    public void apresentarTela() {
        // Admins get a filter with a null user code and others get their codigoUsuario, which the
        // count and list queries then receive.
        filtro = new ContribuinteVO(loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
        filtro.setModulo(Modulo.MOBILIARIO);

        // Only these two modules are offered as choices.
        moduloList = Arrays.asList(Modulo.MOBILIARIO, Modulo.CONTRIBUINTE);
    }

    public void verificarContribuintes() {
        listar();

        // With no match no callback parameter is set at all; with matches, printing is allowed
        // unless the dates are reversed.
        if ((lazyModelContribuinte != null) && (lazyModelContribuinte.getRowCount() > 0)) {
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);
            // compareTo above 0 means the start date is after the end date, for example a start on
            // the 10th and an end on the 5th of the same month; podeImprimir is then set back to
            // false.
            if (dataInicial.compareTo(dataFinal) > 0) {
                PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "movtoEconomico.periodoInvalido", null);
            } else {
                PrimeFaces.current().ajax().addCallbackParam("exibeJanela", Boolean.FALSE);
                // With exactly one match that single row is loaded through the filter
                // and the report is queried at once. An empty result turns printing back off.
                if (lazyModelContribuinte.getRowCount() == 1) {
                    contSelecionados = new ContribuinteVO[1];
                    contSelecionados[0] = ejbUsuario.getContribuintesUsuario(getFiltro(), 0, 1).get(0);
                    movimentoEconomicoList = ejbMovimento.recuperarMovimentoEconomico(getContSelecionados(), tipoPeriodo, dataInicial, dataFinal);
                    if (movimentoEconomicoList.isEmpty()) {
                        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
                        JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "movtoEconomico.semMovimento", null);
                    }
                } else if (lazyModelContribuinte.getRowCount() > 1) {
                    // With several matches the choice is left to the user, and no movement is
                    // queried here.
                    PrimeFaces.current().ajax().addCallbackParam("exibeJanela", Boolean.TRUE);
                }
            }
        }
    }

    public void listar() {
        // The model is created once and reused, so each call only refreshes its row count from the
        // filter before the table reloads.
        lazyModelContribuinte = recuperarListaContribuinte();
        lazyModelContribuinte.setRowCount(ejbUsuario.getContribuintesUsuarioCount(getFiltro()));
        // A new search clears any earlier selection and the select-all flag.
        setSelecionarTodos(Boolean.FALSE);
        contSelecionados = new ContribuinteVO[]{};
    }

    public BaseEntityDataModel<ContribuinteVO> recuperarListaContribuinte() {
        if (lazyModelContribuinte == null) {
            lazyModelContribuinte = new BaseEntityDataModel<ContribuinteVO>() {

                @Override
                public List<ContribuinteVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If the filter shrank the result, a stale offset is reset: with 5 rows and a
                    // first of 10, the page is read from 0.
                    if (lazyModelContribuinte.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbUsuario.getContribuintesUsuario(getFiltro(), first, pageSize);
                }

                @Override
                public ContribuinteVO getRowData(String rowKey) {
                    // Resolves a row from the cadastro key returned by getRowKey, in the filter's
                    // current module; the two must stay in step for selection to work.
                    return ejbUsuario.getContribuintePorCadastro(rowKey, getFiltro().getModulo());
                }

                @Override
                public Object getRowKey(ContribuinteVO value) {
                    return value.getCadastro();
                }
            };
        }

        return lazyModelContribuinte;
    }

    public void mudarTipoPessoa() {
        // Changing the person type drops the earlier contribuinte list by replacing it with an
        // empty one.
        setListaContribuintes(new ArrayList<GrContribuintes>());
    }

    public void validarGeracao() {

        // Printing starts allowed and is turned off below only when no movement comes back.
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);

        if (contSelecionados == null || contSelecionados.length == 0) {
            // This branch runs only for a null or empty selection, so newSize is 1 either way and
            // the array holds just the logged user's contribuinte.
            int newSize = (getContSelecionados() != null) ? (getContSelecionados().length + 1) : 1;
            ContribuinteVO[] aux = new ContribuinteVO[(newSize)];
            aux[newSize - 1] = loginMB.getUsuarioLogado().getContribuinteVO();
            contSelecionados = aux;
        }

        movimentoEconomicoList = ejbMovimento.recuperarMovimentoEconomico(getContSelecionados(), tipoPeriodo, dataInicial, dataFinal);

        // Null and empty results are treated alike: printing is blocked and the no-movement
        // message is added.
        if ((movimentoEconomicoList == null) || (movimentoEconomicoList.isEmpty())) {
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "movtoEconomico.semMovimento", null);
        }

    }

    public void gerarImpressao() {
        try {
            // Every address part is included with its fixed label, even when that part is empty.
            String enderecoPrefeitura = portalMB.getEmpresa().getLograEmp() + ", Nº: " + portalMB.getEmpresa().getNumeroEmp()
                    + " - " + portalMB.getEmpresa().getBairroEmp() + " - CEP: " + portalMB.getEmpresa().getCepEmpFormatado();
            // Uses movimentoEconomicoList from the last verificarContribuintes or validarGeracao,
            // and the PDF goes to the current JSF response.
            RelatoriosIssWeb.gerarPDFStreamMovimentoEconomico(
                    movimentoEconomicoList,
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmp(),
                    enderecoPrefeitura,
                    loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario(),
                    tipoPeriodo,
                    dataInicial,
                    dataFinal,
                    JsfUtil.getResponse());

        } catch (FileNotFoundException ex) {
            // A missing file and any other exception are both only logged under the contribuinte's
            // CPF/CNPJ and are not rethrown, so the user gets no message.
            Logger.getLogger(MovimentoEconomicoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
        } catch (Exception e) {
            Logger.getLogger(MovimentoEconomicoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
        }

    }

    public GrContribuintes getContribuinte() {
        // Created on first read, so the view binds to an object even when none was set.
        if (contribuinte == null) {
            contribuinte = new GrContribuintes();
        }
        return contribuinte;
    }

    public void setContribuinte(GrContribuintes contribuinte) {
        this.contribuinte = contribuinte;
    }

    public List<GrContribuintes> getListaContribuintes() {
        return listaContribuintes;
    }

    public void setListaContribuintes(List<GrContribuintes> listaContribuintes) {
        this.listaContribuintes = listaContribuintes;
    }

    public ContribuinteVO getFiltro() {
        // Falls back to an empty filter, with no user code or module, if apresentarTela has not
        // set one.
        if (filtro == null) {
            filtro = new ContribuinteVO();
        }
        return filtro;
    }

    public void setFiltro(ContribuinteVO filtro) {
        this.filtro = filtro;
    }

    public ContribuinteVO getContribuinteVO() {
        return contribuinteVO;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO) {
        this.contribuinteVO = contribuinteVO;
    }

    public String getTipoPessoa() {
        // A null or blank value becomes "J", and that value is also stored for later reads.
        if (tipoPessoa == null || tipoPessoa.trim().equals("")) {
            tipoPessoa = "J";
        }

        return tipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public BaseEntityDataModel<ContribuinteVO> getLazyModelContribuinte() {
        return lazyModelContribuinte;
    }

    public void setLazyModelContribuinte(BaseEntityDataModel<ContribuinteVO> lazyModelContribuinte) {
        this.lazyModelContribuinte = lazyModelContribuinte;
    }

    public ContribuinteVO[] getContSelecionados() {
        return contSelecionados;
    }

    public void setContSelecionados(ContribuinteVO[] contSelecionados) {
        this.contSelecionados = contSelecionados;
    }

    public boolean isSelecionarTodos() {
        return selecionarTodos;
    }

    public void setSelecionarTodos(boolean selecionarTodos) {
        this.selecionarTodos = selecionarTodos;
    }

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataEmissaoInicial) {
        this.dataInicial = dataEmissaoInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataEmissaoFinal) {
        this.dataFinal = dataEmissaoFinal;
    }

    public List<MovimentoEconomicoVO> getMovimentoEconomicoList() {
        return movimentoEconomicoList;
    }

    public void setMovimentoEconomicoList(List<MovimentoEconomicoVO> movimentoEconomicoList) {
        this.movimentoEconomicoList = movimentoEconomicoList;
    }

    public List<Modulo> getModuloList() {
        return moduloList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public String getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(String tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

}
