/*
 * Implemented by whatever AlarmScreenReceiver should notify of screen state changes.
 */
package com.nd.android.im.remind.ui.broadcast;

public interface AlarmScreenListener {
    /**
     * 亮屏且解锁
     */
    void onScreenOn();

    /**
     * 灭屏且非解锁
     */
    void onScreenOff();
}
