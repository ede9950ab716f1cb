/*
 * Broadcast receiver that ignores the context and intent it is given and calls Trigger.doWork for
 * each broadcast delivered to it.
 */
package com.nd.smartcan.frame.commonUpFile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 在接收到广播后需要去干的事！
 *
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    public TimeChangeReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Trigger.doWork();
    }

}
