/*
 * Callback that AlarmDispatchFactory invokes for each alarm change, with the alarm ID and details.
 */
package com.nd.android.im.remind.appFactory.event;

/**
 * 监听提醒变化
 */
public interface IAlarmChangeListener {
    void onAlarmChanged(String pAlarmID, DispatchAlarmChanged pChanged);
}
