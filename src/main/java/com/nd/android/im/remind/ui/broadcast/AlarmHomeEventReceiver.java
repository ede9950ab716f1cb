/*
 * Detects Home and recent-apps key presses by watching ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and
 * checking their reason extra. Each match goes to an optional IAlarmHomeEventListener, set through
 * the constructor or setListener.
 */
package com.nd.android.im.remind.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AlarmHomeEventReceiver extends BroadcastReceiver {
    private static final String SYSTEM_HOME_KEY = "homekey";
    private static final String SYSTEM_HOME_KEY_LONG = "recentapps";

    private IAlarmHomeEventListener mAlarmHomeEventListener;

    public AlarmHomeEventReceiver() {
        super();
    }

    public AlarmHomeEventReceiver(IAlarmHomeEventListener alarmHomeEventListener) {
        mAlarmHomeEventListener = alarmHomeEventListener;
    }

    public void setListener(IAlarmHomeEventListener pListener) {
        mAlarmHomeEventListener = pListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // Only these two reason values match; other causes of closing system dialogs are
            // ignored.
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY) || TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                notifyHomeEvent();
            }
        }
    }

    public void notifyHomeEvent() {
        // With no listener set, for example after the no-arg constructor, the event is dropped.
        if (mAlarmHomeEventListener != null) {
            mAlarmHomeEventListener.onHomeEvent();
        }
    }
}
