/*
 * Callback for a Home or recent-apps key press reported by AlarmHomeEventReceiver.
 */
package com.nd.android.im.remind.ui.broadcast;

public interface IAlarmHomeEventListener {
    void onHomeEvent();
}
