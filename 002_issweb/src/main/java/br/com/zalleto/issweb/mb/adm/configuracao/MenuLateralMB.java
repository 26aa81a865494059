/*
 * Lets an administrator choose which side-menu options are active, using a two-level checkbox
 * tree. On creation the options are loaded from the option session bean and turned into a tree
 * whose checked state mirrors each option's active flag. The view writes the checked nodes back
 * into permissoesSelecionadas. Saving sends the data of those nodes to the session bean, then
 * reloads and rebuilds the tree so it shows what was stored.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.usuario.SessionBeanOpcaoSistemaLocal;
import br.com.zalleto.issweb.persistence.LiOpcaosistema;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;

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
public class MenuLateralMB implements Serializable {

    /**
     * Top-level options as returned by the bean; each may carry a list of child options.
     */
    private List<LiOpcaosistema> liOpcaosistemaList;
    private TreeNode permissoes;
    /**
     * Filled by the tree component with every checked node, parents and children alike.
     */
    private TreeNode[] permissoesSelecionadas;

    @EJB(name = "SessionBeanOpcaoSistema")
    SessionBeanOpcaoSistemaLocal ejbOpcaoSistema;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @PostConstruct
    public void init() {
        // Also called after each save; the Boolean.TRUE argument is passed through as is.
        this.setLiOpcaosistemaList(ejbOpcaoSistema.queryLiOpcaosistemaFindAll(Boolean.TRUE));
        montarArvore();
    }

    public MenuLateralMB() {
        super();
    }

    public void salvar() {
        try {
            ejbOpcaoSistema.salvar(converterArvoreParaOpcaoSistema());
            // Rebuilding from a fresh load replaces the tree and selection the user just
            // submitted.
            init();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            // The log entry names the logged-in contributor's CPF/CNPJ, so loginMB must hold a
            // logged user with contributor data.
            Logger.getLogger(MenuLateralMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    private void montarArvore() {
        // Only two levels go under this root: each option and its direct children. Deeper
        // descendants are not added.
        this.permissoes = new DefaultTreeNode("Menus", null);

        for (LiOpcaosistema liOpcaosistema : liOpcaosistemaList) {
            TreeNode nodoPai = new DefaultTreeNode(liOpcaosistema, permissoes);
            // Checked only when the flag is exactly "S"; null or any other value leaves the node
            // unchecked. A parent "S" with children "S" and "N" gives a checked parent, a checked
            // first child and an unchecked second child.
            nodoPai.setSelected("S".equals(liOpcaosistema.getAtivoOps()) ? Boolean.TRUE : Boolean.FALSE);
            if (liOpcaosistema.getLiOpcaosistemaList() != null && !liOpcaosistema.getLiOpcaosistemaList().isEmpty()) {
                for (LiOpcaosistema liOpcaosistemaFilho : liOpcaosistema.getLiOpcaosistemaList()) {
                    TreeNode nodoFilho = new DefaultTreeNode(liOpcaosistemaFilho, nodoPai);
                    nodoFilho.setSelected("S".equals(liOpcaosistemaFilho.getAtivoOps()) ? Boolean.TRUE : Boolean.FALSE);
                    // Child nodes are expanded; parent nodes are not set expanded here.
                    nodoFilho.setExpanded(true);
                }
            }
        }
    }

    private List<LiOpcaosistema> converterArvoreParaOpcaoSistema() {
        List<LiOpcaosistema> listaSelecionados = new ArrayList<>();
        // Needs permissoesSelecionadas set by the view; a null array throws here, and salvar
        // catches and reports it. The result keeps the array's order and mixes parents and
        // children as one list.
        for (int i = 0; i < permissoesSelecionadas.length; i++) {
            LiOpcaosistema opcao = (LiOpcaosistema) permissoesSelecionadas[i].getData();
            listaSelecionados.add(opcao);
        }

        return listaSelecionados;
    }

    public List<LiOpcaosistema> getLiOpcaosistemaList() {
        return liOpcaosistemaList;
    }

    public void setLiOpcaosistemaList(List<LiOpcaosistema> liOpcaosistemaList) {
        this.liOpcaosistemaList = liOpcaosistemaList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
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

}
