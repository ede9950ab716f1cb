/*
 * Describes a screen snapshot: the activity name and title, a scale, the view tree as a
 * RootViewEntity, screenshot strings and an image hash, mapped to and from JSON. The view tree
 * sits under the serialized_objects key and is parsed and written through RootViewEntity.
 * createFromJSONObject fills the receiving instance and returns it, and transformToJSONObject
 * builds a new object from the current fields.
 */
package com.nd.cloudatlas.data.vtrack;

import com.nd.cloudatlas.data.JsonAble;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应服务器端通知，实体与json的转换
 */
public class SnapshotEntity implements JsonAble<SnapshotEntity> {
    private String activityName;
    private String activityTitle;
    private double scale;
    private RootViewEntity rootViewEntity;
    private String screenshot;
    private String localScreenshot;
    private String imageHash;

    // 键值对,对应于服务器端返回值
    private static final String KEY_ACTIVITY_NAME = "activity_name";
    private static final String KEY_ACTIVITY_TITLE = "activity_title";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_SERIALIZED_OBJECTS = "serialized_objects";
    private static final String KEY_SCREENSHOT = "screenshot";
    private static final String KEY_LOCAL_SCREENSHOT = "local_screenshot";
    private static final String KEY_IMAGE_HASH = "image_hash";

    public SnapshotEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public RootViewEntity getRootViewEntity() {
        return rootViewEntity;
    }

    public void setRootViewEntity(RootViewEntity rootViewEntity) {
        this.rootViewEntity = rootViewEntity;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public String getLocalScreenshot() {
        return localScreenshot;
    }

    public void setLocalScreenshot(String localScreenshot) {
        this.localScreenshot = localScreenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getImageHash() {
        return imageHash;
    }

    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }

    @Override
    public SnapshotEntity createFromJSONObject(JSONObject jo) {
        if (null != jo) {
            this.activityName = jo.optString(KEY_ACTIVITY_NAME, null);
            this.activityTitle = jo.optString(KEY_ACTIVITY_TITLE, null);
            this.scale = jo.optDouble(KEY_SCALE);
            JSONObject rootViewJo = jo.optJSONObject(KEY_SERIALIZED_OBJECTS);
            this.rootViewEntity = (rootViewJo == null ? null : new RootViewEntity().createFromJSONObject(rootViewJo));
            this.screenshot = jo.optString(KEY_SCREENSHOT, null);
            this.localScreenshot = jo.optString(KEY_LOCAL_SCREENSHOT, null);
            this.imageHash = jo.optString(KEY_IMAGE_HASH, null);
        } else {
            return null;
        }
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_ACTIVITY_NAME, activityName);
            jo.put(KEY_ACTIVITY_TITLE, activityTitle);
            jo.put(KEY_SCALE, scale);
            if(rootViewEntity != null) {
                jo.put(KEY_SERIALIZED_OBJECTS, rootViewEntity.transformToJSONObject());
            }
            jo.put(KEY_SCREENSHOT, screenshot);
            jo.put(KEY_LOCAL_SCREENSHOT, localScreenshot);
            jo.put(KEY_IMAGE_HASH, imageHash);
        } catch (JSONException e) {
            LogProxy.e(e.getMessage(), e);
        }
        return jo;
    }

}
