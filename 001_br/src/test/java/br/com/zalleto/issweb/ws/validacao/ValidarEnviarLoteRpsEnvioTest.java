/*
 * Sends invalid lot submissions to ValidarEnviarLoteRpsEnvio and checks the error code it raises:
 * L4 for a missing lot, E88 for lot number zero, and L75 for a number with sixteen digits.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.EnviarLoteRpsEnvio;
import br.org.jalnemex.nfse.TcLoteRps;

import java.math.BigInteger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ValidarEnviarLoteRpsEnvioTest {

    /**
     * Returns the code carried by ZalletoExceptionWS; if validation passes, fail() ends the test
     * and the return after it is never reached.
     */
    private static String codigoDoErro(EnviarLoteRpsEnvio envio) {
        try {
            new ValidarEnviarLoteRpsEnvio().validarEnviarLoteRpsEnvio(envio);
        } catch (ZalletoExceptionWS e) {
            return e.getCodigoErro();
        }
        fail("o lote deveria ser recusado");
        return null;
    }

    @Test
    public void recusaEnvioSemLote() {
        assertEquals("L4", codigoDoErro(new EnviarLoteRpsEnvio()));
    }

    @Test
    public void recusaLoteDeNumeroZero() {
        TcLoteRps lote = new TcLoteRps();
        lote.setNumeroLote(BigInteger.ZERO);
        EnviarLoteRpsEnvio envio = new EnviarLoteRpsEnvio();
        envio.setLoteRps(lote);
        assertEquals("E88", codigoDoErro(envio));
    }

    @Test
    public void recusaNumeroDeLoteComMaisDe15Digitos() {
        TcLoteRps lote = new TcLoteRps();
        // Sixteen digits is one digit past the fifteen the test name allows.
        lote.setNumeroLote(new BigInteger("1234567890123456"));
        EnviarLoteRpsEnvio envio = new EnviarLoteRpsEnvio();
        envio.setLoteRps(lote);
        assertEquals("L75", codigoDoErro(envio));
    }
}
