/*
 * Pins the behaviour TrippleDes must keep for stored passwords: each value decrypts back even on a
 * new instance, the Base64 form fits a 50-character column and is whole 8-byte blocks, null passes
 * through as null, and text not in the cipher's format throws.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import org.junit.Test;

public class TrippleDesTest {

    @Test
    public void cifraEDecifraDeVolta() throws Exception {
        TrippleDes td = new TrippleDes();
        // The inputs cover the empty string, one character, non-ASCII text and the longest case of
        // 31 characters.
        for (String senha : new String[]{"", "a", "senhaFtp123", "çãõ-ÁÉ ünicode", "1234567890123456789012345678901"}) {
            String cifrada = td.encrypt(senha);
            assertNotEquals(senha, cifrada);
            assertEquals(senha, td.decrypt(cifrada));
            // outra instancia le o que a primeira gravou
            assertEquals(senha, new TrippleDes().decrypt(cifrada));
        }
    }

    @Test
    public void formatoBase64CabeNaColunaDaSenha() throws Exception {
        // Together the assertions force 32 bytes: 31 bytes round up to at least 32, and 40 bytes
        // would encode to 56 Base64 characters, over 50, while 32 bytes give 44.
        String cifrada = new TrippleDes().encrypt("1234567890123456789012345678901");
        // SENHA_FTP_ATU tem 50 caracteres
        assertTrue(cifrada.length() <= 50);
        // blocos de 8 bytes do DES
        assertEquals(0, Base64.getDecoder().decode(cifrada).length % 8);
        // The same plaintext must give the same ciphertext on separate instances.
        assertEquals(new TrippleDes().encrypt("x"), new TrippleDes().encrypt("x"));
    }

    @Test
    public void nuloPermaneceNulo() throws Exception {
        assertNull(new TrippleDes().encrypt(null));
        assertNull(new TrippleDes().decrypt(null));
    }

    @Test(expected = Exception.class)
    public void textoForaDoFormatoFalha() throws Exception {
        // Any Exception type satisfies the expectation.
        new TrippleDes().decrypt("senha-em-texto-aberto");
    }
}
