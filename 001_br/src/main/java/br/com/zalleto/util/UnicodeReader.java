/*
 * Reads up to four leading bytes, picks an encoding from the byte order mark they form, and pushes
 * back every byte that is not part of that mark. Reading and closing then pass straight to the
 * InputStreamReader built over the pushback stream, so the caller never sees the mark. With no
 * mark, the caller's default encoding is used.
 */
package br.com.zalleto.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Leitor de texto que reconhece a marca de ordem de bytes (BOM) do início do arquivo: usa a
 * codificação que ela indica (UTF-8, UTF-16 ou UTF-32) e não entrega a marca ao leitor. Sem
 * marca, lê na codificação padrão dada.
 */
public class UnicodeReader extends Reader {

    /**
     * The pushback buffer must hold this many bytes, because up to four may be unread.
     */
    private static final int TAMANHO_BOM = 4;

    private final InputStreamReader leitor;

    public UnicodeReader(InputStream entrada, String codificacaoPadrao) throws IOException {
        PushbackInputStream in = new PushbackInputStream(entrada, TAMANHO_BOM);
        byte[] bom = new byte[TAMANHO_BOM];
        int lidos = 0;
        int n;
        // Loops because a single read may return fewer bytes than asked. It stops at end of
        // stream, so a short file leaves lidos below 4.
        while (lidos < TAMANHO_BOM && (n = in.read(bom, lidos, TAMANHO_BOM - lidos)) > 0) {
            lidos += n;
        }

        String codificacao;
        int tamanhoBom;
        // The UTF-32 checks come first because FF FE 00 00 also starts with the UTF-16LE mark, so
        // testing UTF-16LE first would misread UTF-32LE.
        if (lidos >= 4 && bom[0] == 0 && bom[1] == 0 && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF) {
            codificacao = "UTF-32BE";
            tamanhoBom = 4;
        } else if (lidos >= 4 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE && bom[2] == 0 && bom[3] == 0) {
            codificacao = "UTF-32LE";
            tamanhoBom = 4;
        } else if (lidos >= 3 && bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
            codificacao = "UTF-8";
            tamanhoBom = 3;
        } else if (lidos >= 2 && bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
            codificacao = "UTF-16BE";
            tamanhoBom = 2;
        } else if (lidos >= 2 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
            codificacao = "UTF-16LE";
            tamanhoBom = 2;
        } else {
            codificacao = codificacaoPadrao;
            tamanhoBom = 0;
        }

        // Example: a UTF-8 mark followed by "A" reads EF BB BF 41, so tamanhoBom is 3 and only 41
        // is pushed back.
        if (lidos > tamanhoBom) {
            in.unread(bom, tamanhoBom, lidos - tamanhoBom);
        }
        this.leitor = new InputStreamReader(in, codificacao);
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        return leitor.read(cbuf, off, len);
    }

    @Override
    public void close() throws IOException {
        leitor.close();
    }
}
