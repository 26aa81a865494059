/*
 * Checks the lengths of a construction job's work code and ART, and requires an ART whenever a
 * work code is given.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcDadosConstrucaoCivil;

public class ValidarTcDadosConstrucaoCivil {

    /**
     * The argument is used without a null check, so callers must pass a non-null value.
     */
    public void validarTcDadosConstrucaoCivil(TcDadosConstrucaoCivil tcDadosConstrucaoCivil) throws ZalletoExceptionWS {

        if (!Utils.isNullOrEmpty(tcDadosConstrucaoCivil.getCodigoObra())) {

            if (tcDadosConstrucaoCivil.getCodigoObra().length() > 15) {
                throw new ZalletoExceptionWS("E129");
            }

            if (Utils.isNullOrEmpty(tcDadosConstrucaoCivil.getArt())) {
                throw new ZalletoExceptionWS("E130");
            }
        }

        // E130 covers both a missing ART and one longer than 15 characters; a 16-character ART
        // throws it.
        if (!Utils.isNullOrEmpty(tcDadosConstrucaoCivil.getArt())) {
            if (tcDadosConstrucaoCivil.getArt().length() > 15) {
                throw new ZalletoExceptionWS("E130");
            }
        }
    }
}
