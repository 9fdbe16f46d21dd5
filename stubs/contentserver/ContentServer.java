/*
 * The content server's stand-in, for tests and the start command: the real server can't be had
 * here. A small HTTP server on 127.0.0.1:80, started inside the test JVM; stubs/hosts points the
 * app's host names at it. It serves the talks kept in stubs/talks.json and the files in
 * stubs/files/.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentServer {
    private static final Path DIR = Paths.get("stubs");
    private static final String CATEGORY = "/api/v1/category/";
    private static final String FILES = "/sites/default/files/";
    private static HttpServer server;

    /** Starts the server once; later calls find it running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext(CATEGORY, ContentServer::category);
        server.createContext(FILES, ContentServer::file);
        server.start();
    }

    /** POST /api/v1/category/{id}: {"nodes":[{"node":{title, content, category_id, file_mp3}}]}. */
    private static void category(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0]);
            return;
        }
        String id = exchange.getRequestURI().getPath().substring(CATEGORY.length());
        try {
            JSONArray talks = new JSONArray(new String(Files.readAllBytes(DIR.resolve("talks.json")), StandardCharsets.UTF_8));
            JSONArray nodes = new JSONArray();
            for (int i = 0; i < talks.length(); i++) {
                JSONObject talk = talks.getJSONObject(i);
                if (talk.getString("category_id").equals(id)) {
                    nodes.put(new JSONObject().put("node", talk));
                }
            }
            send(exchange, 200, new JSONObject().put("nodes", nodes).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET /sites/default/files/NAME: the bytes of stubs/files/NAME. */
    private static void file(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve("files").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
