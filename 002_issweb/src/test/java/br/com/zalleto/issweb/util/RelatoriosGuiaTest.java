/*
 * Generates the ISS slip in both PadraoGuiaEnum layouts, the issued-slip list, the invoices of a
 * slip and a set of taxpayer reports through RelatoriosIssWeb, checking values, names and dates in
 * the extracted text. guia() builds one slip with fixed amounts and vencimento() a fixed due date;
 * each test adds barcodes or list data on top. Several PDFs are made within one test, so each is
 * preceded by contexto() and followed by a reset of the shared pdf buffer, either directly or
 * through assertContem. Without the reset, texto() would read the earlier PDF's bytes as well.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.persistence.LiInformativofiscal;
import br.com.zalleto.issweb.persistence.LiInformativofiscalPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.PadraoGuiaEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.vo.CreditoVO;
import br.com.zalleto.issweb.vo.ItensNotaVO;
import br.com.zalleto.issweb.vo.MesesVO;
import br.com.zalleto.issweb.vo.MovimentoEconomicoVO;
import br.com.zalleto.issweb.vo.NfseCanceladaSubstituidaVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.RelatorioPgDasVO;
import br.com.zalleto.issweb.vo.RpsVO;
import br.com.zalleto.issweb.vo.financeiro.FichaCompensacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaArrecadacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ValoresVO;
import br.com.zalleto.util.boletos.BoletoUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The PDFs of the slip and report screens (the slip in each PadraoGuiaEnum layout, the issued-slip list, the
 * invoices of a slip, and each taxpayer report), made by the RelatoriosIssWeb methods that the screens call,
 * with the project's .jrxml compiled into the reports folder.
 */
public class RelatoriosGuiaTest extends RelatorioTeste {

    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        // Only these fourteen compiled reports are in the temporary folder the context exposes,
        // one set shared by all three tests of this class.
        compilar("rpt_guia_iss_fichaCompensacao", "rpt_guia_iss_guiaArrecadacao", "rpt_guia_emitida",
                "rpt_notas_guia", "rpt_apuracao_iss", "rpt_apuracao_iss_simplesnacional", "rpt_movimento_economico",
                "rpt_movimento_economico_meses", "rpt_relatorio_canceladas_substituidas", "rpt_relatorio_creditos",
                "rpt_relatorio_rps", "rpt_taxa_turismo", "rpt_notas_retencao_tributos_federais", "rpt_informativofiscal");
    }

    private static Date vencimento() {
        // clear() zeroes every field, time of day included, before the date is set, so the value
        // is the same on every run and the formatted due date in the assertions never shifts; the
        // month constant is zero-based.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, 10);
        return c.getTime();
    }

    /** A slip of 27,00 updated to 28,35 (correction 0,27, fine 0,54, interest 0,54), as the session bean fills it. */
    private static GuiaIssVO guia() {
        GuiaIssVO guia = new GuiaIssVO();
        guia.setCodGis(41);
        guia.setDatavenci(vencimento());
        guia.setContribuinteVO(contribuinte());
        guia.setDescricaoRep("ISS SOBRE SERVICOS PRESTADOS");
        guia.setMensagemInstrucoes("Pagavel em qualquer banco ate o vencimento.");
        guia.setQtdeNotas(2);
        guia.setBaseCalculo(1350D);
        // ValoresVO gets 27 from its constructor, while the total is set rather than summed, so it
        // must stay equal to 27 + 0.27 + 0.54 + 0.54 = 28.35 for both amount assertions to hold.
        ValoresVO valores = new ValoresVO(27D);
        valores.setCorrecao(0.27);
        valores.setMulta(0.54);
        valores.setJuros(0.54);
        valores.setTotal(28.35);
        guia.setValoresVO(valores);
        // Code 41 set above is what the invoices report shows as "Guia 41"; two invoices and a
        // base of 1350 fill the remaining slip fields.
        guia.setCodigoBaixa("2-15-1-11");
        return guia;
    }

    @Test
    public void guiaEmCadaLayoutTrazLinhaDigitavelValorAtualizadoEVencimento() throws Exception {
        GuiaIssVO arrecadacao = guia();
        // The collection slip's barcode comes from BoletoUtils with the same 28.35 total and due
        // date, and its digit line is computed from that barcode, so the line asserted later is
        // the one for this barcode.
        arrecadacao.setBarcode(BoletoUtils.getBarcodeGuiaArrecadacao("46395000000139", "6", "6", "1", "N", null, null, "5", "15",
                "11", "1", vencimento(), 28.35, null));
        arrecadacao.setLinhaDigitavel(BoletoUtils.getLinhaDigitavelArrecadacao(arrecadacao.getBarcode()));
        arrecadacao.setQrcodePix("00020126450014br.gov.bcb.pix0123pix@prefeitura.localhost520400005303986540528.355802BR6304ABCD");
        GuiaArrecadacao ga = new GuiaArrecadacao();
        ga.setGuiaIssVO(arrecadacao);

        GuiaIssVO bancaria = guia();
        // The bank slip likewise gets its barcode from BoletoUtils and its digit line from that
        // barcode, with bank data set on the FichaCompensacao wrapper.
        bancaria.setBarcode(BoletoUtils.getBarcodeFichaCompensacao("001", "17", vencimento(), "15", "11", "987", "10", "1", "1234567",
                28.35, null, true));
        bancaria.setLinhaDigitavel(BoletoUtils.getLinhaDigitavel(bancaria.getBarcode()));
        FichaCompensacao ficha = new FichaCompensacao();
        ficha.setGuiaIssVO(bancaria);
        ficha.setNomeBanco("BANCO DO BRASIL");
        ficha.setCodigoBanco("001");
        ficha.setNossoNumero("12345670000000987");
        ficha.setLocalPagamento("PAGAVEL EM QUALQUER BANCO ATE O VENCIMENTO");

        // Each case pairs a layout, the object handed to the generator and the GuiaIssVO inside it
        // whose digit line is checked; resetting the buffer and installing a new context per
        // iteration makes each layout's PDF be read alone.
        for (Object[] caso : new Object[][]{{PadraoGuiaEnum.GUIA_ARRECADACAO, ga, arrecadacao}, {PadraoGuiaEnum.FICHA_COMPENSACAO, ficha, bancaria}}) {
            pdf.reset();
            contexto();
            // The issuer's document goes in as raw digits, and the last assertion expects it
            // formatted with dots, slash and dash in the PDF.
            RelatoriosIssWeb.gerarPDFStreamGuiaIss(((PadraoGuiaEnum) caso[0]).getValor(), caso[1], null, "PREFEITURA TESTE", "FAZENDA",
                    "46395000000139", "PRACA DA SE, 1", "usuario", resposta());
            String texto = texto();
            String nome = caso[0].toString();
            assertTrue(nome + ": linha digitável", texto.contains(((GuiaIssVO) caso[2]).getLinhaDigitavel()));
            assertTrue(nome + ": valor atualizado", texto.contains("28,35"));
            assertTrue(nome + ": valor do ISS", texto.contains("27,00"));
            assertTrue(nome + ": vencimento", texto.contains("10/12/2026"));
            assertTrue(nome + ": contribuinte", texto.contains("EMPRESA MODELO DE SERVICOS LTDA"));
            assertTrue(nome + ": CNPJ da prefeitura formatado", texto.contains("46.395.000/0001-39"));
        }
    }

    @Test
    public void listasDeGuiasENotasDaGuia() throws Exception {
        contexto();
        GuiaIssVO emitida = guia();
        // The issued-slip list is checked for the calculated value 27 as 27,00, the situation
        // description and the filter text passed as a plain string.
        emitida.setValorCalculado(27D);
        emitida.setDescricaoSit("Dívida do Exercício");
        RelatoriosIssWeb.gerarPDFStreamGuiaEmitida(Collections.singletonList(emitida), contribuinte(), null, "PREFEITURA TESTE", "FAZENDA",
                "46395000000139", "PRACA DA SE, 1", "usuario", "Exercício: 2026", resposta());
        String texto = texto();
        assertTrue(texto.contains("Dívida do Exercício") && texto.contains("27,00") && texto.contains("Exercício: 2026"));

        // Empties the buffer and installs a new context so texto() reads only the invoices report
        // that follows.
        pdf.reset();
        contexto();
        LiNotafiscal nota = new LiNotafiscal(1, 7);
        nota.setNrnotaNfs(15L);
        nota.setDataemissaoNfs(new Date());
        nota.setNomeRazaosocialNfs("CLIENTE A LTDA");
        nota.setCpfCnpjNfs("11444777000161");
        nota.setValorissNfs(20D);
        // The same slip, now with installment and year, is passed as the header of the invoices
        // report; the note's ISS 20 appears as 20,00 next to "Guia 41".
        emitida.setParcelaPar(11);
        emitida.setAnoDiv("2026");
        RelatoriosIssWeb.gerarPDFStreamNotasDaGuia(Collections.singletonList(nota), contribuinte(), null, "PREFEITURA TESTE", "FAZENDA",
                "46395000000139", "PRACA DA SE, 1", "usuario", emitida, resposta());
        texto = texto();
        assertTrue(texto.contains("CLIENTE A LTDA") && texto.contains("20,00") && texto.contains("Guia 41"));
    }

    @Test
    public void cadaRelatorioDoContribuinteTrazSuasLinhas() throws Exception {
        // One invoice feeds both the assessment and the federal taxes reports: 1000 at rate 2
        // gives ISS 20, and its PIS 6.5 is what the federal report shows as 6,50.
        NotaFiscalVO apurada = new NotaFiscalVO();
        apurada.setNrnotaNfs(15L);
        apurada.setDataemissaoNfs(new Date());
        apurada.setNomeRazaosocialNfs("CLIENTE A LTDA");
        apurada.setCpfCnpjNfs("11444777000161");
        apurada.setValorNfi(1000D);
        apurada.setValorBaseCalculo(1000D);
        apurada.setAliquotaNfi(2D);
        apurada.setValorissNfs(20D);
        apurada.setImpostoretidoNfs("N");
        apurada.setValorpisNfs(6.5);
        contexto();
        // Each report below is generated right after contexto() and checked by assertContem, which
        // also empties the buffer for the next one.
        RelatoriosIssWeb.gerarPDFStreamApuracao(Collections.singletonList(apurada), contribuinte(), "Referência: Novembro de 2026",
                vencimento(), null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        assertContem("apuração", "CLIENTE A LTDA", "1.000,00", "20,00", "Novembro de 2026", "10/12/2026");

        contexto();
        RelatoriosIssWeb.gerarPDFStreamRelatorioTributosFederais(contribuinte(), empresa(), Collections.singletonList(apurada), "usuario",
                "01/11/2026 à 30/11/2026", resposta());
        assertContem("tributos federais", "CLIENTE A LTDA", "6,50", "01/11/2026 à 30/11/2026");

        RelatorioPgDasVO pgdas = new RelatorioPgDasVO();
        pgdas.setDescricaoAtividadeSimples("SERVICOS DE CONSULTORIA");
        // The Simples Nacional rows carry BigDecimal amounts, 1000.00 and 20.00, expected as
        // 1.000,00 and 20,00.
        pgdas.setVrMovimento(new BigDecimal("1000.00"));
        pgdas.setValoriss(new BigDecimal("20.00"));
        contexto();
        RelatoriosIssWeb.gerarPDFStreamApuracaoISSSimplesNacional(Collections.singletonList(pgdas), contribuinte(), "Novembro de 2026",
                null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        assertContem("simples nacional", "SERVICOS DE CONSULTORIA", "1.000,00", "20,00");

        // The movement assertion takes the competence from the MesesVO itself and the NORMAL
        // description from the enum, so it does not depend on how either is formatted.
        ItensNotaVO item = new ItensNotaVO(7, 1, new Date(), 20D, 0D, 0D, 0D, 0D, 0D, 1000D, 0D, 0D, 0D, 0D);
        MesesVO mes = new MesesVO();
        mes.setMes(Meses.getMeses(11));
        mes.setAno("2026");
        mes.setTipoEscritura(TipoEscrituraMecEnum.NORMAL);
        mes.setItens(Arrays.asList(item));
        MovimentoEconomicoVO movimento = new MovimentoEconomicoVO();
        movimento.setNomerazaoPrestador("EMPRESA MODELO DE SERVICOS LTDA");
        movimento.setCpfcnpjPrestador("11.222.333/0001-81");
        movimento.setMeses(Arrays.asList(mes));
        contexto();
        RelatoriosIssWeb.gerarPDFStreamMovimentoEconomico(Collections.singletonList(movimento), null, "PREFEITURA TESTE", "FAZENDA",
                "46395000000139", "PRACA DA SE, 1", "usuario", "E", new Date(), new Date(), resposta());
        assertContem("movimento econômico", "EMPRESA MODELO DE SERVICOS LTDA", mes.getCompetencia(), TipoEscrituraMecEnum.NORMAL.getDescricao());

        contexto();
        // The "C" argument goes together with the assertion expecting "Canceladas", alongside the
        // reason text and the 20,00 value.
        RelatoriosIssWeb.gerarPDFStreamRelatorioCanceladasSubstituidas(Collections.singletonList(new NfseCanceladaSubstituidaVO(7, 15L,
                new Date(), null, 20D, new Date(), "EMITIDA POR ENGANO", "EMPRESA MODELO", null)), contribuinte(), null, "PREFEITURA TESTE",
                "FAZENDA", "46.395.000/0001-39", "SAO PAULO-SP", "usuario", "01/11/2026 à 30/11/2026", "C", resposta());
        assertContem("canceladas", "EMITIDA POR ENGANO", "20,00", "Canceladas");

        contexto();
        // A single credit of 12.5 is expected as 12,50 with its situation text.
        RelatoriosIssWeb.gerarPDFStreamRelatorioCreditos(Collections.singletonList(new CreditoVO(7, null, 15L, new Date(), "Cancelada",
                null, 12.5, 0D)), contribuinte(), null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "SAO PAULO-SP", "usuario", resposta());
        assertContem("créditos", "Cancelada", "12,50");

        contexto();
        // The RPS number 321 and series A1 are checked as text, together with its situation and
        // the 20,00 value.
        RelatoriosIssWeb.gerarPDFStreamRelatorioRps(Collections.singletonList(new RpsVO(7, 321, "A1", new Date(), "Convertido", 15L,
                new Date(), 20D)), contribuinte(), null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "SAO PAULO-SP", "usuario",
                "Série: A1;", resposta());
        assertContem("rps", "321", "A1", "Convertido", "20,00");

        LiNotafiscal turismo = new LiNotafiscal(1, 8);
        turismo.setNrnotaNfs(16L);
        turismo.setDataemissaoNfs(new Date());
        turismo.setNomeRazaosocialNfs("HOSPEDE LTDA");
        // The tourism-tax amount 45 is expected as 45,00 next to the guest's name.
        turismo.setValorTaxaTurismoNfs(45D);
        contexto();
        RelatoriosIssWeb.gerarPDFStreamTaxaTurismo(Collections.singletonList(turismo), contribuinte(), "Novembro de 2026", null,
                "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        assertContem("taxa de turismo", "HOSPEDE LTDA", "45,00");

        LiInformativofiscal informativo = new LiInformativofiscal();
        informativo.setLiInformativofiscalPK(new LiInformativofiscalPK(1, 3));
        informativo.setAnoIfs(2026);
        informativo.setMesIfs(11);
        // Sales 150 and services 1350 are the two amounts asserted, as 150,00 and 1.350,00,
        // together with the year string passed to the generator.
        informativo.setRecVendaMercIfs(150D);
        informativo.setRecTotalServicos(1350D);
        contexto();
        RelatoriosIssWeb.gerarPDFStreamInformativoFiscal(Collections.singletonList(informativo), contribuinte(), "2026", null,
                "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        assertContem("informativo fiscal", "1.350,00", "150,00", "2026");
    }

    /**
     * Extracts the text once and checks each fragment, naming the report in the failure message;
     * the reset runs only when all fragments are found, since a failing assertion ends the test
     * first.
     */
    private void assertContem(String relatorio, String... trechos) throws Exception {
        String texto = texto();
        for (String t : trechos) {
            assertTrue(relatorio + ": " + t, texto.contains(t));
        }
        pdf.reset();
    }
}
