// Stand-in for the app's version server, which can't be had here. It answers GET on any path under
// /api/ with the version JSON that network.ApiClient parses (VersionResult / VersionData), computed
// from a release file, and serves that file at the downloadUrl it gives. JDK only, no build step:
//   java stubs/VersionServer.java PORT RELEASE_FILE VERSION VERSION_NAME "TEXT"
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;

public class VersionServer {

    public static void main(String[] args) throws Exception {
        if (args.length != 5) {
            System.err.println("usage: java stubs/VersionServer.java PORT RELEASE_FILE VERSION VERSION_NAME TEXT");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path release = Paths.get(args[1]);
        int version = Integer.parseInt(args[2]);
        String downloadPath = "/download/" + release.getFileName();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> {
            byte[] file = Files.readAllBytes(release);
            String json = "{\"code\":200,\"message\":\"ok\",\"data\":{"
                    + "\"versionName\":" + quote(args[3])
                    + ",\"size\":" + file.length
                    + ",\"upTime\":" + Files.getLastModifiedTime(release).toMillis()
                    + ",\"text\":" + quote(args[4])
                    + ",\"version\":" + version
                    + ",\"downloadUrl\":" + quote("http://127.0.0.1:" + port + downloadPath)
                    + ",\"md5\":" + quote(md5(file)) + "}}";
            answer(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(downloadPath, exchange ->
                answer(exchange, "application/octet-stream", Files.readAllBytes(release)));
        server.start();
        System.out.println("version server on http://127.0.0.1:" + port + "/api/");
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
