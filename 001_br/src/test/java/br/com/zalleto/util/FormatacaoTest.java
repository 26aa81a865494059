/*
 * Fixes the Brazilian output of Formatacao: dots between thousands and a decimal comma, half-up
 * rounding to two places, dd/MM/yyyy dates, and one mask for 11-digit input and another for
 * 14-digit input.
 */
package br.com.zalleto.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.GregorianCalendar;
import org.junit.Test;

public class FormatacaoTest {

    @Test
    public void valorMonetarioNoPadraoBrasileiro() {
        assertEquals("1.234.567,50", Formatacao.formatarValorMonetario(1234567.5));
    }

    @Test
    public void valorArredondadoMetadeParaCimaEmDuasCasas() {
        // 2.345 sits exactly halfway, so it tells half-up (2.35) apart from half-even (2.34).
        assertEquals(new BigDecimal("2.35"), Formatacao.roundUp(new BigDecimal("2.345")));
    }

    @Test
    public void dataNoFormatoDiaMesAno() {
        // GregorianCalendar months start at zero, so 2 is March; the time of day is dropped from
        // the output.
        assertEquals("05/03/2024", Formatacao.getDataFormatada(new GregorianCalendar(2024, 2, 5, 17, 40).getTime()));
    }

    @Test
    public void mascaraDeCpfECnpj() {
        assertEquals("529.982.247-25", Formatacao.formatarCPFCNPJ("52998224725"));
        assertEquals("11.222.333/0001-81", Formatacao.formatarCPFCNPJ("11222333000181"));
    }
}
