/*
 * Relays each batch entry in order, one blocking HttpURLConnection call at a time, keying replies
 * by alias, so a repeated alias keeps only the last answer. A batch is recorded once it parses,
 * even if a bad entry later turns the reply into a 400. An entry whose call fails with an
 * IOException becomes a 502 entry, and only each response header's first value is kept.
 */
package com.nd.sdp.android.mixgateway.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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
public class MixGatewayServer extends LocalHttpServer {
    private final List<JSONArray> mBatches = new ArrayList<>();

    private MixGatewayServer() {
        super(JSON);
    }

    /**
     * @param port 0 for any free port
     */
    public static MixGatewayServer start(int port) throws IOException {
        return serve(new MixGatewayServer(), port, "/v1/agent", MixGatewayServer::agent);
    }

    @Override
    public String url() {
        return super.url() + "/";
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
}
