/*
 * Checks the taker's CPF/CNPJ under the "T" label, but only for a domestic taker. It returns
 * without checking when the identification is null or when isTomadorEstrangeiro is true, a flag
 * ValidarTcDadosTomador derives from the address country code.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.TcIdentificacaoTomador;

public class ValidarTcIdentificacaoTomador {

    public void validarTcIdentificacaoTomador(TcIdentificacaoTomador tcIdentificacaoTomador, boolean isTomadorEstrangeiro) throws ZalletoExceptionWS {

        if (tcIdentificacaoTomador == null) {
            return;
        }
        if (isTomadorEstrangeiro) {
            return;
        }

        ValidarTcCpfCnpj validarTcCpfCnpj = new ValidarTcCpfCnpj();
        validarTcCpfCnpj.validarTcCpfCnpj(tcIdentificacaoTomador.getCpfCnpj(), "T");

    }

}
