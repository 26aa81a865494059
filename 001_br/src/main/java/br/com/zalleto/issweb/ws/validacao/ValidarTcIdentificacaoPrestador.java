/*
 * Requires a provider identification and rejects null with L4, unlike the optional consulting and
 * intermediary checks. It validates the CPF/CNPJ under the "P" label and then requires a non-empty
 * municipal registration, failing with E141.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcIdentificacaoPrestador;

public class ValidarTcIdentificacaoPrestador {

    public void validarTcIdentificacaoPrestador(TcIdentificacaoPrestador tcIdentificacaoPrestador) throws ZalletoExceptionWS {

        if (tcIdentificacaoPrestador == null) {
            throw new ZalletoExceptionWS("L4");
        }
        ValidarTcCpfCnpj validarTcCpfCnpj = new ValidarTcCpfCnpj();
        validarTcCpfCnpj.validarTcCpfCnpj(tcIdentificacaoPrestador.getCpfCnpj(), "P");

        if (Utils.isNullOrEmpty(tcIdentificacaoPrestador.getInscricaoMunicipal())) {
            throw new ZalletoExceptionWS("E141");
        }

    }
}
