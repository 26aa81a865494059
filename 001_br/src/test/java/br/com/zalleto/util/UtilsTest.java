/*
 * Exercises the CPF and CNPJ check-digit validation in Utils and a cipher that undoes itself when
 * applied twice.
 */
package br.com.zalleto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void cpfValidoSoComOsDigitosVerificadoresCertos() {
        assertTrue(Utils.valida_cpf("52998224725"));
        assertFalse(Utils.valida_cpf("52998224724"));
        // Eleven equal digits pass the check-digit arithmetic yet are refused, so repeated digits
        // are rejected by a separate rule.
        assertFalse(Utils.valida_cpf("11111111111"));
    }

    @Test
    public void cnpjValidoSoComOsDigitosVerificadoresCertos() {
        assertTrue(Utils.valida_cnpj("11222333000181"));
        assertFalse(Utils.valida_cnpj("11222333000182"));
        // A valid 11-digit CPF is refused as a CNPJ.
        assertFalse(Utils.valida_cnpj("52998224725"));
    }

    @Test
    public void senhaCifradaVoltaAoOriginalPelaMesmaChamada() {
        String cifrada = Utils.cifrarDescifrar("SENHA@123");
        assertNotEquals("SENHA@123", cifrada);
        assertEquals("SENHA@123", Utils.cifrarDescifrar(cifrada));
    }
}
