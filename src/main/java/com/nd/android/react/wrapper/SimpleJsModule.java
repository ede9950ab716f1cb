/*
 * Base for JS modules that any plugin entry may call: the access check passes for every method and
 * only writes a debug log line.
 */
package com.nd.android.react.wrapper;

import android.util.Log;

import com.nd.android.react.wrapper.core.ndbridge.IJsAccessControl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsModule;

public abstract class SimpleJsModule implements IJsAccessControl, IJsModule {
    public SimpleJsModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Final, so subclasses cannot narrow access.
     */
    @Override
    public final boolean allowAccessMethod(String pluginEntryName, String methodName) {
        Log.d("SimpleJsModule", "the " + pluginEntryName + " apply access " + getEntryName() + "." + methodName);
        return true;
    }
}
