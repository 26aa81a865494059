// Stand-in for the services web API that registers slips with the bank and issues their PIX, outside this project.
package stubs.pix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the services web API (Constantes.URL_SERVICOSWEB, column FI_CONFIG.ENDERECOPIX_CON)
 * that SessionBeanGuiaIss calls, which is outside this project. It answers the two calls the code
 * makes, each with {"qrcode": PAYLOAD}, PAYLOAD being a PIX "copia e cola" code (EMV BR Code, with
 * its CRC16) computed from the request:
 * <ul>
 * <li>POST BASE/gerar-pix, JSON {codigoBaixa, convenio, codigoBarras, sacadoDocumento, sacadoNome}:
 * the PIX of a collection slip; the key is the convênio, the amount is read from the slip's barcode
 * and the transaction id is the slip's codigoBaixa;</li>
 * <li>POST BASE/ID/registrar: registers the registered-charge record ID (FI_GUIAREGISTRADA) and
 * answers its PIX, with the stand-in's own key and the record as transaction id; registering the
 * same record again answers the same code.</li>
 * </ul>
 * Run: java -cp stubs.jar stubs.pix.ServicosWebPix PORT [PIX_KEY] [RECEIVER_NAME] [CITY] (localhost
 * only); the setting is then http://localhost:PORT/servicosweb/
 */
public class ServicosWebPix {

    private static final Pattern CAMPO_JSON = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern REGISTRO = Pattern.compile(".*/(\\d+)/registrar/?$");

    private final String chave;
    private final String recebedor;
    private final String cidade;
    private final Map<String, String> registradas = new ConcurrentHashMap<>();

    public ServicosWebPix(String chave, String recebedor, String cidade) {
        this.chave = chave;
        this.recebedor = recebedor;
        this.cidade = cidade;
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        ServicosWebPix servico = new ServicosWebPix(args.length > 1 ? args[1] : "pix@prefeitura.localhost",
                args.length > 2 ? args[2] : "PREFEITURA MUNICIPAL", args.length > 3 ? args[3] : "SAO PAULO");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/", servico::atender);
        server.start();
        System.out.println("ServicosWebPix em http://localhost:" + porta + "/servicosweb/");
    }

    void atender(HttpExchange ex) throws IOException {
        String corpo;
        try (InputStream in = ex.getRequestBody()) {
            corpo = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String caminho = ex.getRequestURI().getPath();
        String resposta;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                enviar(ex, 405, "{\"erro\":\"use POST\"}");
                return;
            }
            Matcher registro = REGISTRO.matcher(caminho);
            if (caminho.matches(".*/gerar-pix/?$")) {
                resposta = gerarPix(corpo);
            } else if (registro.matches()) {
                resposta = registrar(registro.group(1));
            } else {
                enviar(ex, 404, "{\"erro\":\"caminho desconhecido\"}");
                return;
            }
        } catch (IllegalArgumentException e) {
            enviar(ex, 400, "{\"erro\":\"" + e.getMessage().replace("\"", "'") + "\"}");
            return;
        }
        enviar(ex, 200, "{\"qrcode\":\"" + resposta + "\"}");
    }

    /**
     * The PIX of a slip: the amount is the one the barcode carries.
     */
    String gerarPix(String json) {
        Map<String, String> campos = new ConcurrentHashMap<>();
        Matcher m = CAMPO_JSON.matcher(json);
        while (m.find()) {
            campos.put(m.group(1), m.group(2));
        }
        String codigoBarras = campos.get("codigoBarras");
        String convenio = campos.get("convenio");
        if (codigoBarras == null || !codigoBarras.matches("\\d{44}")) {
            throw new IllegalArgumentException("codigoBarras deve ter 44 digitos");
        }
        if (convenio == null || convenio.isEmpty()) {
            throw new IllegalArgumentException("convenio nao informado");
        }
        return payload(convenio, valorDoCodigoBarras(codigoBarras), campos.getOrDefault("codigoBaixa", "***"));
    }

    /**
     * Registers the record once; a second call answers the code already given.
     */
    String registrar(String id) {
        return registradas.computeIfAbsent(id, k -> payload(chave, null, "REG" + k));
    }

    /**
     * Collection barcodes (first digit 8) carry the value in positions 5-15 and bank barcodes in
     * positions 10-19, both in cents.
     */
    static BigDecimal valorDoCodigoBarras(String codigoBarras) {
        String centavos = codigoBarras.startsWith("8") ? codigoBarras.substring(4, 15) : codigoBarras.substring(9, 19);
        return new BigDecimal(centavos).movePointLeft(2);
    }

    /**
     * EMV BR Code: ids 00 (format), 26 (PIX key), 52, 53 (BRL), 54 (amount), 58, 59, 60, 62/05
     * (transaction id) and 63 (CRC16-CCITT of all before it).
     */
    String payload(String chavePix, BigDecimal valor, String txid) {
        StringBuilder sb = new StringBuilder();
        sb.append(campo("00", "01"));
        sb.append(campo("26", campo("00", "br.gov.bcb.pix") + campo("01", chavePix)));
        sb.append(campo("52", "0000"));
        sb.append(campo("53", "986"));
        if (valor != null && valor.signum() > 0) {
            sb.append(campo("54", valor.toPlainString()));
        }
        sb.append(campo("58", "BR"));
        sb.append(campo("59", limitar(recebedor, 25)));
        sb.append(campo("60", limitar(cidade, 15)));
        String id = txid.replaceAll("[^A-Za-z0-9]", "");
        sb.append(campo("62", campo("05", limitar(id.isEmpty() ? "***" : id, 25))));
        sb.append("6304");
        return sb.append(String.format("%04X", crc16(sb.toString()))).toString();
    }

    private static String campo(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }

    private static String limitar(String s, int max) {
        return s.length() > max ? s.substring(0, max) : s;
    }

    static int crc16(String s) {
        int crc = 0xFFFF;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static void enviar(HttpExchange ex, int codigo, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(codigo, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
