/*
 * Holds one login or logout record of a user session, with device details such as IP, GPS, network
 * type, battery and remaining RAM, and maps it to and from a flat JSONObject through the KEY_
 * constants. createFromJSONObject fills the receiving instance in place and returns it, so callers
 * create an empty object first. transformToJSONObject builds a new object from the current fields.
 * equals and hashCode read the same six identity fields, so two records that differ only in device
 * details count as equal.
 */
package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionStatus implements JsonAble<SessionStatus> {

    /**
     * Each KEY_ constant names the JSON field for one member in both createFromJSONObject and
     * transformToJSONObject, so renaming one changes the format in both directions.
     */
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_SESSION_STATUS = "session_status";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_APP_VER = "app_ver";
    public static final String KEY_IS_REGISTER = "is_register";
    public static final String KEY_TIME = "time";
    public static final String KEY_TIME_FORMAT = "time_format";
    public static final String KEY_IP = "ip";
    public static final String KEY_GPS = "gps";
    public static final String KEY_NETWORK_TYPE = "network_type";
    public static final String KEY_BATTERY = "battery";
    public static final String KEY_REMAIN_RAM = "remain_ram";

    // session_status
    public static final int STATUS_LOGIN = 0;   // login
    public static final int STATUS_LOGOUT = 1;  // logout

    /**
     * _id is copied by the copy constructor but takes no part in the JSON form, equals or
     * hashCode, so it survives only in Java copies.
     */
    private long _id;
    private String sessionId;
    private int sessionStatus;
    private String userId;
    private String appVer;
    /**
     * isRegister is kept as an int flag, and parsing sets it to 0 when the key is absent.
     */
    private int isRegister;
    /**
     * time is a long written as a JSON number; timeFormat is a separate string, and the code here
     * derives neither from the other.
     */
    private long time;
    private String timeFormat;
    private String ip;
    private String gps;
    private String networkType;
    private int battery;      // 电池电量
    private String remainRam;// 剩余内存

    public SessionStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copies every field, including _id, by plain assignment, so the String fields are shared with
     * copyFrom, which does no harm because strings are immutable. A null copyFrom throws
     * NullPointerException on the first read.
     */
    public SessionStatus(SessionStatus copyFrom) {
        this._id = copyFrom._id;
        this.sessionId = copyFrom.sessionId;
        this.sessionStatus = copyFrom.sessionStatus;
        this.userId = copyFrom.userId;
        this.appVer = copyFrom.appVer;
        this.isRegister = copyFrom.isRegister;
        this.time = copyFrom.time;
        this.timeFormat = copyFrom.timeFormat;
        this.ip = copyFrom.ip;
        this.gps = copyFrom.gps;
        this.networkType = copyFrom.networkType;
        this.battery = copyFrom.battery;
        this.remainRam = copyFrom.remainRam;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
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

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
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

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getRemainRam() {
        return remainRam;
    }

    public void setRemainRam(String remainRam) {
        this.remainRam = remainRam;
    }

    @Override
    public SessionStatus createFromJSONObject(JSONObject jo) {
        if (null != jo) {
            sessionId = jo.optString(SessionStatus.KEY_SESSION_ID, null);
            sessionStatus = jo.optInt(SessionStatus.KEY_SESSION_STATUS, SessionStatus.STATUS_LOGIN);
            isRegister = jo.optInt(SessionStatus.KEY_IS_REGISTER, 0);
            userId = jo.optString(SessionStatus.KEY_USER_ID, null);
            appVer = jo.optString(SessionStatus.KEY_APP_VER, null);
            time = jo.optLong(SessionStatus.KEY_TIME);
            timeFormat = jo.optString(SessionStatus.KEY_TIME_FORMAT, null);
            ip = jo.optString(SessionStatus.KEY_IP, null);
            gps = jo.optString(SessionStatus.KEY_GPS, null);
            networkType = jo.optString(SessionStatus.KEY_NETWORK_TYPE, null);
            battery = jo.optInt(SessionStatus.KEY_BATTERY, 0);
            remainRam = jo.optString(SessionStatus.KEY_REMAIN_RAM, null);
        } else {
            return null;
        }
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try{
            JSONObject jo = new JSONObject();
            jo.putOpt(SessionStatus.KEY_SESSION_ID, sessionId);
            jo.putOpt(SessionStatus.KEY_SESSION_STATUS, sessionStatus);
            jo.putOpt(SessionStatus.KEY_IS_REGISTER, isRegister);
            jo.putOpt(SessionStatus.KEY_USER_ID, userId);
            jo.putOpt(SessionStatus.KEY_APP_VER, appVer);
            jo.putOpt(SessionStatus.KEY_TIME, time);
            jo.putOpt(SessionStatus.KEY_TIME_FORMAT, timeFormat);
            jo.putOpt(SessionStatus.KEY_IP, ip);
            jo.putOpt(SessionStatus.KEY_GPS, gps);
            jo.putOpt(SessionStatus.KEY_NETWORK_TYPE, networkType);
            jo.putOpt(SessionStatus.KEY_BATTERY, battery);
            jo.putOpt(SessionStatus.KEY_REMAIN_RAM, remainRam);
            return jo;
        }catch (JSONException e) {
            LogProxy.e(e.getMessage(), e);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SessionStatus)) return false;

        SessionStatus that = (SessionStatus) o;

        if (sessionStatus != that.sessionStatus) return false;
        if (isRegister != that.isRegister) return false;
        if (time != that.time) return false;
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null)
            return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return appVer != null ? appVer.equals(that.appVer) : that.appVer == null;

    }

    @Override
    public int hashCode() {
        int result = sessionId != null ? sessionId.hashCode() : 0;
        result = 31 * result + sessionStatus;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (appVer != null ? appVer.hashCode() : 0);
        result = 31 * result + isRegister;
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves. For example, time
        // 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which the cast truncates to 3.
        result = 31 * result + (int) (time ^ (time >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "SessionStatus{" +
                "sessionId='" + sessionId + '\'' +
                ", sessionStatus=" + sessionStatus +
                ", userId='" + userId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", isRegister=" + isRegister +
                ", timeFormat='" + timeFormat + '\'' +
                ", ip='" + ip + '\'' +
                ", gps='" + gps + '\'' +
                ", networkType='" + networkType + '\'' +
                ", battery=" + battery +
                ", remainRam='" + remainRam + '\'' +
                '}';
    }
}
