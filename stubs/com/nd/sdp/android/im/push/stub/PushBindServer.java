package com.nd.sdp.android.im.push.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM push service's user binding (the push service cannot be had), on 127.0.0.1:
 * POST /v1/admin/{appId}/{deviceId}/user binds the device to the user who sends it (its
 * Authorization header, empty for a guest) and answers {"success":true}. Point the service bean
 * com.nd.sdp.component.im.ndpush's KEY_PUSH_SERVICE_URL at url().
 */
public class PushBindServer {

    private final HttpServer mServer;
    private final List<String[]> mBindings = new ArrayList<>();

    private PushBindServer(HttpServer server) {
        mServer = server;
    }

    public static PushBindServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final PushBindServer server = new PushBindServer(http);
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Each binding made: app id, device id, the user's Authorization header. */
    public synchronized List<String[]> bindings() {
        return new ArrayList<>(mBindings);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+", "").split("/");
        if ("POST".equals(exchange.getRequestMethod()) && parts.length == 5 && "v1".equals(parts[0])
                && "admin".equals(parts[1]) && "user".equals(parts[4])) {
            String user = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                mBindings.add(new String[]{parts[2], parts[3], user == null ? "" : user});
            }
            send(exchange, 200, "{\"success\":true}");
        } else {
            send(exchange, 404, "{\"code\":\"PUSH/NOT_FOUND\",\"message\":\"no such resource\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
