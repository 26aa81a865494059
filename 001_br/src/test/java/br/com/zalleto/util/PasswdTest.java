/*
 * Checks that Passwd's hex text converts back with the same key, including accented characters,
 * and that another key gives different hex.
 */
package br.com.zalleto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PasswdTest {

    @Test
    public void hexadecimalDaSenhaVoltaAoTextoComAMesmaChave() {
        Passwd passwd = new Passwd("CHAVE");
        String hex = passwd.textToHex("Senha123ção");
        assertEquals("Senha123ção", passwd.hexToText(hex));
        assertNotEquals(hex, new Passwd("OUTRA").textToHex("Senha123ção"));
    }
}
