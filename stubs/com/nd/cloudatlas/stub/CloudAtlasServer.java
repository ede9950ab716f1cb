package com.nd.cloudatlas.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the CloudAtlas collection and configuration servers (which cannot be had), on
 * 127.0.0.1: it takes the uploads of LegacyNetworkImpl (POST v0.1/{appKey}/action/collect, gzip
 * JSON {"data": [{"bussiness_type": .., "properties": {..}}, ..]}) and keeps each record with its
 * app key, answers the tracking configuration (GET v0.1/config/tracking/{appKey}) and the
 * caller's address (GET v0.1/ip). Point Constant.HOST and Constant.CONFIG_HOST (the service bean's
 * cloud_atlas_host and cloud_atlas_config_host) at url().
 */
public class CloudAtlasServer extends LocalHttpServer {
    private final List<JSONObject> mRecords = new ArrayList<>();
    private volatile boolean mAutoTrack;
    private int mFailUploads;
    private int mConfigRequests;

    private CloudAtlasServer() {
        super(JSON);
    }

    /**
     * @param port 0 for any free port
     */
    public static CloudAtlasServer start(int port) throws IOException {
        return serve(new CloudAtlasServer(), port, "/", CloudAtlasServer::handle);
    }

    @Override
    public String url() {
        return super.url() + "/";
    }

    /** What the tracking configuration answers for "available". */
    public void setAutoTrack(boolean autoTrack) {
        mAutoTrack = autoTrack;
    }

    /** The next count uploads are answered 500 and not kept. */
    public synchronized void failUploads(int count) {
        mFailUploads = count;
    }

    /** Each record kept, with its "app_key" added. */
    public synchronized List<JSONObject> records() {
        return new ArrayList<>(mRecords);
    }

    public synchronized int configRequests() {
        return mConfigRequests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        // "", "v0.1", ...
        if (path.length == 5 && "action".equals(path[3]) && "collect".equals(path[4])
                && "POST".equals(exchange.getRequestMethod())) {
            collect(exchange, path[2]);
        } else if (path.length == 5 && "config".equals(path[2]) && "tracking".equals(path[3])) {
            synchronized (this) {
                mConfigRequests++;
            }
            reply(exchange, 200, "{\"available\":" + mAutoTrack + "}");
        } else if (path.length == 3 && "ip".equals(path[2])) {
            reply(exchange, 200, "{\"ip\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}");
        } else {
            reply(exchange, 404, "");
        }
    }

    private void collect(HttpExchange exchange, String appKey) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = read(in);
        List<JSONObject> received = new ArrayList<>();
        try {
            JSONArray data = new JSONObject(body).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject record = data.getJSONObject(i);
                record.getString("bussiness_type");
                record.getJSONObject("properties");
                record.put("app_key", appKey);
                received.add(record);
            }
        } catch (JSONException e) {
            reply(exchange, 400, e.getMessage());
            return;
        }
        synchronized (this) {
            if (mFailUploads > 0) {
                mFailUploads--;
                reply(exchange, 500, "");
                return;
            }
            mRecords.addAll(received);
        }
        reply(exchange, 200, "");
    }

    private void reply(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body);
    }
}
