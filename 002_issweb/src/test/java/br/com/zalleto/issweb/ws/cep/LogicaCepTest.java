/*
 * The first test starts an in-process JDK HttpServer on a free port, points issweb.cep.url at it,
 * and checks the address text LogicaCep returns from the SOAP reply. The second points the
 * property at a port with no listener and expects the failure as a ZalletoException. encerrar
 * clears the property and stops any server after each test, so neither the setting nor the port
 * carries into the next test.
 */
package br.com.zalleto.issweb.ws.cep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.zalleto.util.exception.ZalletoException;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * A consulta do endereco pelo webservice SOAP de CEP (configuracao issweb.cep.url), contra um
 * servico local que devolve o CEP que recebeu.
 */
public class LogicaCepTest {

    private HttpServer servidor;

    @After
    public void encerrar() {
        System.clearProperty("issweb.cep.url");
        if (servidor != null) {
            servidor.stop(0);
        }
    }

    @Test
    public void buscaOEnderecoPeloCepSemMascara() throws Exception {
        servidor = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The handler takes the text of the first cep element in the request body and echoes it
        // inside a fixed SOAP response. The reply reads RUA <cep>|CENTRO|CIDADE, or RUA
        // |CENTRO|CIDADE when no cep element is found.
        servidor.createContext("/", troca -> {
            Matcher cep = Pattern.compile("<cep[^>]*>([^<]*)</cep>")
                    .matcher(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String resposta = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                    + "<SOAP-ENV:Body SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                    + "<NS1:buscaCEPResponse xmlns:NS1=\"urn:WebCepIntf-IcoWebCep\"><return xsi:type=\"xsd:string\">RUA "
                    + (cep.find() ? cep.group(1) : "") + "|CENTRO|CIDADE</return></NS1:buscaCEPResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The declared length is the UTF-8 byte count of the body, not the string length.
            troca.sendResponseHeaders(200, corpo.length);
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(corpo);
            }
        });
        servidor.start();
        System.setProperty("issweb.cep.url", "http://localhost:" + servidor.getAddress().getPort() + "/CepService/WebCep.dll/soap/IcoWebCep");

        // The CEP goes in as 01001-000 but the echo reads 01001000, so the request must carry the
        // CEP without its hyphen.
        assertEquals("RUA 01001000|CENTRO|CIDADE", new LogicaCep().recuperarEnderecoPorCep("01001-000"));
    }

    @Test
    public void semServidorDeCepDaMensagemDoWebservice() throws Exception {
        int porta;
        // Opening and closing a socket on port 0 gives a port that was free a moment ago and now
        // has no listener.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        System.setProperty("issweb.cep.url", "http://localhost:" + porta + "/CepService/WebCep.dll/soap/IcoWebCep");
        try {
            new LogicaCep().recuperarEnderecoPorCep("01001-000");
            fail("o servidor de CEP respondeu");
        } catch (ZalletoException e) {
            // Only the message key is compared, not the message text.
            assertEquals("webServiceCep.erro", e.getResource_bundle_key());
        }
    }
}
