/*
 * Validates the consulting party's CPF/CNPJ under the "C" label, but only when both the
 * identification and its CpfCnpj are present. If either is missing the method returns without
 * error.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.TcIdentificacaoConsulente;

public class ValidarTcIdentificacaoConsulente {

    public void validarTcIdentificacaoConsulente(TcIdentificacaoConsulente tcIdentificacaoConsulente) throws ZalletoExceptionWS {

        if (tcIdentificacaoConsulente == null || tcIdentificacaoConsulente.getCpfCnpj() == null) {
            return;
        }

        ValidarTcCpfCnpj validarTcCpfCnpj = new ValidarTcCpfCnpj();
        validarTcCpfCnpj.validarTcCpfCnpj(tcIdentificacaoConsulente.getCpfCnpj(), "C");

    }
}
