/*
 * Validates the inner part of a cancellation request. The NFS-e identification is checked with the
 * caller's person type and operation, then the cancellation code is narrowed so that only 2 and 4
 * pass.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.TcInfPedidoCancelamento;

public class ValidarTcInfPedidoCancelamento {

    public void validarTcInfPedidoCancelamento(TcInfPedidoCancelamento tcInfPedidoCancelamento, String tipoPessoa, String operacao) throws ZalletoExceptionWS {

        if (tcInfPedidoCancelamento == null) {
            throw new ZalletoExceptionWS("L4");
        }

        ValidarTcIdentificacaoNfse validarTcIdentificacaoNfse = new ValidarTcIdentificacaoNfse();
        validarTcIdentificacaoNfse.validarTcIdentificacaoNfse(tcInfPedidoCancelamento.getIdentificacaoNfse(), tipoPessoa, operacao);

        /*
         * Permitido 1 a 5
         * */
        if (tcInfPedidoCancelamento.getCodigoCancelamento() == null || tcInfPedidoCancelamento.getCodigoCancelamento().byteValue() == 0) {
            throw new ZalletoExceptionWS("E204");
        } else if (!tcInfPedidoCancelamento.getCodigoCancelamento().toString().matches("^[1-5]*$")) {
            throw new ZalletoExceptionWS("E343");
        } else if (tcInfPedidoCancelamento.getCodigoCancelamento().toString().length() > 1) {
            throw new ZalletoExceptionWS("E205");
        } else if (tcInfPedidoCancelamento.getCodigoCancelamento() == (byte) 3 || tcInfPedidoCancelamento.getCodigoCancelamento() == (byte) 5) {
            throw new ZalletoExceptionWS("E213");
        } else if (tcInfPedidoCancelamento.getCodigoCancelamento() == (byte) 1) {
            throw new ZalletoExceptionWS("E206");
        }
    }
}
