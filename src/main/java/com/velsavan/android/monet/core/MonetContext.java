/*
 * Holds an application Context for static access. The package-private setContext stores
 * context.getApplicationContext(), and getContext returns null until it runs.
 */
package com.velsavan.android.monet.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

public class MonetContext {
    private static Context sContext;

    public MonetContext() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static void setContext(@NonNull Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
