/*
 * Each test calls a RelatoriosIssWeb generator with fixtures built here and in the inherited
 * helpers. It then checks the text returned by the inherited texto() for client names, item
 * descriptions, the verification code and amounts in Brazilian number format. The loops over every
 * layout, and over the full and summary flag, call pdf.reset() and contexto() before each
 * generation. That way each pass is checked on its own output, not on text left from the previous
 * pass.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.util.enums.LayoutNfsEnum;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;

import java.util.Arrays;
import java.util.Date;

import com.lowagie.text.pdf.PdfReader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os PDFs das telas de NFS-e (a nota em cada layout de LayoutNfsEnum, sozinha e em talao, a relacao da
 * pesquisa completa e resumida e a carta de correcao), gerados pelos metodos de RelatoriosIssWeb que as
 * telas chamam, com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosNotaFiscalTest extends RelatorioTeste {

    /**
     * Runs once before any test of the class, so the ten templates are compiled a single time
     * rather than once per test.
     */
    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        compilar("rpt_nfse_itens", "rpt_nfse_padrao", "rpt_nfse_padrao_talao", "rpt_nfse_simplificado",
                "rpt_nfse_simplificado_talao", "rpt_nfse_codigo_barras", "rpt_nfse_codigo_barras_talao", "rpt_notas_pesquisa",
                "rpt_notas_pesquisa_resumido", "rpt_cartacorrecao");
    }

    @Test
    public void notaEmCadaLayoutTrazTomadorItensEIss() throws Exception {
        // One pass per LayoutNfsEnum constant, so a constant added to the enum is covered with no
        // change here. The layout's name labels each assertion to show which layout failed.
        for (LayoutNfsEnum layout : LayoutNfsEnum.values()) {
            pdf.reset();
            contexto();
            RelatoriosIssWeb.gerarPDFNFSe(nota(15L, "CLIENTE A LTDA"), empresa(), layout.getId(), new LiConfiguracadastro(), resposta(), null,
                    contribuinte(), "http://localhost:8080/issweb");
            String texto = texto();
            assertTrue(layout.name(), texto.contains("CLIENTE A LTDA"));
            assertTrue(layout.name(), texto.contains("CONSULTORIA TRIBUTARIA"));
            // 1.250,00 is the sum of the two items built in nota: 2 x 500,00 plus 1 x 250,00,
            // printed in Brazilian number format.
            assertTrue(layout.name() + ": valor", texto.contains("1.250,00"));
            // 25,00 comes straight from setValorissNfs(25D). That is 2% of 1.250,00, matching the
            // 2% rate on both items.
            assertTrue(layout.name() + ": ISS", texto.contains("25,00"));
            assertTrue(layout.name(), texto.contains("ABC123XYZ"));
        }
    }

    @Test
    public void talaoEmCadaLayoutTrazUmaPaginaPorNota() throws Exception {
        for (LayoutNfsEnum layout : LayoutNfsEnum.values()) {
            pdf.reset();
            contexto();
            // Two notes with different clients go into one booklet call, so the checks below can
            // tell them apart.
            RelatoriosIssWeb.gerarPDFNFSeTalao(contribuinte(), new LiConfiguracadastro(), Arrays.asList(nota(15L, "CLIENTE A LTDA"), nota(16L, "CLIENTE B LTDA")),
                    empresa(), resposta(), layout.getId(), null, "http://localhost:8080/issweb");
            String texto = texto();
            assertTrue(layout.name(), texto.contains("CLIENTE A LTDA") && texto.contains("CLIENTE B LTDA"));
            // Reads the generated bytes back with PdfReader and expects one page per note, 2 here,
            // for every layout.
            assertEquals(layout.name(), 2, new PdfReader(pdf.toByteArray()).getNumberOfPages());
        }
    }

    @Test
    public void relacaoDaPesquisaCompletaEResumidaTrazNotasETotais() throws Exception {
        // FALSE gives the full listing and TRUE the summarised one; both must show the same
        // totals.
        for (Boolean resumida : Arrays.asList(Boolean.FALSE, Boolean.TRUE)) {
            pdf.reset();
            contexto();
            RelatoriosIssWeb.gerarPDFStreamRelacaoNFSePesquisa(contribuinte(), Arrays.asList(linha(15L, "CLIENTE A LTDA", 1250D, 2D, 25D),
                    linha(16L, "CLIENTE B LTDA", 300D, 2D, 6D)), null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1",
                    "usuario", resposta(), Boolean.FALSE, resumida);
            String texto = texto();
            assertTrue(texto.contains("CLIENTE B LTDA"));
            // Each linha carries value, rate and ISS. The total is 1.250 + 300 = 1.550,00 and the
            // ISS is 25 + 6 = 31,00, expected in both variants.
            assertTrue("total", texto.contains("1.550,00"));
            assertTrue("ISS", texto.contains("31,00"));
        }
    }

    @Test
    public void cartaDeCorrecaoTrazNumeroNotaECorrecao() throws Exception {
        contexto();
        // Only the fields the assertions look for are set on the letter, besides the two values
        // passed to the constructor.
        CartaCorrecaoVO carta = new CartaCorrecaoVO(3, new Date());
        carta.setNumeroNfse(15);
        carta.setDescricao("ONDE SE LE CONSULTORIA, LEIA-SE CONSULTORIA TRIBUTARIA");
        carta.setNomeRazaoPrestador("EMPRESA MODELO DE SERVICOS LTDA");
        carta.setNomeRazaoTomador("CLIENTE A LTDA");
        RelatoriosIssWeb.gerarPDFStreamCartaCorrecao(carta, null, "PREFEITURA TESTE", "FAZENDA", resposta());
        String texto = texto();
        assertTrue(texto.contains("LEIA-SE CONSULTORIA TRIBUTARIA"));
        assertTrue(texto.contains("CLIENTE A LTDA"));
        assertTrue(texto.contains("EMPRESA MODELO"));
    }

    /**
     * Builds a note with status "N", the given number and client, and the same verification code
     * for every note. The security code differs per note because the number is embedded in it. The
     * two items at 2% have values 1000 and 250, which add up to 1.250,00. The ISS of 25 is set
     * directly, not derived from the items.
     */
    private static LiNotafiscal nota(Long numero, String tomador) {
        LiNotafiscal nota = new LiNotafiscal(1, numero.intValue());
        nota.setNrnotaNfs(numero);
        nota.setDataemissaoNfs(new Date());
        nota.setHoraemissaoNfs(new Date());
        nota.setDatacompeteNfs(new Date());
        nota.setCodigoverificacaoNfs("ABC123XYZ");
        nota.setCodsegurancaNfs("1" + numero + "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        nota.setStatusNfs("N");
        nota.setNomeRazaosocialNfs(tomador);
        nota.setCpfCnpjNfs("11444777000161");
        nota.setImpostoretidoNfs("N");
        nota.setValorissNfs(25D);
        LiNotafiscalItens a = new LiNotafiscalItens();
        a.setDescriNfi("CONSULTORIA TRIBUTARIA");
        a.setMedidaNfi("UN");
        a.setQuantidadeNfi(2D);
        a.setVlrUnitarioNfi(500D);
        a.setValorNfi(1000D);
        a.setAliquotaNfi(2D);
        LiNotafiscalItens b = new LiNotafiscalItens();
        b.setDescriNfi("TREINAMENTO");
        b.setMedidaNfi("H");
        b.setQuantidadeNfi(1D);
        b.setVlrUnitarioNfi(250D);
        b.setValorNfi(250D);
        b.setAliquotaNfi(2D);
        nota.setLiNotafiscalItensList(Arrays.asList(a, b));
        return nota;
    }
}
