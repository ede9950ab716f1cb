/*
 * Display states of the circular progress view; each selects what onDrawProgressState draws.
 */
package com.nd.sdp.android.progress;

import com.nd.sdp.imapp.fix.Hack;

public enum NDProgressState {
    START,
    PROGRESS,
    WAIT,
    PAUSE,
    FAIL,
    COMPLETE;

    NDProgressState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
