/*
 * Generates the monthly DES-IF declaration and the yearly DES-IF fiscal book through
 * RelatoriosIssWeb, then checks descriptions, account codes, terms and totals in the extracted
 * text. Both tests build account lines with conta(), each tied to its plan-of-accounts entry, and
 * the bank taxpayer with banco(). They then install the JSF context and pass everything with
 * resposta(). The ISS passed to each line equals 5% of taxable minus deductions, and the asserted
 * totals are sums of those amounts.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeral;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os PDFs da DES-IF que as telas oferecem (DeclaracaoDesifMB.imprimirDeclaracao, LivroFiscalDesifMB.gerar),
 * gerados pelos metodos de RelatoriosIssWeb com os .jrxml do projeto compilados para a pasta de relatorios.
 */
public class RelatoriosDesifTest extends RelatorioTeste {

    @BeforeClass
    public static void compilarRelatorios() throws Exception {
        // Only these two compiled reports are in the temporary folder the context exposes.
        compilar("rpt_declaracao_desif", "rpt_livro_fiscal_desif");
    }

    @Test
    public void declaracaoDoMesTrazAsContasOImpostoEOTotal() throws Exception {
        contexto();
        LiMovimentoeco movimento = new LiMovimentoeco(1, 7, TipoEscrituraMecEnum.NORMAL.getSigla(), "I", OrigemMovimentoEnum.DESIF.getValor());
        movimento.setAnoMec(2026);
        movimento.setMesMec(11);
        movimento.setFechadoMec("N");
        // Taxable 8000 + 3000 = 11000 and ISS 375 + 150 = 525 are the asserted totals; 375 is 5%
        // of 8000 - 500, and only the first line has a deduction description.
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
        // Only the first line is linked to a movement and its month; the second has none, yet its
        // 150 still counts towards the asserted 525,00.
        novembro.setLiMovimentoeco(movimento);
        // The registration string, accountant name and both terms passed here reappear in the
        // text, the terms right after the labels the assertions search for.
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

    /**
     * Line and plan entry share the account code and the registration "2001", which is also the
     * bank's registration in banco(); the rate is fixed at 5 and the deduction type code is fixed
     * for every line.
     */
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

    /**
     * Bank taxpayer with a full address and an empty contact; its name is what the declaration
     * assertion finds, and its registration matches the one conta() uses.
     */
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
}
