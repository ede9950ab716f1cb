package com.nd.smartcan.content.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the content service (which cannot be had), on 127.0.0.1. It keeps the files it is
 * given in memory, as dentries of a service:
 * <ul>
 * <li>POST v0.1/upload/actions/token?serviceName=..[&session=..] (multipart filePath, or path and
 * name, with md5, size, ...): makes the dentry (or takes the one at that path) and answers it with its upload_params,
 * the place in the storage to PUT the file;</li>
 * <li>PUT s3/{object}: the storage, which keeps the file;</li>
 * <li>GET v0.1/download/actions/direct?dentryId=..|path=..&serviceName=..: the file, 404 when
 * there is none.</li>
 * </ul>
 * Point CsBaseManager.setContentBaseUrl and setDownloadBaseUrl (the service config's
 * ContentBaseUrl and ContentDownBaseUrl) at url().
 */
public final class ContentServer {

    /** A file of the service. */
    public static final class Entry {
        public final UUID dentryId;
        public final String path;
        public final String name;
        public volatile byte[] data;

        Entry(UUID dentryId, String path, String name) {
            this.dentryId = dentryId;
            this.path = path;
            this.name = name;
        }
    }

    private final HttpServer mServer;
    private final Map<UUID, Entry> mById = new ConcurrentHashMap<UUID, Entry>();
    private final Map<String, Entry> mByPath = new ConcurrentHashMap<String, Entry>();
    private final Map<String, Entry> mByObject = new ConcurrentHashMap<String, Entry>();

    private ContentServer(HttpServer server) {
        mServer = server;
    }

    public static ContentServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final ContentServer cs = new ContentServer(server);
        server.createContext("/", exchange -> {
            try {
                cs.handle(exchange);
            } catch (Exception e) {
                cs.answer(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            } finally {
                exchange.close();
            }
        });
        server.start();
        return cs;
    }

    /** http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public Entry byId(UUID dentryId) {
        return mById.get(dentryId);
    }

    private void handle(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery(), "&");
        byte[] body = read(ex.getRequestBody());
        if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/upload/actions/token")) {
            Map<String, String> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            // the file's full path: filePath, or path and name
            String filePath = form.containsKey("filePath") ? form.get("filePath")
                    : form.get("path") + "/" + form.get("name");
            Entry entry = mByPath.get(filePath);
            if (entry == null) {
                entry = new Entry(UUID.randomUUID(), filePath, filePath.substring(filePath.lastIndexOf('/') + 1));
                mById.put(entry.dentryId, entry);
                mByPath.put(filePath, entry);
            }
            String object = entry.dentryId.toString();
            mByObject.put(object, entry);
            JSONObject params = new JSONObject()
                    .put("upload_url", url() + "s3/" + object)
                    .put("upload_host", "127.0.0.1")
                    .put("upload_date", String.valueOf(System.currentTimeMillis()))
                    .put("upload_token", "stand-in " + object)
                    .put("object_name", object);
            JSONObject dentry = new JSONObject()
                    .put("dentry_id", entry.dentryId.toString())
                    .put("name", entry.name)
                    .put("path", entry.path)
                    .put("scope", form.containsKey("scope") ? Integer.parseInt(form.get("scope")) : 0)
                    .put("upload_params", params);
            answer(ex, 200, dentry.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } else if ("PUT".equals(ex.getRequestMethod()) && path.startsWith("/s3/")) {
            Entry entry = mByObject.get(path.substring("/s3/".length()));
            if (entry == null) {
                answer(ex, 404, new byte[0], "text/plain");
            } else {
                entry.data = body;
                answer(ex, 200, new byte[0], "text/plain");
            }
        } else if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/download/actions/direct")) {
            Entry entry = null;
            if (query.get("dentryId") != null) {
                entry = mById.get(UUID.fromString(query.get("dentryId")));
            } else if (query.get("path") != null) {
                entry = mByPath.get(query.get("path"));
            }
            if (entry == null || entry.data == null) {
                answer(ex, 404, "{\"code\":\"CS/DENTRY_NOT_FOUND\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                answer(ex, 200, entry.data, "application/octet-stream");
            }
        } else {
            answer(ex, 404, new byte[0], "text/plain");
        }
    }

    private void answer(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String raw, String separator) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split(separator)) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<String, String>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return fields;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name, value);
        }
        return fields;
    }
}
