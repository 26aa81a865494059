package br.com.zalleto.util;

import java.nio.charset.StandardCharsets;

/**
 * Cifra de senhas com chave, gravada em hexadecimal: cada byte do texto (UTF-8) passa por
 * ou-exclusivo com o byte correspondente da chave (repetida quanto for preciso) e é escrito como
 * dois dígitos hexadecimais maiúsculos. hexToText desfaz textToHex com a mesma chave.
 */
public class Passwd {

    private final byte[] chave;

    public Passwd(String chave) {
        this.chave = chave.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Texto cifrado em hexadecimal ("" para texto vazio).
     */
    public String textToHex(String texto) {
        byte[] b = texto.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(String.format("%02X", (b[i] ^ chave[i % chave.length]) & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Texto original de um hexadecimal gerado por textToHex com a mesma chave (maiúsculas ou
     * minúsculas). Um hexadecimal de tamanho ímpar ou com outro caractere lança
     * IllegalArgumentException.
     */
    public String hexToText(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hexadecimal de tamanho ímpar");
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int alto = Character.digit(hex.charAt(2 * i), 16);
            int baixo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (alto < 0 || baixo < 0) {
                throw new IllegalArgumentException("Caractere não hexadecimal");
            }
            b[i] = (byte) (((alto << 4) | baixo) ^ chave[i % chave.length]);
        }
        return new String(b, StandardCharsets.UTF_8);
    }
}
