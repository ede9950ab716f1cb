package com.velsavan.android.monet.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

public class LoadContext {

    private Context mContext;
    /**
     * True unless resetSign(false) is called.
     */
    private boolean resetSign = true;

    public LoadContext(@NonNull Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Whether the final width and height of the bitmap are reset. True by default.
     */
    public boolean isResetSign() {
        return resetSign;
    }

    /**
     * Set the reset sign.
     *
     * @param isResetSign
     * @return this, used to supported FluentInterface.
     */

    public LoadContext resetSign(boolean isResetSign) {
        this.resetSign = isResetSign;
        return this;
    }

    /**
     * Return the {@link Context context}
     */
    @NonNull
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the application context, which is not tied to any one screen's lifetime.
     */
    public Context getAppContext() {
        return mContext.getApplicationContext();
    }
}
