/*
 * Fetches the tax-load record for one service code from the IBPT web API over HTTPS and turns the
 * XML reply into a ServicoDTO. consultarAtividadeIBPT builds a GET query string, installs a new
 * TLS context, opens the connection with 15-second timeouts and maps any non-200 status to a
 * resource-key exception. On success it reads the body through inputStreamToString and unmarshals
 * it with JAXB. Between calls the class keeps no state of its own; the only lasting effect is the
 * replaced default SSLContext.
 */
package br.com.zalleto.issweb.business.ws.ibpt;

import br.com.zalleto.issweb.vo.ServicoDTO;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class CargaTributariaWS {

    /**
     * Queries the IBPT services API for one service code and returns it unmarshalled. Every
     * failure surfaces as a ZalletoException whose message is a resource key, never as a raw I/O
     * or JAXB exception.
     */
    public static ServicoDTO consultarAtividadeIBPT(String token, String cnpj, String codigo, String uf) throws ZalletoException {
        // The default verifier is read before anything changes and set back on the HTTPS
        // connection, so host names are checked in the standard way.
        HostnameVerifier hostVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpURLConnection con = null;
        ServicoDTO servicoDTO = null;
        final int HTTP_SUCESSO = 200;
        // The API's address is the setting issweb.ibpt.url
        StringBuilder urlRequest = new StringBuilder(System.getProperty("issweb.ibpt.url", "https://apidoni.ibpt.org.br/api/v1/servicos")).append("?");
        // The query carries the caller's token, CNPJ, code and state plus three fixed values
        // (description, unit UN and value 1000); token and uf are dereferenced, so they must not
        // be null.
        urlRequest.append("token=").append(token.trim());
        urlRequest.append("&cnpj=").append(cnpj);
        urlRequest.append("&codigo=").append(codigo);
        urlRequest.append("&uf=").append(uf.toUpperCase());
        urlRequest.append("&descricao=teste");
        urlRequest.append("&unidadeMedida=UN");
        urlRequest.append("&valor=1000");
        try {
            final SSLContext ctx = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate validation is used
            ctx.init(new KeyManager[0], null, new SecureRandom());
            // setDefault replaces the process-wide default context, so HTTPS connections opened
            // afterwards anywhere in the JVM also use this context.
            SSLContext.setDefault(ctx);

            URL url = new URL(urlRequest.toString());
            con = (HttpURLConnection) url.openConnection();
            if (con instanceof HttpsURLConnection) {
                ((HttpsURLConnection) con).setHostnameVerifier(hostVerifier);
            }

            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Length", "500000");
            con.setRequestProperty("Accept-Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);

            con.connect();

            // Codes 404, 403 and 400 each get their own key; any other non-200 code, for example
            // 500 or 302, falls through to falhaAtualizacao.
            if (con.getResponseCode() != HTTP_SUCESSO) {
                if (con.getResponseCode() == 404) {
                    throw new ZalletoException("atividadeIbpt.naoSincronizada.servicoNaoEncontrado");
                } else if (con.getResponseCode() == 403) {
                    throw new ZalletoException("atividadeIbpt.naoSincronizada.tokenInvalidoExpirado");
                } else if (con.getResponseCode() == 400) {
                    throw new ZalletoException("atividadeIbpt.naoSincronizada.paginaNaoEncontrada");
                }
                throw new ZalletoException("atividadeIbpt.naoSincronizada.falhaAtualizacao");
            }
            // An XML declaration is prefixed to the body and that exact default-namespace
            // attribute is removed, so the elements reach the unmarshaller unqualified; an empty
            // or absent body leaves only the declaration, which JAXB cannot unmarshal.
            String retorno = "<?xml version=\"1.0\" encoding=\"utf-8\"?>".concat(inputStreamToString(con.getInputStream()));
            retorno = retorno.replace(" xmlns=\"http://schemas.datacontract.org/2004/07/Aplicacao.DTO\"", "");
            StringReader reader = new StringReader(retorno);
            JAXBContext jaxbContext = JAXBContext.newInstance(ServicoDTO.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            servicoDTO = (ServicoDTO) jaxbUnmarshaller.unmarshal(reader);
        } catch (MalformedURLException e) {
            Logger.getLogger(SessionBeanWSIbpt.class.getName()).log(Level.SEVERE, null, e);
            throw new ZalletoException("atividadeIbpt.naoSincronizada.falhaSincronizacao");
        } catch (IOException | JAXBException e) {
            Logger.getLogger(SessionBeanWSIbpt.class.getName()).log(Level.SEVERE, null, e);
            throw new ZalletoException("atividadeIbpt.naoSincronizada.falhaSincronizacao");
        } catch (NoSuchAlgorithmException e) {
            Logger.getLogger(SessionBeanWSIbpt.class.getName()).log(Level.SEVERE, null, e);
            throw new ZalletoException("atividadeIbpt.naoSincronizada.falhaSincronizacao");
        } catch (KeyManagementException e) {
            Logger.getLogger(SessionBeanWSIbpt.class.getName()).log(Level.SEVERE, null, e);
            throw new ZalletoException("atividadeIbpt.naoSincronizada.falhaSincronizacao");
        } finally {
            // Runs on success and on every thrown exception, so the connection is released even
            // when the status check throws.
            if (con != null) {
                con.disconnect();
            }
        }
        return servicoDTO;
    }

    /**
     * Returns "" for a null stream; otherwise it decodes the bytes as UTF-8 in chunks of 1024
     * chars and closes the stream in the finally block, even when a read fails.
     */
    private static String inputStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                final Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        }
        return "";
    }
}
