/*
 * Two tests call the RelatoriosIssWeb generators directly with hand-built entities and search the
 * text of the resulting PDF. The receipt test instead goes through ReciboRetencaoMB.enviar, so it
 * replaces the current faces context and the bean's private EJB fields. The replacement context's
 * external context answers getContext() with the report folder's servlet context. Two dynamic
 * proxies build notes and registrations from the call arguments, and a mail-bean subclass only
 * records the PDF file it is handed. One recorded file is then read into the shared pdf buffer for
 * the same kind of text checks.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.mb.publico.ReciboRetencaoMB;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrConfEmail;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.GrContribuintesPK;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.persistence.LiListadocumentos;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os PDFs do portal publico: a autenticidade da NFS-e e da AIDF (ConsultarAutenticidadeMB, ConsultarAutenticidadeAidfMB) e a solicitacao de
 * credenciamento com os documentos exigidos (AbstractCredenciamento.imprimirSolicitacao), o recibo de retencao enviado por e-mail
 * (ReciboRetencaoMB.enviar), gerados pelos metodos de
 * RelatoriosIssWeb com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosPortalTest extends RelatorioTeste {

    /**
     * Compiled once for the whole class, before any test runs.
     */
    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        compilar("rpt_nfse_autenticidade", "rpt_nfse_autenticidade_aidf", "rpt_solicitacao_credenciamento", "rpt_solicitacao_credenciamento_documentos",
                "rpt_recibo_retencao_issqn");
    }

    @Test
    public void autenticidadeTrazANotaEAAidf() throws Exception {
        contexto();
        LiNotafiscal nota = new LiNotafiscal(1, 77);
        nota.setNrnotaNfs(123L);
        nota.setDataemissaoNfs(new Date());
        nota.setCodigoverificacaoNfs("AB12CD34E");
        nota.setStatusNfs("N");
        nota.setNomeRazaosocialNfs("CLIENTE DO PORTAL LTDA");
        nota.setCpfCnpjNfs("11444777000161");
        nota.setValorissNfs(20D);
        LiNotafiscalItens item = new LiNotafiscalItens();
        item.setDescriNfi("CONSULTORIA");
        item.setQuantidadeNfi(2D);
        item.setVlrUnitarioNfi(500D);
        item.setValorNfi(1000D);
        item.setAliquotaNfi(2D);
        nota.setLiNotafiscalItensList(new ArrayList<>(Arrays.asList(item)));
        nota.setGrContribuintes(new GrContribuintes(new GrContribuintesPK(1, "1"), "11222333000181", "EMPRESA MODELO DE SERVICOS LTDA"));

        RelatoriosIssWeb.gerarPDFStreamNFSeAutenticidade(nota, null, "PREFEITURA TESTE", "FAZENDA", resposta(), null);
        String texto = texto();
        // The whole text is used as the failure message, so a miss shows what the PDF did contain.
        assertTrue(texto, texto.contains("123"));
        assertTrue(texto.contains("AB12CD34E"));
        assertTrue(texto.contains("EMPRESA MODELO DE SERVICOS LTDA"));
        assertTrue(texto.contains("CLIENTE DO PORTAL LTDA"));
        // The CNPJ is stored as 14 bare digits, and the report is expected to print it with the
        // mask.
        assertTrue(texto.contains("11.444.777/0001-61"));
        // 2 x 500,00 = 1.000,00 is the single item's value. The 20,00 checked next is the ISS set
        // on the note, 2% of that value.
        assertTrue("valor dos servicos", texto.contains("1.000,00"));
        assertTrue("ISS", texto.contains("20,00"));

        // the AIDF's (ConsultarAutenticidadeAidfMB.imprimir)
        pdf.reset();
        // The buffer was cleared just above, so this second PDF is checked on its own. The AIDF
        // number string, the year and the registration code are each expected back exactly as set.
        LiAidf aidf = new LiAidf(1, "0000000042");
        aidf.setNautorizaAid(7);
        aidf.setExercicioAid(2026);
        aidf.setDataautorizacaoAid(new Date());
        aidf.setStatusAid("A");
        aidf.setCodMblAid("1001");
        RelatoriosIssWeb.gerarPDFStreamAIDFAutenticidade(aidf, null, "PREFEITURA TESTE", "FAZENDA", resposta(), null);
        texto = texto();
        assertTrue(texto, texto.contains("0000000042"));
        assertTrue(texto.contains("2026"));
        assertTrue(texto.contains("1001"));
    }

    @Test
    public void solicitacaoTrazORequerenteEOsDocumentosExigidos() throws Exception {
        contexto();
        SolicitacaoCredenciamentoSimples solicitacao = new SolicitacaoCredenciamentoSimples(TipoCredenciamento.GRAFICA, "SP", null);
        solicitacao.getIdentificacao().setCnpjCpf("33444555000172");
        solicitacao.getIdentificacao().setRazaoSocialNome("GRAFICA DO PORTAL LTDA");
        solicitacao.getEndereco().setLogradouro("RUA DO PORTAL");
        solicitacao.getEndereco().setNumero("10");
        solicitacao.getEndereco().setMunicipio(new Municipio(3550308, "SP", "SAO PAULO"));
        solicitacao.getContato().setEmail("grafica@portal.test");
        LiListadocumentos contrato = new LiListadocumentos();
        contrato.setDescricaoLdo("CONTRATO SOCIAL");
        LiListadocumentos alvara = new LiListadocumentos();
        alvara.setDescricaoLdo("ALVARA DE FUNCIONAMENTO");

        RelatoriosIssWeb.gerarPDFStreamSolicCredenciamento(solicitacao, Arrays.asList(contrato, alvara), null, "PREFEITURA TESTE", "FAZENDA",
                "46.395.000/0001-39", "PRACA DA SE, 1", false, resposta(), null);
        String texto = texto();
        assertTrue(texto, texto.contains("GRAFICA DO PORTAL LTDA"));
        // The CNPJ is set as 33444555000172 with no punctuation; the PDF must show it masked.
        assertTrue(texto.contains("33.444.555/0001-72"));
        assertTrue(texto.contains("RUA DO PORTAL"));
        // The city name and state of the Municipio above are expected joined as SAO PAULO-SP.
        assertTrue(texto.contains("SAO PAULO-SP"));
        assertTrue(texto.contains("grafica@portal.test"));
        // Both entries of the document list passed to the generator must appear in the PDF.
        assertTrue(texto.contains("CONTRATO SOCIAL"));
        assertTrue(texto.contains("ALVARA DE FUNCIONAMENTO"));
    }

    /**
     * Looks the field up only among those declared on the object's own class, so a field inherited
     * from a superclass raises NoSuchFieldException. setAccessible lets it write private fields.
     */
    private static void atribuir(Object alvo, String campo, Object valor) throws Exception {
        Field field = alvo.getClass().getDeclaredField(campo);
        field.setAccessible(true);
        field.set(alvo, valor);
    }

    @Test
    public void reciboEnviadoTrazAInscricaoDoCadastroDaNotaEscolhida() throws Exception {
        contexto();
        // o contexto com a pasta dos relatorios que tambem guarda as mensagens da tela
        ServletContext pastaWeb = JsfUtil.getServletContext();
        // The context created by contexto() is released first, so the replacement below becomes
        // the current instance on its own.
        FacesContext.getCurrentInstance().release();
        // The instance initializer registers this subclass as the current context as soon as it is
        // built. Its external context wraps the inherited one: only getContext() is overridden,
        // returning the servlet context captured above, and every other call goes to the wrapped
        // context.
        new ContextoFacesTeste() {
            {
                setCurrentInstance(this);
            }

            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(super.getExternalContext()) {
                    @Override
                    public Object getContext() {
                        return pastaWeb;
                    }
                };
            }
        };
        // Links the receipt bean to a portal bean that carries the test company and a default
        // GrConfissweb.
        PortalMB portalMB = new PortalMB();
        portalMB.setEmpresa(empresa());
        portalMB.setGrConfissweb(new GrConfissweb());
        ReciboRetencaoMB reciboRetencaoMB = new ReciboRetencaoMB();
        reciboRetencaoMB.setPortalMB(portalMB);
        // a nota 1 e do cadastro 1001 e a nota 2 do cadastro 2001, cada um com a sua inscricao municipal
        atribuir(reciboRetencaoMB, "ejbNota", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SessionBeanNotaFiscalLocal.class},
                (proxy, metodo, args) -> {
                    // The handler answers every interface method the same way and treats the first
                    // argument as the note code. For code 2 it yields note number 102 and
                    // registration "2001", the values the final assertions look for.
                    LiNotafiscal nota = new LiNotafiscal(1, (Integer) args[0]);
                    nota.setNrnotaNfs(100L + (Integer) args[0]);
                    nota.setCadastroNfs(args[0] + "001");
                    nota.setGrContribuintes(new GrContribuintes(new GrContribuintesPK(1, "1"), "11222333000181", "EMPRESA MODELO DE SERVICOS LTDA"));
                    return nota;
                }));
        atribuir(reciboRetencaoMB, "ejbContribuinte", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SessionBeanContribuintesLocal.class},
                (proxy, metodo, args) -> {
                    // Every call receives the LiMobil, fills its municipal registration with INSC
                    // plus the code from its key, and returns the same object. For the second note
                    // this gives INSC2001.
                    LiMobil liMobil = (LiMobil) args[0];
                    liMobil.setInscrmMbl("INSC" + liMobil.getLiMobilPK().getCodMbl());
                    return liMobil;
                }));
        List<File> recibos = new ArrayList<>();
        // Overrides only the mail step and keeps the PDF file it receives. No e-mail goes out, and
        // the file can be read after enviar returns.
        atribuir(reciboRetencaoMB, "ejbComunicacao", new SessionBeanComunicacao() {
            @Override
            public void enviarEmailReciboRetencaoPdf(GrConfEmail confEmail, GrCadEmpresa empresa, GrConfissweb grConfissweb,
                    LiNotafiscal liNotafiscal, File reciboPdf, List<String> emailList) {
                recibos.add(reciboPdf);
            }
        });

        // Sends a receipt for code 1 and then code 2 through the same bean, changing only the
        // chosen note. This checks that the second receipt does not reuse the first note's data.
        for (int codNfs = 1; codNfs <= 2; codNfs++) {
            NotaFiscalVO nota = new NotaFiscalVO();
            nota.setCodNfs(codNfs);
            reciboRetencaoMB.setNotafiscalVO(nota);
            reciboRetencaoMB.enviar();
        }
        assertEquals(2, recibos.size());
        // Only the second file is loaded into the buffer, so 102 and INSC2001 must come from note
        // 2.
        pdf.write(Files.readAllBytes(recibos.get(1).toPath()));
        String texto = texto();
        assertTrue(texto, texto.contains("102"));
        assertTrue(texto, texto.contains("INSC2001"));
        // Deletes the receipt files enviar produced; it is reached only if every assertion above
        // passed.
        recibos.forEach(File::delete);
    }
}
