/*
 * Validates the intermediary's CPF/CNPJ under the "I" label, but only when both the identification
 * and its CpfCnpj are present. If either is null the check is skipped and nothing is thrown.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.TcIdentificacaoIntermediario;

public class ValidarTcIdentificacaoIntermediario {

    public void validarTcIdentificacaoIntermediario(TcIdentificacaoIntermediario tcIdentificacaoIntermediario) throws ZalletoExceptionWS {
        if (tcIdentificacaoIntermediario == null || tcIdentificacaoIntermediario.getCpfCnpj() == null) {
            return;
        }

        ValidarTcCpfCnpj validarTcCpfCnpj = new ValidarTcCpfCnpj();
        validarTcCpfCnpj.validarTcCpfCnpj(tcIdentificacaoIntermediario.getCpfCnpj(), "I");

    }

}
