/*
 * Posted to the UI thread when the SDK is already initialized, so the callback still arrives
 * asynchronously with true, as on the fresh-init path.
 */
package com.nd.paysdk;

import com.nd.sdp.imapp.fix.Hack;

final class InitSuccessRunnable implements Runnable{
    final PayCore core;
    final CallBack callback;

    InitSuccessRunnable(PayCore core, CallBack callback){
        this.core = core;
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        callback.callback(true);
    }
}
