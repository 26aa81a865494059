/*
 * Backs a view where the logged-in taxpayer creates or edits a linked user and picks that user's
 * system permissions from a tree. `init` loads an existing user whose code arrives as a flash
 * attribute, or starts a blank one, and then builds the permission tree from the active system
 * options. The tree marks each option the user already holds, and marks all of them for a new
 * user. `salvarUsuario` sends the user and the options ticked in the tree to the user EJB, then
 * rebuilds the tree from what was stored. When the user is new, it also e-mails the password.
 */
package br.com.zalleto.issweb.mb.adm.contribuinte;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.business.usuario.SessionBeanOpcaoSistemaLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiCadopcaosistema;
import br.com.zalleto.issweb.persistence.LiOpcaosistema;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.ws.cep.LogicaCep;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.exception.ZalletoException;

import static br.com.zalleto.util.Utils.isNullOrEmpty;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

@ManagedBean
@ViewScoped
public class UsuariosMB implements Serializable {

    /**
     * User being edited; it is replaced by the lookup in `buscarUsuarioPorCpfCnpj` and by the
     * entity returned on save.
     */
    private LiUsuario usuario;
    /**
     * Root of the permission tree: top-level options hang under it, and each active child option
     * hangs under its parent.
     */
    private TreeNode permissoes;
    /**
     * Nodes ticked in the view; `retornarPermissoes` turns them into the option list sent on save.
     */
    private TreeNode[] permissoesSelecionadas;
    private List<TipoPessoaEnum> tipoPessoaList;
    /**
     * Decides whether saving also e-mails the password: true for a fresh user, false once an
     * existing user is found by CPF/CNPJ.
     */
    private boolean enviaEmail;

    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuario;
    @EJB(name = "SessionBeanOpcaoSistema")
    private SessionBeanOpcaoSistemaLocal ejbOpcaoSistema;
    @EJB
    private SessionBeanComunicacao ejbComunicacao;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;
    /**
     * Looks up the street, district and municipality for a CEP in `atualizarEndereco`.
     */
    private LogicaCep logicaCep = new LogicaCep();

    /**
     * When `codUsr` is absent or not positive, or the lookup returns null, the blank-user path
     * runs, so `usuario` is never null after this method.
     */
    @PostConstruct
    public void init() {
        Integer codUsr = (Integer) JsfUtil.getFlashAttribute("codUsr");
        if (codUsr != null && codUsr > 0) {
            // The first part of the key is fixed at 1 and the flash value supplies the user code.
            usuario = ejbUsuario.getUsuarioFindByPk(new LiUsuarioPK(1, codUsr));
        }
        if (usuario == null) {
            novo();
            // A new user gets every option pre-ticked and the root expanded; an existing user gets
            // only the options they hold, with the tree collapsed.
            gerarArvorePermissoes(true);
            permissoes.setExpanded(true);
        } else {
            gerarArvorePermissoes(false);
        }
        tipoPessoaList = TipoPessoaEnum.getPessoaFisicaJuridica();
    }

    private void novo() {
        usuario = new LiUsuario();
        // A new user starts with the portal's default state as municipality, so address fields
        // have a starting value.
        usuario.setMunicipioUsr(new Municipio(portalMB.getUfDefault()));
        enviaEmail = TRUE;
    }

    /**
     * Only the fields the CEP lookup returns as non-null overwrite the user's data, so a partial
     * result keeps whatever was already typed for the rest; a lookup failure becomes a faces error
     * message.
     */
    public void atualizarEndereco() {
        try {
            Endereco endereco = logicaCep.recuperarEndereco(getUsuario().getCepUsr());
            if (endereco.getLogradouro() != null) {
                getUsuario().setNomeLogUsr(endereco.getLogradouro());
            }
            if (endereco.getBairro() != null) {
                getUsuario().setNomeBaiUsr(endereco.getBairro());
            }
            if (endereco.getMunicipio() != null) {
                getUsuario().setMunicipioUsr(endereco.getMunicipio());
            }
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }

    public void buscarUsuarioPorCpfCnpj() {
        String cpfCnpj = getUsuario().getCnpjcpfUsr();
        if (!isNullOrEmpty(cpfCnpj)) {
            // Formatting is stripped from the CPF/CNPJ before the query, and the result replaces
            // the current user even when it is null.
            setUsuario(ejbUsuario.queryLiUsuarioFindByCpfCnpj(Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj), TRUE));
            if (getUsuario() == null) {
                novo();
                // No match gives a blank user that keeps the number exactly as typed, with its
                // formatting.
                getUsuario().setCnpjcpfUsr(cpfCnpj);
            } else {
                // A match is an existing user, so the password e-mail is turned off and the page
                // warns that the user is already registered.
                enviaEmail = FALSE;
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "subusuario.jaCadastrado", null);
            }
        }
    }

    /**
     * Builds a fresh tree on each call and discards the previous root, so any earlier selection is
     * lost. With `ehNovo` true, every node is selected. Otherwise a node is selected only if the
     * user's stored options cover it.
     */
    private void gerarArvorePermissoes(Boolean ehNovo) {
        List<LiOpcaosistema> listaPermissoesExistentes = null;
        if (!ehNovo) {
            // Fetches the options the user holds for the logged-in taxpayer's registration and
            // module, and keeps only the option entities for the `contains` checks below.
            List<LiCadopcaosistema> permissoesUsuario = ejbOpcaoSistema.queryLiCadopcaosistemaFindOpcoesUsuario(usuario.getLiUsuarioPK().getCodUsr(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                    loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            listaPermissoesExistentes = new ArrayList<>(permissoesUsuario.size());
            for (LiCadopcaosistema liCadopcaosistema : permissoesUsuario) {
                listaPermissoesExistentes.add(liCadopcaosistema.getLiOpcaosistema());
            }
        }
        Boolean desif = FALSE;
        // This special mode applies only when the taxpayer is both "mobiliário" and a financial
        // institution.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario() && loginMB.getUsuarioLogado().getContribuinteVO().isInstituicaoFinanceira()) {
            desif = TRUE;
        }
        permissoes = new DefaultTreeNode("Permissões", null);
        TreeNode nodo = null;
        String opcoesNaoRetornadas = null;
        if (desif) {
            // The exclusion string goes to the active-options query only in this mode; otherwise
            // null is passed.
            opcoesNaoRetornadas = "32,66,33,2";
        }
        for (LiOpcaosistema liOpcaosistema : ejbOpcaoSistema.queryLiOpcaosistemaFindAtivos(opcoesNaoRetornadas)) {
            // The top-level option labelled "DES-IF" appears only in this mode and is skipped
            // entirely otherwise, together with its children.
            if (liOpcaosistema.getLabelOps().equals("DES-IF")) {
                if (desif) {
                    nodo = new DefaultTreeNode(liOpcaosistema, permissoes);
                    nodo.setExpanded(false);
                    // The DES-IF node is selected if the user holds that option itself.
                    if (!ehNovo && listaPermissoesExistentes != null && listaPermissoesExistentes.contains(liOpcaosistema)) {
                        nodo.setSelected(TRUE);
                    } else {
                        nodo.setSelected(ehNovo);
                    }
                } else {
                    continue;
                }
            } else {
                nodo = new DefaultTreeNode(liOpcaosistema, permissoes);
                nodo.setExpanded(false);
                // Any other top-level node is selected only when the user holds all of its
                // children; because `containsAll` on an empty list is true, a top-level option
                // with no children shows as selected for every existing user.
                if (!ehNovo && listaPermissoesExistentes != null && listaPermissoesExistentes.containsAll(liOpcaosistema.getLiOpcaosistemaList())) {
                    nodo.setSelected(TRUE);
                } else {
                    nodo.setSelected(ehNovo);
                }
            }
            for (LiOpcaosistema filhos : liOpcaosistema.getLiOpcaosistemaList()) {
                // Only children whose active flag is "S" get a node; in this mode, the child
                // labelled "EMITIR GUIA DE ISS" is also left out.
                if (filhos.getAtivoOps().equals("S")) {
                    if (!desif || !"EMITIR GUIA DE ISS".equals(filhos.getLabelOps())) {
                        TreeNode nodoFilho = new DefaultTreeNode(filhos, nodo);
                        nodoFilho.setExpanded(false);
                        if (!ehNovo && listaPermissoesExistentes != null && listaPermissoesExistentes.contains(filhos)) {
                            nodoFilho.setSelected(TRUE);
                        } else {
                            nodoFilho.setSelected(ehNovo);
                        }
                    }
                }
            }
        }
    }

    /**
     * The user is linked to the logged-in taxpayer's code, registration and module with the ticked
     * options, and then replaced by the returned entity. Saving this way keeps the user's key
     * available to the tree rebuild that follows.
     */
    public void salvarUsuario() {
        try {
            setUsuario(
                    ejbUsuario.vincularUsuario(getUsuario(),
                            loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte(),
                            loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                            loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                            retornarPermissoes()));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
            // Rebuilt as an existing user so the ticks show what was actually stored.
            gerarArvorePermissoes(FALSE);
            if (enviaEmail) {
                // Runs only after a successful save; a failed save logs the error under the
                // taxpayer's CPF/CNPJ and shows a generic error instead.
                enviarSenha();
            }
        } catch (ZalletoException ex) {
            Logger.getLogger(UsuariosMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * Sends the password e-mail using the portal's mail settings, company and configuration, with
     * a link base built from the configured masked URL. A failure here is reported separately and
     * does not undo the save message.
     */
    private void enviarSenha() {
        try {
            ejbComunicacao.enviarEmailUsuario(
                    portalMB.getConfEmail(), portalMB.getEmpresa(), portalMB.getGrConfissweb(), getUsuario(),
                    JsfUtil.getContextPathIssWeb(portalMB.getGrConfissweb().getUrlMascaradaCiw()));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "subusuario.msgSucesso.emailEnviado", null);
        } catch (ZalletoException ex) {
            JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex);
        }
    }

    /**
     * Keeps only ticked nodes whose option has a non-null group. For example, three ticked nodes
     * where one option has no group produce a list of two.
     */
    public List<LiOpcaosistema> retornarPermissoes() {
        List<LiOpcaosistema> listaPermisssoes = new ArrayList<>(permissoesSelecionadas.length);
        for (TreeNode permissoesSelecionada : permissoesSelecionadas) {
            LiOpcaosistema opcao = (LiOpcaosistema) permissoesSelecionada.getData();
            if (opcao.getGrupoOps() != null) {
                listaPermisssoes.add(opcao);
            }
        }
        return listaPermisssoes;
    }

    public LiOpcaosistema buscarLiOpcaosistema(Integer codOps) {
        return ejbOpcaoSistema.queryLiOpcaosistemaFindById(codOps);
    }

    public LiUsuario getUsuario() {
        return usuario;
    }

    public void setUsuario(LiUsuario usuario) {
        this.usuario = usuario;
    }

    public TreeNode getPermissoes() {
        return permissoes;
    }

    public void setPermissoes(TreeNode permissoes) {
        this.permissoes = permissoes;
    }

    public TreeNode[] getPermissoesSelecionadas() {
        return permissoesSelecionadas;
    }

    public void setPermissoesSelecionadas(TreeNode[] permissoesSelecionadas) {
        this.permissoesSelecionadas = permissoesSelecionadas;
    }

    public List<TipoPessoaEnum> getTipoPessoaList() {
        return tipoPessoaList;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

}
