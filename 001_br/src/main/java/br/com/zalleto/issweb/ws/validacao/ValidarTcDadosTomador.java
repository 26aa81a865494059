/*
 * Checks the service taker's data in a fixed order and throws ZalletoExceptionWS with a code at
 * the first failure: identification first, then the company name, then the address, then the
 * contact. The taker counts as foreign when its address has a non-empty country code other than
 * "1058". That flag goes to the identification check, which then skips CPF/CNPJ validation.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcDadosTomador;

public class ValidarTcDadosTomador {

    public void validarTcDadosTomador(TcDadosTomador tcDadosTomador) throws ZalletoExceptionWS {
        if (tcDadosTomador == null || tcDadosTomador.getIdentificacaoTomador() == null) {
            throw new ZalletoExceptionWS("E118");
        }
        ValidarTcIdentificacaoTomador validarTcIdentificacaoTomador = new ValidarTcIdentificacaoTomador();
        // The foreign flag is worked out before the address null check below. A missing address
        // therefore counts as domestic, so the CPF/CNPJ is still checked, and the address itself
        // is rejected afterwards with L42.
        validarTcIdentificacaoTomador.validarTcIdentificacaoTomador(tcDadosTomador.getIdentificacaoTomador(),
                tcDadosTomador.getEndereco() != null
                && tcDadosTomador.getEndereco().getCodigoPais() != null
                && !"".equals(tcDadosTomador.getEndereco().getCodigoPais())
                && !Integer.toString(1058).equals(tcDadosTomador.getEndereco().getCodigoPais()) ? Boolean.TRUE : Boolean.FALSE);
        if (Utils.isNullOrEmpty(tcDadosTomador.getRazaoSocial())) {
            throw new ZalletoExceptionWS("E118");
        }
        // An empty or null name has already failed above, so length() only ever sees a value here;
        // 151 characters or more gives E117.
        if (tcDadosTomador.getRazaoSocial().length() > 150) {
            throw new ZalletoExceptionWS("E117");
        }
        if (tcDadosTomador.getEndereco() == null) {
            throw new ZalletoExceptionWS("L42");
        }

        ValidarTcEndereco validarTcEndereco = new ValidarTcEndereco();
        // "T" selects the taker label for every address and contact error message.
        validarTcEndereco.validarTcEndereco(tcDadosTomador.getEndereco(), "T");

        ValidarTcContato validarTcContato = new ValidarTcContato();
        validarTcContato.validarTcContato(tcDadosTomador.getContato(), "T");

    }

}
