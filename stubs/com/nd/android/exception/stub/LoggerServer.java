package com.nd.android.exception.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the exception logger server (logger-*.example, which cannot be had), on
 * 127.0.0.1: it takes the exception reporter's uploads (POST /v1/json_logs, a multipart form whose
 * "entries" part is the gzipped JSON array of the reports, beside app_id, app_version, device_id
 * and the like) and keeps each report and the last form's text fields. Point the reporter at it
 * with ExceptionReporter.setHost(url()).
 */
public class LoggerServer extends LocalHttpServer {
    private final List<JSONObject> mReports = new ArrayList<>();
    private final Map<String, String> mFields = new HashMap<>();

    private LoggerServer() {
        super(JSON);
    }

    /**
     * @param port 0 for any free port
     */
    public static LoggerServer start(int port) throws IOException {
        return serve(new LoggerServer(), port, "/v1/json_logs", LoggerServer::handle);
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(mReports);
    }

    public synchronized Map<String, String> fields() {
        return new HashMap<>(mFields);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
            answer(exchange, 400, "{\"code\":\"BAD_REQUEST\"}");
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        try {
            for (byte[] part : split(body, boundary)) {
                int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
                if (headerEnd < 0) {
                    continue;
                }
                String headers = new String(part, 0, headerEnd, StandardCharsets.ISO_8859_1);
                int nameAt = headers.indexOf("name=\"");
                if (nameAt < 0) {
                    continue;
                }
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int end = part.length;
                if (end >= 2 && part[end - 2] == '\r' && part[end - 1] == '\n') {
                    end -= 2;
                }
                byte[] content = java.util.Arrays.copyOfRange(part, headerEnd + 4, end);
                synchronized (this) {
                    if ("entries".equals(name)) {
                        String json = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(content))), StandardCharsets.UTF_8);
                        JSONArray entries = new JSONArray(json);
                        for (int i = 0; i < entries.length(); i++) {
                            mReports.add(entries.getJSONObject(i));
                        }
                    } else {
                        mFields.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (JSONException | IOException e) {
            answer(exchange, 400, "{\"code\":\"BAD_ENTRIES\"}");
            return;
        }
        answer(exchange, 200, "{}");
    }

    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int from = indexOf(body, boundary, 0);
        while (from >= 0) {
            int start = from + boundary.length;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            // skip the line break after the boundary
            int partStart = start + 2;
            if (partStart < next) {
                parts.add(java.util.Arrays.copyOfRange(body, partStart, next));
            }
            from = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void answer(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body);
    }
}
