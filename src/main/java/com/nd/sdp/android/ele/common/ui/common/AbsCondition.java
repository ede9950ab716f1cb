package com.nd.sdp.android.ele.common.ui.common;

/**
 * Base of the sort and filter conditions: a key that names the condition in its result, the
 * result itself, and a reset to the defaults.
 */
public abstract class AbsCondition {

    private String mKey;

    public String getKey() {
        return mKey;
    }

    public AbsCondition setKey(String key) {
        mKey = key;
        return this;
    }

    /** The condition's current result, or null when nothing is chosen. */
    public abstract Object getResult();

    /** Puts the condition back to its defaults; true when that changed it. */
    public boolean reset() {
        return false;
    }
}
