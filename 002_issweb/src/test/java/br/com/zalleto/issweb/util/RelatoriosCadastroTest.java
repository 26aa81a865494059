/*
 * Builds the fiscal book and print-authorisation PDFs through RelatoriosIssWeb and checks the text
 * extracted from them. The class setup compiles the six reports into a new temporary web folder,
 * whose path the inherited static field keeps. Each test then installs a JSF context pointing at
 * that folder and fills value objects. It passes them with resposta(), so the PDF lands in the
 * inherited pdf buffer, and reads the pages back with texto(). Compilation has to come first: the
 * context's getRealPath reads the static folder path at call time, not when the context is built.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.GrContribuintesPK;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.persistence.LiAidfitens;
import br.com.zalleto.issweb.persistence.LiEspecienf;
import br.com.zalleto.issweb.persistence.LiGraficas;
import br.com.zalleto.issweb.persistence.LiSerienf;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.ItensNotaVO;
import br.com.zalleto.issweb.vo.LivroVO;
import br.com.zalleto.issweb.vo.MesesVO;
import br.com.zalleto.issweb.vo.TipoVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.lowagie.text.pdf.PdfReader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os PDFs do livro fiscal (LivroFiscalMB) e da autorizacao de impressao (ConsultarAidfAdmMB), gerados pelos
 * metodos de RelatoriosIssWeb que as telas chamam, com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosCadastroTest extends RelatorioTeste {

    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        // Each compilar call creates a new temporary folder and repoints the shared static path,
        // so the folder this class uses holds only the .jasper files named here; a report not
        // listed is simply not there to load.
        compilar("rpt_livro_fiscal", "rpt_livro_fiscal_tipo", "rpt_livro_fiscal_mes", "rpt_livro_fiscal_itens",
                "aidf", "aidf_itens");
    }

    @Test
    public void livroFiscalTrazTermosMesesNotasETotais() throws Exception {
        // Installs a FacesContext as the current instance, with a servlet context that resolves
        // getRealPath under the compiled folder; the inherited @After releases it once the test
        // ends.
        contexto();
        // Items a and b are the valid notes of the month: values 1250 + 300 = 1550 and ISS 25 + 6
        // = 31, which are the month totals asserted at the end.
        ItensNotaVO a = new ItensNotaVO();
        a.setNrnotaNfs(15L);
        a.setDataemissaoNfs(new Date());
        a.setNomeRazaosocialNfs("CLIENTE A LTDA");
        a.setCpfCnpjNfs("11444777000161");
        a.setCodLeiAtd("17.01");
        a.setAliquota(2D);
        a.setValorNota(1250D);
        a.setBaseCalculo(1250D);
        a.setValorissNfs(25D);
        ItensNotaVO b = new ItensNotaVO();
        b.setNrnotaNfs(16L);
        b.setDataemissaoNfs(new Date());
        b.setNomeRazaosocialNfs("CLIENTE B LTDA");
        b.setAliquota(2D);
        b.setValorNota(300D);
        b.setBaseCalculo(300D);
        b.setValorissNfs(6D);
        // cancelada: sai no livro marcada (C), fora dos totais
        ItensNotaVO c = new ItensNotaVO();
        c.setNrnotaNfs(17L);
        // Only status and amounts are set; number is the sole identifying field, and the assertion
        // expects the note printed as "17 (C)" with its number and status.
        c.setStatusNfs("C");
        c.setValorNota(700D);
        c.setBaseCalculo(700D);
        c.setValorissNfs(14D);
        // One MesesVO per Meses constant, so the book spans every month; only the constant whose
        // id is 3 gets the declaration flag and the three items, and all others carry empty lists.
        List<MesesVO> meses = new ArrayList<>();
        for (Meses m : Meses.values()) {
            MesesVO mes = new MesesVO();
            mes.setMes(m);
            mes.setPossuiDeclaracao(m.getId() == 3);
            mes.setItens(m.getId() == 3 ? Arrays.asList(a, b, c) : Collections.emptyList());
            meses.add(mes);
        }
        TipoVO prestados = new TipoVO();
        prestados.setTipo(TipoNotaEnum.DEC_PRESTADOR);
        prestados.setMeses(meses);
        LivroVO livro = new LivroVO(Arrays.asList(prestados));
        livro.setTermoAbertura("Este livro contem as folhas numeradas do exercicio");
        livro.setTermoEncerramento("Encerra-se este livro fiscal");
        livro.setNroLivro("3");

        // The response proxy answers only getOutputStream, so everything the generator writes goes
        // into the pdf buffer; texto() then checks the %PDF header and joins the text of every
        // page.
        RelatoriosIssWeb.gerarPDFStreamLivroFiscal(livro, null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1",
                "usuario", null, 2026, contribuinte(), "A", resposta());
        String texto = texto();
        assertTrue(texto, texto.contains("LIVRO FISCAL N") && texto.contains("3 - EXERC"));
        assertTrue(texto.contains("Este livro contem as folhas numeradas"));
        assertTrue(texto.contains("Encerra-se este livro fiscal"));
        assertTrue(texto.contains(Meses.values()[2].getDescricao()));
        assertTrue(texto.contains("CLIENTE B LTDA"));
        assertTrue(texto.contains("17 (C)"));
        // These figures hold only if note 17 is left out of the sums: with its 700 and 14 included
        // they would read 2.250,00 and 45,00 instead of 1.550,00 and 31,00.
        assertTrue("total do mes", texto.contains("1.550,00"));
        assertTrue("ISS do mes", texto.contains("31,00"));
    }

    @Test
    public void aidfTrazContribuinteGraficaEFaixas() throws Exception {
        contexto();
        // a cidade da prefeitura, que PortalMB le da empresa ao iniciar
        Constantes.NOME_CIDADE = "SAO PAULO";
        Constantes.UF_CIDADE = "SP";
        LiGraficas grafica = new LiGraficas();
        grafica.setNomefantasiaGra("GRAFICA MODELO");
        grafica.setGrContribuintes(new GrContribuintes(new GrContribuintesPK(1, "2"), "11444777000161", "GRAFICA MODELO LTDA"));
        // The number given to the constructor is the text the first assertion looks for, and the
        // single item's range, first 1 and last 100, is expected as "1 a 100".
        LiAidf aidf = new LiAidf(1, "0000000042");
        aidf.setDataAid(new Date());
        aidf.setStatusAid("S");
        aidf.setLiGraficas(grafica);
        LiAidfitens item = new LiAidfitens();
        LiEspecienf especie = new LiEspecienf();
        especie.setEspecieEnf("NFS-E");
        LiSerienf serie = new LiSerienf();
        serie.setSerieSnf("E");
        item.setLiEspecienf(especie);
        item.setLiSerienf(serie);
        item.setNtaloesAii(2);
        item.setNumeronotasAii(50);
        item.setNviasAii(3);
        item.setNumeroiAii(1);
        item.setNumerofAii(100);
        aidf.getLiAidfitensList().add(item);

        RelatoriosIssWeb.gerarPDFStreamAidf(contribuinte(), Arrays.asList(aidf), null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39",
                "PRACA DA SE, 1", "usuario", resposta(), null, "http://localhost:8080/issweb");
        String texto = texto();
        assertTrue(texto, texto.contains("0000000042"));
        assertTrue(texto.contains("EMPRESA MODELO DE SERVICOS LTDA"));
        assertTrue(texto.contains("RUA DAS FLORES, 100"));
        assertTrue(texto.contains("GRAFICA MODELO"));
        assertTrue(texto.contains("1 a 100"));
        assertTrue(texto.contains("NFS-E"));
        assertTrue(texto.contains("SAO PAULO-SP"));
        // Only one AIDF is passed, so the PDF must have exactly one page; the count is read from a
        // fresh reader over the raw bytes rather than from the extracted text.
        assertEquals("uma pagina por AIDF", 1, new PdfReader(pdf.toByteArray()).getNumberOfPages());
    }

    /**
     * Static methods are hidden, not overridden, so unqualified contribuinte() calls in this class
     * get this version; it reuses the base name, document and registration and adds the address
     * whose street and number the AIDF assertion expects as "RUA DAS FLORES, 100".
     */
    protected static ContribuinteVO contribuinte() {
        ContribuinteVO contribuinte = RelatorioTeste.contribuinte();
        Endereco endereco = new Endereco();
        endereco.setEndereco("RUA DAS FLORES");
        endereco.setNumero("100");
        endereco.setBairro("CENTRO");
        endereco.setCep("01001000");
        contribuinte.setEndereco(endereco);
        contribuinte.setContato(new Contato());
        return contribuinte;
    }
}
