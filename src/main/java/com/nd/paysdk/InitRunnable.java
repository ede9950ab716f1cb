/*
 * Background half of SDK initialization: it loads the native library through PayCore.loadSafeLib
 * off the UI thread, then posts the integer result to the UI thread as an InitResultRunnable.
 */
package com.nd.paysdk;

import android.content.Context;

import com.nd.paysdk.utils.ThreadUtils;
import com.nd.sdp.imapp.fix.Hack;

final class InitRunnable implements Runnable{
    final PayCore core;
    final Context context;
    final CallBack callback;

    InitRunnable(PayCore core, Context context, CallBack callback){
        this.core = core;
        this.context = context;
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        int loadResult = PayCore.loadSafeLib(context);
        ThreadUtils.runOnUiThread(new InitResultRunnable(this, loadResult));
    }
}
