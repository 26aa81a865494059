package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeral;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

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
 * Os PDFs da DES-IF que as telas oferecem (DeclaracaoDesifMB.imprimirDeclaracao, LivroFiscalDesifMB.gerar),
 * gerados pelos metodos de RelatoriosIssWeb com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosDesifTest {

    private static File pastaWeb;
    private final ByteArrayOutputStream pdf = new ByteArrayOutputStream();

    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        pastaWeb = Files.createTempDirectory("issweb").toFile();
        File relatorios = new File(pastaWeb, "WEB-INF/relatorios");
        relatorios.mkdirs();
        for (String nome : Arrays.asList("rpt_declaracao_desif", "rpt_livro_fiscal_desif")) {
            JasperCompileManager.compileReportToFile(new File("src/main/jasperreports/" + nome + ".jrxml").getPath(),
                    new File(relatorios, nome + ".jasper").getPath());
        }
    }

    @After
    public void liberar() {
        FacesContext.getCurrentInstance().release();
    }

    @Test
    public void declaracaoDoMesTrazAsContasOImpostoEOTotal() throws Exception {
        contexto();
        LiMovimentoeco movimento = new LiMovimentoeco(1, 7, TipoEscrituraMecEnum.NORMAL.getSigla(), "I", OrigemMovimentoEnum.DESIF.getValor());
        movimento.setAnoMec(2026);
        movimento.setMesMec(11);
        movimento.setFechadoMec("N");
        RelatoriosIssWeb.gerarPDFStreamDeclaracaoDesif("D", movimento,
                Arrays.asList(conta("1111", "TARIFAS DE ADMINISTRACAO DE FUNDOS", "71710002", 8000D, 500D, "Estornos de tarifas", 375D),
                        conta("1112", "OUTRAS TARIFAS", "71790001", 3000D, 0D, null, 150D)),
                banco(), null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", resposta());
        String texto = texto();
        assertTrue(texto, texto.contains("TARIFAS DE ADMINISTRACAO DE FUNDOS"));
        assertTrue(texto, texto.contains("71790001"));
        assertTrue(texto, texto.contains("Estornos de tarifas"));
        assertTrue("total do ISS", texto.contains("525,00"));
        assertTrue("total tributavel", texto.contains("11.000,00"));
        assertTrue(texto, texto.contains("BANCO MODELO S.A."));
    }

    @Test
    public void livroFiscalDoAnoTrazOsTermosEAsContasDeclaradas() throws Exception {
        contexto();
        LiMovimentoifin novembro = conta("1111", "TARIFAS DE ADMINISTRACAO DE FUNDOS", "71710002", 8000D, 500D, null, 375D);
        LiMovimentoeco movimento = new LiMovimentoeco(1, 7, TipoEscrituraMecEnum.NORMAL.getSigla(), "I", OrigemMovimentoEnum.DESIF.getValor());
        movimento.setMesMec(11);
        novembro.setLiMovimentoeco(movimento);
        RelatoriosIssWeb.gerarPDFStreamLivroFiscalDesif(Arrays.asList(novembro, conta("1112", "OUTRAS TARIFAS", "71790001", 3000D, 0D, null, 150D)),
                null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1", "usuario", null, 2026, banco(),
                "SP-123456", "CONTADOR MODELO", "Este livro contem as folhas numeradas.", "Encerra-se este livro.", 3, resposta());
        String texto = texto();
        assertTrue(texto, texto.contains("Termo de abertura: Este livro"));
        assertTrue(texto, texto.contains("Termo de encerramento: Encerra-se"));
        assertTrue(texto, texto.contains("CONTADOR MODELO"));
        assertTrue(texto, texto.contains("OUTRAS TARIFAS"));
        assertTrue("total do ISS", texto.contains("525,00"));
    }

    private static LiMovimentoifin conta(String conta, String descricao, String cosif, Double tributavel, Double deducoes, String descricaoDeducao, Double imposto) {
        LiMovimentoifin linha = new LiMovimentoifin(1, 7, conta, "2001");
        LiPlanocontasgeral plano = new LiPlanocontasgeral(1, 2026, conta, "2001");
        plano.setDescricaoPcg(descricao);
        plano.setContaCsiPcg(cosif);
        plano.setCodTdePcg("150101");
        linha.setLiPlanocontasgeral(plano);
        linha.setVrtributavelMif(tributavel);
        linha.setVrdeducoesMif(deducoes);
        linha.setDescricaodeducaoMif(descricaoDeducao);
        linha.setAliquotaMif(5D);
        linha.setImpostoMif(imposto);
        return linha;
    }

    private static ContribuinteVO banco() {
        ContribuinteVO contribuinte = ContribuinteVO.criarContribuinteVO();
        contribuinte.setNome("BANCO MODELO S.A.");
        contribuinte.setCpfCnpj("12345678000195");
        contribuinte.setCadastro("2001");
        Endereco endereco = new Endereco();
        endereco.setEndereco("AVENIDA PAULISTA");
        endereco.setNumero("1000");
        endereco.setBairro("BELA VISTA");
        endereco.setCep("01310100");
        endereco.setMunicipio("SAO PAULO");
        endereco.setUf("SP");
        contribuinte.setEndereco(endereco);
        contribuinte.setContato(new Contato());
        return contribuinte;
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
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(RelatoriosDesifTest.class.getClassLoader(),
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
