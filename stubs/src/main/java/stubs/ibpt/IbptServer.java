// Stand-in for the IBPT tax-burden API (servicos), outside this project.
package stubs.ibpt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the IBPT API that CargaTributariaWS calls, outside this project. It answers from the
 * small table of services below:
 * GET /api/v1/servicos?token=&amp;cnpj=&amp;codigo=&amp;uf=&amp;descricao=&amp;unidadeMedida=&amp;valor= answers the
 * ServicoDTO of the code (the rates of the table, the UF asked for); a missing code, CNPJ or UF
 * answers 400, a token not accepted 403, a code not in the table 404, as the API does.
 * Accepted tokens: those given after the port, or any non-blank token when none is given.
 *
 * Run: java -cp stubs.jar stubs.ibpt.IbptServer PORT [TOKEN...] (localhost only); the setting of
 * CargaTributariaWS is then issweb.ibpt.url=http://localhost:PORT/api/v1/servicos
 */
public class IbptServer {

    /** codigo -> descricao, nacional, estadual, municipal, importado */
    static final Map<String, String[]> SERVICOS = new LinkedHashMap<>();

    /** validity and version of the table */
    static final String VIGENCIA_INICIO = "01/07/2026";
    static final String VIGENCIA_FIM = "31/12/2026";
    static final String VERSAO = "26.2.A";

    static {
        SERVICOS.put("0101", new String[] {"ANALISE E DESENVOLVIMENTO DE SISTEMAS", "13.45", "0.00", "2.00", "15.25"});
        SERVICOS.put("0107", new String[] {"SUPORTE TECNICO EM INFORMATICA", "13.45", "0.00", "2.00", "15.25"});
        SERVICOS.put("1701", new String[] {"ASSESSORIA OU CONSULTORIA DE QUALQUER NATUREZA", "13.45", "0.00", "5.00", "15.25"});
        SERVICOS.put("115021000", new String[] {"SERVICOS DE CONSULTORIA EM TECNOLOGIA DA INFORMACAO", "13.45", "0.00", "2.00", "15.25"});
        SERVICOS.put("115022000", new String[] {"SERVICOS DE SUPORTE TECNICO EM TECNOLOGIA DA INFORMACAO", "13.45", "0.00", "2.00", "15.25"});
        SERVICOS.put("117011000", new String[] {"SERVICOS DE ASSESSORIA E CONSULTORIA EMPRESARIAL", "13.45", "0.00", "5.00", "15.25"});
    }

    private final List<String> tokens;

    IbptServer(List<String> tokens) {
        this.tokens = tokens;
    }

    private static Map<String, String> parametros(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String par : q.split("&")) {
                String[] kv = par.split("=", 2);
                p.put(kv[0], kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    private static boolean vazio(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void enviar(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    void servicos(HttpExchange ex) throws IOException {
        Map<String, String> p = parametros(ex);
        if (vazio(p.get("codigo")) || vazio(p.get("cnpj")) || vazio(p.get("uf"))) {
            enviar(ex, 400, "<Message>Parametros obrigatorios: codigo, cnpj, uf</Message>");
            return;
        }
        String token = p.get("token");
        if (vazio(token) || (!tokens.isEmpty() && !tokens.contains(token.trim()))) {
            enviar(ex, 403, "<Message>Token invalido ou expirado</Message>");
            return;
        }
        String codigo = p.get("codigo").replaceAll("[^0-9]", "");
        String[] s = SERVICOS.get(codigo);
        if (s == null) {
            enviar(ex, 404, "<Message>Servico nao encontrado</Message>");
            return;
        }
        enviar(ex, 200, "<ServicoDTO xmlns=\"http://schemas.datacontract.org/2004/07/Aplicacao.DTO\">"
                + "<Codigo>" + codigo + "</Codigo>"
                + "<Descricao>" + s[0] + "</Descricao>"
                + "<Estadual>" + s[2] + "</Estadual>"
                + "<Importado>" + s[4] + "</Importado>"
                + "<Municipal>" + s[3] + "</Municipal>"
                + "<Nacional>" + s[1] + "</Nacional>"
                + "<Tipo>" + (codigo.length() > 4 ? "NBS" : "LC116") + "</Tipo>"
                + "<UF>" + p.get("uf").toUpperCase() + "</UF>"
                + "<Versao>" + VERSAO + "</Versao>"
                + "<VigenciaFim>" + VIGENCIA_FIM + "</VigenciaFim>"
                + "<VigenciaInicio>" + VIGENCIA_INICIO + "</VigenciaInicio>"
                + "</ServicoDTO>");
    }

    public static HttpServer start(int port, List<String> tokens) throws IOException {
        IbptServer ibpt = new IbptServer(tokens);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/v1/servicos", ibpt::servicos);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
        System.out.println("IBPT on http://localhost:" + server.getAddress().getPort() + "/api/v1/servicos");
    }
}
