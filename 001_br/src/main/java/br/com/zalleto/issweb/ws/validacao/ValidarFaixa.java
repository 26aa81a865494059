/*
 * Checks an NFS-e number range from a query request, appending one message code per failed rule
 * and returning false if any rule failed. Checking does not stop at the first failure, so several
 * codes can be reported together.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.ConsultarNfseFaixaEnvio;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.List;

public class ValidarFaixa {

    public boolean validar(ConsultarNfseFaixaEnvio.Faixa faixa, List<TcMensagemRetorno> mensagemRetorno) {
        
        // A missing range reports the same two codes as a range that lacks both of its numbers.
        if (faixa == null) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E226"));
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E322"));
            return Boolean.FALSE;
        }

        boolean faixaValida = Boolean.TRUE;

        if (faixa.getNumeroNfseInicial() == null) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E226"));
            faixaValida = Boolean.FALSE;
        }

        if (faixa.getNumeroNfseFinal() == null) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E322"));
            faixaValida = Boolean.FALSE;
        }

        // The limit applies to the decimal text, so a 16-digit number gives E320 here, or E321 for
        // the final number.
        if (faixa.getNumeroNfseInicial() != null && faixa.getNumeroNfseInicial().toString().length() > 15) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E320"));
            faixaValida = Boolean.FALSE;
        }

        if (faixa.getNumeroNfseFinal() != null && faixa.getNumeroNfseFinal().toString().length() > 15) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E321"));
            faixaValida = Boolean.FALSE;
        }

        // Order is compared only when both ends exist: initial 10 with final 5 gives E218, while
        // equal numbers pass.
        if (faixa.getNumeroNfseInicial() != null && faixa.getNumeroNfseFinal() != null
                && faixa.getNumeroNfseInicial().compareTo(faixa.getNumeroNfseFinal()) > 0) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E218"));
            faixaValida = Boolean.FALSE;
        }

        return faixaValida;
    }
}
