/*
 * Validates the synchronous batch request the same way: its LoteRps goes to a new
 * ValidarTcLoteRps, and any ZalletoExceptionWS from there propagates unchanged.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoEnvio;

public class ValidarEnviarLoteRpsSincronoEnvio {

    public void validarEnviarLoteRpsSincronoEnvio(EnviarLoteRpsSincronoEnvio enviarLoteRpsSincronoEnvio) throws ZalletoExceptionWS {
        ValidarTcLoteRps validarTcLoteRps = new ValidarTcLoteRps();
        validarTcLoteRps.validarTcLoteRps(enviarLoteRpsSincronoEnvio.getLoteRps());
    }
}
