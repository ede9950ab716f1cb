/*
 * Data object for one guard entry from the server. Jackson maps it from JSON through the
 * @JsonProperty names, and it is passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the six fields in the same order and with the same types,
 * since parcel data carries no field names.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 兵力显示信息
 *
 */
public class SlavesBatchGuardInfo implements Parcelable {

    /**
     * The annotations fix the JSON keys, so renaming a field does not change the key it is read
     * from.
     */
    @JsonProperty("sid")
    private String sid;

    @JsonProperty("title")
    private String title;

    @JsonProperty("level")
    private int level;

    @JsonProperty("nextLevelTimeSecs")
    private long nextLevelTimeSecs;

    // 服务器当前时间
    @JsonProperty("serverTimeSecs")
    private long serverTimeSecs;

    // 实际时间差额
    @JsonProperty("realTotalSecs")
    private long realTotalSecs;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public long getRealTotalSecs() {
        return realTotalSecs;
    }

    public void setRealTotalSecs(long realTotalSecs) {
        this.realTotalSecs = realTotalSecs;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is sid, title, level, then the three longs; any change here needs the
        // same change in the reading constructor below.
        dest.writeString(this.sid);
        dest.writeString(this.title);
        dest.writeInt(this.level);
        dest.writeLong(this.nextLevelTimeSecs);
        dest.writeLong(this.serverTimeSecs);
        dest.writeLong(this.realTotalSecs);
    }

    /**
     * The no-argument constructor lets Jackson create the object before it sets fields.
     */
    public SlavesBatchGuardInfo() {
    }

    protected SlavesBatchGuardInfo(Parcel in) {
        this.sid = in.readString();
        this.title = in.readString();
        this.level = in.readInt();
        this.nextLevelTimeSecs = in.readLong();
        this.serverTimeSecs = in.readLong();
        this.realTotalSecs = in.readLong();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild objects from a parcel; newArray only
     * allocates an array of the given size.
     */
    public static final Parcelable.Creator<SlavesBatchGuardInfo> CREATOR = new Parcelable.Creator<SlavesBatchGuardInfo>() {
        public SlavesBatchGuardInfo createFromParcel(Parcel source) {
            return new SlavesBatchGuardInfo(source);
        }

        public SlavesBatchGuardInfo[] newArray(int size) {
            return new SlavesBatchGuardInfo[size];
        }
    };
}
