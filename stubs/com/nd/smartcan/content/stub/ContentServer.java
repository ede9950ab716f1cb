package com.nd.smartcan.content.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
 * <li>GET v0.1/download/actions/direct?dentryId=..|path=..&serviceName=.. (and the first SDK's
 * v0.1/download?dentryId=..|path=..): the file, 404 when there is none;</li>
 * <li>GET v0.1/realUrl?dentryId=..|path=..[&size=..&ext=..] and v0.1/static/{path}[?size=..] (the
 * picture urls that ImageUrlFactory and UserAvatarDao build, such as the avatars'): the file as it
 * was stored, whatever the size and ext, 404 when there is none;</li>
 * <li>POST v0.1/upload?session=.. (the first SDK: multipart path, name, chunks, chunk, pos and the
 * chunk's file): keeps the chunk and answers its size and pos, and the dentry once the last chunk
 * is in;</li>
 * <li>POST v0.1/dentries/actions/copy?path=..&serviceName=..&scope=..&srcUrl=..: copies the file that
 * srcUrl (a download url by dentryId or path) names to path and answers its dentry, 404 when there is
 * none;</li>
 * <li>GET v0.1/upload/actions/status?chunks=..&path=..&name=..: the answers to the chunks it holds
 * of an unfinished upload, by chunk index.</li>
 * </ul>
 * Point CsBaseManager.setContentBaseUrl and setDownloadBaseUrl (the service config's
 * ContentBaseUrl and ContentDownBaseUrl) at url().
 */
public final class ContentServer extends LocalHttpServer {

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

    private final Map<UUID, Entry> mById = new ConcurrentHashMap<UUID, Entry>();
    private final Map<String, Entry> mByPath = new ConcurrentHashMap<String, Entry>();
    private final Map<String, Entry> mByObject = new ConcurrentHashMap<String, Entry>();
    /** The chunks of the first SDK's unfinished uploads, by file path and chunk index. */
    private final Map<String, Map<Integer, byte[]>> mChunks = new ConcurrentHashMap<String, Map<Integer, byte[]>>();

    private ContentServer() {
        super(null);
    }

    public static ContentServer start() throws IOException {
        return serve(new ContentServer(), 0, "/", (cs, exchange) -> {
            try {
                cs.handle(exchange);
            } catch (Exception e) {
                cs.answer(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
    }

    /** http://127.0.0.1:port/ */
    @Override
    public String url() {
        return super.url() + "/";
    }

    public Entry byId(UUID dentryId) {
        return mById.get(dentryId);
    }

    private void handle(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/upload/actions/token")) {
            Map<String, String> form = text(multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
            // the file's full path: filePath, or path and name
            String filePath = form.containsKey("filePath") ? form.get("filePath")
                    : form.get("path") + "/" + form.get("name");
            Entry entry = entry(filePath);
            String object = entry.dentryId.toString();
            mByObject.put(object, entry);
            JSONObject params = new JSONObject()
                    .put("upload_url", url() + "s3/" + object)
                    .put("upload_host", "127.0.0.1")
                    .put("upload_date", String.valueOf(System.currentTimeMillis()))
                    .put("upload_token", "stand-in " + object)
                    .put("object_name", object);
            JSONObject dentry = dentry(entry, form).put("upload_params", params);
            answer(ex, 200, dentry.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } else if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/upload")) {
            Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            Map<String, String> form = text(parts);
            String filePath = form.get("path") + "/" + form.get("name");
            int chunks = Integer.parseInt(form.get("chunks"));
            int chunk = Integer.parseInt(form.get("chunk"));
            Map<Integer, byte[]> held = mChunks.get(filePath);
            if (held == null) {
                held = new ConcurrentHashMap<Integer, byte[]>();
                mChunks.put(filePath, held);
            }
            held.put(chunk, parts.get("file"));
            JSONObject reply;
            if (held.size() < chunks) {
                reply = new JSONObject().put("size", Long.parseLong(form.get("size")))
                        .put("pos", Long.parseLong(form.get("pos")) + parts.get("file").length);
            } else {
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (int i = 0; i < chunks; i++) {
                    whole.write(held.get(i));
                }
                mChunks.remove(filePath);
                Entry entry = entry(filePath);
                entry.data = whole.toByteArray();
                reply = dentry(entry, form);
            }
            answer(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } else if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/dentries/actions/copy")) {
            String srcUrl = query.get("srcUrl");
            Map<String, String> src = query(srcUrl == null ? null : java.net.URI.create(srcUrl).getRawQuery());
            Entry from = src.get("dentryId") != null ? mById.get(UUID.fromString(src.get("dentryId"))) : mByPath.get(String.valueOf(src.get("path")));
            if (from == null || from.data == null) {
                answer(ex, 404, "{\"code\":\"CS/DENTRY_NOT_FOUND\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                Entry copy = entry(query.get("path"));
                copy.data = from.data.clone();
                answer(ex, 200, dentry(copy, query).toString().getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } else if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/upload/actions/status")) {
            JSONObject status = new JSONObject();
            Map<Integer, byte[]> held = mChunks.get(query.get("path") + "/" + query.get("name"));
            if (held != null) {
                long pos = 0;
                for (int i = 0; held.containsKey(i); i++) {
                    pos += held.get(i).length;
                    status.put(String.valueOf(i), new JSONObject().put("size", query.get("size")).put("pos", pos).toString());
                }
            }
            answer(ex, 200, status.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } else if ("PUT".equals(ex.getRequestMethod()) && path.startsWith("/s3/")) {
            Entry entry = mByObject.get(path.substring("/s3/".length()));
            if (entry == null) {
                answer(ex, 404, new byte[0], "text/plain");
            } else {
                entry.data = body;
                answer(ex, 200, new byte[0], "text/plain");
            }
        } else if ("GET".equals(ex.getRequestMethod()) && (path.endsWith("/download/actions/direct") || path.endsWith("/download")
                || path.endsWith("/realUrl") || path.contains("/static/"))) {
            Entry entry = null;
            if (path.contains("/static/")) {
                entry = mByPath.get(path.substring(path.indexOf("/static/") + "/static".length()));
            } else if (query.get("dentryId") != null) {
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

    /** The dentry at that path, made when there is none. */
    private Entry entry(String filePath) {
        Entry entry = mByPath.get(filePath);
        if (entry == null) {
            entry = new Entry(UUID.randomUUID(), filePath, filePath.substring(filePath.lastIndexOf('/') + 1));
            mById.put(entry.dentryId, entry);
            mByPath.put(filePath, entry);
        }
        return entry;
    }

    private static JSONObject dentry(Entry entry, Map<String, String> form) throws JSONException {
        return new JSONObject()
                .put("dentry_id", entry.dentryId.toString())
                .put("name", entry.name)
                .put("path", entry.path)
                .put("scope", form.containsKey("scope") ? Integer.parseInt(form.get("scope")) : 0);
    }

    private void answer(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        send(ex, code, type, body);
    }

    private static Map<String, String> text(Map<String, byte[]> parts) {
        Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The fields of a multipart/form-data body, as bytes. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return fields;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        // one char a byte, so that a file's bytes come back as they were sent
        String text = new String(body, StandardCharsets.ISO_8859_1);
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
            fields.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }
}
