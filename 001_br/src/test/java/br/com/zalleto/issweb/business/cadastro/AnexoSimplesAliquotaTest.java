package br.com.zalleto.issweb.business.cadastro;

import static org.junit.Assert.assertEquals;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.simplesnacional.ApuracaoAliquotaSistemaBean;
import br.com.zalleto.issweb.business.simplesnacional.CalcularAliquotaEfetivaBean;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.testutil.DadosTeste;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.PrestadorVO;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ISS rate of a Simples Nacional annex (AnexoSimplesMB) from the seeded brackets through
 * CalcularAliquotaEfetivaBean: (revenue x nominal rate - deduction) / revenue, times the ISS share, kept
 * between the minimum (2%) and the maximum (5%).
 */
public class AnexoSimplesAliquotaTest {

    private static CalcularAliquotaEfetivaBean aliquota;

    @BeforeClass
    public static void iniciar() {
        aliquota = BancoTeste.bean(CalcularAliquotaEfetivaBean.class);
    }

    @Test
    public void aliquotaEfetivaPelaFaixaDaReceita() {
        // anexo III, 2a faixa: (300000 x 11,2% - 9360) / 300000 = 8,08%, x 32% de ISS = 2,5856%
        assertEquals(2.5856, aliquota.getAliquotaEfetiva(3, new BigDecimal("300000")), 0.00001);
        // anexo IV, 4a faixa: (1000000 x 14% - 39780) / 1000000 = 10,022%, x 40% = 4,0088%
        assertEquals(4.0088, aliquota.getAliquotaEfetiva(4, new BigDecimal("1000000")), 0.00001);
        // anexo III, 5a faixa: (3000000 x 21% - 125640) / 3000000 = 16,812%, x 33,5% = 5,632%: fica no maximo
        assertEquals(5.0, aliquota.getAliquotaEfetiva(3, new BigDecimal("3000000")), 0.00001);
        // anexo V, 1a faixa: 15,5% x 14% = 2,17%; na fronteira da faixa, a de cima
        assertEquals(2.17, aliquota.getAliquotaEfetiva(5, new BigDecimal("180000")), 0.00001);
        // sem receita, a minima
        assertEquals(2.0, aliquota.getAliquotaEfetiva(3, BigDecimal.ZERO), 0.00001);
    }

    @Test
    public void acimaDaUltimaFaixaAMinima() {
        // anexo III above 4.800.000: no bracket, the minimum, as in the last bracket (0% of ISS)
        assertEquals(2.0, aliquota.getAliquotaEfetiva(3, new BigDecimal("5000000")), 0.00001);
    }

    /** ApuracaoAliquotaDASBean's monthly revenue: the month's notes of a company opened two months ago, not projected to a year */
    @Test
    public void receitaDoMesDeEmpresaNovaSemProjecao() throws Exception {
        DadosTeste.cidadeSede();
        ContribuinteVO prestador = BancoTeste.bean(SessionBeanUsuarioLocal.class).getContribuintePorCadastro("1", Modulo.CONTRIBUINTE);
        DadosTeste.emitir(DadosTeste.nota(prestador, "77888999000181", "CLIENTE F LTDA", DadosTeste.item("CONSULTORIA", 1, 300)));
        Calendar hoje = Calendar.getInstance();
        int referencia = hoje.get(Calendar.YEAR) * 100 + hoje.get(Calendar.MONTH) + 1;
        ApuracaoAliquotaSistemaBean apuracao = BancoTeste.bean(ApuracaoAliquotaSistemaBean.class);
        PrestadorVO prestadorVO = NotafiscalUtil.getPrestadorVO(prestador);
        BigDecimal receita = apuracao.getFaturamentoMensal(prestadorVO, referencia);
        Calendar abertura = Calendar.getInstance();
        abertura.add(Calendar.MONTH, -2);
        prestadorVO.setDataAbertura(abertura.getTime());
        assertEquals(receita.doubleValue(), apuracao.getFaturamentoMensal(prestadorVO, referencia).doubleValue(), 0.001);
    }
}
