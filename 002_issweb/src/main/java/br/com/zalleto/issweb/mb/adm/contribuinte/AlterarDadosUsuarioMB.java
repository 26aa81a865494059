/*
 * Lets the logged-in user edit their own user record: the password, other data, and address fields
 * filled in from a postal code lookup. getUsuario loads the record lazily from the logged user's
 * code and keeps it for the view, and every action reads and changes that same instance before
 * persisting it through the user session bean. Password changes report their outcome to the client
 * through an ajax callback parameter named isAltered.
 */
package br.com.zalleto.issweb.mb.adm.contribuinte;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.ws.cep.LogicaCep;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class AlterarDadosUsuarioMB implements Serializable {

    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuario;

    private LiUsuario usuario;
    private String senhaAtual;
    private String novaSenha;
    private String confNovaSenha;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    private LogicaCep logicaCep = new LogicaCep();

    /**
     * Loads the record on first use with key (1, logged user's code) and caches it; every action
     * goes through this getter, so the record exists before it is changed.
     */
    public LiUsuario getUsuario() {
        if (usuario == null) {
            usuario = ejbUsuario.getUsuarioFindByPk(new LiUsuarioPK(1, loginMB.getUsuarioLogado().getCodigoUsuario()));
        }
        return usuario;
    }

    public void setUsuario(LiUsuario usuario) {
        this.usuario = usuario;
    }

    public String getNovaSenha() {
        return novaSenha;
    }

    public void setNovaSenha(String novaSenha) {
        this.novaSenha = novaSenha;
    }

    public String getConfNovaSenha() {
        return confNovaSenha;
    }

    public void setConfNovaSenha(String confNovaSenha) {
        this.confNovaSenha = confNovaSenha;
    }

    public String getSenhaAtual() {
        return senhaAtual;
    }

    public void setSenhaAtual(String senhaAtual) {
        this.senhaAtual = senhaAtual;
    }

    public void salvarSenha() {
        boolean isAltered = Boolean.FALSE;

        try {
            // The typed current password is passed through Utils.cifrarDescifrar and compared to
            // the stored value; on a mismatch a warning is shown and isAltered is sent as false
            // before returning.
            if (!Utils.cifrarDescifrar(getSenhaAtual()).equals(getUsuario().getSenhaUsr())) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "alterarUsuario.dialog.senhaAtualDiferente", null);
                PrimeFaces.current().ajax().addCallbackParam("isAltered", isAltered);
                return;
            }

            // An empty new password leaves the stored one unchanged, but the record is still
            // persisted below.
            if (getNovaSenha() != null && !"".equals(getNovaSenha())) {
                getUsuario().setSenhaUsr(Utils.cifrarDescifrar(getNovaSenha()));
            }
            setUsuario(ejbUsuario.manterEntidadeGenerica(getUsuario()));
            // Clears the three password inputs after a successful save.
            setSenhaAtual(null);
            setNovaSenha(null);
            setConfNovaSenha(null);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.atualizacao.sucesso", null);

            isAltered = Boolean.TRUE;

        } catch (Exception e) {
            Logger.getLogger(AlterarDadosUsuarioMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.atualizacao.erro", null);
        }

        // isAltered is sent on both the success path and the error path; it is true only when the
        // save completed.
        PrimeFaces.current().ajax().addCallbackParam("isAltered", isAltered);
    }

    public void salvarDados() {
        try {
            // Persists the whole cached record, including any address fields set by
            // atualizarEndereco.
            setUsuario(ejbUsuario.manterEntidadeGenerica(getUsuario()));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.atualizacao.sucesso", null);

        } catch (Exception e) {
            Logger.getLogger(AlterarDadosUsuarioMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.atualizacao.erro", null);
        }
    }

    public void atualizarEndereco() {
        try {
            // Only the non-null parts of the looked-up address overwrite the user's fields, so a
            // partial result keeps the existing values for the rest; a lookup failure is shown as
            // an error message.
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

    /**
     * Clears the municipality's code, tom and name on the existing object rather than replacing
     * it.
     */
    public void zerarMunicipio() {
        getUsuario().getMunicipioUsr().setCdMunicipio(null);
        getUsuario().getMunicipioUsr().setTom(null);
        getUsuario().getMunicipioUsr().setMunicipio(null);
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
}
