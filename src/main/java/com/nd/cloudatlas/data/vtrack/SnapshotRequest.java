/*
 * Converts a snapshot request between an in-memory object and JSON, in both directions. The object
 * holds app identifiers, two snapshot time fields and a list of SnapshotEntity records.
 * createFromJSONObject fills this same instance from a JSONObject and hands each activity object
 * to SnapshotEntity. transformToJSONObject builds a new JSONObject from the current fields, again
 * relying on SnapshotEntity for each activity. Both directions use the same KEY_* constants, so a
 * key renamed in one place is renamed in the other.
 */
package com.nd.cloudatlas.data.vtrack;

import com.nd.cloudatlas.data.JsonAble;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnapshotRequest implements JsonAble<SnapshotRequest> {
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_SNAPSHOT_TIME = "snapshot_time";
    private static final String KEY_SNAPSHOT_TIME_MILLIS = "snapshot_time_millis";
    private static final String KEY_ACTIVITIES = "activities";

    private String appId;
    private String appVersion;
    private String appKey;
    private long snapshotTime;
    private int snapshotTimeMillis;
    private List<SnapshotEntity> activities;

    public SnapshotRequest() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public long getSnapshotTime() {
        return snapshotTime;
    }

    public void setSnapshotTime(long snapshotTime) {
        this.snapshotTime = snapshotTime;
    }

    public int getSnapshotTimeMillis() {
        return snapshotTimeMillis;
    }

    public void setSnapshotTimeMillis(int snapshotTimeMillis) {
        this.snapshotTimeMillis = snapshotTimeMillis;
    }

    public List<SnapshotEntity> getActivities() {
        return activities;
    }

    public void setActivities(List<SnapshotEntity> activities) {
        this.activities = activities;
    }

    @Override
    public SnapshotRequest createFromJSONObject(JSONObject jo) {
        if(jo != null){
            appId = jo.optString(KEY_APP_ID, null);
            appVersion = jo.optString(KEY_APP_VERSION, null);
            appKey = jo.optString(KEY_APP_KEY, null);
            snapshotTime = jo.optLong(KEY_SNAPSHOT_TIME);
            snapshotTimeMillis = jo.optInt(KEY_SNAPSHOT_TIME_MILLIS);
            JSONArray actJa = jo.optJSONArray(KEY_ACTIVITIES);
            // A missing or non-array "activities" value clears any earlier list rather than
            // keeping it.
            if(actJa == null){
                activities = null;
            }else {
                activities = new ArrayList<>();
                final int len = actJa.length();
                for(int i=0; i<len; i++){
                    // An element that is not a JSON object is stored as a null entry, so list
                    // indexes stay aligned with array indexes; for example, [{...}, 5] gives a
                    // two-element list whose second entry is null.
                    JSONObject actJo = actJa.optJSONObject(i);
                    activities.add(actJo == null? null : new SnapshotEntity().createFromJSONObject(actJo));
                }
            }
        }
        return jo != null? this: null;
    }

    @Override
    public JSONObject transformToJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null appId, appVersion or
            // appKey is simply absent from the output.
            jo.put(KEY_APP_ID, appId);
            jo.put(KEY_APP_VERSION, appVersion);
            jo.put(KEY_APP_KEY, appKey);
            jo.put(KEY_SNAPSHOT_TIME, snapshotTime);
            jo.put(KEY_SNAPSHOT_TIME_MILLIS, snapshotTimeMillis);
            // A null list writes no "activities" key, which createFromJSONObject reads back as a
            // null list.
            if(activities != null) {
                JSONArray actJa = new JSONArray();
                for (SnapshotEntity snapshotEntity : activities) {
                    actJa.put(snapshotEntity == null ? null : snapshotEntity.transformToJSONObject());
                }
                jo.put(KEY_ACTIVITIES, actJa);
            }
        } catch (JSONException e) {
            LogProxy.e(e.getMessage(), e);
        }
        return jo;
    }

}
