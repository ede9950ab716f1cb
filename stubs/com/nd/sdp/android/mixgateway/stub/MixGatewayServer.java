package com.nd.sdp.android.mixgateway.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mix gateway server (which cannot be had), on 127.0.0.1: POST /v1/agent takes a
 * batch of requests ([{"url", "alias", "method", "headers", "body"}, ..]), makes each one and
 * answers {alias: {"status", "status_desc", "headers", "body"}, ..}. Config.Builder.setHost (the
 * component's gateway host) points at url().
 */
public class MixGatewayServer {
    private final HttpServer mServer;
    private final List<JSONArray> mBatches = new ArrayList<>();

    private MixGatewayServer(HttpServer server) {
        mServer = server;
    }

    /**
     * @param port 0 for any free port
     */
    public static MixGatewayServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final MixGatewayServer server = new MixGatewayServer(http);
        http.createContext("/v1/agent", exchange -> {
            try {
                server.agent(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Each batch received, in order. */
    public synchronized List<JSONArray> batches() {
        return new ArrayList<>(mBatches);
    }

    private void agent(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONArray batch = new JSONArray(read(exchange.getRequestBody()));
            synchronized (this) {
                mBatches.add(batch);
            }
            for (int i = 0; i < batch.length(); i++) {
                JSONObject request = batch.getJSONObject(i);
                reply.put(request.getString("alias"), forward(request));
            }
        } catch (JSONException e) {
            send(exchange, 400, "{\"code\":\"INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
            return;
        }
        send(exchange, 200, reply.toString());
    }

    private static JSONObject forward(JSONObject request) throws JSONException {
        JSONObject response = new JSONObject();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getString("url")).openConnection();
            conn.setRequestMethod(request.optString("method", "GET").toUpperCase());
            JSONObject headers = request.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                    String name = it.next();
                    conn.setRequestProperty(name, headers.getString(name));
                }
            }
            Object body = request.opt("body");
            if (body != null && body != JSONObject.NULL) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(String.valueOf(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            JSONObject responseHeaders = new JSONObject();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            response.put("status", status);
            response.put("status_desc", conn.getResponseMessage());
            response.put("headers", responseHeaders);
            response.put("body", in == null ? JSONObject.NULL : read(in));
        } catch (IOException e) {
            response.put("status", 502);
            response.put("status_desc", e.getMessage());
            response.put("body", JSONObject.NULL);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
