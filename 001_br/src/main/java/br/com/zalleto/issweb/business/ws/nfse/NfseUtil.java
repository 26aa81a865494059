/*
 * Small static helpers for NFS-e processing: a check for a null configuration, and two converters
 * between real line breaks and the literal four-character marker \s\n, each the near inverse of
 * the other.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;

public class NfseUtil {

    public static void validarConfiguracoes(LiConfig liConfig) throws ZalletoExceptionWS {
        if (liConfig == null) {
            throw new ZalletoExceptionWS("L159");
        }
    }

    public static String atribuirQuebraLinha(String discriminacao) {
        StringBuilder sb = new StringBuilder();
        // The regex matches backslash, s, backslash, n literally; split drops trailing empty
        // pieces, so "a\s\n" becomes "a" with no trailing separator.
        String[] linhas = discriminacao.split("\\\\s\\\\n");
        for (int i = 0; i < linhas.length; i++) {
            sb.append(linhas[i]);
            if (i != linhas.length - 1) {
                sb.append(System.getProperty("line.separator"));
            }
        }
        return sb.toString();
    }

    public static String converterQuebraLinha(String discriminacao) {
        StringBuilder sb = new StringBuilder();
        // Splits on the newline character only and joins the pieces with the literal \s\n; a
        // string made only of newlines splits into no pieces and is returned unchanged, and trim
        // removes leading and trailing whitespace.
        String[] linhas = discriminacao.split("\\n");
        for (int i = 0; i < linhas.length; i++) {
            sb.append(linhas[i]);
            if (i != linhas.length - 1) {
                sb.append("\\s\\n");
            }
        }
        if(linhas.length>0){
            return sb.toString().trim();
        }
        else{
           return discriminacao;
        }        
    }

}
