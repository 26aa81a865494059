package br.com.zalleto.issweb.ws.cep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.zalleto.util.exception.ZalletoException;

import org.junit.Test;

/**
 * Sem o servidor de CEP, a consulta pelo webservice SOAP termina na mensagem propria dele.
 */
public class LogicaCepTest {

    @Test
    public void semServidorDeCepDaMensagemDoWebservice() {
        try {
            new LogicaCep().recuperarEnderecoPorCep("01001-000");
            fail("o servidor de CEP respondeu");
        } catch (ZalletoException e) {
            assertEquals("webServiceCep.erro", e.getResource_bundle_key());
        }
    }
}
