/*
 * Backs a per-view JSF search screen that lists GrTomador records in pages. On creation, init
 * builds one filter entity, tomadorAux, from the logged-in user's module and cadastro, and reads
 * the "prestador only" flag from the portal configuration. Each search passes through listar,
 * which copies the chosen person type onto that filter, makes sure the lazy model exists, and asks
 * the EJB for the total row count. The table's later page requests go through the model's load,
 * which sends the same filter and flag to the EJB, so the count and the pages stay consistent.
 * loginMB and portalMB must be injected before init runs.
 */
package br.com.zalleto.issweb.mb.adm.tomador;

import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarTomadorMB implements Serializable {

    /**
     * Serves both the count query and the paged query, and both always receive the same filter and
     * flag.
     */
    @EJB(name = "SessionBeanTomador")
    SessionBeanTomadorLocal ejbTomador;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    /**
     * Holds an enum's valor string rather than the enum itself; listar turns it back into a
     * TipoPessoaEnum.
     */
    private String tipoPessoa = TipoPessoaEnum.JURIDICA.getValor();
    /**
     * One filter object is reused for every search in the view, so fields edited on the screen
     * carry over between searches.
     */
    private GrTomador tomadorAux;
    private GrTomador tomador;
    /**
     * Stays null until the first listar or recuperarListaTomador call, so getLazyModelTomador
     * returns null before the first search.
     */
    private BaseEntityDataModel<GrTomador> lazyModelTomador;
    /**
     * init overwrites this default with the portal setting.
     */
    private boolean somenteTomadoresPrestador = Boolean.FALSE;

    private List<SelectItem> tipoPessoaList;

    @PostConstruct
    public void init() {
        tomadorAux = new GrTomador();
        // The company code is fixed at 1 for every search.
        tomadorAux.getGrTomadorPK().setCodEmpTom(1);
        tomadorAux.setCodModTom(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        tomadorAux.setCadastroTom(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

        setSomenteTomadoresPrestador(portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked());
    }

    /**
     * Stores the selected row's code under the flash key "codTom", which lasts for one redirect,
     * then returns the outcome unchanged for JSF navigation. A row must already be selected.
     */
    public String mudarPaginas(String pagina) {
        JsfUtil.setFlashAttribute("codTom", tomador.getGrTomadorPK().getCodTom());
        return pagina;
    }

    public void listarTomador(String dialog) {
        listar();
        if (!Utils.isNullOrEmpty(dialog)) {
            // Recentres the named PrimeFaces dialog after the list reloads; a null or empty name
            // skips the script.
            JsfUtil.executarJavascript("PF('" + dialog + "').initPosition()");
        }
    }

    public void listar() {
        // The filter takes the person type chosen on the screen, or the one buscarTomador sets.
        for (TipoPessoaEnum tipo : TipoPessoaEnum.values()) {
            // If tipoPessoa matches no valor, the filter keeps whatever type it held before.
            if (tipo.getValor().equals(tipoPessoa)) {
                getTomadorAux().setTipoPessoa(tipo);
            }
        }
        // Must run before setRowCount, so the model exists on the first search.
        recuperarListaTomador();
        lazyModelTomador.setRowCount(ejbTomador.queryGrTomadorFindTomadoresRowCount(getTomadorAux(), somenteTomadoresPrestador));
    }

    public BaseEntityDataModel<GrTomador> recuperarListaTomador() {

        if (lazyModelTomador == null) {
            // The anonymous model reads tomadorAux and the flag when each page loads, not when it
            // is created, so later filter changes apply without rebuilding it.
            lazyModelTomador = new BaseEntityDataModel<GrTomador>() {
                @Override
                public List<GrTomador> load(int first, int pageSize, String sortField,
                        SortOrder sortOrder, Map<String, Object> filters) {
                    // An offset at or past the count restarts at zero. For example, first=20 after
                    // a narrower search that found 15 rows fetches from 0. Sorting and table
                    // filters are ignored.
                    if (lazyModelTomador.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbTomador.queryGrTomadorFindTomadores(getTomadorAux(), somenteTomadoresPrestador, first, pageSize);
                }
            };

        }
        return lazyModelTomador;
    }

    public void fecharJanela() {
        this.setTomador(null);
    }

    public String getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public GrTomador getTomadorAux() {
        return tomadorAux;
    }

    public void setTomadorAux(GrTomador tomadorAux) {
        this.tomadorAux = tomadorAux;
    }

    public BaseEntityDataModel<GrTomador> getLazyModelTomador() {
        return lazyModelTomador;
    }

    public void setLazyModelTomador(BaseEntityDataModel<GrTomador> lazyModelTomador) {
        this.lazyModelTomador = lazyModelTomador;
    }

    public boolean isSomenteTomadoresPrestador() {
        return somenteTomadoresPrestador;
    }

    public void setSomenteTomadoresPrestador(boolean somenteTomadoresPrestador) {
        this.somenteTomadoresPrestador = somenteTomadoresPrestador;
    }

    public GrTomador getTomador() {
        return tomador;
    }

    public void setTomador(GrTomador tomador) {
        this.tomador = tomador;
    }

    public List<SelectItem> getTipoPessoaList() {
        // Built once per view; each item's value is the enum valor, the same form tipoPessoa
        // holds, and its label is the descricao.
        if (tipoPessoaList == null) {
            tipoPessoaList = new ArrayList<SelectItem>(TipoPessoaEnum.values().length);
            for (TipoPessoaEnum tipoPessoaEnum : TipoPessoaEnum.values()) {
                tipoPessoaList.add(new SelectItem(tipoPessoaEnum.getValor(), tipoPessoaEnum.getDescricao()));
            }
        }
        return tipoPessoaList;
    }

    public void setTipoPessoaList(List<SelectItem> tipoPessoaList) {
        this.tipoPessoaList = tipoPessoaList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
