/*
 * Checks the taxpayer report queries against one invoice of 800 issued in iniciar. Each report
 * covering the current month must contain that invoice, and the same queries run three years back
 * must come back empty. iniciar fills the shared statics in order: city seed, company CNPJ, the
 * seeded taxpayer, the note, then the current year and month that the tests filter on. Two tests
 * also write: the fiscal informative test stores a month and then has a duplicate refused, and the
 * notification test inserts an unread message and marks it read. The empty checks rely on the seed
 * having nothing in the period three years before the current one.
 */
package br.com.zalleto.issweb.business.relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.business.SessionBeanMensagens;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanTaxaTurismo;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.guia.SessionBeanCredito;
import br.com.zalleto.issweb.business.informativoFiscal.SessionBeanInformativoFiscal;
import br.com.zalleto.issweb.business.simplesnacional.RelatorioLancamentoDASBean;
import br.com.zalleto.issweb.persistence.LiInformativofiscal;
import br.com.zalleto.issweb.persistence.LiInformativofiscalPK;
import br.com.zalleto.issweb.persistence.LiMensagemespecifica;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.testutil.DadosTeste;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.MesesVO;
import br.com.zalleto.issweb.vo.MovimentoEconomicoVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.RelatorioPgDasVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The queries of the taxpayer's reports (mb/adm/relatorio, mb/adm/informativo, mb/adm/notificao) through their
 * session beans, on invoices of the seeded taxpayer issued this month: each report finds them, and a period with
 * nothing in it gives the empty list that makes the screen show its "no movement" message.
 */
public class RelatoriosContribuinteTest {

    private static ContribuinteVO prestador;
    private static LiNotafiscal nota;
    /**
     * Year and 1-based month of the run, the period every current-month query uses.
     */
    private static int ano;
    private static int mes;

    @BeforeClass
    public static void iniciar() throws Exception {
        DadosTeste.cidadeSede();
        Constantes.CNPJ_EMPRESA = "46395000000139";
        prestador = BancoTeste.bean(SessionBeanUsuarioLocal.class).getContribuintePorCadastro("1", Modulo.CONTRIBUINTE);
        // Issued once for the whole class; every test looks for this note's code.
        nota = emitir("33444555000190", "CLIENTE RELATORIO LTDA", 800);   // ISS 16,00
        Calendar hoje = Calendar.getInstance();
        ano = hoje.get(Calendar.YEAR);
        // Calendar counts months from 0, so adding 1 gives the 1-to-12 month the beans expect.
        mes = hoje.get(Calendar.MONTH) + 1;
    }

    /** An avulsa NFS-e of the seeded taxpayer at 2%, as the invoice screen issues it. */
    private static LiNotafiscal emitir(String cnpjTomador, String nomeTomador, double valor) throws Exception {
        // One AUDITORIA item of quantity 1 at the given value, so the value is also the note's
        // total: 800 at 2% gives 16.0.
        return DadosTeste.emitir(DadosTeste.nota(prestador, cnpjTomador, nomeTomador, DadosTeste.item("AUDITORIA", 1, valor)));
    }

    /**
     * Builds a midnight date from a 1-based month: clear() zeroes the time fields and set shifts
     * the month back by one, so data(ano, 12, 31) sets Calendar month 11, day 31.
     */
    private static Date data(int ano, int mes, int dia) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ano, mes - 1, dia);
        return c.getTime();
    }

    @Test
    public void apuracaoDoIssTrazAsNotasDoMesESoElas() {
        SessionbeanApuracao apuracao = BancoTeste.bean(SessionbeanApuracao.class);
        NotaFiscalVO achada = null;
        // Scans the emission-mode results for this note's code; the last match wins, and null
        // means the note was missing.
        for (NotaFiscalVO vo : apuracao.recuperarApuracaoIss(prestador.getCodigoContribuinte(), "E", mes, ano)) {
            if (vo.getCodNfs() == nota.getLiNotafiscalPK().getCodNfs()) {
                achada = vo;
            }
        }
        assertNotNull("a nota do mês na apuração por emissão", achada);
        // 800 at 2% gives an ISS of 16.0; the value and the rate come from the note's single item.
        assertEquals(16.0, achada.getValorissNfs(), 0.001);
        assertEquals(800.0, achada.getValorNfi(), 0.001);
        assertEquals(2.0, achada.getAliquotaNfi(), 0.001);

        boolean porCompetencia = false;
        // The same month by competence; |= stays true once the note has been seen.
        for (NotaFiscalVO vo : apuracao.recuperarApuracaoIss(prestador.getCodigoContribuinte(), "C", mes, ano)) {
            porCompetencia |= vo.getCodNfs() == nota.getLiNotafiscalPK().getCodNfs();
        }
        assertTrue("a nota do mês na apuração por competência", porCompetencia);

        // In emission mode there must be nothing three years back.
        assertTrue(apuracao.recuperarApuracaoIss(prestador.getCodigoContribuinte(), "E", mes, ano - 3).isEmpty());
    }

    @Test
    public void movimentoEconomicoTrazOMesComAsNotas() {
        SessionBeanMovimentoLocal movimento = BancoTeste.bean(SessionBeanMovimentoLocal.class);
        // Period from the first of this month up to now, for a single taxpayer, so exactly one VO
        // is expected.
        List<MovimentoEconomicoVO> lista = movimento.recuperarMovimentoEconomico(new ContribuinteVO[]{prestador}, "E",
                data(ano, mes, 1), new Date());
        assertEquals(1, lista.size());
        MesesVO doMes = null;
        for (MesesVO m : lista.get(0).getMeses()) {
            // The month id is compared as a number and the year as text, so getAno must return the
            // year as a decimal string.
            if (m.getMes() != null && m.getMes().getId() == mes && String.valueOf(ano).equals(m.getAno())) {
                doMes = m;
            }
        }
        assertNotNull("o mês da nota no movimento econômico", doMes);
        br.com.zalleto.issweb.vo.ItensNotaVO daNota = null;
        for (br.com.zalleto.issweb.vo.ItensNotaVO item : doMes.getItens()) {
            if (item.getLiNotafiscalPK().getCodNfs() == nota.getLiNotafiscalPK().getCodNfs()) {
                daNota = item;
            }
        }
        assertNotNull("a nota no mês do movimento econômico", daNota);
        // Item values for this note: the 800 total and its 16.0 of ISS.
        assertEquals(800.0, daNota.getValorNota(), 0.001);
        assertEquals(16.0, daNota.getIss(), 0.001);

        // The first of January to the 28th of February, three years back.
        List<MovimentoEconomicoVO> vazio = movimento.recuperarMovimentoEconomico(new ContribuinteVO[]{prestador}, "E",
                data(ano - 3, 1, 1), data(ano - 3, 2, 28));
        // Accepts any of three empty shapes: no VO, a VO with null months, or months whose item
        // lists are null or empty.
        assertTrue(vazio.isEmpty() || vazio.get(0).getMeses() == null || semItens(vazio.get(0).getMeses()));
    }

    /**
     * True only when no month has a non-empty item list; an empty month list also gives true.
     */
    private static boolean semItens(List<MesesVO> meses) {
        for (MesesVO m : meses) {
            if (m.getItens() != null && !m.getItens().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void relatoriosDeNotasVaziosNumPeriodoSemNada() {
        SessionBeanRelatorio relatorio = BancoTeste.bean(SessionBeanRelatorio.class);
        // The whole year three years back, a period the seed is expected to leave empty.
        Date inicio = data(ano - 3, 1, 1);
        Date fim = data(ano - 3, 12, 31);
        // Paging arguments 0 and 0; the list must be empty and its matching count must be zero.
        assertTrue(relatorio.buscarNotaCanceladaSubstituida(1, Modulo.CONTRIBUINTE.getId(), "1", inicio, fim, "C", 0, 0).isEmpty());
        assertEquals(Integer.valueOf(0), relatorio.buscarNotaCanceladaSubstituidaCount(1, Modulo.CONTRIBUINTE.getId(), "1", inicio, fim, "C"));
        assertTrue(relatorio.buscarRps(1, Modulo.CONTRIBUINTE.getId(), "1", inicio, fim, null, null, null, 0, 0).isEmpty());
        assertEquals(Integer.valueOf(0), relatorio.buscarRpsCount(1, Modulo.CONTRIBUINTE.getId(), "1", inicio, fim, null, null, null));
        assertTrue(BancoTeste.bean(SessionBeanTaxaTurismo.class).getNotafiscalComTaxaTurismoPorMovimento(ano - 3, 1, "1").isEmpty());
        // Credits are not filtered by period: these checks expect the seeded taxpayer to have no
        // credit at all.
        assertTrue(BancoTeste.bean(SessionBeanCredito.class).recuperarCreditoAtualizado(Modulo.CONTRIBUINTE.getId(), "1").isEmpty());
        assertEquals(0, BancoTeste.bean(SessionBeanCredito.class).buscarCreditosUtilizadosRowCount(Modulo.CONTRIBUINTE.getId(), "1"));
    }

    /** The taxpayer is not a Simples Nacional optant: its month gives the empty result of "pgDas.semMovimento". */
    @Test
    public void apuracaoDoSimplesNacionalSemNotasDeOptante() {
        List<RelatorioPgDasVO> pgdas = BancoTeste.bean(RelatorioLancamentoDASBean.class).getResumoNotasEscrituradas(prestador, ano, mes);
        // A null result and an empty list both count as no result.
        assertTrue(pgdas == null || pgdas.isEmpty());
    }

    @Test
    public void informativoFiscalGuardaEAchaComAReceitaDasNotas() throws Exception {
        SessionBeanInformativoFiscal informativos = BancoTeste.bean(SessionBeanInformativoFiscal.class);
        LiInformativofiscal novo = new LiInformativofiscal();
        // Code 0 in the key; the save assigns the real code, which is checked to be positive
        // below.
        novo.setLiInformativofiscalPK(new LiInformativofiscalPK(1, 0));
        novo.setAnoIfs(ano);
        novo.setMesIfs(mes);
        novo.setCodModIfs(Modulo.CONTRIBUINTE.getId());
        novo.setCadastroIfs("1");
        novo.setCodCntIfs(prestador.getCodigoContribuinte());
        // These amounts only give the row content; the revenue from notes is computed separately
        // below.
        novo.setRecVendaMercIfs(150d);
        novo.setDespPessoalIfs(90d);
        // One-element holder: the lambda cannot assign a local variable, so the saved entity comes
        // out through the array.
        Object[] salvo = new Object[1];
        BancoTeste.transacao(() -> {
            try {
                salvo[0] = informativos.salvar(novo);
            } catch (ZalletoException e) {
                // The checked exception cannot leave the lambda, so it is rethrown unchecked and
                // fails the test.
                throw new IllegalStateException(e);
            }
        });
        LiInformativofiscal guardado = (LiInformativofiscal) salvo[0];
        assertTrue(guardado.getLiInformativofiscalPK().getCodIfs() > 0);

        // Search filter with no month: only year, module and cadastro.
        LiInformativofiscal filtro = new LiInformativofiscal();
        filtro.setLiInformativofiscalPK(new LiInformativofiscalPK(1, 0));
        filtro.setAnoIfs(ano);
        filtro.setCodModIfs(Modulo.CONTRIBUINTE.getId());
        filtro.setCadastroIfs("1");
        List<LiInformativofiscal> achados = informativos.buscarInformativoFiscalPorReferencia(filtro, 0, 0);
        // Exactly one informative this year for cadastro 1, the one just saved, and the count must
        // agree with the list.
        assertEquals(1, achados.size());
        assertEquals(Integer.valueOf(1), informativos.buscarInformativoFiscalPorReferenciaCount(filtro));
        // The revenue from that month's notes includes at least the 800 of the class's note, with
        // a small tolerance for double arithmetic.
        assertTrue(informativos.buscarReceitasNotas(achados.get(0)) >= 800.0 - 0.001);

        // the same month again is refused with the bean's own message
        LiInformativofiscal repetido = new LiInformativofiscal();
        repetido.setLiInformativofiscalPK(new LiInformativofiscalPK(1, 0));
        repetido.setAnoIfs(ano);
        repetido.setMesIfs(mes);
        repetido.setCodModIfs(Modulo.CONTRIBUINTE.getId());
        repetido.setCadastroIfs("1");
        String[] chave = new String[1];
        // The refusal is caught inside the transaction and its key kept; if no exception occurs,
        // the key stays null and the assertion fails.
        BancoTeste.transacao(() -> {
            try {
                informativos.salvar(repetido);
            } catch (ZalletoException e) {
                chave[0] = e.getResource_bundle_key();
            }
        });
        assertEquals("informativoFiscal.cadastro.existente", chave[0]);
    }

    @Test
    public void notificacaoLidaSaiDaContagem() {
        SessionBeanMensagens mensagens = BancoTeste.bean(SessionBeanMensagens.class);
        // Unread count before the insert, used as the baseline.
        int antes = mensagens.getQtdeNaoLica(Modulo.CONTRIBUINTE.getId(), "1");
        // The key object is created empty and filled inside the transaction, before persist.
        LiMensagemespecifica m = new LiMensagemespecifica(new br.com.zalleto.issweb.persistence.LiMensagemespecificaPK(), "1");
        BancoTeste.transacao(() -> {
            m.getLiMensagemespecificaPK().setCodEmpMes(1);
            // Fixed code 9001, so this message can be picked out from the latest ones.
            m.getLiMensagemespecificaPK().setCodMes(9001);
            m.setCodModMes(Modulo.CONTRIBUINTE.getId());
            m.setCadastroMes("1");
            m.setDataMes(new Date());
            m.setTituloMes("Aviso de teste");
            m.setMensagemMes("Sua guia vence no dia 10.");
            m.setAtivaMes("S");
            m.setLidaMes("N");
            BancoTeste.em().persist(m);
        });
        assertEquals(antes + 1, mensagens.getQtdeNaoLica(Modulo.CONTRIBUINTE.getId(), "1"));
        // Latest messages of cadastro 1, first page of 3; the new message must be among them.
        List<LiMensagemespecifica> ultimas = mensagens.queryLiMensagemespecificalFindUltimasMsgs(Modulo.CONTRIBUINTE.getId(), "1", 0, 3);
        assertFalse(ultimas.isEmpty());
        LiMensagemespecifica aLer = null;
        for (LiMensagemespecifica u : ultimas) {
            if (u.getLiMensagemespecificaPK().getCodMes() == 9001) {
                aLer = u;
            }
        }
        assertNotNull(aLer);
        // Effectively final copy for the lambda, since aLer is reassigned in the loop.
        LiMensagemespecifica lida = aLer;
        // Marks the message read in a transaction; the unread count must drop back to the
        // baseline.
        BancoTeste.transacao(() -> mensagens.registraLeitura(lida, 1));
        assertEquals(antes, mensagens.getQtdeNaoLica(Modulo.CONTRIBUINTE.getId(), "1"));
    }
}
