package br.com.zalleto.util;

import java.util.Base64;

/**
 * Base64 padrão (RFC 4648, sem quebras de linha).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String base64Encode(byte[] dados) {
        return Base64.getEncoder().encodeToString(dados);
    }

    /**
     * Decodifica ignorando quebras de linha e espaços que o texto traga.
     */
    public static byte[] base64Decode(String texto) {
        return Base64.getMimeDecoder().decode(texto);
    }
}
