package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;

import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

/**
 * Base dos testes dos PDFs gerados pelos metodos de RelatoriosIssWeb que as telas chamam: os .jrxml do projeto
 * compilados para a pasta de relatorios de uma pasta web temporaria, o contexto JSF com essa pasta, a resposta
 * que guarda o PDF e o texto das suas paginas.
 */
public abstract class RelatorioTeste {

    private static File pastaWeb;
    /** O PDF que o metodo escreveu na resposta. */
    protected final ByteArrayOutputStream pdf = new ByteArrayOutputStream();

    /** Compila os relatorios de src/main/jasperreports (pelo nome, sem .jrxml) para WEB-INF/relatorios de uma pasta web nova. */
    protected static void compilar(String... nomes) throws Exception {
        pastaWeb = Files.createTempDirectory("issweb").toFile();
        File relatorios = new File(pastaWeb, "WEB-INF/relatorios");
        relatorios.mkdirs();
        for (String nome : nomes) {
            JasperCompileManager.compileReportToFile(new File("src/main/jasperreports/" + nome + ".jrxml").getPath(),
                    new File(relatorios, nome + ".jasper").getPath());
        }
    }

    @After
    public void liberar() {
        if (FacesContext.getCurrentInstance() != null) {
            FacesContext.getCurrentInstance().release();
        }
    }

    /** O texto das paginas do PDF que o metodo escreveu na resposta. */
    protected String texto() throws Exception {
        assertEquals("%PDF", new String(pdf.toByteArray(), 0, 4, StandardCharsets.ISO_8859_1));
        PdfReader leitor = new PdfReader(pdf.toByteArray());
        StringBuilder texto = new StringBuilder();
        for (int pagina = 1; pagina <= leitor.getNumberOfPages(); pagina++) {
            texto.append(new PdfTextExtractor(leitor).getTextFromPage(pagina));
        }
        return texto.toString();
    }

    protected static ContribuinteVO contribuinte() {
        ContribuinteVO contribuinte = ContribuinteVO.criarContribuinteVO();
        contribuinte.setNome("EMPRESA MODELO DE SERVICOS LTDA");
        contribuinte.setCpfCnpj("11222333000181");
        contribuinte.setCadastro("1");
        return contribuinte;
    }

    protected static GrCadEmpresa empresa() {
        GrCadEmpresa empresa = new GrCadEmpresa();
        empresa.setNomeEmp("PREFEITURA TESTE");
        empresa.setCnpjEmp("46395000000139");
        empresa.setCepEmp("01001000");
        empresa.setCidadeEmp("SAO PAULO");
        return empresa;
    }

    /** Uma linha de nota das relacoes e declaracoes, sem retencao. */
    protected static NotaFiscalVO linha(Long numero, String nome, Double valor, Double aliquota, Double iss) {
        NotaFiscalVO nota = new NotaFiscalVO();
        nota.setNrnotaNfs(numero);
        nota.setDataemissaoNfs(new Date());
        nota.setNomeRazaosocialNfs(nome);
        nota.setCpfCnpjNfs("11444777000161");
        nota.setValorNfi(valor);
        nota.setValorBaseCalculo(valor);
        nota.setAliquotaNfi(aliquota);
        nota.setValorissNfs(iss);
        nota.setImpostoretidoNfs("N");
        nota.setStatusNfs("N");
        return nota;
    }

    /** A resposta que guarda em {@link #pdf} o que o metodo escreve. */
    protected HttpServletResponse resposta() {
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
    protected static void contexto() {
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(RelatorioTeste.class.getClassLoader(),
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
