/*
 * Rejects a null cancellation request with L4 and hands its inner data, together with the caller's
 * person type and operation, to ValidarTcInfPedidoCancelamento.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.TcPedidoCancelamento;

public class ValidarTcPedidoCancelamento {

    public void validarTcPedidoCancelamento(TcPedidoCancelamento tcPedidoCancelamento, String tipoPessoa, String operacao) throws ZalletoExceptionWS {

        if (tcPedidoCancelamento == null) {
            throw new ZalletoExceptionWS("L4");
        }

        ValidarTcInfPedidoCancelamento validarTcInfPedidoCancelamento = new ValidarTcInfPedidoCancelamento();
        validarTcInfPedidoCancelamento.validarTcInfPedidoCancelamento(tcPedidoCancelamento.getInfPedidoCancelamento(), tipoPessoa, operacao);
    }
}
