/*
 * Describes one app session: its id, start and end times, user, app version, ip, register flag,
 * gps text and network type. createFromJSONObject loads all nine fields from a JSON object into
 * the instance it is called on. transformToJSONObject writes them back under the same keys, so the
 * two methods are inverses as long as the key constants stay paired. equals and hashCode both
 * cover all nine fields, so a session restored from JSON compares equal to the one it was written
 * from.
 */
package com.nd.cloudatlas.data;

import android.text.TextUtils;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话数据结构
 */
public class Session implements JsonAble {

    /**
     * Each KEY_ constant is used by both JSON methods; renaming one changes the stored format and
     * stops data written under the old name from being read back.
     */
    private static final String KEY_ID = "id";

    private static final String KEY_START_TIME = "start";

    private static final String KEY_END_TIME = "end";

    private static final String KEY_USER_ID = "user_id";

    private static final String KEY_APP_VER = "app_ver";

    private static final String KEY_SESSION_IP = "ip";

    private static final String KEY_GPS = "gps";

    /**
     * 会话id
     */
    private String id;

    /**
     * 会话开始时间
     */
    private long start;

    /**
     * 会话结束时间
     */
    private long end;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 应用版本号
     */
    private String appVer;

    private String ip;

    /**
     * 注册标记
     */
    private int isRegister;

    /**
     * is_register is read with a fallback of 0, so data without it decodes as 0; the shown code
     * does not limit the int to particular values.
     */
    private static final String KEY_IS_REGISTER = "is_register";

    /**
     * gps信息
     */
    private String gps;

    /**
     * 网络类型
     */
    private String networkType;

    private static final String KEY_NETWORK_TYPE = "network_type";

    public Session() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Stores the end time exactly as given; nothing ties it to start, so it may be earlier than
     * start or left at 0.
     */
    public void setEnd(long endTime) {
        this.end = endTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }


    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @Override
    public Session createFromJSONObject(JSONObject jo) {
        // A null argument returns null and leaves the fields as they were; otherwise missing keys
        // become null for strings and 0 for start, end and isRegister.
        Session result = this;
        if (jo != null) {
            id = jo.optString(KEY_ID, null);
            start = jo.optLong(KEY_START_TIME);
            end = jo.optLong(KEY_END_TIME);
            userId = jo.optString(KEY_USER_ID, null);
            appVer = jo.optString(KEY_APP_VER, null);
            ip = jo.optString(KEY_SESSION_IP, null);
            isRegister = jo.optInt(KEY_IS_REGISTER, 0);
            gps = jo.optString(KEY_GPS, null);
            networkType = jo.optString(KEY_NETWORK_TYPE, null);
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
            // putOpt omits null values, so unset string fields produce no key, while start, end
            // and isRegister are always present.
            jo.putOpt(KEY_ID, id);
            jo.putOpt(KEY_START_TIME, start);
            jo.putOpt(KEY_END_TIME, end);
            jo.putOpt(KEY_USER_ID, userId);
            jo.putOpt(KEY_APP_VER, appVer);
            jo.putOpt(KEY_SESSION_IP, ip);
            jo.putOpt(KEY_IS_REGISTER, isRegister);
            jo.putOpt(KEY_GPS, gps);
            jo.putOpt(KEY_NETWORK_TYPE, networkType);
        } catch (JSONException e) {
            // On failure the caller receives null, the error is logged, and ExceptionReporter is
            // called with 18.
            jo = null;
            LogProxy.e("Encode session failed", e);
            ExceptionReporter.onSdkException(18);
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

        Session session = (Session) o;

        if (start != session.start) {
            return false;
        }
        if (end != session.end) {
            return false;
        }
        if (id != null ? !id.equals(session.id) : session.id != null) {
            return false;
        }
        if (userId != null ? !userId.equals(session.userId) : session.userId != null) {
            return false;
        }
        if (ip != null ? !ip.equals(session.ip) : session.ip != null) {
            return false;
        }
        if (isRegister != session.isRegister) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so these checks follow the same null rule as
        // the explicit ternaries above.
        if (!TextUtils.equals(gps, session.gps)) {
            return false;
        }
        if (!TextUtils.equals(networkType, session.networkType)) {
            return false;
        }

        return !(appVer != null ? !appVer.equals(session.appVer) : session.appVer != null);

    }

    @Override
    public int hashCode() {
        // The field order differs from equals but covers the same nine fields, so equal sessions
        // get equal hashes. Each long is folded by XOR of its halves: start 4294967297 (2^32 + 1)
        // has halves 1 and 1 and gives 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (end ^ (end >>> 32));
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (appVer != null ? appVer.hashCode() : 0);
        result = 31 * result + (ip != null ? ip.hashCode() : 0);
        result = 31 * result + isRegister;
        result = 31 * result + (gps != null ? gps.hashCode() : 0);
        result = 31 * result + (networkType != null ? networkType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Session{" +
                "id='" + id + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", userId='" + userId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", ip='" + ip + '\'' +
                ", isRegister='" + isRegister + '\'' +
                ", gps='" + gps + '\'' +
                ", networkType='" + networkType + '\'' +
                '}';
    }
}
