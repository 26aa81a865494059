/*
 * Accepts a page number only if it is positive and its decimal text has at most six characters,
 * appending E318 or L96 otherwise.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.List;

public class ValidarPagina {

    public boolean validar(int pagina, List<TcMensagemRetorno> mensagemRetorno) {
        
        String sizePag = new Integer(pagina).toString();

        // The length test runs first and counts a minus sign, so -1234567 gets E318 rather than
        // L96, while -12345 goes on to the L96 check.
        if (sizePag.length() > 6) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E318"));
            sizePag = null;
            return Boolean.FALSE;
        }
        
        if (pagina <= 0) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L96"));
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }
}
