/*
 * Generates the complete declarations (provider and taker), the simplified declaration and the
 * movement closing through RelatoriosIssWeb, then checks names and totals in their text. Each test
 * installs the JSF context and builds a movement with movimento(). It builds lines with the
 * inherited linha() or with declaracao(), passes them with resposta() and reads the pages back
 * with texto(). Every asserted total is a sum of values handed to those helpers, so changing a
 * helper argument changes the expected text.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.ResumoDeclaracaoVO;

import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os PDFs das declaracoes e do fechamento do movimento, gerados pelos metodos de RelatoriosIssWeb que
 * as telas chamam, com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosDeclaracaoTest extends RelatorioTeste {

    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        // Only these four compiled reports exist in the temporary folder that the context exposes
        // through getRealPath.
        compilar("rpt_notas_declaracao_completa_prestador", "rpt_notas_declaracao_completa_tomador",
                "rpt_declaracoes_simplificada_prestador", "rpt_fechamento_movimento");
    }

    @Test
    public void declaracaoCompletaPrestadorTrazAsNotasETotais() throws Exception {
        contexto();
        // Two provider lines: ISS 50 + 25 = 75 and value 1000 + 500 = 1500, expected in the text
        // as 75,00 and 1.500,00.
        RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompleta(contribuinte(), movimento(OrigemMovimentoEnum.PRESTADOR_COMPLETA),
                Arrays.asList(linha(101L, "TOMADOR UM LTDA", 1000D, 5D, 50D), linha(102L, "TOMADOR DOIS LTDA", 500D, 5D, 25D)),
                null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        String texto = texto();
        assertTrue(texto.contains("TOMADOR UM LTDA"));
        assertTrue(texto.contains("TOMADOR DOIS LTDA"));
        assertTrue("total do ISS", texto.contains("75,00"));
        assertTrue("total faturado", texto.contains("1.500,00"));
        assertTrue(texto.contains("EMPRESA MODELO"));
    }

    @Test
    public void declaracaoCompletaTomadorLeOCabecalhoDoObjeto() throws Exception {
        contexto();
        // The asserted 19,00 is the sum of the ISS values passed, 15 + 4, not 5% of the 500 total;
        // the second line's ISS is deliberately not its value times its rate.
        RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompletaTomador(contribuinte(), movimento(OrigemMovimentoEnum.TOMADOR_COMPLETA),
                Arrays.asList(linha(7L, "PRESTADOR SETE ME", 300D, 5D, 15D), linha(8L, "PRESTADOR OITO ME", 200D, 5D, 4D)),
                null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        String texto = texto();
        assertTrue(texto.contains("PREFEITURA TESTE"));
        assertTrue(texto.contains("PRESTADOR OITO ME"));
        assertTrue("total do ISS", texto.contains("19,00"));
    }

    @Test
    public void declaracaoSimplificadaTrazAsDeclaracoes() throws Exception {
        contexto();
        // ISS 40 + 15 = 55, and the billed total 1000 + 300 = 1300 is asserted as 1.300,00 without
        // subtracting the 200 deduction of the first declaration.
        LiDeclaracaosimplificada d1 = declaracao("NF 1", "NF 9", 1000D, 200D, 5D, 40D);
        LiDeclaracaosimplificada d2 = declaracao("NF 10", "NF 12", 300D, 0D, 5D, 15D);
        RelatoriosIssWeb.gerarPDFStreamDeclaracaoSimplificada(contribuinte(), movimento(OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA),
                Arrays.asList(d1, d2), null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        String texto = texto();
        assertTrue(texto.contains("NF 10"));
        assertTrue("total do ISS", texto.contains("55,00"));
        assertTrue("total faturado", texto.contains("1.300,00"));
    }

    @Test
    public void fechamentoDoMovimentoTrazOResumoEOTitulo() throws Exception {
        contexto();
        // Same open movement as the other tests, then flagged closed with a closing date before
        // generation; the summary rows' ISS 40 + 15 gives the asserted 55,00.
        LiMovimentoeco movimento = movimento(OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA);
        movimento.setFechadoMec("S");
        movimento.setDatafechadoMec(new Date());
        RelatoriosIssWeb.gerarPDFStreamFechamentoMovimento(contribuinte(), empresa(), "usuario", movimento,
                Arrays.asList(new ResumoDeclaracaoVO(1, "11", 40D, 1000D, 800D, "NORMAL", "S"),
                        new ResumoDeclaracaoVO(1, "12", 15D, 300D, 300D, "NORMAL", "S")), resposta());
        String texto = texto();
        assertTrue(texto.contains("RESUMO DA DECLARA"));
        assertTrue("total do ISS", texto.contains("55,00"));
    }

    @Test
    public void fechamentoSemMovimentoSaiComUmaLinhaVazia() throws Exception {
        contexto();
        LiMovimentoeco movimento = movimento(OrigemMovimentoEnum.TOMADOR_COMPLETA);
        // Switches the bookkeeping type to the no-movement sigla and passes a null summary list;
        // the generator must still write a valid PDF whose text carries that type's code and
        // description.
        movimento.setTipoescrituraMec(TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla());
        RelatoriosIssWeb.gerarPDFStreamFechamentoMovimento(contribuinte(), empresa(), "usuario", movimento, null, resposta());
        assertTrue(texto().contains("03 - Sem Movimento"));
    }

    /**
     * Hides the base helper inside this class and only adds the not-optante flag to the taxpayer
     * RelatorioTeste builds.
     */
    protected static ContribuinteVO contribuinte() {
        ContribuinteVO contribuinte = RelatorioTeste.contribuinte();
        contribuinte.setOptante(Boolean.FALSE);
        return contribuinte;
    }

    /**
     * An open movement with a fixed year and month and the NORMAL bookkeeping sigla; only the
     * origin changes between tests.
     */
    private static LiMovimentoeco movimento(OrigemMovimentoEnum origem) {
        LiMovimentoeco movimento = new LiMovimentoeco(1, 5, TipoEscrituraMecEnum.NORMAL.getSigla(), "P", origem.getValor());
        movimento.setAnoMec(2026);
        movimento.setMesMec(11);
        movimento.setFechadoMec("N");
        return movimento;
    }

    /**
     * The ISS is taken as given, not computed here, so the callers keep the arguments consistent:
     * 1000 minus 200 at 5% is 40, and 300 at 5% is 15.
     */
    private static LiDeclaracaosimplificada declaracao(String docIni, String docFim, Double fatura, Double deducao, Double aliquota, Double iss) {
        LiDeclaracaosimplificada declaracao = new LiDeclaracaosimplificada();
        declaracao.setDatadeclaraDsi(new Date());
        declaracao.setDocumentoiniDsi(docIni);
        declaracao.setDocumentofimDsi(docFim);
        declaracao.setDescricaoDsi("SERVICOS DO MES");
        declaracao.setCodAtvDsi("0107");
        declaracao.setCodAtdDsi("01");
        declaracao.setValorfaturaDsi(fatura);
        declaracao.setDeducaofaturaDsi(deducao);
        declaracao.setAliquotaDsi(aliquota);
        declaracao.setValorissDsi(iss);
        declaracao.setRetidoDsi("N");
        return declaracao;
    }
}
