/*
 * Holds the view's current NDProgressState with no transition rules: changeState accepts any
 * target and logs it, and the state stays null until reset sets START.
 */
package com.nd.sdp.android.progress;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

public class ProgressStateManager {
    private NDProgressState mCurrentState;

    public ProgressStateManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void reset() {
        mCurrentState = NDProgressState.START;
    }

    public NDProgressState getCurrentState() {
        return mCurrentState;
    }

    public void changeState(NDProgressState targetState) {
        this.mCurrentState = targetState;
        Log.d("NDProgressBar", "切换状态 ：" + targetState.name());
    }
}
