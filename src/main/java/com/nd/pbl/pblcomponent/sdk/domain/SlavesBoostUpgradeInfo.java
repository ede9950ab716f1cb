/*
 * Result of an upgrade request, holding the success flag, the new level and title, and timing
 * values in seconds. Jackson fills it from JSON through the @JsonProperty names, and it travels
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the seven fields in one order with matching types.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 兵力升级
 */
public class SlavesBoostUpgradeInfo implements Parcelable {

    // 操作结果
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("sid")
    private String sid;

    @JsonProperty("level")
    private int level;

    @JsonProperty("title")
    private String title;

    // 升级下个级别时间
    @JsonProperty("nextLevelTimeSecs")
    private long nextLevelTimeSecs;

    // 当前的服务器时间
    @JsonProperty("serverTimeSecs")
    private long serverTimeSecs;

    // 升级需要的时间
    @JsonProperty("upgradeSecs")
    private long upgradeSecs;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getNextLevelTimeSecs() {
        return nextLevelTimeSecs;
    }

    public void setNextLevelTimeSecs(long nextLevelTimeSecs) {
        this.nextLevelTimeSecs = nextLevelTimeSecs;
    }

    public long getServerTimeSecs() {
        return serverTimeSecs;
    }

    public void setServerTimeSecs(long serverTimeSecs) {
        this.serverTimeSecs = serverTimeSecs;
    }

    public long getUpgradeSecs() {
        return upgradeSecs;
    }

    public void setUpgradeSecs(long upgradeSecs) {
        this.upgradeSecs = upgradeSecs;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no direct boolean write here, so the flag is stored as the byte 1 or 0, and
        // the reader treats any non-zero byte as true. Level is written before title, unlike in
        // SlavesBatchGuardInfo, so the two layouts are not interchangeable.
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.sid);
        dest.writeInt(this.level);
        dest.writeString(this.title);
        dest.writeLong(this.nextLevelTimeSecs);
        dest.writeLong(this.serverTimeSecs);
        dest.writeLong(this.upgradeSecs);
    }

    /**
     * The no-argument constructor lets Jackson create the object before it sets fields.
     */
    public SlavesBoostUpgradeInfo() {
    }

    /**
     * Reads the fields in exactly the order they were written; any mismatch would give values to
     * the wrong fields.
     */
    protected SlavesBoostUpgradeInfo(Parcel in) {
        this.success = in.readByte() != 0;
        this.sid = in.readString();
        this.level = in.readInt();
        this.title = in.readString();
        this.nextLevelTimeSecs = in.readLong();
        this.serverTimeSecs = in.readLong();
        this.upgradeSecs = in.readLong();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<SlavesBoostUpgradeInfo> CREATOR = new Parcelable.Creator<SlavesBoostUpgradeInfo>() {
        public SlavesBoostUpgradeInfo createFromParcel(Parcel source) {
            return new SlavesBoostUpgradeInfo(source);
        }

        public SlavesBoostUpgradeInfo[] newArray(int size) {
            return new SlavesBoostUpgradeInfo[size];
        }
    };
}
