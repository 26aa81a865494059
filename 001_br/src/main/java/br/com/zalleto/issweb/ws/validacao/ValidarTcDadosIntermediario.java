/*
 * Checks an intermediary's block, its identification and its company name, and stops at the first
 * rule broken by throwing.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcDadosIntermediario;

public class ValidarTcDadosIntermediario {

    public void validarTcDadosIntermediario(TcDadosIntermediario tcDadosIntermediario) throws ZalletoExceptionWS {

        if (tcDadosIntermediario == null) {
            throw new ZalletoExceptionWS("L107");
        }

        if (tcDadosIntermediario.getIdentificacaoIntermediario() == null) {
            throw new ZalletoExceptionWS("E296");
        }

        // The identification is validated before the name checks, so its errors are reported ahead
        // of L47.
        ValidarTcIdentificacaoIntermediario validarTcIdentificacaoIntermediario = new ValidarTcIdentificacaoIntermediario();
        validarTcIdentificacaoIntermediario.validarTcIdentificacaoIntermediario(tcDadosIntermediario.getIdentificacaoIntermediario());

        if (Utils.isNullOrEmpty(tcDadosIntermediario.getRazaoSocial())) {
            throw new ZalletoExceptionWS("L47");
        }

        // Raises the same L47 as an empty name: 151 characters fails, while 150 passes.
        if (tcDadosIntermediario.getRazaoSocial().length() > 150) {
            throw new ZalletoExceptionWS("L47");
        }
    }
}
