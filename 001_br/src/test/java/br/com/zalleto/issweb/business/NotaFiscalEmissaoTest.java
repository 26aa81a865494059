/*
 * Drives the session beans behind the note screens against a test database. A static setup fetches
 * each bean once through BancoTeste and loads the taxpayer and the seeded activity. The nota and
 * itemComDesconto helpers build unsaved notes, each test issues them through DadosTeste.emitir,
 * and then reads them back through the query beans. Cancel, replace, XML conversion and the
 * configuration change run inside emTransacao or BancoTeste.transacao. Notes from every test stay
 * in the same database, so several checks look for the test's own notes by code, number or CNPJ
 * instead of counting everything, and the one setting a test changes is put back in a finally
 * block.
 */
package br.com.zalleto.issweb.business;

import static br.com.zalleto.issweb.testutil.DadosTeste.config;
import static br.com.zalleto.issweb.testutil.DadosTeste.emTransacao;
import static br.com.zalleto.issweb.testutil.DadosTeste.emitir;
import static br.com.zalleto.issweb.testutil.DadosTeste.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanCancelamento;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanSubstituicao;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarEmissao;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.business.ws.nfse.ConverterTcCompNfseBean;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.testutil.DadosTeste;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.TipoPrazoEnum;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcCompNfse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * NFS-e of the seeded taxpayer (module 5, cadastro 1, an avulsa note) through the session beans that the
 * invoice screens call: issue (numbers and ISS), search, cancel, replace, correction letter, and the refusal of
 * a note without a service item.
 */
public class NotaFiscalEmissaoTest {

    /**
     * Static fields filled once by iniciar and shared by every test method; they are never
     * reassigned after setup.
     */
    private static SessionBeanNotaFiscalLocal notaFiscal;
    private static SessionBeanValidarEmissao validarEmissao;
    private static SessionBeanCancelamento cancelamento;
    private static SessionBeanSubstituicao substituicao;
    private static SessionBeanConsultaNfseLocal consulta;
    private static SessionBeanCartaCorrecaoLocal carta;
    private static ContribuinteVO prestador;
    private static LiAtivdesdo atividade;

    @BeforeClass
    public static void iniciar() {
        DadosTeste.cidadeSede();
        // Overwrites a static, process-wide constant, so the value stays set for any later test
        // class run in the same JVM.
        Constantes.CNPJ_EMPRESA = "46395000000139";
        notaFiscal = BancoTeste.bean(SessionBeanNotaFiscalLocal.class);
        validarEmissao = BancoTeste.bean(SessionBeanValidarEmissao.class);
        cancelamento = BancoTeste.bean(SessionBeanCancelamento.class);
        substituicao = BancoTeste.bean(SessionBeanSubstituicao.class);
        consulta = BancoTeste.bean(SessionBeanConsultaNfseLocal.class);
        carta = BancoTeste.bean(SessionBeanCartaCorrecaoLocal.class);
        // The taxpayer of cadastro "1" under the CONTRIBUINTE module; every note built by the nota
        // helper uses it as prestador.
        prestador = BancoTeste.bean(SessionBeanUsuarioLocal.class).getContribuintePorCadastro("1", Modulo.CONTRIBUINTE);
        atividade = DadosTeste.atividade();
    }

    /** The note as NotaFiscalMB fills it before emitirNFAvulsa, with its tomador (and the tomador's e-mail) and items. */
    private static LiNotafiscal nota(String cnpjTomador, String nomeTomador, LiNotafiscalItens... itens) {
        LiNotafiscal nota = DadosTeste.nota(prestador, cnpjTomador, nomeTomador, itens);
        // The e-mail is built from the CNPJ, so each tomador used in these tests gets a different
        // address.
        nota.getTomador().setEmailTom("financeiro@" + cnpjTomador + ".test");
        return nota;
    }

    /** An item with its unconditional discount as NotaFiscalMB.salvarItemNota adds it, with its incentive (none here) */
    private static LiNotafiscalItens itemComDesconto(double valor, double desconto) {
        LiNotafiscalItens item = item("CONSULTORIA", 1, valor);
        item.setDescincondicionalNfi(desconto);
        // The item returned by atribuirValorIncentivo is what the helper returns, not the item
        // built above, so any change the bean makes to it reaches the caller.
        return BancoTeste.bean(SessionBeanValorISS.class).atribuirValorIncentivo(atividade, 3550308, item, NotafiscalUtil.getPrestadorVO(prestador));
    }

    @Test
    public void emiteDuasNotasNumeradasComOIssDosItens() throws ZalletoException {
        // The expected ISS values below equal 2% of the summed products of each item's second and
        // third arguments: 2×500 + 250 = 1250 gives 25.0, and 3×100 = 300 gives 6.0.
        LiNotafiscal a = emitir(nota("11444777000161", "CLIENTE A LTDA", item("CONSULTORIA", 2, 500), item("TREINAMENTO", 1, 250)));
        LiNotafiscal b = emitir(nota("22333444000181", "CLIENTE B LTDA", item("ASSESSORIA", 3, 100)));

        // Two notes issued in a row get consecutive numbers; the cast unboxes b's number so the
        // primitive long overload of assertEquals is chosen.
        assertEquals(a.getNrnotaNfs() + 1, (long) b.getNrnotaNfs());
        assertNotEquals(a.getLiNotafiscalPK().getCodNfs(), b.getLiNotafiscalPK().getCodNfs());
        assertNotNull(a.getCodigoverificacaoNfs());

        // Read back by code so the checks below see what was stored, not the objects emitir
        // returned.
        LiNotafiscal lidaA = notaFiscal.getLiNotafiscalFindById(a.getLiNotafiscalPK().getCodNfs());
        assertEquals(2, lidaA.getLiNotafiscalItensList().size());
        assertEquals(25.0, lidaA.getValorissNfs(), 0.001);
        assertEquals("CLIENTE A LTDA", lidaA.getNomeRazaosocialNfs());
        assertEquals("1701", lidaA.getLiNotafiscalItensList().get(0).getCodAtdNfi());
        assertEquals(6.0, notaFiscal.getLiNotafiscalFindById(b.getLiNotafiscalPK().getCodNfs()).getValorissNfs(), 0.001);

        FiltroConsultaNfseVO filtro = FiltroConsultaNfseVO.carregarFiltroValoresPadrao(Modulo.CONTRIBUINTE.getId(), "1");
        List<NotaFiscalVO> achadas = consulta.getNotafiscalConsulta(filtro, 0, 0, 1);
        boolean achouA = false;
        boolean achouB = false;
        for (NotaFiscalVO vo : achadas) {
            // The |= keeps a flag true once its note is seen, so the result does not depend on the
            // order of the rows.
            achouA |= vo.getCodNfs() == a.getLiNotafiscalPK().getCodNfs();
            achouB |= vo.getCodNfs() == b.getLiNotafiscalPK().getCodNfs();
        }
        // Other tests' notes may also be in the list, so only the presence of these two is
        // required.
        assertTrue(achouA && achouB);
        // The count query with the same filter must agree with the size of the list.
        assertEquals(achadas.size(), consulta.getNotafiscalConsultaCount(filtro, 1));
    }

    /** ImpressaoNfsePorPeriodoMB, "Faixa de números": the notes of the number range, for the PDF */
    @Test
    public void buscaAsNotasDaFaixaDeNumeros() throws ZalletoException {
        LiNotafiscal a = emitir(nota("11444777000161", "CLIENTE A LTDA", item("CONSULTORIA", 1, 400)));
        LiNotafiscal b = emitir(nota("22333444000181", "CLIENTE B LTDA", item("ASSESSORIA", 1, 200)));

        // The range from a's number to b's holds exactly these two, because notes issued one after
        // another get consecutive numbers, as the first test asserts.
        List<LiNotafiscal> faixa = notaFiscal.queryLiNotaFiscalFindByPeriodoOuFaixa(a.getNrnotaNfs().intValue(),
                b.getNrnotaNfs().intValue(), null, null, 1, prestador.getCodigoContribuinte());
        assertEquals(2, faixa.size());
        // Each note is accepted in either position, since the order of the returned list is not
        // relied on.
        assertTrue(faixa.get(0).getNrnotaNfs().equals(a.getNrnotaNfs()) || faixa.get(1).getNrnotaNfs().equals(a.getNrnotaNfs()));
        assertTrue(faixa.get(0).getNrnotaNfs().equals(b.getNrnotaNfs()) || faixa.get(1).getNrnotaNfs().equals(b.getNrnotaNfs()));
    }

    /** SessionBeanExportaXml: the notes issued to a tomador, a note of two items listed once */
    @Test
    public void listaUmaVezANotaDeDoisItensDoTomador() throws ZalletoException {
        emitir(nota("33444555000181", "CLIENTE C LTDA", item("CONSULTORIA", 1, 300), item("TREINAMENTO", 1, 100)));

        FiltroConsultaNfseVO filtro = FiltroConsultaNfseVO.carregarFiltroValoresPadrao(Modulo.CONTRIBUINTE.getId(), "1");
        filtro.setCpfCnpjTomador("33444555000181");
        // A note with two items must come back as one row for this tomador, not one row per item.
        assertEquals(1, consulta.getNfseTomadorSemConstrutor(filtro, 0, 0).size());
    }

    /** As emitirNFConvencional for a CPF/CNPJ typed for the first time: salvarTomador registers the client (its
     *  município, never picked, left out), then the note is issued to the client it returned. */
    @Test
    public void emiteNotaAoTomadorNovoComOsDadosDele() throws ZalletoException {
        SessionBeanTomadorLocal tomadores = BancoTeste.bean(SessionBeanTomadorLocal.class);
        LiNotafiscal nova = nota("27518334000108", "CLIENTE NOVO LTDA", item("CONSULTORIA", 1, 400));
        nova.getTomador().getGrTomadorPK().setCodEmpTom(1);
        nova.getTomador().setCdMunicipioTom(null);
        nova.getTomador().setMunicipio(null);
        nova.setTomador(tomadores.salvar(nova.getTomador(), Modulo.CONTRIBUINTE.getId(), "1", false));

        LiNotafiscal lida = notaFiscal.getLiNotafiscalFindById(emitir(nova).getLiNotafiscalPK().getCodNfs());
        assertEquals("27518334000108", lida.getCpfCnpjNfs());
        assertEquals("CLIENTE NOVO LTDA", lida.getNomeRazaosocialNfs());
        assertEquals(nova.getTomador().getGrTomadorPK().getCodTom(), (int) lida.getCodTomNfs());

        // the next note finds the client as known (NotaFiscalMB.buscarTomador)
        GrTomador digitado = nota("27518334000108", null).getTomador();
        digitado.getGrTomadorPK().setCodEmpTom(1);
        Map<String, Object> achado = tomadores.recuperarTomadorPorCnpjCpf(digitado, false);
        // A total of 1 means the CPF/CNPJ matched exactly one stored tomador, the one saved above.
        assertEquals(1, achado.get("total"));
        assertEquals("CLIENTE NOVO LTDA", ((GrTomador) achado.get("tomador")).getNomeRazaosocialTom());
    }

    @Test
    public void cancelaUmaNotaESubstituiOutra() throws ZalletoException {
        LiNotafiscal a = emitir(nota("11444777000161", "CLIENTE A LTDA", item("CONSULTORIA", 1, 1000)));
        LiNotafiscal b = emitir(nota("22333444000181", "CLIENTE B LTDA", item("ASSESSORIA", 1, 300)));

        LiNotafiscal paraCancelar = notaFiscal.queryLiNotafiscalFindByCancelarSubstituir(a.getLiNotafiscalPK());
        // the cancel and replace pages show the verification code and situation of the note read here
        assertEquals(notaFiscal.getLiNotafiscalFindById(a.getLiNotafiscalPK().getCodNfs()).getCodigoverificacaoNfs(), paraCancelar.getCodigoverificacaoNfs());
        assertEquals(SituacaoNotasFiscaisEnum.NORMAL.getSigla(), paraCancelar.getStatusNfs());
        emTransacao(() -> {
            cancelamento.cancelarNotaFiscal(config(), paraCancelar, null, "EMITIDA POR ENGANO", "1");
            return null;
        });
        assertEquals(SituacaoNotasFiscaisEnum.CANCELADA.getSigla(), notaFiscal.getLiNotafiscalFindById(a.getLiNotafiscalPK().getCodNfs()).getStatusNfs());

        // as NotaFiscalMB: the stored note reloaded for substitution, its items kept, then substituirNotaFiscal
        LiNotafiscal nova = notaFiscal.getLiNotafiscalSubstituicaoFindById(b.getLiNotafiscalPK().getCodNfs());
        // The reloaded note gets a fresh 2.0 rate, a tomador rebuilt from the CNPJ, today's date
        // with no hour, and the seeded activity on each item before substitution.
        nova.setAliquotaVO(AliquotaVO.criarAliquota(false, true, 2.0, "Alíquota atribuída na emissão desta NFS-e."));
        nova.setTomador(nota("22333444000181", "CLIENTE B LTDA").getTomador());
        nova.setDataemissaoNfs(new Date());
        nova.setHoraemissaoNfs(null);
        for (LiNotafiscalItens i : nova.getLiNotafiscalItensList()) {
            i.setLiAtivdesdo(atividade);
        }
        LiNotafiscal substituta = emTransacao(() -> substituicao.substituirNotaFiscal(config(), nova, "VALOR ERRADO", null, null, "1"));

        // The substitute is a new row; the original keeps its own code and changes status to
        // SUBSTITUIDA.
        assertNotEquals(b.getLiNotafiscalPK().getCodNfs(), substituta.getLiNotafiscalPK().getCodNfs());
        assertEquals(SituacaoNotasFiscaisEnum.SUBSTITUIDA.getSigla(), notaFiscal.getLiNotafiscalFindById(b.getLiNotafiscalPK().getCodNfs()).getStatusNfs());
        assertEquals(Long.valueOf(b.getNrnotaNfs()), notaFiscal.queryNroNotaSubstituidaFindByLiNotafiscal(notaFiscal.getLiNotafiscalFindById(substituta.getLiNotafiscalPK().getCodNfs())));
        // b was issued with one item, so the substitute must carry exactly one item too.
        assertEquals(1, notaFiscal.getLiNotafiscalFindById(substituta.getLiNotafiscalPK().getCodNfs()).getLiNotafiscalItensList().size());

        // the XML of the search (ConsultaNfse.getFile) names the note that replaced it
        LiNotafiscal substituida = notaFiscal.getLiNotafiscalFindById(b.getLiNotafiscalPK().getCodNfs());
        // Conversion runs inside a transaction and reads the stored replaced note, not the
        // in-memory one.
        TcCompNfse xml = emTransacao(() -> BancoTeste.bean(ConverterTcCompNfseBean.class).converteNota(substituida, false));
        assertEquals(substituta.getNrnotaNfs().longValue(), xml.getNfseSubstituicao().getSubstituicaoNfse().getNfseSubstituidora().longValue());
    }

    @Test
    public void anexaCartaDeCorrecaoNumerada() throws ZalletoException {
        LiNotafiscal a = emitir(nota("11444777000161", "CLIENTE A LTDA", item("CONSULTORIA", 1, 100)));

        CartaCorrecaoVO vo = carta.recuperarDadosNfse(1, a.getLiNotafiscalPK().getCodNfs());
        assertEquals(a.getNrnotaNfs().intValue(), vo.getNumeroNfse().intValue());
        vo.setModulo(Modulo.CONTRIBUINTE.getId());
        vo.setCadastro("1");
        vo.setDescricao("ONDE SE LE CONSULTORIA, LEIA-SE CONSULTORIA TRIBUTARIA");
        // salvar returns a VO carrying the number it assigned; this first letter for the note is
        // expected to be 1.
        CartaCorrecaoVO salva = carta.salvar(vo, 1);
        assertEquals(Integer.valueOf(1), salva.getNumero());

        // the search screen prints the letter from the code that the search row carries
        Integer codCarta = null;
        for (NotaFiscalVO linha : consulta.getNotafiscalConsulta(FiltroConsultaNfseVO.carregarFiltroValoresPadrao(Modulo.CONTRIBUINTE.getId(), "1"), 0, 0, 1)) {
            if (linha.getCodNfs() == a.getLiNotafiscalPK().getCodNfs()) {
                codCarta = linha.getCodigoCartaCorrecao();
            }
        }
        CartaCorrecaoVO lida = carta.recuperarCartaCorrecaoFindById(1, codCarta);
        assertEquals("ONDE SE LE CONSULTORIA, LEIA-SE CONSULTORIA TRIBUTARIA", lida.getDescricao());
        assertEquals(a.getLiNotafiscalPK().getCodNfs(), lida.getCodNfse().intValue());

        // the taxpayer's list of letters (ConsultarCartacorrecaoMB) searched by the note's number
        assertEquals(1, carta.buscarCartacorrecaoFindByFiltrosCount(1, Modulo.CONTRIBUINTE.getId(), "1", a.getNrnotaNfs().intValue(), null, null));
        assertEquals(salva.getNumero(), carta.buscarCartacorrecaoFindByFiltros(1, Modulo.CONTRIBUINTE.getId(), "1", a.getNrnotaNfs().intValue(), null, null, 0, 0).get(0).getNumero());
    }

    /** The bank's avulsa form (NotaFiscalMB.carregarAtividadesLc116): its registration 2001 lists 15.01 at 5% for the year */
    @Test
    public void listaAAtividadeDoBancoNoExercicio() {
        // The filter uses the current year and date, so the expected single activity must be valid
        // for whatever year the test runs in.
        FiltroDesdobroVO filtro = new FiltroDesdobroVO(Modulo.MOBILIARIO, "2001")
                .comExercicioCompentencia(Calendar.getInstance().get(Calendar.YEAR)).comDataCompetencia(new Date());
        List<LiAtivdesdo> atividades = BancoTeste.bean(SessionBeanAtividadeDesdobro.class).getAtividadeDesdobro(filtro);
        assertEquals(1, atividades.size());
        assertEquals("15.01", atividades.get(0).getCodleiAtd());
        assertEquals(5.0, atividades.get(0).getValorVra(), 0.001);
    }

    /** validarEmissao as emitirNFAvulsa calls it: an unconditional discount up to the maximum of 17.01 (20%) passes
     *  and the note is issued with it, one over it is refused */
    @Test
    public void recusaDescontoAcimaDoMaximoDaAtividade() throws ZalletoException {
        // Configuration row 1, read through the entity manager and passed to every validarEmissao
        // call in these tests.
        GrConfissweb conf = BancoTeste.em().find(GrConfissweb.class, 1);
        try {
            // A discount of 240 on 1000 is 24%, above the 20% limit, so validation must throw.
            validarEmissao.validarEmissao(prestador, nota("11444777000161", "CLIENTE A LTDA", itemComDesconto(1000, 240)), null, atividade, config(), conf, false);
            // fail throws an AssertionError, which the catch below does not swallow, so an
            // accepted discount fails the test.
            fail("desconto de 24% aceito");
        } catch (ZalletoException e) {
            // Comparing the bundle key checks that the discount rule refused the note, not some
            // other validation.
            assertEquals("notaFiscal.detalhes.tributos.maxDescIncondicional", e.getResource_bundle_key());
        }

        LiNotafiscal comDesconto = nota("11444777000161", "CLIENTE A LTDA", itemComDesconto(1000, 150));
        validarEmissao.validarEmissao(prestador, comDesconto, null, atividade, config(), conf, false);
        // 150 on 1000 is 15%, within the limit; the asserted ISS of 17.0 equals 2% of 1000 − 150 =
        // 850.
        LiNotafiscal lida = notaFiscal.getLiNotafiscalFindById(emitir(comDesconto).getLiNotafiscalPK().getCodNfs());
        assertEquals(150.0, lida.getLiNotafiscalItensList().get(0).getDescincondicionalNfi(), 0.001);
        assertEquals(17.0, lida.getValorissNfs(), 0.001);
    }

    /** With the competence term "Livre Exercício" (PrazoMB), a competence in this calendar month two years back is
     *  refused, one in this month passes */
    @Test
    public void livreExercicioRecusaCompetenciaDeAnoPassadoNoMesAtual() throws ZalletoException {
        GrConfissweb conf = BancoTeste.em().find(GrConfissweb.class, 1);
        // Saved so the finally block can put back the shared configuration even when an assertion
        // fails.
        String tipoAntes = config().getTipoPrazoCompetenciaNfseCnf();
        BancoTeste.transacao(() -> config().setTipoPrazoCompetenciaNfseCnf(TipoPrazoEnum.LIVRE_EXERCICIO.getValor()));
        try {
            LiNotafiscal antiga = nota("11444777000161", "CLIENTE A LTDA", itemComDesconto(100, 0));
            Calendar competencia = Calendar.getInstance();
            // Same calendar month and day, two years back, which the exercise term must refuse.
            competencia.add(Calendar.YEAR, -2);
            antiga.setDatacompeteNfs(competencia.getTime());
            try {
                validarEmissao.validarEmissao(prestador, antiga, null, atividade, config(), conf, false);
                fail("competência de dois anos atrás aceita");
            } catch (ZalletoException e) {
                assertEquals("notaFiscal.emissao.competencia.exercicio", e.getResource_bundle_key());
            }
            // A note built without setting the competence must pass under the same setting.
            validarEmissao.validarEmissao(prestador, nota("11444777000161", "CLIENTE A LTDA", itemComDesconto(100, 0)), null, atividade, config(), conf, false);
        } finally {
            BancoTeste.transacao(() -> config().setTipoPrazoCompetenciaNfseCnf(tipoAntes));
        }
    }

    @Test
    public void recusaNotaSemItemDeServico() {
        // No items passed, so the varargs array is empty and the note has no service item.
        LiNotafiscal semItens = nota("11444777000161", "CLIENTE A LTDA");
        GrConfissweb conf = BancoTeste.em().find(GrConfissweb.class, 1);
        try {
            validarEmissao.validarEmissao(prestador, semItens, null, atividade, config(), conf, false);
            fail("nota sem item emitida");
        } catch (ZalletoException e) {
            // The bundle key pins the refusal to the missing-item rule.
            assertEquals("notafiscal.emissao.servico.required", e.getResource_bundle_key());
        }
    }

    /** NotaFiscalMB.getValorISS of a mobiliário registration with no special tax regime recorded: the ISS is due */
    @Test
    public void calculaOIssDoMobiliarioSemRegimeEspecial() {
        ContribuinteVO mobiliario = BancoTeste.bean(SessionBeanUsuarioLocal.class).getContribuintePorCadastro("1001", Modulo.MOBILIARIO);
        // Clearing the regime only on the loaded VO, so nothing is written back to the database.
        mobiliario.setRegimeEspecialTributacao(null);
        assertTrue(BancoTeste.bean(SessionBeanValorISS.class).podeCalcularValorISS(mobiliario, ExigibilidadeISS.EXIGIVEL.getDescricao(), false, "N", false));
    }
}
