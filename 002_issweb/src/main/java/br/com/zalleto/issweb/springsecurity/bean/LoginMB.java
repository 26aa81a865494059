/*
 * Session-scoped JSF bean that runs the login flow and returns JSF outcome strings. Password login
 * goes through AuthenticationService. Certificate login first checks a signature over a
 * server-issued nonce, then falls back into the same login method. After authentication the bean
 * counts the user's session in the shared map and branches on admin flag and credential status. It
 * then either loads the single linked contributor or sends the user to a selection page, and it
 * rebuilds the Spring Security authentication with authorities from the user's system options.
 * initLoginWebPKI must run before loginWebPKI, and for non-admins the contributor must be stored
 * on the principal before autorizar reads it.
 */
package br.com.zalleto.issweb.springsecurity.bean;

import br.com.zalleto.issweb.business.SessionBeanMobiliarioLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.historicoPeriodos.SessionBeanHistoricoPeriodosLocal;
import br.com.zalleto.issweb.business.usuario.SessionBeanOpcaoSistemaLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiCadopcaosistema;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.springsecurity.model.Role;
import br.com.zalleto.issweb.springsecurity.model.User;
import br.com.zalleto.issweb.springsecurity.service.AuthenticationService;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.assinatura.SignatureValidator;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.RolesRestricao;
import br.com.zalleto.issweb.util.enums.StatusCredenciamento;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.HistoricoPeriodosVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Base64Utils;
import br.com.zalleto.util.Passwd;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.Signature;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

@ManagedBean
@SessionScoped
public class LoginMB implements Serializable {

    @ManagedProperty(value = "#{authenticationService}")
    private AuthenticationService authenticationService;

    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuario;
    @EJB(name = "SessionBeanMobiliario")
    SessionBeanMobiliarioLocal ejbMobililario;
    @EJB(name = "SessionBeanOpcaoSistema")
    SessionBeanOpcaoSistemaLocal ejbOpcaoSistema;
    @EJB(name = "SessionBeanHistoricoPeriodos")
    SessionBeanHistoricoPeriodosLocal sessionBeanHistoricoPeriodos;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    /**
     * Shared map of user code to open session count, also decremented by SessionCounter when
     * sessions end.
     */
    @ManagedProperty(value = "#{loginManager.users}")
    private HashMap<Integer, Integer> logins;

    private String userName;
    private String password;
    private Integer codUsuario;
    /**
     * Starts on the contributor menu; login switches it to the configuration menu for admins.
     */
    private String menuSelecionado = "contribuinte";
    private BigInteger exponent;
    private BigInteger modulus;
    private String alias;
    private String aliasReadOnly;
    private String cpfCnpj;
    /**
     * Base64 signature of the nonce, posted by the page for certificate login.
     */
    private String signature;

    /**
     * Base64-encoded X.509 certificate posted by the page.
     */
    private String certificate;
    /**
     * nonceEmitido has no setter, so it keeps the server-issued value even if the page posts back
     * a different nonce; the signature is checked against it.
     */
    private String nonce;
    private String nonceEmitido;

    public LoginMB() {

    }

    /**
     * @return the number of logged-in users
     */
    public int getNumeroUsuarios() {
        return logins.size();
    }

    public String login() {
        final boolean success = authenticationService.login(userName, password);

        // when someone is not authenticated we give back the same login page
        if (!success) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginFail", null);
            return "loginFail";
        }

        // After a successful login the principal is read from the security context through
        // getUsuarioLogado.
        setCodUsuario(getUsuarioLogado().getCodigoUsuario());
        // First session of a user stores 1, a second concurrent session raises it to 2;
        // SessionCounter later lowers it and removes the entry once it reaches 1.
        synchronized (logins) {
            if (!logins.containsKey(getUsuarioLogado().getCodigoUsuario())) {
                logins.put(getUsuarioLogado().getCodigoUsuario(), 1);
            } else {
                logins.put(getUsuarioLogado().getCodigoUsuario(), logins.get(getUsuarioLogado().getCodigoUsuario()) + 1);
            }
        }
        // For certificate logins, where cpfCnpj is set, the bean's username and code are cleared
        // once the count above has used the principal's code.
        if (getCpfCnpj() != null && !getCpfCnpj().isEmpty()) {
            setUserName(null);
            setCodUsuario(null);
        }

        // Admins get their access recorded with the admin flag true and receive only the ADMIN
        // authority; a failed registration is reported but does not stop the login.
        if (getUsuarioLogado().isAdmin()) {
            try {
                ejbUsuario.registrarAcesso(getUsuarioLogado().getCodigoUsuario().toString(), JsfUtil.getRequest().getRemoteAddr(), true);
            } catch (ZalletoException ex) {
                Logger.getLogger(LoginMB.class.getName()).log(Level.SEVERE, null, ex);
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginFailRegistroAcesso", null);
            }
            autorizar();
            menuSelecionado = "configuracao";
            return "selecionarContribuinte";
        } else {
            // For non-admins the stored status code decides the path: requested or inactive
            // credentials are logged out again with a warning.
            switch (StatusCredenciamento.get(authenticationService.getUsuarioLogado().getStatusUsuario())) {
                case SOLICITADO:
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginSolicitado", null);
                    logout();
                    return "loginFail";
                case INATIVO:
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginInativo", null);
                    logout();
                    return "loginFail";
                default:
                    // A user still on the default password has it cleared on the principal and is
                    // sent to redefine it; confirmarAlterarSenha then resumes with
                    // recuperarEmpresas.
                    if (getUsuarioLogado().isSenhaPadrao()) {
                        getUsuarioLogado().setPassword(null);
                        return "redefinirSenha";
                    }
                    return recuperarEmpresas();
            }
        }
    }

    public String loginWebPKI() {
        // All five inputs must be present; otherwise the generic certificate failure is shown.
        if (nonceEmitido != null && nonce != null && certificate != null && signature != null && cpfCnpj != null) {
            boolean isValidSignature = false;
            // Default message key, which stays in place when the signature check or the CPF/CNPJ
            // comparison fails without an exception.
            String resourceErrorKey = "login.loginICPFalhaCertificado";
            try {
                // Importa o certificado.
                ByteArrayInputStream bais = new ByteArrayInputStream(Base64Utils.base64Decode(certificate));
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                X509Certificate certificado = (X509Certificate) certFactory.generateCertificate(bais);
                // Verificar data de expiração do certificado.
                certificado.checkValidity();
                // Instancia o Signature e inicializa seu método verify.    
                Signature sig = Signature.getInstance("SHA1withRSA");
                // Verification uses the public key of the posted certificate itself.
                sig.initVerify(certificado);
                // Atualiza o objeto Signature com os dados originais.
                sig.update(Base64Utils.base64Decode(nonceEmitido));
                // Faz a verificação da assinatura e confere o CPF/CNPJ informado com o do titular do certificado.
                isValidSignature = sig.verify(Base64Utils.base64Decode(signature))
                        && cpfCnpj.replaceAll("\\D", "").equals(SignatureValidator.getCpfCnpj(certificado));
            } catch (CertificateExpiredException expire) {
                // Certificado expirado.
                resourceErrorKey = "login.loginICPFalhaExpirado";
            } catch (CertificateNotYetValidException notYetValid) {
                // Certificado válido em uma data futura.
                resourceErrorKey = "login.loginICPFalhaValido";
            } catch (Exception ex) {
                resourceErrorKey = "login.loginICPFalhaCertificado";
            }

            // Verificar se a assinatura é válida.
            if (!isValidSignature) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), resourceErrorKey, null);
                // Clearing the nonce forces a new initLoginWebPKI before any further attempt.
                resetInputsWebPKI();
                return "loginFail";
            }

            // A assinatura é válida. Procura o login correspondente ao CPF/CNPJ.
            try {
                // The lookup uses cpfCnpj as typed; a null result and UsernameNotFoundException
                // are both reported as an unknown login.
                User user = authenticationService.loadByUsername(cpfCnpj);
                if (user == null) {
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginICPInexistente", null);
                    resetInputsWebPKI();
                    return "loginFail";
                } else {
                    setUserName(cpfCnpj);
                    setCodUsuario(user.getCodigoUsuario());
                    // The loaded user's stored password becomes the bean's password, and login()
                    // then authenticates with it.
                    setPassword(user.getPassword());
                    // The inputs are cleared before login() runs, so the same nonce and signature
                    // cannot be submitted twice.
                    resetInputsWebPKI();
                    return login();
                }
            } catch (UsernameNotFoundException ex) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginICPInexistente", null);
                resetInputsWebPKI();
                return "loginFail";
            }
        } else {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginICPFalhaCertificado", null);
            resetInputsWebPKI();
            return "loginFail";
        }
    }

    public void initLoginWebPKI() {
        // Random UUID text, Base64-encoded, is copied to nonceEmitido so the value later verified
        // is the one issued here.
        nonce = Base64Utils.base64Encode(UUID.randomUUID().toString().getBytes());
        nonceEmitido = nonce;
    }

    private void resetInputsWebPKI() {
        nonce = null;
        nonceEmitido = null;
        certificate = null;
        signature = null;
    }

    /**
     * Picks the landing page from the number of linked contributors: none fails, several go to the
     * selection page, and one is loaded and authorized before going to the admin home.
     */
    private String recuperarEmpresas() {
        final int qtdeEmpresas = ejbUsuario.getQtdeContribuinteAssociados(getUsuarioLogado().getCodigoUsuario());
        if (qtdeEmpresas == 0) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginSemEmpresa", null);
            return "loginFail";
        } else if (qtdeEmpresas == 1) {
            final List<ContribuinteVO> contribuintesList = ejbUsuario.getContribuintesAssociadosAoUsuario(getUsuarioLogado().getCodigoUsuario());
            if (contribuintesList.size() == 1) {
                if (contribuintesList.get(0).getModulo().equals(Modulo.MOBILIARIO)) {
                    // validarMobil returns message keys; any key at all blocks the login, and each
                    // key is shown from the admin bundle.
                    List<String> mensagens = ejbMobililario.validarMobil(contribuintesList.get(0).getCadastro());
                    if (mensagens.size() > 0) {
                        JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "contribuinte.invalido", null);
                        for (String msgKey : mensagens) {
                            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), msgKey, null);
                        }
                        return "loginFail";
                    }
                }
                gravarPessoaFJ(contribuintesList.get(0));
                autorizar();
            }
        } else if (qtdeEmpresas > 1) {
            // Several contributors: the user chooses on the selection page, which is reached
            // without any contributor authorities yet.
            recuperarUltimoAcesso();
            auditarAcesso();
            return "selecionarContribuinte";
        }
        recuperarUltimoAcesso();
        auditarAcesso();
        return "inicioAdmin";
    }

    /**
     * Records a non-admin access; errors are logged and shown but not rethrown, so the login still
     * proceeds.
     */
    private void auditarAcesso() {
        try {
            ejbUsuario.registrarAcesso(String.valueOf(getUsuarioLogado().getCodigoUsuario()), JsfUtil.getRequest().getRemoteAddr(), false);
        } catch (ZalletoException ex) {
            Logger.getLogger(LoginMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "login.loginFailRegistroAcesso", null);
        }
    }

    /**
     * The last access is stored on the principal.
     */
    private void recuperarUltimoAcesso() {
        authenticationService.getUsuarioLogado().setUltimoAcesso(ejbUsuario.getUltimoAcesso(String.valueOf(getUsuarioLogado().getCodigoUsuario())));
    }

    /**
     * Reloads the contributor by cadastro and module instead of using the passed object, enriches
     * it, stores it on the principal and rebuilds the authorities, which depend on it.
     */
    public void gravarPessoaFJ(final ContribuinteVO contribuinteVO) {
        final ContribuinteVO vo = this.ejbUsuario.getContribuintePorCadastro(contribuinteVO.getCadastro(), contribuinteVO.getModulo());
        if (vo.getModulo().equals(Modulo.MOBILIARIO)) {
            // Only mobiliario contributors get their period history loaded and then updated.
            vo.setHistoricoPeriodosList(buscarPeriodos(vo.getCadastro()));
            vo.atualizarPeriodos();
        }

        // The fixed incidence flag is true only when the portal setting is exactly "S".
        vo.setFixarMunicipioIncidenciaDecTomador("S".equals(this.portalMB.getGrConfissweb().getFixarIncidenciaDecTomCiw()));
        vo.setLayoutEmissao(this.ejbUsuario.getLayoutEmissaoNfse(vo.getCadastro(), vo.getModulo().getId()));
        
        if(vo.getModulo().equals(Modulo.MOBILIARIO)) {
            vo.getEndereco().setMunicipio(vo.getEndereco().getMunicipio());
            vo.getEndereco().setUf(vo.getEndereco().getUf());
        }
        
        this.authenticationService.getUsuarioLogado().setContribuinteVO(vo);
        this.autorizar();
    }

    /**
     * Never returns null: a null result or any exception from the lookup yields an empty list, and
     * the exception is logged.
     */
    private List<HistoricoPeriodosVO> buscarPeriodos(String cadastro) {
        try {
            List<HistoricoPeriodosVO> periodos = sessionBeanHistoricoPeriodos.getHistoricosByMbl(cadastro);
            if (periodos != null) {
                return periodos;
            }
        } catch (Exception e) {
            Logger.getLogger(LoginMB.class.getName()).log(Level.SEVERE, null, e);
        }

        return new ArrayList<HistoricoPeriodosVO>();

    }

    /**
     * Replaces the current authentication with a new token that keeps the same principal and
     * credentials, so an authentication must already be present. Non-admins get LOGGED plus the
     * role of each system option they hold, minus the options filtered by
     * isUsuarioRestricaoAcesso.
     */
    private void autorizar() {
        final List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        if (getUsuarioLogado().isAdmin()) {
            authorities.add(new SimpleGrantedAuthority("ADMIN"));
        } else {
            authorities.add(new SimpleGrantedAuthority("LOGGED"));
            final List<LiCadopcaosistema> listaOpcoesUsuario = ejbOpcaoSistema.queryLiCadopcaosistemaFindOpcoesUsuario(
                    getUsuarioLogado().getCodigoUsuario(),
                    getUsuarioLogado().getContribuinteVO().getCadastro(),
                    getUsuarioLogado().getContribuinteVO().getModulo().getId()
            );

            if (!listaOpcoesUsuario.isEmpty()) {
                for (final LiCadopcaosistema liCadopcaosistema : listaOpcoesUsuario) {
                    if (isUsuarioRestricaoAcesso(liCadopcaosistema)) {
                        continue;
                    }
                    authorities.add(new SimpleGrantedAuthority(liCadopcaosistema.getLiOpcaosistema().getRoleOps()));
                }
                listaOpcoesUsuario.clear();
            }
        }

        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                SecurityContextHolder.getContext().getAuthentication().getPrincipal(),
                SecurityContextHolder.getContext().getAuthentication().getCredentials(),
                authorities
        ));
        authorities.clear();
    }

    /**
     * Only three roles are gated, each by a contributor flag; for example ROLE_NFSE_EMITIR is
     * dropped when isEmiteNfse is false. Every other role passes.
     */
    private boolean isUsuarioRestricaoAcesso(final LiCadopcaosistema liCadopcaosistema) {
        if (RolesRestricao.ROLE_NFSE_EMITIR.name().equals(liCadopcaosistema.getLiOpcaosistema().getRoleOps())) {
            return !getUsuarioLogado().getContribuinteVO().isEmiteNfse();
        } else if (RolesRestricao.ROLE_DECP_LANCAR.name().equals(liCadopcaosistema.getLiOpcaosistema().getRoleOps())) {
            return !getUsuarioLogado().getContribuinteVO().isDeclaraPrestador();
        } else if (RolesRestricao.ROLE_DECT_LANCAR.name().equals(liCadopcaosistema.getLiOpcaosistema().getRoleOps())) {
            return !getUsuarioLogado().getContribuinteVO().isDeclaraTomador();
        }

        return Boolean.FALSE;
    }

    public String getHashIntegracao() {
        // Converts the current contributor's code to hex through Passwd, keyed by a fixed string.
        final Passwd passwd = new Passwd(".:INTEGRACAO:.");
        return passwd.textToHex(getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
    }

    public String logout() {
        // Returns the login outcome once AuthenticationService has ended the authentication.
        authenticationService.logout();
        return "login";
    }

    public String confirmarAlterarSenha() {
        // Saves the password that the redefine page set on the principal, then continues with
        // contributor selection as a normal login would.
        ejbUsuario.confirmarAlterarSenha(getUsuarioLogado().getCodigoUsuario(), getUsuarioLogado().getPassword());
        return recuperarEmpresas();
    }

    /**
     * Returns null when there is no authentication or when the principal is Spring's
     * "anonymousUser" string; otherwise the principal is cast to User.
     */
    public User getUsuarioLogado() {
        if (SecurityContextHolder.getContext() != null) {
            if (SecurityContextHolder.getContext().getAuthentication() != null) {
                if ("anonymousUser".equals(SecurityContextHolder.getContext().getAuthentication().getPrincipal())) {
                    return null;
                }
                return (User) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            }
        }
        return null;
    }

    public PrestadorVO getPrestadorVO() {
        // Requires a logged-in user with a contributor already stored; the opening date is only
        // copied for convencional contributors.
        final PrestadorVO prestadorVO = new PrestadorVO(
                getUsuarioLogado().getContribuinteVO().getEndereco().getMunicipioIbge(),
                getUsuarioLogado().getContribuinteVO().isIncidenciaFixaLocalPrestacao(),
                getUsuarioLogado().getContribuinteVO().getModulo(),
                getUsuarioLogado().getContribuinteVO().getCpfCnpj(),
                getUsuarioLogado().getContribuinteVO().getCodigoContribuinte()
        );
        prestadorVO.setCadastro(getUsuarioLogado().getContribuinteVO().getCadastro());
        if (getUsuarioLogado().getContribuinteVO().isConvencional()) {
            prestadorVO.setDataAbertura(getUsuarioLogado().getContribuinteVO().getDataAbertura());
        }
        return prestadorVO;
    }

    public LiMobil recuperarDadosContribuinteMobiliario(final String codMbl) {
        return ejbUsuario.queryLiMobilFindByCodMobil(codMbl);
    }

    public List<Role> getPapeisUsuario() {
        return authenticationService.getUsuarioLogado().getRoles();
    }
    /*

     ---------------------- GETTERS AND SETTERS ----------------------

     */

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getCodUsuario() {
        return codUsuario;
    }

    public void setCodUsuario(Integer codUsuario) {
        this.codUsuario = codUsuario;
    }

    public void setAuthenticationService(AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

    public String getMenuSelecionado() {
        return menuSelecionado;
    }

    public void setMenuSelecionado(String menuSelecionado) {
        this.menuSelecionado = menuSelecionado;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public BigInteger getExponent() {
        return exponent;
    }

    public void setExponent(BigInteger exponent) {
        this.exponent = exponent;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public void setModulus(BigInteger modulus) {
        this.modulus = modulus;
    }

    public String getAliasReadOnly() {
        return aliasReadOnly;
    }

    public void setAliasReadOnly(String aliasReadOnly) {
        this.aliasReadOnly = aliasReadOnly;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The getter and setter let JSF inject the shared map from loginManager.users.
     */
    public HashMap<Integer, Integer> getLogins() {
        return logins;
    }

    public void setLogins(HashMap<Integer, Integer> logins) {
        this.logins = logins;
    }

    /**
     * Setter used by JSF to inject the portalMB managed property.
     */
    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
