package br.com.zalleto.issweb.business.desif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeral;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.testutil.DadosTeste;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DES-IF of the seeded bank (registration 2001, module 2) through the session beans that the DES-IF screens
 * call: the month opened as AbrirMovimentoDesifMB opens it, the chart of accounts (module 3) and the month's
 * revenues (module 2) imported from files as ImportarArquivoDesifMB hands them on, the tax of each account, the
 * rows of the declaration and of the fiscal book, the month closed with its slip, and files with a faulty line
 * refused with the code and text of the error.
 */
public class DeclaracaoDesifTest {

    private static SessionBeanMovimentoLocal movimentos;
    private static SessionBeanImportarArquivosDesifLocal importacao;
    private static SessionBeanPlanoContasLocal planoContas;
    private static SessionBeanDeclaracaoDesifLocal declaracao;
    private static ContribuinteVO banco;
    /** The month before this one: the DES-IF only takes months already ended. */
    private static int ano;
    private static int mes;

    @BeforeClass
    public static void iniciar() {
        DadosTeste.cidadeSede();
        movimentos = BancoTeste.bean(SessionBeanMovimentoLocal.class);
        importacao = BancoTeste.bean(SessionBeanImportarArquivosDesifLocal.class);
        planoContas = BancoTeste.bean(SessionBeanPlanoContasLocal.class);
        declaracao = BancoTeste.bean(SessionBeanDeclaracaoDesifLocal.class);
        banco = BancoTeste.bean(SessionBeanUsuarioLocal.class).getContribuintePorCadastro("2001", Modulo.MOBILIARIO);
        Calendar anterior = Calendar.getInstance();
        anterior.add(Calendar.MONTH, -1);
        ano = anterior.get(Calendar.YEAR);
        mes = anterior.get(Calendar.MONTH) + 1;
    }

    private static LiConfig config() {
        return BancoTeste.em().find(LiConfig.class, 1);
    }

    private static String competencia(int mesCompetencia) {
        return ano + Formatacao.lpad(String.valueOf(mesCompetencia), "0", 2);
    }

    private static File importar(String... linhas) throws ZalletoException {
        String texto = String.join("\r\n", linhas) + "\r\n";
        return importacao.processarArquivo(config(), new ByteArrayInputStream(texto.getBytes(StandardCharsets.UTF_8)), banco, 0, false);
    }

    /** Header 0000 of module 3 (chart of accounts) for the year of the month. */
    private static String cabecalhoPlano() {
        return "1|0000|12345678|BANCO MODELO S.A.|1|3550308|" + competencia(1) + "|" + competencia(12) + "|3|1||||3.1|";
    }

    private static String[] plano() {
        return new String[]{cabecalhoPlano(),
            "2|0100|1|CONTAS DE RESULTADO CREDORAS|||70000009|",
            "3|0100|11|RECEITAS OPERACIONAIS||1|71000008|",
            "4|0100|111|RENDAS DE PRESTACAO DE SERVICOS||11|71700009|",
            "5|0100|1111|TARIFAS DE ADMINISTRACAO DE FUNDOS|Taxas de administracao de fundos|111|71710002|150101",
            "6|0100|1112|OUTRAS TARIFAS|Tarifas diversas|111|71790001|150101"};
    }

    /** Header 0000 of module 2 (monthly ISS) for the month, consolidated by dependency and rate (3). */
    private static String cabecalhoApuracao() {
        return "1|0000|12345678|BANCO MODELO S.A.|1|3550308|" + competencia(mes) + "|" + competencia(mes) + "|2|1||3||3.1|1";
    }

    /** The head office (indicator 1: registration 2001) with own accounting. */
    private static final String DEPENDENCIA = "2|0400|2001|1|000195|1||000195|3550308|1||";

    private static LiMovimentoeco abrirMes() throws ZalletoException {
        LiMovimentoeco movimento = new LiMovimentoeco();
        movimento.setMesMec(mes);
        movimento.setCadastroMec(banco.getCadastro());
        movimento.setCodModMec(banco.getModulo().getId());
        movimento.getLiMovimentoecoPK().setCodEmpMec(1);
        movimento.setCodCntMec(banco.getCodigoContribuinte());
        movimento.setFechadoMec("N");
        movimento.setAnoMec(ano);
        movimento.setTipoescrituraMec(TipoEscrituraMecEnum.NORMAL.getDescricao());
        movimento.setTpMec(TipoMovimento.INSTITUICAO_FINANCEIRA.getValor());
        movimento.setOrigemMec(OrigemMovimentoEnum.DESIF.getValor());
        return movimentos.abrirLiMovimentoeco(movimento);
    }

    private static LiMovimentoifin linha(List<LiMovimentoifin> linhas, String conta) {
        for (LiMovimentoifin l : linhas) {
            if (conta.equals(l.getLiMovimentoifinPK().getCodinternoPcgMif())) {
                return l;
            }
        }
        fail("sem a conta " + conta);
        return null;
    }

    /** ParametroGuiaVO as MovimentoEconomicoGeracaoGuia.getParametroGuiaVO and fecharDeclaracaoDesif fill it. */
    private static ParametroGuiaVO parametroFechamento(LiMovimentoeco movimento) {
        ParametroGuiaVO p = new ParametroGuiaVO();
        p.setCodEmp(1);
        p.setCnpjEmp("46395000000139");
        p.setCodMod(banco.getModulo().getId());
        p.setCadastro(banco.getCadastro());
        p.setCodCnt(banco.getCodigoContribuinte());
        p.setTipoNota("P");
        p.setOrigemGuia(OrigemGuiaEnum.DEC_DESIF.getValor());
        p.setExercicio(movimento.getAnoMec());
        p.setMes(movimento.getMesMec());
        p.setCodSetorsse(1);
        p.setExerEmp(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        p.setUtilizaProtocoloDeclaracao("N");
        p.setCodMec(movimento.getLiMovimentoecoPK().getCodMec());
        p.setCodMecDecSimDesif(movimento.getLiMovimentoecoPK().getCodMec());
        p.setContribuinteVO(banco);
        return p;
    }

    @Test
    public void abreOMesImportaPlanoEReceitasCalculaOImpostoEFechaOMes() throws Exception {
        assertTrue(banco.isInstituicaoFinanceira());
        LiMovimentoeco movimento = abrirMes();
        int codMec = movimento.getLiMovimentoecoPK().getCodMec();
        assertTrue(codMec > 0);

        // the chart of accounts of the year: the groups and the two taxed accounts, each taxed account with
        // a zero row in the month already open
        File aceito = importar(plano());
        assertTrue("plano aceito, sem protocolo", aceito.getName().contains("Vazio") && aceito.length() == 0);
        assertEquals(Integer.valueOf(5), planoContas.queryLiPlanocontasgeralFindPGCCRowCount(1, "2001", ano));
        LiPlanocontasgeral tarifas = planoContas.queryLiPlanocontasgeralFindById(1, "2001", ano, "1111");
        assertEquals("71710002", tarifas.getContaCsiPcg());
        assertEquals("150101", tarifas.getCodTdePcg());
        assertEquals("111", tarifas.getCodinternosuperiorPcg());
        assertTrue(planoContas.verificaSeContaInternaEValida(1, "2001", ano, mes, "1111"));
        assertFalse("conta de grupo", planoContas.verificaSeContaInternaEValida(1, "2001", ano, mes, "111"));
        assertFalse(declaracao.queryLiMovimentoifinVerificaSePossuiMovimento(codMec, "2001"));

        // revenues whose base is not revenue minus deductions (EM033), or at another rate than the
        // service's (EM046), are refused and nothing is written
        String texto = erros(importar(cabecalhoApuracao(), DEPENDENCIA,
                "3|0430|2001|1111|150101|10000,00|2000,00|8000,00|500,00|Estornos|8000,00|5,00||||"));
        assertTrue(texto, texto.contains("EM033"));
        texto = erros(importar(cabecalhoApuracao(), DEPENDENCIA,
                "3|0430|2001|1111|150101|10000,00|2000,00|8000,00|||8000,00|2,00||||"));
        assertTrue(texto, texto.contains("EM046"));
        assertFalse(declaracao.queryLiMovimentoifinVerificaSePossuiMovimento(codMec, "2001"));

        // the month's revenues: (8000 - 500) x 5% and 3000 x 5%
        File retorno = importar(cabecalhoApuracao(), DEPENDENCIA,
                "3|0430|2001|1111|150101|10000,00|2000,00|8000,00|500,00|Estornos de tarifas|7500,00|5,00||||",
                "4|0430|2001|1112|150101|3000,00|0,00|3000,00|||3000,00|5,00||||");
        assertNotNull(retorno);
        assertEquals("sem inconsistencias", 0, retorno.length());

        List<LiMovimentoifin> linhas = planoContas.queryLiMovimentoifinFindDeclaracao(1, "2001", codMec, ano, null, false, null, 0, 0);
        assertEquals(2, linhas.size());
        LiMovimentoifin l1111 = linha(linhas, "1111");
        assertEquals(8000.0, l1111.getVrtributavelMif(), 0.001);
        assertEquals(500.0, l1111.getVrdeducoesMif(), 0.001);
        assertEquals(5.0, l1111.getAliquotaMif(), 0.001);
        assertEquals(375.0, l1111.getImpostoMif(), 0.001);
        assertEquals("Estornos de tarifas", l1111.getDescricaodeducaoMif());
        assertEquals(150.0, linha(linhas, "1112").getImpostoMif(), 0.001);
        assertEquals(525.0, planoContas.calcularValorImpostoMovimemtoMobil(1, codMec, "2001"), 0.001);
        assertEquals(Integer.valueOf(1), planoContas.queryLiMovimentoifinFindDeclaracaoRowCount(1, "2001", codMec, ano, "1111", false, null));
        assertEquals(Integer.valueOf(1), planoContas.queryLiMovimentoifinFindDeclaracaoRowCount(1, "2001", codMec, ano, null, false, "71790001"));
        assertTrue(declaracao.queryLiMovimentoifinVerificaSePossuiMovimento(codMec, "2001"));

        // the declaration screen edits a row: the tax is recomputed at the row's rate
        l1111.setVrdeducoesMif(1000.0);
        l1111.setDescricaodeducaoMif("Estornos e cancelamentos");
        planoContas.salvarDeclaracao(java.util.Collections.singletonList(l1111));
        linhas = planoContas.queryLiMovimentoifinFindDeclaracao(1, "2001", codMec, ano, null, false, null, 0, 0);
        assertEquals(350.0, linha(linhas, "1111").getImpostoMif(), 0.001);
        assertEquals(500.0, planoContas.calcularValorImpostoMovimemtoMobil(1, codMec, "2001"), 0.001);

        // the chart sent again keeps what the month declared
        assertTrue(importar(plano()).getName().contains("Vazio"));
        assertEquals(500.0, planoContas.calcularValorImpostoMovimemtoMobil(1, codMec, "2001"), 0.001);

        // the fiscal book of the year: the declared accounts with their values
        List<LiMovimentoifin> livro = planoContas.queryLiMovimentoifinFindByLivroFiscal(1, "2001", ano);
        assertEquals(2, livro.size());
        assertEquals("TARIFAS DE ADMINISTRACAO DE FUNDOS", linha(livro, "1111").getLiPlanocontasgeral().getDescricaoPcg());

        // a second normal declaration of the same month is refused (EG021)
        File segunda = importar(cabecalhoApuracao(), DEPENDENCIA,
                "3|0430|2001|1112|150101|3000,00|0,00|3000,00|||3000,00|5,00||||");
        assertTrue(erros(segunda).contains("EG021"));

        // closing the month writes the slip of the month's tax
        GuiaIssVO guia = movimentos.fecharMovimentoDesif(parametroFechamento(movimento));
        assertNotNull(guia);
        assertEquals(500.0, guia.getValorCalculado() + guia.getLdescovenciFrc(), 0.001);
        assertTrue(movimentos.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)).isFechado());
    }

    private static String erros(File arquivo) throws Exception {
        assertNotNull("sem arquivo de inconsistencias", arquivo);
        return new String(Files.readAllBytes(arquivo.toPath()), java.nio.charset.Charset.defaultCharset());
    }

    @Test
    public void arquivoComLinhaMalFormadaERecusadoComOCodigoEAMensagem() throws Exception {
        String texto = erros(importar(cabecalhoPlano(), "2|0100|1|CONTAS DE RESULTADO CREDORAS|||70000009|", "X3|0100|11|RECEITAS||1|71000008|"));
        assertTrue(texto, texto.contains("Linha do Arquivo: 3"));
        assertTrue(texto, texto.contains("EG008"));
        assertFalse(texto, texto.contains("Mensagem: -"));

        texto = erros(importar(cabecalhoPlano(), "3|0100|1|CONTAS DE RESULTADO CREDORAS|||70000009|"));
        assertTrue(texto, texto.contains("EG003"));

        texto = erros(importar("1|0100|1|CONTAS DE RESULTADO CREDORAS|||70000009|"));
        assertTrue(texto, texto.contains("ED035"));
    }
}
