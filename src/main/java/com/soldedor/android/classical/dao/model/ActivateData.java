/*
 * Mutable holder for an activation request: an activation code, device id, device type, user id
 * and view type, each read and written through a plain getter/setter pair with no checks or
 * defaults.
 */
package com.soldedor.android.classical.dao.model;

/**
 * 激活数据
 */
public class ActivateData {
    private String activatecode;
    private String deviceId;
    private String devType;
    /**
     * Primitive long, so an object never given a user id reports 0 rather than null.
     */
    private long userId;
    private String viewType;

    public String getActivatecode() {
        return activatecode;
    }

    public void setActivatecode(String activatecode) {
        this.activatecode = activatecode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
	
}
