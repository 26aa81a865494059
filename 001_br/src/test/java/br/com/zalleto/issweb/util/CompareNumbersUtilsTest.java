/*
 * Pins how CompareNumbersUtils compares BigDecimal, boxed and primitive double, and BigInteger
 * values. Equality is by numeric value regardless of scale, and greater and less are strict.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import org.junit.Test;

public class CompareNumbersUtilsTest {

    @Test
    public void valoresComEscalasDiferentesSaoIguais() {
        // PIS declarado 16.5 contra o calculado 1000.00 x 1.65 / 100 = 16.50
        BigDecimal calculado = new BigDecimal("1000.00").multiply(new BigDecimal("1.65")).divide(Constantes.ONE_HUNDRED, 2, RoundingMode.HALF_EVEN);
        // BigDecimal.equals would call 16.5 and 16.50 different because their scales differ;
        // isDifferentFrom must not.
        assertFalse(CompareNumbersUtils.isDifferentFrom(new BigDecimal("16.5"), calculado));
        assertTrue(CompareNumbersUtils.isDifferentFrom(new BigDecimal("16.49"), calculado));
    }

    @Test
    public void maiorEMenorSaoEstritos() {
        BigDecimal valorServico = new BigDecimal("100.00");
        assertTrue(CompareNumbersUtils.isGreaterThan(new BigDecimal("100.01"), valorServico));
        // 100 and 100.00 are equal in value, so neither is greater; the same holds for 100.0 and
        // less-than below.
        assertFalse(CompareNumbersUtils.isGreaterThan(new BigDecimal("100"), valorServico));
        assertTrue(CompareNumbersUtils.isLessThan(new BigDecimal("99.99"), valorServico));
        assertFalse(CompareNumbersUtils.isLessThan(new BigDecimal("100.0"), valorServico));
        assertFalse(CompareNumbersUtils.isGreaterThan(BigDecimal.ZERO, BigDecimal.ZERO));
    }

    @Test
    public void comparaDoubleEBigInteger() {
        assertTrue(CompareNumbersUtils.isGreaterThan(1000.01, 1000.0));
        assertFalse(CompareNumbersUtils.isDifferentFrom(Double.valueOf(50.0), Double.valueOf(50)));
        // Values beyond the int range must still compare correctly.
        assertTrue(CompareNumbersUtils.isGreaterThan(new BigInteger("10000000000000"), new BigInteger("9999999999999")));
        assertFalse(CompareNumbersUtils.isGreaterThan(new BigInteger("9999999999999"), new BigInteger("9999999999999")));
    }
}
