// Stand-in for the national NFS-e API (the XML of a note in the national layout), outside this project.
package stubs.nfsenacional;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/**
 * STAND-IN for the national NFS-e API that ConverterTCNFSeBean calls (LI_CONFIG.URL_API_NFSE_CNF), outside
 * this project. GET /xml-nota/{COD_NFS} answers {"xmlBase64": "..."}: the NFSe of that note in the national
 * layout (namespace http://www.sped.fazenda.gov.br/nfse), gzip-compressed and Base64-encoded, built from the
 * note as it is in the database (LI_NOTAFISCAL, its items, the provider in GR_CONTRIBUINTES and the
 * municipality). An unknown note answers 404 with {}; it is not signed.
 *
 * Run: java -cp "stubs.jar:jaybird.jar" stubs.nfsenacional.ApiNfseNacional JDBC_URL USER PASSWORD PORT
 * (localhost only); the setting is then LI_CONFIG.URL_API_NFSE_CNF = http://localhost:PORT/
 */
public class ApiNfseNacional {

    private static final String NFSE = "http://www.sped.fazenda.gov.br/nfse";

    private final String url;
    private final String usuario;
    private final String senha;

    ApiNfseNacional(String url, String usuario, String senha) {
        this.url = url;
        this.usuario = usuario;
        this.senha = senha;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("uso: ApiNfseNacional JDBC_URL USER PASSWORD PORT");
            System.exit(2);
        }
        ApiNfseNacional api = new ApiNfseNacional(args[0], args[1], args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[3])), 0);
        server.createContext("/xml-nota/", api::atender);
        server.start();
        System.out.println("API da NFS-e nacional (stand-in) em http://localhost:" + args[3] + "/xml-nota/{COD_NFS}");
    }

    private void atender(HttpExchange troca) throws IOException {
        String json;
        int status = 200;
        try {
            String xml = xmlNota(Integer.parseInt(troca.getRequestURI().getPath().substring("/xml-nota/".length())));
            if (xml == null) {
                status = 404;
                json = "{}";
            } else {
                json = "{\"xmlBase64\":\"" + Base64.getEncoder().encodeToString(gzip(xml)) + "\"}";
            }
        } catch (NumberFormatException e) {
            status = 400;
            json = "{}";
        } catch (SQLException e) {
            status = 500;
            json = "{}";
            e.printStackTrace();
        }
        byte[] corpo = json.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    /** The note in the national layout, or null when there is no note with that code. */
    String xmlNota(int codNfs) throws SQLException {
        String sql = "SELECT n.NRNOTA_NFS, n.CODIGOVERIFICACAO_NFS, n.DATAEMISSAO_NFS, n.HORAEMISSAO_NFS, n.CADASTRO_NFS,"
                + " n.VALORISS_NFS, n.STATUS_NFS, n.CD_MUNICIPIOPRESTACAO_NFS, c.CNPJ_CNT, c.NOME_CNT, m.MUNICIPIO,"
                + " (SELECT SUM(i.VALOR_NFI) FROM LI_NOTAFISCAL_ITENS i WHERE i.COD_EMP_NFI = n.COD_EMP_NFS AND i.COD_NFS_NFI = n.COD_NFS)"
                + " FROM LI_NOTAFISCAL n"
                + " LEFT JOIN GR_CONTRIBUINTES c ON c.COD_EMP_CNT = n.COD_EMP_NFS AND c.COD_CNT = n.COD_CNT_NFS"
                + " LEFT JOIN MUNICIPIO m ON m.CD_MUNICIPIO = n.CD_MUNICIPIOPRESTACAO_NFS"
                + " WHERE n.COD_EMP_NFS = 1 AND n.COD_NFS = ?";
        try (Connection c = DriverManager.getConnection(url, usuario, senha); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, codNfs);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                long numero = rs.getLong(1);
                Timestamp data = rs.getTimestamp(3);
                Timestamp hora = rs.getTimestamp(4);
                String dhProc = new SimpleDateFormat("yyyy-MM-dd").format(data) + "T"
                        + new SimpleDateFormat("HH:mm:ssXXX").format(hora != null ? hora : data);
                String municipio = String.valueOf(rs.getInt(8));
                String cnpj = texto(rs.getString(9)).replaceAll("\\D", "");
                BigDecimal servicos = rs.getBigDecimal(12) != null ? rs.getBigDecimal(12) : BigDecimal.ZERO;
                BigDecimal iss = BigDecimal.valueOf(rs.getDouble(6));
                BigDecimal aliquota = servicos.signum() == 0 ? BigDecimal.ZERO
                        : iss.multiply(BigDecimal.valueOf(100)).divide(servicos, 2, RoundingMode.HALF_UP);
                StringBuilder xml = new StringBuilder();
                // Only a few infNFSe elements are written (location, number, status, processing
                // time, verification code, issuer and values), while an NFSe in the national
                // layout also embeds the DPS it was generated from; code that reads the DPS or any
                // other element finds nothing here.
                xml.append("<NFSe xmlns=\"").append(NFSE).append("\" versao=\"1.01\">");
                xml.append("<infNFSe Id=\"NFS").append(municipio).append(cnpj).append(String.format("%013d", numero)).append("\">");
                elemento(xml, "xLocEmi", texto(rs.getString(11)));
                elemento(xml, "nNFSe", String.valueOf(numero));
                elemento(xml, "cLocIncid", municipio);
                elemento(xml, "cStat", "C".equals(rs.getString(7)) ? "102" : "100");
                elemento(xml, "dhProc", dhProc);
                elemento(xml, "cVerif", texto(rs.getString(2)));
                xml.append("<emit>");
                elemento(xml, cnpj.length() == 11 ? "CPF" : "CNPJ", cnpj);
                elemento(xml, "IM", texto(rs.getString(5)));
                elemento(xml, "xNome", texto(rs.getString(10)));
                xml.append("</emit><valores>");
                elemento(xml, "vBC", servicos.setScale(2, RoundingMode.HALF_UP).toPlainString());
                elemento(xml, "pAliqAplic", aliquota.toPlainString());
                elemento(xml, "vISSQN", iss.setScale(2, RoundingMode.HALF_UP).toPlainString());
                elemento(xml, "vLiq", servicos.setScale(2, RoundingMode.HALF_UP).toPlainString());
                xml.append("</valores></infNFSe></NFSe>");
                return xml.toString();
            }
        }
    }

    private static String texto(String valor) {
        return valor == null ? "" : valor.trim();
    }

    private static void elemento(StringBuilder xml, String nome, String valor) {
        xml.append('<').append(nome).append('>')
                .append(valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(nome).append('>');
    }

    private static byte[] gzip(String xml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
