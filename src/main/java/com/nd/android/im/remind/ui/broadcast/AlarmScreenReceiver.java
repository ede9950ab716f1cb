/*
 * Turns screen-on and screen-off broadcasts into AlarmScreenListener calls. The keyguard state is
 * checked through AlarmUiUtils.isScreenLock, so only an unlocked screen-on or a locked screen-off
 * reaches the listener.
 */
package com.nd.android.im.remind.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.im.remind.ui.utils.AlarmUiUtils;

public class AlarmScreenReceiver extends BroadcastReceiver {
    private AlarmScreenListener mAlarmScreenListener;

    public AlarmScreenReceiver(AlarmScreenListener alarmScreenListener) {
        this.mAlarmScreenListener = alarmScreenListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mAlarmScreenListener == null) {
            return;
        }

        String action = intent.getAction();
        // A screen-on while still locked, or a screen-off while unlocked, is ignored.
        if (Intent.ACTION_SCREEN_ON.equals(action) && !AlarmUiUtils.isScreenLock(context)) {
            mAlarmScreenListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action) && AlarmUiUtils.isScreenLock(context)) {
            mAlarmScreenListener.onScreenOff();
        }
    }
}
