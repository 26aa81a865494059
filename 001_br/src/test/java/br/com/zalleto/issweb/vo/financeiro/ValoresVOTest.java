package br.com.zalleto.issweb.vo.financeiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The values of a guide as PRC_ATUALIZACAO returns them: correction, interest and fine.
 */
public class ValoresVOTest {

    @Test
    public void totalSomaValorCorrecaoJurosEMulta() {
        ValoresVO valores = new ValoresVO(new Object[]{new BigDecimal("1.50"), 2.25D, new BigDecimal("10")}, 100D);
        assertEquals(1.5D, valores.getCorrecao(), 0.001);
        assertEquals(2.25D, valores.getJuros(), 0.001);
        assertEquals(10D, valores.getMulta(), 0.001);
        assertEquals(113.75D, valores.getTotal(), 0.001);
    }

    @Test
    public void colunaNulaContaComoZero() {
        ValoresVO valores = new ValoresVO(new Object[]{null, null, 5}, 50D);
        assertEquals(55D, valores.getTotal(), 0.001);
    }

    @Test
    public void semAtualizacaoOTotalFicaPorCalcular() {
        // SessionBeanGuiaIss.atualizarValores falls back to the value when the total is null.
        ValoresVO valores = new ValoresVO(80D);
        assertNull(valores.getTotal());
        assertEquals(0D, valores.getMulta(), 0.001);
    }
}
