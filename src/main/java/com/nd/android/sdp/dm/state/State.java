/*
 * Download states, each carrying an integer code; getValue gives the code and fromInt maps a code
 * back to a state.
 */
package com.nd.android.sdp.dm.state;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 状态
 */
public enum State {

    DOWNLOADING(0),

    PAUSING(1),

    CANCEL(-1),

    FINISHED(2),

    ERROR(-999);

    private final int value;

    public int getValue() {
        return value;
    }

    State(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Any code not listed maps to CANCEL, so for example 3 or 5 yields CANCEL just as -1 does.
     */
    public static State fromInt(int value) {
        switch (value) {
            case -999:
                return ERROR;
            case 0:
                return DOWNLOADING;
            case 1:
                return PAUSING;
            case 2:
                return FINISHED;
            default:
                return CANCEL;
        }
    }
}
