package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.view.KeyEvent;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Notes when the splash screen loses the front although the user did not leave it (another app
 * covered it).
 */
public class AntiHijacking {

    private static final String TAG = "AntiHijacking";

    private boolean mUserLeaving;

    public void onResume(Activity activity) {
        mUserLeaving = false;
    }

    public void onPause(Activity activity) {
        if (!mUserLeaving && !activity.isFinishing()) {
            Logger.w(TAG, activity.getClass().getName() + " was covered without the user leaving it");
        }
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            mUserLeaving = true;
        }
    }
}
