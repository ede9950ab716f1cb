package com.nd.social.rbac.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RBAC server (which cannot be had), on 127.0.0.1. It keeps the resources granted
 * to the signed-in user (grant/revoke, by component and code) and answers what the RBAC component
 * asks: GET resources/my/app?version=N (the granted resources grouped by service tenant, with a
 * version that counts every change and an expiry an hour ahead) and GET roles/my (one role holding
 * them as permissions). Point the service bean com.nd.sdp.component.rbaccmp's RBAC_URL at url().
 */
public class RbacServer extends LocalHttpServer {

    private static final String TENANT = "stub-tenant";

    private final List<String[]> mGranted = new ArrayList<>();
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
    public synchronized void grant(String componentName, String code) {
        mGranted.add(new String[]{componentName, code});
        mVersion++;
    }

    public synchronized void revoke(String componentName, String code) {
        for (int i = mGranted.size() - 1; i >= 0; i--) {
            if (mGranted.get(i)[0].equals(componentName) && mGranted.get(i)[1].equals(code)) {
                mGranted.remove(i);
            }
        }
        mVersion++;
    }

    /** How many requests the server has answered. */
    public synchronized int requests() {
        return mRequests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            synchronized (this) {
                mRequests++;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("RBAC/METHOD", "only GET"));
            } else if (path.endsWith("/resources/my/app")) {
                send(exchange, 200, resources().toString());
            } else if (path.endsWith("/roles/my")) {
                send(exchange, 200, roles().toString());
            } else {
                send(exchange, 404, error("RBAC/NOT_FOUND", path));
            }
        } catch (JSONException e) {
            send(exchange, 500, error("RBAC/INTERNAL", e.getMessage()));
        }
    }

    private synchronized JSONArray resourceArray() throws JSONException {
        JSONArray resources = new JSONArray();
        for (int i = 0; i < mGranted.size(); i++) {
            resources.put(new JSONObject()
                    .put("id", i + 1)
                    .put("cmp_id", 1)
                    .put("client", "android")
                    .put("code", mGranted.get(i)[1])
                    .put("tag", "")
                    .put("remark", "")
                    .put("component_name", mGranted.get(i)[0]));
        }
        return resources;
    }

    private synchronized JSONObject resources() throws JSONException {
        JSONObject item = new JSONObject().put("service_tenant_id", TENANT).put("resources", resourceArray());
        return new JSONObject()
                .put("expire_at", System.currentTimeMillis() + 3600 * 1000L)
                .put("version", mVersion)
                .put("items", new JSONArray().put(item));
    }

    private synchronized JSONObject roles() throws JSONException {
        JSONObject permission = new JSONObject()
                .put("id", 1)
                .put("cmp_id", 1)
                .put("code", "granted")
                .put("name", "granted")
                .put("remark", "")
                .put("status", 1)
                .put("actions", new JSONArray())
                .put("resources", resourceArray());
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
