package com.nd.pbl.startup.pop;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Knows when the app comes to the front and when it leaves, for the pop-ups shown at a start.
 */
public final class PopHelper {

    private static final String TAG = "PopHelper";
    private static final PopHelper sInstance = new PopHelper();

    private boolean mInFront;
    private long mStartTime;

    private PopHelper() {
    }

    public static PopHelper getInstance() {
        return sInstance;
    }

    /** The app comes to the front: launched (isLaunch) or back from the background. */
    public synchronized void onAppStart(boolean isLaunch) {
        mInFront = true;
        mStartTime = System.currentTimeMillis();
        Logger.i(TAG, isLaunch ? "app launched" : "app back in front");
    }

    public synchronized void onAppStop() {
        mInFront = false;
        Logger.i(TAG, "app left the front after " + (System.currentTimeMillis() - mStartTime) + " ms");
    }

    public synchronized boolean isInFront() {
        return mInFront;
    }
}
