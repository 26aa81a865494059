/*
 * Drives the public portal's business calls against the test database. It issues a real invoice
 * and looks it up for authenticity, stores a self-service request and a print-shop registration
 * request, triggers the two refusals of the forgotten-password flow, and counts public news after
 * inserting rows. Static state is filled once in iniciar before any test: the city seed, the
 * company CNPJ in a global static, the two session beans, and the seeded taxpayer that emitirNota
 * bills from. The database may already hold rows from earlier tests, so inserts are guarded or use
 * fresh keys, and the one row changed in place is restored in a finally block.
 */
package br.com.zalleto.issweb.business.publico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.business.SessionBeanGraficaLocal;
import br.com.zalleto.issweb.business.SessionBeanMensagens;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCnae;
import br.com.zalleto.issweb.persistence.LiCnaePK;
import br.com.zalleto.issweb.persistence.LiGraficas;
import br.com.zalleto.issweb.persistence.LiMensagemgeral;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.testutil.DadosTeste;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.StatusCredenciamento;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoProprio;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the public portal through the session beans its screens call: the authenticity check of an
 * issued NFS-e (ConsultarAutenticidadeMB), two kinds of registration request (AvulsoCredenciamentoMB,
 * GraficaCredenciamentoMB), the forgotten
 * password (EsqueciSenhaMB) and the public news count (MensagemPublicaMB).
 */
public class PortalPublicoTest {

    /**
     * Looked up once in iniciar and shared by all tests of the class.
     */
    private static SessionBeanNotaFiscalLocal notaFiscal;
    private static SessionBeanUsuarioLocal usuario;
    /**
     * Taxpayer with cadastro "1" in the contributor module; it is the provider on every invoice
     * that emitirNota issues.
     */
    private static ContribuinteVO prestador;
    /**
     * Municipal activity from the seed, attached to the self-service request as its municipal
     * activity.
     */
    private static LiAtivdesdo atividade;

    @BeforeClass
    public static void iniciar() {
        DadosTeste.cidadeSede();
        // Set on a global static before any bean is used, so each later bean call in this JVM sees
        // this CNPJ; the authenticity test reuses the same number as a provider that must not
        // match.
        Constantes.CNPJ_EMPRESA = "46395000000139";
        notaFiscal = BancoTeste.bean(SessionBeanNotaFiscalLocal.class);
        usuario = BancoTeste.bean(SessionBeanUsuarioLocal.class);
        // Cadastro "1" must exist once cidadeSede has run, or every test that issues an invoice
        // has no provider.
        prestador = usuario.getContribuintePorCadastro("1", Modulo.CONTRIBUINTE);
        atividade = DadosTeste.atividade();
    }

    /** An avulsa note of the seeded taxpayer, issued as the invoice screen issues it. */
    private static LiNotafiscal emitirNota() throws ZalletoException {
        // Each call issues a new note with one item worth 1000; at the taxpayer's rate this
        // carries an ISS of 20.0, which the authenticity test checks.
        return DadosTeste.emitir(DadosTeste.nota(prestador, "11444777000161", "CLIENTE DO PORTAL LTDA", DadosTeste.item("CONSULTORIA", 1, 1000)));
    }

    @Test
    public void autenticidadeAchaANotaPeloNumeroCodigoEPelaChaveDoQrCode() throws ZalletoException {
        // A fresh note on each run, so the look-ups below never depend on notes left by earlier
        // tests.
        LiNotafiscal emitida = emitirNota();
        long codNfs = emitida.getLiNotafiscalPK().getCodNfs();

        // by number, verification code and the provider's CNPJ as typed (formatted), as the search form sends them
        LiNotafiscal achada = notaFiscal.queryLiNotafiscalConsultarAutenticidade(emitida.getNrnotaNfs(), emitida.getCodigoverificacaoNfs(),
                "11.222.333/0001-81", null, 1);
        assertNotNull(achada);
        assertEquals(codNfs, achada.getLiNotafiscalPK().getCodNfs());
        // 1000 at 2% gives 20.0, so the row found carries the computed tax and not just the key.
        assertEquals(20.0, achada.getValorissNfs(), 0.001);

        // by the security code alone: the hash= of the QR code's address
        assertNotNull(emitida.getCodsegurancaNfs());
        // The two-argument overload searches by the security code alone, with no number or CNPJ.
        LiNotafiscal pelaChave = notaFiscal.queryLiNotafiscalConsultarAutenticidade(1, emitida.getCodsegurancaNfs());
        assertNotNull(pelaChave);
        assertEquals(codNfs, pelaChave.getLiNotafiscalPK().getCodNfs());

        // a wrong code, another provider or an unknown hash find nothing (the page then shows notaInexistente)
        assertNull(notaFiscal.queryLiNotafiscalConsultarAutenticidade(emitida.getNrnotaNfs(), "ZZZZZZZZZ", "11222333000181", null, 1));
        // Right number and right code, but with the company's own CNPJ: the provider is part of
        // the match, so the note stays hidden from any other CNPJ.
        assertNull(notaFiscal.queryLiNotafiscalConsultarAutenticidade(emitida.getNrnotaNfs(), emitida.getCodigoverificacaoNfs(), "46395000000139", null, 1));
        assertNull(notaFiscal.queryLiNotafiscalConsultarAutenticidade(1, "HASH-QUE-NAO-EXISTE"));
    }

    /**
     * Fills only the fields the registration screens require. The e-mail is built per document
     * ("portal@" + document + ".test"), and the avulsa test reads it back. The password and its
     * confirmation are equal.
     */
    private static void preencher(SolicitacaoCredenciamento s, String cpfCnpj, String nome) {
        s.getIdentificacao().setCnpjCpf(cpfCnpj);
        s.getIdentificacao().setRazaoSocialNome(nome);
        s.getEndereco().setCep("01001000");
        s.getEndereco().setLogradouro("RUA DO PORTAL");
        s.getEndereco().setNumero("10");
        s.getEndereco().setBairro("CENTRO");
        // Municipality loaded by its code from the seed; find returns null if that row is absent,
        // and the request then has no city.
        s.getEndereco().setMunicipio(BancoTeste.em().find(Municipio.class, 3550308));
        s.getContato().setEmail("portal@" + cpfCnpj + ".test");
        s.getContato().setTelefone("1133334444");
        s.setSenha("segredo1");
        s.setConfirmacaoSenha("segredo1");
    }

    /**
     * Runs a JPQL count query whose only parameter is :u, the user code; a JPQL count yields a
     * Long, hence the typed query.
     */
    private static long contar(String jpql, int codUsr) {
        return BancoTeste.em().createQuery(jpql, Long.class).setParameter("u", codUsr).getSingleResult();
    }

    @Test
    public void solicitacaoAvulsaGravaOUsuarioSolicitadoComSuasAtividades() throws ZalletoException {
        // The CNAE row is created in its own transaction only when it is missing, so the test can
        // run again on a database that already has it.
        BancoTeste.transacao(() -> {
            if (BancoTeste.em().find(LiCnae.class, new LiCnaePK(1, "7020400")) == null) {
                LiCnae cnae = new LiCnae(1, "7020400");
                cnae.setDescricaoCna("ATIVIDADES DE CONSULTORIA EM GESTAO EMPRESARIAL");
                cnae.setTituloCna("N");
                BancoTeste.em().persist(cnae);
            }
        });
        SolicitacaoCredenciamentoProprio s = new SolicitacaoCredenciamentoProprio(TipoCredenciamento.AVULSO, "SP");
        preencher(s, "22233344405", "JOSE DA SILVA");
        // Read again after the transaction, so the request carries the stored entity rather than
        // the one built inside the lambda.
        LiCnae cnae = BancoTeste.em().find(LiCnae.class, new LiCnaePK(1, "7020400"));
        // Marks this CNAE as the main one on the object handed to the request.
        cnae.setAtividadeCnaePrincipal(true);
        s.getListaAtividadesCnae().add(cnae);
        s.getListaAtividadeMunicipal().add(atividade);

        usuario.salvarSolicitacaoCredenciamentoAvulso(s);

        LiUsuario gravado = usuario.queryLiUsuarioFindByCpfCnpj("22233344405", true);
        assertNotNull(gravado);
        // A new request is stored with status SOLICITADO and typed as an avulsa-note user.
        assertEquals(StatusCredenciamento.SOLICITADO.getId(), gravado.getStatusUsr());
        assertEquals(TipoNotaEnum.NOTA_AVULSA.getValor(), gravado.getTipoUsr());
        assertEquals("JOSE DA SILVA", gravado.getNomeUsr());
        assertEquals("portal@22233344405.test", gravado.getEmailUsr());
        int codUsr = gravado.getLiUsuarioPK().getCodUsr();
        // One CNAE and one municipal activity were added, so exactly one link row of each kind
        // must exist for the new user code.
        assertEquals(1L, contar("select count(c) from LiUsuariocadcnae c where c.liUsuariocadcnaePK.codUsrUcn = :u", codUsr));
        assertEquals(1L, contar("select count(a) from LiUsuariocadativ a where a.liUsuariocadativPK.codUsrUca = :u", codUsr));
    }

    @Test
    public void solicitacaoDeGraficaGravaAGraficaEUmaSegundaERecusada() throws ZalletoException {
        // the seed's company has no contributor mask (GrCadEmpresa.masccontribEmp)
        SolicitacaoCredenciamentoSimples s = new SolicitacaoCredenciamentoSimples(TipoCredenciamento.GRAFICA, "SP", null);
        // This CNPJ differs from every other document in this class, so the first save cannot hit
        // the duplicate check.
        preencher(s, "33444555000172", "GRAFICA DO PORTAL LTDA");
        SessionBeanGraficaLocal grafica = BancoTeste.bean(SessionBeanGraficaLocal.class);

        grafica.salvarSolicitacaoCredenciamento(s);

        // getSingleResult throws if there is no print shop for the CNPJ, or more than one, so this
        // also proves that exactly one row was created.
        LiGraficas gravada = BancoTeste.em().createQuery("select g from LiGraficas g where g.grContribuintes.cnpjCnt = :cnpj", LiGraficas.class)
                .setParameter("cnpj", "33444555000172").getSingleResult();
        assertEquals("GRAFICA DO PORTAL LTDA", gravada.getGrContribuintes().getNomeCnt());
        // The print-shop row points at the contributor created along with it.
        assertEquals(gravada.getGrContribuintes().getGrContribuintesPK().getCodCnt(), gravada.getCodCntGra());
        try {
            // The same request again: the bean must refuse it by CNPJ and report the bundle key
            // checked below.
            grafica.salvarSolicitacaoCredenciamento(s);
            fail("a second request for the same CNPJ was accepted");
        } catch (ZalletoException e) {
            assertEquals("credenciamento.grafica.jaCadastrada", e.getResource_bundle_key());
        }
    }

    @Test
    public void esqueciSenhaRecusaCpfCnpjDesconhecidoEUsuarioSemEmail() {
        // the look-up reads only the company's code; the mail is never reached
        GrCadEmpresa empresa = new GrCadEmpresa(1);
        GrConfissweb conf = new GrConfissweb();
        try {
            // An unknown CPF, sent formatted, is refused with naoEncontrado.
            usuario.enviarSenha(null, empresa, conf, "999.999.999-99", "http://localhost:8080/issweb");
            fail("a password was sent for an unknown CPF");
        } catch (ZalletoException e) {
            assertEquals("esqueciSenha.msg.naoEncontrado", e.getResource_bundle_key());
        }
        // Clears the seeded user's e-mail in its own committed transaction, so the bean sees that
        // user without one.
        BancoTeste.transacao(() -> BancoTeste.em().createNativeQuery(
                "UPDATE LI_USUARIO SET EMAIL_USR = NULL WHERE CNPJCPF_USR = '11222333000181'").executeUpdate());
        try {
            // The formatted CNPJ of that user: the user is found, but refused for having no
            // e-mail.
            usuario.enviarSenha(null, empresa, conf, "11.222.333/0001-81", "http://localhost:8080/issweb");
            fail("a password was sent to a user without e-mail");
        } catch (ZalletoException e) {
            assertEquals("esqueciSenha.msg.usuarioSemEmail", e.getResource_bundle_key());
        } finally {
            // Runs even when an assertion fails, giving the shared seed row its e-mail back for
            // later tests.
            BancoTeste.transacao(() -> BancoTeste.em().createNativeQuery(
                    "UPDATE LI_USUARIO SET EMAIL_USR = 'contato@empresamodelo.test' WHERE CNPJCPF_USR = '11222333000181'").executeUpdate());
        }
    }

    @Test
    public void noticiasContamSoAsAtivasEDentroDoPrazo() {
        SessionBeanMensagens mensagens = BancoTeste.bean(SessionBeanMensagens.class);
        // Baseline count, since the table may already hold news from the seed or from earlier
        // runs.
        int antes = mensagens.queryLiMensagemgeralFindUltimasMsgsRowCount();
        // Yesterday in local time, used as an expiry date that has already passed.
        Calendar ontem = Calendar.getInstance();
        ontem.add(Calendar.DAY_OF_MONTH, -1);
        BancoTeste.transacao(() -> {
            // Next free codes after the highest existing one; coalesce makes an empty table start
            // at 1.
            int proximo = BancoTeste.em().createQuery("select coalesce(max(m.liMensagemgeralPK.codMge), 0) from LiMensagemgeral m", Integer.class)
                    .getSingleResult() + 1;
            // Four news items: active with no expiry, no active flag, active but expired, and
            // inactive.
            BancoTeste.em().persist(mensagem(proximo, "S", null));
            BancoTeste.em().persist(mensagem(proximo + 1, null, null));
            BancoTeste.em().persist(mensagem(proximo + 2, "S", ontem.getTime()));
            BancoTeste.em().persist(mensagem(proximo + 3, "N", null));
        });

        // Of the four rows, the bean's filter is expected to count exactly two.
        assertEquals(antes + 2, (int) mensagens.queryLiMensagemgeralFindUltimasMsgsRowCount());
        // With paging arguments 0 and 0, the list must hold as many rows as the count.
        assertEquals(antes + 2, mensagens.queryLiMensagemgeralFindUltimasMsgs(0, 0).size());
    }

    /**
     * Builds an unsaved news row with the given code, dated now; ativa and expira may be null, to
     * test how the filter handles missing values.
     */
    private static LiMensagemgeral mensagem(int cod, String ativa, Date expira) {
        LiMensagemgeral m = new LiMensagemgeral(1, cod);
        m.setTituloMge("NOTICIA " + cod);
        m.setMensagemMge("TEXTO " + cod);
        m.setDataMge(new Date());
        m.setAtivaMge(ativa);
        m.setDataExpiracaoMge(expira);
        return m;
    }
}
