package com.nd.social.rbac.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RBAC server (which cannot be had), on 127.0.0.1. It keeps the resources granted
 * to each user (grant/revoke, by user id, component and code) and answers what the RBAC component
 * asks for the signed-in user, whose id the account client adds (Base64) as the last word of a
 * signed request's User-Agent; a request with none is refused (401): GET resources/my/app?version=N
 * (the user's granted resources grouped by service tenant, with a version that counts every change
 * and an expiry an hour ahead) and GET roles/my (one role holding them as permissions). Point the
 * service bean com.nd.sdp.component.rbaccmp's RBAC_URL at url().
 */
public class RbacServer extends LocalHttpServer {

    private static final String TENANT = "stub-tenant";

    /** user id -> {component, code} granted to the user */
    private final Map<Long, List<String[]>> mGranted = new HashMap<>();
    private long mVersion = 1;
    private int mRequests;

    private RbacServer() {
        super(JSON_UTF8);
    }

    /**
     * @param port 0 for any free port
     */
    public static RbacServer start(int port) throws IOException {
        return serve(new RbacServer(), port, "/", RbacServer::handle);
    }

    @Override
    public String url() {
        return super.url() + "/";
    }

    /**
     * Grants the user the resource code of a component (for example "com.nd.oa.user_feedback").
     */
    public synchronized void grant(long uid, String componentName, String code) {
        granted(uid).add(new String[]{componentName, code});
        mVersion++;
    }

    public synchronized void revoke(long uid, String componentName, String code) {
        List<String[]> granted = granted(uid);
        for (int i = granted.size() - 1; i >= 0; i--) {
            if (granted.get(i)[0].equals(componentName) && granted.get(i)[1].equals(code)) {
                granted.remove(i);
            }
        }
        mVersion++;
    }

    private List<String[]> granted(long uid) {
        List<String[]> granted = mGranted.get(uid);
        if (granted == null) {
            granted = new ArrayList<>();
            mGranted.put(uid, granted);
        }
        return granted;
    }

    /** The id of the user who signed the request, or null. */
    private static Long user(HttpExchange exchange) {
        String agent = exchange.getRequestHeaders().getFirst("User-Agent");
        if (agent == null || agent.trim().isEmpty()) {
            return null;
        }
        String[] words = agent.trim().split(" ");
        try {
            return Long.valueOf(new String(Base64.decode(words[words.length - 1], Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** How many requests the server has answered. */
    public synchronized int requests() {
        return mRequests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Long uid = user(exchange);
        try {
            synchronized (this) {
                mRequests++;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("RBAC/METHOD", "only GET"));
            } else if (uid == null) {
                send(exchange, 401, error("RBAC/UNAUTHORIZED", "no signed-in user"));
            } else if (path.endsWith("/resources/my/app")) {
                send(exchange, 200, resources(uid).toString());
            } else if (path.endsWith("/roles/my")) {
                send(exchange, 200, roles(uid).toString());
            } else {
                send(exchange, 404, error("RBAC/NOT_FOUND", path));
            }
        } catch (JSONException e) {
            send(exchange, 500, error("RBAC/INTERNAL", e.getMessage()));
        }
    }

    private synchronized JSONArray resourceArray(long uid) throws JSONException {
        List<String[]> granted = granted(uid);
        JSONArray resources = new JSONArray();
        for (int i = 0; i < granted.size(); i++) {
            resources.put(new JSONObject()
                    .put("id", i + 1)
                    .put("cmp_id", 1)
                    .put("client", "android")
                    .put("code", granted.get(i)[1])
                    .put("tag", "")
                    .put("remark", "")
                    .put("component_name", granted.get(i)[0]));
        }
        return resources;
    }

    private synchronized JSONObject resources(long uid) throws JSONException {
        JSONObject item = new JSONObject().put("service_tenant_id", TENANT).put("resources", resourceArray(uid));
        return new JSONObject()
                .put("expire_at", System.currentTimeMillis() + 3600 * 1000L)
                .put("version", mVersion)
                .put("items", new JSONArray().put(item));
    }

    private synchronized JSONObject roles(long uid) throws JSONException {
        JSONObject permission = new JSONObject()
                .put("id", 1)
                .put("cmp_id", 1)
                .put("code", "granted")
                .put("name", "granted")
                .put("remark", "")
                .put("status", 1)
                .put("actions", new JSONArray())
                .put("resources", resourceArray(uid));
        JSONObject group = new JSONObject()
                .put("service_tenant_id", TENANT)
                .put("permissions", new JSONArray().put(permission));
        JSONObject role = new JSONObject()
                .put("id", 1)
                .put("code", "member")
                .put("name", "member")
                .put("remark", "")
                .put("status", 1)
                .put("realm", "stub")
                .put("tenant", 1)
                .put("type", 0)
                .put("valid", 1)
                .put("permission_groups", new JSONArray().put(group));
        return new JSONObject().put("count", 1).put("items", new JSONArray().put(role));
    }

    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
