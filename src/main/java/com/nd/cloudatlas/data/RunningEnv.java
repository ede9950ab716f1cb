/*
 * Holds the app version, user id, session id and ip of the running app, and maps the first three
 * to and from JSON under version_name, user_id and session_id. The ip field is only set and read
 * through its accessors and printed by toString. Neither JSON method touches ip, so it is lost on
 * a round trip. With no equals override, two instances are equal only when they are the same
 * object.
 */
package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局运行环境信息
 */
public class RunningEnv implements JsonAble {
    /**
     * app版本号
     */
    private String appVer;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 会话id
     */
    private String sessionId;

    private String ip;

    private static final String KEY_VERSION_NAME = "version_name";

    private static final String KEY_USER_ID = "user_id";

    private static final String KEY_SESSION_ID = "session_id";

    public RunningEnv() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public RunningEnv createFromJSONObject(JSONObject jo) {
        // Fills this instance in place and returns it, or returns null without changing anything
        // when the argument is null; ip keeps its previous value in both cases.
        RunningEnv result = this;

        if (jo != null) {
            appVer = jo.optString(KEY_VERSION_NAME, null);
            userId = jo.optString(KEY_USER_ID, null);
            // A missing key becomes null because of the null fallback, not an empty string.
            sessionId = jo.optString(KEY_SESSION_ID, null);
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public JSONObject transformToJSONObject() {
        JSONObject jo;
        try {
            jo = new JSONObject();
            // putOpt leaves out keys whose value is null, so unset fields are simply absent from
            // the output.
            jo.putOpt(KEY_VERSION_NAME, appVer);
            jo.putOpt(KEY_USER_ID, userId);
            jo.putOpt(KEY_SESSION_ID, sessionId);
        } catch (JSONException e) {
            jo = null;
            LogProxy.e("Encode running env failed", e);
        }
        return jo;
    }

    @Override
    public String toString() {
        return "RunningEnv{" +
                "appVer='" + appVer + '\'' +
                ", userId='" + userId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
