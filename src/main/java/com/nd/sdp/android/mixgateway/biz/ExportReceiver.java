/*
 * Runs ExportUtil.doExport() for any broadcast delivered to it. It ignores the context and the
 * intent's contents, so it does the same export the component runs on its export event.
 */
package com.nd.sdp.android.mixgateway.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.mixgateway.biz.utils.ExportUtil;
import com.nd.sdp.imapp.fix.Hack;

public class ExportReceiver extends BroadcastReceiver {
    public ExportReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ExportUtil.doExport();
    }
}
