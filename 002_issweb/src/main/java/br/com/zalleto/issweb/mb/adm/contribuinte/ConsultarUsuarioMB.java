/*
 * Lists, pages and manages the sub-users of the logged-in contributor for one view. The page fills
 * nome and cpfCnpj and calls listar, which keeps one lazy data model and sets its row count from a
 * count query. PrimeFaces then calls the model's load for each page, and load reads the same
 * filters from this bean at that moment. Actions work on usuarioSelecionado, which the view sets;
 * after each action the bean shows a message, clears the selection and lists again so the count
 * and the rows match the changed data.
 */
package br.com.zalleto.issweb.mb.adm.contribuinte;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.usuario.ValidarUsuarioBean;
import br.com.zalleto.issweb.persistence.LiCadusuario;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;
import org.primefaces.model.SortOrder;

/**
 * Managed Bean responsável pela tela de Consultar Usuario.
 *
 */
@ManagedBean
@ViewScoped
public class ConsultarUsuarioMB implements Serializable {

    /**
     * Search filters bound to the view. The count query reads them in listar, and each page query
     * reads them when it runs.
     */
    private String nome;
    private String cpfCnpj;

    private BaseEntityDataModel<LiCadusuario> lazyModelUsuario;
    /**
     * Row chosen in the view. remover, removerUsuario, inativarAtivarUsuario and mudarPaginas all
     * read it, and fecharJanela clears it.
     */
    private LiCadusuario usuarioSelecionado;

    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuario;
    @EJB
    private ValidarUsuarioBean ejbValidarUsuario;
    /**
     * Injected by JSF through setLoginMB. The logged-in user's module, cadastro and admin flag
     * scope every query in this bean.
     */
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @PostConstruct
    public void init() {
    }

    public void listar() {
        // recuperarListaUsuarios returns the model already held when there is one, so the model is
        // built once per view and later calls only refresh its count.
        setLazyModelUsuario(recuperarListaUsuarios());
        // The row count must be set here because load compares the requested offset with it. The
        // count query takes the same five arguments as the page query. An admin passes 0 as the
        // user code, and any other user passes their own code: user 57 passes 57.
        lazyModelUsuario.setRowCount(
                ejbUsuario.queryLiCadusuarioFindUsuarioRowCount(getNome(), getCpfCnpj(),
                        loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                        loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                        loginMB.getUsuarioLogado().isAdmin() ? 0 : loginMB.getUsuarioLogado().getCodigoUsuario().intValue()
                )
        );
    }

    public String mudarPaginas(String pagina) {
        // The selected user's code goes into the flash scope under codUsr, so the page reached
        // through the returned outcome can read it after navigation. The outcome is returned
        // unchanged.
        JsfUtil.setFlashAttribute("codUsr", usuarioSelecionado.getLiCadusuarioPK().getCodUsrRde());
        return pagina;
    }

    /**
     * Recupera a lista dos usuários do contribuinte, porém não recupera o
     * usuário principal.
     *
     * @return a lista do usuário
     */
    public BaseEntityDataModel<LiCadusuario> recuperarListaUsuarios() {
        if (lazyModelUsuario == null) {
            // The anonymous model refers back to this bean, so every page request uses the filters
            // and logged-in user current at that moment.
            lazyModelUsuario = new BaseEntityDataModel<LiCadusuario>() {
                @Override
                public List<LiCadusuario> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If a new filter leaves no row at or past the requested offset, paging restarts
                    // at the first row instead of asking for a page past the end.
                    if (lazyModelUsuario.getRowCount() <= first) {
                        // For example, with 15 matching rows and a request for first = 20, rows
                        // are fetched from offset 0.
                        first = 0;
                    }
                    return ejbUsuario.queryLiCadusuarioFindSubusuarios(getNome(), getCpfCnpj(),
                            loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                            loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                            loginMB.getUsuarioLogado().isAdmin() ? 0 : loginMB.getUsuarioLogado().getCodigoUsuario().intValue(),
                            first, pageSize);
                }
            };
        }
        return lazyModelUsuario;
    }

    /**
     * Método que remove o usuário selecionado.
     */
    public void remover() {
        // When validarReferencias returns true, the user is removed at once. Otherwise nothing is
        // removed in this request, and the client is told to show the widget named confirmacao.
        if (ejbValidarUsuario.validarReferencias(getUsuarioSelecionado().getLiUsuario())) {
            removerUsuario();
        } else {
            PrimeFaces.current().executeScript("PF('confirmacao').show();");
        }
    }

    public void removerUsuario() {
        ejbValidarUsuario.removerUsuario(getUsuarioSelecionado());
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
        fecharJanela();
        // listar runs after the change so that the row count is taken again from the database.
        listar();
    }

    /**
     * Método responsável por alterar o status do usuário de Ativo para Inativo e vice-versa.
     */
    public void inativarAtivarUsuario() {
        ejbValidarUsuario.alterarStatusUsuario(getUsuarioSelecionado());
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.alterarStatus.sucesso", null);
        fecharJanela();
        listar();
    }

    /**
     * Fecha a janela.
     */
    public void fecharJanela() {
        setUsuarioSelecionado(null);
    }

    // <editor-fold defaultstate="collapsed" desc="get/set">    
    public BaseEntityDataModel<LiCadusuario> getLazyModelUsuario() {
        return lazyModelUsuario;
    }

    public void setLazyModelUsuario(BaseEntityDataModel<LiCadusuario> lazyModelUsuario) {
        this.lazyModelUsuario = lazyModelUsuario;
    }

    public LiCadusuario getUsuarioSelecionado() {
        return usuarioSelecionado;
    }

    public void setUsuarioSelecionado(LiCadusuario usuarioSelecionado) {
        this.usuarioSelecionado = usuarioSelecionado;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    // </editor-fold>
}
