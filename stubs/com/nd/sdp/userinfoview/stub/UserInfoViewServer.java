package com.nd.sdp.userinfoview.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the user-info-view service (which cannot be had), on 127.0.0.1. It keeps the users
 * it is given (uid and nickname) and answers POST users/{component}/infos/actions/query?platform=..
 * with body {"user_ids": [..]}: for each known user an avatar item (type AVATAR) and a nickname
 * item (type NAME with the nickname), stamped with the time of the answer; unknown users are left
 * out. Point the service bean com.nd.sdp.component.userinfo-view-single-app's "host" at url().
 */
public final class UserInfoViewServer extends LocalHttpServer {

    private static final String PATH = "/infos/actions/query";

    private final Map<Long, String> mNames = new ConcurrentHashMap<>();

    private UserInfoViewServer() {
        super(JSON);
    }

    public static UserInfoViewServer start() throws IOException {
        return serve(new UserInfoViewServer(), 0, "/", UserInfoViewServer::handle);
    }

    public void putUser(long uid, String nickname) {
        mNames.put(uid, nickname);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith("/users/") || !path.endsWith(PATH)) {
            send(exchange, 404, "{\"code\":\"UIV/NOT_FOUND\",\"message\":\"" + path + "\"}");
            return;
        }
        try {
            JSONArray uids = new JSONObject(read(exchange.getRequestBody())).optJSONArray("user_ids");
            JSONArray items = new JSONArray();
            long now = System.currentTimeMillis();
            for (int i = 0; uids != null && i < uids.length(); i++) {
                long uid = uids.getLong(i);
                String name = mNames.get(uid);
                if (name == null) {
                    continue;
                }
                JSONArray infos = new JSONArray()
                        .put(info("avatar", now, new JSONObject().put("type", "AVATAR").put("icon_size", 80).put("mask", "circle")))
                        .put(info("nickname", now, new JSONObject().put("type", "NAME").put("text", name)
                                .put("font_size", "14").put("fg_color", "#333333")));
                items.put(new JSONObject().put("user_id", uid).put("infos", infos));
            }
            send(exchange, 200, new JSONObject().put("items", items).toString());
        } catch (JSONException e) {
            send(exchange, 400, "{\"code\":\"UIV/INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private static JSONObject info(String id, long time, JSONObject filter) throws JSONException {
        return new JSONObject().put("id", id).put("error_code", 0).put("cache_timestamp", time)
                .put("source_type", "normal").put("filter", filter);
    }
}
