package br.com.zalleto.issweb.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Cifra Triple DES (DESede/ECB/PKCS5Padding) das senhas guardadas no banco, como a do FTP do
 * atualizador.
 *
 * <p>Formato: o texto em UTF-8 e cifrado com a chave fixa desta classe, e o resultado vai em
 * Base64. Uma senha de ate 31 bytes cabe em 44 caracteres. Null permanece null.</p>
 */
public class TrippleDes {

    private static final String ALGORITMO = "DESede";
    private static final String TRANSFORMACAO = "DESede/ECB/PKCS5Padding";
    /**
     * Chave de 24 bytes (3 x 8) do formato.
     */
    private static final byte[] CHAVE = "ISSWeb:senhas-do-sistema".getBytes(StandardCharsets.US_ASCII);

    private final SecretKey chave;

    public TrippleDes() throws Exception {
        chave = SecretKeyFactory.getInstance(ALGORITMO).generateSecret(new DESedeKeySpec(CHAVE));
    }

    /**
     * @param texto texto aberto
     * @return o texto cifrado, em Base64
     * @throws Exception se a cifra falhar
     */
    public String encrypt(String texto) throws Exception {
        if (texto == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMACAO);
        cipher.init(Cipher.ENCRYPT_MODE, chave);
        return Base64.getEncoder().encodeToString(cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * @param textoCifrado texto cifrado por encrypt, em Base64
     * @return o texto aberto
     * @throws Exception se o texto nao estiver no formato de encrypt
     */
    public String decrypt(String textoCifrado) throws Exception {
        if (textoCifrado == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMACAO);
        cipher.init(Cipher.DECRYPT_MODE, chave);
        return new String(cipher.doFinal(Base64.getDecoder().decode(textoCifrado)), StandardCharsets.UTF_8);
    }
}
