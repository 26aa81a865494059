/*
 * Loads the logged-in contribuinte's latest specific messages and unread count for the view. On
 * the first load with unread messages, when the portal configuration requires reading and the user
 * is not an admin, it asks the client to show the 'bloqueio' widget. registrarLeitura records a
 * read through the messages session bean and then reruns carregar, so the list and the count
 * reflect the new state.
 */
package br.com.zalleto.issweb.mb.adm.notificao;

import br.com.zalleto.issweb.business.SessionBeanMensagens;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiMensagemespecifica;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class NotificacaoMB implements Serializable {

    @EJB
    private SessionBeanMensagens sessionMensagens;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;
    /**
     * Filled by buscarUltimasMensagens; stays null until a logged-in user with a contribuinte is
     * present.
     */
    private List<LiMensagemespecifica> liMensagemespecificaList;
    private LiMensagemespecifica liMensagemespecifica;
    private int qtdeMsgNaoLida
            = 0;
    /**
     * Set once the widget has been shown, so later runs of carregar from registrarLeitura in the
     * same view don't show it again.
     */
    private boolean informativoVisualizado = false;

    @PostConstruct
    public void carregar() {
        // Without a logged user or contribuinte nothing is loaded, and qtdeMsgNaoLida keeps its
        // previous value, which is 0 on the first run.
        if ((loginMB.getUsuarioLogado() != null) && (loginMB.getUsuarioLogado().getContribuinteVO() != null)) {
            buscarUltimasMensagens();
            qtdeMsgNaoLida
                    = sessionMensagens.getQtdeNaoLica(
                            loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                            loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

            // All four conditions must hold. With 2 unread, reading required, widget not yet shown
            // and a non-admin user, the widget opens; an admin with the same 2 unread never sees
            // it.
            if ((qtdeMsgNaoLida
                    > 0)
                    && (portalMB.getGrConfissweb().isExigirLeituraMensagem())
                    && (!informativoVisualizado)
                    && (!loginMB.getUsuarioLogado().isAdmin())) {
                RequestContext.getCurrentInstance().execute("PF('bloqueio').show()");
                informativoVisualizado = true;
            }
        }
    }

    public void registrarLeitura(LiMensagemespecifica liMensagemespecifica) {
        setLiMensagemespecifica(liMensagemespecifica);
        // Admins are recorded with a null user code and others with their own codigoUsuario;
        // carregar afterwards refreshes the list and the count.
        sessionMensagens.registraLeitura(liMensagemespecifica,
                loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
        carregar();
    }

    private void buscarUltimasMensagens() {
        if ((loginMB.getUsuarioLogado() != null) && (loginMB.getUsuarioLogado().getContribuinteVO() != null)) {
            // The page starts at 0, and its size is the configured qtdeMensagemEspecificaCiw, or 3
            // when that is null or zero.
            liMensagemespecificaList = sessionMensagens.queryLiMensagemespecificalFindUltimasMsgs(
                    loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                    loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                    0,
                    !Utils.isNullOrZero(portalMB.getGrConfissweb().getQtdeMensagemEspecificaCiw()) ? portalMB.getGrConfissweb().getQtdeMensagemEspecificaCiw().intValue() : 3
            );

        }
    }

    public List<LiMensagemespecifica> getLiMensagemespecificaList() {
        return liMensagemespecificaList;
    }

    public void setLiMensagemespecificaList(List<LiMensagemespecifica> liMensagemespecificaList) {
        this.liMensagemespecificaList = liMensagemespecificaList;
    }

    public LiMensagemespecifica getLiMensagemespecifica() {
        return liMensagemespecifica;
    }

    public void setLiMensagemespecifica(LiMensagemespecifica liMensagemespecifica) {
        this.liMensagemespecifica = liMensagemespecifica;
    }

    public int getQtdeMsgNaoLida() {
        return qtdeMsgNaoLida;
    }

    public void setQtdeMsgNaoLida(int qtdeMsgNaoLida) {
        this.qtdeMsgNaoLida = qtdeMsgNaoLida;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
