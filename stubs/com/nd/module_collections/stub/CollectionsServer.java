/*
 * Requests are split into path parts, repeated query values and a JSON body, then routed under the
 * server's lock over two insertion-ordered maps of JSON objects, which are changed in place and
 * handed out as the answers themselves. Favorites and catalogs draw their ids from one counter
 * starting at 1, so an id names at most one of them; catalog ids are stored as strings, favorite
 * ids as numbers. A ServerError answers with its own status and code, any other JSON or runtime
 * failure with 400, and a path that matches no route with 404.
 */
package com.nd.module_collections.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the favorites (collections) server, which cannot be had, on 127.0.0.1. It keeps the
 * favorites and catalogs that the collections module sends it and answers what CollectionsHttpCom
 * asks: favorites (POST, GET with source/catalog_id/type/tag/keyword/$orderby/$offset/$limit,
 * DELETE /favorites/{id}, tags of a favorite), POST /sources (which source ids are collected),
 * GET /tags, and catalogs (GET, POST, PATCH, DELETE /catalogs/{ids}, their favorites, transfer
 * and truncate). A favorite saved with a source and no catalog goes into that source's first-level
 * catalog, which is made on first use. Point the service bean com.nd.social.collection's
 * COLLECTIONS_ENVKEY at url().
 */
public class CollectionsServer extends LocalHttpServer {

    private final Map<Long, JSONObject> mFavorites = new LinkedHashMap<>();
    private final Map<Long, JSONObject> mCatalogs = new LinkedHashMap<>();
    private long mNextId = 1;

    private CollectionsServer() {
        super(JSON_UTF8);
    }

    /**
     * @param port 0 for any free port
     */
    public static CollectionsServer start(int port) throws IOException {
        return serve(new CollectionsServer(), port, "/", CollectionsServer::handle);
    }

    /** The base url, as COLLECTIONS_ENVKEY takes it (no trailing slash). */
    @Override
    public String url() {
        return super.url() + "/v0.1";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/v0.1")) {
            path = path.substring("/v0.1".length());
        }
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        Map<String, List<String>> query = queryValues(exchange.getRequestURI().getRawQuery());
        try {
            JSONObject body = body(exchange);
            Object answer;
            synchronized (this) {
                answer = route(method, parts, query, body);
            }
            if (answer == null) {
                send(exchange, 404, error("IMFAV/NOT_FOUND", path));
            } else {
                send(exchange, 200, answer.toString());
            }
        } catch (ServerError e) {
            send(exchange, e.status, error(e.code, e.getMessage()));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, error("IMFAV/INVALID_ARGUMENT", String.valueOf(e.getMessage())));
        }
    }

    private Object route(String method, String[] p, Map<String, List<String>> q, JSONObject body) throws JSONException {
        String root = p[0];
        if ("favorites".equals(root)) {
            if (p.length == 1 && "POST".equals(method)) {
                return addFavorite(body);
            }
            if (p.length == 1 && "GET".equals(method)) {
                return page(sort(filter(q, null), first(q, "$orderby")), q);
            }
            JSONObject favorite = p.length > 1 ? mFavorites.get(parseId(p[1])) : null;
            if (favorite == null) {
                throw new ServerError(404, "IMFAV/FAVORITE_NOT_FOUND", "no favorite " + (p.length > 1 ? p[1] : ""));
            }
            if (p.length == 2 && "DELETE".equals(method)) {
                mFavorites.remove(parseId(p[1]));
                return new JSONObject();
            }
            if (p.length == 2 && "GET".equals(method)) {
                return favorite;
            }
            if (p.length == 3 && "tags".equals(p[2])) {
                Set<String> tags = new HashSet<>(strings(favorite.optJSONArray("tags")));
                tags.addAll(strings(body.optJSONArray("POST".equals(method) ? "tags" : "add")));
                tags.removeAll(strings(body.optJSONArray("remove")));
                favorite.put("tags", new JSONArray(tags));
                return favorite;
            }
        } else if ("sources".equals(root) && p.length == 1 && "POST".equals(method)) {
            List<String> sourceIds = strings(body.optJSONArray("source_ids"));
            JSONArray items = new JSONArray();
            for (JSONObject favorite : mFavorites.values()) {
                if (sourceIds.contains(favorite.optString("source_id", null))) {
                    items.put(new JSONObject().put("fav_id", favorite.getLong("fav_id"))
                            .put("source_id", favorite.getString("source_id")).put("count", 1));
                }
            }
            return new JSONObject().put("total", items.length()).put("items", items);
        } else if ("tags".equals(root) && "GET".equals(method)) {
            Set<String> tags = new java.util.TreeSet<>();
            String keyword = first(q, "keyword");
            for (JSONObject favorite : mFavorites.values()) {
                for (String tag : strings(favorite.optJSONArray("tags"))) {
                    if (keyword == null || tag.contains(keyword)) {
                        tags.add(tag);
                    }
                }
            }
            List<Object> all = new ArrayList<Object>(tags);
            return page(all, q);
        } else if ("catalogs".equals(root)) {
            return catalogs(method, p, q, body);
        }
        return null;
    }

    private Object catalogs(String method, String[] p, Map<String, List<String>> q, JSONObject body) throws JSONException {
        if (p.length == 1 && "GET".equals(method)) {
            List<Object> items = new ArrayList<>();
            String source = first(q, "source");
            String id = first(q, "catalog_id");
            for (JSONObject catalog : mCatalogs.values()) {
                if ((source == null || source.equals(catalog.optString("source")))
                        && (id == null || id.equals(catalog.getString("catalog_id")))) {
                    items.add(withSize(catalog));
                }
            }
            return page(items, q);
        }
        if (p.length == 1 && "POST".equals(method)) {
            return withSize(addCatalog(body.optString("name"), body.optString("source", null), body.optInt("level", 2)));
        }
        List<Long> ids = new ArrayList<>();
        for (String id : p[1].split(",")) {
            if (!id.isEmpty()) {
                if (!mCatalogs.containsKey(parseId(id))) {
                    throw new ServerError(404, "IMFAV/CATALOG_NOT_FOUND", "no catalog " + id);
                }
                ids.add(parseId(id));
            }
        }
        long id = ids.isEmpty() ? 0 : ids.get(0);
        if (p.length == 2 && "DELETE".equals(method)) {
            for (long catalogId : ids) {
                mCatalogs.remove(catalogId);
                for (JSONObject favorite : new ArrayList<>(mFavorites.values())) {
                    if (removeCatalog(favorite, catalogId) && favorite.getJSONArray("catalog_ids").length() == 0) {
                        mFavorites.remove(favorite.getLong("fav_id"));
                    }
                }
            }
            return new JSONObject();
        }
        if (p.length == 2 && "PATCH".equals(method)) {
            JSONObject catalog = mCatalogs.get(id);
            if (body.has("name")) {
                checkName(body.getString("name"), catalog.optString("source", null), id);
                catalog.put("name", body.getString("name"));
            }
            return withSize(catalog);
        }
        if (p.length == 3 && "favorites".equals(p[2]) && "GET".equals(method)) {
            return page(sort(filter(q, String.valueOf(id)), first(q, "$orderby")), q);
        }
        if (p.length == 4 && "actions".equals(p[2]) && "PATCH".equals(method)) {
            List<Long> items = new ArrayList<>();
            JSONArray array = body.optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(array.getLong(i));
            }
            long target = "transfer".equals(p[3]) ? parseId(body.getString("transfer_id")) : 0;
            if (target != 0 && !mCatalogs.containsKey(target)) {
                throw new ServerError(404, "IMFAV/CATALOG_NOT_FOUND", "no catalog " + target);
            }
            for (JSONObject favorite : new ArrayList<>(mFavorites.values())) {
                if (items.contains(favorite.getLong("fav_id")) && removeCatalog(favorite, id)) {
                    if (target != 0) {
                        favorite.getJSONArray("catalog_ids").put(target);
                    } else if (favorite.getJSONArray("catalog_ids").length() == 0) {
                        mFavorites.remove(favorite.getLong("fav_id"));
                    }
                }
            }
            return new JSONObject();
        }
        return null;
    }

    private JSONObject addFavorite(JSONObject favorite) throws JSONException {
        long id = mNextId++;
        String now = now();
        favorite.put("fav_id", id).put("create_time", now).put("update_time", now);
        JSONArray catalogIds = favorite.optJSONArray("catalog_ids");
        if (catalogIds == null || catalogIds.length() == 0) {
            catalogIds = new JSONArray();
            String source = favorite.optString("source", null);
            if (source != null) {
                catalogIds.put(firstLevelCatalog(source).getLong("catalog_id"));
            }
        }
        for (int i = 0; i < catalogIds.length(); i++) {
            if (!mCatalogs.containsKey(catalogIds.getLong(i))) {
                throw new ServerError(404, "IMFAV/CATALOG_NOT_FOUND", "no catalog " + catalogIds.get(i));
            }
        }
        favorite.put("catalog_ids", catalogIds);
        mFavorites.put(id, favorite);
        return favorite;
    }

    private JSONObject firstLevelCatalog(String source) throws JSONException {
        for (JSONObject catalog : mCatalogs.values()) {
            if (catalog.getInt("level") == 1 && source.equals(catalog.optString("source"))) {
                return catalog;
            }
        }
        return addCatalog(source, source, 1);
    }

    private JSONObject addCatalog(String name, String source, int level) throws JSONException {
        if (name == null || name.isEmpty()) {
            throw new ServerError(400, "IMFAV/INVALID_ARGUMENT", "a catalog needs a name");
        }
        checkName(name, source, 0);
        long id = mNextId++;
        JSONObject catalog = new JSONObject().put("catalog_id", String.valueOf(id)).put("name", name)
                .put("level", level).put("create_time", now());
        if (source != null) {
            catalog.put("source", source);
        }
        mCatalogs.put(id, catalog);
        return catalog;
    }

    private void checkName(String name, String source, long except) throws JSONException {
        for (Map.Entry<Long, JSONObject> entry : mCatalogs.entrySet()) {
            JSONObject catalog = entry.getValue();
            if (entry.getKey() != except && name.equals(catalog.getString("name"))
                    && (source == null ? !catalog.has("source") : source.equals(catalog.optString("source")))) {
                throw new ServerError(409, "IMFAV/CATALOG_EXISTED", "catalog " + name + " exists");
            }
        }
    }

    private JSONObject withSize(JSONObject catalog) throws JSONException {
        int size = 0;
        long id = Long.parseLong(catalog.getString("catalog_id"));
        for (JSONObject favorite : mFavorites.values()) {
            if (longs(favorite.getJSONArray("catalog_ids")).contains(id)) {
                size++;
            }
        }
        return catalog.put("size", size);
    }

    private boolean removeCatalog(JSONObject favorite, long catalogId) throws JSONException {
        List<Long> ids = longs(favorite.getJSONArray("catalog_ids"));
        boolean removed = ids.remove(catalogId);
        favorite.put("catalog_ids", new JSONArray(ids));
        return removed;
    }

    private List<JSONObject> filter(Map<String, List<String>> q, String catalogId) throws JSONException {
        if (catalogId == null) {
            catalogId = first(q, "catalog_id");
        }
        String source = first(q, "source");
        String sourceId = first(q, "source_id");
        String keyword = first(q, "keyword");
        List<String> types = q.containsKey("type") ? q.get("type") : null;
        List<String> tags = q.containsKey("tag") ? q.get("tag") : null;
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject favorite : mFavorites.values()) {
            if ((catalogId == null || longs(favorite.getJSONArray("catalog_ids")).contains(Long.parseLong(catalogId)))
                    && (source == null || source.equals(favorite.optString("source")))
                    && (sourceId == null || sourceId.equals(favorite.optString("source_id")))
                    && (types == null || types.contains(favorite.optString("content_type")))
                    && (tags == null || strings(favorite.optJSONArray("tags")).containsAll(tags))
                    && (keyword == null || favorite.toString().contains(keyword))) {
                result.add(favorite);
            }
        }
        return result;
    }

    /** "$orderby": keys (create_time, score) each with asc or desc, joined by commas. */
    private static List<Object> sort(List<JSONObject> favorites, String orderby) {
        final String[] keys = orderby == null ? new String[]{"create_time desc"} : orderby.split(",");
        List<JSONObject> sorted = new ArrayList<>(favorites);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                for (String key : keys) {
                    String[] parts = key.trim().split("\\s+");
                    int order = parts[0].equals("create_time")
                            ? Long.compare(a.optLong("fav_id"), b.optLong("fav_id"))
                            : a.optString(parts[0]).compareTo(b.optString(parts[0]));
                    if (order != 0) {
                        return parts.length > 1 && parts[1].equals("desc") ? -order : order;
                    }
                }
                return 0;
            }
        });
        return new ArrayList<Object>(sorted);
    }

    private static JSONObject page(List<?> items, Map<String, List<String>> q) throws JSONException {
        int offset = Math.max(0, parseInt(first(q, "$offset"), 0));
        int limit = parseInt(first(q, "$limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = offset; i < items.size() && (limit <= 0 || page.length() < limit); i++) {
            page.put(items.get(i));
        }
        return new JSONObject().put("total", items.size()).put("items", page);
    }

    private static Map<String, List<String>> queryValues(String raw) throws UnsupportedEncodingException {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!query.containsKey(key)) {
                    query.put(key, new ArrayList<String>());
                }
                query.get(key).add(value);
            }
        }
        return query;
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new ServerError(400, "IMFAV/INVALID_ARGUMENT", "bad id " + id);
        }
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static List<Long> longs(JSONArray array) {
        List<Long> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optLong(i));
        }
        return list;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        String text = read(exchange.getRequestBody()).trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static final class ServerError extends RuntimeException {
        final int status;
        final String code;

        ServerError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
