/*
 * Validates a batch-submission request only by handing its LoteRps to a new ValidarTcLoteRps; the
 * envelope gets no checks of its own.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.EnviarLoteRpsEnvio;

public class ValidarEnviarLoteRpsEnvio {

    /**
     * Delegates to ValidarTcLoteRps. Any failure surfaces as ZalletoExceptionWS.
     */
    public void validarEnviarLoteRpsEnvio(EnviarLoteRpsEnvio enviarLoteRpsEnvio) throws ZalletoExceptionWS {
        ValidarTcLoteRps validarTcLoteRps = new ValidarTcLoteRps();
        validarTcLoteRps.validarTcLoteRps(enviarLoteRpsEnvio.getLoteRps());
    }
}
