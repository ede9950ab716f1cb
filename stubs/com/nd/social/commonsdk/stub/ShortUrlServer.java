package com.nd.social.commonsdk.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the short-url server (which cannot be had), on 127.0.0.1. POST to its root with
 * {"url": long url, "biz_type": ..} (what ShortUrlDao sends to ${shortUrl}) makes a short url
 * {"url": url()/s/{code}}; GET s/{code} redirects (302) to the long url; the same long url keeps its
 * code. Point the share component's "shorturl_url" (ShortUrlConfigManager's base url) at url().
 */
public class ShortUrlServer extends LocalHttpServer {
    private final Map<String, String> mLongByCode = new LinkedHashMap<>();
    private final Map<String, String> mCodeByLong = new LinkedHashMap<>();
    private final Map<String, String> mBizTypeByCode = new LinkedHashMap<>();

    private ShortUrlServer() {
        super(JSON_UTF8);
    }

    /**
     * @param port 0 for any free port
     */
    public static ShortUrlServer start(int port) throws IOException {
        return serve(new ShortUrlServer(), port, "/", ShortUrlServer::handle);
    }

    @Override
    public String url() {
        return super.url() + "/";
    }

    /**
     * @return the long url of a short one this server made, null for any other
     */
    public synchronized String resolve(String shortUrl) {
        String prefix = url() + "s/";
        return shortUrl != null && shortUrl.startsWith(prefix) ? mLongByCode.get(shortUrl.substring(prefix.length())) : null;
    }

    public synchronized String bizTypeOf(String shortUrl) {
        String prefix = url() + "s/";
        return shortUrl != null && shortUrl.startsWith(prefix) ? mBizTypeByCode.get(shortUrl.substring(prefix.length())) : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("GET".equals(method) && path.startsWith("/s/")) {
            String target;
            synchronized (this) {
                target = mLongByCode.get(path.substring(3));
            }
            if (target == null) {
                send(exchange, 404, error("SHORT_URL/NOT_FOUND", "no such short url"));
            } else {
                exchange.getResponseHeaders().set("Location", target);
                exchange.sendResponseHeaders(302, -1);
            }
            return;
        }
        if (!"POST".equals(method)) {
            send(exchange, 405, error("SHORT_URL/METHOD", "only POST makes short urls"));
            return;
        }
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            String longUrl = body.optString("url", "");
            if (!longUrl.startsWith("http://") && !longUrl.startsWith("https://")) {
                send(exchange, 400, error("SHORT_URL/INVALID_URL", "url must be http or https"));
                return;
            }
            String code = shorten(longUrl, body.optString("biz_type", ""));
            send(exchange, 201, new JSONObject().put("url", url() + "s/" + code).toString());
        } catch (JSONException e) {
            send(exchange, 400, error("SHORT_URL/INVALID_BODY", e.getMessage()));
        }
    }

    private synchronized String shorten(String longUrl, String bizType) {
        String code = mCodeByLong.get(longUrl);
        if (code == null) {
            code = Integer.toString(mLongByCode.size() + 1, 36);
            mLongByCode.put(code, longUrl);
            mCodeByLong.put(longUrl, code);
            mBizTypeByCode.put(code, bizType);
        }
        return code;
    }

    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
