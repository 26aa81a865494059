// Stand-in for the address look-up (CEP) servers, outside this project: the ws/cep SOAP service and ViaCEP.
package stubs.cep;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * STAND-IN for the two CEP look-ups that LogicaCep calls, both outside this project. They answer
 * from the small address table below:
 * <ul>
 * <li>ViaCEP: GET /ws/{cep}/xml answers the xmlcep document (cep, logradouro, complemento, bairro,
 * localidade, uf, ibge); a CEP not in the table answers &lt;erro&gt;true&lt;/erro&gt;, a CEP that is not 8
 * digits answers HTTP 400, as ViaCEP does. LogicaCep's setting: issweb.viacep.url=http://localhost:PORT/ws/</li>
 * <li>ws/cep (SOAP 1.1 rpc/encoded, namespace urn:WebCepIntf-IcoWebCep): POST
 * /CepService/WebCep.dll/soap/IcoWebCep, operation buscaCEP(cep) answers "logradouro|bairro|municipio",
 * or "" for a CEP not in the table. LogicaCep's setting:
 * issweb.cep.url=http://localhost:PORT/CepService/WebCep.dll/soap/IcoWebCep</li>
 * </ul>
 * Run: java -cp stubs.jar stubs.cep.CepServer PORT (localhost only).
 */
public class CepServer {

    /** cep -> logradouro, complemento, bairro, localidade, uf, ibge */
    static final Map<String, String[]> ENDERECOS = new LinkedHashMap<>();

    static {
        ENDERECOS.put("01001000", new String[] {"PRACA DA SE", "LADO IMPAR", "SE", "SAO PAULO", "SP", "3550308"});
        ENDERECOS.put("01310100", new String[] {"AVENIDA PAULISTA", "DE 1 A 610 - LADO PAR", "BELA VISTA", "SAO PAULO", "SP", "3550308"});
        ENDERECOS.put("04538133", new String[] {"AVENIDA BRIGADEIRO FARIA LIMA", "DE 3252 AO FIM - LADO PAR", "ITAIM BIBI", "SAO PAULO", "SP", "3550308"});
        ENDERECOS.put("05508010", new String[] {"RUA DO MATAO", "", "BUTANTA", "SAO PAULO", "SP", "3550308"});
        ENDERECOS.put("20040020", new String[] {"RUA DA ASSEMBLEIA", "", "CENTRO", "RIO DE JANEIRO", "RJ", "3304557"});
        ENDERECOS.put("70040010", new String[] {"SETOR BANCARIO SUL QUADRA 1", "", "ASA SUL", "BRASILIA", "DF", "5300108"});
    }

    private static String digitos(String cep) {
        return cep == null ? "" : cep.replaceAll("[^0-9]", "");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void enviar(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /ws/{cep}/xml */
    static void viaCep(HttpExchange ex) throws IOException {
        String[] partes = ex.getRequestURI().getPath().split("/");
        // "", "ws", cep, "xml"
        if (partes.length != 4 || !"xml".equals(partes[3]) || !partes[2].matches("[0-9]{8}|[0-9]{5}-[0-9]{3}")) {
            enviar(ex, 400, "text/html; charset=utf-8", "<h1>Http 400</h1>");
            return;
        }
        String cep = digitos(partes[2]);
        String[] e = ENDERECOS.get(cep);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xmlcep>\n");
        if (e == null) {
            sb.append("  <erro>true</erro>\n");
        } else {
            // ViaCEP's xmlcep also carries gia, ddd and siafi after ibge, but this stub writes
            // only the seven fields up to ibge, so code that reads those extra elements finds
            // nothing here.
            sb.append("  <cep>").append(cep, 0, 5).append('-').append(cep.substring(5)).append("</cep>\n");
            sb.append("  <logradouro>").append(xml(e[0])).append("</logradouro>\n");
            sb.append("  <complemento>").append(xml(e[1])).append("</complemento>\n");
            sb.append("  <bairro>").append(xml(e[2])).append("</bairro>\n");
            sb.append("  <localidade>").append(xml(e[3])).append("</localidade>\n");
            sb.append("  <uf>").append(e[4]).append("</uf>\n");
            sb.append("  <ibge>").append(e[5]).append("</ibge>\n");
        }
        sb.append("</xmlcep>\n");
        enviar(ex, 200, "application/xml; charset=utf-8", sb.toString());
    }

    /** POST of a SOAP envelope calling buscaCEP */
    static void webCep(HttpExchange ex) throws IOException {
        String operacao;
        String cep = null;
        try (InputStream in = ex.getRequestBody()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(in);
            NodeList corpo = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            org.w3c.dom.Node op = corpo.getLength() == 0 ? null : corpo.item(0).getFirstChild();
            while (op != null && op.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) {
                op = op.getNextSibling();
            }
            operacao = op == null ? null : op.getLocalName();
            if (op != null) {
                NodeList params = ((org.w3c.dom.Element) op).getElementsByTagName("cep");
                cep = params.getLength() == 0 ? null : params.item(0).getTextContent();
            }
        } catch (Exception e) {
            falha(ex, "Client", "Requisicao SOAP invalida: " + e.getMessage());
            return;
        }
        if (!"buscaCEP".equals(operacao) || cep == null) {
            falha(ex, "Client", "Operacao nao suportada: " + operacao);
            return;
        }
        String[] e = ENDERECOS.get(digitos(cep));
        String resultado = e == null ? "" : e[0] + "|" + e[2] + "|" + e[3];
        enviar(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<SOAP-ENV:Body SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<NS1:buscaCEPResponse xmlns:NS1=\"urn:WebCepIntf-IcoWebCep\">"
                + "<return xsi:type=\"xsd:string\">" + xml(resultado) + "</return>"
                + "</NS1:buscaCEPResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    private static void falha(HttpExchange ex, String codigo, String mensagem) throws IOException {
        enviar(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:" + codigo + "</faultcode><faultstring>" + xml(mensagem)
                + "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ws/", CepServer::viaCep);
        server.createContext("/CepService/WebCep.dll/soap/IcoWebCep", CepServer::webCep);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("CEP on http://localhost:" + server.getAddress().getPort() + "/ (ws/{cep}/xml, CepService/WebCep.dll/soap/IcoWebCep)");
    }
}
