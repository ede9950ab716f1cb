package com.nd.android.sdp.userfeedback.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the user feedback server (which cannot be had), on 127.0.0.1. It serves the form
 * models it is given and keeps the feedbacks it is sent: GET c/models?$filter=app_name eq A and
 * org_id eq O and disable eq false (the enabled models of that app and org, {"items": [...]});
 * POST feedback (a feedback: kept, answered with itself); GET cs/sessions (a new content service
 * session for the feedback's pictures: session, service_id, the folder path they go to, uid 0 as
 * the session is no user's, expire_at a day on in ms). Every path may carry a prefix such as
 * /v0.1; point the user_feedback service's "service_host" at url().
 */
public class FeedbackServer extends LocalHttpServer {
    private final List<JSONObject> mModels = new ArrayList<>();
    private final List<JSONObject> mFeedbacks = new ArrayList<>();
    /** The content service that keeps the feedbacks' pictures. */
    private final String mServiceId = UUID.randomUUID().toString();

    private FeedbackServer() {
        super(JSON);
    }

    /**
     * @param port 0 for any free port
     */
    public static FeedbackServer start(int port) throws IOException {
        return serve(new FeedbackServer(), port, "/", FeedbackServer::handle);
    }

    public synchronized void addModel(JSONObject model) {
        mModels.add(model);
    }

    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(mFeedbacks);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("/c/models") && "GET".equals(exchange.getRequestMethod())) {
                answer(exchange, 200, models(exchange.getRequestURI().getRawQuery()));
            } else if (path.endsWith("/cs/sessions") && "GET".equals(exchange.getRequestMethod())) {
                answer(exchange, 200, new JSONObject().put("session", UUID.randomUUID().toString())
                        .put("service_id", mServiceId).put("path", "/userfeedback").put("uid", 0)
                        .put("expire_at", System.currentTimeMillis() + 24L * 3600 * 1000));
            } else if (path.endsWith("/feedback") && "POST".equals(exchange.getRequestMethod())) {
                JSONObject feedback = new JSONObject(read(exchange.getRequestBody()));
                synchronized (this) {
                    mFeedbacks.add(feedback);
                }
                answer(exchange, 201, feedback);
            } else {
                answer(exchange, 404, new JSONObject().put("code", "NOT_FOUND").put("message", path));
            }
        } catch (JSONException e) {
            try {
                answer(exchange, 400, new JSONObject().put("code", "INVALID_ARGUMENT").put("message", e.getMessage()));
            } catch (JSONException ignored) {
                exchange.sendResponseHeaders(400, -1);
            }
        }
    }

    /** The enabled models whose app name and org id the filter names. */
    private synchronized JSONObject models(String rawQuery) throws JSONException, IOException {
        String filter = "";
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("$filter=")) {
                    filter = URLDecoder.decode(pair.substring("$filter=".length()), StandardCharsets.UTF_8.name());
                }
            }
        }
        String app = value(filter, "app_name");
        String org = value(filter, "org_id");
        JSONArray items = new JSONArray();
        for (JSONObject model : mModels) {
            if (app.equals(model.optString("app_name")) && org.equals(model.optString("org_id"))
                    && !model.optBoolean("disable")) {
                items.put(model);
            }
        }
        return new JSONObject().put("items", items);
    }

    /** The value of "key eq value" in an "and"-joined filter. */
    private static String value(String filter, String key) {
        for (String term : filter.split(" and ")) {
            String prefix = key + " eq ";
            if (term.trim().startsWith(prefix)) {
                return term.trim().substring(prefix.length());
            }
        }
        return "";
    }

    private void answer(HttpExchange exchange, int code, JSONObject body) throws IOException {
        send(exchange, code, body.toString());
    }
}
