/*
 * Tests LoginMB without a server. Setup installs ContextoFacesTeste as the current FacesContext
 * and wires a real Spring AuthenticationService over an in-memory UserDetailsService holding two
 * users. It also replaces the user EJB with a proxy whose answers come from test fields. Each test
 * sets those fields, calls login or loginWebPKI, and checks the returned outcome, the single page
 * message, the per-user session counts and the recorded access calls. The last test hands the
 * counts to a LoginManager and drives SessionCounter to show sessions being subtracted.
 */
package br.com.zalleto.issweb.springsecurity.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.mb.LoginManager;
import br.com.zalleto.issweb.servlet.SessionCounter;
import br.com.zalleto.issweb.springsecurity.model.User;
import br.com.zalleto.issweb.springsecurity.service.AuthenticationService;
import br.com.zalleto.issweb.util.ContextoFacesTeste;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Base64Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * As regras do login que nao precisam do servidor: senha, situacao do credenciamento, senha
 * padrao, contribuintes do usuario e a contagem de sessoes abertas por usuario.
 */
public class LoginMBTest {

    /**
     * Codes given to the two stored users; the tests expect them as keys in the logins map and as
     * the first part of each recorded access.
     */
    private static final int COD_FISCAL = 7;
    private static final int COD_CONTRIBUINTE = 21;
    /**
     * Fixed value the EJB proxy returns for getUltimoAcesso, so a test can check that it was
     * copied into the logged user.
     */
    private static final Date ULTIMO_ACESSO = new Date(1000000000000L);

    private ContextoFacesTeste contexto;
    private LoginMB loginMB;
    /**
     * This same map is handed to LoginMB through setLogins, so the counts the bean writes can be
     * read here directly.
     */
    private HashMap<Integer, Integer> logins;

    /** situacao, senha padrao e quantidade de contribuintes do usuario contribuinte */
    private String statusContribuinte = "A";
    /**
     * Read by usuario whenever a user is built, so a test must set it before logging in; it
     * defaults to false.
     */
    private boolean senhaPadrao;
    /**
     * Answer to getQtdeContribuinteAssociados: with 0 the login is refused, with 2 the user is
     * sent to choose a taxpayer.
     */
    private int qtdeContribuintes;
    /** chamadas de registrarAcesso: login, ip, logado */
    private final List<String> acessos = new ArrayList<String>();

    @Before
    public void iniciar() throws Exception {
        contexto = ContextoFacesTeste.iniciar();

        // A new User is built on every lookup, so status and default-password changes made by a
        // test take effect on the next login. Any other name throws UsernameNotFoundException,
        // which the tests expect to end as loginFail.
        UserDetailsService usuarios = username -> {
            if ("FISCAL".equals(username)) {
                return usuario("FISCAL", "SEGREDO", COD_FISCAL, null, true);
            } else if ("52998224725".equals(username)) {
                return usuario("52998224725", "SENHA1", COD_CONTRIBUINTE, statusContribuinte, false);
            }
            throw new UsernameNotFoundException(username);
        };
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
        provider.setUserDetailsService(usuarios);
        AuthenticationService authenticationService = new AuthenticationService();
        // The fields are set by reflection because the service is built by hand here; the provider
        // checks passwords against the in-memory service above.
        atribuir(authenticationService, "authenticationManager", new ProviderManager(Collections.singletonList(provider)));
        atribuir(authenticationService, "userDetailsService", usuarios);

        loginMB = new LoginMB();
        loginMB.setAuthenticationService(authenticationService);
        logins = new HashMap<Integer, Integer>();
        loginMB.setLogins(logins);
        // Only three EJB methods are answered; any other call throws
        // UnsupportedOperationException, so a test fails if LoginMB starts relying on another
        // method.
        loginMB.ejbUsuario = (SessionBeanUsuarioLocal) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SessionBeanUsuarioLocal.class}, (proxy, metodo, args) -> {
                    switch (metodo.getName()) {
                        case "registrarAcesso":
                            // Records the three arguments joined by spaces. The tests expect the
                            // user code first, then the address from the request proxy, then true
                            // for FISCAL and false for the taxpayer user.
                            acessos.add(args[0] + " " + args[1] + " " + args[2]);
                            return null;
                        case "getQtdeContribuinteAssociados":
                            return qtdeContribuintes;
                        case "getUltimoAcesso":
                            return ULTIMO_ACESSO;
                        default:
                            throw new UnsupportedOperationException(metodo.getName());
                    }
                });
    }

    @After
    public void encerrar() {
        // Clears the authentication left by a successful login so it cannot leak into the next
        // test; release then removes the thread's FacesContext.
        SecurityContextHolder.clearContext();
        contexto.release();
    }

    private User usuario(String username, String senha, int codigo, String status, boolean admin) {
        User user = new User();
        user.setUsername(username);
        user.setPassword(senha);
        user.setNomeUsuario("USUARIO " + codigo);
        user.setCodigoUsuario(codigo);
        user.setStatusUsuario(status);
        user.setSenhaPadrao(senhaPadrao);
        user.setAdmin(admin);
        return user;
    }

    private static void atribuir(Object alvo, String campo, Object valor) throws Exception {
        // getDeclaredField looks only at the target's own class, so the field must be declared in
        // AuthenticationService itself.
        Field field = alvo.getClass().getDeclaredField(campo);
        field.setAccessible(true);
        field.set(alvo, valor);
    }

    private String entrar(String usuario, String senha) {
        loginMB.setUserName(usuario);
        loginMB.setPassword(senha);
        return loginMB.login();
    }

    /**
     * Requires exactly one message and compares it by text: the expected text is the key resolved
     * in the public bundle for pt-BR, the locale the fake view root reports.
     */
    private void mensagemUnica(FacesMessage.Severity severidade, String chave) {
        assertEquals(1, contexto.getMessageList().size());
        FacesMessage mensagem = contexto.getMessageList().get(0);
        assertEquals(severidade, mensagem.getSeverity());
        assertEquals(ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), chave, null, new Locale("pt", "BR")),
                mensagem.getSummary());
    }

    @Test
    public void senhaErradaNaoEntra() {
        assertEquals("loginFail", entrar("fiscal", "outra"));
        mensagemUnica(FacesMessage.SEVERITY_ERROR, "login.loginFail");
        assertTrue(logins.isEmpty());
        assertNull(loginMB.getUsuarioLogado());
        assertTrue(acessos.isEmpty());
    }

    @Test
    public void usuarioInexistenteNaoEntra() {
        // A name missing from the store raises UsernameNotFoundException and must give the same
        // outcome and message as a wrong password.
        assertEquals("loginFail", entrar("11111111111", "senha1"));
        mensagemUnica(FacesMessage.SEVERITY_ERROR, "login.loginFail");
    }

    @Test
    public void fiscalEntraSemDiferencaDeMaiusculasEEscolheOContribuinte() {
        // The lowercase name and password still match the stored FISCAL/SEGREDO. The admin is sent
        // to choose a taxpayer with the "configuracao" menu and ends up with the ADMIN authority
        // in the security context.
        assertEquals("selecionarContribuinte", entrar("fiscal", "segredo"));
        assertTrue(contexto.getMessageList().isEmpty());
        assertEquals("FISCAL", loginMB.getUsuarioLogado().getUsername());
        assertEquals(Integer.valueOf(COD_FISCAL), loginMB.getCodUsuario());
        assertEquals("configuracao", loginMB.getMenuSelecionado());
        assertEquals(Collections.singletonList(COD_FISCAL + " 127.0.0.1 true"), acessos);
        assertEquals(Collections.singleton("ADMIN"),
                AuthorityUtils.authorityListToSet(SecurityContextHolder.getContext().getAuthentication().getAuthorities()));
    }

    @Test
    public void credenciamentoSolicitadoNaoEntra() {
        // The password is accepted for status "S", but the login must still end with a warning and
        // an invalidated session, which the fake session records.
        statusContribuinte = "S";
        assertEquals("loginFail", entrar("52998224725", "senha1"));
        mensagemUnica(FacesMessage.SEVERITY_WARN, "login.loginSolicitado");
        assertTrue(contexto.isSessaoInvalidada());
    }

    @Test
    public void usuarioInativoNaoEntra() {
        statusContribuinte = "I";
        assertEquals("loginFail", entrar("52998224725", "senha1"));
        mensagemUnica(FacesMessage.SEVERITY_WARN, "login.loginInativo");
        assertTrue(contexto.isSessaoInvalidada());
    }

    @Test
    public void senhaPadraoLevaARedefinirSenha() {
        senhaPadrao = true;
        assertEquals("redefinirSenha", entrar("52998224725", "senha1"));
        assertNull(loginMB.getUsuarioLogado().getPassword());
        assertTrue(contexto.getMessageList().isEmpty());
    }

    @Test
    public void semContribuinteAutorizadoNaoEntra() {
        // With zero linked taxpayers, authentication succeeds but the login is still refused with
        // a warning.
        qtdeContribuintes = 0;
        assertEquals("loginFail", entrar("52998224725", "senha1"));
        mensagemUnica(FacesMessage.SEVERITY_WARN, "login.loginSemEmpresa");
    }

    @Test
    public void variosContribuintesLevamAEscolherUm() {
        // With 2 taxpayers the user must choose one; the last access comes from the EJB, and the
        // access is recorded with false.
        qtdeContribuintes = 2;
        assertEquals("selecionarContribuinte", entrar("52998224725", "senha1"));
        assertEquals(ULTIMO_ACESSO, loginMB.getUsuarioLogado().getUltimoAcesso());
        assertEquals(Collections.singletonList(COD_CONTRIBUINTE + " 127.0.0.1 false"), acessos);
        assertFalse(loginMB.getUsuarioLogado().isAdmin());
    }

    @Test
    public void loginPorCertificadoSemOsDadosNaoEntra() {
        // Only the CPF is filled and initLoginWebPKI was never called, so there is no challenge,
        // certificate or signature to verify.
        loginMB.setCpfCnpj("52998224725");
        assertEquals("loginFail", loginMB.loginWebPKI());
        mensagemUnica(FacesMessage.SEVERITY_WARN, "login.loginICPFalhaCertificado");
        assertTrue(logins.isEmpty());
    }

    /** Preenche o login por certificado como a pagina: o certificado do CPF e a assinatura SHA1withRSA de dados. */
    private void assinar(byte[] dados) throws Exception {
        assinar(dados, "52998224725");
    }

    /**
     * O certificado e de cpfTitular, no nome alternativo (otherName 2.16.76.1.3.1: nascimento, CPF, ...) como nos
     * e-CPF; o CPF informado na pagina e sempre 52998224725.
     */
    private void assinar(byte[] dados, String cpfTitular) throws Exception {
        // Creates a fresh 2048-bit RSA key pair on each call. The certificate is self-signed
        // (issuer and subject are the same) and valid from one minute ago until one hour ahead.
        KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
        gerador.initialize(2048);
        KeyPair chaves = gerador.generateKeyPair();
        X500Name titular = new X500Name("CN=" + cpfTitular);
        // The CPF is placed after an eight-character prefix and followed by zero padding, so
        // whatever reads this field finds cpfTitular starting at offset 8.
        GeneralName dadosTitular = new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[]{
                new ASN1ObjectIdentifier("2.16.76.1.3.1"), new DERTaggedObject(true, 0,
                new DEROctetString(("01011980" + cpfTitular + "00000000000000000000000000000000000").getBytes()))}));
        byte[] certificado = new JcaX509v3CertificateBuilder(titular, BigInteger.ONE, new Date(System.currentTimeMillis() - 60000),
                new Date(System.currentTimeMillis() + 3600000), titular, chaves.getPublic())
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(dadosTitular))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(chaves.getPrivate())).getEncoded();
        // The login signature uses SHA1withRSA over exactly the bytes given, apart from the
        // SHA256withRSA signature on the certificate; both are Base64-encoded, as the page would
        // send them.
        Signature assinatura = Signature.getInstance("SHA1withRSA");
        assinatura.initSign(chaves.getPrivate());
        assinatura.update(dados);
        loginMB.setCertificate(Base64Utils.base64Encode(certificado));
        loginMB.setSignature(Base64Utils.base64Encode(assinatura.sign()));
        loginMB.setCpfCnpj("52998224725");
    }

    @Test
    public void loginPorCertificadoAssinaODesafioUmaVez() throws Exception {
        // initLoginWebPKI creates the challenge, and the test signs its Base64-decoded bytes, so
        // loginWebPKI verifies the signature against that same challenge.
        qtdeContribuintes = 2;
        loginMB.initLoginWebPKI();
        String desafio = loginMB.getNonce();
        assinar(Base64Utils.base64Decode(desafio));
        String certificado = loginMB.getCertificate();
        String assinatura = loginMB.getSignature();
        assertEquals("selecionarContribuinte", loginMB.loginWebPKI());
        assertEquals(Integer.valueOf(1), logins.get(COD_CONTRIBUINTE));

        // o mesmo formulario enviado de novo: o desafio ja foi usado
        loginMB.setNonce(desafio);
        loginMB.setCertificate(certificado);
        loginMB.setSignature(assinatura);
        assertEquals("loginFail", loginMB.loginWebPKI());
        mensagemUnica(FacesMessage.SEVERITY_WARN, "login.loginICPFalhaCertificado");
        // The count stays at 1 because the replayed form is refused before any new session is
        // counted.
        assertEquals(Integer.valueOf(1), logins.get(COD_CONTRIBUINTE));
    }

    @Test
    public void loginPorCertificadoComAssinaturaQueNaoConfereNaoEntra() throws Exception {
        loginMB.initLoginWebPKI();
        // The signed bytes differ from the challenge, so signature verification fails even though
        // the certificate and CPF agree.
        assinar("outro texto".getBytes());
        assertEquals("loginFail", loginMB.loginWebPKI());
        mensagemUnica(FacesMessage.SEVERITY_WARN, "login.loginICPFalhaCertificado");
        assertTrue(logins.isEmpty());
    }

    @Test
    public void loginPorCertificadoDeOutroCpfNaoEntra() throws Exception {
        qtdeContribuintes = 2;
        loginMB.initLoginWebPKI();
        // The signature over the challenge is valid, but the certificate's CPF differs from the
        // one typed. The refusal must also clear the challenge so it cannot be reused.
        assinar(Base64Utils.base64Decode(loginMB.getNonce()), "11144477735");
        assertEquals("loginFail", loginMB.loginWebPKI());
        mensagemUnica(FacesMessage.SEVERITY_WARN, "login.loginICPFalhaCertificado");
        assertTrue(logins.isEmpty());
        assertNull(loginMB.getUsuarioLogado());
        assertNull(loginMB.getNonce());
    }

    @Test
    public void usuarioAnonimoNaoEstaLogado() {
        // An authentication exists for "anonymousUser", but getUsuarioLogado must still treat it
        // as nobody.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("anonymousUser", null));
        assertNull(loginMB.getUsuarioLogado());
    }

    @Test
    public void sessoesAbertasPorUsuario() {
        // Two logins by the same user count as two sessions under one key, so getNumeroUsuarios,
        // which counts distinct users, returns 1.
        entrar("fiscal", "segredo");
        entrar("fiscal", "segredo");
        assertEquals(Integer.valueOf(2), logins.get(COD_FISCAL));
        assertEquals(1, loginMB.getNumeroUsuarios());

        LoginManager loginManager = new LoginManager();
        loginManager.getUsers().putAll(logins);
        // The ServletContext proxy returns the manager for any call whose first argument is
        // "loginManager", as getAttribute would. The HttpSession proxy returns that context for
        // getServletContext and returns loginMB for "loginMB".
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServletContext.class}, (proxy, metodo, args) -> "loginManager".equals(args[0]) ? loginManager : null);
        HttpSession sessao = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpSession.class}, (proxy, metodo, args) -> "getServletContext".equals(metodo.getName())
                        ? servletContext : ("loginMB".equals(args[0]) ? loginMB : null));

        SessionCounter sessionCounter = new SessionCounter();
        // Each destroyed session subtracts one from the user's count: 2 becomes 1, then at 1 the
        // key is removed instead of being kept at zero. LoginMB's own user code is left untouched.
        sessionCounter.sessionDestroyed(new HttpSessionEvent(sessao));
        assertEquals(Integer.valueOf(1), loginManager.getUsers().get(COD_FISCAL));
        sessionCounter.sessionDestroyed(new HttpSessionEvent(sessao));
        assertFalse(loginManager.getUsers().containsKey(COD_FISCAL));
        assertNotNull(loginMB.getCodUsuario());
    }
}
