// Stand-in for the signing agent's update server, outside this project.
package stubs.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * STAND-IN for the signing agent's update server, which is outside this project. It serves the
 * packages of a folder, named VERSION.pkg (e.g. 1.0.1.0.pkg):
 * GET api/pluginversion/checkupdatemacos?currentVersion=V answers {"code":200,"updateFileInfo":
 * {"version":..,"url":..}} when the folder holds a newer version than V, else {"code":204};
 * GET api/pluginversion/getupdatepackage?url=NAME sends that package.
 *
 * Run: java -cp stubs.jar stubs.update.UpdateServer FOLDER PORT (localhost only); the agent's
 * setting update.url is then http://localhost:PORT/
 */
public class UpdateServer {

    /**
     * Compares dotted version numbers part by part
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) {
                    return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/pluginversion/checkupdatemacos", ex -> {
            String current = query(ex, "currentVersion");
            String newest = current;
            File[] files = folder.listFiles((d, n) -> n.matches("[0-9.]+\\.pkg"));
            for (File f : files == null ? new File[0] : files) {
                String v = f.getName().substring(0, f.getName().length() - 4);
                if (newest == null || compareVersions(v, newest) > 0) {
                    newest = v;
                }
            }
            String json = newest != null && !newest.equals(current)
                    ? "{\"code\":200,\"updateFileInfo\":{\"version\":\"" + newest + "\",\"url\":\"" + newest + ".pkg\"}}"
                    : "{\"code\":204}";
            send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/api/pluginversion/getupdatepackage", ex -> {
            String name = query(ex, "url");
            File file = name == null ? null : new File(folder, new File(name).getName());
            if (file == null || !file.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Update server on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
