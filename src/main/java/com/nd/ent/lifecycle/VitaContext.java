/*
 * Wraps the application context of whatever context it receives and holds a Handler on the main
 * looper, so callers can post work to the main thread from any thread.
 */
package com.nd.ent.lifecycle;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;

@TargetApi(VERSION_CODES.ICE_CREAM_SANDWICH)
public class VitaContext extends ContextWrapper {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VitaContext(Context base) {
        // Unwrapping here means an Activity passed in is not the wrapped base context.
        super(base.getApplicationContext());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

}
