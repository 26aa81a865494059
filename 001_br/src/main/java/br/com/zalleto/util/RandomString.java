package br.com.zalleto.util;

import java.security.SecureRandom;

/**
 * Gerador de textos aleatórios de tamanho fixo, com dígitos e letras minúsculas.
 */
public class RandomString {

    private static final char[] SIMBOLOS = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();

    private final SecureRandom random = new SecureRandom();
    private final char[] buf;

    /**
     * @param tamanho quantos caracteres cada nextString devolve (pelo menos 1)
     */
    public RandomString(int tamanho) {
        if (tamanho < 1) {
            throw new IllegalArgumentException("tamanho < 1: " + tamanho);
        }
        this.buf = new char[tamanho];
    }

    public String nextString() {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = SIMBOLOS[random.nextInt(SIMBOLOS.length)];
        }
        return new String(buf);
    }
}
