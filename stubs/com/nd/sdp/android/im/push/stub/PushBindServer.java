package com.nd.sdp.android.im.push.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM push service's user binding (the push service cannot be had), on 127.0.0.1:
 * POST /v1/admin/{appId}/{deviceId}/user binds the device to the user who sends it (its
 * Authorization header, empty for a guest) and answers {"success":true}. Point the service bean
 * com.nd.sdp.component.im.ndpush's KEY_PUSH_SERVICE_URL at url().
 */
public class PushBindServer extends LocalHttpServer {

    private final List<String[]> mBindings = new ArrayList<>();

    private PushBindServer() {
        super(JSON_UTF8);
    }

    public static PushBindServer start() throws IOException {
        return serve(new PushBindServer(), 0, "/", PushBindServer::handle);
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
}
