package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.GrContribuintesPK;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.persistence.LiListadocumentos;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os PDFs do portal publico: a autenticidade da NFS-e e da AIDF (ConsultarAutenticidadeMB, ConsultarAutenticidadeAidfMB) e a solicitacao de
 * credenciamento com os documentos exigidos (AbstractCredenciamento.imprimirSolicitacao), gerados pelos metodos de
 * RelatoriosIssWeb com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosPortalTest extends RelatorioTeste {

    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        compilar("rpt_nfse_autenticidade", "rpt_nfse_autenticidade_aidf", "rpt_solicitacao_credenciamento", "rpt_solicitacao_credenciamento_documentos");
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
        assertTrue(texto, texto.contains("123"));
        assertTrue(texto.contains("AB12CD34E"));
        assertTrue(texto.contains("EMPRESA MODELO DE SERVICOS LTDA"));
        assertTrue(texto.contains("CLIENTE DO PORTAL LTDA"));
        assertTrue(texto.contains("11.444.777/0001-61"));
        assertTrue("valor dos servicos", texto.contains("1.000,00"));
        assertTrue("ISS", texto.contains("20,00"));

        // the AIDF's (ConsultarAutenticidadeAidfMB.imprimir)
        pdf.reset();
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
        assertTrue(texto.contains("33.444.555/0001-72"));
        assertTrue(texto.contains("RUA DO PORTAL"));
        assertTrue(texto.contains("SAO PAULO-SP"));
        assertTrue(texto.contains("grafica@portal.test"));
        assertTrue(texto.contains("CONTRATO SOCIAL"));
        assertTrue(texto.contains("ALVARA DE FUNCIONAMENTO"));
    }
}
