/*
 * Lets a logged-in user page through the contribuintes they may act for, pick one, validate it
 * and, if it passes, save it and redirect to the admin start page. init builds the query filter
 * from the logged user. listar then refreshes the row count that the lazy model's load reads,
 * using that same filter for each page. The selected contribuinteVO and the ehValido flag are
 * shared by validarCadastroMobil and redirecionarAjax. redirecionarAjax resets the flag before
 * validating because validation only ever clears it.
 */
package br.com.zalleto.issweb.mb.adm;

import br.com.zalleto.issweb.business.SessionBeanMobiliarioLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class RelacionarContribuinteMB implements Serializable {

    /**
     * Injected session bean that supplies the logged user for the filter and performs the save of
     * the validated contribuinte.
     */
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuarios;

    @EJB(name = "SessionBeanMobiliario")
    SessionBeanMobiliarioLocal ejbMobililario;

    /**
     * Contribuinte chosen in the view; it must be set before validarCadastroMobil or
     * redirecionarAjax run, since both dereference it straight away.
     */
    private ContribuinteVO contribuinteVO;
    /**
     * Same filter object is passed to both the count query and the page query, so the row count
     * and the rows always describe one result set.
     */
    private ContribuinteVO filtro;

    private BaseEntityDataModel<ContribuinteVO> lazyModelContribuinte;

    /**
     * Starts TRUE and is only ever set to FALSE by validarCadastroMobil, so a failed run stays
     * failed until something resets it.
     */
    private Boolean ehValido = Boolean.TRUE;

    /**
     * Only these two modules are offered for selection, unlike the other lists, which hold every
     * enum value.
     */
    private List<Modulo> moduloList;
    private List<ExigibilidadeISS> exigibilidadeList;
    private List<RegimeEspecialTributacao> regimeList;
    private List<TipoISSEnum> tipoIssqnList;

    @PostConstruct
    public void init() {
        // Admins get a filter built with null instead of their user code; other users get a filter
        // carrying their own code.
        this.filtro = new ContribuinteVO(loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
        moduloList = Arrays.asList(Modulo.MOBILIARIO, Modulo.CONTRIBUINTE);
        exigibilidadeList = Arrays.asList(ExigibilidadeISS.values());
        regimeList = Arrays.asList(RegimeEspecialTributacao.values());
        tipoIssqnList = Arrays.asList(TipoISSEnum.values());
    }

    /**
     * Reuses the existing model if there is one, but always re-counts with the current filter. The
     * load offset check then works against the fresh total.
     */
    public void listar() {
        this.lazyModelContribuinte = recuperarListaContribuinte();
        this.lazyModelContribuinte.setRowCount(ejbUsuarios.getContribuintesUsuarioCount(getFiltro()));
    }

    /**
     * Creates the model once per view. The anonymous subclass reads the outer bean's filter at
     * each load, so filter edits take effect without rebuilding it.
     */
    public BaseEntityDataModel<ContribuinteVO> recuperarListaContribuinte() {
        if (lazyModelContribuinte == null) {
            lazyModelContribuinte = new BaseEntityDataModel<ContribuinteVO>() {

                @Override
                public List<ContribuinteVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If the filter shrank the result to or below the current offset, restart from the
                    // first row. For example, rowCount 8 and first 20 gives first 0.
                    if (RelacionarContribuinteMB.this.lazyModelContribuinte.getRowCount() <= first) {
                        first = 0;
                    }
                    // Only the filter and paging window reach the service; the table's sortField,
                    // sortOrder and filters arguments are not passed on.
                    return ejbUsuarios.getContribuintesUsuario(RelacionarContribuinteMB.this.getFiltro(), first, pageSize);
                }
            };
        }
        return lazyModelContribuinte;
    }

    /**
     * Returns a navigation outcome string resolved by the JSF navigation rules.
     */
    public String selecionarContribuinte(){
        return "selecionarContribuinte";
    }
    
    public String redirecionar() {

        return "loginSuccess";

    }

    /**
     * Runs the module-specific check, then the municipality check. Each failure adds warning
     * messages and clears ehValido, and the record is saved only if nothing failed.
     */
    public void validarCadastroMobil() {
        // Only MOBILIARIO registrations go through the mobiliario service; CONTRIBUINTE skips
        // straight to the municipality check.
        if (contribuinteVO.getModulo().equals(Modulo.MOBILIARIO)) {
            List<String> mensagens = ejbMobililario.validarMobil(contribuinteVO.getCadastro());
            if (!mensagens.isEmpty()) {
                this.ehValido = Boolean.FALSE;
                // One general warning is shown first, followed by one warning per message key the
                // service returned.
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "contribuinte.invalido", null);
                for (String msgKey : mensagens) {
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), msgKey, null);
                }
            }
        }
        // This check applies to every module, so a record can collect warnings from both checks in
        // one call.
        if (!isPrestadorPossuiMunicipio()) {
            this.ehValido = Boolean.FALSE;
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "contribuinte.municipioIbge.invalido", null);
        }

        if (this.ehValido) { // se não tiver erros salva os dados atulaizados
            loginMB.gravarPessoaFJ(contribuinteVO);
        }
    }

    /**
     * False when there is no address or its municipality code is null or zero, as judged by
     * Utils.isNullOrZero.
     */
    private boolean isPrestadorPossuiMunicipio() {
        return contribuinteVO.getEndereco() == null ? false : !Utils.isNullOrZero(contribuinteVO.getEndereco().getCodigoMunicipio());
    }

    /**
     * Resets the flag first so an earlier failure does not block a now-valid record, then
     * redirects only if validation and save ran.
     */
    public void redirecionarAjax() throws IOException {
        ehValido = Boolean.TRUE;
        validarCadastroMobil();

        if (this.ehValido) {
            ExternalContext extContext = JsfUtil.getContext().getExternalContext();
            // Builds the URL through the ViewHandler and encodeActionURL, so the redirect gets the
            // application context path and any URL encoding the container needs.
            String url = extContext.encodeActionURL(JsfUtil.getContext().getApplication().getViewHandler().getActionURL(JsfUtil.getContext(), "/paginas/admin/inicio.xhtml"));
            extContext.redirect(url);
        }
    }

    public ContribuinteVO getContribuinteVO() {
        return contribuinteVO;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO) {
        this.contribuinteVO = contribuinteVO;
    }

    public ContribuinteVO getFiltro() {
        return filtro;
    }

    public void setFiltro(ContribuinteVO filtro) {
        this.filtro = filtro;
    }

    public BaseEntityDataModel<ContribuinteVO> getLazyModelContribuinte() {
        return lazyModelContribuinte;
    }

    public void setLazyModelContribuinte(BaseEntityDataModel<ContribuinteVO> lazyModelContribuinte) {
        this.lazyModelContribuinte = lazyModelContribuinte;
    }

    public List<Modulo> getModuloList() {
        return moduloList;
    }

    public List<ExigibilidadeISS> getExigibilidadeList() {
        return exigibilidadeList;
    }

    public List<RegimeEspecialTributacao> getRegimeList() {
        return regimeList;
    }

    public List<TipoISSEnum> getTipoIssqnList() {
        return tipoIssqnList;
    }
    
    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

}
