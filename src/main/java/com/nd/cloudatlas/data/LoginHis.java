/*
 * Holds one login or logout record and converts it to and from a JSON object with the keys time,
 * type, userId, provider and session_id. createFromJSONObject overwrites the fields of the
 * instance it is called on and returns that same instance. transformToJSONObject builds a new
 * object from the current fields, so a record survives a round trip through both. equals and
 * hashCode compare the same five fields, so a restored record equals the one it was written from.
 */
package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆登出历史记录
 */
public final class LoginHis implements JsonAble {
    public static final String DEFAULT_PROVIDER = "cloud_atlas";

    /**
     * 登陆
     */
    public static final int TYPE_LOGIN = 0;

    /**
     * 登出
     */
    public static final int TYPE_LOGOUT = 1;

    private static final String KEY_TIME = "time";

    /**
     * The key here is "userId", while Session and RunningEnv use "user_id", so the JSON shapes of
     * these types do not share a user key.
     */
    private static final String KEY_USER_ID = "userId";

    private static final String KEY_TYPE = "type";

    private static final String KEY_PROVIDER = "provider";

    private static final String KEY_SESSION_ID = "session_id";

    /**
     * 登陆登出时间
     */
    private long time = 0;

    /**
     * 登陆登出
     */
    private int type;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 服务提供商.
     */
    private String provider;

    private String sessionId;

    public LoginHis() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public LoginHis createFromJSONObject(JSONObject jo) {
        // Parsing fills this instance in place; a null argument leaves every field untouched and
        // returns null instead.
        LoginHis result = this;

        if (jo != null) {
            // A missing time or type reads as 0, so an object without type decodes as TYPE_LOGIN;
            // the value is not checked against the two type constants.
            time = jo.optLong(KEY_TIME);
            type = jo.optInt(KEY_TYPE);
            // The null fallback keeps an absent key as null rather than an empty string, matching
            // the keys that transformToJSONObject leaves out.
            userId = jo.optString(KEY_USER_ID, null);
            provider = jo.optString(KEY_PROVIDER, null);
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
            // putOpt skips null values, so a null userId, provider or sessionId writes no key,
            // while time and type are always written.
            jo.putOpt(KEY_TIME, time);
            jo.putOpt(KEY_TYPE, type);
            jo.putOpt(KEY_USER_ID, userId);
            jo.putOpt(KEY_PROVIDER, provider);
            jo.putOpt(KEY_SESSION_ID, sessionId);
        } catch (JSONException e) {
            // On a JSONException the caller gets null rather than a partly filled object.
            jo = null;
            LogProxy.e("Encode user info failed", e);
        }
        return jo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LoginHis loginHis = (LoginHis) o;

        if (time != loginHis.time) {
            return false;
        }
        if (type != loginHis.type) {
            return false;
        }
        if (userId != null ? !userId.equals(loginHis.userId) : loginHis.userId != null) {
            return false;
        }
        if (provider != null ? !provider.equals(loginHis.provider) : loginHis.provider != null) {
            return false;
        }
        return (sessionId != null ? sessionId.equals(loginHis.sessionId) : loginHis.sessionId == null);

    }

    @Override
    public int hashCode() {
        // The long time is folded into an int by XOR of its high and low halves, then each field
        // is mixed in with factor 31; for example time 0, type 1 and all strings null give 1, 31,
        // 961, 29791.
        int result = (int) (time ^ (time >>> 32));
        result = 31 * result + type;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LoginHis{" +
                "time=" + time +
                ", type=" + type +
                ", userId='" + userId + '\'' +
                ", provider='" + provider + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
