/*
 * Opens monthly movements for one taxpayer and checks the beans that act on them, with the
 * taxpayer and beans read once in iniciar and shared by every test. Each test gets a movement from
 * abrir, which fills the entity like the opening screen and saves it through abrirLiMovimentoeco.
 * Declarations and imported files attach to that movement by its generated code. fecharMovimento
 * and gerarResumoFechamentoMovimento then read back what was attached. The two file-refusal tests
 * use an unsaved movement only to build the reference and the dates in the file.
 */
package br.com.zalleto.issweb.business.declaracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.SessionBeanDeclaracaoSimplificadaLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanRegrasEmissaoNota;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificadaPK;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.testutil.DadosTeste;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.ResumoDeclaracaoVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monthly movement of the seeded taxpayer (module 5, cadastro 1) through the session beans that the
 * declaration screens call: a month opened as AbrirMovimentoMB opens it (and a second one refused), services
 * given declared in the simplified form and the month closed with their ISS, and files of services given and
 * taken imported (and one that breaks the schema refused), and an imported note removed.
 */
public class DeclaracaoMovimentoTest {

    /**
     * Set once in iniciar and shared by all tests and helpers.
     */
    private static SessionBeanMovimentoLocal movimentos;
    private static SessionBeanDeclaracaoSimplificadaLocal simplificada;
    private static SessionBeanImportacaoPrestadorLocal importacaoPrestador;
    private static SessionBeanImportacaoTomadorLocal importacaoTomador;
    private static SessionBeanConsultaNfseLocal consulta;
    private static ContribuinteVO contribuinte;

    @BeforeClass
    public static void iniciar() {
        DadosTeste.cidadeSede();
        movimentos = BancoTeste.bean(SessionBeanMovimentoLocal.class);
        simplificada = BancoTeste.bean(SessionBeanDeclaracaoSimplificadaLocal.class);
        importacaoPrestador = BancoTeste.bean(SessionBeanImportacaoPrestadorLocal.class);
        importacaoTomador = BancoTeste.bean(SessionBeanImportacaoTomadorLocal.class);
        consulta = BancoTeste.bean(SessionBeanConsultaNfseLocal.class);
        // Taxpayer of cadastro "1" as a CONTRIBUINTE. abrir copies its cadastro, module and code
        // into each movement, and it is passed to every save and import.
        contribuinte = BancoTeste.bean(SessionBeanUsuarioLocal.class).getContribuintePorCadastro("1", Modulo.CONTRIBUINTE);
    }

    private static int anoAtual() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH counts from 0, so January reads 0 and is returned as 1.
     */
    private static int mesAtual() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** The movement as AbrirMovimentoMB.getMovimento builds it for the logged taxpayer, then saved. */
    private static LiMovimentoeco abrir(TipoMovimento tipo, OrigemMovimentoEnum origem, int mes) throws ZalletoException {
        LiMovimentoeco movimento = new LiMovimentoeco();
        movimento.setMesMec(mes);
        movimento.setCadastroMec(contribuinte.getCadastro());
        movimento.setCodModMec(contribuinte.getModulo().getId());
        // The company goes into the embedded key; the movement code stays unset and is assigned on
        // save, which the first test checks with getCodMec() > 0.
        movimento.getLiMovimentoecoPK().setCodEmpMec(1);
        movimento.setCodCntMec(contribuinte.getCodigoContribuinte());
        // Opened as not closed; fecharMovimento turns this to "S" and reAbrirMovimento back to
        // "N".
        movimento.setFechadoMec("N");
        movimento.setAnoMec(anoAtual());
        movimento.setTipoescrituraMec(TipoEscrituraMecEnum.NORMAL.getDescricao());
        movimento.setTpMec(tipo.getValor());
        movimento.setOrigemMec(origem.getValor());
        return movimentos.abrirLiMovimentoeco(movimento);
    }

    private static LiConfig config() {
        // Read fresh from the entity manager on each call, by id 1.
        return BancoTeste.em().find(LiConfig.class, 1);
    }

    private static GrConfissweb confIssWeb() {
        return BancoTeste.em().find(GrConfissweb.class, 1);
    }

    @Test
    public void abreOMesERecusaOutroMovimentoPrestadoNaMesmaReferencia() throws ZalletoException {
        // From March on this is two months back; in January or February it stays on the current
        // month.
        int mes = mesAtual() > 2 ? mesAtual() - 2 : mesAtual();
        LiMovimentoeco movimento = abrir(TipoMovimento.PRESTADOR, OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA, mes);
        assertTrue(movimento.getLiMovimentoecoPK().getCodMec() > 0);

        // Reads the movement back through a key built from company 1 and the generated code, not
        // through the returned instance.
        LiMovimentoeco lido = movimentos.buscarEntidadePorCodigo(new LiMovimentoeco(1, movimento.getLiMovimentoecoPK().getCodMec()));
        assertEquals(Integer.valueOf(mes), lido.getMesMec());
        assertEquals("N", lido.getFechadoMec());
        // Filters are company 1, cadastro "1", the module, no fourth filter, year, month and
        // origin; exactly one movement must match.
        assertEquals(1, movimentos.gueryLiMovimentoecoRowCount(1, "1", Modulo.CONTRIBUINTE.getId(), null, anoAtual(), mes,
                OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor()));

        try {
            // a complete declaration of the same month collides with the simplified one
            abrir(TipoMovimento.PRESTADOR, OrigemMovimentoEnum.PRESTADOR_COMPLETA, mes);
            fail("second movement of services given in the same month");
        } catch (ZalletoException e) {
            assertEquals("declaracao.validacao.movimentoJaAberto", e.getResource_bundle_key());
        }
    }

    /** A declaration as DeclaracaoSimplificadaMB.emitir saves it, ISS as its atualizaValorISS computes it. */
    private static LiDeclaracaosimplificada declaracao(LiMovimentoeco movimento, String documento, double fatura, double deducao) {
        LiDeclaracaosimplificada d = new LiDeclaracaosimplificada();
        d.setLiDeclaracaosimplificadaPK(new LiDeclaracaosimplificadaPK());
        d.getLiDeclaracaosimplificadaPK().setCodEmpDsi(1);
        Calendar data = Calendar.getInstance();
        // Calendar months count from 0, hence the minus one; the date is day 1 of the movement's
        // month at midnight, though the milliseconds keep the current clock's value.
        data.set(movimento.getAnoMec(), movimento.getMesMec() - 1, 1, 0, 0, 0);
        d.setDatadeclaraDsi(data.getTime());
        // One document per declaration, so the start and end numbers are the same.
        d.setDocumentoiniDsi(documento);
        d.setDocumentofimDsi(documento);
        d.setDescricaoDsi("ASSESSORIA " + documento);
        d.setRetidoDsi("N");
        d.setExigibilidadeissDsi(ExigibilidadeISS.EXIGIVEL.getDescricao());
        d.setCodAtvDsi("17");
        d.setCodAtdDsi("1701");
        d.setCdMunicipioIncidenciaIssDsi(3550308);
        d.setCdMunicipioPrestacaoDsi(3550308);
        d.setValorfaturaDsi(fatura);
        d.setDeducaofaturaDsi(deducao);
        d.setAliquotaDsi(2.0);
        // At 2%, "NF 10" gives (1000 - 200) x 0.02 = 16 and "NF 11" gives 500 x 0.02 = 10, 26 in
        // all.
        d.setValorissDsi((fatura - deducao) * 2.0 / 100);
        d.setCodMecDsi(movimento.getLiMovimentoecoPK().getCodMec());
        return d;
    }

    @Test
    public void declaraDuasPrestacoesSimplificadasEFechaOMesComOIss() throws ZalletoException {
        // One month back from February on; in January it stays on the current month.
        int mes = mesAtual() > 1 ? mesAtual() - 1 : mesAtual();
        LiMovimentoeco movimento = abrir(TipoMovimento.PRESTADOR, OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA, mes);
        // A movement just opened has no entries, so this must be true until the first save.
        assertTrue("sem lançamento", simplificada.isMovimentoSemLancamento(movimento.getLiMovimentoecoPK()));

        simplificada.salvarDeclaracaoSimplificada(declaracao(movimento, "NF 10", 1000, 200), contribuinte);
        simplificada.salvarDeclaracaoSimplificada(declaracao(movimento, "NF 11", 500, 0), contribuinte);

        assertEquals(Integer.valueOf(2), simplificada.gueryLiDeclaracaosimplificadaFindByLiMovimentoecoRowCount(movimento));
        assertFalse(simplificada.isMovimentoSemLancamento(movimento.getLiMovimentoecoPK()));
        List<LiDeclaracaosimplificada> lista = simplificada.queryLiDeclaracaosimplificadaFindByLiMovimentoeco(movimento, 0, 0);
        assertEquals(2, lista.size());
        // The regime field is never set by the declaracao helper, so this value comes from the
        // save.
        assertEquals("Não Possui", lista.get(0).getRegimeespecialtribDsi());
        // 16 + 10 from the two declarations, summed here for the municipality given.
        assertEquals(26.0, simplificada.getResumoMovimentoSimplificado(movimento, 3550308).getIssValor(), 0.001);
        assertEquals(26.0, simplificada.getValorIssDeclaracao(movimento.getLiMovimentoecoPK()), 0.001);

        LiMovimentoeco fechado = movimentos.fecharMovimento(confIssWeb(), movimento);
        assertEquals("S", fechado.getFechadoMec());
        assertTrue(movimentos.buscarEntidadePorCodigo(new LiMovimentoeco(1, movimento.getLiMovimentoecoPK().getCodMec())).isFechado());

        // One summary row per declaration; the faturado total is the gross 1000 + 500 = 1500,
        // before the deduction.
        List<ResumoDeclaracaoVO> resumo = movimentos.gerarResumoFechamentoMovimento(movimento.getLiMovimentoecoPK(), movimento.getOrigemMec());
        assertEquals(2, resumo.size());
        double iss = 0;
        double faturado = 0;
        for (ResumoDeclaracaoVO r : resumo) {
            iss += r.getValorIss();
            faturado += r.getValorFaturado();
        }
        assertEquals(26.0, iss, 0.001);
        assertEquals(1500.0, faturado, 0.001);

        // Reopening must bring the closed movement back to "N".
        LiMovimentoeco reaberto = movimentos.reAbrirMovimento(confIssWeb(), fechado);
        assertEquals("N", reaberto.getFechadoMec());
    }

    /** DeclaracaoSimplificadaMB.emitir: with 17.01 allowing 20% of deduction, 200 of 1000 passes and 240 is refused */
    @Test
    public void recusaDeducaoSimplificadaAcimaDoMaximoDaAtividade() {
        LiAtivdesdo atividade = DadosTeste.atividade();
        // The limit is set only on the in-memory activity. At 20%, 200 of 1000 sits exactly on the
        // limit and is accepted, while 240 is 24%.
        atividade.setMaximaDeducaoAtd(20.0);
        SessionBeanRegrasEmissaoNota regras = BancoTeste.bean(SessionBeanRegrasEmissaoNota.class);
        assertTrue(regras.validarDeducoesSimplificada(atividade, 3550308, 1000.0, 200.0, NotafiscalUtil.getPrestadorVO(contribuinte)));
        assertFalse(regras.validarDeducoesSimplificada(atividade, 3550308, 1000.0, 240.0, NotafiscalUtil.getPrestadorVO(contribuinte)));
    }

    /** The file as the import screens receive it, for the movement's reference and a date in its month. */
    private static byte[] arquivo(String recurso, LiMovimentoeco movimento) throws Exception {
        String xml;
        // Read from the classpath under /declaracao/. If the resource is absent,
        // getResourceAsStream gives null and readAllBytes fails.
        try (InputStream in = DeclaracaoMovimentoTest.class.getResourceAsStream("/declaracao/" + recurso)) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Calendar data = Calendar.getInstance();
        // Day 1 of the movement's month at 09:00:00, formatted below as yyyy-MM-dd'T'HH:mm:ss.
        data.set(movimento.getAnoMec(), movimento.getMesMec() - 1, 1, 9, 0, 0);
        return xml.replace("${REFERENCIA}", referencia(movimento))
                .replace("${DATA}", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(data.getTime()))
                .getBytes(StandardCharsets.UTF_8);
    }

    /** MM/yyyy, as ImportarArquivoDecPrestMB/DecTomMB send it. */
    private static String referencia(LiMovimentoeco movimento) {
        // The month is padded to two digits, e.g. month 3 gives "03/" followed by the year.
        return Formatacao.lpad(movimento.getMesMec().toString(), "0", 2).concat("/").concat(movimento.getAnoMec().toString());
    }

    /**
     * Lists the notes of one type declared in the movement. Every call also checks that the count
     * query agrees with the list size.
     */
    private static List<NotaFiscalVO> declaradas(LiMovimentoeco movimento, OrigemGuiaEnum tipo) {
        FiltroConsultaNfseVO filtro = new FiltroConsultaNfseVO();
        filtro.setTipoNfse(tipo.getValor());
        filtro.setEmpresa(1);
        filtro.setCodigoMovimento(movimento.getLiMovimentoecoPK().getCodMec());
        List<NotaFiscalVO> notas = consulta.getDeclaracoes(filtro, 0, 0);
        assertEquals(notas.size(), consulta.getDeclaracoesCount(filtro));
        return notas;
    }

    @Test
    public void importaOArquivoDeServicosTomadosEFechaOMes() throws Exception {
        LiMovimentoeco movimento = abrir(TipoMovimento.TOMADOR, OrigemMovimentoEnum.TOMADOR_COMPLETA, mesAtual());

        // The returned file is the protocol; a name containing ".txt" means the import answered
        // with inconsistencies instead.
        File protocolo = importacaoTomador.processar(config(), arquivo("servicos_tomados.xml", movimento), referencia(movimento),
                movimento.getLiMovimentoecoPK().getCodMec(), contribuinte);
        assertNotNull(protocolo);
        assertFalse("inconsistencias: " + protocolo.getName(), protocolo.getName().contains(".txt"));

        List<NotaFiscalVO> notas = declaradas(movimento, OrigemGuiaEnum.DEC_TOMADOR);
        assertEquals(2, notas.size());
        double iss = 0;
        for (NotaFiscalVO nota : notas) {
            iss += nota.getValorissNfs();
        }
        // 2% of 1000.00 and of 5 x 100.00
        assertEquals(30.0, iss, 0.001);

        // Closing after the import must give the same 30.0 in the summary as the notes.
        assertEquals("S", movimentos.fecharMovimento(confIssWeb(), movimento).getFechadoMec());
        double issResumo = 0;
        for (ResumoDeclaracaoVO r : movimentos.gerarResumoFechamentoMovimento(movimento.getLiMovimentoecoPK(), movimento.getOrigemMec())) {
            issResumo += r.getValorIss();
        }
        assertEquals(30.0, issResumo, 0.001);
    }

    @Test
    public void importaOArquivoDeServicosPrestados() throws Exception {
        LiMovimentoeco movimento = abrir(TipoMovimento.PRESTADOR, OrigemMovimentoEnum.PRESTADOR_COMPLETA, mesAtual());

        File protocolo = importacaoPrestador.processar(config(), arquivo("servicos_prestados.xml", movimento), referencia(movimento),
                movimento.getLiMovimentoecoPK().getCodMec(), contribuinte);
        assertFalse("inconsistencias: " + protocolo.getName(), protocolo.getName().contains(".txt"));

        List<NotaFiscalVO> notas = declaradas(movimento, OrigemGuiaEnum.DEC_PRESTADOR);
        assertEquals(2, notas.size());
        double iss = 0;
        for (NotaFiscalVO nota : notas) {
            iss += nota.getValorissNfs();
        }
        // 2% of 2 x 750.00 and of 250.00
        assertEquals(35.0, iss, 0.001);

        // the same file again: its notes are already declared, so the import only answers with the inconsistencies
        File segunda = importacaoPrestador.processar(config(), arquivo("servicos_prestados.xml", movimento), referencia(movimento),
                movimento.getLiMovimentoecoPK().getCodMec(), contribuinte);
        // The count stays at 2, so the repeated file added no notes.
        assertTrue(segunda.getName().endsWith(".txt"));
        assertEquals(2, declaradas(movimento, OrigemGuiaEnum.DEC_PRESTADOR).size());

        // a declared note removed as NotasDeclaracaoPCMB.removerNota removes it: alone, its items go with it
        SessionBeanNotaFiscalLocal notaFiscal = BancoTeste.bean(SessionBeanNotaFiscalLocal.class);
        int removida = notas.get(0).getCodNfs();
        // The note must have items before removal, or the emptiness check after it would prove
        // nothing.
        assertFalse(notaFiscal.queryLiNotafiscalItensFindByNF(1, removida).isEmpty());
        notaFiscal.excluirLiNotafiscalDeclaracoes(removida);
        // Only the removed note leaves the movement; the other declared note remains.
        assertEquals(1, declaradas(movimento, OrigemGuiaEnum.DEC_PRESTADOR).size());
        assertTrue(notaFiscal.queryLiNotafiscalItensFindByNF(1, removida).isEmpty());
    }

    @Test
    public void recusaArquivoForaDoSchemaEDeOutraReferencia() throws Exception {
        // Never saved: key company 1 and code 1, with only year and month used, to build the file
        // and its reference.
        LiMovimentoeco movimento = new LiMovimentoeco(1, 1);
        movimento.setAnoMec(anoAtual());
        movimento.setMesMec(mesAtual());
        byte[] valido = arquivo("servicos_tomados.xml", movimento);

        // the schema asks for the prestador's company name
        byte[] semRazaoSocial = new String(valido, StandardCharsets.UTF_8)
                .replace("<RazaoSocial>ASSESSORIA BETA LTDA</RazaoSocial>", "").getBytes(StandardCharsets.UTF_8);
        try {
            importacaoTomador.processar(config(), semRazaoSocial, referencia(movimento), 1, contribuinte);
            fail("file out of the schema");
        } catch (ZalletoException e) {
            assertEquals("declaracao.importacao.arquivoForaPadrao.param", e.getResource_bundle_key());
            // The first parameter carries the validation text, which must name the missing
            // element.
            assertTrue(String.valueOf(e.getParams()[0]), String.valueOf(e.getParams()[0]).contains("RazaoSocial"));
        }

        try {
            // The file carries the movement's reference, so "01/1999" disagrees with it, and the
            // message must quote the reference sent.
            importacaoTomador.processar(config(), valido, "01/1999", 1, contribuinte);
            fail("file of another reference");
        } catch (ZalletoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("01/1999"));
        }
    }

    @Test
    public void arquivoDeTomadosComPrestadorSemEnderecoVoltaComAsInconsistencias() throws Exception {
        LiMovimentoeco movimento = new LiMovimentoeco(1, 1);
        movimento.setAnoMec(anoAtual());
        movimento.setMesMec(mesAtual());
        // the schema leaves the prestador's address out as optional
        byte[] semEndereco = new String(arquivo("servicos_tomados.xml", movimento), StandardCharsets.UTF_8)
                .replaceFirst("<Endereco><Endereco>RUA UM</Endereco>.*?</Endereco>", "").getBytes(StandardCharsets.UTF_8);
        File inconsistencias = importacaoTomador.processar(config(), semEndereco, referencia(movimento), 1, contribuinte);
        assertTrue(inconsistencias.getName().endsWith(".txt"));
        // The file is decoded in the platform charset, and the inconsistency must name note 501
        // from the resource.
        assertTrue(new String(Files.readAllBytes(inconsistencias.toPath())).contains("NOTA: 501"));
    }
}
