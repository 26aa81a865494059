package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.ResumoDeclaracaoVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os PDFs das declaracoes e do fechamento do movimento, gerados pelos metodos de RelatoriosIssWeb que
 * as telas chamam, com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosDeclaracaoTest {

    private static File pastaWeb;
    private final ByteArrayOutputStream pdf = new ByteArrayOutputStream();

    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        pastaWeb = Files.createTempDirectory("issweb").toFile();
        File relatorios = new File(pastaWeb, "WEB-INF/relatorios");
        relatorios.mkdirs();
        for (String nome : Arrays.asList("rpt_notas_declaracao_completa_prestador", "rpt_notas_declaracao_completa_tomador",
                "rpt_declaracoes_simplificada_prestador", "rpt_fechamento_movimento")) {
            JasperCompileManager.compileReportToFile(new File("src/main/jasperreports/" + nome + ".jrxml").getPath(),
                    new File(relatorios, nome + ".jasper").getPath());
        }
    }

    @After
    public void liberar() {
        FacesContext.getCurrentInstance().release();
    }

    @Test
    public void declaracaoCompletaPrestadorTrazAsNotasETotais() throws Exception {
        contexto();
        RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompleta(contribuinte(), movimento(OrigemMovimentoEnum.PRESTADOR_COMPLETA),
                Arrays.asList(nota(101L, "TOMADOR UM LTDA", 1000D, 50D), nota(102L, "TOMADOR DOIS LTDA", 500D, 25D)),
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
        RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompletaTomador(contribuinte(), movimento(OrigemMovimentoEnum.TOMADOR_COMPLETA),
                Arrays.asList(nota(7L, "PRESTADOR SETE ME", 300D, 15D), nota(8L, "PRESTADOR OITO ME", 200D, 4D)),
                null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        String texto = texto();
        assertTrue(texto.contains("PREFEITURA TESTE"));
        assertTrue(texto.contains("PRESTADOR OITO ME"));
        assertTrue("total do ISS", texto.contains("19,00"));
    }

    @Test
    public void declaracaoSimplificadaTrazAsDeclaracoes() throws Exception {
        contexto();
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
        movimento.setTipoescrituraMec(TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla());
        RelatoriosIssWeb.gerarPDFStreamFechamentoMovimento(contribuinte(), empresa(), "usuario", movimento, null, resposta());
        assertTrue(texto().contains("03 - Sem Movimento"));
    }

    /** O texto das paginas do PDF que o metodo escreveu na resposta. */
    private String texto() throws Exception {
        assertEquals("%PDF", new String(pdf.toByteArray(), 0, 4, StandardCharsets.ISO_8859_1));
        PdfReader leitor = new PdfReader(pdf.toByteArray());
        StringBuilder texto = new StringBuilder();
        for (int pagina = 1; pagina <= leitor.getNumberOfPages(); pagina++) {
            texto.append(new PdfTextExtractor(leitor).getTextFromPage(pagina));
        }
        return texto.toString();
    }

    private static ContribuinteVO contribuinte() {
        ContribuinteVO contribuinte = ContribuinteVO.criarContribuinteVO();
        contribuinte.setNome("EMPRESA MODELO DE SERVICOS LTDA");
        contribuinte.setCpfCnpj("11222333000181");
        contribuinte.setCadastro("1");
        contribuinte.setOptante(Boolean.FALSE);
        return contribuinte;
    }

    private static LiMovimentoeco movimento(OrigemMovimentoEnum origem) {
        LiMovimentoeco movimento = new LiMovimentoeco(1, 5, TipoEscrituraMecEnum.NORMAL.getSigla(), "P", origem.getValor());
        movimento.setAnoMec(2026);
        movimento.setMesMec(11);
        movimento.setFechadoMec("N");
        return movimento;
    }

    private static GrCadEmpresa empresa() {
        GrCadEmpresa empresa = new GrCadEmpresa();
        empresa.setNomeEmp("PREFEITURA TESTE");
        empresa.setCnpjEmp("46395000000139");
        empresa.setCepEmp("01001000");
        empresa.setCidadeEmp("SAO PAULO");
        return empresa;
    }

    private static NotaFiscalVO nota(Long numero, String nome, Double valor, Double iss) {
        NotaFiscalVO nota = new NotaFiscalVO();
        nota.setNrnotaNfs(numero);
        nota.setDataemissaoNfs(new Date());
        nota.setNomeRazaosocialNfs(nome);
        nota.setCpfCnpjNfs("11444777000161");
        nota.setValorNfi(valor);
        nota.setValorBaseCalculo(valor);
        nota.setAliquotaNfi(5D);
        nota.setValorissNfs(iss);
        nota.setImpostoretidoNfs("N");
        nota.setStatusNfs("N");
        return nota;
    }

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

    private HttpServletResponse resposta() {
        ServletOutputStream saida = new ServletOutputStream() {
            @Override
            public void write(int b) {
                pdf.write(b);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener) {
            }
        };
        return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{HttpServletResponse.class},
                (proxy, metodo, args) -> "getOutputStream".equals(metodo.getName()) ? saida : null);
    }

    /** O contexto JSF com a pasta web onde estao os .jasper compilados. */
    private static void contexto() {
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(RelatoriosDeclaracaoTest.class.getClassLoader(),
                new Class<?>[]{ServletContext.class}, (proxy, metodo, args) -> {
                    if ("getRealPath".equals(metodo.getName())) {
                        return new File(pastaWeb, (String) args[0]).getPath();
                    }
                    throw new UnsupportedOperationException(metodo.getName());
                });
        new FacesContextWrapper() {
            {
                setCurrentInstance(this);
            }

            private final ExternalContext externo = new ExternalContextWrapper(null) {
                @Override
                public Object getContext() {
                    return servletContext;
                }
            };

            @Override
            public FacesContext getWrapped() {
                throw new UnsupportedOperationException();
            }

            @Override
            public ExternalContext getExternalContext() {
                return externo;
            }

            @Override
            public void renderResponse() {
            }

            @Override
            public void responseComplete() {
            }

            @Override
            public void release() {
                setCurrentInstance(null);
            }
        };
    }
}
