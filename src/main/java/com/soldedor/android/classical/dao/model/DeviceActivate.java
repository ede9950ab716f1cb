/*
 * Mutable holder for the result of a device activation check: a status string, a message, the
 * device id and three integer counts, each exposed through an unchecked getter/setter pair.
 */
package com.soldedor.android.classical.dao.model;

/**
 * 检测设备激活状态
 */
 
public class DeviceActivate {
    private String status;
    private String message;
    /**
     * The three counts are primitive ints and read 0 when never set, so a missing count can't be
     * told apart from a real zero.
     */
    private int totalCount;
    private int recommendCount;
    private String deviceId;
    private int detailCount;

    public String getStatus() {
        return status;
    }

    /**
     * The parameter is named code but is stored as status unchanged.
     */
    public void setStatus(String code) {
        this.status = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDetailCount() {
        return detailCount;
    }

    public void setDetailCount(int detailCount) {
        this.detailCount = detailCount;
    }
    
}
