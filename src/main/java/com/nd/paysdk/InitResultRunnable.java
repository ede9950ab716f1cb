/*
 * Final step of SDK initialization, run on the UI thread with the result of the native library
 * load. Success requires a load result of 0, NdSafe.init returning 0 and a non-null backend from
 * PayCore.createInnerPay. Only then is the callback told true and the static initialized flag set;
 * every other case logs and reports false.
 */
package com.nd.paysdk;

import android.util.Log;

import com.nd.paysdk.utils.NdSafe;
import com.nd.sdp.imapp.fix.Hack;

final class InitResultRunnable implements Runnable{
    final InitRunnable parent;
    final int result;

    InitResultRunnable(InitRunnable parent, int result){
        this.parent = parent;
        this.result = result;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        if (result == 0 && NdSafe.init(parent.context) == 0) {
            parent.core.payImpl = PayCore.createInnerPay(parent.context);
            if (parent.core.payImpl != null) {
                parent.callback.callback(true);
                // The flag is set after the callback returns, so code inside the callback that
                // calls back into PayCore still sees initialized as false.
                PayCore.initialized = true;
            } else {
                Log.e("ND-Safe", "sdk init failed");
                parent.callback.callback(false);
            }
        } else {
            Log.e("ND-Safe", "sdk init failed");
            parent.callback.callback(false);
        }
    }
}
