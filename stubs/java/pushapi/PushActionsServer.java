// Stand-in for the BelraTra push-actions API (the real server can't be had here): a JDK HttpServer on
// a loopback port. POST /push-actions {"token": ...} answers {"status":"done"} for a token it issued,
// {"status":"already_done"} when that token comes again, and a JSON 404 for a token it never issued.
// It keeps every token it was sent. The app reaches it through the stored api_base_url setting.
package pushapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushActionsServer implements AutoCloseable {
    public final HttpServer server;
    public final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());
    public final Set<String> done = Collections.synchronizedSet(new HashSet<String>());
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public PushActionsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/push-actions", this::handle);
        server.start();
    }

    /** The base URL to store as api_base_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers a token sent out with a push, as the backend does. */
    public void issue(String token) {
        issued.add(token);
    }

    void handle(HttpExchange exchange) throws IOException {
        int code;
        String reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            reply = "{\"error\":\"method_not_allowed\"}";
        } else {
            String token;
            try {
                token = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .optString("token");
            } catch (JSONException e) {
                token = null;
            }
            if (token != null) received.add(token);
            if (token == null) {
                code = 400;
                reply = "{\"error\":\"bad_request\"}";
            } else if (!issued.contains(token)) {
                code = 404;
                reply = "{\"error\":\"unknown_token\"}";
            } else {
                code = 200;
                reply = done.add(token) ? "{\"status\":\"done\"}" : "{\"status\":\"already_done\"}";
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
