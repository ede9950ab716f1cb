/*
 * Holds one splash picture record as mapped from the server JSON and annotated for an ORMLite
 * table, and converts it to and from a compact colon-separated string. The string form keeps only
 * start time, end time, time and file path. After a round trip, record_id comes back null and
 * image_url comes back empty.
 */
package com.nd.pbl.startup.splash.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 闪屏图片实体类
 */
@DatabaseTable(tableName = "StartupAlertSplashPic")
public class SplashPicInfo {
    @DatabaseField(columnName = "record_id", id = true)
    @JsonProperty("record_id")
    public String              record_id;

    @DatabaseField(columnName = "start_time", canBeNull = false, index = true)
    @JsonProperty("start_time")
    public long                start_time    = 0;
    @DatabaseField(columnName = "end_time", canBeNull = false, index = true)
    @JsonProperty("end_time")
    public long                end_time      = Long.MAX_VALUE;
    @DatabaseField(columnName = "image_url")
    @JsonProperty("image_url")
    public String              image_url    = "";
    @DatabaseField(columnName = "time")
    @JsonProperty("time")
    public double              time;
    @DatabaseField(columnName = "file_path", canBeNull = false)
    @JsonIgnore
    public String              file_path;

    public SplashPicInfo() {
    }

    @Override
    public String toString() {
        return start_time + ":" + end_time + ":" + time + ":" + file_path;
    }

    public static SplashPicInfo fromString(String s) {
        SplashPicInfo info = new SplashPicInfo();
        try {
            // The limit of 4 keeps any colons in the file path inside the last piece, so
            // "1:2:3.0:/a:b" gives the path "/a:b".
            String[] arr = s.split(":", 4);
            info.start_time = Long.parseLong(arr[0]);
            info.end_time = Long.parseLong(arr[1]);
            info.time = Double.parseDouble(arr[2]);
            info.file_path = arr[3];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
