/*
 * Serializable holder of an activation flag together with the user id and device id it belongs to.
 * Its setters store values without any checks.
 */
package com.soldedor.android.classical.pay;

import java.io.Serializable;

public class PayActivateState implements Serializable {
    private boolean activateState;
    private long userId;
    private String deviceId;

    public boolean getActivateState() {
        return activateState;
    }

    public void setActivateState(boolean activateState) {
        this.activateState = activateState;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
