/*
 * A view-scoped JSF bean that records a correction letter for an invoice and then emails it. On
 * construction it reads an invoice code from the flash scope. When that code is positive, it loads
 * a correction-letter VO through the carta EJB and stamps it with the logged-in contributor's
 * module and cadastro. anexar saves that VO, shows a success message, copies the prestador's data
 * from the logged user onto it, and hands it to the communication EJB with the portal's email
 * settings and the contributor configuration. A failed save stops before any email is sent; a
 * failed email is only reported, and the saved letter stays.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal.auxiliar;

import br.com.zalleto.issweb.business.SessionBeanCartaCorrecaoLocal;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanConfigurar;
import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class AnexarCartaCorrecaoMB implements Serializable {

    /**
     * Stays null when init finds no positive codNfs; otherwise it is replaced by the saved
     * instance returned from anexar.
     */
    private CartaCorrecaoVO cartaVO;
    /**
     * Cache for getLiConfiguracadastro, which fills it on first use; setting it here skips the EJB
     * lookup.
     */
    private LiConfiguracadastro liConfiguracadastro;

    @EJB(name = "SessionBeanCartaCorrecao")
    private SessionBeanCartaCorrecaoLocal ejbCarta;

    @EJB
    private SessionBeanConfigurar ejbConfigurar;

    @EJB
    private SessionBeanComunicacao ejbComunicacao;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    @PostConstruct
    public void init() {
        Integer codNfs = (Integer) JsfUtil.getFlashAttribute("codNfs");
        // A missing, zero or negative code leaves cartaVO untouched, so no NFS-e data is loaded.
        if (codNfs != null && codNfs > 0) {
            cartaVO = ejbCarta.recuperarDadosNfse(1, codNfs);
            cartaVO.setModulo(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            cartaVO.setCadastro(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        }
    }

    public void anexar() {
        try {
            // Admins pass a null user code and everyone else passes their own codigoUsuario. The
            // returned VO replaces the field, so the message number and the email use the saved
            // state.
            cartaVO = ejbCarta.salvar(getCartaVO(), loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "cartacorrecao.msg.cadastro", new Object[]{getCartaVO().getNumero()});
        } catch (ZalletoException e) {
            // The log message is built from the contributor's CPF/CNPJ so the failure can be
            // traced to a contributor.
            Logger.getLogger(AnexarCartaCorrecaoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
            // Returning here keeps the email from going out for a letter that was not saved.
            return;
        }
        // Preencher dados do prestador antes de enviar o email a SessionBeanComunicacao
        getCartaVO().setCadastroPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        getCartaVO().setCpfCnpjPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpjFormatado());
        getCartaVO().setEmailPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getContato().getEmail());
        getCartaVO().setNomeRazaoPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getNome());

        try {
            // Runs only after a successful save. An email error becomes a page message through
            // tratarZalletoException and does not roll back the save.
            ejbComunicacao.enviarEmailCartaCorrecao(portalMB.getConfEmail(), portalMB.getEmpresa(), getLiConfiguracadastro(), getCartaVO(), JsfUtil.getContextPathIssWeb(portalMB.getGrConfissweb().getUrlMascaradaCiw()));
        } catch (ZalletoException ex) {
            JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex);
        }
    }

    public CartaCorrecaoVO getCartaVO() {
        return cartaVO;
    }

    public void setCartaVO(CartaCorrecaoVO cartaVO) {
        this.cartaVO = cartaVO;
    }

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
    }

    /**
     * Lazy getter: the first call queries the configuration for the logged contributor. When none
     * exists, it builds an in-memory default with both CCA email flags set to "S" and keeps it
     * only in this field for the life of the view.
     */
    public LiConfiguracadastro getLiConfiguracadastro() {
        if (liConfiguracadastro == null) {
            liConfiguracadastro = ejbConfigurar.getLiConfiguraCadastro(loginMB.getUsuarioLogado().getContribuinteVO());
            if (liConfiguracadastro == null) {
                liConfiguracadastro = new LiConfiguracadastro();
                liConfiguracadastro.setEnviaemailtomadorCca("S");
                liConfiguracadastro.setRecebeemailprestadorCca("S");
            }
        }
        return liConfiguracadastro;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
