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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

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
 * Os PDFs do livro fiscal (LivroFiscalMB) e da autorizacao de impressao (ConsultarAidfAdmMB), gerados pelos
 * metodos de RelatoriosIssWeb que as telas chamam, com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosCadastroTest {

    private static File pastaWeb;
    private final ByteArrayOutputStream pdf = new ByteArrayOutputStream();

    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        pastaWeb = Files.createTempDirectory("issweb").toFile();
        File relatorios = new File(pastaWeb, "WEB-INF/relatorios");
        relatorios.mkdirs();
        for (String nome : Arrays.asList("rpt_livro_fiscal", "rpt_livro_fiscal_tipo", "rpt_livro_fiscal_mes", "rpt_livro_fiscal_itens",
                "aidf", "aidf_itens")) {
            JasperCompileManager.compileReportToFile(new File("src/main/jasperreports/" + nome + ".jrxml").getPath(),
                    new File(relatorios, nome + ".jasper").getPath());
        }
    }

    @After
    public void liberar() {
        FacesContext.getCurrentInstance().release();
    }

    @Test
    public void livroFiscalTrazTermosMesesNotasETotais() throws Exception {
        contexto();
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
        List<MesesVO> meses = new ArrayList<>();
        for (Meses m : Meses.values()) {
            MesesVO mes = new MesesVO();
            mes.setMes(m);
            mes.setPossuiDeclaracao(m.getId() == 3);
            mes.setItens(m.getId() == 3 ? Arrays.asList(a, b) : Collections.emptyList());
            meses.add(mes);
        }
        TipoVO prestados = new TipoVO();
        prestados.setTipo(TipoNotaEnum.DEC_PRESTADOR);
        prestados.setMeses(meses);
        LivroVO livro = new LivroVO(Arrays.asList(prestados));
        livro.setTermoAbertura("Este livro contem as folhas numeradas do exercicio");
        livro.setTermoEncerramento("Encerra-se este livro fiscal");
        livro.setNroLivro("3");

        RelatoriosIssWeb.gerarPDFStreamLivroFiscal(livro, null, "PREFEITURA TESTE", "FAZENDA", "46.395.000/0001-39", "PRACA DA SE, 1",
                "usuario", null, 2026, contribuinte(), "A", resposta());
        String texto = texto();
        assertTrue(texto, texto.contains("LIVRO FISCAL N") && texto.contains("3 - EXERC"));
        assertTrue(texto.contains("Este livro contem as folhas numeradas"));
        assertTrue(texto.contains("Encerra-se este livro fiscal"));
        assertTrue(texto.contains(Meses.values()[2].getDescricao()));
        assertTrue(texto.contains("CLIENTE B LTDA"));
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
        assertEquals("uma pagina por AIDF", 1, new PdfReader(pdf.toByteArray()).getNumberOfPages());
    }

    private static ContribuinteVO contribuinte() {
        ContribuinteVO contribuinte = ContribuinteVO.criarContribuinteVO();
        contribuinte.setNome("EMPRESA MODELO DE SERVICOS LTDA");
        contribuinte.setCpfCnpj("11222333000181");
        contribuinte.setCadastro("1");
        Endereco endereco = new Endereco();
        endereco.setEndereco("RUA DAS FLORES");
        endereco.setNumero("100");
        endereco.setBairro("CENTRO");
        endereco.setCep("01001000");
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
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(RelatoriosCadastroTest.class.getClassLoader(),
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
