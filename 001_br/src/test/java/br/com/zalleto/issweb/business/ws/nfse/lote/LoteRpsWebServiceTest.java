/*
 * Drives the RPS batch web service end to end against the test database by calling the session
 * beans directly. Helpers build a batch of RPS declarations from LiNotafiscal entities, sign it
 * with the shared AssinaturaTeste, submit it, run one pass of the asynchronous queue and query the
 * batch by protocol. The tests then check the returned message codes, and the rows read back
 * through the EntityManager. Order matters: until executarFila runs, a batch only answers E178 and
 * has no notes. Each test uses its own batch number (101 to 112) and RPS numbers, because all
 * tests share one database and several queries select by lotelnfNfs.
 */
package br.com.zalleto.issweb.business.ws.nfse.lote;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanCancelamento;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanCancelarNfse;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanConsultarLoteRps;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanConsultarNfsePorFaixa;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanConsultarNfseServicoPrestado;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalNacional;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.testutil.DadosTeste;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.org.jalnemex.nfse.CancelarNfseEnvio;
import br.org.jalnemex.nfse.CancelarNfseResposta;
import br.org.jalnemex.nfse.ConsultarLoteRpsEnvio;
import br.org.jalnemex.nfse.ConsultarLoteRpsResposta;
import br.org.jalnemex.nfse.ConsultarNfseFaixaEnvio;
import br.org.jalnemex.nfse.ConsultarNfseFaixaResposta;
import br.org.jalnemex.nfse.ConsultarNfseServicoPrestadoEnvio;
import br.org.jalnemex.nfse.ConsultarNfseServicoPrestadoResposta;
import br.org.jalnemex.nfse.EnviarLoteRpsEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsResposta;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcCompNfse;
import br.org.jalnemex.nfse.TcDeclaracaoPrestacaoServico;
import br.org.jalnemex.nfse.TcLoteRps;
import br.org.jalnemex.nfse.TcMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetornoLote;
import br.org.jalnemex.nfse.TcValoresDeclaracaoServico;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * O lote de RPS do web service pelos beans, como o IssWebWS os chama: recebido (assinado, com
 * protocolo), processado pela fila, consultado pelo protocolo; uma NFS-e cancelada; e a lista de
 * erros de um lote sem assinatura ou com um RPS errado.
 */
public class LoteRpsWebServiceTest {

    /**
     * The prestador used in every batch, query and cancellation. USUARIO holds the same digits, so
     * the login matches the prestador; consultaDoLotePorOutroContribuinteRecebeE138 breaks that by
     * logging in with different digits.
     */
    private static final String CNPJ = "11222333000181";
    private static final String INSCRICAO = "1001";
    private static final String USUARIO = "11222333000181";
    private static final String SENHA = "issweb123";

    /**
     * Created once in preparar for CNPJ and shared by every test. Each request type is signed with
     * its own pair of XML element names: "LoteRps"/"EnviarLoteRpsEnvio" for batches and
     * "InfPedidoCancelamento"/"Pedido" for cancellations.
     */
    private static AssinaturaTeste assinatura;

    @BeforeClass
    public static void preparar() throws Exception {
        // Touches the test EntityManager before any reference data or constant is prepared.
        BancoTeste.em();
        // O que o PortalMB publica ao iniciar o programa, a partir da empresa do banco
        DadosTeste.cidadeSede();
        // A static global, so the value stays set for any later code in the same JVM, not only for
        // this class.
        Constantes.CNPJ_EMPRESA = "46395000000139";
        assinatura = new AssinaturaTeste(CNPJ);
    }

    /**
     * Builds an unsaved note for one RPS: item 17.01 worth 1000.00 at 2%, ISS 20.00 (1000 × 2 /
     * 100), every federal retention zero, series A, flagged as generated by the web service. Only
     * the RPS number and the item description depend on numero, so distinct numbers are what keep
     * RPS apart across tests.
     */
    private static LiNotafiscal rps(int numero) {
        GrContribuintes prestador = new GrContribuintes();
        prestador.setCnpjCnt(CNPJ);
        LiNotafiscalItens item = new LiNotafiscalItens();
        item.setDescriNfi("Consultoria do RPS " + numero);
        item.setValorNfi(1000d);
        item.setAliquotaNfi(2d);
        item.setCodAtvNfi("17");
        item.setCodAtdNfi("1701");
        item.setCodleiLc116Nfi("17.01");
        LiNotafiscal nota = new LiNotafiscal();
        nota.setGrContribuintes(prestador);
        nota.setCadastroNfs(INSCRICAO);
        // Status N is what the main test later filters on to find the note still not cancelled;
        // cancelling turns it to C.
        nota.setStatusNfs("N");
        nota.setNumerorpsNfs(numero);
        nota.setSerierpsNfs("A");
        nota.setDataemissaorpsNfs(new Date());
        nota.setDatacompeteNfs(new Date());
        nota.setOptantesimplesNfs("N");
        nota.setIncentivofiscalNfs("N");
        nota.setImpostoretidoNfs("N");
        // The same municipality code is sent in the cancellation request built by cancelar.
        nota.setCdMunicipioprestacaoNfs(3550308);
        nota.setNotaGeradaWs(Boolean.TRUE);
        nota.setLiNotafiscalItensList(new ArrayList<>(Collections.singletonList(item)));
        // 20.00 is 2% of 1000.00, the ISS the queue expects;
        // loteComIssErradoRecebeL67ComOIssEsperado declares 25.00 instead to get L67.
        nota.setValorissNfs(20d);
        nota.setValorpisNfs(0d);
        nota.setValorcofinsNfs(0d);
        nota.setValorcsllNfs(0d);
        nota.setValorinssNfs(0d);
        nota.setValorirrfNfs(0d);
        nota.setOutrasretencoesNfs(0d);
        return nota;
    }

    /**
     * Returns an unsigned EnviarLoteRpsEnvio with Id "lote"+numeroLote, version 2.01, and one
     * declaration per vararg converted from rps(n). Callers sign it before sending, except
     * loteSemAssinaturaRecebeALista, which sends it unsigned to get E172.
     */
    private static EnviarLoteRpsEnvio lote(int numeroLote, int... numerosRps) throws Exception {
        ObjectFactory factory = new ObjectFactory();
        TcLoteRps lote = factory.createTcLoteRps();
        lote.setId("lote" + numeroLote);
        lote.setVersao("2.01");
        lote.setNumeroLote(BigInteger.valueOf(numeroLote));
        lote.setCpfCnpj(factory.createTcCpfCnpj(null, CNPJ));
        lote.setInscricaoMunicipal(INSCRICAO);
        // Kept equal to the list size, e.g. lote(101, 1, 2) declares 2 RPS.
        lote.setQuantidadeRps(numerosRps.length);
        lote.setListaRps(factory.createTcLoteRpsListaRps());
        for (int numero : numerosRps) {
            TcDeclaracaoPrestacaoServico rps = factory.createTcDeclaracaoPrestacaoServico(rps(numero));
            // Gives each declaration a distinct Id within the batch, e.g. rps1 and rps2 for
            // lote(101, 1, 2).
            rps.getInfDeclaracaoPrestacaoServico().setId("rps" + numero);
            // The values are overwritten after conversion, so the request always carries 1000.00,
            // 2.00 and 20.00 with two decimals, whatever the converter produced from the entity's
            // doubles.
            TcValoresDeclaracaoServico valores = rps.getInfDeclaracaoPrestacaoServico().getServico().getValores();
            valores.setValorServicos(new BigDecimal("1000.00"));
            valores.setAliquota(new BigDecimal("2.00"));
            valores.setValorIss(new BigDecimal("20.00"));
            lote.getListaRps().getRps().add(rps);
        }
        EnviarLoteRpsEnvio envio = factory.createEnviarLoteRpsEnvio();
        envio.setLoteRps(lote);
        return envio;
    }

    /**
     * The one-element array lets the lambda pass the bean's answer out, since a lambda can only
     * capture effectively final locals; consultar, cancelar and the query tests use the same
     * pattern.
     */
    private static EnviarLoteRpsResposta enviar(EnviarLoteRpsEnvio envio) {
        EnviarLoteRpsResposta[] resposta = new EnviarLoteRpsResposta[1];
        BancoTeste.transacao(() -> resposta[0] = BancoTeste.bean(RecepcionarLoteRpsAssincronoBean.class)
                .recepcionarLoteRps(envio, USUARIO, SENHA, OrigemServicoEnum.WEB_SERVICE));
        return resposta[0];
    }

    /**
     * One pass of the queue in its own transaction;
     * loteReenviadoAguardandoEDoisLotesNumaPassadaDaFila shows that one pass handles two waiting
     * batches.
     */
    private static void executarFila() {
        BancoTeste.transacao(() -> BancoTeste.bean(ExecutarFilaLoteAssincronoBean.class).processarFila());
    }

    /**
     * Queries with the prestador's own login.
     */
    private static ConsultarLoteRpsResposta consultar(String protocolo) {
        return consultar(protocolo, USUARIO);
    }

    /**
     * The prestador in the request is always CNPJ/INSCRICAO and only the login varies, so passing
     * another usuario tests access to someone else's batch.
     */
    private static ConsultarLoteRpsResposta consultar(String protocolo, String usuario) {
        ObjectFactory factory = new ObjectFactory();
        ConsultarLoteRpsEnvio envio = factory.createConsultarLoteRpsEnvio();
        envio.setPrestador(factory.createTcIdentificacaoPrestador(CNPJ, INSCRICAO));
        envio.setProtocolo(protocolo);
        ConsultarLoteRpsResposta[] resposta = new ConsultarLoteRpsResposta[1];
        BancoTeste.transacao(() -> resposta[0] = BancoTeste.bean(SessionBeanConsultarLoteRps.class)
                .consultarLoteRps(envio, usuario, SENHA, OrigemServicoEnum.WEB_SERVICE));
        return resposta[0];
    }

    /**
     * Flattens messages to "code message" strings, so a failed assertEquals prints the full text
     * of any unexpected message; an empty input gives an empty list.
     */
    private static List<String> codigos(List<TcMensagemRetorno> mensagens) {
        List<String> codigos = new ArrayList<>();
        for (TcMensagemRetorno mensagem : mensagens) {
            codigos.add(mensagem.getCodigo() + " " + mensagem.getMensagem());
        }
        return codigos;
    }

    /**
     * Builds a cancellation request for numeroNfse, with Id "cancelamento"+number, the
     * municipality, the prestador and the byte 2. It clears the signature, signs the request and
     * sends it with a null last argument; the answer is returned unchecked.
     */
    private static CancelarNfseResposta cancelar(BigInteger numeroNfse) throws Exception {
        ObjectFactory factory = new ObjectFactory();
        CancelarNfseEnvio envio = factory.createCancelarNfseEnvio();
        envio.setPedido(factory.createTcPedidoCancelamento(Byte.valueOf((byte) 2), "cancelamento" + numeroNfse, 3550308,
                factory.createTcCpfCnpj(null, CNPJ), INSCRICAO, numeroNfse));
        envio.getPedido().setSignature(null);
        CancelarNfseEnvio assinado = assinatura.assinar(envio, "InfPedidoCancelamento", "Pedido");
        CancelarNfseResposta[] resposta = new CancelarNfseResposta[1];
        BancoTeste.transacao(() -> resposta[0] = BancoTeste.bean(SessionBeanCancelarNfse.class)
                .cancelarNfse(assinado, USUARIO, SENHA, OrigemServicoEnum.WEB_SERVICE, null));
        return resposta[0];
    }

    @Test
    public void loteRecebidoProcessadoPelaFilaEConsultadoEUmaNotaCancelada() throws Exception {
        // Batch 101 holds RPS 1 and 2; reception answers with a protocol and an empty message
        // list.
        EnviarLoteRpsResposta recebido = enviar(assinatura.assinar(lote(101, 1, 2), "LoteRps", "EnviarLoteRpsEnvio"));
        assertEquals(Collections.emptyList(), codigos(recebido.getListaMensagemRetorno().getMensagemRetorno()));
        assertNotNull(recebido.getProtocolo());

        // Antes da fila o lote aguarda processamento (E178), sem notas.
        ConsultarLoteRpsResposta aguardando = consultar(recebido.getProtocolo());
        assertEquals("E178", aguardando.getListaMensagemRetorno().getMensagemRetorno().get(0).getCodigo());
        assertNull(aguardando.getListaNfse());

        executarFila();

        ConsultarLoteRpsResposta consulta = consultar(recebido.getProtocolo());
        // After processing, the message list itself is null, not empty as it was on reception.
        assertNull(consulta.getListaMensagemRetorno());
        List<TcCompNfse> notas = consulta.getListaNfse().getCompNfse();
        assertEquals(2, notas.size());
        List<BigInteger> rps = new ArrayList<>();
        for (TcCompNfse nota : notas) {
            rps.add(nota.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico()
                    .getRps().getIdentificacaoRps().getNumero());
            assertNull(nota.getNfseCancelamento());
        }
        // Sorted so the check does not depend on the order the notes come back in.
        Collections.sort(rps);
        assertEquals(java.util.Arrays.asList(BigInteger.ONE, BigInteger.valueOf(2)), rps);

        // Cancels whichever note came back first, from RPS 1 or RPS 2.
        BigInteger numero = notas.get(0).getNfse().getInfNfse().getNumero();
        CancelarNfseResposta cancelada = cancelar(numero);
        assertNull(cancelada.getListaMensagemRetorno());
        assertNotNull(cancelada.getRetCancelamento());

        // Re-querying the same protocol: exactly one note now carries NfseCancelamento, and it is
        // the one with the cancelled number.
        int canceladas = 0;
        for (TcCompNfse nota : consultar(recebido.getProtocolo()).getListaNfse().getCompNfse()) {
            if (nota.getNfseCancelamento() != null) {
                canceladas++;
                assertEquals(numero, nota.getNfse().getInfNfse().getNumero());
            }
        }
        assertEquals(1, canceladas);

        // A outra nota do lote cancelada pela tela (CancelarNotaFiscalMB), lida como a tela a lê: vai para a fila
        // nacional como evento.
        LiNotafiscalPK outra = BancoTeste.em().createQuery("select n.liNotafiscalPK from LiNotafiscal n where n.lotelnfNfs = 101"
                + " and n.statusNfs = 'N'", LiNotafiscalPK.class).getSingleResult();
        // Loaded through the screen's own finder rather than em.find, so the cancellation gets the
        // object the screen would pass.
        LiNotafiscal daTela = BancoTeste.bean(SessionBeanNotaFiscalLocal.class).queryLiNotafiscalFindByCancelarSubstituir(outra);
        DadosTeste.emTransacao(() -> {
            // Runs inside DadosTeste.emTransacao with a reason text and the code "1"; the lambda
            // returns null only to satisfy the callable.
            BancoTeste.bean(SessionBeanCancelamento.class).cancelarNotaFiscal(DadosTeste.config(), daTela, null, "EMITIDA POR ENGANO", "1");
            return null;
        });
        assertEquals("C", BancoTeste.em().find(LiNotafiscal.class, outra).getStatusNfs());
        // Exactly one queue row of document type '1' must exist for that note.
        assertEquals(Long.valueOf(1), BancoTeste.em().createQuery("select count(q) from LiNfseEnvioQueue q where q.liNotafiscal.liNotafiscalPK = :pk"
                + " and q.tipoDocNeq = '1'", Long.class).setParameter("pk", outra).getSingleResult());
    }

    /** Cancelamento de NFS-e convencional nao permitido na configuracao: so o L7 */
    @Test
    public void cancelamentoNaoPermitidoRecebeSoL7() throws Exception {
        // Batch 109 with RPS 13, processed so there is a note to cancel.
        EnviarLoteRpsResposta recebido = enviar(assinatura.assinar(lote(109, 13), "LoteRps", "EnviarLoteRpsEnvio"));
        executarFila();
        BigInteger numero = consultar(recebido.getProtocolo()).getListaNfse().getCompNfse().get(0).getNfse().getInfNfse().getNumero();
        // The configuration is shared by every test, so the old flag is saved and restored in
        // finally; otherwise later cancellations would also get L7.
        String permitia = DadosTeste.config().getPermitircancelanfcCnf();
        BancoTeste.transacao(() -> DadosTeste.config().setPermitircancelanfcCnf("N"));
        try {
            List<String> codigos = new ArrayList<>();
            // Only codes are collected: the answer must hold L7 and no other message.
            for (TcMensagemRetorno mensagem : cancelar(numero).getListaMensagemRetorno().getMensagemRetorno()) {
                codigos.add(mensagem.getCodigo());
            }
            assertEquals(Collections.singletonList("L7"), codigos);
        } finally {
            BancoTeste.transacao(() -> DadosTeste.config().setPermitircancelanfcCnf(permitia));
        }
    }

    /** ConsultarNfseServicoPrestado sem NumeroNfse: as notas emitidas no periodo */
    @Test
    public void consultaPorPeriodoDeEmissaoTrazAsNotasDoPeriodo() throws Exception {
        // Batch 104 with RPS 6 and 7, whose notes are issued by the queue pass that follows.
        EnviarLoteRpsResposta recebido = enviar(assinatura.assinar(lote(104, 6, 7), "LoteRps", "EnviarLoteRpsEnvio"));
        executarFila();
        List<BigInteger> doLote = new ArrayList<>();
        for (TcCompNfse nota : consultar(recebido.getProtocolo()).getListaNfse().getCompNfse()) {
            doLote.add(nota.getNfse().getInfNfse().getNumero());
        }
        assertEquals(2, doLote.size());

        ObjectFactory factory = new ObjectFactory();
        ConsultarNfseServicoPrestadoEnvio envio = factory.createConsultarNfseServicoPrestadoEnvio();
        envio.setPrestador(factory.createTcIdentificacaoPrestador(CNPJ, INSCRICAO));
        envio.setPeriodoEmissao(factory.createConsultarNfseServicoPrestadoEnvioPeriodoEmissao());
        // Today's date in yyyy-mm-dd form, used as both start and end of the period.
        XMLGregorianCalendar hoje = DatatypeFactory.newInstance().newXMLGregorianCalendar(LocalDate.now().toString());
        envio.getPeriodoEmissao().setDataInicial(hoje);
        envio.getPeriodoEmissao().setDataFinal(hoje);
        envio.setPagina(1);
        ConsultarNfseServicoPrestadoResposta[] resposta = new ConsultarNfseServicoPrestadoResposta[1];
        BancoTeste.transacao(() -> resposta[0] = BancoTeste.bean(SessionBeanConsultarNfseServicoPrestado.class)
                .consultarNfseServicoPrestado(envio, USUARIO, SENHA, OrigemServicoEnum.WEB_SERVICE));
        assertNull(resposta[0].getListaMensagemRetorno());
        List<BigInteger> doPeriodo = new ArrayList<>();
        for (TcCompNfse nota : resposta[0].getListaNfse().getCompNfse()) {
            doPeriodo.add(nota.getNfse().getInfNfse().getNumero());
        }
        // containsAll, not equals, because notes issued today in other tests for the same
        // prestador may also be returned; the failure message lists the numbers found.
        assertTrue(doPeriodo.toString(), doPeriodo.containsAll(doLote));
    }

    /** ConsultarNfseServicoPrestado com um NumeroNfse de 11 digitos (a numeracao vai ate 13): a nota com esse numero */
    @Test
    public void consultaPorNumeroNfseMaiorQueUmIntTrazANota() throws Exception {
        // Batch 107 with RPS 10.
        enviar(assinatura.assinar(lote(107, 10), "LoteRps", "EnviarLoteRpsEnvio"));
        executarFila();
        // The number is set to 20260000107, 11 digits, above Integer.MAX_VALUE (2,147,483,647), so
        // it only fits a long; the query must find it without truncation.
        BancoTeste.transacao(() -> BancoTeste.em().createQuery("update LiNotafiscal n set n.nrnotaNfs = :numero where n.lotelnfNfs = 107")
                .setParameter("numero", 20260000107L).executeUpdate());

        ObjectFactory factory = new ObjectFactory();
        ConsultarNfseServicoPrestadoEnvio envio = factory.createConsultarNfseServicoPrestadoEnvio();
        envio.setPrestador(factory.createTcIdentificacaoPrestador(CNPJ, INSCRICAO));
        envio.setNumeroNfse(BigInteger.valueOf(20260000107L));
        envio.setPagina(1);
        ConsultarNfseServicoPrestadoResposta[] resposta = new ConsultarNfseServicoPrestadoResposta[1];
        BancoTeste.transacao(() -> resposta[0] = BancoTeste.bean(SessionBeanConsultarNfseServicoPrestado.class)
                .consultarNfseServicoPrestado(envio, USUARIO, SENHA, OrigemServicoEnum.WEB_SERVICE));
        assertNull(resposta[0].getListaMensagemRetorno());
        assertEquals(1, resposta[0].getListaNfse().getCompNfse().size());
        assertEquals(BigInteger.valueOf(20260000107L), resposta[0].getListaNfse().getCompNfse().get(0).getNfse().getInfNfse().getNumero());
    }

    /** "Copiar" de uma nota do lote (NotaFiscalMB): a nota lida como a tela a le, marcada como copia e sem o RPS,
     *  e emitida como nova, com a sua propria linha nacional, e a original fica com a dela. */
    @Test
    public void copiaDeUmaNotaDoLoteEmitidaComoNova() throws Exception {
        // Batch 106 with a single RPS, 9, so the codNfs query below returns one row.
        enviar(assinatura.assinar(lote(106, 9), "LoteRps", "EnviarLoteRpsEnvio"));
        executarFila();
        int original = BancoTeste.em().createQuery("select n.liNotafiscalPK.codNfs from LiNotafiscal n where n.lotelnfNfs = 106",
                Integer.class).getSingleResult();
        SessionBeanNotaFiscalLocal notaFiscal = BancoTeste.bean(SessionBeanNotaFiscalLocal.class);
        // Read through the finder the screen uses for substitution.
        LiNotafiscal copia = notaFiscal.getLiNotafiscalSubstituicaoFindById(original);
        // Marked as a copy, with RPS number and batch cleared, so the saved note is not tied to
        // RPS 9 or to batch 106.
        copia.setCopia(true);
        copia.setNumerorpsNfs(null);
        copia.setLotelnfNfs(null);
        // Saved as a conventional note with rate 2.0 and the test activity; the returned entity
        // carries the new key.
        LiNotafiscal emitida = notaFiscal.salvarNFSe(DadosTeste.config(), TipoNotaEnum.NOTA_CONVENCIONAL.getValor(), copia,
                copia.getTomador(), null, null, copia.getLiNotafiscalItensList(), 2.0, DadosTeste.atividade(), null, "P");

        // A new codNfs proves a new note was created, not an update of the original.
        assertNotEquals(original, emitida.getLiNotafiscalPK().getCodNfs());
        assertNotNull(BancoTeste.em().find(LiNotafiscalNacional.class, emitida.getLiNotafiscalPK()));
        // Both notes keep a national row; the original's key is built with 1 as its first part.
        assertNotNull(BancoTeste.em().find(LiNotafiscalNacional.class, new LiNotafiscalPK(1, original)));
    }

    @Test
    public void loteSemAssinaturaRecebeALista() throws Exception {
        // Batch 102 is sent unsigned: no protocol is issued, and the first message is E172.
        EnviarLoteRpsResposta resposta = enviar(lote(102, 3));
        assertNull(resposta.getProtocolo());
        assertEquals("E172", resposta.getListaMensagemRetorno().getMensagemRetorno().get(0).getCodigo());
    }

    @Test
    public void loteComRpsErradoFalhaNaFilaEAConsultaDevolveOsErros() throws Exception {
        // Batch 103 with RPS 4 and 5; index 1 below is RPS 5.
        EnviarLoteRpsEnvio lote = lote(103, 4, 5);
        // O segundo RPS é de um serviço que não está na lista (ItemListaServico sem atividade).
        lote.getLoteRps().getListaRps().getRps().get(1).getInfDeclaracaoPrestacaoServico().getServico().setItemListaServico("99.99");
        EnviarLoteRpsResposta recebido = enviar(assinatura.assinar(lote, "LoteRps", "EnviarLoteRpsEnvio"));
        // Reception still issues a protocol, since the wrong item is only found when the queue
        // processes the batch.
        assertNotNull(recebido.getProtocolo());

        executarFila();

        ConsultarLoteRpsResposta consulta = consultar(recebido.getProtocolo());
        assertNull(consulta.getListaNfse());
        // O erro é do RPS 5 (E30: serviço sem atividade), na lista do lote; o RPS 4, válido, também não vira nota.
        List<TcMensagemRetornoLote> erros = consulta.getListaMensagemRetornoLote().getMensagemRetorno();
        assertEquals(1, erros.size());
        assertEquals("E30", erros.get(0).getCodigo());
        assertEquals(BigInteger.valueOf(5), erros.get(0).getIdentificacaoRps().getNumero());
        // No row for batch 103 exists, so one bad RPS rejects the whole batch.
        assertEquals(Long.valueOf(0), BancoTeste.em().createQuery(
                "select count(n) from LiNotafiscal n where n.lotelnfNfs = 103", Long.class).getSingleResult());
    }

    @Test
    public void loteComIssErradoRecebeL67ComOIssEsperado() throws Exception {
        // Batch 105 with RPS 8.
        EnviarLoteRpsEnvio lote = lote(105, 8);
        // 2% de 1000,00 dá 20,00 de ISS; o RPS declara 25,00.
        lote.getLoteRps().getListaRps().getRps().get(0).getInfDeclaracaoPrestacaoServico().getServico().getValores()
                .setValorIss(new BigDecimal("25.00"));
        EnviarLoteRpsResposta recebido = enviar(assinatura.assinar(lote, "LoteRps", "EnviarLoteRpsEnvio"));

        executarFila();

        // Unlike the E30 case, this error comes in the plain ListaMensagemRetorno.
        TcMensagemRetorno erro = consultar(recebido.getProtocolo()).getListaMensagemRetorno().getMensagemRetorno().get(0);
        assertEquals("L67", erro.getCodigo());
        // The expected ISS appears with a decimal comma, 20,00; the full message is printed if it
        // is missing.
        assertTrue(erro.getMensagem(), erro.getMensagem().contains("20,00"));
    }

    /** ConsultarNfseFaixa da unica pagina: sem ProximaPagina */
    @Test
    public void consultaPorFaixaDaUltimaPaginaSemProximaPagina() throws Exception {
        // Batch 108 with RPS 11 and 12.
        EnviarLoteRpsResposta recebido = enviar(assinatura.assinar(lote(108, 11, 12), "LoteRps", "EnviarLoteRpsEnvio"));
        executarFila();
        List<BigInteger> numeros = new ArrayList<>();
        for (TcCompNfse nota : consultar(recebido.getProtocolo()).getListaNfse().getCompNfse()) {
            numeros.add(nota.getNfse().getInfNfse().getNumero());
        }
        // Sorted so get(0) and get(1) are the low and high bounds of the range.
        Collections.sort(numeros);

        ObjectFactory factory = new ObjectFactory();
        ConsultarNfseFaixaEnvio envio = factory.createConsultarNfseFaixaEnvio();
        envio.setPrestador(factory.createTcIdentificacaoPrestador(CNPJ, INSCRICAO));
        envio.setFaixa(factory.createConsultarNfseFaixaEnvioFaixa());
        envio.getFaixa().setNumeroNfseInicial(numeros.get(0));
        envio.getFaixa().setNumeroNfseFinal(numeros.get(1));
        envio.setPagina(1);
        ConsultarNfseFaixaResposta[] resposta = new ConsultarNfseFaixaResposta[1];
        BancoTeste.transacao(() -> resposta[0] = BancoTeste.bean(SessionBeanConsultarNfsePorFaixa.class)
                .consultarNfsePorFaixa(envio, USUARIO, SENHA, OrigemServicoEnum.WEB_SERVICE));
        assertNull(resposta[0].getListaMensagemRetorno());
        assertEquals(2, resposta[0].getListaNfse().getCompNfse().size());
        // Both notes fit on page 1, so no next page is announced.
        assertNull(resposta[0].getListaNfse().getProximaPagina());
    }

    /** Um lote reenviado enquanto aguarda: E178 com o seu protocolo; dois lotes aguardando: uma passada da fila processa os dois */
    @Test
    public void loteReenviadoAguardandoEDoisLotesNumaPassadaDaFila() throws Exception {
        // Batch 110 is sent twice before the queue runs; the resend answers E178 with the first
        // protocol instead of registering a new batch.
        EnviarLoteRpsResposta primeiro = enviar(assinatura.assinar(lote(110, 14), "LoteRps", "EnviarLoteRpsEnvio"));
        EnviarLoteRpsResposta reenviado = enviar(assinatura.assinar(lote(110, 14), "LoteRps", "EnviarLoteRpsEnvio"));
        assertEquals("E178", reenviado.getListaMensagemRetorno().getMensagemRetorno().get(0).getCodigo());
        assertEquals(primeiro.getProtocolo(), reenviado.getProtocolo());
        EnviarLoteRpsResposta segundo = enviar(assinatura.assinar(lote(111, 15), "LoteRps", "EnviarLoteRpsEnvio"));
        executarFila();
        // One queue pass then gives batch 110 one note and batch 111 one note, so the resend did
        // not duplicate RPS 14.
        assertEquals(1, consultar(primeiro.getProtocolo()).getListaNfse().getCompNfse().size());
        assertEquals(1, consultar(segundo.getProtocolo()).getListaNfse().getCompNfse().size());
    }

    /** O lote e a faixa das suas notas consultados com o login de outro contribuinte (o banco): E138, sem as notas */
    @Test
    public void consultaDoLotePorOutroContribuinteRecebeE138() throws Exception {
        EnviarLoteRpsResposta recebido = enviar(assinatura.assinar(lote(112, 16), "LoteRps", "EnviarLoteRpsEnvio"));
        executarFila();
        // Same prestador in the request, but logged in with other digits than USUARIO.
        ConsultarLoteRpsResposta resposta = consultar(recebido.getProtocolo(), "12345678000195");
        assertEquals("E138", resposta.getListaMensagemRetorno().getMensagemRetorno().get(0).getCodigo());
        assertNull(resposta.getListaNfse());

        // a faixa das notas do lote, com o mesmo login
        BigInteger numero = consultar(recebido.getProtocolo()).getListaNfse().getCompNfse().get(0).getNfse().getInfNfse().getNumero();
        ObjectFactory factory = new ObjectFactory();
        ConsultarNfseFaixaEnvio envio = factory.createConsultarNfseFaixaEnvio();
        envio.setPrestador(factory.createTcIdentificacaoPrestador(CNPJ, INSCRICAO));
        envio.setFaixa(factory.createConsultarNfseFaixaEnvioFaixa());
        envio.getFaixa().setNumeroNfseInicial(numero);
        envio.getFaixa().setNumeroNfseFinal(numero);
        envio.setPagina(1);
        ConsultarNfseFaixaResposta[] faixa = new ConsultarNfseFaixaResposta[1];
        // The range query with the same foreign login is also refused with E138.
        BancoTeste.transacao(() -> faixa[0] = BancoTeste.bean(SessionBeanConsultarNfsePorFaixa.class)
                .consultarNfsePorFaixa(envio, "12345678000195", SENHA, OrigemServicoEnum.WEB_SERVICE));
        assertEquals("E138", faixa[0].getListaMensagemRetorno().getMensagemRetorno().get(0).getCodigo());
        assertNull(faixa[0].getListaNfse());
    }

}
