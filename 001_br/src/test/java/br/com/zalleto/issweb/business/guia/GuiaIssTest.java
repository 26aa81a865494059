/*
 * Each test fills a ParametroGuiaVO the way the screens do and calls the slip bean inside
 * emTransacao against the seeded test database. It then checks the result through the query beans
 * or through JPQL on FiReceitas and FiParcela. The beans, the seeded prestador and two invoices
 * are set up once in iniciar and shared by all tests. Later tests issue more invoices in the
 * current month, so what is offered for a slip depends on what earlier tests already charged, and
 * searches use contains or at-least checks. Barcode check digits are recomputed locally with
 * modulo10 and modulo11Boleto.
 */
package br.com.zalleto.issweb.business.guia;

import static br.com.zalleto.issweb.testutil.DadosTeste.emTransacao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.SessionBeanDeclaracaoSimplificadaLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanCancelamento;
import br.com.zalleto.issweb.persistence.FiConvenio;
import br.com.zalleto.issweb.persistence.FiReceitas;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrRelReceitas;
import br.com.zalleto.issweb.persistence.GrRelReceitasPK;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificadaPK;
import br.com.zalleto.issweb.persistence.LiGuiasissnota;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiNotasubcancelada;
import br.com.zalleto.issweb.persistence.LiNotasubcanceladaPK;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.testutil.DadosTeste;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.StatusGuiaIss;
import br.com.zalleto.issweb.util.enums.TipoCobrancaGuia;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.financeiro.FichaCompensacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaArrecadacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.issweb.vo.financeiro.ValoresVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ISS payment slips of the seeded taxpayer (module 5, cadastro 1) through the session beans that the slip
 * screens call: the month's invoices offered for a slip, the slip issued for the chosen invoices (debt, due
 * date, value), its collection barcode and bank slip (ficha de compensação) with their check digits, and the
 * slip found again with its invoices.
 */
public class GuiaIssTest {

    /**
     * Slip bean used to issue slips, build the collection barcode and the bank slip, reopen a
     * movement and list a slip's invoices.
     */
    private static SessionBeanGuiaIss guias;
    private static SessionBeanConsultaGuias consultaGuias;
    private static SessionBeanMovimentoLocal movimento;
    private static SessionBeanConsultaNfseLocal consultaNfse;
    /**
     * Loaded by cadastro "1" in the CONTRIBUINTE module. Its module id, cadastro, taxpayer code
     * and type feed every filter and ParametroGuiaVO below.
     */
    private static ContribuinteVO prestador;
    /**
     * Issued once for the class with 1000 at 2%, so ISS 20,00. The first test expects it offered
     * for a slip and then charged on it.
     */
    private static LiNotafiscal notaA;
    private static LiNotafiscal notaB;

    @BeforeClass
    public static void iniciar() throws Exception {
        DadosTeste.cidadeSede();
        // A static global that is never restored. It matches the CNPJ put in parametro and on the
        // GrCadEmpresa of the barcode check, and the CNPJ of the city-hall tomador in the INSS
        // tests.
        Constantes.CNPJ_EMPRESA = "46395000000139";
        guias = BancoTeste.bean(SessionBeanGuiaIss.class);
        consultaGuias = BancoTeste.bean(SessionBeanConsultaGuias.class);
        movimento = BancoTeste.bean(SessionBeanMovimentoLocal.class);
        consultaNfse = BancoTeste.bean(SessionBeanConsultaNfseLocal.class);
        // Must run after cidadeSede, because the invoices issued next and all parameters take the
        // module and cadastro from this taxpayer.
        prestador = BancoTeste.bean(SessionBeanUsuarioLocal.class).getContribuintePorCadastro("1", Modulo.CONTRIBUINTE);
        notaA = emitir("11444777000161", "CLIENTE A LTDA", 1000);   // ISS 20,00
        notaB = emitir("22333444000181", "CLIENTE B LTDA", 350);    // ISS 7,00
    }

    /** An avulsa NFS-e of the seeded taxpayer at 2%, as the invoice screen issues it. */
    private static LiNotafiscal emitir(String cnpjTomador, String nomeTomador, double valor) throws Exception {
        // One item of quantity 1 at valor, so ISS is valor times 2%; for example 350 gives 7,00.
        // The returned invoice's codNfs is what the tests look for in the beans' results.
        return DadosTeste.emitir(DadosTeste.nota(prestador, cnpjTomador, nomeTomador, DadosTeste.item("CONSULTORIA", 1, valor)));
    }

    /** The movement filter of EmitirGuiasIssMB.init for this taxpayer (issues NFS-e: "P"). */
    private static LiMovimentoeco filtroMovimento() {
        // Company 1 with the prestador's module and cadastro, and no year or month yet. Callers
        // set anoMec and mesMec, the first test only after asking which years and months are
        // pending.
        LiMovimentoeco m = new LiMovimentoeco();
        // The PK object is installed before codEmpMec is written into it.
        m.setLiMovimentoecoPK(new LiMovimentoecoPK());
        m.getLiMovimentoecoPK().setCodEmpMec(1);
        m.setCodModMec(prestador.getModulo().getId());
        m.setCadastroMec(prestador.getCadastro());
        // "P" is the same type that parametro sets as tipoNota and that OrigemGuiaEnum.get("P")
        // selects.
        m.setTpMec("P");
        return m;
    }

    /** The codes of the movements, as the screen passes them to the slip. */
    private static Integer[] codigos(List<LiMovimentoeco> movimentos) {
        // Keeps the list's order. An empty list gives an empty array, which the offer queries then
        // match against nothing.
        Integer[] codMec = new Integer[movimentos.size()];
        for (int i = 0; i < codMec.length; i++) {
            codMec[i] = movimentos.get(i).getLiMovimentoecoPK().getCodMec();
        }
        return codMec;
    }

    /** ParametroGuiaVO as EmitirGuiasIssMB.getParametroGuiaVO and gerarRelacionadas fill it. */
    private static ParametroGuiaVO parametro(int ano, int mes, Integer[] movimentos, LiNotafiscal... notas) {
        ParametroGuiaVO p = new ParametroGuiaVO();
        p.setCodEmp(1);
        p.setCnpjEmp("46395000000139");
        p.setCodMod(prestador.getModulo().getId());
        p.setCadastro(prestador.getCadastro());
        p.setCodCnt(prestador.getCodigoContribuinte());
        p.setTipoContribuinte(prestador.getTipoContribuinte());
        p.setRegimeCaixa(prestador.isRegimeCaixa());
        // Both flags are on for every slip built here, including the reference and
        // simplified-declaration ones.
        p.setGerarDividaDecTomadorEmpresa(true);
        p.setGerarGuiaNotaAvulsa(true);
        p.setUsuario("TESTE");
        p.setExercicio(ano);
        p.setMes(mes);
        p.setTipoNota("P");
        p.setCodMecList(movimentos);
        // Defaults to the avulsa-invoice origin; the simplified-declaration test overrides it
        // afterwards.
        p.setOrigemGuia(TipoNotaEnum.NOTA_AVULSA.getValor());
        p.setContribuinteVO(prestador);
        // Always an empty list, even with no invoices. recusaGuiaSemValor keeps it empty, while
        // the reference and declaration tests replace it with null to choose no invoices at all.
        p.setLiGuiasissnotaList(new ArrayList<>());
        for (LiNotafiscal n : notas) {
            LiGuiasissnota item = new LiGuiasissnota();
            // The bean gets a fresh LiNotafiscal holding only company 1, the invoice code, ISS,
            // INSS, IRRF and tomador CNPJ, not the persisted entity from emitir.
            item.setLiNotafiscal(new LiNotafiscal(new LiNotafiscalPK(1, n.getLiNotafiscalPK().getCodNfs()), n.getValorissNfs(),
                    n.getValorinssNfs(), n.getValorirrfNfs(), n.getCpfCnpjNfs()));
            p.getLiGuiasissnotaList().add(item);
        }
        return p;
    }

    private static int codNfs(LiNotafiscal n) {
        return n.getLiNotafiscalPK().getCodNfs();
    }

    /** Cancels the invoice as the cancel screen does; its ISS becomes the taxpayer's credit. */
    private static LiNotafiscal cancelar(LiNotafiscal n) throws Exception {
        // Reloads the invoice through the cancel/substitute query, since cancelarNotaFiscal is
        // given that loaded entity rather than the one from emitir.
        LiNotafiscal paraCancelar = BancoTeste.bean(SessionBeanNotaFiscalLocal.class).queryLiNotafiscalFindByCancelarSubstituir(n.getLiNotafiscalPK());
        // The lambda returns null because emTransacao takes a value-returning block. It returns
        // the original n so callers keep its codNfs.
        emTransacao(() -> {
            BancoTeste.bean(SessionBeanCancelamento.class).cancelarNotaFiscal(DadosTeste.config(), paraCancelar, null, "EMITIDA POR ENGANO", "TESTE");
            return null;
        });
        return n;
    }

    /** The INSS and IRRF receitas that a slip of invoices to the city hall is written on. */
    private static void receitasInssIrrf() {
        // Seeds receitas 1020 (IRRF) and 1021 (INSS) only when 1020 is missing. Both are inserted
        // together, so checking one is enough to make repeated calls harmless.
        BancoTeste.transacao(() -> {
            if (BancoTeste.em().find(GrRelReceitas.class, new GrRelReceitasPK(1, 1020, "20 - IRRF")) == null) {
                BancoTeste.em().persist(new GrRelReceitas(1, 1020, "20 - IRRF"));
                BancoTeste.em().persist(new GrRelReceitas(1, 1021, "21 - INSS"));
            }
        });
    }

    /** The receitas written on the slip's parcel. */
    private static List<FiReceitas> receitas(GuiaIssVO guia, int mes) {
        // Assumes the slip's parcel number equals the month. Rows are matched on company 1, the
        // slip's debt code, that parcel and the slip's parcel type.
        return BancoTeste.em().createQuery("select r from FiReceitas r where r.fiReceitasPK.codEmpFrc = 1"
                + " and r.fiReceitasPK.codDivFrc = :div and r.fiReceitasPK.parcelaParFrc = :mes and r.fiReceitasPK.tpParFrc = :tp", FiReceitas.class)
                .setParameter("div", guia.getCodDiv()).setParameter("mes", mes).setParameter("tp", guia.getTpPar()).getResultList();
    }

    /** Módulo 10 of FEBRABAN, computed here to check the code's digits. */
    private static int modulo10(String numero) {
        // Weights alternate 2,1,2… from the rightmost digit, and a two-digit product adds its
        // digits (p/10 + p%10). For "123": 3·2=6, 2·1=2, 1·2=2, sum 10, digit (10−0)%10 = 0.
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            int p = (numero.charAt(i) - '0') * peso;
            soma += p / 10 + p % 10;
            peso = peso == 2 ? 1 : 2;
        }
        return (10 - soma % 10) % 10;
    }

    private static int modulo11Boleto(String numero) {
        // Weights run 2 to 9 from the right and then restart at 2. A result of 10 or 11 becomes 1.
        // For "12": 2·2 + 1·3 = 7, and 11 − 7 = 4.
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += (numero.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int d = 11 - soma % 11;
        return d == 0 || d > 9 ? 1 : d;
    }

    @Test
    public void emiteGuiaDoMesComCodigoDeBarrasEEncontraDeNovoComAsNotas() throws Exception {
        // The invoices are issued today, so their movement is the current month. Calendar months
        // start at 0, hence the +1.
        Calendar hoje = Calendar.getInstance();
        int ano = hoje.get(Calendar.YEAR);
        int mes = hoje.get(Calendar.MONTH) + 1;

        // the month's movement and its invoices, as the screen offers them
        LiMovimentoeco filtro = filtroMovimento();
        // Narrows the filter step by step as the screen does: the pending years must include this
        // year, that year's months must include this month, and only then are the movements
        // listed.
        assertTrue(movimento.getExerciciosPendentes(filtro).contains(ano));
        filtro.setAnoMec(ano);
        assertTrue(movimento.getMesMovimentoNormalComplementar(filtro).contains(mes));
        filtro.setMesMec(mes);
        List<LiMovimentoeco> movimentos = movimento.getMovimentoPendentes(filtro);
        assertFalse(movimentos.isEmpty());
        Integer[] codMec = codigos(movimentos);
        List<Integer> disponiveis = new ArrayList<>();
        // Collects the codes of the invoices offered for a provider slip over those movement
        // codes.
        for (NotaFiscalVO vo : consultaNfse.getNotaFiscalVODisponivelGuia(OrigemGuiaEnum.get("P"), codMec, 0, 0)) {
            disponiveis.add(vo.getCodNfs());
        }
        assertTrue(disponiveis.contains(codNfs(notaA)) && disponiveis.contains(codNfs(notaB)));

        // the slip of the two invoices: ISS 20 + 7, due on the 10th of the next month
        GuiaIssVO guia = emTransacao(() -> guias.gerarGuia(parametro(ano, mes, codMec, notaA, notaB)));
        assertTrue(guia.getCodGis() > 0);
        assertEquals(27.0, guia.getValorCalculado(), 0.001);
        Calendar vencimento = Calendar.getInstance();
        vencimento.setTime(guia.getDatavenci());
        // The expected month is the first of the current month plus one month, so December rolls
        // over to January of the next year. Both year and month are compared, and the day must be
        // 10.
        Calendar esperado = Calendar.getInstance();
        esperado.clear();
        esperado.set(ano, mes - 1, 1);
        esperado.add(Calendar.MONTH, 1);
        assertEquals(esperado.get(Calendar.YEAR), vencimento.get(Calendar.YEAR));
        assertEquals(esperado.get(Calendar.MONTH), vencimento.get(Calendar.MONTH));
        assertEquals(10, vencimento.get(Calendar.DAY_OF_MONTH));

        // the invoices are no longer offered for another slip
        disponiveis.clear();
        for (NotaFiscalVO vo : consultaNfse.getNotaFiscalVODisponivelGuia(OrigemGuiaEnum.get("P"), codMec, 0, 0)) {
            disponiveis.add(vo.getCodNfs());
        }
        assertFalse(disponiveis.contains(codNfs(notaA)) || disponiveis.contains(codNfs(notaB)));

        // collection layout: "8", segment 6 (CNPJ), value digit 6 (module 10), value in cents, CNPJ root
        GrCadEmpresa empresa = new GrCadEmpresa();
        empresa.setCnpjEmp("46395000000139");
        guia.setContribuinteVO(prestador);
        // The last argument "6" selects the segment that the "866" prefix checks.
        GuiaArrecadacao arrecadacao = emTransacao(() -> guias.gerarGuiaArrecadacao(empresa, guia, null, null, null, null, "6"));
        String barras = arrecadacao.getGuiaIssVO().getBarcode();
        assertEquals(44, barras.length());
        assertTrue(barras.startsWith("866"));
        // 27,00 in cents, 2700, is zero-padded to the 11 digits at positions 4–14.
        assertEquals("00000002700", barras.substring(4, 15));
        assertEquals("46395000", barras.substring(15, 23));
        // The general check digit at position 3 is module 10 over the other 43 digits.
        assertEquals(modulo10(barras.substring(0, 3) + barras.substring(4)), barras.charAt(3) - '0');
        // The line is four 11-digit blocks of the barcode, each followed by "-" and its own
        // module-10 digit.
        String[] blocos = arrecadacao.getGuiaIssVO().getLinhaDigitavel().split(" ");
        assertEquals(4, blocos.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(barras.substring(i * 11, i * 11 + 11) + "-" + modulo10(barras.substring(i * 11, i * 11 + 11)), blocos[i]);
        }
        assertEquals(27.0, arrecadacao.getGuiaIssVO().getValoresVO().getTotal(), 0.001);

        // bank slip of the seeded Banco do Brasil agreement: bank, currency, due factor, value, agreement and number
        FiConvenio convenio = BancoTeste.em().createQuery("select c from FiConvenio c where c.fiConvenioPK.codEmpCnv = 1"
                + " and c.fiConvenioPK.cedenteCnv = '1234567' and c.fiConvenioPK.bancoCnv = '001'", FiConvenio.class).getSingleResult();
        // The bank slip needs the company year set on the slip before it is built.
        guia.setExercicioEmpresa(ano);
        FichaCompensacao ficha = emTransacao(() -> guias.gerarFichaCompensacao(guia, convenio, null));
        String boleto = ficha.getGuiaIssVO().getBarcode();
        assertEquals(44, boleto.length());
        // Bank code 001 followed by currency code 9.
        assertEquals("0019", boleto.substring(0, 4));
        // The general digit at position 4 is modulo11Boleto over the other 43 digits.
        assertEquals(modulo11Boleto(boleto.substring(0, 4) + boleto.substring(5)), boleto.charAt(4) - '0');
        // The due factor is the number of whole days from the fixed base date built here (month
        // index 9) to the due date. At 10000 or more it restarts at 1000 by subtracting 9000, so
        // 10005 days gives "1005".
        long dias = (guia.getDatavenci().getTime() - new Calendar.Builder().setDate(1997, 9, 7).build().getTimeInMillis()) / 86400000L;
        assertEquals(String.format("%04d", dias >= 10000 ? dias - 9000 : dias), boleto.substring(5, 9));
        // The value is 2700 cents in 10 digits at positions 9–18.
        assertEquals("0000002700", boleto.substring(9, 19));
        // The free field at positions 19–41 is six zeros, the 7-digit agreement and the 10-digit
        // nosso número of the parcel.
        assertEquals("000000" + "1234567" + String.format("%010d", ficha.getGuiaIssVO().getNnumeroPar().longValue()), boleto.substring(19, 42));
        assertEquals("17", boleto.substring(42));
        // Dots and spaces are stripped to leave the 47 digits. The first field is bank, currency
        // and the first five free-field digits, with its module-10 digit at index 9, and the last
        // 14 digits repeat the due factor and value.
        String linha = ficha.getGuiaIssVO().getLinhaDigitavel().replaceAll("[. ]", "");
        assertEquals(47, linha.length());
        assertEquals(boleto.substring(0, 4) + boleto.substring(19, 24), linha.substring(0, 9));
        assertEquals(modulo10(linha.substring(0, 9)), linha.charAt(9) - '0');
        assertEquals(boleto.substring(5, 19), linha.substring(33));

        // found again by the slip search, with its two invoices
        ParametroGuiaVO busca = new ParametroGuiaVO();
        busca.setCodEmp(1);
        busca.setCodMod(prestador.getModulo().getId());
        busca.setCadastro(prestador.getCadastro());
        busca.setCodCnt(prestador.getCodigoContribuinte());
        busca.setContribuinteVO(prestador);
        busca.setExercicio(ano);
        busca.setMes(mes);
        // Only NORMAL status and slips with debt; other slips of this taxpayer in the month may
        // also match, hence the search by codGis and the at-least count.
        busca.setStatusGuiaList(new ArrayList<>(Arrays.asList(StatusGuiaIss.NORMAL.getId())));
        busca.setTipoCobrancaGuia(TipoCobrancaGuia.COM_DIVIDA);
        GuiaIssVO achada = null;
        for (GuiaIssVO g : consultaGuias.getGuias(busca, 0, 0)) {
            if (g.getCodGis() == guia.getCodGis()) {
                achada = g;
            }
        }
        assertNotNull("a guia emitida na consulta", achada);
        assertEquals(27.0, achada.getValorCalculado(), 0.001);
        assertTrue(consultaGuias.getGuiasCount(busca) >= 1);
        // Exactly notaA and notaB were charged on this slip.
        assertEquals(2, guias.queryLiNotafiscalFindByGuiaRowCount(achada));
        List<Integer> daGuia = new ArrayList<>();
        for (LiNotafiscal n : guias.queryLiNotafiscalFindByGuia(achada, 0, 0)) {
            daGuia.add(n.getLiNotafiscalPK().getCodNfs());
        }
        assertTrue(daGuia.contains(codNfs(notaA)) && daGuia.contains(codNfs(notaB)));
    }

    /** The slip of the reference (no invoice chosen) covers every invoice the screen still offers for the month. */
    @Test
    public void guiaDaReferenciaCobreAsNotasDisponiveisDoMes() throws Exception {
        // Ensures at least one invoice is on offer, whatever earlier tests already charged.
        LiNotafiscal notaC = emitir("44555666000172", "CLIENTE C LTDA", 500);   // ISS 10,00
        Calendar hoje = Calendar.getInstance();
        int ano = hoje.get(Calendar.YEAR);
        int mes = hoje.get(Calendar.MONTH) + 1;
        LiMovimentoeco filtro = filtroMovimento();
        filtro.setAnoMec(ano);
        filtro.setMesMec(mes);
        List<LiMovimentoeco> movimentos = movimento.getMovimentoPendentes(filtro);
        Integer[] codMec = codigos(movimentos);
        // Sums the ISS of every invoice still offered, including any left by other tests, because
        // a slip with no invoice chosen must total exactly this.
        double disponivel = 0;
        boolean temC = false;
        for (NotaFiscalVO vo : consultaNfse.getNotaFiscalVODisponivelGuia(OrigemGuiaEnum.get("P"), codMec, 0, 0)) {
            disponivel += vo.getValorissNfs();
            temC |= vo.getCodNfs() == codNfs(notaC);
        }
        assertTrue(temC);

        ParametroGuiaVO p = parametro(ano, mes, codMec);
        // null replaces the empty list from parametro, meaning no invoice is chosen.
        p.setLiGuiasissnotaList(null);
        GuiaIssVO guia = emTransacao(() -> guias.gerarGuia(p));
        assertEquals(disponivel, guia.getValorCalculado(), 0.001);
        // Afterwards nothing is offered for these movements.
        assertEquals(0, consultaNfse.getNotaFiscalVODisponivelGuiaCount(OrigemGuiaEnum.get("P"), codMec));
        List<Integer> daGuia = new ArrayList<>();
        for (LiNotafiscal n : guias.queryLiNotafiscalFindByGuia(guia, 0, 0)) {
            daGuia.add(n.getLiNotafiscalPK().getCodNfs());
        }
        assertTrue(daGuia.contains(codNfs(notaC)));
    }

    @Test
    public void recusaGuiaSemValor() throws Exception {
        Calendar hoje = Calendar.getInstance();
        try {
            // Five years back, January, with movement code −1 and no invoices, so nothing can be
            // charged and the bean must refuse the zero value. fail is reached only if no
            // exception is thrown.
            emTransacao(() -> guias.gerarGuia(parametro(hoje.get(Calendar.YEAR) - 5, 1, new Integer[]{-1})));
            fail("guia sem nota emitida");
        } catch (ZalletoException e) {
            assertEquals("emitirGuia.valorZerado", e.getResource_bundle_key());
        }
    }

    /** A slip under the minimum value goes into the accumulated charge of the next one, whose parcels are brought up to date. */
    @Test
    public void guiaAbaixoDoMinimoEntraNaCobrancaAcumuladaDaSeguinte() throws Exception {
        Calendar hoje = Calendar.getInstance();
        int ano = hoje.get(Calendar.YEAR);
        int mes = hoje.get(Calendar.MONTH) + 1;
        LiMovimentoeco filtro = filtroMovimento();
        filtro.setAnoMec(ano);
        filtro.setMesMec(mes);
        // A static global shared by all tests; it is saved here and restored in finally even when
        // an assertion fails.
        Double minimo = Constantes.VALOR_MINIMO_GUIA;
        Constantes.VALOR_MINIMO_GUIA = 10.0;
        try {
            // 2,00 is under the minimum of 10,00. The next slip of 12,00 must come out as an
            // accumulated charge, which the lancamento key shows.
            LiNotafiscal pequena = emitir("55666777000181", "CLIENTE D LTDA", 100);   // ISS 2,00
            LiNotafiscal seguinte = emitir("66777888000181", "CLIENTE E LTDA", 600);  // ISS 12,00
            List<LiMovimentoeco> movimentos = movimento.getMovimentoPendentes(filtro);
            Integer[] codMec = codigos(movimentos);
            emTransacao(() -> guias.gerarGuia(parametro(ano, mes, codMec, pequena)));
            GuiaIssVO guia = emTransacao(() -> guias.gerarGuia(parametro(ano, mes, codMec, seguinte)));
            assertNotNull(guia.getFiLancamentoPK());

            Calendar atraso = Calendar.getInstance();
            atraso.setTime(guia.getDatavenci());
            // Two months past the due date, so multa, juros and correção apply. The two parcels
            // are the 2,00 and 12,00 slips, 14,00 before those additions.
            atraso.add(Calendar.MONTH, 2);
            ValoresVO valores = emTransacao(() -> BancoTeste.bean(SessionBeanCobrancaAcumulada.class).getParcelasAtualizadas(guia, atraso.getTime()));
            assertEquals(2, valores.getParcelaVOList().size());
            assertEquals(14.0 + valores.getMulta() + valores.getJuros() + valores.getCorrecao(), valores.getValor(), 0.001);
        } finally {
            Constantes.VALOR_MINIMO_GUIA = minimo;
        }
    }

    /** The slip of an invoice to the city hall with INSS withheld and no IRRF carries the INSS receita with the INSS amount. */
    @Test
    public void guiaComInssSemIrrfGravaReceitaDoInss() throws Exception {
        // The receitas must exist before the slip is issued, since the slip writes its INSS amount
        // on 1021.
        receitasInssIrrf();
        // The tomador is the city hall, with the company CNPJ set in iniciar. INSS 110,00 is
        // withheld and IRRF is zero.
        LiNotafiscal nota = DadosTeste.nota(prestador, "46395000000139", "PREFEITURA MUNICIPAL", DadosTeste.item("CONSULTORIA", 1, 1000));
        nota.setValorinssNfs(110.0);
        nota.setValorirrfNfs(0.0);
        LiNotafiscal inss = DadosTeste.emitir(nota);
        Calendar hoje = Calendar.getInstance();
        int ano = hoje.get(Calendar.YEAR);
        int mes = hoje.get(Calendar.MONTH) + 1;
        LiMovimentoeco filtro = filtroMovimento();
        filtro.setAnoMec(ano);
        filtro.setMesMec(mes);
        List<LiMovimentoeco> movimentos = movimento.getMovimentoPendentes(filtro);
        Integer[] codMec = codigos(movimentos);

        GuiaIssVO guia = emTransacao(() -> guias.gerarGuia(parametro(ano, mes, codMec, inss)));
        Double valorInss = null;
        for (FiReceitas r : receitas(guia, mes)) {
            // No IRRF row may be written when IRRF is zero, and the INSS row must carry exactly
            // 110,00.
            assertTrue("no IRRF receita without IRRF", r.getFiReceitasPK().getCodRecFrc() != 1020);
            if (r.getFiReceitasPK().getCodRecFrc() == 1021) {
                valorInss = r.getLvalorFrc();
            }
        }
        assertNotNull("the INSS receita", valorInss);
        assertEquals(110.0, valorInss, 0.001);
    }

    /** A cancelled invoice to the city hall in the same month adds no INSS to the slip of the other one. */
    @Test
    public void guiaComInssNaoSomaOInssDaNotaCancelada() throws Exception {
        receitasInssIrrf();
        LiNotafiscal nota = DadosTeste.nota(prestador, "46395000000139", "PREFEITURA MUNICIPAL", DadosTeste.item("CONSULTORIA", 1, 1000));
        nota.setValorinssNfs(110.0);
        nota.setValorirrfNfs(0.0);
        LiNotafiscal inss = DadosTeste.emitir(nota);
        // A second city-hall invoice with INSS 55,00 is issued and cancelled in the same month
        // before the slip is built.
        LiNotafiscal cancelada = DadosTeste.nota(prestador, "46395000000139", "PREFEITURA MUNICIPAL", DadosTeste.item("CONSULTORIA", 1, 500));
        cancelada.setValorinssNfs(55.0);
        cancelada.setValorirrfNfs(0.0);
        cancelar(DadosTeste.emitir(cancelada));
        Calendar hoje = Calendar.getInstance();
        int ano = hoje.get(Calendar.YEAR);
        int mes = hoje.get(Calendar.MONTH) + 1;
        LiMovimentoeco filtro = filtroMovimento();
        filtro.setAnoMec(ano);
        filtro.setMesMec(mes);
        Integer[] codMec = codigos(movimento.getMovimentoPendentes(filtro));

        GuiaIssVO guia = emTransacao(() -> guias.gerarGuia(parametro(ano, mes, codMec, inss)));
        // Sums every 1021 row, so a second INSS row from the cancelled invoice would show up as
        // 165,00 instead of 110,00.
        double valorInss = 0;
        for (FiReceitas r : receitas(guia, mes)) {
            if (r.getFiReceitasPK().getCodRecFrc() == 1021) {
                valorInss += r.getLvalorFrc();
            }
        }
        assertEquals(110.0, valorInss, 0.001);
    }

    /** Credits left from earlier slips, the last one covering what remains: the slip reports every credit it used. */
    @Test
    public void guiaSomaOsCreditosRestantesUsados() throws Exception {
        // Cancelling turns each invoice's ISS into credit: 2% of 300 and 500 gives 6,00 and 10,00.
        LiNotafiscal x = cancelar(emitir("99000111000181", "CLIENTE X LTDA", 300));   // crédito 6,00
        LiNotafiscal y = cancelar(emitir("99000111000181", "CLIENTE X LTDA", 500));   // crédito 10,00
        LiNotafiscal a = emitir("12121212000181", "CLIENTE H LTDA", 1000);            // ISS 20,00
        LiNotafiscal b = emitir("13131313000181", "CLIENTE I LTDA", 400);             // ISS 8,00
        Calendar hoje = Calendar.getInstance();
        int ano = hoje.get(Calendar.YEAR);
        int mes = hoje.get(Calendar.MONTH) + 1;
        LiMovimentoeco filtro = filtroMovimento();
        filtro.setAnoMec(ano);
        filtro.setMesMec(mes);
        Integer[] codMec = codigos(movimento.getMovimentoPendentes(filtro));
        GuiaIssVO anterior = emTransacao(() -> guias.gerarGuia(parametro(ano, mes, codMec, a)));
        // that slip used 2,00 of the first credit and 4,00 of the second: 4,00 and 6,00 are left
        SessionBeanCredito credito = BancoTeste.bean(SessionBeanCredito.class);
        // Records against the earlier slip that it used 2,00 of x's credit and 4,00 of y's,
        // leaving 4,00 and 6,00.
        emTransacao(() -> {
            credito.inserirLiCanceladacredito(anterior.getCodGis(), Arrays.asList(BancoTeste.em().find(LiNotasubcancelada.class,
                    new LiNotasubcanceladaPK(1, codNfs(x)))), new ArrayList<>(), 2.0);
            credito.inserirLiCanceladacredito(anterior.getCodGis(), Arrays.asList(BancoTeste.em().find(LiNotasubcancelada.class,
                    new LiNotasubcanceladaPK(1, codNfs(y)))), new ArrayList<>(), 4.0);
            return null;
        });
        try {
            // b's ISS of 8,00 is covered by the 10,00 still left, so 8,00 of credit is used and
            // nothing remains to pay.
            GuiaIssVO guia = emTransacao(() -> guias.gerarGuia(parametro(ano, mes, codMec, b)));
            assertEquals(8.0, guia.getValorCreditoUtilizado(), 0.001);
            assertEquals(0.0, guia.getValorCalculado(), 0.001);
        } finally {
            // Removes the usage rows written above for the earlier slip, whether or not the
            // assertions pass.
            BancoTeste.transacao(() -> BancoTeste.em().createQuery("delete from LiCanceladacredito c where c.codGisNcc = :gis")
                    .setParameter("gis", anterior.getCodGis()).executeUpdate());
        }
    }

    /** Closing a simplified declaration issues its slip; once the slip is paid, reopening is refused with the parcel's situation. */
    @Test
    public void reaberturaDeMovimentoComGuiaPagaInformaASituacao() throws Exception {
        // Last year's March movement of a simplified declaration is opened still unclosed ("N");
        // abrirLiMovimentoeco returns it with its generated code.
        int ano = Calendar.getInstance().get(Calendar.YEAR) - 1;
        LiMovimentoeco aberto = new LiMovimentoeco();
        aberto.getLiMovimentoecoPK().setCodEmpMec(1);
        aberto.setAnoMec(ano);
        aberto.setMesMec(3);
        aberto.setCadastroMec(prestador.getCadastro());
        aberto.setCodModMec(prestador.getModulo().getId());
        aberto.setCodCntMec(prestador.getCodigoContribuinte());
        aberto.setFechadoMec("N");
        aberto.setTipoescrituraMec(TipoEscrituraMecEnum.NORMAL.getDescricao());
        aberto.setTpMec(TipoMovimento.PRESTADOR.getValor());
        aberto.setOrigemMec(OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor());
        int codMec = movimento.abrirLiMovimentoeco(aberto).getLiMovimentoecoPK().getCodMec();
        LiDeclaracaosimplificada d = new LiDeclaracaosimplificada();
        d.setLiDeclaracaosimplificadaPK(new LiDeclaracaosimplificadaPK());
        d.getLiDeclaracaosimplificadaPK().setCodEmpDsi(1);
        Calendar data = Calendar.getInstance();
        // The 15th of the declared month (index 2). 1000 at 2% gives the 20,00 ISS set below.
        data.set(ano, 2, 15, 0, 0, 0);
        d.setDatadeclaraDsi(data.getTime());
        d.setDescricaoDsi("ASSESSORIA");
        d.setRetidoDsi("N");
        d.setExigibilidadeissDsi(ExigibilidadeISS.EXIGIVEL.getDescricao());
        d.setCodAtvDsi("17");
        d.setCodAtdDsi("1701");
        d.setCdMunicipioIncidenciaIssDsi(3550308);
        d.setCdMunicipioPrestacaoDsi(3550308);
        d.setValorfaturaDsi(1000.0);
        d.setDeducaofaturaDsi(0.0);
        d.setAliquotaDsi(2.0);
        d.setValorissDsi(20.0);
        d.setCodMecDsi(codMec);
        BancoTeste.bean(SessionBeanDeclaracaoSimplificadaLocal.class).salvarDeclaracaoSimplificada(d, prestador);

        // MovimentoEconomicoGeracaoGuia.gerar, then the same ParametroGuiaVO to reAbrir
        ParametroGuiaVO p = parametro(ano, 3, null);
        p.setLiGuiasissnotaList(null);
        p.setOrigemGuia(OrigemGuiaEnum.DEC_SIMPLIFICADA.getValor());
        p.setCodMec(codMec);
        p.setCodMecDecSimDesif(codMec);
        GuiaIssVO guia = emTransacao(() -> guias.gerarGuiaDeclaracaoSimplificada(p));
        // the bank's payment as the financial system writes it on the parcel
        BancoTeste.transacao(() -> BancoTeste.em().createQuery("update FiParcela p set p.situacaoPar = :paga"
                + " where p.fiParcelaPK.codEmpPar = 1 and p.fiParcelaPK.codDivPar = :div and p.fiParcelaPK.parcelaPar = 3"
                + " and p.fiParcelaPK.tpPar = :tp").setParameter("paga", SituacaoDivida.PAGA_EXERCICIO.getId())
                .setParameter("div", guia.getCodDiv()).setParameter("tp", guia.getTpPar()).executeUpdate());
        try {
            emTransacao(() -> {
                guias.reabrirMovimento(p);
                return null;
            });
            fail("reopened a movement whose slip is paid");
        } catch (ZalletoException e) {
            // The refusal must carry the paid situation's description as its first parameter.
            assertEquals("declaracao.movimento.naoPodeReabrir", e.getResource_bundle_key());
            assertEquals(SituacaoDivida.PAGA_EXERCICIO.getDescricao(), e.getParams()[0]);
        }
    }

    /** ConsultarGuiaIssMB with every status box cleared: no slip, and no error */
    @Test
    public void consultaSemStatusMarcadoNaoTrazGuia() {
        ParametroGuiaVO busca = new ParametroGuiaVO();
        busca.setCodEmp(1);
        busca.setCodMod(prestador.getModulo().getId());
        busca.setCadastro(prestador.getCadastro());
        // An empty status list must give an empty page and a zero count.
        busca.setStatusGuiaList(new ArrayList<>());
        busca.setTipoCobrancaGuia(TipoCobrancaGuia.COM_DIVIDA);
        assertTrue(consultaGuias.getGuias(busca, 0, 0).isEmpty());
        assertEquals(0, consultaGuias.getGuiasCount(busca));
    }
}
